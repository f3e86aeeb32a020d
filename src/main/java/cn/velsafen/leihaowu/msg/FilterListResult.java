/*
 * Response type that Jackson fills by reading a list of HouseFilter entries from the "result" key.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.HouseFilter;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class FilterListResult extends BaseResult {

    /**
     * Stays null when "result" is missing or JSON null, so check it before iterating.
     */
    @JsonProperty("result")
    private List<HouseFilter> houseFilterList;

    public List<HouseFilter> getHouseFilterList() {
        return houseFilterList;
    }

    public void setHouseFilterList(List<HouseFilter> houseFilterList) {
        this.houseFilterList = houseFilterList;
    }

}
