/*
 * Presenter behind the splash ad view: it reads the cached launch configuration to choose a
 * network image, fetches an SSP ad over HTTP, reports SSP impressions and clicks, and starts the
 * GDT splash SDK. Results go back to the AdsView given in the constructor through showSSPPage,
 * showNetKemengImage, setDefault and resetActivType. currentLaunchNode is the one piece of shared
 * state: showNetLogoImage sets it and initKemengActivi and clickNetLogo read it, so
 * showNetLogoImage must have picked a node before either of those is called.
 */
package com.alvovik.account.moudle.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import com.alvovik.account.node.BaseLaunchNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.XunfeiNode;
import com.alvovik.account.presenter.LogoPresenter;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ADSPresent implements AdsContract.IADSPresenter {
    private Context context;
    private AdsView adsView;
    /**
     * Set only by pickLaunchNode and cleared at the start of every showNetLogoImage call.
     */
    private BaseLaunchNode currentLaunchNode;

    public ADSPresent(Context context, AdsView adsView) {
        this.context = context;
        this.adsView = adsView;
    }

    @Override
    public void initgdt(Activity activity, FrameLayout container, TextView skipView, AdsView.GdtAdListener adListener) {
        // Passes fixed app and placement ids and a fetch delay of 0 to initGdtSplash, which shows
        // the ad in the given container with the given skip view.
        initGdtSplash(activity, container, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", adListener, 0);
    }

    @Override
    public void initKemengActivi() {
        // Reads the node chosen by showNetLogoImage; the view falls back to the default screen
        // when the image URL is empty.
        adsView.showNetKemengImage(currentLaunchNode.getImage());
    }

    @Override
    public void initDefaultActivi() {
        adsView.setDefault();
    }

    @Override
    public void createSSPAd() {
        // The request goes to the SSP host through a ProgressSubscriber, and the parsed XunfeiNode
        // arrives in onNext.
        HttpMethods.getInstance(ApiUtil.PINK_SSP_API_HOST).getSSP(new ProgressSubscriber<>(context, new SubscriberOnNextListener<XunfeiNode>() {
            @Override
            public void onNext(XunfeiNode t) {
                handleSspResult(t);
            }

            public void handleSspResult(XunfeiNode t) {
                // A missing node or an empty batch_ma sends the view to resetActivType with
                // "defaut", which makes it try the next launch entry.
                if (t == null || t.batch_ma == null || t.batch_ma.size() == 0) {
                    adsView.resetActivType(ADSConstant.nads.defau);
                    return;
                }

                // Only the first batch entry is used; when it has an image, the container is first
                // shrunk to leave 108 dp at the bottom, then the page is shown.
                if (t.batch_ma.size() > 0 && !TextUtils.isEmpty(t.batch_ma.get(0).image)) {
                    adsView.setisFullHeight(false, 108);
                    adsView.showSSPPage(t.batch_ma.get(0));
                } else {
                    adsView.resetActivType(ADSConstant.nads.defau);
                }

            }

        }));
    }

    @Override
    public void impr_ssp_Url(String impr_url) {
        // Requests the impression URL through imgPre; both handlers only delegate to the base
        // handler, so the response is not used here.
        HttpClient.getInstance().enqueue(LoginResiterBuild.imgPre(impr_url), new BaseResponseHandler<SessionToken>(context, SessionToken.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
            }

            @Override
            public void onFailure(int code, ErrorNode error) {
                super.onFailure(code, error);
            }
        });
    }

    @Override
    public void click_Ssp_Url(String click_url, int downX, int downY, int upX, int upY) {
        // Touch points become JSON, e.g. down (10,20) and up (12,22) give action_down_x 10,
        // action_down_y 20, action_up_x 12, action_up_y 22; the catch only prints the trace.
        JSONObject ssp_clickobj = new JSONObject();
        try {
            ssp_clickobj.put("action_down_x", downX);
            ssp_clickobj.put("action_down_y", downY);
            ssp_clickobj.put("action_up_x", upX);
            ssp_clickobj.put("action_up_y", upY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is passed with the name "cp" to LogoPresenter.replaceAccessToken, and the
        // URL it returns is the one requested.
        String clickParams = LogoPresenter.replaceAccessToken(click_url, "cp", ssp_clickobj.toString());
        HttpClient.getInstance().enqueue(LoginResiterBuild.imgPre(clickParams), new BaseResponseHandler<SessionToken>(context, SessionToken.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
            }

            @Override
            public void onFailure(int code, ErrorNode error) {
                super.onFailure(code, error);
            }
        });
    }

    @Override
    public void clickNetLogo(LogoActivity activity) {
        // Fast repeat clicks are ignored, as is any click before showNetLogoImage has picked a
        // node.
        if (ScreenUtils.isFastClick())
            return;
        if (currentLaunchNode == null) {
            return;
        }
        // Logs an analytics event keyed by node id, e.g. id 42 gives "logo_ad_42", then hands
        // type, link, title, id and download URL to ActionUtil to perform the action.
        MobclickAgent.onEvent(context, "logo_ad_" + currentLaunchNode.getId());
        new ActionUtil(activity).startActionType(currentLaunchNode.getType(), currentLaunchNode.getLink(), currentLaunchNode.getTitle(), currentLaunchNode.getId(), currentLaunchNode.getDown_url());
    }

    @Override
    public boolean showNetLogoImage() {
        // Cleared first so a failed lookup cannot leave a node from an earlier call.
        currentLaunchNode = null;
        // Launch JSON cached in preferences under "launch"/"launch"; an empty value means nothing
        // is cached and the method returns false.
        String token = SPUtils.getString(context, "launch", "launch", "");
        if (TextUtils.isEmpty(token)) {
            return false;
        } else {
            LaunchNode launchNode = PinkJSON.parseObject(token, LaunchNode.class);
            if (launchNode == null) return false;
            List<LaunchNode.ZLaunchNode> adList = launchNode.ads;
            if (adList == null || adList.size() == 0) {
                return false;
            }
            // As soon as any entry has source kemeng, kmssp or gdt, a node is picked and true is
            // returned whether or not the pick succeeded.
            for (int i = 0; i < launchNode.ads.size(); i++) {
                LaunchNode.ZLaunchNode currentNode = launchNode.ads.get(i);
                if ("kemeng".equals(currentNode.source)) {
                    pickLaunchNode(launchNode);
                    return true;
                } else if ("kmssp".equals(currentNode.source)) {
                    pickLaunchNode(launchNode);
                    return true;
                } else if ("gdt".equals(currentNode.source)) {
                    pickLaunchNode(launchNode);
                    return true;
                }
            }
            // Reached only when no entry has one of those sources; pickLaunchNode returns false on
            // success, so this yields true only when the first launch node has an image.
            return !pickLaunchNode(launchNode);
        }
    }

    /**
     * Returns true on failure and false on success: it fails when the launch list is null or
     * empty, or its first node is null or has no image; only the first node is considered, and
     * only success sets currentLaunchNode.
     */
    private boolean pickLaunchNode(LaunchNode launchNode) {
        List<BaseLaunchNode> list1 = launchNode.getLaunch();
        if (list1 == null || list1.size() == 0) {
            return true;
        } else {
            BaseLaunchNode tempLaunchNode = list1.get(0);
            if (tempLaunchNode == null) return true;
            if (TextUtils.isEmpty(tempLaunchNode.getImage())) return true;
            currentLaunchNode = tempLaunchNode;
            return false;
        }
    }

    private void initGdtSplash(Activity activity, ViewGroup container, View skipView, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // The SplashAD constructor is called for its effect; the created object is not kept.
        new SplashAD(activity, container, skipView, appId, posId, adListener, fetchDelay);
    }

}
