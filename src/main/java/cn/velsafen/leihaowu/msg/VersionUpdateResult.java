/*
 * The answer of getVersionInfo. "result" is one object read into VersionInfo, which stays null
 * when the answer carries no result.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.VersionInfo;

import org.codehaus.jackson.annotate.JsonProperty;

public class VersionUpdateResult extends BaseResult {

    @JsonProperty("result")
    private VersionInfo versionInfo;

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

}
