/*
 * Response type that Jackson fills by reading a list of HouseSummary entries from the "result"
 * key.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.HouseSummary;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class HouseSumListResult extends BaseResult {

    /**
     * Stays null when "result" is missing or JSON null.
     */
    @JsonProperty("result")
    private List<HouseSummary> list;

    public List<HouseSummary> getList() {
        return list;
    }

    public void setList(List<HouseSummary> list) {
        this.list = list;
    }

}
