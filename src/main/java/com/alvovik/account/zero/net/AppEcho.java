/*
 * Echo that counts CODE_SUCCESS and ERROR_CODE_NO_ADDR_JOIN as an OK reply.
 */
package com.alvovik.account.zero.net;

public class AppEcho<T> extends Echo<T> {
	public boolean isOk() {
		return code() == AppExp.CODE_SUCCESS || code() == AppExp.ERROR_CODE_NO_ADDR_JOIN;
	}
}
