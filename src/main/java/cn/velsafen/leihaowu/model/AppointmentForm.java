package cn.velsafen.leihaowu.model;

import cn.velsafen.leihaowu.annotation.FormProperty;

/**
 * Each annotated field is sent under the key in its FormProperty. Several field names differ from
 * their keys, for example appTime is sent as "etime".
 */
public class AppointmentForm {

//	"qcontract" => string 借口标识
//	"qname" => string 品牌名称
//	"qprice" => int 起价
//	"uid" => int, 用户ID
//	"tel" => string, 手机号码
//	"content" => string, 备注
//	"ename" => string, 意向楼盘,默认的空字符串
//	"etime" => int, 看房时间
	
	@FormProperty("qcontract")
	private String qcontract;
	@FormProperty("qname")
	private String qname;
	@FormProperty("qprice")
	private int qprice;
	/**
	 * uid and appTime start at -1 to mark them as unset.
	 */
	@FormProperty("uid")
	private int uid = -1;
	/**
	 * telephone, content and appBuilding default to empty strings, while qcontract and qname stay
	 * null until they are set.
	 */
	@FormProperty("tel")
	private String telephone = "";
	@FormProperty("content")
	private String content = "";
	/**
	 * appBuilding is sent as "ename" and is empty unless it is set.
	 */
	@FormProperty("ename")
	private String appBuilding = "";
	@FormProperty("etime")
	private int appTime = -1;
	/**
	 * @return the qcontract
	 */
	public String getQcontract() {
		return qcontract;
	}
	/**
	 * @param qcontract the qcontract to set
	 */
	public void setQcontract(String qcontract) {
		this.qcontract = qcontract;
	}
	/**
	 * @return the qname
	 */
	public String getQname() {
		return qname;
	}
	/**
	 * @param qname the qname to set
	 */
	public void setQname(String qname) {
		this.qname = qname;
	}
	/**
	 * @return the qprice
	 */
	public int getQprice() {
		return qprice;
	}
	/**
	 * @param qprice the qprice to set
	 */
	public void setQprice(int qprice) {
		this.qprice = qprice;
	}
	/**
	 * @return the uid
	 */
	public int getUid() {
		return uid;
	}
	/**
	 * @param uid the uid to set
	 */
	public void setUid(int uid) {
		this.uid = uid;
	}
	/**
	 * @return the telephone
	 */
	public String getTelephone() {
		return telephone;
	}
	/**
	 * @param telephone the telephone to set
	 */
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * @return the appBuilding
	 */
	public String getAppBuilding() {
		return appBuilding;
	}
	/**
	 * @param appBuilding the appBuilding to set
	 */
	public void setAppBuilding(String appBuilding) {
		this.appBuilding = appBuilding;
	}
	/**
	 * @return the appTime
	 */
	public int getAppTime() {
		return appTime;
	}
	/**
	 * @param appTime the appTime to set
	 */
	public void setAppTime(int appTime) {
		this.appTime = appTime;
	}
	
	
}
