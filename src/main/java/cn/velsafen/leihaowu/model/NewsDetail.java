/*
 * When Jackson reads this bean, it binds the keys title, author, time and info through the
 * setters. A key that the answer lacks leaves its field null.
 */
package cn.velsafen.leihaowu.model;

/**
 * time is the publishing date as display text; info is HTML.
 */
public class NewsDetail {

	private String title;
	private String author;
	private String time;
	private String info;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
