/*
 * Plain bean for one commission row, read and written only through its getters and setters.
 */
package cn.velsafen.leihaowu.model;

/**
 * A commission row: price is the commission, reprice the building price; createtime is in seconds.
 */
public class Commission {

	private int id;
	private String name;
	private String city;
	private String region;
	private String price;
	private String reprice;
	/**
	 * Passed through as text, just as it comes.
	 */
	private String hsale;
	/**
	 * Seconds, so multiply by 1000L for a Date; e.g. 60 becomes 60000 ms.
	 */
	private long createtime;
	private String pic;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getReprice() {
		return reprice;
	}

	public void setReprice(String reprice) {
		this.reprice = reprice;
	}

	public String getHsale() {
		return hsale;
	}

	public void setHsale(String hsale) {
		this.hsale = hsale;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
