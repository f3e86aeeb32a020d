/*
 * Response type that Jackson fills by reading a single HouseDetail object from the "result" key.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.HouseDetail;

import org.codehaus.jackson.annotate.JsonProperty;

public class HouseDetailResult extends BaseResult {

    /**
     * Stays null when the response has no "result" object.
     */
    @JsonProperty("result")
    private HouseDetail houseDetail;

    public HouseDetail getHouseDetail() {
        return houseDetail;
    }

    public void setHouseDetail(HouseDetail houseDetail) {
        this.houseDetail = houseDetail;
    }

}
