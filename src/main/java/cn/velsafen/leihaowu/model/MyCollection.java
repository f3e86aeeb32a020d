package cn.velsafen.leihaowu.model;

import cn.velsafen.leihaowu.annotation.Ignore;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Favourite entry read from JSON, in which only id is numeric. serialVersionUID is fixed at 1, so
 * field changes must stay compatible with copies that were already serialized.
 */
public class MyCollection implements Serializable {

	//"estid" "estatename" "pic" "reprice" "price" "areaname" "collecttime" "collecttotal"
	
	@Ignore
	private static final long serialVersionUID = 1L;
	
	/**
	 * "estid" maps to id and "estatename" maps to name, while the other keys match their field
	 * names.
	 */
	@JsonProperty("estid")
	private int id;
	@JsonProperty("estatename")
	private String name;
	@JsonProperty("price")
	private String price;
	@JsonProperty("pic")
	private String pic;
	@JsonProperty("reprice")
	private String reprice;
	@JsonProperty("collecttime")
	private String collecttime;
	@JsonProperty("areaname")
	private String areaname;
	/**
	 * collecttotal arrives as text and must be parsed before any arithmetic.
	 */
	@JsonProperty("collecttotal")
	private String collecttotal;
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * @return the pic
	 */
	public String getPic() {
		return pic;
	}
	/**
	 * @param pic the pic to set
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}
	/**
	 * @return the reprice
	 */
	public String getReprice() {
		return reprice;
	}
	/**
	 * @param reprice the reprice to set
	 */
	public void setReprice(String reprice) {
		this.reprice = reprice;
	}
	/**
	 * @return the collecttime
	 */
	public String getCollecttime() {
		return collecttime;
	}
	/**
	 * @param collecttime the collecttime to set
	 */
	public void setCollecttime(String collecttime) {
		this.collecttime = collecttime;
	}
	/**
	 * @return the areaname
	 */
	public String getAreaname() {
		return areaname;
	}
	/**
	 * @param areaname the areaname to set
	 */
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	/**
	 * @return the collecttotal
	 */
	public String getCollecttotal() {
		return collecttotal;
	}
	/**
	 * @param collecttotal the collecttotal to set
	 */
	public void setCollecttotal(String collecttotal) {
		this.collecttotal = collecttotal;
	}
	
	
}
