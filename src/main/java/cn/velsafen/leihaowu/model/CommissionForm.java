/*
 * Request of one page of commissions for the agent id and phone, with the position sent as lat and
 * lng.
 */
package cn.velsafen.leihaowu.model;

import cn.velsafen.leihaowu.annotation.FormProperty;

public class CommissionForm {

	/**
	 * The field is id, but it goes out under the form key "uid".
	 */
	@FormProperty("uid")
	private String id;
	@FormProperty("tel")
	private String tel;
	@FormProperty("start")
	private int offset;
	@FormProperty("limited")
	private int limited;
	/**
	 * Doubles default to 0, so an unset position goes out as 0.
	 */
	@FormProperty("lat")
	private double latitude;
	@FormProperty("lng")
	private double longitude;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLimited() {
		return limited;
	}

	public void setLimited(int limited) {
		this.limited = limited;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
