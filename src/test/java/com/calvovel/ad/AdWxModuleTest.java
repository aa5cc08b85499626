/*
 * Robolectric tests that drive the weex "ad" module's hasAd, showAd and showRewardedVideoAd and
 * check the values the module hands back to the page. Each test first initialises AdMan with one
 * app id through moduleOnAPage. One shared JSCallback gathers every answer in the answers list.
 * Where a page request depends on an ad that an earlier request received, the test builds that
 * earlier request's load listener by reflection and feeds it an ad, so the module finds the ad
 * already kept.
 */
package com.calvovel.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weex module "ad" after FApplication.initAd: with no ad to give, hasAd answers false and the
 * reward video 0, and a request naming no provider fails the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWxModuleTest {

    /**
     * Every value the module passes to callback, in the order the answers arrive; the tests
     * compare the whole list once the work is done.
     */
    private final List<Object> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            // Appends rather than replaces, so a second answer for one request would show up as an
            // extra element.
            answers.add(data);
        }
    };

    /** A caller that asked for an ad, as hasAd does, and wants none of its events. */
    private final AdCallback<AdEntry> earlierCaller = new AdCallback<AdEntry>() {
        @Override
        public void onLoad(AdEntry entry) {
        }

        @Override
        public void onFail(AppExp e) {
        }

        @Override
        public void onInteract(AdInteraction interaction) {
        }
    };

    /** The ad source's load listener of the given inner class, for one request. */
    private static Object loadListener(String name, Object... args) throws Exception {
        // Takes the first declared constructor, so each listener class named here is expected to
        // declare just one. The arguments must match its parameters in order, and for the
        // listeners used here the first is the ad source object.
        Constructor<?> listener = Class.forName("com.calvovel.ad." + name).getDeclaredConstructors()[0];
        // Lets the constructor be called even when it is not accessible from this test's code.
        listener.setAccessible(true);
        return listener.newInstance(args);
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        // Reads the arguments as key, value pairs, so params("position", "home") gives
        // {position=home}. An odd count throws when reading keyValues[i + 1], and a repeated key
        // keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /** The module of a page, after AdMan.init with the one app id given. */
    private static AdWxModule moduleOnAPage(String idKey, String appId) {
        // setup() takes the activity through creation and resume, so it can serve as the page's
        // context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle config = new Bundle();
        config.putString(idKey, appId);
        AdMan.get().init(activity.getApplication(), config);
        AdWxModule module = new AdWxModule();
        // The Weex instance is set on the field directly, which gives the module the activity as
        // its page context without rendering any Weex page.
        module.mWXSDKInstance = new WXSDKInstance(activity);
        return module;
    }

    @Test
    public void adRequestsFromAPageFallBackWhenThereIsNoAd() {
        AdWxModule module = moduleOnAPage("app_id_tt", "tt-app");

        module.hasAd(params("provider", "toutiao", "position", "home", "code", "901"), callback);
        module.showRewardedVideoAd(params("provider", "toutiao", "position", "task", "code", "902"), callback);
        module.hasAd(params("position", "home"), callback);
        // Runs everything posted to the main looper, so the answers the module posts there have
        // arrived before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // Three calls give three answers. Both hasAd calls, with and without a provider, answer
        // false, and the reward video's 0 must arrive after them.
        assertEquals(3, answers.size());
        assertEquals(false, answers.get(0));
        assertEquals(false, answers.get(1));
        assertEquals(0, answers.get(2));
    }

    @Test
    public void tengxunRewardVideoWithNoAdAnswersZero() {
        AdWxModule module = moduleOnAPage("app_id_tx", "tx-app");

        module.showRewardedVideoAd(params("provider", "tengxun", "position", "task", "code", "903"), callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals(0, answers.get(0));
    }

    @Test
    public void secondToutiaoRewardVideoForAPositionIsLoadedAfresh() throws Exception {
        AdWxModule module = moduleOnAPage("app_id_tt", "tt-app");
        final List<Activity> shown = new ArrayList<>();
        // Records each activity the video is shown on, so the test can tell whether the second
        // request shows this same video again.
        TTRewardVideoAd video = new TTRewardVideoAd() {
            @Override
            public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            }

            @Override
            public void showRewardVideoAd(Activity on) {
                shown.add(on);
            }
        };
        // The SDK delivers a video to a first request for "task", which the page shows.
        ((TTAdNative.RewardVideoAdListener) loadListener("ToutiaoAd$RewardVideoListener", ToutiaoAd.get(), Utils.convertPayload(params("position", "task")), new AdCallback<AdEntry>() {
            // Shows the delivered video at once with a null activity, which counts as the first
            // request's showing.
            @Override
            public void onLoad(AdEntry entry) {
                ((TTRewardVideoAd) entry.ad).showRewardVideoAd(null);
            }

            @Override
            public void onFail(AppExp e) {
            }

            @Override
            public void onInteract(AdInteraction interaction) {
            }
        })).onRewardVideoAdLoad(video);

        // A second request for the same position, "task", made after the first video was shown.
        module.showRewardedVideoAd(params("provider", "toutiao", "position", "task", "code", "902"), callback);
        shadowOf(Looper.getMainLooper()).idle();

        // Still one showing: the video already shown is not used again. The fresh load gets no ad,
        // so the page is answered 0.
        assertEquals(1, shown.size());
        assertEquals(java.util.Collections.singletonList(0), answers);
    }

    @Test
    public void toutiaoBannerShownAfterHasAdReportsItsClickToShowAd() throws Exception {
        AdWxModule module = moduleOnAPage("app_id_tt", "tt-app");
        final List<TTBannerAd.AdInteractionListener> clicks = new ArrayList<>();
        // setBannerInteractionListener records each listener it receives, so the test can fire the
        // click that a real banner would report.
        TTBannerAd banner = new TTBannerAd() {
            @Override
            public void setBannerInteractionListener(AdInteractionListener listener) {
                clicks.add(listener);
            }
        };
        // hasAd's request for "home" got this banner, which is kept for showAd.
        ((TTAdNative.BannerAdListener) loadListener("ToutiaoAd$BannerListener", ToutiaoAd.get(),
                Utils.convertPayload(params("position", "home")), earlierCaller)).onBannerAdLoad(banner);

        // No looper idling follows, because the click below must reach callback directly.
        module.showAd(params("provider", "toutiao", "position", "home", "code", "901"), callback);
        // The View cast selects the onAdClicked overload that takes a View, and the first listener
        // registered on the banner receives the click.
        clicks.get(0).onAdClicked((View) null, 0);

        // The only answer is 2, for the click, so showAd itself sends nothing before it.
        assertEquals(java.util.Collections.singletonList(2), answers);
    }

    @Test
    public void tengxunBannerShownAfterHasAdReportsItsClickToShowAd() throws Exception {
        AdWxModule module = moduleOnAPage("app_id_tx", "tx-app");
        // The sources map is private and static, so it is read by reflection, and get(null) needs
        // no AdMan instance.
        Field sources = AdMan.class.getDeclaredField("sources");
        sources.setAccessible(true);
        // The tengxun source that init put under AdSrc.TENGXUN; the listener's constructor takes
        // it as its first argument.
        Object tengxun = ((Map<?, ?>) sources.get(null)).get(AdSrc.TENGXUN);
        // hasAd's request for "home" got a banner, which is kept for showAd.
        UnifiedBannerADListener banner = (UnifiedBannerADListener) loadListener("TengxunAd$BannerListener",
                tengxun, Utils.convertPayload(params("position", "home")), new AdEntry(), earlierCaller);
        // Reports the banner as received, so the "home" position has an ad kept before showAd asks
        // for it.
        banner.onADReceive();

        module.showAd(params("provider", "tengxun", "position", "home", "code", "904"), callback);
        // The click goes to the same listener, and its answer reaches the page's callback, not
        // earlierCaller.
        banner.onADClicked();

        // As with the toutiao banner, the click is answered with 2 and nothing else arrives.
        assertEquals(java.util.Collections.singletonList(2), answers);
    }
}
