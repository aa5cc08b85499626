/*
 * Immutable description of one outgoing call: an OkHttp Request plus options that travel with it
 * to the response side. The constructor is private, so instances come only from the nested
 * Builder. The Builder holds the defaults, and build copies every field once, so changing the
 * builder later does not alter a request already built.
 */
package com.alvovik.account.base.net.net;

import okhttp3.Request;

public class HttpRequest {
	private HttpRequest(Builder builder){
		this.request = builder.request;
		this.mode = builder.mode;
		this.cache = builder.cache;
		this.key = builder.key;
		this.hint_error = builder.hint_error;
		this.ex_object = builder.ex_object;
		this.successMessage = builder.successMessage;
	}
	
	/**
	 * Values for mode; the meaning of each is decided by whatever code reads getMode.
	 */
	public final static int MODE_UP = 0;
	public final static int MODE_BOTTOM = 1;
	
	/**
	 * Values for cache. Because the Builder's cache int defaults to 0, NORMAL is what a request
	 * gets when cache is never set.
	 */
	public final static int NORMAL = 0;
	public final static int ONLY_CACHE = 1;
	public final static int ONLY_NET = 2;
	
	private int mode = 0;
	private Request request;
	private boolean hint_error = true;//默认提示错误信息
	private int cache;//缓存
	/**
	 * Free-form identifier; the Builder defaults it to an empty string, not null.
	 */
	private String key;
	/**
	 * Extra object carried along untouched, for the caller's own use.
	 */
	private Object ex_object;
	private String successMessage;
	
	public Request getRequest() {
		return request;
	}
	public int getMode() {
		return mode;
	}
	
	public int getCache() {
		return cache;
	}
	public String getKey() {
		return key;
	}
	
	public boolean isHint_error() {
		return hint_error;
	}
	public Object getEx_object() {
		return ex_object;
	}
	
	public String getSuccessMessage() {
		return successMessage;
	}

	public static class Builder{
		private int mode = 0;
		/**
		 * Starts as null, and build does not check it, so a built request can hold no Request at
		 * all.
		 */
		private Request request = null;//请求类对象
		private int cache;
		private String key = "";
		private Object ex_object = null;
		private boolean hint_error = true;//默认提示错误信息
		private String successMessage = "";//成功提示信息
		
		public Builder request(Request request){
			this.request = request;
			return this;
		}
		
		public Builder mode(int mode){
			this.mode = mode;
			return this;
		}
		
		public Builder cache(int cache){
			this.cache = cache;
			return this;
		}
		
		public Builder key(String key){
			this.key = key;
			return this;
		}
		
		public Builder hint_error(boolean hint_error){
			this.hint_error = hint_error;
			return this;
		}
		public Builder ex_object(Object ex_object){
			this.ex_object = ex_object;
			return this;
		}
		
		public Builder successMessage(String successMessage){
			this.successMessage = successMessage;
			return this;
		}
		
		
		
		/**
		 * Each call makes a new HttpRequest from the builder's current values, so one builder can
		 * produce several requests.
		 */
		public HttpRequest build(){
			return new HttpRequest(this);
		}
	}
}
