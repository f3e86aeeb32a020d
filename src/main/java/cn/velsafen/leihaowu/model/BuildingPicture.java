package cn.velsafen.leihaowu.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A named group of picture paths read from JSON.
 */
public class BuildingPicture {

	@JsonProperty("name")
	private String name;
	/**
	 * JSON key "rs" fills this list, and it stays null when the key is absent.
	 */
	@JsonProperty("rs")
	private List<BuildingPicPath> pathList;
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
	 * @return the pathList
	 */
	public List<BuildingPicPath> getPathList() {
		return pathList;
	}
	/**
	 * @param pathList the pathList to set
	 */
	public void setPathList(List<BuildingPicPath> pathList) {
		this.pathList = pathList;
	}
	
	
}
