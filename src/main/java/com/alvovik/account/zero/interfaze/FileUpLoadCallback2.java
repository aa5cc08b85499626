/*
 * Receives upload URLs in an int-keyed SparseArray, or the Throwable that failed.
 */
package com.alvovik.account.zero.interfaze;

import android.util.SparseArray;

public interface FileUpLoadCallback2 {
	void onSuccess(SparseArray<String> urls);

	void onFailed(Throwable t);
}
