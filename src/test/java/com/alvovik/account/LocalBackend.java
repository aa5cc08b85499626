package com.alvovik.account;

import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.util.ApiUtil;

import java.io.File;
import java.io.IOException;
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

    /** The one backend running now; each start replaces it with a fresh one on the same port. */
    private static Backend current;

    public static synchronized Backend start(File dataDir) throws Exception {
        // The app's Retrofit client (HttpMethods) keeps the host it was first built with for the whole run,
        // so every backend of the run listens on the port of the first.
        int port = current == null ? 0 : current.address().getPort();
        if (current != null) current.stop();
        final Backend backend = Backend.start(dataDir, port);
        current = backend;
        // ApiUtil's hosts are mutable statics: each keeps its own host as the first path segment on the
        // stand-in (so IP_HOST names no IP any more).
        for (Field field : ApiUtil.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && field.getType() == String.class && ((String) field.get(null)).matches("https?://.*")) {
                field.set(null, backend.url() + ((String) field.get(null)).replaceFirst("^https?://(127\\.0\\.0\\.1:\\d+/)?", ""));
            }
        }
        // Hosts the code writes as literals (zero/net, ad reports, uploads, images) reach the stand-in as an
        // HTTP proxy; https ones are refused there, so no request leaves this machine. Clients built before the
        // first start kept the JVM's own selector, which reads these properties on every request.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.address().getPort()));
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
        // HttpClient hands its queued requests to its own looper thread one message at a time. Robolectric empties
        // every looper's queue when a test ends, so a request queued just then keeps its task without a message,
        // and each later request would run the one before it; each backend gets a fresh client. A client takes
        // requests only once its looper thread has made its handler, so this waits for that.
        Singletons.forget(HttpClient.class);
        Field handler = HttpClient.class.getDeclaredField("handler");
        handler.setAccessible(true);
        HttpClient fresh = HttpClient.getInstance();
        while (handler.get(fresh) == null) Thread.sleep(1);
        // Each test that starts a backend gets ButterKnife clicks on, for the same reason.
        Singletons.enableClicks();
        return backend;
    }
}
