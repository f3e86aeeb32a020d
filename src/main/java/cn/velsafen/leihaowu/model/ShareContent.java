/*
 * A bean with a single content property, null until set.
 */
package cn.velsafen.leihaowu.model;

public class ShareContent {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
