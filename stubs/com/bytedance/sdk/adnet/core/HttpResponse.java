// Stand-in for the Pangle (Toutiao) ad SDK's network layer: the response an IHttpStack returns
// to the SDK. Only what the app's ToutiaoOk3Adapter uses.
package com.bytedance.sdk.adnet.core;

import java.io.InputStream;
import java.util.List;

public class HttpResponse {

    private final int statusCode;
    private final List<Header> headers;
    private final int contentLength;
    private final InputStream content;

    public HttpResponse(int statusCode, List<Header> headers, int contentLength, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.content = content;
    }
}
