/*
 * Two responses to denied permissions: request them again for a request code, or ignore the
 * denial.
 */
package com.alvovik.account.zero.interfaze;

public interface OnPermissionActionListener {
	void onTryRequestPermissionsAgain(int requestCode,final String[] permissions);

	void onIgnoreDeniedPermission(int requestCode);
}
