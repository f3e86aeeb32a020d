package cn.velsafen.leihaowu.model;

import cn.velsafen.leihaowu.annotation.FormProperty;

/**
 * Paging form in which offset is sent as "start" and the page size as "limited".
 */
public class FriendListForm {

	/**
	 * The int fields default to 0 when not set.
	 */
	@FormProperty("house_agentid")
	private int houseAgentId;
	/**
	 * The Java name differs from the key, so keep "start" if renaming.
	 */
	@FormProperty("start")
	private int offset;
	@FormProperty("limited")
	private int limited;
	/**
	 * @return the houseAgentId
	 */
	public int getHouseAgentId() {
		return houseAgentId;
	}
	/**
	 * @param houseAgentId the houseAgentId to set
	 */
	public void setHouseAgentId(int houseAgentId) {
		this.houseAgentId = houseAgentId;
	}
	/**
	 * @return the offset
	 */
	public int getOffset() {
		return offset;
	}
	/**
	 * @param offset the offset to set
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}
	/**
	 * @return the limited
	 */
	public int getLimited() {
		return limited;
	}
	/**
	 * @param limited the limited to set
	 */
	public void setLimited(int limited) {
		this.limited = limited;
	}
	
}
