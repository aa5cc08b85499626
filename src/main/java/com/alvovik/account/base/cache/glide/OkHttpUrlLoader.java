/*
 * Glide model loader that turns each GlideUrl into an OkHttpStreamFetcher backed by one
 * OkHttpClient. Its Factory holds that client and builds a new loader on each build call, all
 * sharing the client.
 */
package com.alvovik.account.base.cache.glide;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * OkHttpUrlLoader - 使用OKHttp作为Glide的下载层
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return new OkHttpStreamFetcher(client, model);
    }

    /**
     * 自定义Glide Loader工厂
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * volatile together with the second null check inside the lock means only one default
         * client is created, even when factories are built on several threads at once.
         */
        private static volatile OkHttpClient defaultClient;

        /**
         * Lazily creates the shared default client.
         */
        private static OkHttpClient createDefaultClient() {
            if (defaultClient == null) {
                synchronized (Factory.class) {
                    if (defaultClient == null) {
                        defaultClient = new OkHttpClient();
                    }
                }
            }
            return defaultClient;
        }

        private OkHttpClient client;

        /**
         * Every factory made with the no-argument constructor shares the same default client, so
         * its connection pool is reused.
         */
        public Factory() { this(createDefaultClient());}

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            // Each loader only carries the client; the per-request state lives in the fetcher it
            // creates.
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
