/*
 * Wraps a Retrofit HttpService behind one method per endpoint. Each public method builds a request
 * body through ApiBody where needed, asks the service for an Observable, and hands it with the
 * caller's ProgressSubscriber to subscribe2, which runs the call on the io scheduler and delivers
 * results on the Android main thread. All instances share one lazily built OkHttpClient. Its
 * interceptor chooses network or cache by connectivity, attaches app, device and token headers,
 * and stores any Authorization header the server returns into JwtTokenManager. getInstance()
 * returns one default instance on the v3 API base URL, while getInstance(String) builds a fresh
 * instance for another base URL.
 */
package com.alvovik.account.base.net.http3;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.http3.body.ApiBody;
import com.alvovik.account.base.net.http3.fastjson.FastJsonConvertFactory;
import com.alvovik.account.base.net.http3.stub.HttpLoggingInterceptor;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.net.oauth.JwtTokenManager;
import com.alvovik.account.base.net.net.oauth.SessionTokenManager;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.FileUtil;
import com.alvovik.account.util.HardwareUtil;
import com.alvovik.account.util.NetUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpMethods {
    private Retrofit retrofit;
    /**
     * Proxy generated by Retrofit from HttpService. Every endpoint method below calls through it,
     * and both constructors set it before any such call can happen.
     */
    private HttpService service;
    private static final int CONNECT_TIMEOUT_SECONDS = 10;
    /**
     * Process-wide client shared by every HttpMethods instance, so all base URLs use one
     * connection pool, one disk cache and one interceptor chain. It is created on first need by
     * sharedClient and guarded by the HttpMethods class lock.
     */
    private static OkHttpClient sClient;

    private HttpMethods() {
        // The RxJava2 call adapter lets HttpService methods return Observables, and
        // FastJsonConvertFactory turns response bodies into the typed values the subscribers
        // receive.
        retrofit = new Retrofit.Builder().client(sharedClient()).addConverterFactory(new FastJsonConvertFactory())//添加自定义的JSON转化器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ApiUtil.SNS_API_URL_V3)
                .build();
        service = retrofit.create(HttpService.class);
    }

    /**
     * Used by getInstance(String). Each construction builds its own Retrofit but shares the one
     * OkHttpClient, cache and interceptors with the default instance.
     */
    private HttpMethods(String baseUrl) {
        retrofit = new Retrofit.Builder().client(sharedClient()).addConverterFactory(new FastJsonConvertFactory())//添加自定义的JSON转化器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
        service = retrofit.create(HttpService.class);
    }

    /**
     * Creates the client lazily under the class lock. Two instances constructed at the same moment
     * on different threads therefore get the same client, rather than two clients writing one
     * cache directory.
     */
    private OkHttpClient sharedClient() {
        synchronized (HttpMethods.class) {
            if (sClient == null) {
                sClient = createClient();
            }
            return sClient;
        }
    }

    @NonNull
    private OkHttpClient createClient() {
        // 100 * 1024 * 1024 = 104,857,600 bytes of disk cache.
        int cacheSize = 100 * 1024 * 1024;
        // Reads FApplication.appContext, so the application context must be set before the first
        // HttpMethods is constructed; otherwise getCacheDir is called on null.
        File httpCacheDirectory = new File(FApplication.appContext.getCacheDir(), "km_response");
        Cache cache = new Cache(httpCacheDirectory, cacheSize);

        OkHttpClient.Builder client = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(Interceptor.Chain chain, String message) {
                Log.d(toLogTag(chain.request().url()), message);
            }

            private String toLogTag(HttpUrl url) {
                if (url == null) {
                    return "okhttp";
                }
                return "okhttp-" + url.uri().getPath();

            }
        });
        client.cache(cache);

        // Connect attempts give up after 10 s and reads after 30000 ms, which is 30 s.
        // retryOnConnectionFailure lets OkHttp retry on its own when a connection fails.
        client.connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        client.readTimeout(30000, TimeUnit.MILLISECONDS);
        client.retryOnConnectionFailure(true);

        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Connectivity is sampled once per request and drives both the cache policy sent
                // out and the Cache-Control written onto the response.
                boolean isConnected = NetUtils.isConnected(FApplication.appContext);
                // Online, FORCE_NETWORK bypasses the cache. Offline, FORCE_CACHE answers only from
                // the km_response cache, and OkHttp returns a 504 response when nothing usable is
                // stored. Authorization and sessiontoken carry whatever the two token managers
                // hold at this moment.
                request = request.newBuilder().cacheControl(isConnected ? CacheControl.FORCE_NETWORK : CacheControl.FORCE_CACHE)
                        .addHeader("X-Pink-Appinfo", ApiUtil.getAppInfo())
                        .addHeader("Authorization", JwtTokenManager.getJwtTokenManager().getActiveSession())
                        .addHeader("User-Agent", FApplication.ua)
                        .addHeader("client-source", "Android")
                        .addHeader("client-version", AppUtils.getVersionHttpCode(FApplication.appContext))
                        .addHeader("client-device-id", HardwareUtil.getSoleClientUUID(FApplication.appContext))
                        .addHeader("sessiontoken", SessionTokenManager.getSessionTokenManager().getActiveSession())
                        .build();
                // Added with addInterceptor, so this runs as an application interceptor: once per
                // call, outside OkHttp's own cache and retry handling.
                Response response = chain.proceed(request);
                Response build;
                if (isConnected) {
                    int maxAge = 60 * 60; // read from cache for 1 hour
                    build = response.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, max-age=" + maxAge).build();

                } else {
                    // 60 * 60 * 24 * 7 = 604,800 s, so the offline response is labelled as usable
                    // up to seven days stale.
                    int maxStale = 60 * 60 * 24 * 7; // tolerate 1-week stale
                    build = response.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale).build();
                }
                // A server-sent Authorization header replaces the stored JWT, so the next
                // request's Authorization header carries the new value. Responses without that
                // header leave the token unchanged.
                if (build.header("Authorization") != null) {
                    JwtTokenManager.getJwtTokenManager().setActiveSession(build.header("Authorization"));
                }
                return build;
            }
        };
        client.addInterceptor(interceptor);


        return client.build();
    }


    /**
     * Holder idiom: the JVM initializes this class, and so builds defaultInstance, on first use,
     * whether through getInstance() or the first getInstance(String). Class initialization is
     * thread-safe, so only one default instance is ever made.
     */
    private static class UrlInstanceHolder {
        private static HttpMethods defaultInstance = new HttpMethods();
        public HttpMethods api;
        private String baseUrl;

        public UrlInstanceHolder(String baseUrl) {
            this.baseUrl = baseUrl;
            this.api = new HttpMethods(this.baseUrl);
        }
    }

    /**
     * Returns the same instance on every call, bound to ApiUtil.SNS_API_URL_V3.
     */
    public static HttpMethods getInstance() {
        return UrlInstanceHolder.defaultInstance;
    }

    /**
     * Not cached: every call builds a new HttpMethods and Retrofit for baseUrl on the shared client.
     */
    public static HttpMethods getInstance(String baseUrl) {
        return new UrlInstanceHolder(baseUrl).api;
    }

    /**
     * Typed by LaunchNode. Most other endpoints take a raw ProgressSubscriber and leave the result
     * type to the caller.
     */
    public void getLaunch(ProgressSubscriber<LaunchNode> subscriber) {
        subscribe2(service.getLaunch(), subscriber);

    }

    public void bindPushChannelId(String pushChannelId, ProgressSubscriber subscriber) {
        subscribe2(service.bindPushChannelId(ApiBody.bindPushChannelId(pushChannelId)), subscriber);
    }

    public void signCheckIn(ProgressSubscriber subscriber) {
        subscribe2(service.signCheckIn(ApiBody.signCheckIn()), subscriber);
    }

    public void getBanks(ProgressSubscriber subscriber) {
        subscribe2(service.getBanks(), subscriber);

    }

    public void getTypeLabel(String type, ProgressSubscriber subscriber) {
        // The category id is concatenated without encoding into a relative path; for example, type
        // "3" gives "service/label?category_id=3".
        subscribe2(service.getTypeLabel("service/label?category_id=" + type), subscriber);

    }

    public void getTypeLabel(ProgressSubscriber subscriber) {
        subscribe2(service.getLabelType(), subscriber);

    }

    public void getcharge(ProgressSubscriber subscriber) {
        subscribe2(service.getCharge(), subscriber);

    }

    public void putTypeLabel(String categories, String content, ProgressSubscriber subscriber) {
        subscribe2(service.putTypeLabel(ApiBody.putTypeLabel(categories, content)), subscriber);

    }

    public void getMedalData(ProgressSubscriber subscriber) {
        subscribe2(service.getMedalData(), subscriber);

    }

    public void receiveMedal(String id, ProgressSubscriber subscriber) {
        subscribe2(service.receiveMedal(ApiBody.putMedalBody(id)), subscriber);
    }

    public void createMedalCount(String type, int photos, ProgressSubscriber subscriber) {
        subscribe2(service.createMedal(ApiBody.putCreateMedalBody(type, photos)), subscriber);
    }


    public void getGoodsData(int id, String type, int user_id, ProgressSubscriber subscriber) {
        subscribe2(service.getGoodsListl(id, type, user_id), subscriber);

    }

    public void getPurseData(int id, int limit, ProgressSubscriber subscriber) {
        subscribe2(service.getPurseListl(id, limit), subscriber);

    }

    public void getGoodsDetail(int id, String type, ProgressSubscriber subscriber) {
        subscribe2(service.getGoodsDetail(id, type), subscriber);

    }

    public void buyGoods(int type, String id, ProgressSubscriber subscriber) {
        // Builds the purchase body with the putTypeLabel(int, String) overload, passing the type
        // and goods id.
        subscribe2(service.buyGoods(ApiBody.putTypeLabel(type, id)), subscriber);

    }

    public void getOrderlist(int page, ProgressSubscriber subscriber) {
        subscribe2(service.getOrderList(page), subscriber);

    }

    public void getXunFei(String xfPhaseId, ProgressSubscriber subscriber) {
        subscribe2(service.receivexf(ApiBody.putCreateXFBody(xfPhaseId)), subscriber);

    }

    public void getSSP(int id, ProgressSubscriber subscriber) {
        subscribe2(service.receivessp(ApiBody.putCreateSSPBody(id)), subscriber);

    }

    public void getSSP(ProgressSubscriber subscriber) {
        // Same request as getSSP(0, subscriber).
        subscribe2(service.receivessp(ApiBody.putCreateSSPBody(0)), subscriber);

    }

    public void getStoreGoods(int new_level, int page, ProgressSubscriber subscriber) {
        subscribe2(service.getStoreGoods(page), subscriber);
    }

    public void getStoreNanner(int category_id, int new_level, ProgressSubscriber subscriber) {
        subscribe2(service.getStoreBanner(category_id), subscriber);
    }

    public void getTaoBaoStoreDetail(int type, long id, ProgressSubscriber subscriber) {
        subscribe2(service.getStoreDetail(type, id), subscriber);
    }

    public void getMailInfo(ProgressSubscriber subscriber) {
        subscribe2(service.getMailUserInfo(), subscriber);
    }

    public void getCardUserInfo(ProgressSubscriber subscriber) {
        subscribe2(service.getCardUserInfo(), subscriber);
    }

    public void getBuyList(ProgressSubscriber subscriber) {
        subscribe2(service.getBuyList(), subscriber);
    }

    public void getBuyOrder(int type, ProgressSubscriber subscriber) {
        subscribe2(service.getBuyOrder(type), subscriber);
    }

    public void takeReward(ProgressSubscriber subscriber) {
        subscribe2(service.takeReward(), subscriber);
    }

    public void onekey(ProgressSubscriber subscriber) {
        subscribe2(service.onekey(), subscriber);
    }

    public void getupgradeInfo(int replaceType, ProgressSubscriber subscriber) {
        subscribe2(service.getupgradeInfo(replaceType), subscriber);
    }

    public void getFans(int page, int count, int uid, int type, String source, ProgressSubscriber subscriber) {
        subscribe2(service.getFans(ApiBody.putFansLabel(page, count, uid, type, source)), subscriber);
    }

    public void payAlipay(Context context, String phone, String channel, String card_worth, String amount, String type, String user_id, ProgressSubscriber subscriber) {
        subscribe2(service.payAlipay(ApiBody.payAlipay(context, phone, channel, card_worth, amount, type, user_id)), subscriber);
    }

    public void getRedRainList(ProgressSubscriber subscriber) {
        subscribe2(service.getRedRainList(), subscriber);
    }

    public void getEquity(int type, ProgressSubscriber subscriber) {
        subscribe2(service.getEquity(type), subscriber);
    }

    public void receiveEquity(int tid, ProgressSubscriber subscriber) {
        subscribe2(service.receiveEquity(tid), subscriber);
    }

    public void initGdtNet(ProgressSubscriber subscriber) {
        // The timestamp is in whole seconds after integer division; for example, 12,345,678 ms
        // becomes 12,345.
        subscribe2(service.initGdtNet("gdt", "km", "kemeng_Android", "SCREEN", System.currentTimeMillis() / 1000, "kemeng_Android"), subscriber);
    }

    public void getSetting(ProgressSubscriber subscriber) {
        subscribe2(service.getsetting(), subscriber);
    }

    public void openRedRain(int id, ProgressSubscriber subscriber) {
        subscribe2(service.opemRedRain(id), subscriber);
    }

    public void getIncome(ProgressSubscriber subscriber) {
        subscribe2(service.getincome(), subscriber);
    }

    public void getJdIncome(ProgressSubscriber subscriber) {
        subscribe2(service.getJdIncome(), subscriber);
    }

    public void getPddincome(ProgressSubscriber subscriber) {
        subscribe2(service.getpddincome(), subscriber);
    }

    public void getThirdlogin(JSONObject object, ProgressSubscriber subscriber) {
        // getThirdlogin, bindThrd and wxlogin all build their body with ApiBody.wxlogin from a
        // JSONObject and differ only in the service call.
        subscribe2(service.thirdlogin(ApiBody.wxlogin(object)), subscriber);
    }

    public void signupMobile(String phoneNumber, String captcha, String token, ProgressSubscriber subscriber) {
        subscribe2(service.signupmobile(ApiBody.signupmobile(phoneNumber, captcha, token)), subscriber);
    }

    public void getpinktoken(String id, ProgressSubscriber subscriber) {
        subscribe2(service.getPinkToken(ApiBody.getPinkToken(id)), subscriber);
    }

    public void codeLognRegist(String phoneNumber, String captcha, String pinkToken, ProgressSubscriber subscriber) {
        subscribe2(service.codeLoginRegist(ApiBody.codeLoginRegist(phoneNumber, captcha, pinkToken)), subscriber);
    }

    public void bindThrd(JSONObject object, ProgressSubscriber subscriber) {
        subscribe2(service.bindthird(ApiBody.wxlogin(object)), subscriber);
    }

    public void pinkloginauth(String phoneNumber, String pinkToken, ProgressSubscriber subscriber) {
        subscribe2(service.pinkloginauth(ApiBody.pinkloginauth(phoneNumber, pinkToken)), subscriber);
    }

    public void msgCode(String phoneNumber, int type, ProgressSubscriber subscriber) {
        subscribe2(service.regismsg(ApiBody.regisCode(phoneNumber, type)), subscriber);
    }

    public void getFenFenUserInfo(String token, ProgressSubscriber subscriber) {
        subscribe2(service.getFenfenUserInfo(token), subscriber);
    }

    public void getcode(ProgressSubscriber subscriber) {
        subscribe2(service.getcode(), subscriber);
    }

    public void signup(String code, ProgressSubscriber subscriber) {
        subscribe2(service.signup(ApiBody.signup(code)), subscriber);
    }

    public void takered(String sn, ProgressSubscriber subscriber) {
        subscribe2(service.takered(ApiBody.takered(sn)), subscriber);
    }

    public void openRed(String sn, ProgressSubscriber subscriber) {
        subscribe2(service.open(ApiBody.open(sn)), subscriber);
    }

    public void bindalipay(String phone, String alipay, String pinkToken, ProgressSubscriber subscriber) {
        subscribe2(service.bindalipad(ApiBody.bindalipad(phone, alipay, pinkToken)), subscriber);
    }

    public void getAdsCoup(ProgressSubscriber subscriber) {
        subscribe2(service.getAdsCoup(), subscriber);
    }

    public void getData(long lastitemid, int count, ProgressSubscriber subscriber) {
        subscribe2(service.getCollect(ApiBody.collectlist(lastitemid, count)), subscriber);
    }

    public void collect(String shareId, ProgressSubscriber subscriber) {
        subscribe2(service.collect(ApiBody.collect(shareId)), subscriber);
    }

    public void unCollect(String shareId, ProgressSubscriber subscriber) {
        subscribe2(service.unCollect(ApiBody.uncollect(shareId)), subscriber);
    }

    public void putforwardmoney(String name, ProgressSubscriber subscriber) {
        subscribe2(service.putforwardmoney(ApiBody.putforwardmoney(name)), subscriber);
    }

    public void getVipOrderList(int Trade_statues, int page, int pageSize, String OrderId, ProgressSubscriber subscriber) {
        // getVipOrderList, getJdVipOrderlist and getPddVipOrderlist share ApiBody.putOrdervips for
        // status, page, page size and order id, and differ only in the endpoint.
        subscribe2(service.getVipOrderlist(ApiBody.putOrdervips(Trade_statues, page, pageSize, OrderId)), subscriber);
    }

    public void getJdVipOrderlist(int Trade_statues, int page, int pageSize, String OrderId, ProgressSubscriber subscriber) {
        subscribe2(service.getJdVipOrderlist(ApiBody.putOrdervips(Trade_statues, page, pageSize, OrderId)), subscriber);
    }

    public void getPddVipOrderlist(int Trade_statues, int page, int pageSize, String OrderId, ProgressSubscriber subscriber) {
        subscribe2(service.getPddVipOrderlist(ApiBody.putOrdervips(Trade_statues, page, pageSize, OrderId)), subscriber);
    }

    public void queryOrder(int tripartite, String orderid, ProgressSubscriber subscriber) {
        subscribe2(service.queryOrder(ApiBody.orderquerybody(tripartite, orderid)), subscriber);
    }

    public void getKemengData(int type, ProgressSubscriber subscriber) {
        subscribe2(service.getKemengData(type), subscriber);
    }

    public void getBrand(ProgressSubscriber subscriber) {
        subscribe2(service.getBrand(), subscriber);
    }

    public void createShare(String bottompic, ProgressSubscriber subscriber) {
        subscribe2(service.createShare(ApiBody.createshare(bottompic)), subscriber);
    }

    public void getHotLab(int type, ProgressSubscriber subscriber) {
        subscribe2(service.getHotLab(type), subscriber);
    }

    public void getAritical(int lastitem, int Count, boolean isLast, ProgressSubscriber subscriber) {
        // With isLast true, it asks for Count items after lastitem. With false, it calls the
        // parameterless variant and ignores both numbers.
        subscribe2(isLast ? service.getAritical(lastitem, Count) : service.getAritical(), subscriber);
    }


    public void tkCreate(int channel, String goods_id, ProgressSubscriber subscriber) {
        subscribe2(service.tkCreate(channel, goods_id), subscriber);
    }

    public void wxlogin(JSONObject map, ProgressSubscriber subscriber) {
        subscribe2(service.wxLogin(ApiBody.wxlogin(map)), subscriber);

    }

    public void getPutList(int limit, int page, String tag, ProgressSubscriber subscriber) {
        // "1".equals is null-safe. Tag "1" selects the profit-record endpoint; any other value,
        // including null, selects getput. Both send the same limit and page body.
        if ("1".equals(tag)) {
            subscribe2(service.getputProfitRecode(ApiBody.getsettddeatil(limit, page)), subscriber);
        } else {
            subscribe2(service.getput(ApiBody.getsettddeatil(limit, page)), subscriber);
        }

    }

    public void getRedpackage(int limit, int page, String tag, ProgressSubscriber subscriber) {
        subscribe2(service.getreadpackage(ApiBody.getreadpack(limit, page, tag)), subscriber);

    }

    /**
     * 获取分享圈数据
     */
    public void getZoneAritic(int id, int category, int limit, ProgressSubscriber subscriber) {
        subscribe2(service.getZoneAritic(id, category, limit), subscriber);
    }

    public void getGoods(int categoryID, ProgressSubscriber subscriber) {
        subscribe2(service.getGoods(categoryID), subscriber);
    }

    public void getLikes(int articleID, ProgressSubscriber subscriber) {
        subscribe2(service.getLikes(articleID), subscriber);
    }

    public void getArticDetail(int articleID, ProgressSubscriber subscriber) {
        subscribe2(service.getArticDetail(articleID), subscriber);
    }

    public void getNoteDetail(int articleID, int commentid, ProgressSubscriber subscriber) {
        subscribe2(service.getNoteDetail(articleID, commentid), subscriber);
    }

    public void priseNote(String priseid, ProgressSubscriber subscriber) {
        subscribe2(service.prise(ApiBody.prise(priseid)), subscriber);
    }

    public void pay(int articleid, String orderid, int tripart, long count, ProgressSubscriber subscriber) {
        subscribe2(service.pay(ApiBody.createPay(articleid, orderid, tripart, count)), subscriber);
    }

    public void createArticImg(String orderid, String image, ProgressSubscriber subscriber) {
        subscribe2(service.createArticImg(ApiBody.createArticImg(orderid, image)), subscriber);
    }

    public void getJdLab(int type, ProgressSubscriber subscriber) {
        subscribe2(service.getJdLab(type), subscriber);
    }

    public void getPddLab(int type, ProgressSubscriber subscriber) {
        subscribe2(service.getPddLab(type), subscriber);
    }

    /*入口获取京东商品详情*/
    public void getJdStore(String id, int page_no, int page_size, ProgressSubscriber subscriber) {
        subscribe2(service.getJdStore(id, page_no, page_size), subscriber);
    }

    /*入口获取拼多多商品详情*/
    public void getpddStore(String id, int page_no, int page_size, ProgressSubscriber subscriber) {
        subscribe2(service.getPddStore(id, page_no, page_size), subscriber);
    }

    /*发送分享给服务器*/
    public void addShare(int id, int shareType, ProgressSubscriber subscriber) {
        subscribe2(service.addShare(ApiBody.addShare(id, shareType)), subscriber);
    }

    public void converLink(String url, int userid, ProgressSubscriber subscriber) {
        subscribe2(service.converLink(ApiBody.convlink(url)), subscriber);
    }

    public void convertoketLink(String url, ProgressSubscriber subscriber) {
        // The url string goes to the service as a plain argument, without an ApiBody wrapper.
        subscribe2(service.convertokerLink(url), subscriber);
    }

    public void getStoreGoodsTitle(ProgressSubscriber subscriber) {
        subscribe2(service.getStoreGoodsTitle(), subscriber);
    }

    public void getSpecalBanner(int type, ProgressSubscriber subscriber) {
        subscribe2(service.getStoreBanners(type), subscriber);
    }

    public void getCategry(int id, int pid, int type, ProgressSubscriber subscriber) {
        subscribe2(service.getStoreCategry(id, pid, type), subscriber);
    }

    public void getStoreGoodsQuery_tb(int channel, String content, int page_size, int page_no, int has_coupon, ProgressSubscriber subscriber) {
        subscribe2(service.getStoreGoodsQuery_tb(channel, content, page_size, page_no, has_coupon), subscriber);
    }

    public void download(@NonNull String url, String filePath, ProgressSubscriber subscriber) {
        // The body stream is obtained in map and written to filePath in doOnNext. Both steps come
        // before observeOn, so the file write runs on the io thread. The subscriber then receives
        // that same InputStream object on the main thread.
        subscribe2(service.download(url)
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        return toByteStream(responseBody);
                    }

                    public InputStream toByteStream(ResponseBody responseBody) throws Exception {

                        return responseBody.byteStream();
                    }
                }).doOnNext(new Consumer<InputStream>() {
                    @Override
                    public void accept(InputStream inputStream) throws Exception {
                        writeToFile(inputStream);
                    }

                    public void writeToFile(InputStream inputStream) throws Exception {

                        FileUtil.writeFile(inputStream, filePath);
                    }


                }), subscriber);
    }


    /**
     * Every endpoint funnels through here. Work and disposal run on Schedulers.io() and callbacks
     * run on the main thread, so subscribers may update the UI but must not block. The call starts
     * as soon as subscribe is invoked; nothing is returned, so cancellation is only possible
     * through the Disposable the observer receives.
     */
    private <T> void subscribe2(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


}
