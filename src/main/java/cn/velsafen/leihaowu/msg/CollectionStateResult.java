/*
 * Response type holding the "iscollect" value read from JSON, on top of what BaseResult declares.
 */
package cn.velsafen.leihaowu.msg;

import org.codehaus.jackson.annotate.JsonProperty;

public class CollectionStateResult extends BaseResult {

    /**
     * Kept as the raw string from the response and stays null if the key is absent.
     */
    @JsonProperty("iscollect")
    private String iscollect;

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

}
