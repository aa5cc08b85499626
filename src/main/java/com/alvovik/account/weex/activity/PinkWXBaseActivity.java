/*
 * Base for Weex page hosts: it creates one WXSDKInstance per activity, registers itself as the
 * render listener, loads the subclass-set url through WeexManager, and forwards resume, pause,
 * stop and destroy to the instance. It also offers methods that configure the title bar, the
 * bottom input box and the result returned on finish. The title bar methods return early while
 * titleBarBuilder is null, and the input methods skip their view work while inputView is null.
 * shadowFlag picks dark or white icon variants, and closeFlag changes back handling in subclasses.
 */
package com.alvovik.account.weex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.util.ColorUtil;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.view.PinkWXInputView;
import com.alvovik.account.weex.manager.WeexManager;
import com.alvovik.account.widget.tbs.TBJsBridge;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

import org.json.JSONObject;

public abstract class PinkWXBaseActivity extends BaseActivity implements IWXRenderListener {
	protected WXSDKInstance mWXSDKInstance;
	/**
	 * Must be assigned by the subclass before loadWeex runs; getRequestURL returns it.
	 */
	protected String url;
	protected View topBarView;
	protected PinkWXInputView inputView;
	protected TitleBarBuilder titleBarBuilder;
	protected JSCallback callback;
	/**
	 * Stored by setCallbackResultMap and turned into the activity result in finish.
	 */
	protected Map callbackMap;
	/**
	 * True after configCloseButton(true); subclasses read it to send back presses to the page.
	 */
	protected boolean closeFlag;
	/**
	 * When true, dark icon and text variants are used; when false, white ones.
	 */
	protected boolean shadowFlag;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses rely on this instance existing before they call initView or loadWeex.
		mWXSDKInstance = new WXSDKInstance(this);
		mWXSDKInstance.registerRenderListener(this);
	}

	public void loadWeex() {
		WeexManager.getWeexManager(this).loadWeexNetWork(url, mWXSDKInstance);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWXSDKInstance != null) {
			mWXSDKInstance.onActivityResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mWXSDKInstance != null) {
			mWXSDKInstance.onActivityPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mWXSDKInstance != null) {
			mWXSDKInstance.onActivityStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWXSDKInstance != null) {
			mWXSDKInstance.onActivityDestroy();
		}
	}

	public String getRequestURL(){
		return url;
	}

	public void setCallback(JSCallback callback){
		this.callback = callback;
	}

	public void setCallbackResultMap(Map callbackResult){
		this.callbackMap = callbackResult ;
	}

	public void goBack(Map result) {
		// The result argument is not read; the caller receives whatever setCallbackResultMap
		// stored, via finish.
		finish();
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		// RESULT_CODE_JSDATA with a "result" JSON string is sent only when a callback map was set.
		// Otherwise no result is set and the caller sees RESULT_CANCELED.
		if(callbackMap != null) {
			intent.putExtra("result", new JSONObject(callbackMap).toString());
			setResult(TBJsBridge.RESULT_CODE_JSDATA , intent);
		}
		super.finish();
	}

	public void configButtonShadow(boolean flag) {
		if (titleBarBuilder == null) {
			return;
		}
		if (topBarView != null) {
			topBarView.setVisibility(View.VISIBLE);
		}
		// Only the close and back icons are redrawn here, by reapplying the current closeFlag; the
		// right action icon takes the new flag the next time configActionButton runs.
		this.shadowFlag = flag;
		configCloseButton(closeFlag);
	}

	public void configActionButton(String actionName) {
		if (titleBarBuilder == null) {
			return;
		}
		if (topBarView != null) {
			topBarView.setVisibility(View.VISIBLE);
		}
		// The top bar is made visible even when no action name is given.
		if (TextUtils.isEmpty(actionName)) {
			return;
		}
		if ("save".equals(actionName)) {
			titleBarBuilder.setModel(TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE);
			titleBarBuilder.setRightImage(shadowFlag ? R.drawable.top_bar_right_black : R.drawable.top_bar_right_white);
		} else if ("share".equals(actionName)) {
			titleBarBuilder.setModel(TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE);
			titleBarBuilder.setRightImage(shadowFlag ? R.drawable.top_bar_share_black : R.drawable.top_bar_share_white);
		} else if ("more".equals(actionName)) {
			titleBarBuilder.setModel(TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE);
			titleBarBuilder.setRightImage(shadowFlag ? R.drawable.top_bar_more_black : R.drawable.top_bar_more_white);
		} else if ("delete".equals(actionName)) {
			titleBarBuilder.setModel(TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE);
			titleBarBuilder.setRightImage(shadowFlag ? R.drawable.top_bar_delete : R.drawable.top_bar_delete_white);
		} else if ("publish".equals(actionName)) {
			titleBarBuilder.setModel(TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE);
			titleBarBuilder.setRightImage(shadowFlag ? R.drawable.top_bar_publish_black : R.drawable.top_bar_publish_white);
		} else {
			// Any other name is shown as text: "Done" with shadowFlag false becomes white text
			// reading Done, while "share" with shadowFlag false picks top_bar_share_white.
			titleBarBuilder.setModel(TitleBarBuilder.TitleBar_Model.RIGHT_TEXT);
			titleBarBuilder.setRightText(actionName);
			titleBarBuilder.setRightTextColor(shadowFlag ? R.color.color2 : R.color.white);
		}
	}

	public void configCloseButton(boolean flag) {
		if (titleBarBuilder == null) {
			return;
		}
		if (topBarView != null) {
			topBarView.setVisibility(View.VISIBLE);
		}
		closeFlag = flag;
		// A false flag clears closeFlag but leaves a close image shown earlier in place; the back
		// icon is refreshed either way.
		if (flag) {
			titleBarBuilder.showCloseImg();
			titleBarBuilder.setCloseImage(shadowFlag ? R.drawable.top_bar_close : R.drawable.top_bar_close_white);
		}
		titleBarBuilder.setLeftImage(shadowFlag ? R.drawable.top_bar_back : R.drawable.top_bar_back_white);
	}

	public void configTopColor(String color) {
		if (titleBarBuilder == null) {
			return;
		}
		if (topBarView != null) {
			topBarView.setVisibility(View.VISIBLE);
		}
		try {
			// Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB; any exception from an
			// unparsable string lands in the catch and makes the bar transparent.
			int[] params = ColorUtil.getArgb(Color.parseColor(color));
			titleBarBuilder.setBg(Color.argb(params[0], params[1], params[2], params[3]));
		} catch (Exception e) {
			titleBarBuilder.backgroundTransparent();
		}
	}

	public void setTitle(String title) {
		if (titleBarBuilder == null) {
			return;
		}
		if (topBarView != null) {
			topBarView.setVisibility(View.VISIBLE);
		}
		// An empty title keeps whatever title was shown before.
		if (TextUtils.isEmpty(title)) {
			return;
		}
		titleBarBuilder.setTitle(title);
	}

	public void openBottomEditText(String placeHolder, String articleId, int operateType, boolean active) {
		if (inputView != null) {
			inputView.setVisibility(View.VISIBLE);
			inputView.configEditText(placeHolder, articleId, operateType);
			// With active false the box appears without raising the keyboard.
			if (active) {
				inputView.showKeyBoardView();
			}
		}
		LogUtil.d("PinkWXModule", "openBottomEditText");
	}

	public void hideBottomEditText() {
		// Both steps are skipped when the subclass has no input view, but the log line is still
		// written.
		if (inputView != null) {
			KeyBoardUtils.closeKeyboard(this, inputView);
			inputView.setVisibility(View.GONE);
		}
		LogUtil.d("PinkWXModule", "hideBottomEditText");
	}
}
