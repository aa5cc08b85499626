/*
 * Glide data fetcher that performs one OkHttp GET for a GlideUrl and hands Glide the response body
 * as a stream whose length is checked against its content length. loadData keeps the body and
 * stream in fields so that cleanup, which Glide calls when the load ends, can close them.
 */
package com.alvovik.account.base.cache.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetcher to get inputstream from okhttp url.
 */
public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final OkHttpClient client;
    private final GlideUrl glideUrl;
    private InputStream stream;
    private ResponseBody body;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        Request.Builder requestBuilder = new Request.Builder()
                .url(glideUrl.toStringUrl());
        // Copies every header carried by the GlideUrl onto the request.
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();

        // execute blocks the calling thread until the response arrives.
        Response response = client.newCall(request).execute();
        body = response.body();
        if (response.isSuccessful()) {
            long contentLength = body.contentLength();
            stream = ContentLengthInputStream.obtain(body.byteStream(), contentLength);
        } else {
            // body is already stored, so cleanup still closes it after a failed status.
            throw new IOException("Request failed with code: " + response.code());
        }

        return stream;
    }

    @Override
    public void cleanup() {
        // Closes the stream before the body; an IOException from the stream is ignored so the body
        // is still closed.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (body != null) {
            body.close();
        }
    }

    @Override
    public String getId() {
        // Glide's cache key for the URL, so requests for the same URL share cached data.
        return glideUrl.getCacheKey();
    }

    @Override
    public void cancel() {
        // Do nothing.
    }
}
