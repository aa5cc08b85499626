/*
 * Outcome of a call as handed to response handlers: the raw body text, a parsed object, options
 * carried over from the request, and a flag for whether the data came from cache. The constructor
 * is private, so instances come only from the Builder. Unlike HttpRequest, result, object and
 * successMessage have setters, so a handler can replace them after the response is built.
 */
package com.alvovik.account.base.net.net;

public class HttpResponse {
	private HttpResponse(Builder builder){
		this.cache = builder.cache;
		this.mode = builder.mode;
		this.object = builder.object;
		this.result = builder.result;
		this.key = builder.key;
		this.ex_object = builder.ex_object;
		this.hint_error = builder.hint_error;
		this.successMessage = builder.successMessage;
	}
	
	private int mode = 0;
	/**
	 * A boolean here, while HttpRequest uses an int cache mode. The Builder default is true, so a
	 * response is flagged as cached unless cache(false) is called.
	 */
	private boolean cache;
	private String result;
	private String key;
	/**
	 * The parsed result, typed only as Object. Callers cast it themselves, as RequestClient does
	 * to PingOrderNode or ResultCode.
	 */
	private Object object;
	private Object ex_object;
	/**
	 * This initializer is always overwritten by the constructor with the Builder's value, which
	 * also defaults to true.
	 */
	private boolean hint_error = true;
	private String successMessage;
	
	public boolean isCache() {
		return cache;
	}
	public int getMode() {
		return mode;
	}

	public String getResult() {
		return result;
	}
	
	public void setResult(String result) {
		this.result = result;
	}
	
	public String getKey() {
		return key;
	}
	
	public Object getObject() {
		return object;
	}
	
	public void setObject(Object object) {
		this.object = object;
	}
	
	public Object getEx_object() {
		return ex_object;
	}
	public boolean isHint_error() {
		return hint_error;
	}
	
	public String getSuccessMessage() {
		return successMessage;
	}
	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}

	public static class Builder{
		private int mode = 0;
		/**
		 * Defaults to an empty string, so getResult is non-null unless result(null) is passed.
		 */
		private String result = "";
		private Object object = null;
		private String key = "";
		private boolean cache = true;
		private Object ex_object = null;
		private boolean hint_error = true;
		private String successMessage = "";//成功提示信息

		public Builder cache(boolean cache){
			this.cache = cache;
			return this;
		}
		public Builder mode(int mode){
			this.mode = mode;
			return this;
		}
		public Builder result(String result){
			this.result = result;
			return this;
		}
		public Builder key(String key){
			this.key = key;
			return this;
		}
		public Builder object(Object object){
			this.object = object;
			return this;
		}
		
		public Builder ex_object(Object ex_object){
			this.ex_object = ex_object;
			return this;
		}
		
		public Builder hint_error(boolean hint_error){
			this.hint_error = hint_error;
			return this;
		}
		
		public Builder successMessage(String successMessage){
			this.successMessage = successMessage;
			return this;
		}
		
		public HttpResponse build(){
			return new HttpResponse(this);
		}
	}
}
