/*
 * Dialog that shows an amount followed by "元". A tap on the root dismisses it. A tap on the image
 * logs an analytics event and, if a DismissListener is set, calls it with true and dismisses. The
 * dialog's gravity, padding and cancel flag are fixed by the overrides below, whatever the
 * arguments.
 */
package com.alvovik.account.moudle.vip.profit;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.base.load.BDialog;
import com.alvovik.account.util.UMAgentEvent;
import com.umeng.analytics.MobclickAgent;

public class InvateDialog extends BDialog {

	@BindView(R.id.root)
	RelativeLayout root;
	@BindView(R.id.ivimg)
	ImageView ivimg;
	private String money;
	private TextView moneyView;
	private DismissListener dismissListener;
	/**
	 * The amount is only stored here and is written into the view later in onCreate.
	 */
	public InvateDialog(Context context,String money) {
		super(context);
		this.money=money;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tixian_enquity);
		// Binding runs after setContentView, because root and ivimg are looked up in that layout.
		ButterKnife.bind(this);
		moneyView = findViewById(R.id.tvmoney);
		moneyView.setText(money+"元");
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ivimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event is logged on every image tap, even when no listener is set.
				MobclickAgent.onEvent(getContext(), UMAgentEvent.alipay_withdrowok_click);
				// Without a listener, an image tap neither notifies anyone nor closes the dialog.
				if(dismissListener != null) {
					dismissListener.conver(true);
					dismiss();
				}
			}
		});
		}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public View getRootView() {
		return root;
	}

	/**
	 * Returns true whatever cancelable is passed.
	 */
	@Override
	public boolean isCancelable(boolean cancelable) {
		return true;
	}

	/**
	 * The argument is ignored: the dialog is always centred, and both pad methods below return 0.
	 */
	@Override
	public int setGravity(int gravity) {
		return Gravity.CENTER;
	}

	@Override
	public int setPadWidth(float padWidth) {
		return 0;
	}

	@Override
	public int setPadHeight(float padHeight) {
		return 0;
	}

	public void setDismissListener(DismissListener listener){
		dismissListener=listener;
	}

	/**
	 * The dialog calls conver only once, from the image tap, and always passes true.
	 */
	public  interface DismissListener{

		void conver(boolean conver);

	}


}
