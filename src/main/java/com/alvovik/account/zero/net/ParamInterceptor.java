/*
 * An OkHttp interceptor. For each request it asks its listener for a name-to-value map; when the
 * type is HEADER, it sets each entry on a rebuilt request before passing it down the chain.
 */
package com.alvovik.account.zero.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the values its listener gives for each request, as the type says (headers).
 */
public class ParamInterceptor implements Interceptor {

	public enum InterceptType {
		HEADER
	}

	public interface OnInterceptListener {
		Map<String, String> onIntercept(ParamInterceptor interceptor, Interceptor.Chain chain);
	}

	private final InterceptType type;
	private OnInterceptListener interceptListener;

	public ParamInterceptor(InterceptType type) {
		this.type = type;
	}

	public void setInterceptListener(OnInterceptListener interceptListener) {
		this.interceptListener = interceptListener;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		// With no listener, or a null map, the request goes on unchanged.
		Map<String, String> params = interceptListener == null ? null : interceptListener.onIntercept(this, chain);
		if (params != null && type == InterceptType.HEADER) {
			Request.Builder builder = request.newBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				// header() replaces any value already set under that name instead of adding a
				// second one.
				builder.header(param.getKey(), param.getValue());
			}
			// Request is immutable, so the rebuilt copy is the one that proceeds.
			request = builder.build();
		}
		return chain.proceed(request);
	}
}
