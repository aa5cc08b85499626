/*
 * Lets the user buy one theme, identified by the int "object" intent extra, either through a
 * Ping++ charge channel or with beans. onCreate reads the id, builds the title and views, then
 * fetches the theme detail asynchronously. Success and failure both end in updateViewData, which
 * either disables the confirm button when there is no theme or fills in the icon, texts, price,
 * bean rows and button label. The three RadioButtons are kept mutually exclusive in code by
 * onCheckedChanged, and pay() routes on whichever is checked. After a Ping++ charge,
 * onActivityResult verifies the order using the theme id and the order number stored by an earlier
 * bus event 1053.
 */
package com.alvovik.account.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.BeansStoreActivity;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.RequestClient;
import com.alvovik.account.base.net.net.build.SkinBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.ThemeDetail;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.pingplusplus.android.Pingpp;

public class SkinBuyActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView skinIcon;
    private TextView skinName;
    private TextView skinDesc;
    private TextView priceText;
    private RadioButton alipayRadio;
    private RadioButton wechatRadio;
    private RadioButton beansRadio;
    private TextView payConfirmText;

    private TextView beansPayNumText;
    private TextView beansLessPayNumText;
    private RelativeLayout beansLayout;
    private RelativeLayout beansLessLayout;

    /**
     * Theme id sent in the detail request; it is 0 when the intent carries no "object" extra.
     */
    private int themeId;
    /**
     * Null until the detail request succeeds; updateViewData, updatePayText and pay each check it
     * before reading the price or id.
     */
    private ThemeDetail theme;
    /**
     * Set only by bus event 1053 and read when a successful charge is verified, so it stays null
     * if that event has not arrived first.
     */
    private String orderNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: themeId must be read before initRMethod sends the request, and the views
        // must exist before the response reaches updateViewData.
        initIntent();
        initTitleBar();
        initView();
        initRMethod();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_skin_buy;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        themeId = getIntent().getIntExtra("object", 0);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this).setTitle(R.string.skin_buy_title);
    }

    @Override
    public void initView() {
        super.initView();
        skinIcon = (ImageView) findViewById(R.id.skin_icon);
        skinName = (TextView) findViewById(R.id.skin_name);
        skinDesc = (TextView) findViewById(R.id.skin_desc);
        priceText = (TextView) findViewById(R.id.price);

        alipayRadio = (RadioButton) findViewById(R.id.radio_alipay);
        wechatRadio = (RadioButton) findViewById(R.id.radio_wechat);
        beansRadio = (RadioButton) findViewById(R.id.radio_beans);
        alipayRadio.setOnCheckedChangeListener(this);
        wechatRadio.setOnCheckedChangeListener(this);
        beansRadio.setOnCheckedChangeListener(this);
        payConfirmText = (TextView) findViewById(R.id.pay_confirm);
        payConfirmText.setOnClickListener(this);

        beansPayNumText = (TextView) findViewById(R.id.beans_pay_num);
        beansLessPayNumText = (TextView) findViewById(R.id.beans_less_pay_num);

        beansLayout = (RelativeLayout) findViewById(R.id.beans);
        beansLessLayout = (RelativeLayout) findViewById(R.id.beans_less);
        findViewById(R.id.beans_less).setOnClickListener(this);

        findViewById(R.id.alipay).setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.beans).setOnClickListener(this);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        // The response handler runs later; until then theme is null and the confirm button has no
        // price.
        HttpClient.getInstance().enqueue(SkinBuild.getThemeDetail(themeId), new BaseResponseHandler<ThemeDetail>(this, ThemeDetail.class) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                theme = (ThemeDetail) response.getObject();
                updateViewData();
            }

            @Override
            public void onFailure(int errorCode, ErrorNode errorInfo) {
                super.onFailure(errorCode, errorInfo);
                // On failure theme keeps its previous value, null on a first load, so
                // updateViewData greys out and disables the confirm button.
                updateViewData();
            }
        });
    }

    @Override
    public void updateViewData() {
        super.updateViewData();

        if (theme == null) {
            // The colour comes from the active skin resources under "color7", with R.color.color7
            // as the fallback.
            payConfirmText.setBackgroundColor(skinResourceUtil.getResApkColor("color7", R.color.color7));
            payConfirmText.setClickable(false);
            return;
        }
        // Re-enables the button in case an earlier call with no theme disabled it.
        payConfirmText.setClickable(true);
        ImageLoadUtil.load(this, theme.getImg_s(), skinIcon);
        skinName.setText(theme.getTitle());
        skinDesc.setText(theme.getDesc());
        // The label is the bean count followed by the beans string, e.g. 30 beans gives "30" plus
        // that suffix.
        priceText.setText(theme.getBeans() + getResources().getString(R.string.beans));
        // updateBeansState reads theme without a check, so it is reached here only after the null
        // test above.
        updateBeansState();
        updatePayText();
    }

    @Override
    public void onClick(View v) {
        // Row clicks only check their radio; onCheckedChanged then clears the other two and
        // relabels the button.
        switch (v.getId()) {
            case R.id.alipay:
                alipayRadio.setChecked(true);
                break;
            case R.id.wechat:
                wechatRadio.setChecked(true);
                break;
            case R.id.beans:
                beansRadio.setChecked(true);
                break;
            case R.id.pay_confirm:
                pay();
                break;

            case R.id.beans_less:
                // The shortfall row is the only route from this page to the bean store.
                startActivity(new Intent(SkinBuyActivity.this, BeansStoreActivity.class));
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The setChecked(false) calls below fire this listener again with false; returning here
        // keeps them from clearing further radios.
        if (!isChecked) {
            return;
        }
        // Checking one radio clears the other two, e.g. checking wechatRadio unchecks alipayRadio
        // and beansRadio, so after any check only the new one is set.
        switch (buttonView.getId()) {
            case R.id.radio_alipay:
                wechatRadio.setChecked(false);
                beansRadio.setChecked(false);
                break;

            case R.id.radio_wechat:
                alipayRadio.setChecked(false);
                beansRadio.setChecked(false);
                break;

            case R.id.radio_beans:
                alipayRadio.setChecked(false);
                wechatRadio.setChecked(false);
                break;
        }
        updatePayText();
    }

    private void updatePayText() {
        // Both charge channels share one label: beans_confirm, then "￥", then theme.getPrice();
        // e.g. a price of 6 ends in "￥6".
        if (alipayRadio.isChecked() || wechatRadio.isChecked()) {
            // 主题详情未加载成功时没有价格可显示
            if (theme == null) {
                return;
            }
            payConfirmText.setText(getString(R.string.beans_confirm) + "￥" + theme.getPrice());
        } else if (beansRadio.isChecked()) {
            payConfirmText.setText(getString(R.string.beans_confirm_beans));
        }
    }

    private void updateBeansState() {
        // Compares the user's bean balance with the theme's bean price through ArithUtil; a
        // balance equal to the price counts as enough. With a price of 50, a balance of 50 shows
        // the pay row and 49 shows the shortfall row linking to the store. Both rows show the same
        // beans_pay_hint formatted with the price.
        if (ArithUtil.compareTo(PeopleNodeManager.getInstance().getUserNode().getBeans(), theme.getBeans()) >= 0) {
            beansLayout.setVisibility(View.VISIBLE);
            beansLessLayout.setVisibility(View.GONE);
            beansPayNumText.setText(getString(R.string.beans_pay_hint, theme.getBeans()));
        } else {
            beansLayout.setVisibility(View.GONE);
            beansLessLayout.setVisibility(View.VISIBLE);
            beansLessPayNumText.setText(getString(R.string.beans_pay_hint, theme.getBeans()));
        }
    }

    private void pay() {
        // Without a loaded theme there is no id to pay for.
        if (theme == null) {
            return;
        }
        // Anything other than the two charge radios falls to beans, including the case where
        // nothing is checked.
        if (alipayRadio.isChecked() || wechatRadio.isChecked()) {
            payByPingpp();
        } else {
            payByBeans();
        }
    }

    private void payByPingpp() {
        // "wx" when wechatRadio is checked, otherwise "alipay"; pay() calls this only when one of
        // those two is checked.
        String channel = wechatRadio.isChecked() ? "wx" : "alipay";
        RequestClient q = new RequestClient(this);
        // The item type "theme" and the theme id identify what is being bought; the charge result
        // later comes back through onActivityResult.
        q.payPingOrder(theme.getId(), "theme", channel);
    }

    private void payByBeans() {
        RequestClient q = new RequestClient(this);
        // Bean payment uses the same id and "theme" item type; its outcome arrives as a bus event
        // rather than an activity result.
        q.payBeans(theme.getId(), "theme");
    }

    @Override
    public void call(RxBusEvent event) {
        // 1034 closes the page, 1021 recomputes the bean rows, 1053 stores the order number that
        // checkOrder needs later, and 1035 opens the contact dialog.
        switch (event.getId()) {
            case 1034:
                finish();
                break;
            case 1021:
                updateBeansState();
                break;
            case 1053:
                orderNumber = (String) event.getObject();
                break;
            case 1035:
                showContactDialog();
                break;
        }
        // The base class handles every event too, after this page's own cases.
        super.call(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //派啪支付回调
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is inspected. "fail" and "invalid" just show a toast, "success" asks
            // the server to confirm the order via checkOrder, and any other value does nothing.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                LogUtil.d("nnn", "result=" + result);
                if ("fail".equals(result)) {
                    ToastUtil.makeToast(this, R.string.pay_fail);
                } else if ("invalid".equals(result)) {
                    ToastUtil.makeToast(this, R.string.pay_invalid);
                } else if ("success".equals(result)) {
                    RequestClient q = new RequestClient(this);
                    q.checkOrder(theme.getId(), orderNumber);
                }
            }
        }
    }

    private void showContactDialog() {
        ToastDialog tDialog = new ToastDialog(this);
        // Starts from the hard-coded default and replaces it only when the cached launch JSON is
        // non-empty, parses, has a version block and that block has a non-empty qq; a miss at any
        // level keeps the default.
        String qq = "123456789";
        String launchData = SPUtils.getString(this, "launch", "launch", "");
        if (!TextUtils.isEmpty(launchData)) {
            LaunchNode info = PinkJSON.parseObject(launchData, LaunchNode.class);
            if (null != info && null != info.getVersion()) {
                LaunchNode.VersionBean data = info.getVersion();
                if (null != data && !TextUtils.isEmpty(data.getQq())) {
                    qq = data.getQq();
                }
            }
        }
        // setCopyType gets the message with the number formatted in and the bare number as its
        // second argument.
        tDialog.setCopyType(getString(R.string.pay_exception, qq), qq);
        tDialog.show();
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
