package com.zallato.sdk.bean;

/**
 * Reply of the version check: update log, download URL and force flag (1 = forced).
 */
public class PJVersionUpdateBean {
    private final String updateLog;
    private final String downloadUrl;
    private final int isForce;

    public PJVersionUpdateBean(String updateLog, String downloadUrl, int isForce) {
        this.updateLog = updateLog;
        this.downloadUrl = downloadUrl;
        this.isForce = isForce;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getIsForce() {
        return isForce;
    }
}
