/*
 * Plain holder of six string fields, each with a getter and setter and no logic. Every value,
 * including the times, is kept as text and is null until set.
 */
package com.alvovik.account.node;

public class VersionNode {
    private String source;
    private String platform;
    /**
     * Comparing versions held as strings needs parsing: plain string comparison orders "1.10"
     * before "1.9".
     */
    private String last_version;
    private String download_link;
    /**
     * No format is fixed for release_time or serverTime here, so any date parsing is up to the
     * caller.
     */
    private String release_time;
    private String serverTime;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getLast_version() {
        return last_version;
    }

    public void setLast_version(String last_version) {
        this.last_version = last_version;
    }

    public String getDownload_link() {
        return download_link;
    }

    public void setDownload_link(String download_link) {
        this.download_link = download_link;
    }

    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
