package cn.velsafen.leihaowu.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class LoginInfo {

	
/*	"id" => int, 用户ID
	"realname" => string, 昵称
	"bankarea" => string, 银行开户地
	"banktype" => string, 银行卡类型
	"card" => int, 银行卡号
	"desinfo" => string, 介绍
	"picpath" => string, 图片地址
	"picfile" => string, 图片名
	"idcard" => string, 身份证号码
	"tel" => Int, 手机
	"treeline" => int, 直线
	"regemail" => string, 邮箱
	"area" => string, 现居住地址
	"areainfo" => string,
	"age" => string,
	"isverify" => string,
	"ischarge" => int,
	"account" => string,(6-8)
	"regtime"*/
	
	private String id;
	/**
	 * The explicit keys here match the field names.
	 */
	@JsonProperty("password")
	private String password;
	private String realname;
	private String bankarea;
	private String banktype;
	/**
	 * The key list gives card and tel as int, but they are held as String, so a JSON number binds
	 * as its text.
	 */
	private String card;
	private String desinfo;
	private String picpath;
	private String picfile;
	private String idcard;
	@JsonProperty("tel")
	private String tel;
	private String treeline;
	private String regemail;
	private String area;
	private String areainfo;
	private String age;
	private String isverify;
	/**
	 * Flags and counts such as ischarge and isverify are Strings. Compare them as text or parse
	 * them first.
	 */
	private String ischarge;
	private String account;
	private String regtime;
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the realname
	 */
	public String getRealname() {
		return realname;
	}
	/**
	 * @param realname the realname to set
	 */
	public void setRealname(String realname) {
		this.realname = realname;
	}
	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * @return the bankarea
	 */
	public String getBankarea() {
		return bankarea;
	}
	/**
	 * @param bankarea the bankarea to set
	 */
	public void setBankarea(String bankarea) {
		this.bankarea = bankarea;
	}
	/**
	 * @return the banktype
	 */
	public String getBanktype() {
		return banktype;
	}
	/**
	 * @param banktype the banktype to set
	 */
	public void setBanktype(String banktype) {
		this.banktype = banktype;
	}
	/**
	 * @return the card
	 */
	public String getCard() {
		return card;
	}
	/**
	 * @param card the card to set
	 */
	public void setCard(String card) {
		this.card = card;
	}
	/**
	 * @return the desinfo
	 */
	public String getDesinfo() {
		return desinfo;
	}
	/**
	 * @param desinfo the desinfo to set
	 */
	public void setDesinfo(String desinfo) {
		this.desinfo = desinfo;
	}
	/**
	 * @return the picpath
	 */
	public String getPicpath() {
		return picpath;
	}
	/**
	 * @param picpath the picpath to set
	 */
	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}
	/**
	 * @return the picfile
	 */
	public String getPicfile() {
		return picfile;
	}
	/**
	 * @param picfile the picfile to set
	 */
	public void setPicfile(String picfile) {
		this.picfile = picfile;
	}
	/**
	 * @return the idcard
	 */
	public String getIdcard() {
		return idcard;
	}
	/**
	 * @param idcard the idcard to set
	 */
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	/**
	 * @return the tel
	 */
	public String getTel() {
		return tel;
	}
	/**
	 * @param tel the tel to set
	 */
	public void setTel(String tel) {
		this.tel = tel;
	}
	/**
	 * @return the treeline
	 */
	public String getTreeline() {
		return treeline;
	}
	/**
	 * @param treeline the treeline to set
	 */
	public void setTreeline(String treeline) {
		this.treeline = treeline;
	}
	/**
	 * @return the regemail
	 */
	public String getRegemail() {
		return regemail;
	}
	/**
	 * @param regemail the regemail to set
	 */
	public void setRegemail(String regemail) {
		this.regemail = regemail;
	}
	/**
	 * @return the area
	 */
	public String getArea() {
		return area;
	}
	/**
	 * @param area the area to set
	 */
	public void setArea(String area) {
		this.area = area;
	}
	/**
	 * @return the areainfo
	 */
	public String getAreainfo() {
		return areainfo;
	}
	/**
	 * @param areainfo the areainfo to set
	 */
	public void setAreainfo(String areainfo) {
		this.areainfo = areainfo;
	}
	/**
	 * @return the age
	 */
	public String getAge() {
		return age;
	}
	/**
	 * @param age the age to set
	 */
	public void setAge(String age) {
		this.age = age;
	}
	/**
	 * @return the isverify
	 */
	public String getIsverify() {
		return isverify;
	}
	/**
	 * @param isverify the isverify to set
	 */
	public void setIsverify(String isverify) {
		this.isverify = isverify;
	}
	/**
	 * @return the ischarge
	 */
	public String getIscharge() {
		return ischarge;
	}
	/**
	 * @param ischarge the ischarge to set
	 */
	public void setIscharge(String ischarge) {
		this.ischarge = ischarge;
	}
	/**
	 * @return the account
	 */
	public String getAccount() {
		return account;
	}
	/**
	 * @param account the account to set
	 */
	public void setAccount(String account) {
		this.account = account;
	}
	/**
	 * @return the regtime
	 */
	public String getRegtime() {
		return regtime;
	}
	/**
	 * @param regtime the regtime to set
	 */
	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}
	/**
	 * Builds a single line from every field, so a new field has to be added here by hand.
	 */
	@Override
	public String toString() {
		return "LoginInfo [id=" + id + ", realname=" + realname
				+ ", password=" + password + ", bankarea=" + bankarea
				+ ", banktype=" + banktype + ", card=" + card + ", desinfo="
				+ desinfo + ", picpath=" + picpath + ", picfile=" + picfile
				+ ", idcard=" + idcard + ", tel=" + tel + ", treeline="
				+ treeline + ", regemail=" + regemail + ", area=" + area
				+ ", areainfo=" + areainfo + ", age=" + age + ", isverify="
				+ isverify + ", ischarge=" + ischarge + ", account=" + account
				+ ", regtime=" + regtime + "]";
	}
	
}
