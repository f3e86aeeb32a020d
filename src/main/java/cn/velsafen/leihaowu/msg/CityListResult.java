/*
 * Response type that Jackson fills by reading a list of CityFilter entries from the "result" key.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.CityFilter;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class CityListResult extends BaseResult {

    /**
     * Stays null when "result" is missing or JSON null, so check it before iterating.
     */
    @JsonProperty("result")
    private List<CityFilter> cityFilterList;

    public List<CityFilter> getCityFilterList() {
        return cityFilterList;
    }

    public void setCityFilterList(List<CityFilter> cityFilterList) {
        this.cityFilterList = cityFilterList;
    }

}
