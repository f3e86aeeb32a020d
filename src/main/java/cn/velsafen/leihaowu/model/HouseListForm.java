/*
 * Builds one building list page request. Each field maps to a form key through @FormProperty, and
 * @Ignore with byValue drops a field whose value equals its default marker. The page position and
 * the location are always sent, while the coupon flag and the text filters go out only when set.
 * MyCollectionListForm extends it with a user id.
 */
package cn.velsafen.leihaowu.model;

import cn.velsafen.leihaowu.annotation.FormProperty;
import cn.velsafen.leihaowu.annotation.Ignore;

/**
 * Building list page request. isCoupon -1 and empty filters are left out of the form, which means
 * no such filter.
 */
public class HouseListForm {

	/**
	 * -1 is the marker; e.g. setIsCoupon(1) sends iscoupon=1, and leaving the default sends no
	 * iscoupon key.
	 */
	@FormProperty("iscoupon")
	@Ignore(byValue = true, intValue = -1)
	private int isCoupon = -1;
	/**
	 * The row offset of the page; CommissionForm names the same form key offset.
	 */
	@FormProperty("start")
	private int start;
	/**
	 * Rows per page, sent as "limited".
	 */
	@FormProperty("limited")
	private int limited;
	/**
	 * Not ignored, so an unset position goes out as 0.0 and 0.0; HouseLocation.distance is
	 * measured from this point.
	 */
	@FormProperty("lat")
	private double latitude;
	@FormProperty("lng")
	private double longitude;
	/**
	 * The text filters start as "" rather than null, so the getters return null only when a setter
	 * was given null.
	 */
	@FormProperty("keys")
	@Ignore(byValue = true)
	private String keys = "";
	@FormProperty("city")
	@Ignore(byValue = true)
	private String city = "";
	@FormProperty("region")
	@Ignore(byValue = true)
	private String region = "";
	@FormProperty("type")
	@Ignore(byValue = true)
	private String type = "";
	@FormProperty("price")
	@Ignore(byValue = true)
	private String price = "";
	/**
	 * Sent as the pair sorttype and sortparam; each is left out while it is empty.
	 */
	@FormProperty("sorttype")
	@Ignore(byValue = true)
	private String sortType = "";
	@FormProperty("sortparam")
	@Ignore(byValue = true)
	private String sortParam = "";

	public int getIsCoupon() {
		return isCoupon;
	}

	public void setIsCoupon(int isCoupon) {
		this.isCoupon = isCoupon;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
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

	public String getKeys() {
		return keys;
	}

	public void setKeys(String keys) {
		this.keys = keys;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getSortParam() {
		return sortParam;
	}

	public void setSortParam(String sortParam) {
		this.sortParam = sortParam;
	}

}
