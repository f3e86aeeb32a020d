/*
 * Response type that Jackson fills by reading a list of Message entries from the "result" key.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.Message;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MessageListResult extends BaseResult {

    /**
     * Stays null when "result" is missing or JSON null.
     */
    @JsonProperty("result")
    private List<Message> msgList;

    public List<Message> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<Message> messageList) {
        this.msgList = messageList;
    }

}
