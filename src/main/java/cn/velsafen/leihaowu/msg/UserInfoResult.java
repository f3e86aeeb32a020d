/*
 * Response type for a user lookup, holding a UserInfo from "result" and its own result code, which
 * replaces the one BaseResult declares.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.UserInfo;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class UserInfoResult extends BaseResult {

    @JsonIgnore
    public static final int SUCCESS = 1;

    /**
     * The JSON key must match exactly as written, "reusltNumber", or the code stays 0.
     */
    @JsonProperty("reusltNumber")
    private int rescode;

    @JsonProperty("result")
    private UserInfo info;

    /**
     * Overridden so that callers and Jackson use this class's field, which is bound to
     * "reusltNumber".
     */
    @Override
    public int getRescode() {
        return rescode;
    }

    @Override
    public void setRescode(int rescode) {
        this.rescode = rescode;
    }

    public UserInfo getInfo() {
        return info;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }

}
