/*
 * Application interceptor that checks business return codes in text responses. After the request
 * proceeds, a successful response with a textual subtype is read in full, its "code" and "msg"
 * fields are parsed, and the request host decides whether that code is accepted; a rejected code
 * is thrown as AppExp. Reading consumes the body, so an accepted response is rebuilt from the same
 * string. fixJson and isBoxedPrimitive reshape a JSON envelope so that fields other than code and
 * msg sit under "data".
 */
package com.alvovik.account.zero.net;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alvovik.account.zero.util.Logger;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiInterceptor implements Interceptor {

	private static final String TAG = "ApiInterceptor";

	@Override
	public Response intercept(@NonNull Chain chain) throws IOException {
		Response originResponse = chain.proceed(chain.request());
		// Only 2xx responses are inspected; other statuses, and bodies with no content type, are
		// returned untouched.
		if (originResponse.isSuccessful()) {
			Logger.e(TAG, ("intercept Response>>>" + originResponse.code()));
			ResponseBody body = originResponse.body();
			if (body == null) {
				return originResponse;
			}
			MediaType mediaType = body.contentType();
			if (mediaType == null) {
				return originResponse;
			}
			String subtype = mediaType.subtype();
			// Binary payloads are never buffered into memory here.
			if (isNotFileRequest(subtype)) {
				String bodyStr = body.string();

				// If the body is not valid JSON, code stays ERROR_UNKNOWN and msg holds the parser
				// message; valid JSON without "code" gives 0 from optInt.
				int code = AppExp.ERROR_UNKNOWN;
				String msg = null;
				try {
					JSONObject jsonObj = new JSONObject(bodyStr);
					code = jsonObj.optInt("code");
					msg = jsonObj.optString("msg");
				} catch (JSONException e) {//swallow ex
					Logger.w(TAG, "JSONException >>> " + e.getMessage());
					msg = e.getMessage();
				}

				// The host alone picks the rule: the Retrofit base URL host from NetManager
				// accepts CODE_SUCCESS or ERROR_CODE_NO_ADDR_JOIN, the ad settings host accepts
				// any code, and every other host fails. Example: {"code":512} from the base host
				// passes, while {"code":0} throws AppExp(0, "").
				String currHost = chain.request().url().host();
				boolean isMain = false;
				//主服务器返回码和其他业务服务器不一样；广告服务器不校验返回码
				if (currHost.equals(Uri.parse("http://api.bookkeeping.example/v3.0/").getHost())) {
					isMain = code == AppExp.CODE_SUCCESS || code == AppExp.ERROR_CODE_NO_ADDR_JOIN;
				} else if (currHost.equals(Uri.parse("http://api.adunion.example/unionad/sdk/settings").getHost())) {
					isMain = true;
				}

				if (!isMain) {
					Logger.w(TAG, "Server error >>> " + code);
					throw new AppExp(code, msg);
				}

				// body.string() already drained the original stream, so the cached text is wrapped
				// in a fresh body for the rest of the chain.
				MediaType mediaType1 = body.contentType();
				ResponseBody build =
						ResponseBody.create(mediaType1, bodyStr);
				return originResponse.newBuilder().body(build).build();
			}
		}
		return originResponse;
	}

	/**
	 * 是否非文件类请求
	 * @param subtype 请求头subtype后缀
	 * @return true 为不是文件，即可以打印文本
	 */
	public static boolean isNotFileRequest(String subtype) {
		// This is a substring match, so "vnd.api+json" counts as text and "octet-stream" does not;
		// a null subtype is treated as a file.
		return subtype != null &&  (subtype.contains("json") || subtype.contains("xml") || subtype.contains("plain") || subtype.contains("html"));
	}

	//fix server api
	/**
	 * 将 code、msg 之外的字段归入 data 字段，解析失败时返回原字符串
	 */
	private static String fixJson(String json) {
		// Any JSONException below leaves this original string as the result.
		String fixedJson = json;
		try {
			JSONObject jsonObj = new JSONObject(json);
			Logger.e(TAG, "jsonObj = " + jsonObj.toString());
			int length = jsonObj.length();
			// Objects with fewer than three keys are returned unchanged.
			if (length < 3) {
				return json;
			}
			// With exactly three keys, the first key other than code and msg is removed and put
			// back as data.
			if (length == 3) {
				//修复data字段
				String key = null;
				for (Iterator iterator = jsonObj.keys();iterator.hasNext();) {
					String k = (String) iterator.next();
					if ("code".equals(k) || "msg".equals(k)) {
						continue;
					}
					key = k;
					break;
				}

				if (key != null) {
					Object value = jsonObj.remove(key);
					Logger.e(TAG, "value = " + JSONObject.quote(value.toString()));
					// Objects and arrays keep their shape. A "data" object holding exactly one
					// entry whose value is an object or array is unwrapped to that inner value,
					// e.g. data {"list":[1]} becomes [1].
					boolean boxedPrimitive = isBoxedPrimitive(value.getClass());
					if (!boxedPrimitive && !(value instanceof String)) {
						if (key.equals("data")) {
							if (value instanceof JSONObject) {
								Logger.e(TAG, "data field !!!!!");
								JSONObject tmpJSON = (JSONObject) value;
								int tmpLength = tmpJSON.length();
								if (tmpLength == 1) {
									String tmpKey = null;
									for (Iterator realDataKeys = tmpJSON.keys(); realDataKeys.hasNext(); ) {
										String realDataKey = (String) realDataKeys.next();
										tmpKey = realDataKey;
										break;
									}
									Object realData = tmpJSON.get(tmpKey);
									if (realData instanceof JSONArray
											||
											realData instanceof JSONObject) {
										value = realData;
									}
								}
							}
						}
					} else {
						//基本类型加上key后转成json对象
						Logger.e(TAG, "Primitive or String");
						// Scalars are quoted and wrapped under their own key, so "count":5 becomes
						// data {"count":"5"}.
						String tmpJson = "{\"" + key + "\":" + JSONObject.quote(value.toString()) + "}";
						JSONObject tmpJsonObject = new JSONObject(tmpJson);
						value = tmpJsonObject;
					}
					jsonObj.put("data", value);
				}
			} else  {
				// With more than three keys, every field except code and msg moves into a new data
				// object, with scalars again quoted; e.g. {"code":1,"msg":"","a":2,"b":[1]} gives
				// data {"a":"2","b":[1]}.
				StringBuilder sb = new StringBuilder();
				for (Iterator iterator = jsonObj.keys();iterator.hasNext();) {
					String key = (String) iterator.next();
					if ("code".equals(key) || "msg".equals(key)) {
						continue;
					}
					Object value = jsonObj.get(key);
					if (value != null) {
						String sep = (iterator.hasNext() ? "," : "");
						if (value instanceof String || isBoxedPrimitive(value.getClass())) {
							sb.append("\"").append(key).append("\":").append(JSONObject.quote(value.toString())).append(sep);
						} else {
							sb.append("\"").append(key).append("\":").append(value.toString()).append(sep);
						}
					}

					// Removing through the iterator drops each moved field from the top level;
					// code and msg are skipped before this point and stay.
					iterator.remove();
				}

				Logger.e("MainNewFragment", sb.toString());

				String tmpJsonStr = null;
				if (!TextUtils.isEmpty(sb.toString())) {
					tmpJsonStr = sb.toString();
				}
				if (tmpJsonStr != null) {
					tmpJsonStr = "{" + tmpJsonStr + "}";
				}
				jsonObj.put("data", new JSONObject(tmpJsonStr));
			}
			fixedJson = jsonObj.toString();
		} catch (JSONException e) {
			Logger.e(TAG, "JSONException >>> " + e.getMessage());
		}
		Logger.e(TAG, "fixedJson = " + fixedJson);
		return fixedJson;
	}

	/**
	 * Matches the exact class of the eight wrapper types, so other Number types such as BigDecimal
	 * return false.
	 */
	private static boolean isBoxedPrimitive(Class<?> type) {
		return type.equals(Boolean.class) || type.equals(Integer.class) ||
				type.equals(Character.class) || type.equals(Byte.class) ||
				type.equals(Short.class) || type.equals(Double.class) ||
				type.equals(Long.class) || type.equals(Float.class);
	}
}
