// Stand-in for the Pangle (Toutiao) ad SDK's network layer: a request the SDK passes to an
// IHttpStack. Only the members the app's ToutiaoOk3Adapter reads; this stand-in SDK makes no
// requests of its own.
package com.bytedance.sdk.adnet.core;

import java.util.Map;

public abstract class Request<T> {

    public abstract String getUrl();

    /** One of 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE, 7 PATCH, -1 GET. */
    public abstract int getMethod();

    public abstract Map<String, String> getHeaders();

    public abstract byte[] getBody();

    public abstract String getBodyContentType();

    public abstract int getTimeoutMs();
}
