/*
 * The form that sendSuggest posts; formFields sends each field under its annotation key.
 */
package cn.velsafen.leihaowu.model;

import cn.velsafen.leihaowu.annotation.FormProperty;

public class SuggestForm {

	/**
	 * userId goes out under "uid", not under its field name. As an int it is always sent, as 0
	 * when unset.
	 */
	@FormProperty("uid")
	private int userId;
	@FormProperty("tel")
	private String tel;
	@FormProperty("content")
	private String content;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
