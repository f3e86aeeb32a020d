/*
 * Response type that Jackson fills by reading a list of BuildingPicture entries from the "result"
 * key.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.BuildingPicture;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class BuildingPictureResult extends BaseResult {

    /**
     * Stays null when "result" is missing or JSON null, so check it before iterating.
     */
    @JsonProperty("result")
    private List<BuildingPicture> bPicList;

    public List<BuildingPicture> getbPicList() {
        return bPicList;
    }

    public void setbPicList(List<BuildingPicture> bPicList) {
        this.bPicList = bPicList;
    }

}
