// Stand-in for the Pangle (Toutiao) ad SDK's network layer: one HTTP header as the SDK's
// IHttpStack hands it back. Only what the app's ToutiaoOk3Adapter uses.
package com.bytedance.sdk.adnet.core;

public class Header {

    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
