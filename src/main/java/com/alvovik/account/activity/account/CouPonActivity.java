/*
 * Shows one coupon's details, lets the user spend beans on it, and then opens the coupon link
 * through the Alibc trade SDK. onCreate reads the list item from the intent, and initPresenter
 * asks GoodsPresent for the full detail, which comes back through setModel. setModel stores
 * goodsDetail and couponUrl, fills the views and sets button states from the goods status. A tap
 * on either bound view goes to handleExchangeClick, which opens the stored link when the status is
 * 1 and otherwise shows a confirm dialog whose button calls presenter.buyGoods. buyGoodsResult
 * then marks the item owned and opens the returned link, and loginAndOpen chooses between the SDK
 * login, an auth web page and gotoTaoBao.
 */
package com.alvovik.account.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.oauth.SessionTokenManager;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.external.multiimageselector.utils.TimeUtils;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.tbk.ResultTradeCallback;
import com.alvovik.account.moudle.vip.URLConstant;
import com.alvovik.account.node.GoodsDetailNode;
import com.alvovik.account.node.SuperBeansNode;
import com.alvovik.account.presenter.GoodsPresent;
import com.alvovik.account.presenter.contract.GoodsContract;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.view.RoundCornerImageView;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.alvovik.account.widget.tbs.AuthWebviewActivity;

/**
 * 优惠券详情
 */
public class CouPonActivity extends BaseActivity implements GoodsContract.IGoodsView {

    /**
     * Created in initPresenter; both the detail request and the buy request go through it, and
     * their results arrive in setModel and buyGoodsResult.
     */
    private GoodsPresent presenter;
    /**
     * Item passed by intoActivity under the "model" extra; its id drives the detail request and
     * its beans count feeds the confirm text.
     */
    private SuperBeansNode.ListBean bean;
    /**
     * Created lazily in gotoTaoBao on first use and reused for later openings.
     */
    private ResultTradeCallback tradeCallback;
    /**
     * Null until setModel receives a detail; handleExchangeClick and the confirm click check it
     * before reading the status or id.
     */
    private GoodsDetailNode goodsDetail;

    /**
     * Starts empty, so gotoTaoBao returns early if a click comes before any detail is loaded;
     * setModel and buyGoodsResult overwrite it.
     */
    private String couponUrl = "";
    /**
     * Holds the most recently shown confirm dialog so buyGoodsResult can dismiss it.
     */
    private ToastDialog toastDialog;

