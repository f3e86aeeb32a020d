/*
 * One team member, read from JSON, with the real name mapped to name.
 */
package cn.velsafen.leihaowu.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A member of the agent's team; regtime is in seconds.
 */
public class Friend {

	/**
	 * The JSON key is "realname", not "name".
	 */
	@JsonProperty("realname")
	private String name;
	private String tel;
	/**
	 * Seconds; FriendListAdapter multiplies by 1000L to show it as a date.
	 */
	private long regtime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public long getRegtime() {
		return regtime;
	}

	public void setRegtime(long regtime) {
		this.regtime = regtime;
	}

}
