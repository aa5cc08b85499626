/*
 * Generic Weex page host: it loads whatever script url the launching intent carries, wires a title
 * bar whose close, back and right buttons talk to the page, and routes the hardware back key
 * through the same back logic. When the page has turned on the close button through the base
 * class, back is handed to the page as a performBack event instead of finishing.
 */
package com.alvovik.account.weex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvovik.account.R;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.view.PinkWXInputView;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.taobao.weex.WXSDKInstance;

public class PinkWXActivity extends PinkWXBaseActivity implements View.OnClickListener {
	private FrameLayout container;

	public static void startActivity(Context context, String url) {
		Intent intent = new Intent(context, PinkWXActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.weex_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		url = getIntent().getStringExtra("url");
		super.onCreate(savedInstanceState);
		initView();
		loadWeex();
	}

	@Override
	public BarConfig.PageStyle pageScreenType() {
		return BarConfig.PageStyle.UNNORMAL;
	}

	@Override
	public int getThemeTitlerColor() {
		return 0;
	}

	@Override
	public void initView() {
		container = (FrameLayout) findViewById(R.id.mContainer);
		topBarView = findViewById(R.id.top_bar);
		titleBarBuilder = new TitleBarBuilder(this);
		titleBarBuilder.hideLine();
		titleBarBuilder.setLeftImageClick(this);
		titleBarBuilder.setRightImageClick(this);
		titleBarBuilder.setCloseImgClick(this);
		inputView = (PinkWXInputView) findViewById(R.id.inputView);
		// This uses mWXSDKInstance, which exists only after super.onCreate, so initView must run
		// after it.
		inputView.setmWXSDKInstance(mWXSDKInstance);
	}

	@Override
	public void onViewCreated(WXSDKInstance instance, View view) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
	}

	@Override
	public void onException(WXSDKInstance instance, String errCode, String msg) {
	}

	@Override
	public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
	}

	@Override
	public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.closeImg:
				finish();
				break;
			case R.id.title_left:
				handleBack();
				break;
			case R.id.title_right:
				// The right button sends no data; the page receives only the performAction event
				// name.
				mWXSDKInstance.fireGlobalEventCallback("performAction", null);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			// Back is always consumed here, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void handleBack() {
		// closeFlag is set by configCloseButton; while it is true only the close button finishes
		// directly.
		if (closeFlag) {
			mWXSDKInstance.fireGlobalEventCallback("performBack", null);
		} else {
			finish();
		}
	}
}
