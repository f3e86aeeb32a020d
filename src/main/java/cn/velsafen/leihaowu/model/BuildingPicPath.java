/*
 * Holds the relative path of one album picture, read from the JSON key "thumb".
 */
package cn.velsafen.leihaowu.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Path of one album picture, relative to the server address.
 */
public class BuildingPicPath {

	@JsonProperty("thumb")
	private String thumbPath;

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

}
