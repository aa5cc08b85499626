/*
 * Gson-mapped response envelope. Each field also accepts alternate JSON names, e.g. "status" fills
 * the code and "result" fills data.
 */
package com.alvovik.account.zero.net;

import com.google.gson.annotations.SerializedName;

public class Echo<T> {

	/**
	 * Stays ERROR_UNKNOWN when none of these names appear in the JSON.
	 */
	@SerializedName(value = "code", alternate = {"key", "status"})
	private int resultCode = AppExp.ERROR_UNKNOWN;

	private int statusCode;
	private String statusText;

	@SerializedName(value = "msg", alternate = {"info", "message"})
	private String message;

	@SerializedName(value  = "data", alternate = {"jsonObj", "result"})
	private T payload;

	public int statCode() {
		return statusCode;
	}

	public String stat() {
		return statusText;
	}

	public int code() {
		return resultCode;
	}

	public String msg() {
		return message;
	}

	public T data() {
		return payload;
	}
}
