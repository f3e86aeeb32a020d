/*
 * One building from a list page, read from JSON, carried whole to later screens in a bundle.
 * Nested HouseLocation objects travel with it, which is why both types implement Serializable.
 * RecommendHouseActivity reads the id and name from it.
 */
package cn.velsafen.leihaowu.model;

import cn.velsafen.leihaowu.annotation.Ignore;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One building of a list page. Passed between screens in bundles under "houseSummary", so it and
 * HouseLocation stay Serializable.
 */
public class HouseSummary implements Serializable {

	/**
	 * Kept fixed at 1L; changing it or the fields can break reading a bundle saved under the old
	 * form.
	 */
	@Ignore
	private static final long serialVersionUID = 1L;
	/**
	 * Sent as the building id, e.g. the hid of RecommendForm.
	 */
	private int id;
	/**
	 * Shown as the page title area by RecommendHouseActivity.
	 */
	private String name;
	private String price;
	private String pic;
	private String city;
	private String region;
	private String type;
	private String reprice;
	private String dischargenotice;
	/**
	 * The JSON key is "iscoupon"; the same key is the coupon filter in HouseListForm.
	 */
	@JsonProperty("iscoupon")
	private int isCoupon;
	/**
	 * The nested "location" object; it may be null if the reply leaves it out.
	 */
	@JsonProperty("location")
	private HouseLocation houseLoc;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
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

	public String getReprice() {
		return reprice;
	}

	public void setReprice(String reprice) {
		this.reprice = reprice;
	}

	public String getDischargenotice() {
		return dischargenotice;
	}

	public void setDischargenotice(String dischargenotice) {
		this.dischargenotice = dischargenotice;
	}

	public int getIsCoupon() {
		return isCoupon;
	}

	public void setIsCoupon(int isCoupon) {
		this.isCoupon = isCoupon;
	}

	public HouseLocation getHouseLoc() {
		return houseLoc;
	}

	public void setHouseLoc(HouseLocation houseLoc) {
		this.houseLoc = houseLoc;
	}

}