    @BindView(R.id.closeImg)
    ImageView closeImg;
    @BindView(R.id.icon)
    RoundCornerImageView icon;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.llcouponweb)
    LinearLayout llcouponweb;
    @BindView(R.id.lp)
    View lp;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.rl_left_bac)
    RelativeLayout rlLeftBac;
    @BindView(R.id.rl_right_bac)
    RelativeLayout rlRightBac;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_left)
    RelativeLayout titleLeft;
    @BindView(R.id.title_left_image)
    ImageView titleLeftImage;
    @BindView(R.id.title_left_text)
    TextView titleLeftText;
    @BindView(R.id.title_right)
    RelativeLayout titleRight;
    @BindView(R.id.title_right_image)
    ImageView titleRightImage;
    @BindView(R.id.title_right_text)
    TextView titleRightText;
    @BindView(R.id.top_bar_line)
    View topBarLine;
    @BindView(R.id.tv_co)
    TextView tvCo;
    @BindView(R.id.tv_oktime)
    TextView tvOktime;
    @BindView(R.id.tvbeans)
    TextView tvbeans;
    @BindView(R.id.tvcountprice)
    TextView tvcountprice;
    @BindView(R.id.tvcouponname)
    TextView tvcouponname;
    @BindView(R.id.tv_got)
    TextView tvgot;
    @BindView(R.id.tvl)
    TextView tvl;
    @BindView(R.id.tvnowprice)
    TextView tvnowprice;
    @BindView(R.id.tvsm1)
    TextView tvsm1;
    @BindView(R.id.tvsm2)
    TextView tvsm2;
    @BindView(R.id.tvsm3)
    TextView tvsm3;
    @BindView(R.id.tvusertime)
    TextView tvusertime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before the presenter's responses reach setModel or buyGoodsResult,
        // which write to the bound views.
        ButterKnife.bind(this);
        initTitleBar();
        // Must be read before initPresenter, which dereferences bean.id.
        bean = (SuperBeansNode.ListBean) getIntent().getSerializableExtra("model");
        initPresenter();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    @Override
    public void initPresenter() {
        presenter = new GoodsPresent(this, this);
        // The "coupon" string is passed as the goods type; the reply lands in setModel.
        presenter.getGoodsDetail(bean.id, "coupon");
    }

    /**
     * 跳转到当前界面
     *
     * @param context 上下文
     * @param bean    商品信息
     */
    public static void intoActivity(Activity context, SuperBeansNode.ListBean bean) {
        Intent intent = new Intent(context, CouPonActivity.class);
        intent.putExtra("model", bean);
        context.startActivity(intent);
    }

    @Override
    public void initTitleBar() {
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT)
                .setCustomBg(R.color.medal_titlebac)
                .setTitle(R.string.coupon_store)
                .setLeftImage(R.drawable.top_bar_back_white)
                .setTitleColor(R.color.white);
    }

    @Override
    public void setModel(GoodsDetailNode detail) {
        if (detail == null) {
            return;
        }

        goodsDetail = detail;
        couponUrl = detail.detail.coupon_url;

        // Amounts are divided by 100 for display, so a coupon_price of 1500 is shown as the value
        // 15.
        price.setText(String.valueOf(detail.detail.coupon_price / 100));

        tvusertime.setText(TimeUtils.getDateToString(detail.detail.start_time) + "-" + TimeUtils.getDateToString(detail.detail.end_time));

        // Bean cost label; shown here by default and hidden again below when the status is 1.
        tvbeans.setText(String.valueOf(detail.detail.beans) + "萌豆");
        tvbeans.setVisibility(View.VISIBLE);
        tvgot.setVisibility(View.VISIBLE);

        ImageLoadUtil.load(this, detail.detail.img_cover, icon);
        tvcouponname.setText(detail.detail.detail);
        tvnowprice.setText("现价： ￥" + detail.detail.goods_price / 100);
        tvcountprice.setText(String.valueOf(detail.detail.goods_discount_price / 100));

        // Status -1 swaps both halves to the expired backgrounds and turns off clicks on the right
        // half and the web row; status 1 means already exchanged, so the bean cost is replaced by
        // the exchanged label; any other status keeps the defaults set above.
        switch (detail.detail.getGoodsStatus()) {
            case -1:
                rlLeftBac.setBackgroundResource(R.drawable.goods_outtime_left_bac);
                rlRightBac.setBackgroundResource(R.drawable.goods_outtime_right_bac);
                rlRightBac.setEnabled(false);
                rlRightBac.setClickable(false);
                rlRightBac.setClickable(false);
                rlRightBac.setEnabled(false);

                llcouponweb.setClickable(false);
                llcouponweb.setEnabled(false);
                break;
            case 1:
                rlRightBac.setEnabled(true);
                tvbeans.setVisibility(View.GONE);
                tvgot.setText("已兑换");
                tvgot.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void buyGoodsResult(GoodsDetailNode bean) {
        if (bean == null) {
            return;
        }

        // Null when no confirm dialog has been shown yet.
        if (toastDialog != null) {
            toastDialog.dismiss();
        }

        tvbeans.setVisibility(View.GONE);
        tvgot.setText("已兑换");
        tvgot.setVisibility(View.VISIBLE);

        // Uses the link from the buy response rather than the one stored by setModel.
        couponUrl = bean.detail.coupon_url;
        //直接打开淘宝
        loginAndOpen(couponUrl);


        // goodsDetail is read without a null check here, so this relies on setModel having run
        // before the purchase.
        goodsDetail.detail.own = 1;
        rlRightBac.setEnabled(true);
        rlRightBac.setClickable(true);
    }

    /**
     * 登录淘宝，成功后判断授权
     */
    private void loginAndOpen(final String url) {
        // When not logged in, the same auth-or-open choice is made inside the login callback; a
        // failed login goes straight to the auth page.
        if (!AlibcLogin.getInstance().isLogin()) {
            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int code, String msg, String userInfo) {
                    Log.i(TAG, "获取淘宝用户信息: " + AlibcLogin.getInstance().getSession());

                    // A false result opens the link; true opens the auth web page, whose address
                    // is URLConstant.AUTH_LINK with the active session token appended.
                    if (!MallUserNode.getCouldTbkAuth(CouPonActivity.this)) {//跳转建立关系
                        gotoTaoBao(url);
                    } else {//跳转授权
                        AuthWebviewActivity.startActivity(CouPonActivity.this, URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), "");
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    //登录失败
                    AuthWebviewActivity.startActivity(CouPonActivity.this, URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), "");

                }
            });
        } else {
            // Already logged in: same choice as in the login callback, made at once.
            if (!MallUserNode.getCouldTbkAuth(CouPonActivity.this)) {//跳转建立关系
                gotoTaoBao(url);
            } else {//跳转授权
                AuthWebviewActivity.startActivity(CouPonActivity.this, URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), "");
            }

        }
    }

    /**
     * 跳转到淘宝
     */
    public void gotoTaoBao(String url) {
        // 根据url打开
        if (url == null || "".equals(url))
            return ;
        if (null == tradeCallback) {
            tradeCallback = new ResultTradeCallback();
        }
        String type = "detail";

        AlibcShowParams alibcDemoShowParams = new AlibcShowParams();
        alibcDemoShowParams.setOpenType(OpenType.Auto);
        alibcDemoShowParams.setClientType("taobao");
        alibcDemoShowParams.setBackUrl("alisdk://");
        alibcDemoShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);

        WebViewClient webViewClient = new WebViewClient();
        WebChromeClient webChromeClient = new WebChromeClient();
        // Plain WebViewClient and WebChromeClient are passed for the web case, the null arguments
        // are left unset, and the outcome is reported to tradeCallback.
        AlibcTrade.openByUrl(this, type, url, null, webViewClient, webChromeClient, alibcDemoShowParams, null, null, tradeCallback);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the trade SDK when this screen is destroyed, after the base class teardown.
        AlibcTradeSDK.destory();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_coupon_detail;
    }


    @OnClick({R.id.llcouponweb, R.id.rl_right_bac})
    public void onViewClicked(View view) {
        // The web row and the right half behave the same; both go through handleExchangeClick.
        switch (view.getId()) {
            case R.id.llcouponweb:
                handleExchangeClick();
                break;
            case R.id.rl_right_bac://立即参加
                handleExchangeClick();

                break;
        }
    }

    private void handleExchangeClick() {
        // Status 1 means already exchanged, so the stored link opens without another purchase;
        // with no detail loaded yet the dialog is shown instead.
        if (goodsDetail != null && 1 == goodsDetail.detail.getGoodsStatus()) {
            loginAndOpen(couponUrl);
        } else {
            showExchangeDialog();
        }
    }

    private void showExchangeDialog() {
        toastDialog = new ToastDialog(this);
        // The cost text comes from the intent item's beans, not from the loaded detail.
        toastDialog.setHintText("确定使用" + bean.beans + "萌豆兑换？");
        toastDialog.setType(1);
        toastDialog.setRightBtnString(getResources().getString(R.string.beans_pay2));
        toastDialog.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded detail the click only closes the dialog and buys nothing.
                if (null!=presenter && null!=goodsDetail)
                {
                    presenter.buyGoods(goodsDetail.detail.id, "coupon");
                }
                toastDialog.dismiss();
            }
        });
        toastDialog.show();
    }

    /**
     * 弹出兑换框
     */
    class ExchangeDialog extends BaseDialog {
        private TextView titleText, cancelText, okText;

        /**
         * Bean count as text, shown in the dialog title.
         */
        private String beanCount;

        public ExchangeDialog(Activity context, String beans) {
            super(context);
            this.beanCount = beans;
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.dialog_goods_buy;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // adjustWidth looks up the title, cancel and OK views, sets the title text and wires
            // both buttons.
            adjustWidth();
        }

        private void adjustWidth() {
            titleText = (TextView) findViewById(R.id.title);
            cancelText = (TextView) findViewById(R.id.cancle);
            okText = (TextView) findViewById(R.id.ok);
            titleText.setText("确定使用" + beanCount + "萌豆兑换？");

            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // OK buys through the activity's presenter with the "coupon" type; both OK and cancel
            // dismiss the dialog.
            okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != presenter) {
                        presenter.buyGoods(goodsDetail.detail.id, "coupon");
                    }
                    dismiss();
                }
            });

        }

        @Override
        protected View getDataView() {
            // The layout's root is the data view; getEmptyView supplies none.
            return findViewById(R.id.root);
        }

        @Override
        protected View getEmptyView() {
            return null;
        }

    }

    @Override
    public int getThemeTitlerColor() {
        // Same color the title bar uses as its background in initTitleBar.
        return R.color.medal_titlebac;
    }
}
