/*
 * Back-press callback for a loading dialog; its int type pairs with TYPE_PRE or TYPE_POST.
 */
package com.alvovik.account.zero.interfaze;

public interface OnLoadingDialogBackPressedListener {

	int TYPE_PRE = 0;
	int TYPE_POST = 1;

	void onDialogBackPressed(int type);
}
