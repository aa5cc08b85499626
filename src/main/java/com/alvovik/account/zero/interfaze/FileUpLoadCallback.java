/*
 * Receives uploaded file URLs as a list, or the Throwable that failed.
 */
package com.alvovik.account.zero.interfaze;

import java.util.List;

public interface FileUpLoadCallback {
	void onSuccess(List<String> urls);

	void onFailed(Throwable t);
}
