/*
 * Hosts a remote Weex article page for a store item and feeds it the item's article data. onCreate
 * fixes the script url and article id, builds the presenter and view, starts the Weex load and
 * asks the presenter for the detail. The render callback and the detail callback can arrive in
 * either order, so each records its state and whichever comes second fires the injectArticle
 * event. A bus event arms a flag that makes the next restart show a bill dialog priced from the
 * same article JSON.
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
import com.alvovik.account.base.net.net.node.KomoiStoreDetailNode;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.dialog.KomoiStoreBillDialog;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.KomoiStoreDetailPresenter;
import com.alvovik.account.presenter.contract.KomoiStoreDetailContract;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.taobao.weex.WXSDKInstance;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KomoiStoreDetailActivity
		extends PinkWXBaseActivity implements
		KomoiStoreDetailContract.IKomoiStoreDetailView {
	private FrameLayout container;
	/**
	 * updateStoreDetail injects at once only when this is true; otherwise onRenderSuccess injects
	 * later using the stored articleMap.
	 */
	private boolean renderSucceeded;
	private Map articleMap;
	/**
	 * Armed by bus event 1076 in call and consumed by the next onRestart.
	 */
	private boolean billDialogPending = false;
	private KomoiStoreDetailPresenter presenter;
	private KomoiStoreDetailNode storeDetail;

	public static void startActivity(Context context, String articleId) {
		Intent intent = new Intent(context, KomoiStoreDetailActivity.class);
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
		this.url = ApiUtil.WEEX_API_URL + "article/app.weex.js";
		String articleId = intent.getStringExtra("article_id");
		if (TextUtils.isEmpty(articleId)) {
			// A missing string extra falls back to the int extra, so an id sent as an int still
			// works and an absent one becomes "0".
			articleId = intent.getIntExtra("article_id", 0) + "";
		}
		// super.onCreate creates mWXSDKInstance, so loadWeex and the detail request must follow
		// it; url is set first so it is ready when loadWeex reads it.
		super.onCreate(savedInstanceState);
		initPresenter();
		initView();
		loadWeex();
		presenter.getStoreDetail(articleId);
	}

	@Override
	public BarConfig.PageStyle pageScreenType() {
		return BarConfig.PageStyle.IMAGE_TRANS;
	}

	@Override
	public int getThemeTitlerColor() {
		return 0;
	}

	@Override
	public void initView() {
		container = (FrameLayout) findViewById(R.id.mContainer);
		container.setBackgroundColor(getResources().getColor(R.color.store_detail_bg));
	}

	@Override
	public void initPresenter() {
		presenter = new KomoiStoreDetailPresenter(this, this);
	}

	@Override
	public void onViewCreated(WXSDKInstance instance, View view) {
		// A view can have only one parent, so it is detached from any earlier one; addView would
		// otherwise throw IllegalStateException.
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
	public void updateStoreDetail(KomoiStoreDetailNode storeDetail) {
		this.storeDetail = storeDetail;
		articleMap = PinkJSON.parseObject(storeDetail.getData().getArticle(), Map.class);
		if (articleMap != null) {
			if (renderSucceeded) {
				mWXSDKInstance.fireGlobalEventCallback("injectArticle", articleMap);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (billDialogPending) {
			try {
				// optString below returns an empty string for a missing key; malformed JSON lands
				// in the catch and no dialog is shown.
				JSONObject jsonObject = new JSONObject(storeDetail.getData().getArticle());
				KomoiStoreBillDialog komoiStoreBillDialog = new KomoiStoreBillDialog(this);
				komoiStoreBillDialog.setMoney(jsonObject.optString("shop_price"), jsonObject.optString("title"));
				komoiStoreBillDialog.show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Cleared on every restart, so the dialog appears at most once per armed event.
		billDialogPending = false;
	}

	@Override
	public void call(RxBusEvent event) {
		super.call(event);
		if (event.getId() == 1076) {
			billDialogPending = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the share SDK so its share callbacks can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
