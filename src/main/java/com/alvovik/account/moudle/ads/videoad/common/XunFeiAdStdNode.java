/*
 * AdStdNode subtype with six extra string fields, four URLs plus a source mark and a package name,
 * which are only stored and returned through plain getters and setters with no checks or derived
 * values.
 */
package com.alvovik.account.moudle.ads.videoad.common;

public class XunFeiAdStdNode extends AdStdNode {

    private String downStartUrl;
    private String downSuccessUrl;
    private String installStartUrl;
    private String installSuccessUrl;
    /**
     * Unlike the other five fields, this one starts as an empty string, so getAdSourceMark returns
     * non-null until a caller passes null to the setter.
     */
    private String adSourceMark = "";
    private String packageName;

    public String getDownStartUrl() {
        return downStartUrl;
    }

    public void setDownStartUrl(String downStartUrl) {
        this.downStartUrl = downStartUrl;
    }

    public String getDownSuccessUrl() {
        return downSuccessUrl;
    }

    public void setDownSuccessUrl(String downSuccessUrl) {
        this.downSuccessUrl = downSuccessUrl;
    }

    public String getInstallStartUrl() {
        return installStartUrl;
    }

    public void setInstallStartUrl(String installStartUrl) {
        this.installStartUrl = installStartUrl;
    }

    public String getInstallSuccessUrl() {
        return installSuccessUrl;
    }

    public void setInstallSuccessUrl(String installSuccessUrl) {
        this.installSuccessUrl = installSuccessUrl;
    }

    public String getAdSourceMark() {
        return adSourceMark;
    }

    public void setAdSourceMark(String adSourceMark) {
        this.adSourceMark = adSourceMark;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // Prints only this class's six fields, in declaration order and quoted, such as
        // downStartUrl='null' when unset; inherited AdStdNode state is left out because
        // super.toString is not called.
        return "XunFeiAdStdNode{" +
                "downStartUrl='" + downStartUrl + '\'' +
                ", downSuccessUrl='" + downSuccessUrl + '\'' +
                ", installStartUrl='" + installStartUrl + '\'' +
                ", installSuccessUrl='" + installSuccessUrl + '\'' +
                ", adSourceMark='" + adSourceMark + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
