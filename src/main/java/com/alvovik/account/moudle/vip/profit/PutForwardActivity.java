/*
 * Lets the user withdraw from an income balance: on creation and on every resume it fetches the
 * balance over the network, shows it, and reads cached mall user info to decide whether an alipay
 * account is shown and whether the fill-all link is enabled. Pressing submit disables the button,
 * then looks for an auth entry of type 5 and a bound alipay account, offering bind dialogs and
 * screens when one is missing. The two needs*Check flags, cleared in onActivityResult, let those
 * checks be skipped after a bind screen reports success. The withdrawal itself first consults
 * cached launch config, then sends the typed amount, refreshes user info and finishes with
 * PUTFRESROED.
 */
package com.alvovik.account.moudle.vip.profit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;
import com.alvovik.account.activity.user.BindPhoneActivity;
import com.alvovik.account.base.net.net.node.BindThirdNode;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.vip.profit.node.InComeNode;
import com.alvovik.account.moudle.vip.profit.node.PutForwardNode;
import com.alvovik.account.moudle.vip.redpkg.NoticeDialog;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;
import com.alvovik.account.widget.toast.ToastPanel;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PutForwardActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.top_bar)
    RelativeLayout top_bar;
    @BindView(R.id.tvmoney)
    TextView tvmoney;
    @BindView(R.id.edittext)
    EditText edittext;
    @BindView(R.id.tvalipay)
    TextView tvalipay;
    @BindView(R.id.llbangding)
    LinearLayout llbangding;
    @BindView(R.id.submitt)
    Button submitt;
    @BindView(R.id.txall)
    TextView txall;
    @BindView(R.id.bindtv)
    TextView bindtv;
    @BindView(R.id.llnoalicon)
    LinearLayout llnoalicon;
    /**
     * PUTFROED is the request code intoInstance starts this screen with, PUTFRESROED is the result
     * code set with a "money" extra after a successful withdrawal, and BINGRESULTCODE is the
     * result onActivityResult expects from the bind alipay screen.
     */
    public static final int PUTFROED = 102;
    public static final int PUTFRESROED = 103;
    public static final int BINGRESULTCODE = 701;

    /**
     * Starts this screen for a result under PUTFROED, so the caller gets PUTFRESROED and the
     * withdrawn amount in its own onActivityResult.
     */
    public static void intoInstance(Activity activity, int activeBalance) {
        Intent intent = new Intent(activity, PutForwardActivity.class);
        activity.startActivityForResult(intent, PUTFROED);
    }

    /**
     * Raw active balance from the last income response. It is only shown after passing through
     * ArithUtil.divFloat with "100" and 2, both in the label and when txall fills the field.
     */
    private float balance = 0f;
    private MallUserNode userNode;
    /**
     * Request codes for the two bind screens; onActivityResult matches them to clear the matching
     * check flag.
     */
    private static final int BIND_ALIPAY_REQUEST_CODE = 700;

    private static final int BIND_PHONE_REQUEST_CODE = 900;
    
    /**
     * Passed as the "reset" extra to the bind alipay screen, and set to true when cached user info
     * has a withdraw alipay value.
     */
    private boolean hasAlipayAccount = false;
    /**
     * Both check flags start true and only onActivityResult clears them, so once a bind screen
     * reports success its check is skipped for the rest of this activity's life.
     */
    private boolean needsAlipayCheck = true;
    private boolean needsPhoneCheck = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initTitleBar, which attaches the text watcher to edittext.
        ButterKnife.bind(this);
        initTitleBar();
        initData();
    }

    @Override
    public void updateViewData() {
        // Cached user info is stored per user id; when nothing is cached, the method leaves every
        // view as it is.
        String body = SPUtils.getString(this, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        if (!TextUtils.isEmpty(body)) {
            userNode = PinkJSON.parseObject(body, MallUserNode.class);
            // The alipay value is trimmed and passed to MallUserNode.getXP before display. Without
            // a withdraw alipay value, the bind prompt is shown and txall is greyed and disabled,
            // so the amount cannot be auto-filled.
            if (userNode.result != null && userNode.result.withdraw != null && !TextUtils.isEmpty(userNode.result.withdraw.alipay)) {
                tvalipay.setText(MallUserNode.getXP(userNode.result.withdraw.alipay.trim()));
                bindtv.setVisibility(View.GONE);
                llnoalicon.setVisibility(View.VISIBLE);
                txall.setTextColor(getResources().getColor(R.color.cost_tv));
                txall.setClickable(true);
                txall.setEnabled(true);
                hasAlipayAccount = true;
            } else {
                bindtv.setVisibility(View.VISIBLE);
                llnoalicon.setVisibility(View.GONE);
                txall.setTextColor(getResources().getColor(R.color.color5_tv));
                txall.setClickable(false);
                txall.setEnabled(false);
            }
        }
    }

    /**
     * Fetches income over the network. On failure only resultInfo is toasted and the shown balance
     * stays as it was; on success it updates balance and the label, then calls updateViewData so
     * the alipay section is refreshed from cached user info each time.
     */
    public void getTaoBaoprofit() {
        InComeNode.getInCome(this, new BNode.Transit<InComeNode>(this) {
            @Override
            public void onBorn(InComeNode inComeNode, int resultCode, String resultInfo) {
                ToastUtil.makeToast(PutForwardActivity.this, resultInfo);
            }

            @Override
            public void onSucccess(InComeNode inComeNode, int resultCode, String resultInfo) {
                if (inComeNode != null && inComeNode.result != null) {
                    balance = inComeNode.result.balance.active;
                    tvmoney.setText("可提现余额" + getResources().getString(R.string.renminbi) + ArithUtil.divFloat("" + inComeNode.result.balance.active, "100", 2));
                    updateViewData();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Re-enables submit and fetches income again each time the screen comes to the front, for
        // example on return from a bind screen.
        super.onResume();
        submitt.setClickable(true);
        submitt.setEnabled(true);
        initData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initData() {
        getTaoBaoprofit();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Uses the RIGHT_TEXT model with this activity as the right-text listener, which routes
        // those clicks to onClick at the end of the class.
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT)
                .setCustomBg(R.color.white).setTitle(R.string.kemengtixian)
                .setLeftImage(R.drawable.top_bar_back)
                .setTitleColor(R.color.color2)
                .setRightTextColor(R.color.color3)
                .setRightTextClick(this);

        // Keep at most two digits after the decimal point
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No dot, or a dot at index 0, returns early, so only text with digits before the
                // dot is trimmed. For "12.345", posDot is 2 and 6 - 2 - 1 = 3 > 2, so index 5 is
                // deleted, leaving "12.34". The delete edits s and fires this watcher again, which
                // keeps trimming pasted text until two decimals remain.
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot <= 0) {
                    return;
                }
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
    }

    @OnClick({R.id.llbangding, R.id.submitt, R.id.txall})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llbangding:
                // Once the bind alipay screen has returned BINGRESULTCODE, the auth list is not
                // consulted and the bind screen opens directly.
                if (!needsAlipayCheck) {
                    Intent intent = new Intent(this, BindAlipayActivity.class);
                    intent.putExtra("reset", hasAlipayAccount);
                    startActivityForResult(intent, BIND_ALIPAY_REQUEST_CODE);
                } else {
                    // Otherwise an auth entry whose getType() is 5 is required; a null or empty
                    // list, or one without that type, shows the bind phone dialog instead.
                    List<BindThirdNode> data = PeopleNodeManager.getInstance().getUserNode().getAuth_data_list();
                    if (data != null && data.size() != 0) {
                        boolean bind = false;
                        for (BindThirdNode node : data) {
                            if (5 == node.getType()) {
                                bind = true;
                            }
                        }
                        if (!bind) {
                            showBindPhoneDialog();
                        } else {
                            Intent intent = new Intent(this, BindAlipayActivity.class);
                            intent.putExtra("reset", hasAlipayAccount);
                            startActivityForResult(intent, BIND_ALIPAY_REQUEST_CODE);
                        }
                    } else {
                        showBindPhoneDialog();
                    }
                }
                break;
            case R.id.txall:
                // Fills the field with the balance run through ArithUtil.divFloat with "100" and
                // 2; the text watcher then applies to this text as well.
                edittext.setText(ArithUtil.divFloat(balance + "", "100", 2) + "");
                break;
            case R.id.submitt:
                // Submit is disabled to stop double submission. It is enabled again in onResume,
                // onActivityResult, the bind dialogs, the launch config checks, the not_withdraw
                // branch and both network callbacks.
                submitt.setClickable(false);
                submitt.setEnabled(false);
                // While needsPhoneCheck is set, the same type-5 auth check as for llbangding runs.
                // When it passes, the method returns after checkAlipayBindingAndWithdraw, so the
                // money_put_click event is logged only when the bind phone dialog was shown or the
                // phone check was already cleared.
                if (needsPhoneCheck) {
                    List<BindThirdNode> data = PeopleNodeManager.getInstance().getUserNode().getAuth_data_list();
                    if (data == null || data.size() == 0) {
                        showBindPhoneDialog();
                    } else {
                        boolean bind = false;
                        for (BindThirdNode node : data) {
                            if (5 == node.getType()) {
                                bind = true;
                            }
                        }
                        if (!bind) {
                            showBindPhoneDialog();
                        } else {
                            checkAlipayBindingAndWithdraw();
                            return;
                        }
                    }
                } else {
                    checkAlipayBindingAndWithdraw();
                }
                MobclickAgent.onEvent(this, "money_put_click");
                break;
        }
    }

    private void checkAlipayBindingAndWithdraw() {
        // The check uses MallUserNode.getisBindAlipay rather than hasAlipayAccount, and is skipped
        // once needsAlipayCheck is cleared. When nothing is bound, the bind alipay dialog
        // re-enables submit and no request is sent.
        if (needsAlipayCheck) {
            boolean isBindAlipay = MallUserNode.getisBindAlipay(this);
            if (!isBindAlipay) {
                showBindAlipayDialog();
                return;
            }
        }
        
        doWithdraw();
    }

    private void doWithdraw() {
                    // Cached launch config gates the withdrawal: if it is missing or does not
                    // parse, submit is re-enabled and the method returns with no message.
                    String body = SPUtils.getString(this, "launch", "launch", "");
                    if (TextUtils.isEmpty(body)) {
                        submitt.setClickable(true);
                        submitt.setEnabled(true);
                        return;
                    }
                    LaunchNode mLaunchNode = PinkJSON.parseObject(body, LaunchNode.class);
                    if (mLaunchNode == null) {
                        submitt.setClickable(true);
                        submitt.setEnabled(true);
                        return;
                    }
                    // When the config's not_withdraw is 1, no request is made; a notice dialog is
                    // shown instead, and its button dismisses it and opens a web page.
                    if (mLaunchNode.getVersion().not_withdraw == 1) {
            submitt.setClickable(true);
            submitt.setEnabled(true);
            final NoticeDialog noticeDialog =  new NoticeDialog(PutForwardActivity.this);
                        noticeDialog.setOnclick(new NoticeDialog.OnClickListener() {
                            @Override
                            public void click() {
                                noticeDialog.dismiss();
                                TBSWebviewActivity.startActivity(PutForwardActivity.this,
                                        "示例优选下载",
                                        "https://a.app.qq.com/o/simple.jsp?pkgname=net.kmjx.kmkj");
                            }
                        });
                        noticeDialog.show();
                        // Content and title are set after show(), on the dialog that is already
                        // visible.
                        noticeDialog.setContent("请前往示例优选提现");
                        noticeDialog.setTitleView("提现警示");
                        return;
                    }
                    // The amount is sent as typed, after trimming and removing inner spaces, and
                    // the server's resultInfo is toasted in both callbacks.
                    final String amount  = edittext.getText().toString().trim().replace(" ","");
                    PutForwardNode.putmOney(PutForwardActivity.this, amount, new BNode.Transit<PutForwardNode>(PutForwardActivity.this) {
                        @Override
                        public void onBorn(PutForwardNode born, int resultCode, String resultInfo) {
                            submitt.setClickable(true);
                            submitt.setEnabled(true);
                            ToastPanel.showMessage(PutForwardActivity.this, resultInfo);
                        }

                        @Override
                        public void onSucccess(PutForwardNode data, int resultCode, String resultInfo) {
                            submitt.setClickable(true);
                            submitt.setEnabled(true);
                            ToastPanel.showMessage(PutForwardActivity.this, resultInfo);
                            // After a successful withdrawal the mall user info is refreshed before
                            // leaving. If that refresh fails, a toast is shown and the screen
                            // still leaves with the result.
                            MallUserNode.getMallUserLocalInfo(PutForwardActivity.this, new BNode.Transit<MallUserNode>(PutForwardActivity.this) {
                                @Override
                                public void onBorn(MallUserNode born, int resultCode, String resultInfo) {
                                    ToastPanel.showMessage(PutForwardActivity.this, resultInfo);
                                    onSucccess(born, resultCode, resultInfo);
                                }

                                @Override
                                public void onSucccess(MallUserNode data, int resultCode, String resultInfo) {
                                    // amount is the captured final string, so SuccessActivity and
                                    // the "money" extra receive exactly what was sent.
                                    SuccessActivity.intoInstance(PutForwardActivity.this, amount);
                                    Intent intent = new Intent();
                                    intent.putExtra("money", amount);
                                    // The result is set before finish so a caller that used
                                    // intoInstance receives PUTFRESROED.
                                    PutForwardActivity.this.setResult(PUTFRESROED, intent);
                                    PutForwardActivity.this.finish();
                                }
                            });
                        }
                    });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Submit is re-enabled whenever any started screen returns, whatever its result. Only the
        // bind alipay screen returning BINGRESULTCODE and the bind phone screen returning
        // RESULT_OK clear their check flags.
        submitt.setClickable(true);
        submitt.setEnabled(true);
        if (requestCode == BIND_ALIPAY_REQUEST_CODE && resultCode == BINGRESULTCODE) {
            needsAlipayCheck = false;
        }

        if (requestCode == BIND_PHONE_REQUEST_CODE &&  resultCode == RESULT_OK) {
            needsPhoneCheck = false;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_putforward_page;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    private void showBindPhoneDialog() {
        // Re-enables submit before showing, since the dialog ends this submit attempt. Its button
        // opens the bind phone screen with "start_type" false under BIND_PHONE_REQUEST_CODE, and a
        // RESULT_OK from that screen clears needsPhoneCheck.
        submitt.setClickable(true);
        submitt.setEnabled(true);
        BindPhoneDialog mLoginDialog = new BindPhoneDialog(this);
        mLoginDialog.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PutForwardActivity.this, BindPhoneActivity.class);
                intent.putExtra("start_type", false);
                PutForwardActivity.this.startActivityForResult(intent, BIND_PHONE_REQUEST_CODE);
            }
        });
        mLoginDialog.show();
    }

    private void showBindAlipayDialog() {
        // Reuses BindPhoneDialog, with R.string.tobindalp text set after show(). Its button opens
        // the bind alipay screen under BIND_ALIPAY_REQUEST_CODE with the same "reset" extra as the
        // llbangding path.
        submitt.setClickable(true);
        submitt.setEnabled(true);
        BindPhoneDialog mLoginDialog = new BindPhoneDialog(this);
        mLoginDialog.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PutForwardActivity.this, BindAlipayActivity.class);
                intent.putExtra("reset", hasAlipayAccount);
                startActivityForResult(intent, BIND_ALIPAY_REQUEST_CODE);
            }
        });
        mLoginDialog.show();
        mLoginDialog.resetContent(getResources().getString(R.string.tobindalp));
    }

    /**
     * Receives the title bar's right-text clicks registered in initTitleBar and does nothing with
     * them.
     */
    @Override
    public void onClick(View view) {
    }
}
