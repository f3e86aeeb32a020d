/*
 * Response type that Jackson fills by reading a single ShareContent object from the "result" key.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.ShareContent;

import org.codehaus.jackson.annotate.JsonProperty;

public class ShareContentResult extends BaseResult {

    /**
     * Stays null when the response has no "result" object.
     */
    @JsonProperty("result")
    private ShareContent shareContent;

    public ShareContent getShareContent() {
        return shareContent;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

}
