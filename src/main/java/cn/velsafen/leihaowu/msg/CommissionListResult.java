/*
 * The answer of getCommission. The "result" array becomes the Commission list, which stays null
 * when the answer has no result key.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.Commission;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class CommissionListResult extends BaseResult {

    @JsonProperty("result")
    private List<Commission> commissionList;

    public List<Commission> getCommissionList() {
        return commissionList;
    }

    public void setCommissionList(List<Commission> commissionList) {
        this.commissionList = commissionList;
    }

}
