/*
 * Filled from each element of NewsResult's "result" list by Jackson, which binds the JSON keys id,
 * title, info and pic to these bean properties.
 */
package cn.velsafen.leihaowu.model;

public class News {

	private int id;
	private String title;
	private String info;
	private String pic;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
