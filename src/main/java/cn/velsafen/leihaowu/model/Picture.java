/*
 * A single picture reference; pic stays null until it is set.
 */
package cn.velsafen.leihaowu.model;

public class Picture {

	private String pic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
