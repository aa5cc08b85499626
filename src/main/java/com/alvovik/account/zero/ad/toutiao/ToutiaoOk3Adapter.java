/*
 * Implements the ad SDK's HTTP stack interface on top of OkHttp. performRequest derives a client
 * using the SDK request's timeout and builds an OkHttp request from its URL and two header maps.
 * applyMethod and buildBody translate the method code and body, then the call runs synchronously.
 * toHttpResponse converts the OkHttp status, headers and body stream back into the SDK's response
 * type.
 */
package com.alvovik.account.zero.ad.toutiao;

import android.text.TextUtils;

import com.bytedance.sdk.adnet.core.Header;
import com.bytedance.sdk.adnet.core.HttpResponse;
import com.bytedance.sdk.adnet.err.VAdError;
import com.bytedance.sdk.adnet.face.IHttpStack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ToutiaoOk3Adapter implements IHttpStack {

    /**
     * Base client; every request derives its own copy from it and never changes it.
     */
    private final OkHttpClient client;

    public ToutiaoOk3Adapter(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Without an argument, a fresh default OkHttpClient becomes the base.
     */
    public ToutiaoOk3Adapter() {
        this(new OkHttpClient());
    }

    @Override
    public HttpResponse performRequest(com.bytedance.sdk.adnet.core.Request<?> request, Map<String, String> additionalHeaders) throws IOException, VAdError {
        // One value sets read, connect and write timeouts alike; 5000 gives 5000 ms for each.
        int timeOutMs = request.getTimeoutMs();

        // newBuilder shares the base client's connection pool and dispatcher, so each request's
        // copy costs little.
        OkHttpClient client = this.client.newBuilder()
                .readTimeout(timeOutMs, TimeUnit.MILLISECONDS)
                .connectTimeout(timeOutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeOutMs, TimeUnit.MILLISECONDS)
                .build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(request.getUrl());

        // Request headers go in before additional ones; entries with an empty name or value are
        // dropped. addHeader keeps duplicates, so a name in both maps is sent twice.
        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();

                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
                    requestBuilder.addHeader(key, val);
                }
            }
        }

        if (additionalHeaders != null) {
            for (Map.Entry<String, String> entry : additionalHeaders.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();

                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
                    requestBuilder.addHeader(key, val);
                }
            }
        }

        applyMethod(requestBuilder, request);

        Response response;

        Call call = client.newCall(requestBuilder.build());
        // Blocks the calling thread until the response arrives; network errors surface as
        // IOException to the SDK.
        response = call.execute();

        return toHttpResponse(response);
    }


    private static void applyMethod(Request.Builder builder, com.bytedance.sdk.adnet.core.Request<?> request) throws IOException {
        // Maps the SDK's numeric method codes to HTTP verbs as the case comments state. Code -1 is
        // also sent as GET, and any other code throws IllegalStateException. Only POST, PUT and
        // PATCH carry a body.
        switch (request.getMethod()) {
            // OPTIONS
            case 5:
                builder.method("OPTIONS", null);
                break;

            // Pass through HTTP TRACE requests
            case 6:
                builder.method("TRACE", null);
                break;
            // GET
            case 0:
                builder.get();
                break;
            // POST
            case 1:
                builder.post(buildBody(request));
                break;
            // HEAD
            case 4:
                builder.head();
                break;
            // DELETE
            case 3:
                builder.delete();
                break;
            // PUT
            case 2:
                builder.put(buildBody(request));
                break;
            // PATCH
            case 7:
                builder.patch(buildBody(request));
                break;
            case -1:
                builder.get();
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }


    /**
     * If reading the body throws, the error is printed and the request is treated as having an
     * empty body.
     */
    private static RequestBody buildBody(com.bytedance.sdk.adnet.core.Request request) {
        byte[] body = null;
        try {
            body = request.getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null body, or one that failed to load, becomes a zero-length array, so POST, PUT and
        // PATCH always get a body.
        if (body == null) {
            body = new byte[0];
        }

        // The SDK's content-type string is parsed by OkHttp into the media type sent with the
        // body.
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

    private HttpResponse toHttpResponse(Response response) throws IOException {
        int responseCode = response.code();
        // A status of -1 is turned into an IOException rather than passed on as a response.
        if (responseCode == -1) {
            throw new IOException("response code error from okhttp.");
        }

        // OkHttp reports an unknown length as -1, which stays -1 after narrowing to int; lengths
        // above the int range are truncated.
        int contentLength = Long.valueOf(response.body().contentLength()).intValue();

        Headers headers = response.headers();

        List<Header> flattenedHeaders = new ArrayList<>();

        // Headers are copied in their order, and repeated names become separate entries.
        if (headers != null && headers.size() > 0) {
            int size = headers.size();
            for (int i = 0; i < size; i++) {
                String headerName = headers.name(i);
                String headerValue = headers.value(i);
                if (headerName != null) {
                    flattenedHeaders.add(new Header(headerName, headerValue));
                }
            }
        }
        // The body stream is passed on unread and not closed here, so the SDK side consumes it.
        return new HttpResponse(responseCode, flattenedHeaders, contentLength, response.body().byteStream());
    }
}
