/*
 * Declares the app's HTTP API as a Retrofit service interface. Each abstract method describes one
 * request through its verb, path, query parameters, optional static headers and optional body.
 * Retrofit generates an implementation whose calls return RxJava Observables that emit the
 * response converted to the declared node or model type. The interface holds no state: the base
 * URL, converters and call adapter all come from whichever Retrofit instance creates the
 * implementation. Callers build every RequestBody themselves, so body content and format are
 * settled outside this interface, and several paths are shared by methods that read the same
 * endpoint into different types.
 */
package com.alvovik.account.base.net.http3;

import com.alvovik.account.base.net.http3.node.MedalListNode;
import com.alvovik.account.base.net.http3.node.SignCheckInNode;
import com.alvovik.account.base.net.net.node.BankNode;
import com.alvovik.account.base.net.net.node.StoreTypeNode;
import com.alvovik.account.base.net.net.node.TypeLabelNode;
import com.alvovik.account.external.alipay.PayNode;
import com.alvovik.account.moudle.ads.GdtNode;
import com.alvovik.account.moudle.collect.node.CollectModel;
import com.alvovik.account.moudle.enjoy.BuyOrderNode;
import com.alvovik.account.moudle.enjoy.CardListNode;
import com.alvovik.account.moudle.enjoy.VipCardUserNodel;
import com.alvovik.account.moudle.home.brand.BrandNode;
import com.alvovik.account.moudle.home.home.node.KeMengJieNode;
import com.alvovik.account.moudle.home.node.HomeAriticalNode;
import com.alvovik.account.moudle.home.node.TicketNode;
import com.alvovik.account.moudle.jingdong.JdLableNode;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.pdd.PddLableNode;
import com.alvovik.account.moudle.store.node.ConverLinkNode;
import com.alvovik.account.moudle.store.node.ConverTaokeNode;
import com.alvovik.account.moudle.store.node.CreateShareNode;
import com.alvovik.account.moudle.store.node.HotLabelNode;
import com.alvovik.account.moudle.store.node.NewSpecNode;
import com.alvovik.account.moudle.store.node.NewSpecalNode;
import com.alvovik.account.moudle.store.node.NewStoreBannerNode;
import com.alvovik.account.moudle.store.node.NewStoreDetailNoe;
import com.alvovik.account.moudle.store.node.NewStoreNode;
import com.alvovik.account.moudle.store.node.TKNode;
import com.alvovik.account.moudle.userinfo.model.BindThirdModel;
import com.alvovik.account.moudle.userinfo.model.MsgCode;
import com.alvovik.account.moudle.userinfo.model.PinkAuthCodeModel;
import com.alvovik.account.moudle.userinfo.model.PinkUserNode;
import com.alvovik.account.moudle.userinfo.model.TokenModel;
import com.alvovik.account.moudle.vip.activ.OneKeyNode;
import com.alvovik.account.moudle.vip.activ.node.ActiLabNode;
import com.alvovik.account.moudle.vip.activ.node.ChargeNode;
import com.alvovik.account.moudle.vip.activ.node.EquityNode;
import com.alvovik.account.moudle.vip.fans.FansNode;
import com.alvovik.account.moudle.vip.order.OrderQueryNode;
import com.alvovik.account.moudle.vip.order.VipOrderNode;
import com.alvovik.account.moudle.vip.pay.WAPayNode;
import com.alvovik.account.moudle.vip.profit.node.BindNode;
import com.alvovik.account.moudle.vip.profit.node.CodeNode;
import com.alvovik.account.moudle.vip.profit.node.InComeNode;
import com.alvovik.account.moudle.vip.profit.node.PutForwardNode;
import com.alvovik.account.moudle.vip.profit.node.PutRecodeListNode;
import com.alvovik.account.moudle.vip.redpkg.node.RedPackListNode;
import com.alvovik.account.moudle.vip.redpkg.node.SignUpNode;
import com.alvovik.account.moudle.vip.redpkg.node.TakePKNode;
import com.alvovik.account.moudle.vip.redrain.model.RainDetailNode;
import com.alvovik.account.moudle.vip.redrain.model.RainNode;
import com.alvovik.account.moudle.vip.redrain.model.RedSettingNode;
import com.alvovik.account.moudle.zone.node.ArticDetailNode;
import com.alvovik.account.moudle.zone.node.ArticImgNode;
import com.alvovik.account.moudle.zone.node.ArticleNode;
import com.alvovik.account.moudle.zone.node.GoodNoteNode;
import com.alvovik.account.moudle.zone.node.LikedNode;
import com.alvovik.account.moudle.zone.node.NoteSpecDetailNode;
import com.alvovik.account.node.GoodsDetailNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.MedalCreateNode;
import com.alvovik.account.node.OrderListNode;
import com.alvovik.account.node.PurseListNode;
import com.alvovik.account.node.ReceiveMedalNodel;
import com.alvovik.account.node.SuperBeansNode;
import com.alvovik.account.node.XunfeiNode;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface HttpService {


    /**
     * Takes no arguments, so the request is the bare relative path resolved against the base URL.
     */
    @GET("komoi/eb/recommend_ticket")
    Observable<TicketNode> getAdsCoup();


    /**
     * Each of the six arguments becomes one query pair named by its annotation. The long t is
     * written in decimal. A null String argument drops its pair from the URL rather than sending
     * an empty value.
     */
    @GET("an/show_report")
    Observable<GdtNode> initGdtNet(@Query("s") String s,@Query("mp") String mp,@Query("xybox") String xybox,@Query("pos") String pos ,@Query("t") long t,@Query("sign") String sign);

    /**
     * Posts the caller's body to payment/web_buy and reads the reply as PayNode. pay below posts
     * to a different path and yields WAPayNode, so the two are not interchangeable.
     */
    @POST("payment/web_buy")
    Observable<PayNode> payAlipay(@Body RequestBody requestBody);

    @POST("komoi/payment/payment")
    Observable<WAPayNode> pay(@Body RequestBody requestBody);

    /**
     * The me value is marked encoded, so Retrofit places it in the URL as given and the caller
     * must percent-encode it first. An unencoded & or = inside it would split into extra query
     * pairs.
     */
    @GET("cp/coupon/")
    Observable<ConverTaokeNode> convertokerLink(@Query(value = "me",encoded = true) String me);

    @POST("jump/link")
    Observable<ConverLinkNode> converLink(@Body RequestBody requestBody);

    @POST("user/shareinfo")
    Observable<CreateShareNode> createShare(@Body RequestBody requestBody);

    @POST("user/set_invite")
    Observable<SignUpNode> signup(@Body RequestBody requestBody);

    //兑换
    @GET("eb/goods/list")
    Observable<PurseListNode> getPurseListl(@Query("id") int id, @Query("limit") int limit);

    //商品详情
    @GET("shop/goods/detail")
    Observable<GoodsDetailNode> getGoodsDetail(@Query("id") int id, @Query("type") String type);

    //文章商品列表
    @GET("komoi/article/good_list")
    Observable<GoodNoteNode> getGoods(@Query("id") int id);

    /**
     * Returns the same ArticImgNode type as createArticImg, but posts to komoi/add_share rather
     * than the article share_img path.
     */
    @POST("komoi/add_share")
    Observable<ArticImgNode> addShare(@Body RequestBody requestBody);

    //文章列表
    @GET("komoi/article/list")
    Observable<ArticleNode> getZoneAritic(@Query("id") int id,@Query("category") int category, @Query("limit") int limit);


    //文章详情
    @GET("komoi/article/detail")
    Observable<ArticDetailNode> getArticDetail(@Query("id") int id);

    //文章喜欢列表
    @GET("komoi/article/like_list")
    Observable<LikedNode> getLikes(@Query("id") int id);

    //粉丝列表
    @POST("user/fans")
    Observable<FansNode> getFans(@Body RequestBody requestBody);

    //获取分类标签下的文章
    @GET("komoi/article/channel_detail")
    Observable<NoteSpecDetailNode> getNoteDetail(@Query("article_label_id") int labeid, @Query("id") int id);

    //全部分类
    @GET("komoi/eb/all_category")
    Observable<ActiLabNode> getLabelType();

    //分享图片
    @POST("komoi/article/share_img")
    Observable<ArticImgNode> createArticImg(@Body RequestBody requestBody);

    //点赞
    @POST("komoi/article/like")
    Observable<GoodNoteNode> prise(@Body RequestBody requestBody);

    //充值列表
    @GET("komoi/charge/list")
    Observable<ChargeNode> getCharge();

    //会员权益
    @GET("komoi/user/rights")
    Observable<EquityNode> getEquity(@Query("type") int type);

    /**
     * open and takered below both parse a TakePKNode but hit different envelope paths, so callers
     * pick the action by method rather than by body.
     */
    @POST("envelope/open")
    Observable<TakePKNode> open(@Body RequestBody requestBody);

    @POST("envelope/take")
    Observable<TakePKNode> takered(@Body RequestBody requestBody);

    /**
     * wxLogin posts to this same thirdlogin path but reads the reply as TKNode instead of
     * TokenModel.
     */
    @POST("thirdlogin")
    Observable<TokenModel> thirdlogin(@Body RequestBody body);

    /**
     * Both this method and receivexf parse an XunfeiNode from different paths.
     */
    @POST("xf/pink/req")
    Observable<XunfeiNode> receivessp(@Body RequestBody body);

    /**
     * Only receivexf carries the static X-protocol-ver header; Retrofit adds it to every request
     * made through this method.
     */
    @Headers("X-protocol-ver:2.0")
    @POST("ad/request")
    Observable<XunfeiNode> receivexf(@Body RequestBody body);

    /**
     * This is sent as a POST with no request body. The same holds for getpddincome, getJdIncome,
     * getcode, onekey, getMailUserInfo and takeReward.
     */
    @POST("user/incomes")
    Observable<InComeNode> getincome();

    @POST("user/pdd/incomes")
    Observable<InComeNode> getpddincome();

    @POST("user/jd/incomes")
    Observable<InComeNode> getJdIncome();

    /**
     * The leading slash makes Retrofit resolve this path from the host root. Any path segment in
     * the base URL is therefore dropped for this request, unlike the relative paths used
     * elsewhere.
     */
    @POST("/signup/mobile")
    Observable<TokenModel> signupmobile(@Body RequestBody body);
    @POST("user/bind_account")
    Observable<BindThirdModel> bindthird(@Body RequestBody body);

    @POST("user/send_reg_sms")
    Observable<MsgCode> regismsg(@Body RequestBody body);


    @POST("withdraw/send_sms")
    Observable<CodeNode> getcode();

    //设置提现账号
    @POST("withdraw/set_account")
    Observable<BindNode> bindalipad(@Body RequestBody body);

    //提交提现
    @POST("withdraw/create")
    Observable<PutForwardNode> putforwardmoney(@Body RequestBody requestBody);

    //提现记录
    @POST("withdraw/list")
    Observable<PutRecodeListNode> getput(@Body RequestBody requestBody);

    /**
     * Same verb, path, body and response type as getput above, so both methods produce identical
     * requests.
     */
    @POST("withdraw/list")
    Observable<PutRecodeListNode> getputProfitRecode(@Body RequestBody requestBody);

    //品牌
    @GET("komoi/eb/brand")
    Observable<BrandNode> getBrand();

    //发布标签
    @POST("service/label")
    Observable<String> putTypeLabel(@Body RequestBody requestBody);

    @GET("launch/launchs")
    Observable<LaunchNode> getLaunch();

    //签到
    @POST("service/checkin")
    Observable<SignCheckInNode> signCheckIn(@Body RequestBody requestBody);

    //成就列表
    @GET("service/achievement")
    Observable<MedalListNode> getMedalData();

    //创建成就
    @POST("service/achievement")
    Observable<MedalCreateNode> createMedal(@Body RequestBody requestBody);

    //领取勋章
    @POST("service/medal")
    Observable<ReceiveMedalNodel> receiveMedal(@Body RequestBody requestBody);

    //创建订单
    @POST("shop/goods/buy")
    Observable<GoodsDetailNode> buyGoods(@Body RequestBody requestBody);

    //获取订单列表
    @GET("shop/order/list")
    Observable<OrderListNode> getOrderList(@Query("id") int id);

    //获取商品
    @GET("shop/goods/list")
    Observable<SuperBeansNode> getGoodsListl(@Query("id") int id,@Query("type") String type,@Query("user_id") int user_id);

    /**
     * getStoreBanner also reads komoi/eb/channel with the same category query, but parses it as
     * NewStoreBannerNode.
     */
    @GET("komoi/eb/channel")
    Observable<KeMengJieNode> getKemengData(@Query("category") int category);

    /**
     * This form sends komoi/eb/category with no query. getJdLab and getPddLab below add a channel
     * parameter and parse the reply into their own label types.
     */
    @GET("komoi/eb/category")
    Observable<StoreTypeNode> getStoreGoodsTitle();

    /**
     * The channel int is always sent, including zero, because a primitive argument cannot be null
     * and be omitted.
     */
    @GET("komoi/eb/category")
    Observable<JdLableNode> getJdLab(@Query("channel") int channel);

    @GET("komoi/eb/category")
    Observable<PddLableNode> getPddLab(@Query("channel") int channel);

    /**
     * komoi/eb/special with an id query is also read as NewSpecNode and HotLabelNode below. The
     * same response is mapped onto whichever type the caller needs.
     */
    @GET("komoi/eb/special")
    Observable<NewStoreNode> getStoreGoods(@Query("id") int id);

    @GET
    Observable<TypeLabelNode> getTypeLabel(@Url String url);

    /**
     * Only content can be left out of the query, by passing null. The four int parameters are
     * always present, so a caller wanting page 1 of 20 with coupons must pass page_no 1, page_size
     * 20 and a has_coupon value explicitly.
     */
    @GET("komoi/eb/search")
    Observable<NewStoreNode> getStoreGoodsQuery_tb(@Query("channel") int channel, @Query("content") String content, @Query("page_size") int page_size, @Query("page_no") int page_no,@Query("has_coupon") int has_coupon);

    /**
     * goods_id is a String here but a long in getStoreDetail, so a caller holding one form must
     * convert it for the other call.
     */
    @GET("komoi/eb/share")
    Observable<TKNode> tkCreate(@Query("channel") int channel, @Query("goods_id") String goods_id);

    @GET("komoi/eb/detail")
    Observable<NewStoreDetailNoe> getStoreDetail(@Query("channel") int channel, @Query("goods_id") long goods_id);

    /**
     * The id is a String, so a null id omits it from the URL while page_no and page_size are
     * always sent.
     */
    @GET("komoi/eb/jd_list")
    Observable<NewStoreNode> getJdStore(@Query("id") String id,@Query("page_no") int page_no,@Query("page_size") int page_size);

    @GET("komoi/eb/pdd_list")
    Observable<NewStoreNode> getPddStore(@Query("id") String id,@Query("page_no") int page_no,@Query("page_size") int page_size);

    /**
     * All three query values are primitives and are always written; for example id 0, pid 5, type
     * 1 gives id=0&pid=5&type=1.
     */
    @GET("komoi/eb/list")
    Observable<NewSpecalNode> getStoreCategry(@Query("id")int id,@Query("pid") int pid,@Query("type") int type);

    @GET("komoi/eb/special")
    Observable<NewSpecNode> getStoreBanners(@Query("id") int id);

    /**
     * Shares path and query with getKemengData; only the response type differs.
     */
    @GET("komoi/eb/channel")
    Observable<NewStoreBannerNode> getStoreBanner(@Query("category") int category);
    @GET("komoi/eb/special")
    Observable<HotLabelNode> getHotLab(@Query("id") int id);

    //获取精选文章
    @GET("komoi/eb/special_article")
    Observable<HomeAriticalNode> getAritical();

    //设置限制
    @GET("komoi/eb/special_article")
    Observable<HomeAriticalNode> getAritical(@Query("id") int id,@Query("limit") int limit);

    //领取会员权益
    @GET("komoi/user/take_rights")
    Observable<EquityNode> receiveEquity(@Query("id") int id);

    //会员卡详情
    @GET("komoi/user/card_info")
    Observable<VipCardUserNodel> getCardUserInfo();

    //会员套餐
    @GET("komoi/user/card_list")
    Observable<CardListNode> getBuyList();

    //会员升级信息
    @GET("komoi/common/upgrade_info")
    Observable<OneKeyNode> getupgradeInfo(@Query("role") int role);

    //使用御令，升级vip
    @POST("user/upgrade_vip")
    Observable<OneKeyNode> onekey();

    /**
     * No arguments, so every call fetches the same launch/banks resource.
     */
    @GET("launch/banks")
    Observable<BankNode> getBanks();


    //购买套餐下的订单
    @GET("komoi/user/buy_list")
    Observable<BuyOrderNode> getBuyOrder(@Query("type") int type);

    //获取红包设置
    @GET("komoi/red_packet_info")
    Observable<RedSettingNode> getsetting();

    //红包列表
    @POST("envelope/list")
    Observable<RedPackListNode> getreadpackage(@Body RequestBody requestBody);

    //红包雨数据
    @GET("komoi/red_packet_list")
    Observable<RainNode> getRedRainList();

    //红包雨详情
    @GET("komoi/red_packet")
    Observable<RainDetailNode> opemRedRain(@Query("red_packet_id") int red_packet_id);

    //下载文件
    @GET
    Observable<ResponseBody> download(@Url String url);

    /**
     * Posts the caller-built body to oauth/authorize and reads the reply as PinkAuthCodeModel.
     * getPinkToken then posts to oauth/access_token, and getFenfenUserInfo queries user info.
     */
    @POST("oauth/authorize")
    Observable<PinkAuthCodeModel> pinkloginauth(@Body RequestBody requestBody);

    /**
     * The token travels as the access_token query parameter, so it appears in the request URL
     * rather than in a header or body.
     */
    @GET("oauth/get_user_info")
    Observable<PinkUserNode> getFenfenUserInfo(@Query("access_token") String token);

    /**
     * The reply is parsed as TokenModel, the same type returned by thirdlogin, signupmobile and
     * codeLoginRegist.
     */
    @POST("oauth/access_token")
    Observable<TokenModel> getPinkToken(@Body RequestBody body);

    // 绑定 pushChannelId
    @POST("push/register_v1")
    Observable<String> bindPushChannelId(@Body RequestBody requestBody);

    //获取会员信息
    @POST("user/info")
    Observable<MallUserNode> getMailUserInfo();

    /**
     * Posts no body, like getMailUserInfo, and parses the same MallUserNode type from a different
     * path.
     */
    @POST("user/take_reward")
    Observable<MallUserNode> takeReward();

    //取收藏列表
    @POST("komoi/collect/list")
    Observable<CollectModel> getCollect(@Body RequestBody requestBody);

    //取消收藏
    @POST("komoi/collect/uncollect")
    Observable<CollectModel> unCollect(@Body RequestBody requestBody);

    //收藏
    @POST("komoi/collect/collect")
    Observable<CollectModel> collect(@Body RequestBody requestBody);

    //    微信登录
    @POST("thirdlogin")
    Observable<TKNode> wxLogin(@Body RequestBody requestBody);

    //短信登录注册
    @POST("v1.0/mall/signup")
    Observable<TokenModel> codeLoginRegist(@Body RequestBody requestBody);

    //获取会员订单记录
    @POST("orders/")
    Observable<VipOrderNode> getVipOrderlist(@Body RequestBody requestBody);

    /**
     * The pdd and jd order lists below use the same VipOrderNode type as getVipOrderlist. Only the
     * path selects which order source is read.
     */
    @POST("pdd/orders")
    Observable<VipOrderNode> getPddVipOrderlist(@Body RequestBody requestBody);

    /**
     * Like the pdd variant, this posts the caller-built body unchanged and depends on the server
     * to read its paging or filter fields.
     */
    @POST("jd/orders")
    Observable<VipOrderNode> getJdVipOrderlist(@Body RequestBody requestBody);

    //订单查询
    @POST("komoi/order/search")
    Observable<OrderQueryNode> queryOrder(@Body RequestBody requestBody);

}
