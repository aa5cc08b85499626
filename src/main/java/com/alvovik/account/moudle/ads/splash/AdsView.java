/*
 * RelativeLayout that runs the splash and home ad flows: it reads its options from XML attributes,
 * inflates its layout and creates an ADSPresent that calls back into it. RunADSView receives the
 * launch entries; for the logoScreen position it starts the first logoScreen entry whose
 * getTimesBoolean check passes and removes it from the list, and for the home position it loads a
 * web page. When a source fails, turnToOtherAds repeats the same scan over the shortened list, so
 * a started entry is not tried again. The flows finish by posting message 5004 to myHandler, which
 * opens the main screen at most once, guarded by jumped. The hosting LogoActivity must be set
 * through setActivity or setLogoPresent before an ad source starts, since the gdt and SSP paths
 * call it directly.
 */
package com.alvovik.account.moudle.ads.splash;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.moudle.ads.GdtNode;
import com.alvovik.account.moudle.ads.videoad.api.WebUtils;
import com.alvovik.account.moudle.version.DownloadTask;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.XunfeiNode;
import com.alvovik.account.presenter.LogoPresenter;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.view.CountDownProgressView;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AdsView extends RelativeLayout implements AdsContract.IAdsView {

    @BindView(R.id.splash_container)
    FrameLayout container;//开屏view
    @BindView(R.id.countDownView)
    CountDownProgressView countDownView;
    @BindView(R.id.tvsourcemark)
    TextView tvsourcemark;

    public final static int AD_TIME_OUT = 2000;

    private int layoutId = R.layout.layout_ads;

    private boolean showCountDown;
    private boolean skipEnabled;
    private boolean fullHeight;
    private boolean showBottomLabel;

    /**
     * Chooses the branch in RunADSView; initAttributes replaces this default with the XML position
     * attribute, and setPosition can change it later.
     */
    private String position = "defaut";

    private ADSPresent presenter;

    @BindView(R.id.wview)
    WebView wview;
    @BindView(R.id.logo_net)
    GifImageView logoNet;
    @BindView(R.id.skip_view)
    TextView skipView;

    private LogoPresenter logoPresenter;
    /**
     * Replaced by the timeoutMillis attribute, which yields 0 when absent; startAdSource gives
     * half to the countdown, e.g. 4000 gives 2000 ms.
     */
    private int timeoutMillis = 4000;
    private Context context;

    /**
     * Cleared when a GDT ad is clicked, so coming back from the ad does not jump to the main
     * screen; onResume and scheduleJump set it back to true.
     */
    public boolean canJump = true;
    /**
     * Name of the running ad source; it decides what a click on the image does and whether
     * onResume applies the GDT return logic.
     */
    private String currentSource = ADSConstant.nads.defau;
    /**
     * SSP ad last shown by showSSPPage; its click URLs, ad type, landing URL and deep link are
     * used when the image is clicked.
     */
    private XunfeiNode.BatchMaBean batchAd;
    /**
     * Filled with whole seconds left, e.g. 2600 ms rounds to 3 and gives "点击跳过 3".
     */
    private static final String skipTextFormat = "点击跳过 %d";
    private View rootView;
    /**
     * Set by the first 5004 message, so later 5004 messages from the countdown, a tap or a timer
     * do nothing.
     */
    private boolean jumped = false;

    public AdsView(Context context) {
        this(context, null);
    }

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
        createPresenter();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // All options come from the CustomAds styleable; the array is recycled once read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomAds);
        if (array != null) {
            showCountDown = array.getBoolean(R.styleable.CustomAds_showCountDown, false);
            skipEnabled = array.getBoolean(R.styleable.CustomAds_skipEnabled, false);
            fullHeight = array.getBoolean(R.styleable.CustomAds_fullHeight, false);
            showBottomLabel = array.getBoolean(R.styleable.CustomAds_showBottomLabel, false);
            timeoutMillis = array.getInt(R.styleable.CustomAds_timeoutMillis, 0);
            layoutId = array.getResourceId(R.styleable.CustomAds_layoutId, layoutId);
            position = array.getString(R.styleable.CustomAds_position);
            array.recycle();
        }

        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // the returned root is this view itself, which ButterKnife later binds against.
        rootView = LayoutInflater.from(context).inflate(layoutId, this, true);
    }


    private LogoActivity activity;

    public void setActivity(LogoActivity activity) {
        this.activity = activity;
    }

    public void setLogoPresent(LogoPresenter logoPresent, LogoActivity activity) {
        this.logoPresenter = logoPresent;
        this.activity = activity;
    }


    private void createPresenter() {
        presenter = new ADSPresent(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The @BindView fields stay null until this binding runs.
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void setDefault() {
        try {
            // Any exception from stopping the countdown is only printed; the finally posts 5004
            // one second later in every case.
            countDownView.stop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myHandler.sendEmptyMessageDelayed(5004, 1000);
        }
    }

    /**
     * Set by RunADSView to the caller's own list; entries are removed from it as sources start, so
     * the caller sees the list shrink.
     */
    private List<LaunchNode.ZLaunchNode> launchAds;

    @Override
    public void resetActivType(String Error) {
        // The stored name lasts only until turnToOtherAds finds a logoScreen entry, which
        // overwrites it.
        currentSource = Error;
        turnToOtherAds();
    }

    /**
     * 切换下一个广告源
     */
    public void turnToOtherAds() {
        Log.e("turnToOtherAds: ", (launchAds == null ? 0 : launchAds.size()) + "");
        // With no entries left, the main screen opens after one second.
        if (launchAds == null || launchAds.size() == 0) {
            myHandler.sendEmptyMessageDelayed(5004, 1000);
            return;
        }

        // Stops at the first logoScreen entry: if its getTimesBoolean check passes the source
        // starts and the entry is removed, otherwise the default screen shows; with no such entry
        // the default shows at the last index. E.g. [home, logoScreen gdt] starts gdt and leaves
        // [home].
        for (int i = 0; i < launchAds.size(); i++) {

            LaunchNode.ZLaunchNode launchAd = launchAds.get(i);

            if (ADSConstant.ads.logoScreen.equals(launchAd.position)) {
                currentSource = launchAd.source;
                if (launchAd.getTimesBoolean(context, currentSource)) {
                    startAdSource(launchAd);
                    launchAds.remove(launchAd);
                    break;
                } else {
                    presenter.initDefaultActivi();
                    break;
                }

            } else {
                if (i == launchAds.size() - 1) {
                    presenter.initDefaultActivi();
                }
            }
        }
    }

    @Override
    public void showNetKemengImage(String netLogoImage) {
        // An empty URL falls back to the default screen; otherwise the image loads and the
        // countdown starts.
        if (TextUtils.isEmpty(netLogoImage)) {
            presenter.initDefaultActivi();
        } else {
            ImageLoadUtil.load(context, netLogoImage, logoNet);
            countDownView.start();
        }
    }

    private void getViewForHome() {
        // Records an analytics event, then enables JavaScript and loads a fixed page into the web
        // view with plain clients.
        MobclickAgent.onEvent(activity, "komoi_store_home_ads");
        wview.setWebChromeClient(new WebChromeClient());
        wview.setWebViewClient(new WebViewClient());
        wview.getSettings().setJavaScriptEnabled(true);
        wview.loadUrl("http://p.udian2.com/km01.html");
    }

    private void startAdSource(LaunchNode.ZLaunchNode launchAd) {
        // The countdown runs for half the timeout; when its progress reaches 0, message 5004 opens
        // the main screen.
        countDownView.setTimeMillis(timeoutMillis / 2);
        countDownView.setProgressListener(new CountDownProgressView.OnProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (progress == 0) {
                    myHandler.sendEmptyMessage(5004);
                }
            }
        });
        // Each known source sets currentSource and starts its own path: kmssp captures touches and
        // requests an SSP ad, kemeng shows the cached image, gdt asks for permissions through the
        // activity with request code 210, and anything else shows the default.
        if (ADSConstant.nads.kmssp.equals(launchAd.source)) {
            currentSource = ADSConstant.nads.kmssp;
            bindLogoTouch();
            presenter.createSSPAd();
        } else if (ADSConstant.nads.kemeng.equals(launchAd.source)) {
            currentSource = ADSConstant.nads.kemeng;
            presenter.initKemengActivi();
        } else if (ADSConstant.nads.gdt.equals(launchAd.source)) {
            currentSource = ADSConstant.nads.gdt;
            String[] permissions = new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION};
            activity.requestPermission(permissions, 210);
        } else if (ADSConstant.nads.defau.equals(launchAd.source)) {
            currentSource = ADSConstant.nads.defau;
            presenter.initDefaultActivi();
        } else {
            currentSource = ADSConstant.nads.defau;
            presenter.initDefaultActivi();
        }
    }

    /**
     * Records that the host stopped; onResume uses it to recognise a return from the GDT ad.
     */
    protected void onStop() {
        stopped = true;
    }

    private boolean stopped;

    protected void onResume() {
        // Acts only for the GDT source; a stop then resume with canJump still set schedules the
        // jump, while after an ad click the flags are only reset.
        if (currentSource == ADSConstant.nads.gdt) {
            if (canJump && stopped) {
                scheduleJump();
            }
            canJump = true;
            stopped = false;
        }
    }

    /**
     * With canJump set, posts 5004 after one second; otherwise it only restores canJump so the
     * next call jumps.
     */
    private void scheduleJump() {
        if (canJump) {
            if (myHandler != null) {
                myHandler.sendEmptyMessageDelayed(5004, 1000);
            }
        } else {
            canJump = true;
        }
    }

    /**
     * 记录广告图片按下和抬起的坐标
     */
    private void bindLogoTouch() {

        // Returns false so the touch still reaches click handling; the saved points fill the SSP
        // click report when the image is clicked.
        logoNet.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = (int) event.getX();
                        upY = (int) event.getY();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Static, so the last touch on any AdsView instance is the one reported.
     */
    public static int downX;
    public static int downY;
    public static int upX;
    public static int upY;

    @OnClick({R.id.countDownView, R.id.logo_net})
    public void onViewClicked(View view) {
        // An image click opens the main screen first; for an SSP ad it reports every click URL
        // with the saved touch points and acts on the ad type, and for a kemeng ad it runs the
        // cached launch action.
        switch (view.getId()) {
            case R.id.logo_net:
                if (activity != null) {
                    activity.startMainScreen();
                }
                if (batchAd != null && ADSConstant.nads.kmssp.equals(currentSource)) {
                    if (batchAd.click_url.size() > 0) {
                        for (int i = 0; i < batchAd.click_url.size(); i++) {
                            String logClickUrl = batchAd.click_url.get(i);
                            presenter.click_Ssp_Url(logClickUrl, downX, downY, upX, upY);
                        }
                    }
                }
                if (ADSConstant.nads.kmssp.equals(currentSource) && batchAd != null) {
                    // download starts a DownloadTask on the landing URL, redirect tries the deep
                    // link, and any other type opens the landing URL in a web view activity.
                    if ("download".equals(batchAd.adtype)) {
                        new DownloadTask(activity, "kemeng", null, null).execute(new String[]{batchAd.landing_url});
                    } else if ("redirect".equals(batchAd.adtype)) {
                        WebUtils.checkDeepLinkAndClearTask(FApplication.appContext, batchAd.deep_link);
                    } else {
                        TBSWebviewActivity.startActivity(context, "null", batchAd.landing_url);
                    }
                }
                if (ADSConstant.nads.kemeng.equals(currentSource) && activity != null) {
                    presenter.clickNetLogo(activity);
                }
                break;
            // Tapping the countdown skips straight to the main screen.
            case R.id.countDownView:
                if (myHandler != null) {
                    myHandler.sendEmptyMessage(5004);
                }
                break;
        }
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * 设置是否撑满全屏
     */

    public void setisFullHeight(boolean fullHeight, int bottomLabelHeight) {
        // Only the false case changes the layout: the container height becomes screen height minus
        // the label height in dp, e.g. 1920 px at 3x density with 108 dp leaves 1920 − 324 = 1596
        // px; true only stores the flag.
        this.fullHeight = fullHeight;
        LayoutParams params;
        if (!fullHeight) {
            int height = ScreenUtils.getScreenHeight(context) - UIUtil.dip2px(context, bottomLabelHeight);
            params = (LayoutParams) container.getLayoutParams();
            params.height = height;
            container.setLayoutParams(params);
        }
    }


    private static final int DEFAULT_FLAG = 1;
    /**
     * Uses the looper of the thread that builds this view; 4010 opens the main screen directly,
     * while 5004 does so only once.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4010://打开启动页
                    if (activity != null)
                        activity.startMainScreen();
                    break;
                case 5004://初始化默认图片

                    if (!jumped) {
                        jumped = true;
                        boolean guideSeen = SPUtils.getBoolean(context, AppUtils.getVersionName(context));
                        if (!guideSeen) {
                            if (activity != null) {
                                activity.startMainScreen();
                            }
                        } else {
                            if (activity != null) {
                                activity.startMainScreen();
                            }
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * The launch JSON is read from preferences once for the home position and reused later;
     * launchLoaded stops rereading after a parse yields no entries.
     */
    private String cachedLaunchJson = "";
    private boolean launchLoaded = false;

    /**
     * 开启对应的广告类型
     */
    public void RunADSView(List<LaunchNode.ZLaunchNode> launchAds) {
        this.launchAds = launchAds;
        switch (this.position) {
            case ADSConstant.ads.logoScreen:
                // Uses the same scan as turnToOtherAds, removing the started entry from the
                // caller's list.
                if (this.launchAds == null || this.launchAds.size() == 0) {
                    myHandler.sendEmptyMessageDelayed(5004, 1000);
                } else {

                    for (int i = 0; i < this.launchAds.size(); i++) {
                        LaunchNode.ZLaunchNode launchAd = this.launchAds.get(i);
                        if (ADSConstant.ads.logoScreen.equals(launchAd.position)) {
                            currentSource = launchAd.source;
                            if (launchAd.getTimesBoolean(context, currentSource)) {
                                startAdSource(launchAd);
                                Log.e("turnToOtherAds: ", "==============:  " + this.launchAds.size());
                                this.launchAds.remove(launchAd);
                                Log.e("turnToOtherAds: ", "++++++++++++++:  " + this.launchAds.size());
                                break;
                            } else {

                                presenter.initDefaultActivi();
                                break;
                            }

                        } else {
                            if (i == this.launchAds.size() - 1) {
                                presenter.initDefaultActivi();
                            }
                        }
                    }
                }
                break;
            case ADSConstant.ads.home:
                if (TextUtils.isEmpty(cachedLaunchJson) && !launchLoaded) {
                    cachedLaunchJson = SPUtils.getString(context, "launch", "launch", "");
                }
                LaunchNode launchNode = PinkJSON.parseObject(cachedLaunchJson, LaunchNode.class);
                if (launchNode == null || launchNode.ads == null || launchNode.ads.size() <= 0) {
                    launchLoaded = true;
                } else {
                    for (int i = 0; i < launchNode.ads.size(); i++) {
                        LaunchNode.ZLaunchNode launchAd = launchNode.ads.get(i);
                        // Only the first home entry counts, and the page loads only when its
                        // getTimesBoolean check passes.
                        if (ADSConstant.ads.home.equals(launchAd.position)) {
                            if (launchAd.getTimesBoolean(context, launchAd.source)) {
                                getViewForHome();
                            }
                            break;
                        }
                    }
                }
                break;
        }
    }


    public void gdtPreparedata(boolean needShowGdt) {
        // True starts the GDT splash in the container, with skipView as its skip button and a new
        // GdtAdListener; false shows the default screen.
        if (needShowGdt) {
            currentSource = ADSConstant.nads.gdt;
            GdtAdListener adListener = new GdtAdListener();
            presenter.initgdt(activity, container, skipView, adListener);
        } else {
            currentSource = ADSConstant.nads.defau;
            presenter.initDefaultActivi();
        }
    }

    @Override
    public void showSSPPage(XunfeiNode.BatchMaBean batchMaBeans) {
        // Without an image the countdown still starts, so the flow ends when it reaches zero.
        if (batchMaBeans == null || batchMaBeans.image == null) {
            countDownView.start();
            return;
        }
        batchAd = batchMaBeans;
        currentSource = ADSConstant.nads.kmssp;
        if (batchMaBeans.ad_source_mark != null) {
            tvsourcemark.setVisibility(View.VISIBLE);
            // A source mark such as "X" is shown as "X广告".
            tvsourcemark.setText(batchMaBeans.ad_source_mark + "广告");
        }
        ImageLoadUtil.load(context, batchMaBeans.image, logoNet);
        activity.showLogoView(0);
        // Each impression URL is reported once per showing, before the countdown starts.
        if (batchMaBeans.impr_url.size() > 0) {
            for (int n = 0; n < batchMaBeans.impr_url.size(); n++) {
                String logImprUrl = batchMaBeans.impr_url.get(n);
                presenter.impr_ssp_Url(logImprUrl);
            }
        }
        countDownView.start();
    }


    @Override
    public void showNetLogoImage(Bitmap netLogoImage) {
        logoNet.setImageBitmap(netLogoImage);
    }

    @Override
    public void showNetLogoGif(GifDrawable netLogoImage) {
        logoNet.setImageDrawable(netLogoImage);
    }

    @Override
    public void gc() {
        // After this, paths that check the activity for null no longer open the main screen.
        if (activity != null) {
            activity = null;
        }
    }


    public boolean getIsShowNet() {
        // Also sets the presenter's chosen launch node, which later kemeng calls read.
        return presenter.showNetLogoImage();
    }

    /**
     * Receives the GDT splash callbacks: dismissal schedules the jump, no ad moves to the next
     * source, presentation shows the skip view and shrinks the container, and a click blocks the
     * automatic jump.
     */
    public class GdtAdListener implements SplashADListener, ADListener {


        @Override
        public void onADEvent(ADEvent adEvent) {

        }

        @Override
        public void onADDismissed() {
            Log.e("gdt: ", "onADDismissed: ");
            scheduleJump();
        }

        @Override
        public void onNoAD(AdError adError) {
            Log.e("gdt: ", "onNoAD: ");
            turnToOtherAds();
        }

        @Override
        public void onADPresent() {
            MobclickAgent.onEvent(FApplication.appContext, "gdt_init");
            GdtNode.initGdtNet(FApplication.appContext);
            skipView.setVisibility(View.VISIBLE);
            currentSource = ADSConstant.nads.gdt;
            activity.showLogoView(0);
            setisFullHeight(false, 108);
            Log.e("gdt: ", "onADPresent: ");
        }

        @Override
        public void onADClicked() {
            Log.e("gdt: ", "onADClicked: ");
            canJump = false;
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            // E.g. 2600 ms gives 2.6, which rounds to 3.
            float round = millisUntilFinished / 1000f;
            Log.e("gdt: ", "onADTick: " + millisUntilFinished + "  " + Math.round(round));
            skipView.setText(String.format(skipTextFormat, Math.round(round)));
        }

        @Override
        public void onADExposure() {
            Log.e("gdt: ", "onADExposure: ");
        }
    }


}
