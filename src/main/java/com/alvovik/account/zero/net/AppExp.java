/*
 * Runtime exception carrying a numeric result code and a message, plus constants naming codes that
 * AppEcho and ApiInterceptor compare against.
 */
package com.alvovik.account.zero.net;

public class AppExp extends RuntimeException {
	public static final int CODE_SUCCESS = 1;
	public static final int CODE_SUCCESS_QB = 200;

	public static final int ERROR_UNKNOWN = -400;

	public static final int ERROR_CODE_NO_REGISTER = 100;// 未注册

	public static final int ERROR_CODE_TOKEN_EXPIRED_QB = 101;// token 过期
	public static final int ERROR_CODE_NO_DATA = 201;// 没数据
	public static final int ERROR_CODE_NO_ADDR_JOIN = 512;// 无住址、未加入小区
	public static final int ERROR_CODE_TOKEN_EXPIRED = 401;// token 过期
	public static final int ERROR_CODE_NOT_INS = 402;// VIP权限不足
	public static final int ERROR_CODE_NOT_BIND_HW = 403;// 停车机器人未绑定
	public static final int ERROR_CODE_NO_CAR = 404;// 未添加车辆
	public static final int ERROR_CODE_NO_ADDR = 405; // 无住址
	public static final int ERROR_CODE_FORBIDDEN = 1023;// 禁止访问

	private int errorCode;
	/**
	 * Stored apart from the superclass message, which the two-argument constructor also sets.
	 */
	private String message;

	/**
	 * Leaves the code at 0 and the message null.
	 */
	public AppExp() {}

	public AppExp(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
		this.message = message;
	}

	public int code() {
		return errorCode;
	}

	public String msg() {
		return message;
	}

	/**
	 * Only ERROR_CODE_TOKEN_EXPIRED counts; ERROR_CODE_TOKEN_EXPIRED_QB is not checked here.
	 */
	public boolean isTokenExpired() {
		return errorCode == ERROR_CODE_TOKEN_EXPIRED;
	}

}
