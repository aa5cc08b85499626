/*
 * Lazily created singleton that builds one Retrofit instance with RxJava2 call adapting and Gson
 * conversion against a fixed base URL. Its OkHttp client chains ParamInterceptor, which gets its
 * headers from HeaderInterceptListener, then ApiInterceptor and LoggingInterceptor, plus
 * NetworkLoggingInterceptor at network level. createService turns service interfaces into typed
 * APIs backed by that Retrofit.
 */
package com.alvovik.account.zero.net;

import android.support.annotation.NonNull;

import com.alvovik.account.zero.util.Apps;
import com.alvovik.account.zero.util.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetManager {

	private static final String TAG = "NetManager";

	private static NetManager instance;
	private Retrofit retrofit;
	private Retrofit qbRetrofit;

	public static NetManager get() {
		if (instance == null) instance = new NetManager();
		return instance;
	}

	public Retrofit getRetrofit() {
		return retrofit;
	}

	private NetManager() {
		initRetrofit();
	}

	/**
	 * Application interceptors wrap each other in the order added: requests pass ParamInterceptor
	 * first, and responses reach LoggingInterceptor before ApiInterceptor. Connect, read and write
	 * timeouts are 30 seconds each, and failed connections are retried.
	 */
	private OkHttpClient buildClient() {
		return new OkHttpClient.Builder()
				.connectTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)
				.retryOnConnectionFailure(true)
				.addInterceptor(createParamInterceptor())
				.addInterceptor(new ApiInterceptor())
				.addInterceptor(new LoggingInterceptor())
				.addNetworkInterceptor(new NetworkLoggingInterceptor())
				.build();
	}

	@NonNull
	private ParamInterceptor createParamInterceptor() {
		ParamInterceptor paramI = new ParamInterceptor(ParamInterceptor.InterceptType.HEADER);
		paramI.setInterceptListener(new HeaderInterceptListener());
		return paramI;
	}

	private static class HeaderInterceptListener implements ParamInterceptor.OnInterceptListener {
		private static final String TAG = "NetManager$a";

		@Override
		public Map<String, String> onIntercept(ParamInterceptor interceptor, Interceptor.Chain chain) {
			// A fresh map is built for each request: Accept asks for JSON and appinfo carries
			// Apps.getAppInfo(). The request body's class is only logged, never added.
			Map<String, String> headerMap = new HashMap<>();
			headerMap.put("Accept", "application/json");
			headerMap.put("appinfo", Apps.getAppInfo());
			RequestBody requestBody = chain.request().body();
			if (requestBody != null) {
				Logger.e(TAG, "requestBody===>" + requestBody.getClass().getSimpleName());
			}
			return headerMap;
		}
	}

	/**
	 * Uses the stock GsonConverterFactory, so for this client return codes are checked by
	 * ApiInterceptor and not by AppGsonConverterFactory's envelope check.
	 */
	private void initRetrofit() {
		Gson gson = createGson();
		retrofit = new Retrofit.Builder()
				.client(buildClient())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create(gson))
				.baseUrl("http://api.bookkeeping.example/v3.0/")
				.build();
	}

	/**
	 * Pretty printing changes only Gson's output, such as serialized request bodies, not how
	 * responses are parsed.
	 */
	private Gson createGson() {
		return new GsonBuilder().setPrettyPrinting().create();
	}

	/**
	 * Each call creates a new proxy from the shared Retrofit.
	 */
	public <T> T createService(Class<T> serviceClass) {
		return retrofit.create(serviceClass);
	}

	public <T> T createQBService(Class<T> serviceClass) {
		return qbRetrofit.create(serviceClass);
	}

}
