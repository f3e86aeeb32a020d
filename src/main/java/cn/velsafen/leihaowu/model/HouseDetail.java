package cn.velsafen.leihaowu.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * House detail mapped from JSON. Most text getters turn null into "", but getBaseinfo, getParking
 * and getReprice can return null.
 */
public class HouseDetail {

	/**
	 * "basinfo":"楼盘信息",
	 * "buildstreet":"楼盘街道",
	 * "opensale":"开盘时间",
	 * "livetime":"入住时间",
	 * "project_introduce":"项目简介",
	 * "project_configuration":"项目配置",
	 * "traffic":"交通",
	 * "decorate":"装修",
	 * "floor":"楼层",
	 * "parking":"车位",
	 * "Info":"信息"
	 */
	@JsonProperty("basinfo")
	private String baseinfo;
	/**
	 * The keys "Id" and "Info" are capitalised, and Jackson matches them case-sensitively, so a
	 * lowercase key would not bind.
	 */
	@JsonProperty("Id")
	private int houseId;
	@JsonProperty("buildstreet")
	private String buildStreet;
	@JsonProperty("opensale")
	private String openSale;
	@JsonProperty("livetime")
	private String liveTime;
	@JsonProperty("project_introduce")
	private String projectIntroduction;
	@JsonProperty("project_configuration")
	private String projectConfig;
	@JsonProperty("traffic")
	private String traffic;
	@JsonProperty("decorate")
	private String decorate;
	@JsonProperty("floor")
	private String floor;
	@JsonProperty("parking")
	private String parking;
	/**
	 * The capitalised key must match the JSON exactly.
	 */
	@JsonProperty("Info")
	private String info;
	@JsonProperty("reprice")
	private String reprice;
	
	/**
	 * @return the baseinfo
	 */
	public String getBaseinfo() {
		return baseinfo;
	}
	/**
	 * @param baseinfo the baseinfo to set
	 */
	public void setBaseinfo(String baseinfo) {
		this.baseinfo = baseinfo;
	}
	/**
	 * @return the houseId
	 */
	public int getHouseId() {
		return houseId;
	}
	/**
	 * @param houseId the houseId to set
	 */
	public void setHouseId(int houseId) {
		this.houseId = houseId;
	}
	/**
	 * @return the buildStreet
	 */
	public String getBuildStreet() {
		// Returns "" for an absent "buildstreet", so callers can use the result without a null
		// check.
		return buildStreet == null ? "" : buildStreet;
	}
	/**
	 * @param buildStreet the buildStreet to set
	 */
	public void setBuildStreet(String buildStreet) {
		this.buildStreet = buildStreet;
	}
	/**
	 * @return the openSale
	 */
	public String getOpenSale() {
		return openSale == null  ? "" : openSale;
	}
	/**
	 * @param openSale the openSale to set
	 */
	public void setOpenSale(String openSale) {
		this.openSale = openSale;
	}
	/**
	 * @return the liveTime
	 */
	public String getLiveTime() {
		return liveTime == null ? "" : liveTime;
	}
	/**
	 * @param liveTime the liveTime to set
	 */
	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}
	/**
	 * @return the projectIntroduction
	 */
	public String getProjectIntroduction() {
		return projectIntroduction == null ? "" : projectIntroduction;
	}
	/**
	 * @param projectIntroduction the projectIntroduction to set
	 */
	public void setProjectIntroduction(String projectIntroduction) {
		this.projectIntroduction = projectIntroduction;
	}
	/**
	 * @return the projectConfig
	 */
	public String getProjectConfig() {
		return projectConfig == null ? "" : projectConfig;
	}
	/**
	 * @param projectConfig the projectConfig to set
	 */
	public void setProjectConfig(String projectConfig) {
		this.projectConfig = projectConfig;
	}
	/**
	 * @return the traffic
	 */
	public String getTraffic() {
		return traffic == null ? "" : traffic;
	}
	/**
	 * @param traffic the traffic to set
	 */
	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}
	/**
	 * @return the decorate
	 */
	public String getDecorate() {
		return decorate == null ? "" : decorate;
	}
	/**
	 * @param decorate the decorate to set
	 */
	public void setDecorate(String decorate) {
		this.decorate = decorate;
	}
	/**
	 * @return the floor
	 */
	public String getFloor() {
		return floor == null ? "" : floor;
	}
	/**
	 * @param floor the floor to set
	 */
	public void setFloor(String floor) {
		this.floor = floor;
	}
	/**
	 * @return the parking
	 */
	public String getParking() {
		// Unlike most getters here, this returns null when "parking" was absent.
		return parking;
	}
	/**
	 * @param parking the parking to set
	 */
	public void setParking(String parking) {
		this.parking = parking;
	}
	/**
	 * @return the info
	 */
	public String getInfo() {
		return info == null ? "" : info;
	}
	/**
	 * @param info the info to set
	 */
	public void setInfo(String info) {
		this.info = info;
	}
	/**
	 * @return the reprice
	 */
	public String getReprice() {
		// reprice is kept as text and may be null.
		return reprice;
	}
	/**
	 * @param reprice the reprice to set
	 */
	public void setReprice(String reprice) {
		this.reprice = reprice;
	}
	
	
}
