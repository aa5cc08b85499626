// Stand-in for the Eros framework (com.dranonex.framework): keeps the JS bundle up to date.
package com.dranonex.framework.manager.impl;

import android.content.Context;

public class VersionManager {

    /**
     * No JS bundle ships with this build and no Weex engine would run one, so there is nothing to
     * prepare.
     */
    public void prepareJsBundle(Context context) {
    }
}
