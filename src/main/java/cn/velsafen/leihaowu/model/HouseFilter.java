/*
 * One choice in a filter list: the name is shown, and the id is sent back.
 */
package cn.velsafen.leihaowu.model;

/**
 * One choice of a filter list (area, type or price); the id is sent back as the filter value.
 */
public class HouseFilter {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
