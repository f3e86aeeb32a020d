/*
 * Plain bean for one recommendation row in the agent's list, read and written only through getters
 * and setters.
 */
package cn.velsafen.leihaowu.model;

/**
 * A building the agent recommended a customer for; createtime is in seconds.
 */
public class MyRecommend {

	private int id;
	private String name;
	private String city;
	private String region;
	private String price;
	/**
	 * Passed through as text, just as it comes.
	 */
	private String hsale;
	/**
	 * Text, shown as the server sends it.
	 */
	private String status;
	/**
	 * Seconds, so multiply by 1000L for a Date; e.g. 1 becomes 1000 ms.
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

	public String getHsale() {
		return hsale;
	}

	public void setHsale(String hsale) {
		this.hsale = hsale;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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
