/*
 * The answer of getNews: one page of News items from the "result" array, null when the key is
 * missing.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.News;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class NewsResult extends BaseResult {

    @JsonProperty("result")
    private List<News> news;

    public List<News> getNews() {
        return news;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }

}
