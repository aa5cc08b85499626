package com.alvovik.account.zero.net;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns a failure of a request into the AppExp that callbacks report.
 */
public class Expaser {

	public static AppExp parse(Throwable e) {
		if (e instanceof AppExp) {
			return (AppExp) e;
		}
		if (e instanceof HttpException) {
			return new AppExp(((HttpException) e).code(), "服务器错误");
		}
		if (e instanceof IOException) {
			return new AppExp(AppExp.ERROR_UNKNOWN, "网络连接失败");
		}
		return new AppExp(AppExp.ERROR_UNKNOWN, "未知错误");
	}
}
