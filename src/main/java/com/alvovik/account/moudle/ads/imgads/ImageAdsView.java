/*
 * A layout that shows one finish-record image ad and wires its clicks. startLoad binds the child
 * views, reads the cached launch JSON and has the presenter pick a source. The presenter answers
 * through the ViewControl callbacks, which load an SSP, record or banner ad, or call
 * turnToOtherAds to try the next finish_record entry. adSource and batchMa hold the current source
 * and SSP ad, and the click handler reads both. Touch coordinates pass from the touch listener to
 * the click listener through static fields.
 */
package com.alvovik.account.moudle.ads.imgads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.moudle.ads.videoad.api.WebUtils;
import com.alvovik.account.moudle.home.ui.FinishRecordActivity;
import com.alvovik.account.moudle.version.DownloadTask;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.XunfeiNode;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;

public  class  ImageAdsView extends RelativeLayout implements ImageAdsContract.ViewControl{
    /**
     * Source name of the ad being tried; "kmssp" selects SSP handling, while other values use the
     * record data.
     */
    private String adSource;
    private TextView skipView;
    private ImageAdsPresent presenter;
    private ImageView adImage;
    private FrameLayout imgContainer;
    private LaunchNode launchNode;
    private Context context;
    private  Activity activity;
    /**
     * The SSP ad currently shown, set only by sspUi; clicks report its click_url list and act on
     * its adtype.
     */
    private XunfeiNode.BatchMaBean batchMa;

    public ImageAdsView(Context context) {
        this(context,null);
    }

