// Stand-in for the Eros framework (com.dranonex.framework): an event posted on the dispatch bus.
package com.dranonex.framework.model;

import android.content.Context;

public class WeexEventBean {
    private String key;
    private String jsParams;
    private Context context;

    public void setKey(String key) {
        this.key = key;
    }

    public void setJsParams(String jsParams) {
        this.jsParams = jsParams;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
