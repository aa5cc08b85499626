/*
 * Logs each request's URL, headers and form or multipart details, then the response status,
 * headers, timing and body. Text bodies are read in full, passed through
 * Gsons.getPrettyJsonString, logged, and rebuilt from that string. NetManager adds this
 * interceptor after ApiInterceptor, so responses pass through here first and ApiInterceptor and
 * the converter read the reformatted text.
 */
package com.alvovik.account.zero.net;

import com.alvovik.account.zero.util.Gsons;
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
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {

	private static final String TAG = "LoggingInterceptor";

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();

		long t1 = System.nanoTime();

		// For an application interceptor, chain.connection() is null, so the connection is logged
		// as null here.
		Logger.e(TAG, String.format(Locale.getDefault(), "Sending request %s on %s%n%s%n%n",
				request.url(), chain.connection(), request.headers()));


		RequestBody requestBody = request.body();

		if (requestBody instanceof FormBody) {// 请求表单字段
			FormBody formBody = (FormBody) requestBody;
			for (int i = 0; i < formBody.size(); i++) {
				Logger.e(TAG, "\nkey=" + formBody.name(i) + ",value=" + formBody.value(i));

			}
		} else if (requestBody instanceof MultipartBody) {
			MultipartBody multipartBody = (MultipartBody) requestBody;
			List<MultipartBody.Part> parts = multipartBody.parts();
			// Only each part's media type is logged, as "type,subtype", never its contents.
			for (MultipartBody.Part part : parts) {
				MediaType mediaType = part.body().contentType();

				StringBuilder sb = null;
				if (mediaType != null) {
					sb = new StringBuilder();
					String type = mediaType.type();
					String subtype = mediaType.subtype();
					sb.append(type)
							.append(",")
							.append(subtype);
				}
				Logger.e(TAG, "mediaType=" + (mediaType != null ? sb.toString() : "null"));
			}
		}

		System.out.print("\n");
		Logger.e(TAG, "-----------------------------DIVIDER---------------------------");
		System.out.print("\n");

		Response response = chain.proceed(request);
		ResponseBody body = response.body();
		ResponseBody newBody = null;

		// With no body or no content type, a rebuilt copy of the response is returned without
		// logging the body.
		if (body == null) {
			return response.newBuilder().build();
		}

		MediaType mediaType = body.contentType();
		if (mediaType == null) {
			return response.newBuilder().build();
		}
		String subtype = mediaType.subtype();
		boolean isNotFileRequest = ApiInterceptor.isNotFileRequest(subtype);

		// Non-text bodies pass through unread, so downloads are not buffered.
		if (!isNotFileRequest) {
			return response;
		}

		// Reading consumes the stream, which is why the response is rebuilt with newBody below.
		String bodyStr = body.string();
		Logger.e(TAG, "bodyStr = " + bodyStr);

		bodyStr = Gsons.getPrettyJsonString(bodyStr);

		// The elapsed time covers sending the request and reading the body; e.g. 123,400,000 ns
		// divided by 1e6 prints 123.4ms.
		long t2 = System.nanoTime();

		Logger.e(TAG, String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s%n%s%n%s",
				response.request().url(), (t2 - t1) / 1e6d, response.code(), response.headers(), bodyStr));

		newBody = ResponseBody.create(body.contentType(), bodyStr);

		response = response.newBuilder().body(newBody).build();
		return response;
	}
}
