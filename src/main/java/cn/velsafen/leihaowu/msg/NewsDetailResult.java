/*
 * Response type that Jackson fills by reading a single NewsDetail object from the "result" key.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.NewsDetail;

import org.codehaus.jackson.annotate.JsonProperty;

public class NewsDetailResult extends BaseResult {

    /**
     * Stays null when the response has no "result" object.
     */
    @JsonProperty("result")
    private NewsDetail newsDetail;

    public NewsDetail getNewsDetail() {
        return newsDetail;
    }

    public void setNewsDetail(NewsDetail newsDetail) {
        this.newsDetail = newsDetail;
    }

}
