/*
 * OkHttp interceptor that logs two lines per call through the given logger. The first is the
 * method and url before sending; the second is the status code, url and elapsed milliseconds once
 * the answer comes back. If proceed throws, only the first line is logged.
 */
package com.alvovik.account.base.net.http3.stub;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call's request line and its answer's status and time through the given logger.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public static abstract class Logger {
        public abstract void log(Interceptor.Chain chain, String message);
    }

    private final Logger logger;

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.log(chain, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // The nanoTime difference divided by 1,000,000 gives whole milliseconds; 250,400,000 ns
        // logs as 250ms. The timing ends when proceed returns, before the body is read.
        logger.log(chain, "<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}
