/*
 * Holds the contents of a bundle's app.json once WeexManager parses it: a version string, a sign
 * string and the names of event APIs that bundle may call.
 */
package com.alvovik.account.weex.bean;

import java.util.List;

public class WeexAppJsonBean {
    /**
     * Parsed as a float when checked against the requested version, so it needs to hold a numeric
     * string.
     */
    private String version;
    private String appSign;
    private List<String> eventApiList;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppSign() {
        return appSign;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public List<String> getEventApiList() {
        return eventApiList;
    }

    public void setEventApiList(List<String> eventApiList) {
        this.eventApiList = eventApiList;
    }
}
