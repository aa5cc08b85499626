// Stand-in for the Pangle (Toutiao) ad SDK's network layer: the error an IHttpStack may throw.
package com.bytedance.sdk.adnet.err;

public class VAdError extends Exception {

    public VAdError(String message) {
        super(message);
    }
}
