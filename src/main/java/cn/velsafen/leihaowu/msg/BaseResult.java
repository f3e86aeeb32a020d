/*
 * The base of every result class that HttpRequestUtil.post reads. Subclasses add their payload
 * under "result" and inherit rescode and msg.
 */
package cn.velsafen.leihaowu.msg;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Result code and message of every answer; rescode 1 is success. Only the fields carry the keys,
 * so a subclass can move the code to another key by overriding the accessors.
 */
public class BaseResult {

    /**
     * An answer without rescode leaves it at 0, which is not the success code.
     */
    @JsonProperty("rescode")
    private int rescode;

    @JsonProperty("msg")
    private String msg;

    public int getRescode() {
        return rescode;
    }

    public void setRescode(int rescode) {
        this.rescode = rescode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
