/*
 * Logs every request and response that passes through this OkHttp interceptor. Before sending, it
 * logs the URL, connection and headers, then each form field or the media type of each multipart
 * part. After the chain returns, it logs the status code, headers and elapsed time. The request is
 * forwarded unchanged and the response is returned as received.
 */
package com.alvovik.account.zero.net;

import com.alvovik.account.zero.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkLoggingInterceptor implements Interceptor {
    private static final String TAG = "NetworkLoggingInterceptor";

    public NetworkLoggingInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The start time is taken before any request logging, so the reported duration includes
        // the time spent logging.
        long t1 = System.nanoTime();
        Logger.e(TAG, String.format(Locale.getDefault(), "Sending request %s on %s%n%s%n%n",
            request.url(), chain.connection(), request.headers()));
        RequestBody body = request.body();
        FormBody formBody;
        MultipartBody mmultipartBody;
        // Only form and multipart bodies have their contents logged; other body types and a null
        // body fall through with only the headers shown.
        if (body instanceof FormBody) {
            formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                Logger.e(TAG, "\nkey=" + formBody.name(i) + ",value=" + formBody.value(i));
            }
        } else if (body instanceof MultipartBody) {
            mmultipartBody = (MultipartBody) body;
            List<MultipartBody.Part> partList = mmultipartBody.parts();
            for (MultipartBody.Part part : partList) {
                RequestBody body1 = part.body();
                MediaType mediaType = body1.contentType();
                Logger.e(TAG, "mediaType=" + (mediaType != null ? (mediaType.type() + "," + mediaType.subtype()) : "null"));
            }
        }
        System.out.print("\n");
        Logger.e(TAG, "-----------------------------DIVIDER---------------------------");
        System.out.print("\n");
        Response response = chain.proceed(request);

        // Elapsed milliseconds are (t2 - t1) / 1e6d, so 12,345,678 ns is printed as 12.3ms.
        long t2 = System.nanoTime();
        Logger.e(TAG, String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s%n%s%n",
            response.request().url(), (t2 - t1) / 1e6d, response.code(), response.headers()));

        return response;
    }
}
