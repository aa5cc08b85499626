/*
 * Builds a shareable card for the store item that intoInstance passes in as a serialized
 * StoreDetailNode. It shows the item's prices and the earnings for the user's level, then requests
 * a TKNode through TKNode.tkCreate and hands both nodes to the CustomImageView, which produces the
 * images to share. onCreate binds the views, sets up the title bar, runs initData and then wires
 * the two picture checkboxes. Each platform button checks that the client app is installed, copies
 * the composed text to the clipboard and sends either the first generated image (picMode 0) or the
 * TK logo bitmap (picMode 1). tkNode and logoBitmap are filled asynchronously, and the share panel
 * and the image preview open only once the image view holds at least two images and logoBitmap is
 * set.
 */
package com.alvovik.account.moudle.vip.profit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.permission.RequestPremisstionView;
import com.alvovik.account.moudle.home.ui.TUpAcyivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.node.StoreDetailNode;
import com.alvovik.account.moudle.store.node.TKNode;
import com.alvovik.account.moudle.store.ui.NorVipNoticeDialog;
import com.alvovik.account.moudle.vip.profit.view.CustomImageView;
import com.alvovik.account.moudle.vip.redpkg.NoticeDialog;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.StringUtil;
import com.alvovik.account.util.SystemCopy;
import com.alvovik.account.util.SystemShareUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.imgpage.BigImageViewPager;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.alvovik.account.widget.statusbar.StatusBarUtils;
import com.alvovik.account.widget.toast.ToastPanel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareProfitActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    RelativeLayout top_bar;
    @BindView(R.id.sharebg)
    View sharebg;
    @BindView(R.id.bottomShareRela)
    RelativeLayout bottomShareRela;
    @BindView(R.id.cusimg)
    CustomImageView masterPicView;
    @BindView(R.id.custompage)
    BigImageViewPager custompage;
    @BindView(R.id.storetitle)
    TextView storetitle;
    @BindView(R.id.tvorigprice)
    TextView tvorigprice;
    @BindView(R.id.tvgoodprice)
    TextView tvgoodprice;
    @BindView(R.id.tvtk)
    TextView tvtk;
    @BindView(R.id.iv_01)
    ImageView iv_01;
    @BindView(R.id.iv_02)
    ImageView iv_02;
    @BindView(R.id.cb_01)
    CheckBox cb_01;
    @BindView(R.id.cb_02)
    CheckBox cb_02;
    @BindView(R.id.cusIv2)
    ImageView appendedPicView;
    @BindView(R.id.llnormalvip)
    LinearLayout llnormalvip;
    private String tklText = "";
    private TKNode tkNode;
    /**
     * Bitmap of the TK result's logo, assigned only inside the TK success callback. It is the
     * image shared in picMode 1, and together with the image view's list size it gates both the
     * preview and the share panel.
     */
    private Bitmap logoBitmap;
    private StoreDetailNode storeDetail;
    /**
     * Rebuilt on every copyToClipboard call; the branch taken depends on coupon_price, postage and
     * moneyNoticeShown.
     */
    private String shareText;
    /**
     * For shop types 3 and 4 this is the displayed tvtk text, including its prefix; otherwise it
     * is the URL passed in by the caller.
     */
    private String shareLink;
    /**
     * 0 shares the first image in masterPicView's map list and 1 shares logoBitmap; only the two
     * checkbox listeners change it.
     */
    private int picMode = 0;
    @BindView(R.id.tvnormalygyh)
    TextView tvsuperygyh;
    @BindView(R.id.llrule)
    LinearLayout llrule;
    @BindView(R.id.ivseltype)
    ImageView ivseltype;
    @BindView(R.id.llseltype)
    LinearLayout llseltype;
    @BindView(R.id.moneynotice)
    TextView moneynotice;
    @BindView(R.id.tvygyh)
    TextView tvygyh;
    @BindView(R.id.llpostage)
    LinearLayout llpostage;
    @BindView(R.id.lltopcoup)
    LinearLayout lltopcoup;
    @BindView(R.id.ivgo)
    ImageView ivgo;
    @BindView(R.id.tvlevelup)
    TextView tvlevelup;
    /**
     * Read once in initData. Level 0 sees a notice dialog before the share panel. Level 2 gets the
     * rule row and an upgrade row that does nothing. The level is also the argument to getEarnnum
     * for the shown rebate.
     */
    private int userLevel = 0;
    /**
     * Tracks whether the rebate line is visible, which also decides whether copyToClipboard
     * includes it. It starts true, is forced false when the level's earnings are zero, and is
     * flipped by the llseltype row.
     */
    private boolean moneyNoticeShown=true;

    /**
     * 绑定切换事件
     */
    private void bindCheckListeners() {
        // Checking either box unchecks the other and disables itself, so exactly one box stays
        // checked and tapping the active box cannot clear it. The programmatic uncheck fires the
        // other listener with isChecked false, which the if skips, so picMode is set only once per
        // switch.
        cb_01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_02.setChecked(!isChecked);
                    picMode = 0;
                    cb_01.setEnabled(false);
                    cb_02.setEnabled(true);

                }
            }
        });
        cb_02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_01.setChecked(!isChecked);
                    picMode = 1;
                    cb_02.setEnabled(false);
                    cb_01.setEnabled(true);
                }
            }
        });
    }

    /**
     * 展示分享须知
     */
    public void showNotice() {
        // The dialog is shown first and its title and content are filled in afterwards.
        NoticeDialog dialog = new NoticeDialog(this);
        dialog.show();
        dialog.setTitleView(getResources().getString(R.string.share_profit_rule_title));
        dialog.setContent(getString(R.string.share_profit_rule));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initTitleBar and initData, because initData writes to the bound
        // views and they would still be null otherwise.
        ButterKnife.bind(this);
        initTitleBar();
        initData();
        bindCheckListeners();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share_profit;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground, including coming back from a share target app, closes
        // the share panel and restores the transparent status bar.
        hideSharePanel();
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }


    /**
     * Puts the node under the "detailNode" key, which is the key initData reads back with
     * getSerializableExtra.
     */
    public static void intoInstance(Activity activity, StoreDetailNode detailNode) {
        Intent mIntent = new Intent(activity, ShareProfitActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailNode", detailNode);

        mIntent.putExtras(bundle);
        activity.startActivity(mIntent);
    }

    @Override
    public void initData() {
        // The progress indicator is dismissed only by the TK request's callbacks further down.
        showProgress();
        userLevel = MallUserNode.getLevel(this);
        storeDetail = (StoreDetailNode) getIntent().getSerializableExtra("detailNode");
        if (null != storeDetail) {


            // The shop logo is turned into a drawable and combined with the title by
            // StringUtil.getSpannerValue. Shop type 2 passes 2 as the last argument and every
            // other type passes 1.
            Glide.with(getApplicationContext()).load(storeDetail.taobao_logo).asBitmap().dontAnimate().into(new SimpleTarget() {

                @Override
                public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                    Bitmap bitmap = (Bitmap) resource;
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    if (2 == storeDetail.shop_type) {
                        storetitle.setText(StringUtil.getSpannerValue(ShareProfitActivity.this, storeDetail.title, drawable, 2));

                    } else {
                        storetitle.setText(StringUtil.getSpannerValue(ShareProfitActivity.this, storeDetail.title, drawable, 1));

                    }

                }
            });

            // Earnings are in hundredths of a yuan and are divided by 100.0. The result is
            // formatted by ArithUtil.showMoneyAdd and reparsed with Double.valueOf, so it prints
            // in Double's form; for example, a formatted "2.50" prints as 2.5. Zero earnings hide
            // both the amount and the toggle row.
            if (storeDetail.getEarnnum(userLevel) == 0){
                tvygyh.setVisibility(View.GONE);
                llseltype.setVisibility(View.GONE);
                moneyNoticeShown = false;
            }else {
                tvygyh.setText(""+Double.valueOf(ArithUtil.showMoneyAdd((storeDetail.getEarnnum(userLevel) / 100.0)+"")));
                tvygyh.setVisibility(View.VISIBLE);
                llseltype.setVisibility(View.VISIBLE);
                ivseltype.setImageDrawable(getResources().getDrawable(R.drawable.icon_shownotice_selected));
                moneyNoticeShown = true;
            }
            // The notice text is set even when earnings are zero; its visibility is left to the
            // llseltype toggle.
            moneynotice.setText("【免费下载可萌记账下单】再返还"+Double.valueOf(ArithUtil.showMoneyAdd((storeDetail.getEarnnum(userLevel) / 100.0)+""))
                    +"元");

            // Uses float division by 100, so an original_price of 1990 is shown as 19.9元.
            tvorigprice.setText(Double.valueOf(ArithUtil.showMoneyAdd(storeDetail.original_price / 100.0f+""))+"元");

            tvgoodprice.setText(Double.valueOf(ArithUtil.showMoneyAdd(storeDetail.goods_price / 100.0f+""))+"元");

            // The coupon row is hidden when coupon_price is 0, and the postage row when postage is
            // 0.
            if (storeDetail.coupon_price == 0) {
                lltopcoup.setVisibility(View.GONE);
            }
            if (storeDetail.postage == 0) {
                llpostage.setVisibility(View.GONE);
            }

            // Requests the TK data for this goods_id and shop_type. The callbacks run later, so
            // nothing below this call can rely on tkNode.
            TKNode.tkCreate(this, storeDetail.goods_id, storeDetail.shop_type, new BNode.Transit<TKNode>(this) {

                @Override
                public void onBorn(TKNode bNode, int waht, String msg) {
                    dismissProgress();
                    ToastUtil.makeToast(ShareProfitActivity.this, msg);
                }

                @Override
                public void onSucccess(TKNode storeDetailNode, int what, String msg) {
                    // tkNode is only assigned here. Until this request succeeds it stays null: the
                    // copy button does nothing until then, and shareImage reads tkNode.result.
                    tkNode = storeDetailNode;
                    tklText = storeDetailNode.result.tkl;
                    // Shop types 3 and 4 show the goods URL behind a Chinese prefix; the other
                    // types show tkl_text. copyToClipboard later copies this label text for types
                    // 3 and 4, so that prefix ends up in the copied link.
                    if (storeDetail.shop_type == 3 || storeDetail.shop_type == 4) {
                        tvtk.setText("点击优惠链接  " + storeDetailNode.result.goods_url);

                    } else {
                        tvtk.setText(storeDetailNode.result.tkl_text);
                    }
                    // The TK logo is shown in appendedPicView and kept as logoBitmap. Its arrival
                    // is what allows the preview and the share panel to open.
                    Glide.with(getApplicationContext()).load(storeDetailNode.result.logo).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                            appendedPicView.setImageBitmap(bitmap);
                            logoBitmap = bitmap;
                        }
                    });

                    //设置下载图片
                    masterPicView.setModel(storeDetailNode, storeDetail, iv_01, ShareProfitActivity.this, iv_02);
                    // The progress indicator is dismissed here on success, and in onBorn on
                    // failure.
                    dismissProgress();
                }

            });
        }



        // Level 2 sees the rule row instead of the upgrade row; every other level sees the
        // reverse.
        if (2 == userLevel) {
            llrule.setVisibility(View.VISIBLE);
            llnormalvip.setVisibility(View.GONE);

        } else {
            llrule.setVisibility(View.GONE);
            llnormalvip.setVisibility(View.VISIBLE);
        }

        // Both branches quote getEarnnum(1), whatever userLevel is. Card-VIP status changes only
        // the text prefix and whether the upgrade arrow and label are shown.
        if (!MallUserNode.getIsCardVip(this)) {
            ivgo.setVisibility(View.VISIBLE);
            tvlevelup.setVisibility(View.VISIBLE);
            tvsuperygyh.setText("本单分享赚 " + getResources().getString(R.string.renminbi) + Double.valueOf(ArithUtil.showMoneyAdd((storeDetail.getEarnnum(1) / 100.0)+"")) + "/件"
            );

        } else {
            ivgo.setVisibility(View.GONE);
            tvlevelup.setVisibility(View.GONE);
            tvsuperygyh.setText("萌享卡专享：本单分享赚 " + getResources().getString(R.string.renminbi) + Double.valueOf(ArithUtil.showMoneyAdd((storeDetail.getEarnnum(1) / 100.0)+"")) + "/件"
            );

        }
    }


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // White title bar with a back image, the createshare title and color2 title text.
        TitleBarBuilder builder = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL).setCustomBg(R.color.white);
        builder.setTitle(R.string.createshare).setLeftImage(R.drawable.top_bar_back).setTitleColor(R.color.color2);

    }

    /**
     * Opens the full-screen pager at the given page: 0 for iv_01, 1 for iv_02. It does nothing
     * until the image view has at least two images and logoBitmap has loaded. The back key closes
     * it again.
     */
    private void showPhotoPreview(int index) {
        if (masterPicView.getMapListSize() >= 2 && null != logoBitmap) {
            custompage.setList(masterPicView.getMapList());
            custompage.setCurrentItem(index);
            custompage.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.closeRela, R.id.share, R.id.shareWxTv, R.id.shareWxZoneTv,
            R.id.shareSinaTv, R.id.shareQqTv, R.id.shareQqZoneTv,
            R.id.sharebg, R.id.llnormalvip, R.id.copy, R.id.iv_01, R.id.iv_02, R.id.llrule, R.id.llseltype})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_01:
                showPhotoPreview(0);
                break;
            case R.id.iv_02:
                showPhotoPreview(1);
                break;
            case R.id.share:
                // Level 0 users get NorVipNoticeDialog first, and its dismiss callback opens the
                // panel; all other levels open the panel directly.
                if (userLevel==0){
                    showNorVipNotice();
                }else {
                    showSharePanel();
                }
                break;
            case R.id.closeRela:
                hideSharePanel();
                break;
            case R.id.sharebg:
                hideSharePanel();
                break;

            case R.id.shareQqTv:
                shareToPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.shareQqZoneTv:
                shareToPlatform(SHARE_MEDIA.QZONE);
                break;

            case R.id.shareSinaTv:
                shareToPlatform(SHARE_MEDIA.SINA);
                break;
            case R.id.shareWxTv:
                shareToPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.shareWxZoneTv:
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);

                break;
            case R.id.llnormalvip:
                // Level 2 users tapping the upgrade row stay on this screen; other levels are sent
                // to TUpAcyivity.
                if (userLevel == 2) {
                    return;
                }
                startActivity(new Intent(this, TUpAcyivity.class));
                break;
            case R.id.copy:
                if (tkNode == null) {
                    break;
                }
                copyToClipboard(this, tkNode.result.tkl_text);
                MobclickAgent.onEvent(this, "store_shareearn_copy_click");
                break;
            case R.id.llrule:
                showNotice();
                break;
            case R.id.llseltype:
                // Flips the icon, the flag and the notice's visibility together. Because
                // copyToClipboard reads the flag, the toggle also decides whether the rebate line
                // is copied.
                if (moneyNoticeShown){//显示
                    ivseltype.setImageDrawable(getResources().getDrawable(R.drawable.icon_showmoney_unseled));
                    moneyNoticeShown = false;
                    moneynotice.setVisibility(View.GONE);
                }else {
                    ivseltype.setImageDrawable(getResources().getDrawable(R.drawable.icon_shownotice_selected));
                    moneyNoticeShown = true;
                    moneynotice.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    /**
     * Joins the title, a price block and a link, then copies them with a success message, doing
     * nothing when no detail node exists. If coupon_price is 0, only the original price is listed.
     * If there is a coupon but postage is 0, the sale and coupon prices are listed. Otherwise the
     * 包邮 line is added, with the rebate line first when moneyNoticeShown is true. For example,
     * original 1990 and goods 990 produce "【在售价】 19.9元" and "【券后价】 9.9元".
     */
    public void copyToClipboard(Context context, String shareUrl) {
        if (storeDetail == null) {
            return;
        }
        String shareTitle = storeDetail.title + "\n~~~~~~~~\n";
        if (storeDetail.coupon_price == 0) {
            shareText = "【原价】 " + Double.valueOf(ArithUtil.showMoneyAdd(storeDetail.original_price / 100.0f+""))   + "元"  + "\n~~~~~~~~\n";
        } else if (storeDetail.postage == 0) {
            shareText = "【在售价】 " + Double.valueOf(ArithUtil.showMoneyAdd(storeDetail.original_price / 100.0f+""))  + "元"
                    + "\n【券后价】 " + Double.valueOf(ArithUtil.showMoneyAdd(storeDetail.goods_price / 100.0f+""))+ "元" + "\n~~~~~~~~\n";
        } else {
            if (moneyNoticeShown){
                shareText = "【在售价】 " + Double.valueOf(ArithUtil.showMoneyAdd(storeDetail.original_price / 100.0f+""))  + "元"
                        + "\n【券后价】 " + Double.valueOf(ArithUtil.showMoneyAdd(storeDetail.goods_price / 100.0f+""))+ "元"
                        + "\n【免费下载可萌记账下单】再返还"+ Double.valueOf(ArithUtil.showMoneyAdd((storeDetail.getEarnnum(userLevel) / 100.0)+""))+ "元"
                        + "\n【包邮】 \n~~~~~~~~\n";
            }else {
                shareText = "【在售价】 " + Double.valueOf(ArithUtil.showMoneyAdd(storeDetail.original_price / 100.0f+""))  + "元"
                        + "\n【券后价】 " + Double.valueOf(ArithUtil.showMoneyAdd(storeDetail.goods_price / 100.0f+""))+ "元"
                        + "\n【包邮】 \n~~~~~~~~\n";
            }
        }

        if (storeDetail.shop_type == 3 || storeDetail.shop_type == 4) {
            shareLink = tvtk.getText().toString();
        } else {
            shareLink = shareUrl;
        }
        SystemCopy.copy(context, shareTitle + shareText + shareLink, "已成功复制分享文字");

    }

    /**
     * Only the QZONE branch of shareImage attaches this callback. On success it logs an analytics
     * event and shows a toast; on error it shows the throwable's message.
     */
    class ShareCallback implements UMShareListener {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            MobclickAgent.onEvent(FApplication.appContext, "store_shareearn_open_click_success");
            ToastUtil.makeToast(ShareProfitActivity.this, R.string.share_success);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastPanel.showMessage(ShareProfitActivity.this, throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.makeToast(ShareProfitActivity.this, R.string.share_cancel);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    }

    /**
     * show sharepanel
     */
    private void showSharePanel() {
            // The status bar tint and the analytics event happen on every call, but the panel
            // slides in only once there are at least two images and logoBitmap is set. Before
            // that, the tap changes only the status bar.
            StatusBarUtils.setStatusBarTranslucent(this, R.color.dark_green_purc, true);
            MobclickAgent.onEvent(this, "store_shareearn_open_click");
            if (masterPicView.getMapListSize() >= 2 && null != logoBitmap) {
                AnimatorUtil.pushIn(this, bottomShareRela, 206, "translationY");
            }

    }


    /**
     * hide share panel
     */
    private void hideSharePanel() {
        // Reverses showSharePanel: it hides the dim background, restores the transparent status
        // bar and animates the panel out along translationY.
        sharebg.setVisibility(View.GONE);
        StatusBarUtils.setStatusBarTranslucent(this, R.color.transp, true);
        AnimatorUtil.pushOut(this, bottomShareRela, 206, "translationY");
    }


    /**
     * 分享单个平台
     *
     * @param shareMedia
     */
    private void shareToPlatform(SHARE_MEDIA shareMedia) {
        // QZONE is checked against the QQ client, and WEIXIN_CIRCLE against the WeChat client. A
        // missing client shows a toast and returns before anything is copied or shared.
        if (shareMedia == SHARE_MEDIA.QZONE || shareMedia == SHARE_MEDIA.QQ) {
            if (!UMShareAPI.get(ShareProfitActivity.this).isInstall(ShareProfitActivity.this, SHARE_MEDIA.QQ)) {
                ToastUtil.makeToast(ShareProfitActivity.this, "请先安装QQ客户端");
                return;
            }
        } else if (shareMedia == SHARE_MEDIA.SINA) {
            if (!UMShareAPI.get(ShareProfitActivity.this).isInstall(ShareProfitActivity.this, SHARE_MEDIA.SINA)) {
                ToastUtil.makeToast(ShareProfitActivity.this, "请先安装微博客户端");
                return;
            }
        } else if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (!UMShareAPI.get(ShareProfitActivity.this).isInstall(ShareProfitActivity.this, SHARE_MEDIA.WEIXIN)) {
                ToastUtil.makeToast(ShareProfitActivity.this, "请先安装微信客户端");
                return;
            }
        }
        shareImage(shareMedia);
    }


    /**
     * 图片分享
     *
     * @param shareMedia
     */

    private void shareImage(SHARE_MEDIA shareMedia) {
        // With no network, nothing is copied or shared.
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, R.string.net_error);
            return;
        }
        // tkNode is dereferenced without a check. This method is reachable only from the share
        // panel, which opens only after logoBitmap is set, and logoBitmap is assigned inside the
        // TK success callback after tkNode. The composed text is placed on the clipboard before
        // the image is handed over.
        copyToClipboard(this, tkNode.result.tkl_text);
        switch (shareMedia) {
            case WEIXIN:
                if (picMode == 0) {
                    SystemShareUtil.shareWechatFriend(this, masterPicView.getMapList().get(0));
                } else {
                    SystemShareUtil.shareWechatFriend(this, logoBitmap);
                }
                break;
            case WEIXIN_CIRCLE:
                if (picMode == 0) {
                    SystemShareUtil.shareWechatMoment(this, masterPicView.getMapList().get(0));
                } else {
                    SystemShareUtil.shareWechatMoment(this, logoBitmap);
                }
                break;
            case SINA:
                if (picMode == 0) {
                    SystemShareUtil.shareSinaMoment(this, masterPicView.getMapList().get(0));
                } else {
                    SystemShareUtil.shareSinaMoment(this, logoBitmap);
                }
                break;
            case QQ:
                if (picMode == 0) {
                    SystemShareUtil.shareImageToQQ(this, masterPicView.getMapList().get(0));
                } else {
                    SystemShareUtil.shareImageToQQ(this, logoBitmap);
                }
                break;
            case QZONE:
                if (picMode == 0) {
                    // QZONE is the one platform sent through the Umeng ShareAction with
                    // ShareCallback; the others go to SystemShareUtil helpers, which get no
                    // callback here.
                    new ShareAction(this).setPlatform(shareMedia).withMedia(new UMImage(this, masterPicView.getMapList().get(0))).setCallback(new ShareCallback()).share();

                } else {
                    new ShareAction(this).setPlatform(shareMedia).withMedia(new UMImage(this, logoBitmap)).setCallback(new ShareCallback()).share();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open image preview and consumes the key; otherwise the default back
        // handling runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (custompage.getVisibility() == View.VISIBLE) {
                custompage.setVisibility(View.GONE);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to UMShareAPI, which needs them to report share outcomes
        // to ShareCallback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that the preview's save waits for the storage permission result.
        RequestPremisstionView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 普通会员提示
     */
    private void showNorVipNotice() {
        NorVipNoticeDialog dialog = new NorVipNoticeDialog(this);
        // The panel opens whenever the dialog calls dissOk, whatever boolean it passes.
        dialog.setDismiss(new NorVipNoticeDialog.DismissL() {
            @Override
            public void dissOk(boolean Ok) {
                showSharePanel();
            }
        });
        dialog.show();
        dialog.setTitleView(getResources().getString(R.string.share_profit_normalrule_title));
        dialog.setContent(getString(R.string.share_normal_profit_rule));
    }

}
