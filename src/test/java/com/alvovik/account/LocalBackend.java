package com.alvovik.account;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import server.Backend;

/**
 * Starts the backend stand-in (stubs/server) on 127.0.0.1 and points the app's hosts at it, for the start
 * runner and the tests that need it.
 */
public final class LocalBackend {
    private LocalBackend() {
    }

    public static Backend start(File dataDir) throws Exception {
        final Backend backend = Backend.start(dataDir);
        // ApiUtil's hosts are mutable statics: each keeps its own host as the first path segment on the
        // stand-in, also after an earlier start in the same run (so IP_HOST names no IP any more). Before ApiUtil
        // compiles there is nothing to point.
        try {
            for (Field field : Class.forName("com.alvovik.account.base.net.net.util.ApiUtil").getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == String.class && ((String) field.get(null)).matches("https?://.*")) {
                    field.set(null, backend.url() + ((String) field.get(null)).replaceFirst("^https?://(127\\.0\\.0\\.1:\\d+/)?", ""));
                }
            }
            // The Retrofit client made on first use keeps the host it was built with; tests share one
            // class loader, so each start rebuilds it for this stand-in.
            Field shared = Class.forName("com.alvovik.account.base.net.http3.HttpMethods$UrlInstanceHolder").getDeclaredField("defaultInstance");
            shared.setAccessible(true);
            Class<?> methods = Class.forName("com.alvovik.account.base.net.http3.HttpMethods");
            Constructor<?> make = methods.getDeclaredConstructor();
            make.setAccessible(true);
            shared.set(null, make.newInstance());
        } catch (ClassNotFoundException notYet) {
            // ApiUtil is not in the build yet.
        }
        // Hosts the code writes as literals (zero/net, ad reports, uploads, images) reach the stand-in as an
        // HTTP proxy; https ones are refused there, so no request leaves this machine.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return "127.0.0.1".equals(uri.getHost()) ? Collections.singletonList(Proxy.NO_PROXY)
                        : Collections.singletonList(new Proxy(Proxy.Type.HTTP, backend.address()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return backend;
    }
}
