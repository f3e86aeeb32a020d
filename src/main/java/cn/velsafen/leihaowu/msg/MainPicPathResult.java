/*
 * Response type that Jackson fills by reading a list of Picture entries from the "result" key.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.Picture;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MainPicPathResult extends BaseResult {

    /**
     * Stays null when "result" is missing or JSON null, so check it before iterating.
     */
    @JsonProperty("result")
    private List<Picture> picPathList;

    public List<Picture> getPicPathList() {
        return picPathList;
    }

    public void setPicPathList(List<Picture> picPathList) {
        this.picPathList = picPathList;
    }

}
