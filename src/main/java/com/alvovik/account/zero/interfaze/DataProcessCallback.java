/*
 * Callback that receives processed data of type T or an AppExp failure.
 */
package com.alvovik.account.zero.interfaze;

import com.alvovik.account.zero.net.AppExp;

public interface DataProcessCallback<T> {
	void onProcessed(T data);
	void onFailed(AppExp exp);
}