    public ImageAdsView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ImageAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
    /**
     * The children ivads, skip, bannerContainer and imgcontail must already be in this layout;
     * otherwise adImage is null and setting its listener fails.
     */
    private void initViews() {
        adImage = (ImageView) findViewById(R.id.ivads);
        skipView = (TextView) findViewById(R.id.skip);
        bannerContainer = (ViewGroup)findViewById(R.id.bannerContainer);
        imgContainer = (FrameLayout)findViewById(R.id.imgcontail);
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before startLoad are ignored, because activity is only set there.
                if (activity==null)return;
                    //获取大图跳转的地址
                if (batchMa != null&&"kmssp".equals(adSource)) {
                    if (batchMa.click_url.size() > 0) {
                        // Every click URL is reported with the last recorded down and up points;
                        // they come from the static fields, so they are zero until a touch has
                        // been seen.
                        for (int i = 0; i < batchMa.click_url.size(); i++) {
                            //1.上报点击地址
                            String url = batchMa.click_url.get(i);//获取url
                            presenter.click_Ssp_Url(url,downX, downY, upX, upY);
                    }
                }
                    //2下载或者深度连接等
                if ("kmssp".equals(adSource)&&batchMa!= null){
                    // download runs a DownloadTask on landing_url, redirect opens deep_link, and
                    // any other adtype opens landing_url through ActionUtil; the context must be
                    // an Activity for these casts.
                    if ("download".equals(batchMa.adtype)){//下载
                        DownloadTask downloadTask = new DownloadTask((Activity) context,"kemeng",null,null);
                        downloadTask.execute(batchMa.landing_url);
                    }else if ("redirect".equals(batchMa.adtype)){//深度连接
                       WebUtils.checkDeepLinkAndClearTask( FApplication.appContext,batchMa.deep_link);
                    }else {//H5跳转

                        new ActionUtil((Activity) context).startAction(batchMa.landing_url);
                    }
                }
                }

            }
        });
    }

    public void startLoad(Activity activity){
        this.activity = activity;
        initViews();
        // An empty cache returns early, leaving the view untouched and without a presenter.
        String adDataStr = SPUtils.getString(FApplication.appContext, "launch", "launch", "");
        if (TextUtils.isEmpty(adDataStr)){
            return;
        }
        launchNode = PinkJSON.parseObject(adDataStr, LaunchNode.class);
        if (launchNode != null ){
            presenter = new ImageAdsPresent(context,this);
        }else {
            return;
        }
        ((FinishRecordActivity)activity).requestPermission(new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
        if (presenter != null){
            //分析接口中哪个场景有finish_record
            presenter.getLaunchAdsPosition(launchNode);

        }
    }
    private ViewGroup bannerContainer;

    @Override
    public void converAdsData(boolean flag,String type) {
       // Ignored when flag is false; otherwise the source is stored first because
       // converRecordAdsData branches on it.
       if (flag){
            //切换广告服务商
           adSource = type;
            //获取广告数据
           presenter.getLaunchAdsData();
       }
    }
    @Override
    public void converRecordAdsData(LaunchNode.RecordBean recordBean) {
        // The view becomes visible even if no ad ends up loading in the branches below.
        setVisibility(VISIBLE);
        // With no source set, nothing is requested.
        if (!TextUtils.isEmpty(adSource)){
            if ("kmssp".equals(adSource)){
                adSource = "kmssp";
                // The touch listener is installed before the SSP request so that coordinates are
                // captured for the click report.
                setTouchListener();
                presenter.getSspAds();
            }
            else {//这里就请求克萌数据 没有就切换到其他广告
                if (recordBean == null){
                    return;
                }
                presenter.getKemengAds(recordBean);
            }
        }
    }
    @Override
    public void kemengUi(String url) {
        // An empty image URL keeps the current image and does not fall through to another source.
        if (TextUtils.isEmpty(url))return;
        ImageLoadUtil.load(context,url,adImage);
    }

    @Override
    public void sspUi(XunfeiNode.BatchMaBean batchMap) {
        // Without an image, the source is marked "defaut" and nothing is shown or reported.
        if (batchMap == null || batchMap.image == null){
            adSource ="defaut";
        }else {
            batchMa = batchMap;
            adSource ="kmssp";
            String ad_source_mark = batchMap.ad_source_mark;
            ImageLoadUtil.load(context,batchMap.image,adImage);
            //进行曝光接口
            for (int i =0;i < batchMap.impr_url.size();i++){
                String imgurl = batchMap.impr_url.get(i);
                presenter.impr_ssp_Url(imgurl);
            }
        }
    }
    @Override
    public void emptyUi() {
        this.setVisibility(GONE);
    }

    @Override
    public void gdtPreparedata(boolean flag) {
        if (flag){
            adSource = "gdt";
            setVisibility(VISIBLE);
            presenter.getGdtbannerAds(activity, bannerContainer);
        }else {
            setVisibility(GONE);
        }
    }
    /**
     * Static, so every ImageAdsView shares one set of coordinates and the latest touch on any
     * instance wins; values are view-relative pixels truncated to int.
     */
    public static int downX,downY,upX,upY;
    private void setTouchListener() {
        adImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {  //记录按下和抬起的坐标
                // Move events are ignored; only the press and release points are kept.
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        ImageAdsView.downX = (int) event.getX();
                        ImageAdsView.downY = (int)event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        ImageAdsView.upX = (int) event.getX();
                        ImageAdsView.upY = (int) event.getY();
                        break;
                    default:
                        break;
                }
                /** 返回false 才触发Touch-》Click **/
                return false;
            }
        });
    }

    @Override
    public void turnToOtherAds()  {//切换广告平台
            // A null or empty list does nothing, leaving the view as it is.
            if (launchNode.ads != null && launchNode.ads.size() != 0) {
                //查找下一个finish_record
                for (int i = 0; i < launchNode.ads.size(); i++) {
                    final LaunchNode.ZLaunchNode node2 = launchNode.ads.get(i);

                        if ("finish_record".equals(node2.position)) {
                            adSource = node2.source;//切换广告服务商
                            // Removing the matched entry makes the next fallback find a later one.
                            // The entry first chosen in getLaunchAdsPosition was not removed, so
                            // the first fallback may retry that same source. Example: with ads [F1
                            // kmssp, F2 other], an SSP failure removes F1 and retries SSP, and a
                            // second failure removes F2 and hides the view.
                            launchNode.ads.remove(node2);
                            // Only SSP can be retried here; any other source hides the view.
                            if ("kmssp".equals(adSource)){
                                adSource = "kmssp";
                                setTouchListener();
                                presenter.getSspAds();
                            }else {
                                emptyUi();
                            }

                            break;
                        } else {
                            // Reaching the last index without a match hides the view, e.g. when
                            // the list holds no finish_record entries.
                            if (i == launchNode.ads.size() - 1) {//最后一个广告
                                emptyUi();
                            }
                        }
                    }

                }
        }

}
