/*
 * A city or area choice: the id is sent back and cname is the name shown.
 */
package cn.velsafen.leihaowu.model;

/**
 * A city or an area of a city. The id is kept as text, the form value sent back as the city or
 * region filter.
 */
public class CityFilter {

	private String id;
	/**
	 * The name shown in the city or area list.
	 */
	private String cname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

}
