/*
 * Retrofit converter factory that parses response bodies with Gson and turns failed envelopes into
 * exceptions. responseBodyConverter looks up a TypeAdapter for the requested type and wraps it in
 * ResponseBodyConverter, whose parseBody reads the character stream, checks the result, and closes
 * the body.
 */
package com.alvovik.account.zero.net;

import com.alvovik.account.zero.util.Logger;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class AppGsonConverterFactory extends Converter.Factory {

	private static final String TAG = "AppGsonConverterFactory";

	/**
	 * Uses a default Gson instance with no custom settings.
	 */
	public static Converter.Factory create() {
		return create(new Gson());
	}

	public static Converter.Factory create(Gson gson) {
		return new AppGsonConverterFactory(gson);
	}

	private final Gson gson;

	private AppGsonConverterFactory(Gson gson) {
		this.gson = gson;
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

		// Annotations and the Retrofit instance are ignored, so every response type this factory
		// is asked about gets this converter.
		TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
		return new ResponseBodyConverter<>(gson, adapter);
	}

	private class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
		private final Gson gson;
		private final TypeAdapter<T> adapter;

		ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
			this.gson = gson;
			this.adapter = adapter;
		}

		@Override
		public T convert(ResponseBody responseBody) throws IOException {
			return parseBody(responseBody);
		}

		@SuppressWarnings("unchecked")
		public T parseBody(ResponseBody value) throws IOException {
			Logger.e(TAG, "My gson-convert");
			JsonReader jsonReader = gson.newJsonReader(value.charStream());
			T result;
			try {
				result = adapter.read(jsonReader);
				// An AppEcho whose isOk is false becomes AppExp with the echo's code and msg; e.g.
				// code 401 throws an AppExp whose isTokenExpired is true. A JSON null result
				// throws ERROR_UNKNOWN.
				if (result instanceof AppEcho) {
					AppEcho echo = (AppEcho) result;
					if (!echo.isOk()) {
						throw new AppExp(echo.code(), echo.msg());
					}
				} else if (result == null) {
					throw new AppExp(AppExp.ERROR_UNKNOWN, "UNKNOWN ERROR");
				}
			} finally {
				Logger.e(TAG, "My convert-close");
				value.close();
			}
			return result;
		}

	}
}
