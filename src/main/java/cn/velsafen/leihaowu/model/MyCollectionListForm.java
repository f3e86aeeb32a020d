/*
 * Favourites page request: HouseListForm plus the user id.
 */
package cn.velsafen.leihaowu.model;

import cn.velsafen.leihaowu.annotation.FormProperty;

/**
 * Favourites page request of the user id; the filters work as in HouseListForm.
 */
public class MyCollectionListForm extends HouseListForm {

	/**
	 * The field is id, but it goes out under the form key "uid".
	 */
	@FormProperty("uid")
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
