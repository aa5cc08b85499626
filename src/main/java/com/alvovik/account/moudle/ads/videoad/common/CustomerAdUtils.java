/*
 * Static helpers shared by the ad code: filtering report and image URLs, building report query
 * strings, sending fire-and-forget reports, looking up the client address, device checks and
 * reward rules for ads shown in web pages. A node's ClkRes holds its reward rule.
 * initAdRewardRuleType must run first to classify the rule as CONDITION, URL_MATCH or INVALID,
 * because every other reward method branches on that type. Results are added to the node
 * registered under a key in the shared static ADSConstant.weexH5AdStdNodeMap.
 * checkAdRewardActionFinished later decides from a map of results whether the rule is satisfied.
 */
package com.alvovik.account.moudle.ads.videoad.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.moudle.ads.splash.ADSConstant;
import com.alvovik.account.moudle.ads.videoad.api.AdBuild;
import com.alvovik.account.moudle.ads.videoad.api.NetBuilder;
import com.alvovik.account.moudle.ads.videoad.common.AdEnumConst.AdRewardRuleType;
import com.alvovik.account.moudle.ads.videoad.common.AdEnumConst.AdUnitIdType;
import com.alvovik.account.moudle.ads.videoad.other.NetCallbacks;
import com.alvovik.account.moudle.ads.videoad.pinkad.PinkAdNode;
import com.alvovik.account.moudle.ads.videoad.pinkad.PinkAdStdNode;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.FilterUtil;
import com.alvovik.account.util.UpdateVersion;
import com.alvovik.account.util.WhatConstants;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CustomerAdUtils {
    /**
     * Endpoint queried by requestAdIp; its response body is parsed as AdIpBean.
     */
    public static final String adIp = "http://ad-status.example/status.php";
    public static final String pinkdiary_ad_channel = "pink_diary_Android";
    public static final String pinkdiary_ad_mapp = "pink";
    public static final String AD_CLICK_REPORT_HOST = "http://ad-report.example/an/click_report";
    public static final String AD_SHOW_REPORT_HOST = "http://ad-report.example/an/show_report";

    public static final int FORCED_AD_SHOWING_DURATION = 3;
    public static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    /**
     * endsWith is case-sensitive, hence the lower- and upper-case copies; other mixed casings are
     * not in the list.
     */
    public static final String[] UNALLOWED_REPORT_URL_SUFFIXS = {
            ".apk",".zip",".rar",".zipx",".APK",".ZIP",".RAR",".ZIPX"
    };
    public static final String[] IMAGE_URL_SUFFIXS = {
            ".jpg",".png",".jpeg",".gif",".JPG",".PNG",".JPEG",".GIF"
    };


    public static boolean isTablet(Context context) {
        // Compares the masked screen-size bucket: large and extra-large layouts count as tablets,
        // while small and normal ones do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A display report is allowed only while the node's display flag is false, its position is set
     * and it has at least one display report URL.
     */
    public static boolean canDisplayReportAd(AdStdNode node) {
        return node != null && !node.isHasDisplay() &&
                node.getPosition() != null &&
                listIsValid(node.getDisplayReportUrls());
    }

    /**
     * Same gate as above, for clicks, using the click flag and the click report URLs.
     */
    public static boolean canClickReportAd(AdStdNode node) {
        return node != null && !node.isHasClick() &&
                node.getPosition() != null &&
                listIsValid(node.getClickReportUrls());
    }

    public static void requestAdIp(Context context, NetCallbacks.LoadResultCallback<String> callback) {
        // The base handler's own handling runs first through the super calls. REMOTE_ADDR from the
        // parsed body goes to the callback; a missing body or any failure reports (false, null).
        HttpClient.getInstance().enqueue(AdBuild.getHttpRequest(adIp), new BaseResponseHandler<AdIpBean>(context, AdIpBean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                AdIpBean bean = (AdIpBean) response.getObject();
                if (bean == null) {
                    callback.report(false, null);
                } else {
                    String ip = bean.getREMOTE_ADDR();
                    callback.report(true, ip);
                }
            }

            @Override
            public void onFailure(int code, ErrorNode error) {
                super.onFailure(code, error);
                callback.report(false, null);
            }
        });
    }

    /**
     * Returns "" when the node, its type or its position is null. For a fenfen node at position
     * feed the result is ?s=fenfen, then mp and xybox from the two constants, pos=feed, t as whole
     * seconds since the epoch, and sign repeating the channel constant. The position is appended
     * without URL encoding.
     */
    public static String createAdReportParams(AdStdNode node) {
        if (node == null || node.getAdvertiserType() == null || node.getPosition() == null)
            return "";
        String position = node.getPosition();
        int second = (int) (System.currentTimeMillis() / 1000L);

        String sb = "?" +
                "s=" + node.getAdvertiserType().name() +
                "&mp=" + pinkdiary_ad_mapp +
                "&xybox=" + pinkdiary_ad_channel +
                "&pos=" + position +
                "&t=" + second +
                "&sign=" + pinkdiary_ad_channel;
        return sb;
    }

    /**
     * Upper-cases the position, so feed becomes FEED; a null position falls back to the FEED unit
     * name.
     */
    public static String getAdUnitIdByPosition(String position) {
        String adUnitId = AdUnitIdType.FEED.name();
        if (position != null) {
            adUnitId = position.toUpperCase();
        }
        return adUnitId;
    }

    /**
     * Goes through the app's HttpClient with error hints on. customerAdReport below uses a fresh
     * OkHttpClient instead; both refuse empty URLs and archive suffixes.
     */
    public static void adReport(Context context, String url) {
        boolean ableOfUrl = isAllowableOfReportUrl(url);
        if (context != null && ableOfUrl) {
            HttpRequest request = new HttpRequest.Builder().request(NetBuilder.getRequestAd(url, context)).hint_error(true).build();
            HttpClient.getInstance().enqueue(request);
        }
    }

    /**
     * Runs on FilterUtil.filterPool with a blocking call. The status is only logged, any exception
     * is printed and swallowed, and the response is closed to release its connection.
     */
    public static void customerAdReport(Context context, String url) {
        boolean ableOfUrl = isAllowableOfReportUrl(url);
        if (context != null && ableOfUrl) {
            FilterUtil.filterPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder().url(url).get().build();
                        Call call = client.newCall(request);
                        Response response = call.execute();
                        Log.d("adReport", response.code() == 200 ? "上报成功" : "上报失败");
                        response.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Each URL is filtered and sent on its own; a null list does nothing.
     */
    public static void customerAdReport(Context context, List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                customerAdReport(context, url);
            }
        }
    }

    /**
     * Null or empty URLs are rejected. A URL ending in .apk or .ZIP is rejected, and one ending in
     * .gif is allowed.
     */
    public static boolean isAllowableOfReportUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (String suffixs : UNALLOWED_REPORT_URL_SUFFIXS) {
                if (url.endsWith(suffixs)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Needs a leading http (https also passes) and an image suffix. An http URL ending in .png
     * passes; one ending in .webp or lacking the prefix fails.
     */
    public static boolean isAllowableOfImageUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            for (String suffixs : IMAGE_URL_SUFFIXS) {
                if (url.endsWith(suffixs)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * A null node gives false, and a PinkAdStdNode gives the negation of isActivity. Any other
     * node type counts as a customer ad.
     */
    public static boolean isCustomerAd(AdStdNode node) {
        boolean flag = true;
        if (node != null) {
            if (node instanceof PinkAdStdNode) {
                PinkAdStdNode node1 = (PinkAdStdNode) node;
                flag = node1.isActivity() ? false : true;
            }
        } else {
            flag = false;
        }

        return flag;
    }

    /**
     * The whole string must match the platform's WEB_URL pattern; a null url throws from matcher.
     */
    @SuppressLint("NewApi")
    public static boolean isUrl(String url) {
        Pattern pattern = Patterns.WEB_URL;
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }

    /**
     * Only CONDITION rules are handled. The result is stored on the node registered under this
     * position in weexH5AdStdNodeMap, not on the node passed in. The final reward event is sent
     * only when that node's rule has exactly one condition and it is this one. Rules with more
     * conditions are settled through checkAdRewardActionFinished.
     */
    public static void checkAdReward(AdStdNode node, String condition) {
        if (node == null || TextUtils.isEmpty(node.getPosition()))
            return;
        PinkAdNode.ClkRes clkRes = node.getClkRes();
        String clickUrl = node.getClickUrl();
        if (clkRes != null && clkRes.getRewardRuleType() == AdRewardRuleType.CONDITION) {
            AdRewardResult result = new AdRewardResult();
            // State 1 is set without checking that the condition belongs to the rule; reaching
            // this call means the condition happened.
            result.setState(1);
            result.setUrl(clickUrl);
            result.setCondition(condition);

            // The key is the node's position, so the result is kept only when some node was
            // registered under that exact position.
            if (ADSConstant.weexH5AdStdNodeMap != null && ADSConstant.weexH5AdStdNodeMap.containsKey(node.getPosition())) {
                AdStdNode adStdNode = ADSConstant.weexH5AdStdNodeMap.get(node.getPosition());
                if (adStdNode != null) {
                    adStdNode.addAdRewardResult(result);
                    if (hasOnlyOneCondition(condition,adStdNode.getClkRes())){
                        RxBus.getDefault().send(new RxBusEvent(WhatConstants.AD.AD_REWARD_FINAL_CALLBACK, result));
                    }
                }
            }
        }
    }

    /**
     * True when the rule is CONDITION and either list contains the condition. With and=[a,b] and
     * or empty, condition b gives true.
     */
    public static boolean hasCondition(String condition, PinkAdNode.ClkRes clkRes) {
        if (!TextUtils.isEmpty(condition) && clkRes != null && clkRes.getRewardRuleType() == AdRewardRuleType.CONDITION) {
            return (listIsValid(clkRes.getAnd()) && clkRes.getAnd().contains(condition)) ||
                    (listIsValid(clkRes.getOr()) && clkRes.getOr().contains(condition));
        }

        return false;
    }

    /**
     * Like hasCondition, but the list holding the condition must have exactly one element. With
     * and=[a,b], condition a gives false; with or=[a], it gives true.
     */
    public static boolean hasOnlyOneCondition(String condition, PinkAdNode.ClkRes clkRes) {
        if (!TextUtils.isEmpty(condition) && clkRes != null && clkRes.getRewardRuleType() == AdRewardRuleType.CONDITION) {
            return (listIsValid(clkRes.getAnd())&&clkRes.getAnd().size()==1 && clkRes.getAnd().contains(condition)) ||
                    (listIsValid(clkRes.getOr()) && clkRes.getOr().size()==1&&clkRes.getOr().contains(condition));
        }

        return false;
    }

    /**
     * Here the map key is the url itself, not a position. The result is stored only when the
     * registered node's rule is URL_MATCH, and nothing is sent on the bus.
     */
    public static void checkAdUrlCatchReward(String url, AdUrlMatchResult result) {
        if (TextUtils.isEmpty(url) || result == null)
            return;

        if (ADSConstant.weexH5AdStdNodeMap != null && ADSConstant.weexH5AdStdNodeMap.containsKey(url)) {
            AdStdNode adStdNode = ADSConstant.weexH5AdStdNodeMap.get(url);
            if (adStdNode != null) {
                PinkAdNode.ClkRes clkRes = adStdNode.getClkRes();
                if (clkRes != null && clkRes.getRewardRuleType() == AdRewardRuleType.URL_MATCH) {
                    adStdNode.addAdRewardResult(result);
                }
            }
        }
    }

    /**
     * Every and entry must be a non-empty substring of the url; failing that, one non-empty or
     * entry that is a substring is enough. With and=[pay,ok] and or=[done], a url containing pay
     * and ok matches, and so does one containing done. A url containing only pay does not.
     */
    public static boolean checkAdRewardUrl(String url, PinkAdNode.ClkRes clkRes) {
        if (!TextUtils.isEmpty(url) && clkRes != null && clkRes.getRewardRuleType() == AdRewardRuleType.URL_MATCH) {
            // 只匹配一次(and or 只要满足一个就可以)所以校验完"and"之后再校验"or"
            if (listIsValid(clkRes.getAnd())) {
                boolean flag = true;
                for (String condition : clkRes.getAnd()) {
                    if (TextUtils.isEmpty(condition) || !url.contains(condition)) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    return true;
                }
            }

            if (listIsValid(clkRes.getOr())) {
                for (String condition : clkRes.getOr()) {
                    if (!TextUtils.isEmpty(condition) && url.contains(condition)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns null when the rule is missing or INVALID, so callers must handle a null Boolean
     * before unboxing. Returns false while no results exist.
     */
    public static Boolean checkAdRewardActionFinished(PinkAdNode.ClkRes clkRes, HashMap<String, AdRewardResult> resultNodeList) {
        if (clkRes != null && clkRes.getRewardRuleType() != AdRewardRuleType.INVALID) {
            Boolean flag = false; // false:未完成  true:已完成
            if (resultNodeList != null && resultNodeList.size() > 0) {
                if (clkRes.getRewardRuleType() == AdRewardRuleType.URL_MATCH) {
                    // A URL_MATCH rule counts as finished only when a result stored under the key
                    // CLKRESFINISH=200 has state 1.
                    if (resultNodeList.containsKey("CLKRESFINISH=200")) {
                        AdRewardResult adRewardResult = resultNodeList.get("CLKRESFINISH=200");
                        flag = adRewardResult != null && adRewardResult.getState() == 1;
                    }
                } else if (clkRes.getRewardRuleType() == AdRewardRuleType.CONDITION) {
                    // 同样的道理，只要"and"or"条件中一个实现便满足了条件
                    if (listIsValid(clkRes.getAnd())) {
                        // For non-empty and conditions, presence of the key is enough, whatever
                        // its state. With and=[a,b], results for a and b return true; with only a,
                        // the check falls through to the or list.
                        boolean findFlag = true;
                        for (String condition : clkRes.getAnd()) {
                            if (!TextUtils.isEmpty(condition) && resultNodeList.containsKey(condition)) {
                                continue;
                            }
                            AdRewardResult node = resultNodeList.get(condition);
                            if (node != null && node.getState() == 1) {
                                continue;
                            }
                            findFlag = false;
                            break;
                        }

                        if (findFlag) {
                            return true;
                        }
                    }

                    // An or condition counts only when its stored result has state 1.
                    if (listIsValid(clkRes.getOr())) {
                        for (String condition : clkRes.getOr()) {
                            if (!TextUtils.isEmpty(condition) && resultNodeList.containsKey(condition)) {
                                AdRewardResult node = resultNodeList.get(condition);
                                if (node != null && node.getState() == 1) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }

            return flag;
        }
        return null;
    }

    /**
     * Checks the non-empty entries of and, then of or. The first one found in
     * ADSConstant.AllAdRewradConditions makes the rule CONDITION. Otherwise the rule is URL_MATCH
     * when either list has entries, and INVALID when both are null or empty. A null clkRes is left
     * alone.
     */
    public static void initAdRewardRuleType(PinkAdNode.ClkRes clkRes) {
        if (clkRes != null) {
            if (listIsValid(clkRes.getAnd()) || listIsValid(clkRes.getOr())) {
                if (clkRes.getAnd() != null) {
                    for (String condition : clkRes.getAnd()) {
                        if (!TextUtils.isEmpty(condition)) {
                            if (ADSConstant.AllAdRewradConditions.contains(condition)) {
                                clkRes.setRewardRuleType(AdRewardRuleType.CONDITION);
                                return;
                            }
                        }
                    }
                }

                if (clkRes.getOr() != null) {
                    for (String condition : clkRes.getOr()) {
                        if (!TextUtils.isEmpty(condition)) {
                            if (ADSConstant.AllAdRewradConditions.contains(condition)) {
                                clkRes.setRewardRuleType(AdRewardRuleType.CONDITION);
                                return;
                            }
                        }
                    }
                }

                clkRes.setRewardRuleType(AdRewardRuleType.URL_MATCH);
            } else {
                clkRes.setRewardRuleType(AdRewardRuleType.INVALID);
            }
        }
    }

    /**
     * These helpers treat null the same as empty for strings, lists and varargs arrays.
     */
    public static boolean stringIsValid(String string) {
        return !TextUtils.isEmpty(string);
    }

    public static boolean listIsValid(List<?> list) {
        return list != null && list.size() > 0;
    }

    @SafeVarargs
    public static <T> boolean arrayIsValid(T... array) {
        return array != null && array.length > 0;
    }

    public static void installApk(Context activity, String apkPath) {
        new UpdateVersion(activity).install(apkPath);
    }

    /**
     * isDestroyed exists only from API 17, so older versions fall back to isFinishing.
     */
    public static boolean activityIsActive(Activity activity) {
        if (activity == null)
            return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return !activity.isDestroyed();
        else {
            return !activity.isFinishing();
        }
    }

    /**
     * Returns {current, max} for the music stream, or {0, 0} when the service is unavailable or
     * the query throws.
     */
    public static int[] getMediaVolumes(@NonNull Context context) {
        try {
            AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
            if (audioManager == null)
                return new int[]{0, 0};
            return new int[]{audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[]{0, 0};
    }

    /**
     * True whenever the node exists and has a non-empty image URL.
     */
    public static boolean isShowingAd(AdStdNode adStdNode) {
        boolean isShowing = false;
        if (adStdNode!=null && !TextUtils.isEmpty(adStdNode.getAdImgUrl())){
            isShowing=true;
            if (adStdNode instanceof PinkAdStdNode){
                PinkAdStdNode pinkAdStdNode= (PinkAdStdNode) adStdNode;
                pinkAdStdNode.isActivity();
            } 
        }
        return isShowing;
    }

}
