/*
 * One entry of the message list: id, title and post time in seconds, with a helper that formats
 * the date.
 */
package cn.velsafen.leihaowu.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One message of the list; posttime is in seconds since the epoch.
 */
public class Message {

	private int id;
	private String title;
	private long posttime;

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

	public long getPosttime() {
		return posttime;
	}

	public void setPosttime(long posttime) {
		this.posttime = posttime;
	}

	/**
	 * A new formatter on each call uses the device time zone; e.g. posttime 0 gives 1970-01-01 in
	 * a UTC zone.
	 */
	public String getPostTimeStr() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(posttime * 1000L));
	}

}
