/*
 * The answer of getFriendList: one page of the team in the "result" array, plus the whole team's
 * size under totalcount.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.Friend;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class FriendListResult extends BaseResult {

    /**
     * Null when the answer has no result key; an empty array gives an empty list.
     */
    @JsonProperty("result")
    private List<Friend> friendList;

    public List<Friend> getFriendList() {
        return friendList;
    }

    public void setFriendList(List<Friend> friendList) {
        this.friendList = friendList;
    }

    /**
     * Size of the whole team, not of this page.
     */
    @JsonProperty("totalcount")
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
