package cn.velsafen.leihaowu.model;

import cn.velsafen.leihaowu.annotation.FormProperty;

/**
 * act takes the NewsAction strings, such as "news" or "huodong".
 */
public class NewsForm {

	/**
	"act" => string, 新闻 news， 首页新闻穿空字符串, 百科 baike 活动 huodong
	"start" => int, 位置偏移量
	"limited" => int, 页面大小
	 */

	@FormProperty("act")
	private String act;
	/**
	 * For example, offset 20 with limited 10 asks for the ten items starting at position 20.
	 */
	@FormProperty("start")
	private int offset;
	@FormProperty("limited")
	private int limited;
	/**
	 * @return the act
	 */
	public String getAct() {
		return act;
	}
	/**
	 * @param act the act to set
	 */
	public void setAct(String act) {
		this.act = act;
	}
	/**
	 * @return the offset
	 */
	public int getOffset() {
		return offset;
	}
	/**
	 * @param offset the offset to set
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}
	/**
	 * @return the limited
	 */
	public int getLimited() {
		return limited;
	}
	/**
	 * @param limited the limited to set
	 */
	public void setLimited(int limited) {
		this.limited = limited;
	}
	
	
}
