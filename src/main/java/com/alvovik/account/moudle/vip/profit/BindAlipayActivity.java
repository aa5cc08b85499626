/*
 * Screen for binding a withdrawal alipay account, or changing it when started with the "reset"
 * extra. onCreate reads that flag, builds the title bar (which prefills the fields in reset mode),
 * then shows the bound phone from the user's auth data. The get-code button asks for a
 * verification code and starts a countdown on the button. The bind button checks the three inputs,
 * submits them through BindNode.setBind, then reloads the user info and returns it to the caller.
 * The countdown is the only state kept across taps and is cancelled in onDestroy.
 */
package com.alvovik.account.moudle.vip.profit;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.BindThirdNode;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.vip.profit.node.BindNode;
import com.alvovik.account.moudle.vip.profit.node.CodeNode;
import com.alvovik.account.moudle.vip.profit.view.TimeCount;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.alvovik.account.widget.toast.ToastPanel;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 绑定支付宝的界面
 */
public class BindAlipayActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.top_bar)
	RelativeLayout top_bar;
	@BindView(R.id.tvgetcode)
	TextView tvgetcode;
	@BindView(R.id.relaname)
	EditText relaname;
	@BindView(R.id.alipayName)
	EditText alipayName;
	@BindView(R.id.bindPhone)
	TextView bindPhone;
	@BindView(R.id.code)
	EditText code;
	@BindView(R.id.tvbind)
	TextView tvbind;
	private List<BindThirdNode> authDataList;
	private TimeCount timeCount;
	private TitleBarBuilder titleBarBuilder;
	private String username;
	private boolean isReset = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		// Must be read before initTitleBar, which uses it to choose the title, the button text and
		// whether to prefill.
		isReset = getIntent().getBooleanExtra("reset", false);
		initTitleBar();
		initData();
		updateViewData();
	}

	@Override
	public void updateViewData() {
		super.updateViewData();
	}

	@Override
	public void initData() {
		super.initData();
		// Numeric keypad with the decimal flag, so the code field accepts digits and a decimal
		// point.
		code.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// The list can be null or empty; then no phone is shown and username stays null.
		authDataList = PeopleNodeManager.getInstance().getUserNode().getAuth_data_list();
		if (null == authDataList || authDataList.size() == 0) {
			return;
		}
		// Only the first entry with type 5 is used, and its username goes through CodeNode.getXP
		// before it is displayed.
		for (BindThirdNode node : authDataList) {
			if (node.getType() == 5) {
				username = node.getUsername();
				bindPhone.setText(CodeNode.getXP(username));
				break;
			}
		}

	}


	@Override
	protected int getLayoutResId() {
		return R.layout.activity_bindalpay_page;
	}

	@Override
	public int getThemeTitlerColor() {
		return 0;
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		titleBarBuilder = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL)
				.setCustomBg(R.color.white)
				.setTitle(R.string.bindalipad)
				.setLeftImage(R.drawable.top_bar_back)
				.setTitleColor(R.color.color2)
				.setRightTextColor(R.color.color3);
		// Fields are prefilled only when the stored alipay value is non-blank after trimming, but
		// the title and button text switch in reset mode either way.
		if (isReset) {
			MallUserNode node = MallUserNode.getMallUserLocalInfo(this);
			if (node != null && node.result != null && node.result.withdraw != null && node.result.withdraw.alipay != null && !TextUtils.isEmpty(node.result.withdraw.alipay.trim())) {
				relaname.setText(node.result.withdraw.alipay_realname);
				alipayName.setText(node.result.withdraw.alipay);
			}
			titleBarBuilder.setTitle(R.string.fixalipad);
			tvbind.setText(getResources().getString(R.string.lijifix));
		}


	}

	@Override
	protected void onDestroy() {
		// timeCount is created on the first code request, so it is null if the user never asked
		// for a code.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

	@Override
	public BarConfig.PageStyle pageScreenType() {
		return BarConfig.PageStyle.UNNORMAL;
	}

	/**
	 * Empty; the two buttons send their clicks to onViewClicked through the generated binding
	 * instead.
	 */
	@Override
	public void onClick(View v) {

	}

	@OnClick({R.id.tvgetcode, R.id.tvbind})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tvgetcode:
				// When offline, no request is sent and the countdown is not started.
				if (!NetUtils.isConnected(this)) {
					ToastUtil.makeToast(this, R.string.net_error);
					return;
				}
				CodeNode.getCode(this, new BNode.Transit<CodeNode>(this) {
					@Override
					public void onBorn(CodeNode node, int reason, String msg) {
						ToastUtil.makeToast(BindAlipayActivity.this, msg);
					}

					@Override
					public void onSucccess(CodeNode node, int code, String msg) {
						ToastUtil.makeToast(BindAlipayActivity.this, msg);
					}
				});
				// One TimeCount, built with 60000, 1000 and the button, is reused and restarted on
				// each tap; it starts as soon as the request is sent, not when its result arrives,
				// so it runs even if the request fails.
				if (timeCount == null) {
					timeCount = new TimeCount(60000, 1000, tvgetcode);
				}
				timeCount.start();
				break;
			case R.id.tvbind:
				String name = relaname.getText().toString();
				String pid = alipayName.getText().toString();
				String codestr = code.getText().toString();
				// Checked in order name, account, code; only the first empty one is reported. Text
				// is not trimmed, so a field holding only spaces passes.
				if (TextUtils.isEmpty(name)) {
					ToastPanel.showMessage(this, getResources().getString(R.string.inputname));
				} else if (TextUtils.isEmpty(pid)) {
					ToastPanel.showMessage(this, getResources().getString(R.string.inputalipad));
				} else if (TextUtils.isEmpty(codestr)) {
					ToastPanel.showMessage(this, getResources().getString(R.string.inputcode));
				} else {
					bindAlipay(name, pid, codestr);
				}
				break;
		}
	}

	/**
	 * Bind first, then reload the user info. The caller gets result BINGRESULTCODE with "str1"
	 * holding the refreshed, trimmed alipay value. If either call fails, a toast shows and the
	 * page stays open.
	 */
	private void bindAlipay(String name, String pid, String codestr) {
		BindNode.setBind(name, pid, codestr, this, new BNode.Transit<BindNode>(this) {
			@Override
			public void onBorn(BindNode node, int code, String msg) {
				ToastUtil.makeToast(BindAlipayActivity.this, msg);
			}

			@Override
			public void onSucccess(BindNode node, int code, String msg) {
				// The value handed back comes from this reload, not from the typed pid, so the
				// caller sees what the refreshed user info holds.
				MallUserNode.getMallUserLocalInfo(getContext(), new BNode.Transit<MallUserNode>(getContext()) {
					@Override
					public void onBorn(MallUserNode node, int reason, String msg) {
						ToastUtil.makeToast(getContext(), msg);
					}

					@Override
					public void onSucccess(MallUserNode node, int code, String msg) {

						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("str1", "" + node.result.withdraw.alipay.trim());
						intent.putExtras(bundle);
						BindAlipayActivity.this.setResult(PutForwardActivity.BINGRESULTCODE, intent);
						BindAlipayActivity.this.finish();
					}
				});

			}
		});
	}
}
