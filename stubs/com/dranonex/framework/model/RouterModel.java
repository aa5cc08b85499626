// Stand-in for the Eros framework (com.dranonex.framework): a navigation request to a page of the
// JS bundle. Its public fields are what is sent as JSON.
package com.dranonex.framework.model;

public class RouterModel {
    public String url;
    public String type;
    public Object params;
    public Object navigationInfo;
    public boolean canBack;
    public Object callback;

    public RouterModel(String url, String type, Object params, Object navigationInfo, boolean canBack, Object callback) {
        this.url = url;
        this.type = type;
        this.params = params;
        this.navigationInfo = navigationInfo;
        this.canBack = canBack;
        this.callback = callback;
    }
}
