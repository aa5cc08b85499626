/*
 * Fetches and reports image ads for the finish-record slot and hands each outcome to the view
 * callbacks. getLaunchAdsPosition must run first, since it stores the launch data that
 * getLaunchAdsData later reads; the view's callbacks then decide which fetch follows. SSP ads come
 * through HttpMethods and a banner through the GDT BannerView. Impression and click URLs are each
 * sent as a single HttpClient request whose handlers only defer to the base handler. The Context
 * given at construction is reused for every request handler.
 */
package com.alvovik.account.moudle.ads.imgads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.LoginResiterBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.SessionToken;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.XunfeiNode;
import com.alvovik.account.presenter.LogoPresenter;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAdsPresent implements ImageAdsContract.PresentConstrol {
    private Context context;
    /**
     * Kept so load can request the banner again; null until getGdtbannerAds runs.
     */
    private BannerView bannerView;
    /**
     * Set by getLaunchAdsPosition; getLaunchAdsData does nothing while it is still null.
     */
    private LaunchNode launchNode;
    private ImageAdsContract.ViewControl viewControl;

    public ImageAdsPresent(Context context, ImageAdsContract.ViewControl viewControl) {

        this.context = context;
        this.viewControl = viewControl;
    }

    @Override
    public void getLaunchAdsPosition(LaunchNode node) {

        launchNode = node;

        // A null ads list yields no callback at all, while an empty one hides the view.
        if (launchNode.ads != null){
            //有数据
            if (launchNode.ads != null && launchNode.ads.size() > 0) {
                //查找finish_record
                for (int i = 0; i < launchNode.ads.size(); i++) {
                    LaunchNode.ZLaunchNode node1 = launchNode.ads.get(i);
                    if ("finish_record".equals(node1.position)) {
                        viewControl.converAdsData(true, node1.source);// 走自定义点的接口
                        break;
                    }
                }
            } else {
                //无广告
                viewControl.emptyUi();
            }
        }
    }

    @Override
    public void getLaunchAdsData() {

        if (launchNode != null){
           // A null finish_record list still calls back with null, while an empty non-null list
           // produces no callback; only element 0 is ever used.
           if (launchNode.getFinish_record() != null ){
                if (launchNode.getFinish_record().size() > 0){
                    LaunchNode.RecordBean recordBean = launchNode.getFinish_record().get(0);
                    viewControl.converRecordAdsData(recordBean);//finishrecord 自定义
                }
            }else {
                viewControl.converRecordAdsData(null);//finishrecord 自定义
            }
        }
    }

    @Override
    public void getKemengAds(LaunchNode.RecordBean recordBean) {
        // A null record falls through to the next ad source instead of showing an image.
        if(recordBean!=null && viewControl!=null){
            viewControl.kemengUi(recordBean.getImage());//批量绑定数据克萌
        }else {
            viewControl.turnToOtherAds();//切换到其他广告平台
        }
    }
    @Override
    public void getSspAds() {//这里就请求ssp 数据 没有就切换到其他广告

        // The result arrives in onNext through a ProgressSubscriber built on the stored Context
        // and is cast to XunfeiNode there.
        HttpMethods.getInstance(ApiUtil.PINK_SSP_API_HOST).getSSP(1, new ProgressSubscriber(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                XunfeiNode xunfeiNode = (XunfeiNode) o;
                showSspAd(xunfeiNode);
            }
            public void showSspAd(XunfeiNode node) {
                // Only the first batch_ma entry is shown; a null node, an empty list or an entry
                // without an image each hand control to turnToOtherAds.
                if (node!=null&&node.batch_ma!=null&&node.batch_ma.size()!=0) {
                    if (node.batch_ma.size() > 0) {
                        XunfeiNode.BatchMaBean batchMapBean = node.batch_ma.get(0);
                        if (!TextUtils.isEmpty(batchMapBean.image)){
                            viewControl.sspUi(batchMapBean);// ssp自定义
                        }else {
                            viewControl.turnToOtherAds();//切换到其他广告平台
                        }
                    }
                }else {
                    viewControl.turnToOtherAds();//切换到其他广告平台
                }
            }
        }));
    }
    @Override
    public void getGdtbannerAds(Activity activity, ViewGroup bannerContainer) {
        //GDTBANNER
        this.bannerView = new BannerView(activity, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID");
        // 设置广告轮播时间，单位为s
        bannerView.setRefresh(30);
        // The listener only logs, so no-ad and received events are not passed on to the view and a
        // banner failure does not trigger a fallback.
        bannerView.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.i(
                        "AD_DEMO",
                        String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(),
                                error.getErrorMsg()));
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");

            }
        });
        // 将广告条加入到继容器中即可显示
        bannerContainer.addView(bannerView);
        // 启动广告条的拉取展示。需要调用loadAD()来进行广告条展示
        bannerView.loadAD();
    }
    @Override
    public void impr_ssp_Url(final String ssp_url) {
        String imgurl = ssp_url;

        // The handler is typed to SessionToken, but both callbacks only defer to the base handler,
        // so the result of the impression report is not acted on.
        HttpClient.getInstance().enqueue(LoginResiterBuild.imgPre(imgurl), new BaseResponseHandler<SessionToken>(context, SessionToken.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onFailure(int reqTag, ErrorNode lotusError) {
                        super.onFailure(reqTag, lotusError);
                    }
                }
        );
    }

    @Override
    public void imprUrl(String url) {
        // Sends the same request as impr_ssp_Url; the two differ only in name.
        String imgurl = url;

        HttpClient.getInstance().enqueue(LoginResiterBuild.imgPre(imgurl), new BaseResponseHandler<SessionToken>(context, SessionToken.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onFailure(int reqTag, ErrorNode lotusError) {
                        super.onFailure(reqTag, lotusError);
                    }
                }
        );
    }

    @Override
    //点击ssp构造地址
    public void click_Ssp_Url(String ssp_url,int downX, int downY,int upX, int upY) {
        String imgurl = ssp_url;
        // Packs the touch points into JSON, e.g. down (10,20) and up (12,22) become
        // {"action_down_x":10,"action_down_y":20,"action_up_x":12,"action_up_y":22}, up to key
        // order.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action_down_x",downX);
            jsonObject.put("action_down_y",downY);
            jsonObject.put("action_up_x",upX);
            jsonObject.put("action_up_y",upY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is passed with the key "cp" to LogoPresenter.replaceAccessToken, and the
        // URL it returns is the one requested.
        imgurl = LogoPresenter.replaceAccessToken(imgurl,"cp",jsonObject.toString());

        HttpClient.getInstance().enqueue(LoginResiterBuild.imgPre(imgurl), new BaseResponseHandler<SessionToken>(context, SessionToken.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onFailure(int reqTag, ErrorNode lotusError) {
                        super.onFailure(reqTag, lotusError);
                    }
                }
        );
    }

    @Override
    //点击构造地址
    public void clickUrl(String url,int downX, int downY,int upX, int upY) {
        // Builds the same coordinate JSON and URL as click_Ssp_Url; only this version logs the
        // outcome.
        String imgurl = url;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action_down_x",downX);
            jsonObject.put("action_down_y",downY);
            jsonObject.put("action_up_x",upX);
            jsonObject.put("action_up_y",upY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        imgurl = LogoPresenter.replaceAccessToken(imgurl,"cp",jsonObject.toString());

        HttpClient.getInstance().enqueue(LoginResiterBuild.imgPre(imgurl), new BaseResponseHandler<SessionToken>(context, SessionToken.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        Log.d("clickUrl", "onSuccess: ");
                    }

                    @Override
                    public void onFailure(int reqTag, ErrorNode lotusError) {
                        super.onFailure(reqTag, lotusError);
                        Log.d("clickUrl", "onFailure: "+lotusError);
                    }
                }
        );
    }
    @Override
    public void load() {
        // Requests the current banner again; does nothing before getGdtbannerAds has created one.
        if (bannerView != null)
        bannerView.loadAD();
    }
}
