// Stand-in for the Eros framework (com.dranonex.framework): the platform configuration of the JS
// bundle. No bundle configuration ships with this build, so its pages are unset.
package com.dranonex.framework;

import android.content.Context;

public class BMWXEnvironment {
    public static PlatformConfig mPlatformConfig = new PlatformConfig();

    public static class PlatformConfig {
        private final Page page = new Page();

        public Page getPage() {
            return page;
        }
    }

    public static class Page {
        private String homePage;
        private String navBarColor;

        public String getHomePage(Context context) {
            return homePage;
        }

        public String getNavBarColor() {
            return navBarColor;
        }
    }
}
