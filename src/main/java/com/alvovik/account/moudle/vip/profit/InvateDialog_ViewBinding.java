/*
 * Assigns InvateDialog's root and ivimg fields from the given view and clears them again in
 * unbind. No click listeners are set here, because the dialog attaches its own in onCreate.
 */
package com.alvovik.account.moudle.vip.profit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class InvateDialog_ViewBinding implements Unbinder {
	private InvateDialog target;

	@UiThread
	public InvateDialog_ViewBinding(InvateDialog target) {
		// Uses the dialog window's decor view, so the content view must be set before this runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public InvateDialog_ViewBinding(InvateDialog target, View source) {
		this.target = target;

		target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
		target.ivimg = Utils.findRequiredViewAsType(source, R.id.ivimg, "field 'ivimg'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		InvateDialog target = this.target;
		// A second unbind throws, because target is cleared on the first call.
		if (target == null) throw new java.lang.IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.root = null;
		target.ivimg = null;
	}
}
