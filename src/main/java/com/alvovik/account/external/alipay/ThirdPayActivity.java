/*
 * Purchase screen where the user picks Alipay or WeChat and starts a payment through the Pingpp
 * SDK. Tapping buy asks the server for a charge through PayNode.payAlipay, serializes the returned
 * charge to JSON and passes it to Pingpp.createPayment. The SDK reports back in onActivityResult,
 * which shows a toast for each known outcome. The two radio buttons are kept mutually exclusive in
 * code, and tapping the row around a radio checks it.
 */
package com.alvovik.account.external.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.pingplusplus.android.Pingpp;

/**
 *  第三方交易界面 - Pingpp
 */
public class ThirdPayActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView priceView, amountView, descView;

    private AccountBookNode bookNode;

    private RadioButton alipayRadio, wechatRadio;

    /**
     * Holds the last server response once a charge arrives; it is set before the SDK is launched.
     */
    private PayNode payResult;

    /**
     * Starts the screen with no extras.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context, ThirdPayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();
        initIntent();
        initView();
        updateViewData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_third_pay;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this).setTitle(R.string.phone_charge_buy_title);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        bookNode = (AccountBookNode) getIntent().getSerializableExtra("object");
    }

    @Override
    public void initView() {
        super.initView();
        priceView = findViewById(R.id.priceTv);
        amountView = findViewById(R.id.amountTv);
        descView = findViewById(R.id.descTv);

        alipayRadio = findViewById(R.id.radio_alipay);
        wechatRadio = findViewById(R.id.radio_wechat);
        wechatRadio.setOnCheckedChangeListener(this);
        alipayRadio.setOnCheckedChangeListener(this);

        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.alipay).setOnClickListener(this);
        findViewById(R.id.buyTv).setOnClickListener(this);
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking also fires this listener; ignoring those calls keeps the two setChecked calls
        // below from triggering each other again.
        if(!isChecked){ return; }

        int bid = buttonView.getId();
        switch (bid){
            case R.id.radio_alipay:
                // Checking one radio clears the other, so at most one payment channel stays
                // checked.
                wechatRadio.setChecked(false);
                break;

            case R.id.radio_wechat:
                alipayRadio.setChecked(false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();

        switch (vid){
            case R.id.alipay:
                alipayRadio.setChecked(true);
                break;

            case R.id.wechat:
                wechatRadio.setChecked(true);
                break;

            case R.id.buyTv:
                startPayment();
                break;
        }
    }

    private void startPayment() {
        // Anything other than a checked Alipay radio, including neither radio being checked, sends
        // "wx".
        String payType = alipayRadio.isChecked() ? "alipay" : "wx";
        // Called with the application context and fixed mobile, amount, count and type values;
        // only the channel and the current user's uid change from one tap to the next.
        PayNode.payAlipay(FApplication.appContext, "13800000000", payType, "50", "1", "2",
                PeopleNodeManager.getInstance().getUid() + "", new BNode.Transit<PayNode>(FApplication.appContext) {
            @Override
            public void onSucccess(final PayNode result, int code, String msg) {
                startPingppPayment(result, code, msg);
            }

            @Override
            public void onBorn(PayNode result, int code, String msg) {
                showError(result, code, msg);
            }

            public void showError(PayNode result, int code, String msg){
                ToastUtil.makeToast(ThirdPayActivity.this, msg);
            }

            public void startPingppPayment(PayNode result, int code, String msg){
                payResult = result;

                // The charge object is turned back into a JSON string, the form
                // Pingpp.createPayment takes; the appended empty string makes a null from toJSON
                // become the text "null".
                String chargeJson = PinkJSON.toJSON(result.result.charge) + "";
                Pingpp.createPayment(ThirdPayActivity.this, chargeJson);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with Pingpp's payment request code and RESULT_OK are read; pay_result is
        // matched against cancel, fail, invalid and success, and any other value shows nothing.
        if(requestCode == Pingpp.REQUEST_CODE_PAYMENT){
            if(resultCode == Activity.RESULT_OK){
                String result = data.getExtras().getString("pay_result");
                if ("cancel".equals(result)) {
                    ToastUtil.makeToast(this, R.string.pay_cancle);
                }else if("fail".equals(result)){
                    ToastUtil.makeToast(this, R.string.pay_fail);
                }else if("invalid".equals(result)){
                    ToastUtil.makeToast(this, R.string.pay_invalid);
                }else if("success".equals(result)){
                    ToastUtil.makeToast(this, R.string.paysuccess);
                }
            }
        }
    }

    @Override
    public void call(RxBusEvent tag) {
        super.call(tag);

        // Closes the screen when the RxBus event with id 1064 arrives; every other event goes only
        // to the base class.
        if(tag.getId() == 1064){
            finish();
        }
    }

}
