/*
 * Generic wrapper for a server reply. It is either read from a JSONObject with errorNo, errorMsg,
 * resultData and serverTime fields, or created locally with only hint_error and an optional
 * message. hint_error has no setter, so it is fixed at construction and defaults to true.
 */
package com.alvovik.account.base.net.net;

import org.json.JSONObject;

public class ResponseNode {
	/**
	 * The JSON constructor never sets this, so replies parsed from JSON always report true.
	 */
	private boolean hint_error = true;
	private String errorNo;
	private String errorMsg;
	private Object resultData;
	private long serverTime;
	
	
	public ResponseNode(boolean hint_error) {
		super();
		this.hint_error = hint_error;
	}
	public ResponseNode(boolean hint_error, String errorMsg) {
		super();
		this.hint_error = hint_error;
		this.errorMsg = errorMsg;
	}
	/**
	 * A null object leaves every field at its default. Otherwise a missing string field becomes
	 * "", a missing serverTime becomes 0, and a missing resultData becomes null.
	 */
	public ResponseNode(JSONObject js) {
		if(js == null){
			return;
		}
		errorNo = js.optString("errorNo");
		errorMsg = js.optString("errorMsg");
		// Kept as whatever org.json holds for that key, such as a JSONObject, a JSONArray, a
		// String or a number. Callers have to check the type before casting.
		resultData = js.opt("resultData");
		serverTime = js.optLong("serverTime");
		js.optJSONObject("profitInfo");
	}
	
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public String getErrorNo() {
		return errorNo;
	}
	public void setErrorNo(String errorNo) {
		this.errorNo = errorNo;
	}
	public Object getResultData() {
		return resultData;
	}
	public void setResultData(Object resultData) {
		this.resultData = resultData;
	}
	public long getServerTime() {
		return serverTime;
	}
	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
	public boolean isHint_error() {
		return hint_error;
	}
	
}
