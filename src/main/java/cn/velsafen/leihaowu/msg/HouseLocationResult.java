/*
 * Response type that Jackson fills by reading a single HouseLocation object from the "result" key.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.HouseLocation;

import org.codehaus.jackson.annotate.JsonProperty;

public class HouseLocationResult extends BaseResult {

    /**
     * Stays null when the response has no "result" object.
     */
    @JsonProperty("result")
    private HouseLocation location;

    public HouseLocation getLocation() {
        return location;
    }

    public void setLocation(HouseLocation location) {
        this.location = location;
    }

}
