/*
 * Response type that Jackson fills by reading a single MessageDetail object from the "result" key.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.MessageDetail;

import org.codehaus.jackson.annotate.JsonProperty;

public class MessageDetailResult extends BaseResult {

    /**
     * Stays null when the response has no "result" object.
     */
    @JsonProperty("result")
    private MessageDetail messageDetail;

    public MessageDetail getMessageDetail() {
        return messageDetail;
    }

    public void setMessageDetail(MessageDetail messageDetail) {
        this.messageDetail = messageDetail;
    }

}
