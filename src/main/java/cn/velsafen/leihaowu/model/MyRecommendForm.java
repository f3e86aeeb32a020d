package cn.velsafen.leihaowu.model;

import cn.velsafen.leihaowu.annotation.FormProperty;

/**
 * Paging form that also sends a position. The coordinates default to 0.0 when unset.
 */
public class MyRecommendForm {

	@FormProperty("house_agentid")
	private int houseAgentId;
	/**
	 * offset is sent under "start", not under its own name.
	 */
	@FormProperty("start")
	private int offset;
	@FormProperty("limited")
	private int limited;
	/**
	 * Sent as "lng" and "lat", so keep these keys if the fields are renamed.
	 */
	@FormProperty("lng")
	private double longitude;
	@FormProperty("lat")
	private double latitude;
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
	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}
	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}
	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	
}
