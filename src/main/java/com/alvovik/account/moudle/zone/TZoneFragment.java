/*
 * Hosts a two-page pager with a title strip and a bottom share panel. onCreateView inflates and
 * binds the layout once, builds the page list and titles in initView, then wires the indicator and
 * pager in setupIndicator; both adapters read the shared zoneFragments and titles lists, so those
 * lists must be filled first. The share panel is shown by openShare, which stores the bitmaps that
 * a later button tap sends through shareByPlatform and doShare, and is hidden by closeShare. Panel
 * buttons and the dimmed background route through onViewClicked, and some of them hand closing
 * back to the host activity.
 */
package com.alvovik.account.moudle.zone;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.SystemShareUtil;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.ScaleTransitionPagerTitleView;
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

public class TZoneFragment extends BaseFragment {

    /**
     * Cached root view, kept across calls to onCreateView so the layout is inflated, bound and set
     * up only once for this fragment instance.
     */
    private View contentView;
    private ArrayList<ZoneFragment> zoneFragments;
    private ArrayList<String> titles;
    private List<Bitmap> shareBitmaps;

    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;


    ///////////////////此处为分享相关
    @BindView(R.id.sharebg)
    View  sharebg;
    @BindView(R.id.bottomShareRela)
    RelativeLayout bottomShareRela;
    @BindView(R.id.vheight)
    View vheight;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, binding, initView and setupIndicator run in that order only on the first
        // call, because initView reads the bound vheight and setupIndicator reads the bound
        // indicator and pager and the titles that initView fills.
        if(contentView == null){
            contentView = inflater.inflate(R.layout.activity_zone,container,false);
            ButterKnife.bind(this, contentView);
            initView();
            setupIndicator();
        }
        // A reused view may still be attached to the container from an earlier view creation, and
        // a View can have only one parent, so it is detached before being returned to be added
        // again.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if(parent!=null){
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void initView() {
        super.initView();
        zoneFragments=new ArrayList<>();
        // Builds pages with arguments 1 and 2, in the same order as the titles added below, so
        // position 0 pairs with the first title and position 1 with the second.
        for (int i = 0; i < 2; i++) {
            zoneFragments.add(ZoneFragment.newInstance(i + 1));
        }
        titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.zone_sharestore));
        titles.add(getResources().getString(R.string.zone_yqfriend));

        ////////分享处理
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vheight.getLayoutParams();
        // Sets the spacer's height to the value ScreenUtils.getStatusHeight returns for the
        // activity; the cast requires vheight's parent in the layout to be a LinearLayout.
        linearParams.height = ScreenUtils.getStatusHeight(getActivity());
        vheight.setLayoutParams(linearParams);
    }



    private void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // With adjust mode off the titles keep their own width instead of being stretched to share
        // the strip's width equally.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color5_tv));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color2));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is captured per title, so tapping the second title moves the
                        // pager to page 1.
                        viewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY makes the underline use the fixed line width set below: 32dp wide,
                // 1.5dp thick, raised 3dp from the bottom.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(DensityUtils.dp2px(context,1.5f));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 32));
                linePagerIndicator.setYOffset(DensityUtils.dp2px(context,3));
                linePagerIndicator.setColors(getResources().getColor(R.color.color6));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than the activity.
        viewpager.setAdapter(new ZonePagerAdapter(getChildFragmentManager()));
        // Keeps the indicator's highlight and underline in step with pager scrolling and page
        // selection.
        ViewPagerHelper.bind(magicIndicator, viewpager);
        // With only two pages, a limit of 2 keeps both pages created while either one is showing.
        viewpager.setOffscreenPageLimit(2);
    }

    private class ZonePagerAdapter extends FragmentPagerAdapter {
        public ZonePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initView rather than new ones; FragmentPagerAdapter
            // asks for an item only when no fragment is already attached for that position.
            return zoneFragments.get(position);
        }

        @Override
        public int getCount() {
            return zoneFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


    //////////////////分享相关的处理类

    @OnClick({R.id.closeRela, R.id.shareWxZoneTv, R.id.shareWxTv, R.id.shareQqZoneTv, R.id.shareQqTv, R.id.shareSinaTv,R.id.sharebg})
    public void onViewClicked(View v) {
        // The close button and the dimmed background both close the panel through the host
        // activity, which must be a ZoneActivity or the cast fails; each platform button maps to
        // one SHARE_MEDIA value.
        switch (v.getId()) {
            case R.id.closeRela:
                ((ZoneActivity)getActivity()).closeShare();
                break;
            case R.id.shareWxZoneTv:
                shareByPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.shareWxTv:
                shareByPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.shareQqZoneTv:
                shareByPlatform(SHARE_MEDIA.QZONE);
                break;
            case R.id.shareQqTv:
                shareByPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.shareSinaTv:
                shareByPlatform(SHARE_MEDIA.SINA);
                break;
            case R.id.sharebg:
                ((ZoneActivity)getActivity()).closeShare();
                break;
        }
    }

    /**
     * Shows the dimmed background, stores the bitmaps that doShare will send, and animates the
     * bottom panel in along translationY.
     */
    public void openShare(List<Bitmap> listBmp){
        sharebg.setVisibility(View.VISIBLE);
        shareBitmaps=listBmp;
        AnimatorUtil.pushIn(getActivity(), bottomShareRela, 206, "translationY");
    }

    /**
     * Reverses openShare: hides the background and animates the panel out. The stored bitmaps are
     * left in place.
     */
    public void closeShare(){
        sharebg.setVisibility(View.GONE);
        AnimatorUtil.pushOut(getActivity(), bottomShareRela, 206, "translationY");
    }

    private void shareByPlatform(SHARE_MEDIA media) {
        // QQ and QZONE both need the QQ app, and WEIXIN and WEIXIN_CIRCLE both check for the
        // WEIXIN app; on a missing app a toast is shown and the method returns before the panel is
        // closed, so the panel stays open.
        if ((media == SHARE_MEDIA.QZONE || media == SHARE_MEDIA.QQ) && !UMShareAPI.get(FApplication.appContext).isInstall(getActivity(), SHARE_MEDIA.QQ)) {
            ToastUtil.makeToast(FApplication.appContext, "请先安装QQ客户端");
            return;
        }

        if (media == SHARE_MEDIA.SINA && !UMShareAPI.get(FApplication.appContext).isInstall(getActivity(), SHARE_MEDIA.SINA)) {
            ToastUtil.makeToast(FApplication.appContext, "请先安装微博客户端");
            return;
        }

        if ((media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) && !UMShareAPI.get(FApplication.appContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
            ToastUtil.makeToast(FApplication.appContext, "请先安装微信客户端");
            return;
        }
        ((ZoneActivity)getActivity()).closeShare();
        doShare(media);
    }

    private void doShare(SHARE_MEDIA media) {
        // Without a connection a network error toast is shown and nothing is shared.
        if (!NetUtils.isConnected(getActivity())) {
            ToastUtil.makeToast(getActivity(), R.string.net_error);
            return;
        }
        switch (media) {
            case QZONE:
                // QZONE and WEIXIN_CIRCLE send only the first stored bitmap through a ShareAction
                // with a result callback, so shareBitmaps must hold at least one bitmap; QQ,
                // WEIXIN and SINA pass the whole list to SystemShareUtil and get no callback here.
                new ShareAction(getActivity()).setPlatform(media).withMedia(new UMImage(getActivity(), shareBitmaps.get(0))).setCallback(new ShareResultListener()).share();
                break;
            case QQ:
                SystemShareUtil.shareMultiplePictureToQQ(getActivity(), shareBitmaps);
                break;
            case WEIXIN:
                SystemShareUtil.shareMultiplePictureToWechat(getActivity(), shareBitmaps);
                break;
            case WEIXIN_CIRCLE:
                new ShareAction(getActivity()).setPlatform(media).withMedia(new UMImage(getActivity(), shareBitmaps.get(0))).setCallback(new ShareResultListener()).share();
                break;
            case SINA:
                SystemShareUtil.shareMultiplePictureToSina(getActivity(), shareBitmaps);
                break;
            default:
                break;
        }
    }


    /**
     * Reports ShareAction outcomes with toasts: success and cancel show string resources, an error
     * shows the throwable's message, and start does nothing.
     */
    class ShareResultListener implements UMShareListener {

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.makeToast(getActivity(), R.string.share_success);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastPanel.showMessage(getActivity(), throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.makeToast(getActivity(), R.string.share_cancel);
        }

        @Override
        public void onStart(SHARE_MEDIA arg0) {
        }
    }
}
