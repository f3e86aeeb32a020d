/*
 * Title, body and post time of one message opened from the list.
 */
package cn.velsafen.leihaowu.model;

/**
 * posttime is in seconds since the epoch.
 */
public class MessageDetail {

	private String title;
	/**
	 * The message body text.
	 */
	private String info;
	private long posttime;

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

	public long getPosttime() {
		return posttime;
	}

	public void setPosttime(long posttime) {
		this.posttime = posttime;
	}

}
