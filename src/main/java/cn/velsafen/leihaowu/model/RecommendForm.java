/*
 * The form object that HttpRequestUtil.recommendHouse posts. formFields reads each @FormProperty
 * field by reflection and sends it under the annotation's key, so the keys here are the wire
 * names.
 */
package cn.velsafen.leihaowu.model;

import cn.velsafen.leihaowu.annotation.FormProperty;

/**
 * A customer recommended by the agent uid for the building hid.
 */
public class RecommendForm {

	@FormProperty("uid")
	private int uid;
	@FormProperty("hid")
	private int hid;
	@FormProperty("name")
	private String name;
	@FormProperty("tel")
	private String tel;
	@FormProperty("content")
	private String content;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getHid() {
		return hid;
	}

	public void setHid(int hid) {
		this.hid = hid;
	}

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
