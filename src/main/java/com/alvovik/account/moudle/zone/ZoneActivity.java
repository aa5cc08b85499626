/*
 * Hosts a two-tab pager of ZoneFragment pages under a MagicIndicator title strip, with a bottom
 * share panel that slides in and out over a dimmed background. onCreate binds views, then initView
 * fills the fragment and title lists, and only then does setupMagicIndicator build the adapters
 * that read those lists. A fragment calls openShare with its bitmaps; that list is stored in
 * shareBitmaps. A share button then checks that the target client is installed, closes the panel
 * and hands the stored bitmaps to doShare. Some platforms go to system share helpers, the others
 * go through a ShareAction whose results come back to ShareListener.
 */
package com.alvovik.account.moudle.zone;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.SystemShareUtil;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.ScaleTransitionPagerTitleView;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.alvovik.account.widget.toast.ToastPanel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class ZoneActivity extends BaseActivity {

    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Index i holds the page for ZoneFragment.newInstance(i + 1); titles must stay the same length
     * and order, because both adapters index into both lists by the same position.
     */
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    @BindView(R.id.bottomShareRela)
    RelativeLayout bottomShareRela;
    @BindView(R.id.sharebg)
    View sharebg;
    //分享图片的bitmap
    private List<Bitmap> shareBitmaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // initView must run before setupMagicIndicator, since the navigator and pager adapters
        // read titles and fragments.
        initView();
        setupMagicIndicator();
    }


    /**
     * 设置magic 指示器相关
     */
    private void setupMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, titles keep their natural width instead of splitting the strip
        // width evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
                pagerTitleView.setNormalColor(getResources().getColor(R.color.color5_tv));
                pagerTitleView.setSelectedColor(getResources().getColor(R.color.color2));
                pagerTitleView.setTextSize(16);
                pagerTitleView.setText(titles.get(position));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(position);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the fixed 32dp width set below, whatever the
                // title's text width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtils.dp2px(context,1.5f));
                indicator.setLineWidth(UIUtil.dip2px(context, 32));
                indicator.setYOffset(DensityUtils.dp2px(context,3));
                indicator.setColors(getResources().getColor(R.color.color6));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        viewpager.setAdapter(new FragmentPagerAdapter2(getSupportFragmentManager()));
        // Links pager scroll and selection events to the indicator so the underline and title
        // colors follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewpager);
        // With only two pages, a limit of 2 keeps both fragments alive instead of recreating the
        // one that is off-screen.
        viewpager.setOffscreenPageLimit(2);
    }

    @Override
    public void initView() {
        super.initView();
        fragments = new ArrayList<>();

        // Builds two pages with arguments 1 and 2, which line up with the two titles added below.
        for (int i = 0; i < 2; i++) {
            fragments.add(ZoneFragment.newInstance(i + 1));
        }

        titles = new ArrayList<>();

        titles.add(getResources().getString(R.string.zone_sharestore));
        titles.add(getResources().getString(R.string.zone_yqfriend));
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    /**
     * Serves the prebuilt instances from fragments instead of creating new ones, so its count and
     * titles come from the activity's lists.
     */
    private class FragmentPagerAdapter2 extends FragmentPagerAdapter {

        public FragmentPagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles.get(position);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_zone_activ;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }


    @OnClick({R.id.shareQqTv, R.id.shareQqZoneTv, R.id.shareWxZoneTv, R.id.shareWxTv, R.id.shareSinaTv, R.id.closeRela, R.id.sharebg, R.id.title_left})
    public void onViewClicked(View view) {
        // The background and the close button both only dismiss the panel; title_left closes the
        // whole screen.
        switch (view.getId()) {
            case R.id.shareQqTv:
                checkInstallAndShare(SHARE_MEDIA.QQ);
                break;
            case R.id.shareQqZoneTv:
                checkInstallAndShare(SHARE_MEDIA.QZONE);
                break;
            case R.id.shareWxZoneTv:
                checkInstallAndShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.shareWxTv:
                checkInstallAndShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.shareSinaTv:
                checkInstallAndShare(SHARE_MEDIA.SINA);
                break;
            case R.id.sharebg:
            case R.id.closeRela:
                closeShare();
                break;
            case R.id.title_left:

                finish();
                    break;
        }
    }

    /**
     * 显示分享dialog
     */
    public void openShare(List<Bitmap> shareBitmaps) {
        sharebg.setVisibility(View.VISIBLE);
        this.shareBitmaps = shareBitmaps;
        AnimatorUtil.pushIn(this, bottomShareRela, 206, "translationY");
    }

    /**
     * Reverses openShare with the same animation argument but leaves shareBitmaps in place.
     */
    public void closeShare() {
        sharebg.setVisibility(View.GONE);
        AnimatorUtil.pushOut(this, bottomShareRela, 206, "translationY");
    }

    /**
     * 检测 分享对应的app是否已安装
     * 之后再去执行分享或者弹窗提示安装
     */
    private void checkInstallAndShare(SHARE_MEDIA shareMedia) {
        // QZONE needs the QQ client, just as QQ does, so both check QQ. A failed check shows a
        // toast and leaves the panel open.
        if ((shareMedia == SHARE_MEDIA.QZONE || shareMedia == SHARE_MEDIA.QQ) && (!UMShareAPI.get(FApplication.appContext).isInstall(ZoneActivity.this, SHARE_MEDIA.QQ))) {
            ToastUtil.makeToast(FApplication.appContext, "请先安装QQ客户端");
            return;
        }
        if (shareMedia == SHARE_MEDIA.SINA && (!UMShareAPI.get(FApplication.appContext).isInstall(ZoneActivity.this, SHARE_MEDIA.SINA))) {
            ToastUtil.makeToast(FApplication.appContext, "请先安装微博客户端");
            return;
        }
        // WEIXIN_CIRCLE, like WEIXIN, is checked against the WEIXIN client.
        if ((shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) && (!UMShareAPI.get(FApplication.appContext).isInstall(ZoneActivity.this, SHARE_MEDIA.WEIXIN))) {
            ToastUtil.makeToast(FApplication.appContext, "请先安装微信客户端");
            return;
        }
        //执行分享
        closeShare();
        doShare(shareMedia);
    }

    /**
     * 分享 内容
     * <p>
     * 微信和qq是使用系统分享
     */
    private void doShare(SHARE_MEDIA shareMedia) {
        // With no network, nothing is shared and the user gets only the net_error toast.
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, R.string.net_error);
            return;
        }
        switch (shareMedia) {
            case QQ://跳转系统分享
                // QQ, WEIXIN and SINA pass the whole bitmap list to system share helpers, so they
                // get no ShareListener callback.
                SystemShareUtil.shareMultiplePictureToQQ(this, shareBitmaps);
                break;
            case QZONE:
                // QZONE and WEIXIN_CIRCLE send only the first bitmap through ShareAction, so
                // results reach ShareListener.
                new ShareAction(this).setPlatform(shareMedia).withMedia(new UMImage(this, shareBitmaps.get(0))).setCallback(new ShareListener()).share();
                break;
            case WEIXIN:
                SystemShareUtil.shareMultiplePictureToWechat(this, shareBitmaps);
                break;
            case WEIXIN_CIRCLE:

                new ShareAction(this).setPlatform(shareMedia).withMedia(new UMImage(this, shareBitmaps.get(0))).setCallback(new ShareListener()).share();
                break;
            case SINA:

                SystemShareUtil.shareMultiplePictureToSina(this, shareBitmaps);
                break;
            default:
                break;
        }
    }

    /*---------------------------------友盟分享api 调用-----------------------------------------------------*/
    class ShareListener implements  UMShareListener{

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.makeToast(ZoneActivity.this, R.string.share_success);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastPanel.showMessage(ZoneActivity.this,throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.makeToast(ZoneActivity.this, R.string.share_cancel);
        }
    };

}
