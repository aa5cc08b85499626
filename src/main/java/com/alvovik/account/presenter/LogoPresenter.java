/*
 * Backs the splash and guide screens. It shows channel badges on first-issue builds and runs the
 * one-page upgrade guide, deciding when the guide ends. It also fetches launch data to cache it,
 * show ads and download the splash image, requests messages, and creates a default book once. The
 * guide logic lives in this class's own ViewPager callbacks, which share scrollOffset, currentPage
 * and pageSelected and arrive only after showGuide registers them. Two static helpers rewrite a
 * query parameter and extract a host from a URL.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvovik.account.R;
import com.alvovik.account.adapter.UpgradeVersionGuideAdapter;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.RequestClient;
import com.alvovik.account.db.storage.RecordStorage;
import com.alvovik.account.listener.service.DownLaunchService;
import com.alvovik.account.node.BaseLaunchNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.presenter.contract.LogoContract;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.Constant;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.common.util.StringUtils;

public class LogoPresenter implements ViewPager.OnPageChangeListener, LogoContract.ILogoPresenter {

    private Activity activity;
    private LogoContract.ILogoView view;
    private ViewPager viewPager;
    private int[] guideImages;
    private UpgradeVersionGuideAdapter guideAdapter;
    /**
     * One-shot latch, set when a page is selected and cleared by the next idle state on the last
     * page.
     */
    private boolean pageSelected;
    private int scrollOffset;
    private int currentPage;
    private BaseLaunchNode launchNode;

    public LogoPresenter(Activity activity, LogoContract.ILogoView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void updateVersionData(RelativeLayout defaultImageLayout, RelativeLayout backgroundImageLayout) {
        try {
            int channelId = FApplication.channel_pink;
            boolean isFirstIssue = FApplication.IS_FIRST_ISSUE;
            // On first-issue builds the background image is hidden and only the badge for the
            // current channel is made visible; any other channel shows no badge.
            if (isFirstIssue) {
                backgroundImageLayout.setVisibility(View.GONE);
            }
            switch (channelId) {
                case Constant.PINK_CHANNEL_360:
                    if (isFirstIssue) {
                        ((LinearLayout) defaultImageLayout.findViewById(R.id.market_360)).setVisibility(View.VISIBLE);
                    }
                    break;
                case Constant.PINK_CHANNEL_GIONEE:
                    if (isFirstIssue) {
                        ((LinearLayout) defaultImageLayout.findViewById(R.id.market_gionee)).setVisibility(View.VISIBLE);
                    }
                    break;
                case Constant.PINK_CHANNEL_HUAWEI:
                    if (isFirstIssue) {
                        ((ImageView) defaultImageLayout.findViewById(R.id.market_huawei)).setVisibility(View.VISIBLE);
                    }
                    break;
                case Constant.PINK_CHANNEL_XIAOMI:
                    if (isFirstIssue) {
                        ((ImageView) defaultImageLayout.findViewById(R.id.market_xiaomi)).setVisibility(View.VISIBLE);
                    }
                    break;
                case Constant.PINK_CHANNEL_TAOBAO:
                    if (isFirstIssue) {
                        ((ImageView) defaultImageLayout.findViewById(R.id.market_taobao)).setVisibility(View.VISIBLE);
                    }
                    break;
                case Constant.PINK_CHANNEL_QQ:
                    if (isFirstIssue) {
                        ((ImageView) defaultImageLayout.findViewById(R.id.market_qq)).setVisibility(View.VISIBLE);
                    }
                    break;
                case Constant.PINK_CHANNEL_BAIDU:
                    if (isFirstIssue) {
                        ((ImageView) defaultImageLayout.findViewById(R.id.market_baidu)).setVisibility(View.VISIBLE);
                    }
                    break;
                case Constant.PINK_CHANNEL_SOUGOU:
                    if (isFirstIssue) {
                        ((ImageView) defaultImageLayout.findViewById(R.id.market_sougou)).setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } catch (Exception ex) {
            // Any failure here, such as a missing badge view or one of another type, is printed
            // and ignored so the splash still shows.
            ex.printStackTrace();
        }
    }


    @Override
    public void showGuide(Handler mHandler) {
        // Replaces the whole content view of the activity with the guide layout.
        activity.setContentView(R.layout.activity_show_guide);
        //在这里设置引导页的资源文件，"R.drawable.instroduction" + i 规则：instroduction2,instroduction3...
        guideImages = new int[]{
                R.drawable.instroduction1_mobile,
        };
        viewPager = (ViewPager) activity.findViewById(R.id.upgrade_version_viewpager);
        // Registers this presenter so the three callbacks below can detect the end of the guide.
        viewPager.setOnPageChangeListener(this);
        guideAdapter = new UpgradeVersionGuideAdapter(activity, guideImages, mHandler);
        viewPager.setAdapter(guideAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Zero only when the pager rests exactly on a page boundary.
        scrollOffset = positionOffsetPixels;
    }

    @Override
    public void onPageSelected(int position) {
        pageSelected = true;
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Acts only when the pager has settled on the last page with no partial offset; with a
        // single guide image that is page 0.
        if (state == ViewPager.SCROLL_STATE_IDLE && scrollOffset == 0 && currentPage == guideAdapter.getCount() - 1) {
            // 如果是向左滑动，则跳过
            if (pageSelected) {
                // The first settle after arriving on the last page only clears the latch. A later
                // settle there with no new selection, such as a swipe past the end that springs
                // back, ends the guide.
                pageSelected = !pageSelected;
            } else {
                // Stores true under the current version name as key before opening the main
                // screen.
                SPUtils.put(activity, AppUtils.getVersionName(activity), true);
                view.startMainScreen();
            }
        }
    }

    public static String replaceAccessToken(String uri, String key, String value) {
        // Example: uri a?token=old&x=1, key token and value new give a?token=new&x=1. When no &
        // follows, everything after key= is replaced by the value. A blank uri or value, or a key=
        // that is absent, returns uri unchanged, and the search takes the first key= anywhere in
        // the string.
        if (StringUtils.isNotBlank(uri) && StringUtils.isNotBlank(value)) {
            int startIdx = uri.indexOf(key + "=");
            if (startIdx != -1) {
                StringBuilder sb = new StringBuilder();
                sb.append(uri.substring(0, startIdx));
                sb.append(key + "=");
                sb.append(value);
                int endIdx = uri.indexOf("&", startIdx);
                if (endIdx != -1) {
                    sb.append(uri.substring(endIdx));
                }
                uri = sb.toString();
            }
            return uri;
        }
        return uri;
    }

    @Override
    public void getLunch() {
        HttpMethods.getInstance().getLaunch(new ProgressSubscriber(activity, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                LaunchNode launchNode = (LaunchNode) o;
                handleLaunchNode(launchNode);
            }

            public void handleLaunchNode(LaunchNode launchNode) {
                if (launchNode == null) {
                    SPUtils.put(activity, "launch", "launch", "");
                } else {
                    //如果launch判断出是1，就走说明要显示ssp广告
                    if (launchNode.getVersion().zeus.equals("1")) {
                        view.moniSspAds();
                    }
                    // Ads are shown and the JSON cached on every non-null response, whatever the
                    // zeus value.
                    view.showActive(launchNode.ads);
                    String json = "" + PinkJSON.toJSON(launchNode);
                    SPUtils.put(activity, "launch", "launch", json);
                    // saveLogoImage parses the just-stored JSON back into a LaunchNode before
                    // reading its entries.
                    saveLogoImage(json);
                }
            }
        }));
    }

    @Override
    public void saveLogoImage(String jsonContent) {
        // Returns without action on empty JSON, a failed parse, no launch entries or a null first
        // entry; otherwise only the first entry's image goes to DownLaunchService under the extra
        // key object.
        if (TextUtils.isEmpty(jsonContent)) {
            return;
        }
        LaunchNode launchNode = PinkJSON.parseObject(jsonContent, LaunchNode.class);
        if (launchNode == null) {
            return;
        }
        List<BaseLaunchNode> baseLaunchNodes = launchNode.getLaunch();
        if (baseLaunchNodes == null || baseLaunchNodes.size() == 0) {
            return;
        }

        BaseLaunchNode baseLaunchNode = baseLaunchNodes.get(0);
        if (baseLaunchNode == null) {
            return;
        }
        Intent intent = new Intent(activity, DownLaunchService.class);
        intent.putExtra("object", baseLaunchNode.getImage());
        activity.startService(intent);
    }

    @Override
    public void getMessageList() {
        RequestClient client = new RequestClient(activity, false);
        client.getMessage();

    }

    @Override
    public void updateVersion() {
        //之前的版本更新记账本代码
        boolean isAccount = SPUtils.getBoolean(activity, "no_choose_account", false);
        // Runs once: after the default book is created the flag is set to true, and later calls
        // return here.
        if (isAccount) {
            return;
        }
        RecordStorage.createDefaultBook(activity);
        SPUtils.put(activity, "no_choose_account", true);
    }


    /**
     * 得到host
     */
    public static String getHost(String url) {
        if (url == null || url.trim().equals("")) {
            return "";
        }
        String host = "";
        String regex = "(?<=//|)((\\w)+\\.)+\\w+";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(url);
        if (matcher.find()) {
            host = matcher.group();
        }
        return host;
    }
}
