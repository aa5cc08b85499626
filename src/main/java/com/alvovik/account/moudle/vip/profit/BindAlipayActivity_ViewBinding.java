/*
 * Connects BindAlipayActivity's annotated fields to views in the given root and routes taps on
 * tvgetcode and tvbind to onViewClicked. The constructor fills every field at once; unbind nulls
 * them and detaches both click listeners, and can run only once.
 */
package com.alvovik.account.moudle.vip.profit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class BindAlipayActivity_ViewBinding implements Unbinder {
	private BindAlipayActivity target;

	private View tvgetcodeView;
	private View tvbindView;

	@UiThread
	public BindAlipayActivity_ViewBinding(BindAlipayActivity target) {
		// Uses the activity window's decor view as the root, so the content view must already be
		// set when this runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public BindAlipayActivity_ViewBinding(final BindAlipayActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is missing from the layout or the view has
		// another type, so layout and fields must stay in step.
		target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.tvgetcode, "field 'tvgetcode' and method 'onViewClicked'");
		target.tvgetcode = Utils.castView(view, R.id.tvgetcode, "field 'tvgetcode'", TextView.class);
		// The clickable views are kept here so unbind can remove their listeners after the
		// activity fields have been nulled.
		tvgetcodeView = view;
		// DebouncingOnClickListener drops a click that follows another too closely, which limits
		// repeated code requests or bind calls from fast taps.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		target.relaname = Utils.findRequiredViewAsType(source, R.id.relaname, "field 'relaname'", EditText.class);
		target.alipayName = Utils.findRequiredViewAsType(source, R.id.alipayName, "field 'alipayName'", EditText.class);
		target.bindPhone = Utils.findRequiredViewAsType(source, R.id.bindPhone, "field 'bindPhone'", TextView.class);
		target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
		view = Utils.findRequiredView(source, R.id.tvbind, "field 'tvbind' and method 'onViewClicked'");
		target.tvbind = Utils.castView(view, R.id.tvbind, "field 'tvbind'", TextView.class);
		tvbindView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		BindAlipayActivity target = this.target;
		// A second unbind throws, because target is cleared on the first call.
		if (target == null) throw new java.lang.IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.top_bar = null;
		target.tvgetcode = null;
		target.relaname = null;
		target.alipayName = null;
		target.bindPhone = null;
		target.code = null;
		target.tvbind = null;

		tvgetcodeView.setOnClickListener(null);
		tvgetcodeView = null;
		tvbindView.setOnClickListener(null);
		tvbindView = null;
	}
}
