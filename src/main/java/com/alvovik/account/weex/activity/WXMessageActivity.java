/*
 * Hosts the remote Weex message-detail page and supplies it with the message's article data. It
 * builds the script url, reads the message id, starts the Weex load and fetches the detail
 * straight from the HTTP client. The render and fetch callbacks meet through renderSucceeded and
 * articleMap, so injectArticle fires when both are ready, whichever finishes last. A keyboard
 * listener tells the page each time the soft keyboard closes.
 */
package com.alvovik.account.weex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.ApiBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.KomoiStoreDetailNode;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.keyboard.KeyboardChangeListener;
import com.alvovik.account.view.PinkWXInputView;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.taobao.weex.WXSDKInstance;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

public class WXMessageActivity extends PinkWXBaseActivity {
	private FrameLayout container;
	private String messageId;
	private boolean renderSucceeded;
	private Map articleMap;
	private KomoiStoreDetailNode storeDetail;

	public static void startActivity(Context context, String articleId) {
		Intent intent = new Intent(context, WXMessageActivity.class);
		intent.putExtra("article_id", articleId);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.weex_layout;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		//加载远程的接口
		this.url = ApiUtil.WEEX_API_URL + "messageDetail/app.weex.js";
		this.messageId = intent.getStringExtra("article_id");
		if (TextUtils.isEmpty(messageId)) {
			// A missing string extra falls back to the int extra, so an absent id becomes "0" and
			// the request still goes out with it.
			this.messageId = "" + intent.getIntExtra("article_id", 0);
		}
		// super.onCreate creates mWXSDKInstance, which initView, loadWeex and the keyboard
		// listener all use, so they follow it.
		super.onCreate(savedInstanceState);
		initPresenter();
		initView();
		loadWeex();
		requestMessageDetail();
		new KeyboardChangeListener(this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
			@Override
			public void onKeyboardChange(boolean isShow, int keyboardHeight) {
				// Every keyboard hide sends a cancel with an empty content list, whether or not
				// the input box was in use.
				if (!isShow) {
					Map<String, Object> callbackParams = new HashMap<String, Object>();
					callbackParams.put("content_list", "");
					callbackParams.put("action", "cancel");
					mWXSDKInstance.fireGlobalEventCallback("notifyInputBox", callbackParams);
				}
			}
		});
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
		inputView = (PinkWXInputView) findViewById(R.id.inputView);
		inputView.setmWXSDKInstance(mWXSDKInstance);
	}

	@Override
	public void onViewCreated(WXSDKInstance instance, View view) {
		// A view can have only one parent, so it is detached first; addView would otherwise throw
		// IllegalStateException.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
	}

	@Override
	public void onException(WXSDKInstance instance, String errCode, String msg) {
		LogUtil.d("PinkWXModule", "onException= errCode=" + errCode + "---msg=" + msg);
	}

	@Override
	public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
		// Recorded so that detail arriving later injects at once instead of waiting for a render
		// that has already happened.
		renderSucceeded = true;
		if (articleMap != null) {
			mWXSDKInstance.fireGlobalEventCallback("injectArticle", articleMap);
		}
	}

	@Override
	public void onRefreshSuccess(WXSDKInstance instance, int width,
			int height) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the share SDK so its callbacks can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private void requestMessageDetail() {
		HttpClient.getInstance().enqueue(ApiBuild.getWXMessageDetail(this.messageId), new BaseResponseHandler<KomoiStoreDetailNode>(this, KomoiStoreDetailNode.class) {
			@Override
			public void onSuccess(HttpResponse response) {
				// The base handler runs first; then a failed result or missing data returns early,
				// leaving articleMap null so nothing is injected.
				super.onSuccess(response);
				KomoiStoreDetailNode node = (KomoiStoreDetailNode) response.getObject();
				if (!node.isResult()) {
					return;
				}

				if (node.getData() == null) {
					return;
				}

				updateStoreDetail(node);
			}
		});
	}

	public void updateStoreDetail(KomoiStoreDetailNode storeDetail) {
		this.storeDetail = storeDetail;
		// A null parse result leaves articleMap null, so neither this method nor onRenderSuccess
		// fires the event.
		articleMap = PinkJSON.parseObject(storeDetail.getData().getArticle(), Map.class);
		if (articleMap != null) {
			if (renderSucceeded) {
				mWXSDKInstance.fireGlobalEventCallback("injectArticle", articleMap);
			}
		}
	}
}
