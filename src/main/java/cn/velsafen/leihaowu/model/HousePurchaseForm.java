/*
 * Customer purchase request: the agent id, the customer name and phone, and the building id.
 */
package cn.velsafen.leihaowu.model;

import cn.velsafen.leihaowu.annotation.FormProperty;
import cn.velsafen.leihaowu.annotation.Ignore;

/**
 * purpose is the id of the building the customer wants to buy in; an empty note is left out.
 */
public class HousePurchaseForm {

	/**
	 * Sent under the form key "house_agentid".
	 */
	@FormProperty("house_agentid")
	private int houseAgentId;
	@FormProperty("name")
	private String name;
	/**
	 * The field is telephone, but it goes out under "tel".
	 */
	@FormProperty("tel")
	private String telephone;
	@FormProperty("purpose")
	private int purpose;
	@FormProperty("note")
	@Ignore(byValue = true)
	private String note = "";

	public int getHouseAgentId() {
		return houseAgentId;
	}

	public void setHouseAgentId(int houseAgentId) {
		this.houseAgentId = houseAgentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public int getPurpose() {
		return purpose;
	}

	public void setPurpose(int purpose) {
		this.purpose = purpose;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
