/*
 * The answer of getSmsContent. Here "result" is a single string rather than an array or an object.
 */
package cn.velsafen.leihaowu.msg;

import org.codehaus.jackson.annotate.JsonProperty;

public class SmsResult extends BaseResult {

    @JsonProperty("result")
    private String smsContent;

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

}
