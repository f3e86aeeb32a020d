/*
 * Read by Jackson from the "result" object of VersionUpdateResult. The @JsonProperty keys on the
 * fields map the lowercase JSON names to these camel-case properties.
 */
package cn.velsafen.leihaowu.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The newest package: filePath is the full download URL.
 */
public class VersionInfo {

	/**
	 * Kept as a String, while Util.getAppVersionCode returns an int, so any comparison must parse
	 * it.
	 */
	@JsonProperty("versioncode")
	private String versionCode;
	@JsonProperty("versiondesc")
	private String versionDesc;
	@JsonProperty("filepath")
	private String filePath;

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

}
