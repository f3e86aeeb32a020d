/*
 * Response type that Jackson fills by reading a list of MyRecommend entries from the "result" key.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.MyRecommend;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MyRecommendListResult extends BaseResult {

    /**
     * Stays null when "result" is missing or JSON null, so check it before iterating.
     */
    @JsonProperty("result")
    private List<MyRecommend> myRecommendList;

    public List<MyRecommend> getMyRecommendList() {
        return myRecommendList;
    }

    public void setMyRecommendList(List<MyRecommend> myRecommendList) {
        this.myRecommendList = myRecommendList;
    }

}
