/*
 * Confirmation dialog with cancel and ok buttons: cancel only dismisses, while ok first calls the
 * listener set through setOnclick and then dismisses. The message text can be replaced through
 * resetContent after the dialog is created.
 */
package com.alvovik.account.moudle.vip.profit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseDialog;

public class BindPhoneDialog extends BaseDialog implements View.OnClickListener {
	private TextView cancelView;
	private TextView okView;
	private TextView contentView;
	private View.OnClickListener clickListener;

	public BindPhoneDialog(Activity ctx) {
		super(ctx);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adjustWidth();
	}


	/**
	 * Looks up the three views and attaches this dialog as their click listener; it runs from
	 * onCreate, so the fields are null before then.
	 */
	private void adjustWidth() {
		cancelView = findViewById(R.id.tvcancle);
		okView = findViewById(R.id.tvok);
		contentView = findViewById(R.id.content);
		cancelView.setOnClickListener(this);
		okView.setOnClickListener(this);
		setAnimalEnable(false);
	}

	@Override
	protected View getDataView() {
		return findViewById(R.id.root);
	}

	@Override
	protected View getEmptyView() {
		return null;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_bind_notice;
	}

	public void setOnclick(View.OnClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvcancle  :
				dismiss();
				break;
			case R.id.tvok :
				// The listener is optional and receives the ok view; the dialog is dismissed
				// whether or not one is set.
				if (null != clickListener) {
					clickListener.onClick(okView);
				}
				dismiss();
				break;
		}
	}

	/**
	 * A call made before onCreate does nothing, because contentView is still null and the text is
	 * not kept for later.
	 */
	public void resetContent(String content) {
		if (contentView != null) {
			contentView.setText(content);
		}
	}
}
