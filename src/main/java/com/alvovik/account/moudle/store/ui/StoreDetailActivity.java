/*
 * Shows one product's detail page. It reads a goods id and a shop type from an intent bundle or a
 * deep-link URI, asks StoreDetailPresent for the data, and fills the page in updateUI when the
 * presenter calls back. The page is a single scroll view holding a banner, the price and coupon
 * block, shop info, a detail-image list and a two-column recommendation grid. The scroll position
 * drives the title-bar fade and the selected tab, and tab taps scroll back to their section. Buy,
 * share and collect actions branch on shop type: types 3 and 4 go to dedicated screens or a web
 * view, and the others go through Alibc login and trade. Callbacks share storeDetail, shopType,
 * the touching, scrollIdle and programmaticScroll flags, and two Handlers that onDestroy clears.
 */
package com.alvovik.account.moudle.store.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.alvovik.account.R;
import com.alvovik.account.adapter.ExamplePagerAdapter;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.oauth.SessionTokenManager;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.external.multiimageselector.utils.TimeUtils;
import com.alvovik.account.external.niubieguide.GuideConstant;
import com.alvovik.account.external.niubieguide.NewbieGuide;
import com.alvovik.account.external.niubieguide.core.Controller;
import com.alvovik.account.external.niubieguide.listener.OnGuideChangedListener;
import com.alvovik.account.external.niubieguide.listener.OnPageChangedListener;
import com.alvovik.account.external.niubieguide.model.GuidePage;
import com.alvovik.account.external.niubieguide.model.HighLight;
import com.alvovik.account.external.niubieguide.model.RelativeGuide;
import com.alvovik.account.external.pullanload.NorMalRefreshFootView;
import com.alvovik.account.moudle.collect.node.CollectModel;
import com.alvovik.account.moudle.home.ui.TUpAcyivity;
import com.alvovik.account.moudle.jingdong.OpenJd;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.node.PromotionBean;
import com.alvovik.account.moudle.store.node.StoreDetailNode;
import com.alvovik.account.moudle.store.store.NullRejestAdapter;
import com.alvovik.account.moudle.store.store.RejestAdapter;
import com.alvovik.account.moudle.store.tbk.ResultTradeCallback;
import com.alvovik.account.moudle.store.view.NullStoreHeadView;
import com.alvovik.account.moudle.store.view.ShopTagView;
import com.alvovik.account.moudle.vip.URLConstant;
import com.alvovik.account.moudle.vip.profit.ShareProfitActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.presenter.StoreDetailPresent;
import com.alvovik.account.presenter.contract.StoreDetailConstract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.StringUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.view.ATListenedScrollView;
import com.alvovik.account.view.LoadRecyclerView;
import com.alvovik.account.view.RoundCornerImageView;
import com.alvovik.account.view.ScaleTransitionPagerTitleView;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.view.youbanner.GlideImageLoader;
import com.alvovik.account.widget.recycleview.decoration.GridDividerItemDecoration;
import com.alvovik.account.widget.recycleview.manage.ScrollGridLayoutManager;
import com.alvovik.account.widget.recycleview.manage.ScrollLinearLayoutManager;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.alvovik.account.widget.tbs.AuthWebviewActivity;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;
import com.alvovik.account.widget.toast.ToastPanel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 类描述：商品详情
*/
public class StoreDetailActivity extends BaseActivity implements StoreDetailConstract.IPageListener, SpringView.OnFreshListener {
    /**
     * Section that hideRecommendTab hides when the loaded detail has no recommendations.
     */
    @BindView(R.id.icrecomen)
    LinearLayout icrecomen;
    /**
     * Tab titles, assigned in updateUI (three names with recommendations, two without) and then
     * read by initTabs. Being static, it is shared by every open instance, so the last updateUI in
     * any instance decides it.
     */
    private static String[] tabNames;
    @BindView(R.id.obscroll)
    ATListenedScrollView obscroll;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    /**
     * Stays null until initTabs runs, and selectTab returns early while it is null. Scrolling
     * before the data arrives therefore never touches the tabs.
     */
    private FragmentContainerHelper tabContainerHelper;
    /**
     * Last section index handed to selectTab (0 body, 1 detail, 2 recommend). This is not the
     * pager index: with two tabs, section 2 maps to page 1.
     */
    private int currentTab;
    private List<String> tabList;
    private ViewPager viewPager;
    private ExamplePagerAdapter pagerAdapter;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;
    @BindView(R.id.tvBuy)
    TextView tvBuy;
    @BindView(R.id.collect)
    RelativeLayout collect;

    /**
     * Null until updateUI receives a result. The click handlers test it before use because taps
     * can arrive while loading or after a failed load.
     */
    private StoreDetailNode storeDetail;
    private String goodsId;
    /**
     * Product link taken from result.goods_url. The buy paths pass it to the trade SDK, to OpenJd
     * or to the web view, depending on shop type.
     */
    private String goodsUrl;

    @BindView(R.id.error)
    RelativeLayout errorView;


    @BindView(R.id.refresh)
    SpringView springView;
    @BindView(R.id.rcyrejest)
    LoadRecyclerView rcyRejest;
    @BindView(R.id.rcydetail)
    RecyclerView rcyDetail;


    private AlibcShowParams showParams;
    @BindView(R.id.rltitlebar)
    RelativeLayout rltitlebar;
    @BindView(R.id.ivclose_white)
    ImageView ivclose_white;
    @BindView(R.id.ivshare_white)
    ImageView ivshare_white;
    @BindView(R.id.ivclose_black)
    ImageView ivclose_black;
    @BindView(R.id.ivshare_black)
    ImageView ivshare_black;

    private MallUserNode userNode;
    @BindView(R.id.banner)
    Banner bannerView;
    /**
     * True while the outer scroll view reports SCROLL_STATE_IDLE. Both onBottomArrived and the
     * scroll-to-tab sync read it.
     */
    private boolean scrollIdle = true;

    private RejestAdapter recommendAdapter;
    /**
     * Shared backing list for both recommendation adapters. Click positions index into it
     * directly, so it must match what the adapter shows.
     */
    private ArrayList<StoreDetailNode.RecommendBean> recommendList = new ArrayList<>();
    private ArrayList<String> detailImages = new ArrayList<>();
    private List<String> bannerImages = new ArrayList<>();
    private BRAdapter<String> detailImageAdapter;

    @BindView(R.id.nullrecy)
    XRecyclerView nullrecy;
    @BindView(R.id.llnull)
    LinearLayout llnull;
    private NullRejestAdapter nullRecommendAdapter;

    @BindView(R.id.shopname)
    TextView shopname;
    @BindView(R.id.llshoptag)
    LinearLayout llshoptag;
    @BindView(R.id.lldetail)
    LinearLayout lldetail;
    @BindView(R.id.llrejest)
    LinearLayout llrejest;


    @BindView(R.id.tvTitle)
    TextView tvGoodTitle;
    @BindView(R.id.tvcoupprice)
    TextView tvcoupprice;
    @BindView(R.id.tvendtime)
    TextView tvendtime;
    @BindView(R.id.tv1)
    TextView price_text;
    @BindView(R.id.tv2)
    TextView price_type;
    @BindView(R.id.tvtaobaoprice)
    TextView tvtaobaoprice;
    @BindView(R.id.tvearn)
    TextView tvearn;
    @BindView(R.id.levelup)
    RelativeLayout levelup;
    @BindView(R.id.lastmoney)
    TextView lastmoney;
    @BindView(R.id.llshopcontainer)
    LinearLayout llshopcontainer;
    @BindView(R.id.ivload)
    ImageView ivload;

    @BindView(R.id.rlv)
    RoundCornerImageView sellTypeIcon;
    @BindView(R.id.top_bar)
    RelativeLayout top_bar;
    @BindView(R.id.postage)
    TextView postage;
    @BindView(R.id.lltagcontain)
    LinearLayout lltagcontain;

    @BindView(R.id.rivshopicon)
    RoundCornerImageView rivshopicon;
    @BindView(R.id.ivtop)
    ImageView ivtop;
    @BindView(R.id.shareorign)
    LinearLayout shareorign;
    @BindView(R.id.numindictor)
    TextView numindictor;
    @BindView(R.id.rlload)
    RelativeLayout rlload;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.tv)
    TextView tv;

    @BindView(R.id.ivtype)
    ImageView icon_tianmao_wx;



    @BindView(R.id.vheight)
    View vheight;
    @BindView(R.id.rlmag)
    RelativeLayout rlmag;
    @BindView(R.id.rlbancontain)
    RelativeLayout rlbancontain;
    /**
     * Screen width in pixels, captured in setupDetailList. Every detail image is stretched to this
     * width.
     */
    private int screenWidth;

    /**
     * 60dp in pixels, about the height of the title bar. A section counts as reached once its top
     * on screen is at or above this value, and toLocation subtracts it so the section lands just
     * under the bar.
     */
    private int titleBarOffset;
    /**
     * Used together with currentTab so that handlePageSelected fires once per section change
     * instead of on every scroll tick.
     */
    private boolean tabHandled = false;
    private StoreDetailPresent presenter;
    private ResultTradeCallback tradeCallback;

    /**
     * @param activity
     * @param taoBaoId 商品id
     * @param type     （淘宝1,天猫2,京东3,拼多多4）
     */
    public static void intoActivity(FragmentActivity activity, String taoBaoId, int type) {
        // Wraps the id and the shop type in a Bundle stored under "bun"; initData reads back the
        // same keys. Recommendation clicks call this too, so detail pages stack on top of each
        // other.
        Intent detailIntent = new Intent(activity, StoreDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("taobaogoodid", taoBaoId);
        bundle.putInt("shop_type", type);
        detailIntent.putExtra("bun", bundle);
        activity.startActivity(detailIntent);
    }

    /**
     * True when coupon_price is 0. It picks the branch in bindPriceInfo and makes addPromotionTags
     * drop type-1 tags, so it has to be set before either of them runs.
     */
    private boolean noCouponPrice = false;


    /**
     * Views are bound before anything else. If the "launch" preference is empty, the method
     * returns right after binding, so no presenter is made and nothing loads. initPresenter must
     * come before initData because initData calls presenter.getDetail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        titleBarOffset = UIUtil.dip2px(this, 60);
        if (TextUtils.isEmpty(SPUtils.getString(this, "launch", "launch", ""))) {
            return;
        }
        initTitleBar();
        // Cached user info is keyed by the current uid. When it is absent, userNode stays null and
        // agentLevel() returns 0, which shows the upgrade bar and "?" in place of earnings.
        String userInfo = SPUtils.getString(this, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        if (!TextUtils.isEmpty(userInfo))
            userNode = PinkJSON.parseObject(userInfo, MallUserNode.class);

        initPresenter();
        //显示加载图标
        Glide.with(this)
                .load(R.drawable.store_loading)
                .asGif()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivload);
        // Passing false leaves the title-bar fade and the bottom-arrival reset active.
        setupScrollBehavior(false);
        initErrorBackground();
        initData();
        initBanner();
        initRefresh();
        setupDetailList();
        setupRecommendList();
    }

    /**
     * Also runs from the retry view's "tv" tap and from pull-to-refresh. When offline it shows the
     * error view and stops without a request. When there is no "bun" bundle it falls back to the
     * launch URI's taobaogoodsid and type parameters; if there is no URI either, no request is
     * made.
     */
    @Override
    public void initData() {
        super.initData();
        rlload.setVisibility(View.VISIBLE);
        if (!NetUtils.isConnected(this)) {
            errorView.setVisibility(View.VISIBLE);
            rlload.setVisibility(View.GONE);
            return;
        }
        errorView.setVisibility(View.GONE);
        Bundle bundle = getIntent().getBundleExtra("bun");
        if (bundle == null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                goodsId = uri.getQueryParameter("taobaogoodsid");
                String type = uri.getQueryParameter("type");
                // A missing type parameter means shop type 1. A non-numeric value makes
                // Integer.parseInt throw NumberFormatException.
                if (TextUtils.isEmpty(type)) {
                    shopType = 1;
                } else {
                    shopType = Integer.parseInt(type);
                }
                presenter.getDetail(shopType, goodsId);
            }
            return;
        }

        // Normal path from intoActivity: the same keys it wrote are read back, and the detail is
        // requested.
        goodsId = bundle.getString("taobaogoodid");
        shopType = bundle.getInt("shop_type");
        presenter.getDetail(shopType, goodsId);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new StoreDetailPresent(this, this);
    }

    /**
     * Detail images sit in a list whose own scrolling is turned off, so the outer scroll view
     * moves them. Each image is resized on load to full screen width with its aspect ratio kept.
     */
    private void setupDetailList() {

        screenWidth = ScreenUtils.getScreenWidth(this);

        ScrollLinearLayoutManager layoutManager = new ScrollLinearLayoutManager(this);
        layoutManager.setScrollEnabled(false);
        rcyDetail.setLayoutManager(layoutManager);
        rcyDetail.setHasFixedSize(true);
        detailImageAdapter = new BRAdapter<String>(this, R.layout.item_image, detailImages) {
            @Override
            protected void convert(RvHolder holder, String item, int position) {

                convertItem(holder, item, position);
            }

            protected void convertItem(final RvHolder holder, String item, int position) {

                final ImageView imageView = (ImageView) holder.getView(R.id.iv);

                // The listener returns false from both callbacks, so Glide still puts the bitmap
                // into the view after the layout params are changed.
                Glide.with(getApplicationContext()).load(item).asBitmap().listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        int bitmapWidth = resource.getWidth();
                        int bitmapHeight = resource.getHeight();
                        // Height scales with the ratio. For example, an 800x1200 bitmap on a
                        // 1080px screen gives scalePix 1.5 and a view height of 1620px.
                        float scalePix = (float) bitmapHeight / (float) bitmapWidth;
                        float newImgHeight = scalePix * screenWidth;
                        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        ivParams.width = screenWidth;
                        ivParams.height = (int) newImgHeight;
                        imageView.setLayoutParams(ivParams);


                        return false;
                    }
                }).into(imageView);
            }
        };
        rcyDetail.setAdapter(detailImageAdapter);
    }


    private void setupRecommendList() {
        rcyRejest.setHasFixedSize(true);
        // Two-column vertical grid with its own scrolling disabled and 8/8 spacing between cells,
        // so it grows to full height inside the scroll view.
        final ScrollGridLayoutManager rejestLayoutManager = new ScrollGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        rejestLayoutManager.setScrollEnabled(false);
        rcyRejest.setLayoutManager(rejestLayoutManager);
        recommendAdapter = new RejestAdapter(this);
        GridDividerItemDecoration spacesItemDecoration = new GridDividerItemDecoration(this, 8, 8);
        rcyRejest.addItemDecoration(spacesItemDecoration);
        // Tells the adapter whether the list is moving. When the list returns to idle, the flag is
        // cleared and every row is rebound.
        rcyRejest.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recommendAdapter.setScrolling(false);
                    recommendAdapter.notifyDataSetChanged();
                } else {
                    recommendAdapter.setScrolling(true);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        rcyRejest.setAdapter(recommendAdapter);
        recommendAdapter.replaceAll(recommendList);

        recommendAdapter.setOnItemClickListener(new RejestAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens a new detail page for the tapped recommendation, then logs a MobclickAgent
                // event carrying its goods id under both keys.
                intoActivity(StoreDetailActivity.this, recommendList.get(position).goods_id, recommendList.get(position).shop_type);

                JSONObject obj = new JSONObject();
                try {
                    obj.put(UMAgentEvent.keyId_store, "" + recommendList.get(position).goods_id);
                    obj.put(UMAgentEvent.keyGoodsId_store, recommendList.get(position).goods_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(StoreDetailActivity.this, "store_detail_rejest_click", obj.toString());
            }
        });
    }


    /**
     * Replaces the contents rather than appending: the list is cleared, refilled, and handed back
     * to the adapter.
     */
    private void appendRecommend(List<StoreDetailNode.RecommendBean> recommend_list) {

        recommendList.clear();
        recommendList.addAll(recommend_list);
        recommendAdapter.replaceAll(recommendList);
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * Presenter callback. A null result shows the empty page and stops. Otherwise it fills the
     * price, tags, shop, images and recommendations, and then builds the tabs, the guide and the
     * analytics event, in that order.
     */
    @Override
    public void updateUI(StoreDetailNode result) {
        rlload.setVisibility(View.GONE);
        if (result == null) {
            showNullPage();
            return;
        }
        goodsUrl = result.goods_url;

        // Collecting is offered only for shop types other than 3 and 4.
        if (shopType == 3 || shopType == 4) {
            collect.setVisibility(View.GONE);
        } else {
            collect.setVisibility(View.VISIBLE);
        }

        storeDetail = result;
        // An invalid product (is_valid 0) overlays the empty page, but the rest of the page is
        // still bound beneath it.
        if (storeDetail.is_valid == 0) {
            showNullPage();
        } else {
            llnull.setVisibility(View.GONE);
        }

        // The logo bitmap goes to titleIconTarget, which resizes it and builds the title text with
        // the icon inline.
        Glide.with(getApplicationContext()).load(storeDetail.taobao_logo)
                .asBitmap()
                .dontAnimate()
                .into(titleIconTarget);
        // Computed before bindShopInfo, addPromotionTags and bindPriceInfo, since all three read
        // it.
        if (storeDetail.coupon_price == 0) {
            noCouponPrice = true;
        } else {
            noCouponPrice = false;
        }
        bindShopInfo(storeDetail);
        if (storeDetail.promotion_list != null)
            addPromotionTags(R.drawable.color_cost_stroke, storeDetail.promotion_list, R.color.color8, storeDetail);

        if (1 == storeDetail.postage) {
            postage.setText(getResources().getString(R.string.baoyou));
        }
        tvtaobaoprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Prices arrive in hundredths of the currency unit. For example, original_price 2990
        // becomes "29.9" before showMoneyAdd formats it; the strike-through flag marks it as the
        // former price.
        tvtaobaoprice.setText(" " + getResources().getString(R.string.renminbi) + ArithUtil.showMoneyAdd(storeDetail.original_price / 100f + ""));//原价
        price_type.setText(storeDetail.price_type);
        // Earnings are shown only for a nonzero agent level. getEarnnum returns hundredths: 250
        // becomes 2.5, passes through showMoneyAdd, and is parsed back with Double.valueOf.
        if (agentLevel() != 0) {
            tvearn.setText(Double.valueOf(ArithUtil.showMoneyAdd(storeDetail.getEarnnum(agentLevel()).doubleValue() / 100.0 + "")) + "");
        } else {
            tvearn.setText("?");
        }
        // collect 0 shows the not-collected icon; toggleCollect later flips both the flag and the
        // icon.
        if (storeDetail != null) {
            if (storeDetail.collect == 0)
                collect.setBackground(getResources().getDrawable(R.drawable.icon_bg_coloect));
            else
                collect.setBackground(getResources().getDrawable(R.drawable.icon_bg_coloected));
        }

        // Fills the price and the countdown from noCouponPrice, which was set just above.
        bindPriceInfo();

        //升级购买提示条
        if (agentLevel() == 0) {
            // For level 0 users, the upgrade bar shows earnings per item and the buy text is set
            // again. When coupon_price is 0 it falls back to the shop-type text; otherwise it
            // shows the coupon price, for example 1500 as 15.0.
            levelup.setVisibility(View.VISIBLE);
            lastmoney.setText(getResources().getString(R.string.normal_notice) + Double.valueOf(ArithUtil.showMoneyAdd(storeDetail.getEarnnum(agentLevel()).doubleValue() / 100.0 + "")) + "/件");
            int couponPriceTBK = storeDetail.coupon_price;
            if (couponPriceTBK == 0 || TextUtils.isEmpty(couponPriceTBK + ""))
                showShopBuyText();
            else
                tvBuy.setText(getResources().getString(R.string.buyOnVip) + " " + ArithUtil.showMoneyAdd((couponPriceTBK / 100f) + "") + " " + getResources().getString(R.string.buy));
        } else {
            levelup.setVisibility(View.GONE);
        }

        // Empty or missing lists leave the previous images in place rather than clearing them.
        if (storeDetail.description_list != null && storeDetail.description_list.size() != 0) {
            appendDetailImages(storeDetail.description_list);
        }

        if (storeDetail.img_detail != null && storeDetail.img_detail.size() != 0) {
            setBannerImages(storeDetail.img_detail);
        }

        // Three tabs appear only when recommendations exist; otherwise the section is hidden and
        // two tabs remain.
        if (storeDetail.recommend_list != null && storeDetail.recommend_list.size() != 0) {
            tabNames = new String[]{"宝贝", "详情", "推荐"};
            //直接添加;
            appendRecommend(storeDetail.recommend_list);
        } else {
            hideRecommendTab();
        }

        // initTabs needs tabNames from the lines above. showNewbieGuide must follow
        // addPromotionTags, because that is where earnTagView gets set.
        initTabs();
        showNewbieGuide();
        reportDetailEvent();
    }

    /**
     * Builds the empty-state list each time it is called, including a new header view. Its adapter
     * reads the shared recommendList.
     */
    private void showNullPage() {
        llnull.setVisibility(View.VISIBLE);
        nullrecy.setHasFixedSize(true);

        // Sizes the spacer view to the status bar height so the empty-state content starts below
        // it.
        ViewGroup.LayoutParams params = vheight.getLayoutParams();
        params.height = ScreenUtils.getStatusHeight(StoreDetailActivity.this);
        vheight.setLayoutParams(params);
        final ScrollGridLayoutManager rejestLayoutManager = new ScrollGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        rejestLayoutManager.setScrollEnabled(true);
        nullrecy.setLayoutManager(rejestLayoutManager);
        nullrecy.setLoadingMoreEnabled(false);
        nullrecy.setPullRefreshEnabled(false);


        NullStoreHeadView headerView = new NullStoreHeadView(this);
        nullrecy.addHeaderView(headerView);

        nullRecommendAdapter = new NullRejestAdapter(this);
        nullRecommendAdapter.replaceAll(recommendList);
        nullRecommendAdapter.setOnItemClickListener(new NullRejestAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Subtracts 2 to step past the rows placed ahead of the items, such as the added
                // header, before indexing recommendList.
                intoActivity(StoreDetailActivity.this, recommendList.get(position - 2).goods_id, recommendList.get(position - 2).shop_type);
            }
        });

        nullrecy.setAdapter(nullRecommendAdapter);
        // Skipped on the null-result path, where storeDetail has not been assigned yet.
        if (storeDetail != null && storeDetail.recommend_list != null && storeDetail.recommend_list.size() != 0) {
            recommendList.addAll(storeDetail.recommend_list);
            nullRecommendAdapter.replaceAll(recommendList);
            nullRecommendAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Sets a platform-specific buy label for types 2, 3 and 4. For any other type it leaves
     * tvBuy's current text unchanged.
     */
    private void showShopBuyText() {
        if (2 == storeDetail.shop_type) {
            tvBuy.setText(getResources().getString(R.string.buyOnTM));
        } else if (3 == storeDetail.shop_type) {
            tvBuy.setText(getResources().getString(R.string.buyOnjd));
        } else if (4 == storeDetail.shop_type) {
            tvBuy.setText(getResources().getString(R.string.buyOnpdd));
        }
    }

    /**
     * Single handler for every bound tap, dispatched by view id.
     */
    @OnClick({R.id.ivshare_white, R.id.shareorign, R.id.tv,
            R.id.collect, R.id.ivclose_white, R.id.tvBuy, R.id.ivtop, R.id.levelup})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv:
                initData();
                break;
            case R.id.collect:
                try {
                    toggleCollect();
                } catch (NullPointerException e) {
                }
                break;
            case R.id.ivclose_white:
                finish();
                break;
            case R.id.levelup:
                startActivity(new Intent(this, TUpAcyivity.class));
                MobclickAgent.onEvent(this, "store_detail_level_click");
                break;
            // Share: types 3 and 4 go straight to ShareProfitActivity. Other types need an Alibc
            // login first, then getCouldTbkAuth decides. False opens the share page; true, or a
            // login failure, opens the auth web page with the active session token appended to
            // AUTH_LINK.
            case R.id.shareorign:
                if (storeDetail == null) {
                    return;
                }
                JSONObject obj = new JSONObject();
                try {
                    obj.put(UMAgentEvent.keyId_store, "" + storeDetail.goods_id);
                    obj.put(UMAgentEvent.keyTitle_store, storeDetail.title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(this, "store_detail_share_click", obj.toString());

                if (storeDetail == null) {
                    return;
                }
                if (3 == storeDetail.shop_type || 4 == storeDetail.shop_type) {
                    ShareProfitActivity.intoInstance(this, storeDetail);
                    MobclickAgent.onEvent(this, "store_detail_originprice_click");

                } else {

                    if (!AlibcLogin.getInstance().isLogin()) {
                        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int loginResult, String openId, String userNick) {
                                Log.i(TAG, "获取淘宝用户信息");
                                if (!MallUserNode.getCouldTbkAuth(StoreDetailActivity.this)) {
                                    ShareProfitActivity.intoInstance(StoreDetailActivity.this, storeDetail);
                                    MobclickAgent.onEvent(StoreDetailActivity.this, "store_detail_originprice_click");

                                } else {
                                    AuthWebviewActivity.startActivity(StoreDetailActivity.this, URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), "");
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                AuthWebviewActivity.startActivity(StoreDetailActivity.this, URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), "");
                            }
                        });
                        return;
                    }

                    if (!MallUserNode.getCouldTbkAuth(StoreDetailActivity.this)) {
                        ShareProfitActivity.intoInstance(StoreDetailActivity.this, storeDetail);
                        MobclickAgent.onEvent(StoreDetailActivity.this, "store_detail_originprice_click");

                    } else {
                        AuthWebviewActivity.startActivity(StoreDetailActivity.this, URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), "");
                    }
                }
                break;

            // The back-to-top button, shown once the scroll passes 400px.
            case R.id.ivtop:
                obscroll.fullScroll(View.FOCUS_UP);

                break;
            // Buy: type 3 opens OpenJd with the link and the goods id, type 4 loads goodsUrl in a
            // web view, and the rest go through taobaoLogin. Nothing happens before the detail has
            // loaded.
            case R.id.tvBuy:
                if (storeDetail != null) {
                    if (3 == storeDetail.shop_type) {
                        new OpenJd(this).open(goodsUrl, storeDetail.goods_id);
                    } else if (4 == storeDetail.shop_type) {
                        TBSWebviewActivity.startActivity(this, goodsUrl);
                    } else {
                        taobaoLogin();
                    }
                }
                break;
        }
    }


    //设置滚动监听：标题栏渐变、tab联动
    private void setupScrollBehavior(final boolean lock) {
        // With lock true, the title-bar fade and the bottom-arrival reset are both skipped.
        // titleParams is a copy of the title bar's params that onBottomArrived uses to reset
        // topMargin to 0.
        final RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(rltitlebar.getLayoutParams());
        obscroll.setOnScrollListener(new ATListenedScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ATListenedScrollView scrollView, int scrollState) {
                // onBottomArrived and the tab sync both read this flag.
                scrollIdle = (scrollState == ATListenedScrollView.SCROLL_STATE_IDLE);
            }


            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                if (y > 400) {
                    ivtop.setVisibility(View.VISIBLE);
                } else {
                    ivtop.setVisibility(View.GONE);
                }

                // Tab sync is skipped for 500 ms after a tab tap, so the smooth scroll cannot
                // fight the tapped tab. Otherwise it syncs in two cases: finger down while the
                // view is idle, or finger up while it is still moving, as in a fling.
                if (!programmaticScroll) {
                    if (touching && scrollIdle) {
                        syncTabWithScroll(obscroll);
                    } else if (!touching && !scrollIdle) {
                        syncTabWithScroll(obscroll);
                    }
                }

                if (!lock) {
                    // Fade across the first 150dp. If 150dp is 450px and y is 225, scale is 0.5:
                    // black icons and the background get alpha 127, and white icons get 128. Past
                    // 150dp the background turns opaque white.
                    if (y <= 0) {
                        rltitlebar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    } else if (y > 0 && y <= UIUtil.dip2px(StoreDetailActivity.this, 150)) {
                        float scale = (float) y / UIUtil.dip2px(StoreDetailActivity.this, 150);
                        int alpha = (int) (255 * scale);
                        ivclose_black.setImageAlpha(alpha);
                        ivshare_black.setImageAlpha(alpha);
                        ivclose_white.setImageAlpha(255 - alpha);
                        ivshare_white.setImageAlpha(255 - alpha);
                        rlmag.setAlpha(scale);
                        rltitlebar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    } else {
                        rltitlebar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    }
                }
            }

            @Override
            public void onTopArraved() {
                // Scale is 0 whatever the divisor, so the black icons hide, the white icons show
                // fully and the indicator bar goes transparent.
                if (!lock) {
                    float scale = (float) 0 / UIUtil.dip2px(StoreDetailActivity.this, 100);
                    int alpha = (int) (255 * scale);
                    ivclose_black.setImageAlpha(alpha);
                    ivclose_white.setImageAlpha(255 - alpha);
                    ivshare_white.setImageAlpha(255 - alpha);
                    ivshare_black.setImageAlpha(alpha);
                    rlmag.setAlpha(scale);
                }
            }

            @Override
            public void onBottomArrived() {
                // Fires only when the scroll has stopped and lock is off. It restores the bar's
                // top margin and full opacity.
                if (scrollIdle && !lock) {
                    titleParams.topMargin = 0;
                    rltitlebar.setLayoutParams(titleParams);
                    rltitlebar.setAlpha(1.0f);
                }
            }
        });
        // Tracks finger down and up for the tab-sync rule. Returning false leaves the touch to the
        // scroll view, so scrolling still works.
        obscroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        touching = false;
                        break;
                }
                return false;
            }
        });
    }

    private void initBanner() {
        //设置banner样式
        bannerView.setBannerStyle(0);
        // Height equals screen width, so the banner is square.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = ScreenUtils.getScreenWidth(this);
        bannerView.setLayoutParams(params);

        //设置图片加载器
        bannerView.setImageLoader(new GlideImageLoader());
        //设置图片集合
        bannerView.setImages(bannerImages);
        //设置banner动画效果
        bannerView.setBannerAnimation(Transformer.Default);

        //设置自动轮播
        bannerView.isAutoPlay(true);

        //设置轮播时间
        bannerView.setDelayTime(3000);


        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Position is 0-based, so the third page of five reads "3/5".
                if (numindictor != null) {
                    int page = position + 1;
                    numindictor.setText(page + "/" + bannerImages.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //banner设置方法全部调用完毕时最后调用
        bannerView.start();
    }

    //滚动到指定控件所在位置
    public void toLocation(final View v) {
        // Posted so it runs after pending layout. It scrolls by the view's screen top minus
        // titleBarOffset: a view at 900px with an offset of 180 scrolls by 720, leaving it 180px
        // down. A negative value scrolls up.
        obscroll.post(new Runnable() {
            @Override
            public void run() {

                final int[] viewLocation = new int[2];
                v.getLocationOnScreen(viewLocation);
                int y = viewLocation[1] - titleBarOffset;
                obscroll.smoothScrollBy(0, y);
            }
        });
    }

    /**
     * Picks the section from current screen positions. Recommendations are checked first, so once
     * both sections are at or above the title bar, the recommend section wins.
     */
    private void syncTabWithScroll(ATListenedScrollView scrollView) {
        if (scrollView == null) return;

        int[] loc = new int[2];
        lldetail.getLocationOnScreen(loc);
        int lldetailY = loc[1];

        int[] rejestloc = new int[2];
        llrejest.getLocationOnScreen(rejestloc);
        int rejestY = rejestloc[1];

        if (rejestY <= titleBarOffset) {
            selectTab(2);
        } else if (lldetailY <= titleBarOffset) {
            selectTab(1);
        } else {
            selectTab(0);
        }
    }

    /**
     * Calls handlePageSelected only when the section differs from the last call, or on the first
     * call after a change. Repeated scroll ticks in the same section do nothing.
     */
    private void selectTab(int tab) {
        if (tabContainerHelper == null) return;
        if (currentTab != tab) {
            tabHandled = false;
        }
        if (!tabHandled) {
            tabHandled = true;
            if (tab == 0) {
                tabContainerHelper.handlePageSelected(0);
            } else if (tab == 1) {
                tabContainerHelper.handlePageSelected(1);
            } else if (tab == 2) {
                // With only two tabs, section 2 has no tab of its own and highlights index 1
                // instead.
                if (tabList.size() == 2) {
                    tabContainerHelper.handlePageSelected(1);
                } else {
                    tabContainerHelper.handlePageSelected(2);
                }
            }
        }
        currentTab = tab;
    }


    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }


    /**
     * Same structure as the share path. After login, or straight away if already logged in,
     * getCouldTbkAuth false opens the coupon link and logs a coupon-click event; true, or a failed
     * login, opens the auth web page.
     */
    public void taobaoLogin() {
        if (!AlibcLogin.getInstance().isLogin()) {
            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int loginResult, String openId, String userNick) {
                    Log.i(TAG, "获取淘宝用户信息");
                    if (!MallUserNode.getCouldTbkAuth(StoreDetailActivity.this)) {
                        openCouponUrl(goodsUrl);// 跳转到领券页面
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put(UMAgentEvent.keyId_store, "" + storeDetail.goods_id);
                            obj.put(UMAgentEvent.keyTitle_store, storeDetail.title);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MobclickAgent.onEvent(StoreDetailActivity.this, "store_detail_coup_click", obj.toString());
                    } else {
                        AuthWebviewActivity.startActivity(StoreDetailActivity.this, URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), "");
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    AuthWebviewActivity.startActivity(StoreDetailActivity.this, URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), "");
                }
            });
        } else {
            if (!MallUserNode.getCouldTbkAuth(this)) {
                openCouponUrl(goodsUrl);// 跳转到领券页面
                JSONObject obj = new JSONObject();
                try {
                    obj.put(UMAgentEvent.keyId_store, "" + storeDetail.goods_id);
                    obj.put(UMAgentEvent.keyTitle_store, storeDetail.title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(StoreDetailActivity.this, "store_detail_coup_click", obj.toString());
            } else {
                AuthWebviewActivity.startActivity(StoreDetailActivity.this, URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), "");
            }
        }
    }

    private void openCouponUrl(String coupUrl) {
        if (TextUtils.isEmpty(goodsUrl)) {
            return;
        }

        if (coupUrl == null || "".equals(coupUrl)) return;
        if (tradeCallback == null) {
            tradeCallback = new ResultTradeCallback();
        }
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Auto);
        showParams.setClientType("taobao");
        showParams.setBackUrl("alisdk://");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);

        AlibcTrade.openByUrl(this, "detail", coupUrl, null, new WebViewClient(), new WebChromeClient(), showParams,
                null, null, tradeCallback);
        // Cleared after each call, so the next call creates a new callback.
        tradeCallback = null;
    }

    /**
     * Finger-down state from the touch listener. The scroll listener combines it with scrollIdle.
     */
    private boolean touching = false;
    /**
     * Set by a tab tap and reset by resetScrollFlag 500 ms later; while set, scroll-driven tab
     * sync is suppressed.
     */
    private boolean programmaticScroll = false;

    private void initTabs() {
        // Builds a fixed-size list view over tabNames. Each updateUI, including pull-to-refresh,
        // builds a new pager adapter and navigator.
        tabList = Arrays.asList(tabNames);

        //宝贝，详情，推荐的ViewPager。
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new ExamplePagerAdapter(tabList);
        viewPager.setAdapter(pagerAdapter);


        commonNavigator = new CommonNavigator(this);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                if (tabList == null) {
                    return 0;
                } else {
                    return tabList.size();
                }
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color2));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.cost_tv));
                simplePagerTitleView.setText(tabList.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blocks scroll sync first, then schedules the reset and moves the pager.
                        // Index 0 jumps to the top; the other indexes smooth-scroll to their
                        // section.
                        programmaticScroll = true;
                        resetHandler.postDelayed(resetScrollFlag, 500);
                        viewPager.setCurrentItem(index);

                        if (index == 0) {
                            obscroll.fullScroll(View.FOCUS_UP);
                        } else if (index == 1) {
                            toLocation(lldetail);
                        } else if (index == 2) {
                            toLocation(llrejest);
                        }
                    }
                });


                return simplePagerTitleView;
            }

            //tab指示线设置
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);

                indicator.setLineHeight(DensityUtils.dp2px(context, 1.5f));
                indicator.setLineWidth(UIUtil.dip2px(context, 28));
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(getResources().getColor(R.color.color6));
                return indicator;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);


        tabContainerHelper = new FragmentContainerHelper(magicIndicator);
        // Mirrors pager changes into the indicator through the helper that scroll sync also
        // drives.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (tabContainerHelper != null)
                    tabContainerHelper.handlePageSelected(position);
            }
        });
    }

    private void bindPriceInfo() {
        // With a coupon, it shows the coupon price, the buy text and a countdown to end_time,
        // given in seconds. If end_time is 3600s away, 3,600,000 ms goes to
        // TimeUtils.updateTextView, and countdownTask starts after 500 ms. Without a coupon, the
        // countdown is hidden and the shop-type buy text is used.
        if (!noCouponPrice) {
            price_text.setText(storeDetail.price_text + " " + getResources().getString(R.string.renminbi));
            tvcoupprice.setText("" + ArithUtil.showMoneyAdd((storeDetail.goods_price / 100f) + ""));
            tvendtime.setText(TimeUtils.updateTextView(((storeDetail.end_time - System.currentTimeMillis() / 1000) * 1000)));
            tvBuy.setText(getResources().getString(R.string.buyOnVip) + " " + ArithUtil.showMoneyAdd((storeDetail.coupon_price / 100f) + "") + " " + getResources().getString(R.string.buy));
            countdownHandler.postDelayed(countdownTask, 500);
            visable(View.VISIBLE, tvendtime);
        } else {
            price_text.setText(getResources().getString(R.string.renminbi));
            tvcoupprice.setText("" + ArithUtil.showMoneyAdd((storeDetail.goods_price / 100f) + ""));
            visable(View.GONE, tvendtime);
            showShopBuyText();
        }
    }

    // 获取url参数
    public static String getValueByName(String url, String name) {
        // Takes the text after the first "?", or the whole URL when there is none, and returns the
        // first &-pair that contains name with "name=" removed. For "a?x=1&id=5" and "id" it
        // returns "5"; with no match it returns "".
        String result = "";
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyvalue = temp.split("&");
        for (String str : keyvalue) {
            if (str.contains(name)) {
                result = str.replace(name + "=", "");
                break;
            }
        }
        return result;
    }

    //设置标签;
    private void addPromotionTags(int drawblenew, List<PromotionBean> promotion_list, int colorId, StoreDetailNode detail) {

        // Clears the tags, then appends a type-3 earnings tag to the passed list, which is
        // storeDetail.promotion_list itself, whenever earnings are nonzero. Type 1 uses the coupon
        // background and type 2 the stroke background; anything else gets the earnings style and
        // is stored in earnTagView. For earnings of 250 the text reads " 赚" plus the currency
        // string and "2.5 ".
        lltagcontain.removeAllViews();//先清除;
        if (storeDetail != null &&
                0 != storeDetail.getEarnnum(agentLevel()).doubleValue()) {
            PromotionBean selfPromotionBean = new PromotionBean();
            selfPromotionBean.type = 3;//代表自己后加的
            selfPromotionBean.text = " 赚" + getResources().getString(R.string.renminbi) + Double.valueOf(ArithUtil.showMoneyAdd(storeDetail.getEarnnum(agentLevel()).doubleValue() / 100.0 + "")) + " ";
            promotion_list.add(selfPromotionBean);
        }
        for (int i = 0; i < promotion_list.size(); i++) {
            PromotionBean promotion = promotion_list.get(i);
            TextView tv = new TextView(this);

            tv.setTextColor(getResources().getColor(colorId));//设置颜色;
            tv.setTextSize(10);
            tv.getPaint().setFakeBoldText(true);//加粗
            tv.setPadding(20, 0, 20, 0);
            tv.setGravity(Gravity.CENTER);

            // Coupon tags are skipped when there is no coupon price. The TextView built above is
            // dropped and never added.
            if (1 == promotion.type && noCouponPrice) {
                continue;
            }

            tv.setText(promotion.text);
            if (1 == promotion.type) {
                tv.setBackgroundResource(R.drawable.big_coup_bg);
            } else if (2 == promotion.type) {
                tv.setBackgroundResource(R.drawable.color_cost_stroke);
            } else {
                tv.setBackgroundResource(R.drawable.board_rect_cost_2);
                earnTagView = tv;
            }
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    UIUtil.dip2px(this, 18));
            param.setMargins(0, 0, 20, 0);
            tv.setLayoutParams(param);
            lltagcontain.addView(tv);
        }
    }

    /**
     * Both Handlers are built during field initialisation and bind to that thread's looper, which
     * for an activity is the main thread, so their tasks can touch views.
     */
    final Handler countdownHandler = new Handler();
    final Handler resetHandler = new Handler();
    /**
     * Ends the 500 ms window that a tab tap opens; see the tab click handler.
     */
    Runnable resetScrollFlag = new Runnable() {
        @Override
        public void run() {
            programmaticScroll = false;
        }
    };

    /**
     * Refills the list the banner already holds, then restarts the banner so it picks up the new
     * images.
     */
    private void setBannerImages(List<String> img_detail) {
        bannerImages.clear();
        bannerImages.addAll(img_detail);
        bannerView.setImages(bannerImages);

        bannerView.start();
    }

    /**
     * Replaces the contents of the list the detail adapter was built on, then rebinds it.
     */
    private void appendDetailImages(List<String> description_list) {
        detailImages.clear();
        detailImages.addAll(description_list);
        detailImageAdapter.notifyDataSetChanged();
    }

    private void bindShopInfo(StoreDetailNode detail) {

        // Types 3 and 4 and details without a seller hide the shop block entirely.
        if (shopType == 3 || shopType == 4) {
            visable(View.GONE, llshopcontainer);
            return;
        }

        if (detail == null || detail.seller == null) {
            visable(View.GONE, llshopcontainer);
            return;
        }
        visable(View.VISIBLE, llshopcontainer);

        if (detail.seller.shop_picture != null) {
            ImageLoadUtil.load(getApplicationContext(), detail.seller.shop_picture, rivshopicon);
        }
        shopname.setText(detail.seller.shop_title);

        if (storeDetail.seller.taobao_logo != null) {
            ImageLoadUtil.load(getApplicationContext(), storeDetail.seller.taobao_logo, icon_tianmao_wx);
        }
        // Removing the old tags first stops a refresh from stacking duplicates. At most three
        // evaluation tags are shown.
        llshoptag.removeAllViews();
        if (detail.seller.evaluate_info_list != null) {
            for (int i = 0; i < 3 && i < detail.seller.evaluate_info_list.size(); i++) {
                ShopTagView tag = new ShopTagView(this);
                tag.setModel(detail.seller.evaluate_info_list.get(i));
                llshoptag.addView(tag);
            }
        }
    }

    /**
     * Ticks once per second. Once the current time in seconds reaches end_time, it hides the
     * countdown and stops reposting itself.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if ((System.currentTimeMillis() / 1000) >= storeDetail.end_time) {
                tvendtime.setVisibility(View.GONE);
            } else {
                long seconds = storeDetail.end_time - System.currentTimeMillis() / 1000;
                tvendtime.setText(TimeUtils.updateTextView((seconds * 1000)));
                countdownHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Drops pending countdown ticks and flag resets, so neither runs against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        resetHandler.removeCallbacksAndMessages(null);
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store_detail;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    /**
     * Pull-down refresh uses NorMalRefreshFootView as its header. The footer is enabled, but
     * onLoadmore only ends the animation.
     */
    private void initRefresh() {
        springView.setEnableFooter(true);
        springView.setEnableHeader(true);
        springView.setType(SpringView.Type.FOLLOW);
        NorMalRefreshFootView header = new NorMalRefreshFootView(this);
        springView.setHeader(header);
        springView.setListener(this);
    }

    private void initErrorBackground() {
        errorView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Starts a reload and ends the pull animation at once, without waiting for the response.
     */
    @Override
    public void onRefresh() {
        initData();
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void onLoadmore() {
        springView.onFinishFreshAndLoad();
    }


    @Override
    public void initTitleBar() {
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL)
                .setTitle(R.string.baby)
                .setLeftImage(R.drawable.top_bar_back)
                .setTitleColor(R.color.color2);
    }


    /**
     * Last earnings-style tag built by addPromotionTags, or null when none was built. The second
     * guide page is added only when it is set.
     */
    private TextView earnTagView = null;


    public void addToCart() {
    }

    /**
     * Level 0 when no cached user exists; callers treat 0 as a non-agent.
     */
    private int agentLevel() {
        return userNode == null ? 0 : userNode.result.agent_level;
    }

    /**
     * Logs a page-view event with the goods id and title. updateUI calls it last, once storeDetail
     * is set.
     */
    private void reportDetailEvent() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(UMAgentEvent.keyId_store, "" + storeDetail.goods_id);
            obj.put(UMAgentEvent.keyTitle_store, storeDetail.title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MobclickAgent.onEvent(this, "store_detail_activity", obj.toString());
    }

    /**
     * Defaults to 1 and is overwritten by initData from the bundle or the URI.
     */
    private int shopType = 1;

    /**
     * The current collect flag picks collect or uncollect. The click event is logged before the
     * request. Only a success flips storeDetail.collect and swaps the icon; a failure shows the
     * returned message as a toast.
     */
    private void toggleCollect() {
        if (storeDetail == null || storeDetail.goods_id == null)
            return;
        JSONObject obj = new JSONObject();
        try {
            obj.put(UMAgentEvent.keyId_store, "" + storeDetail.goods_id);
            obj.put(UMAgentEvent.keyTitle_store, storeDetail.title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MobclickAgent.onEvent(this, "store_detail_collect_click", obj.toString());
        if (storeDetail.collect == 0) {
            CollectModel.collect(storeDetail.goods_id, this, new BNode.Transit(FApplication.appContext) {
                @Override
                public void onBorn(Serializable o, int code, String msg) {
                    handleFailure((CollectModel) o, code, msg);
                }

                @Override
                public void onSucccess(Serializable o, int code, String msg) {
                    handleSuccess((CollectModel) o, code, msg);
                }

                public void handleFailure(final CollectModel node, int code, String msg) {
                    ToastPanel.showMessage(StoreDetailActivity.this, msg);
                }

                public void handleSuccess(CollectModel node, int code, String msg) {
                    storeDetail.collect = 1;
                    collect.setBackground(getResources().getDrawable(R.drawable.icon_bg_coloected));
                }
            });
        } else {
            CollectModel.unCollect(storeDetail.goods_id, this, new BNode.Transit(FApplication.appContext) {
                @Override
                public void onBorn(Serializable o, int code, String msg) {
                    handleFailure((CollectModel) o, code, msg);
                }

                @Override
                public void onSucccess(Serializable o, int code, String msg) {
                    handleSuccess((CollectModel) o, code, msg);
                }

                public void handleFailure(final CollectModel node, int code, String msg) {
                    ToastPanel.showMessage(StoreDetailActivity.this, msg);
                }

                public void handleSuccess(CollectModel node, int code, String msg) {
                    storeDetail.collect = 0;
                    collect.setBackground(getResources().getDrawable(R.drawable.icon_bg_coloect));
                }
            });
        }
    }

    /**
     * Hides the recommend section and leaves two tab titles for initTabs.
     */
    private void hideRecommendTab() {
        icrecomen.setVisibility(View.GONE);
        tabNames = new String[]{"宝贝", "详情"};
    }

    /**
     * Scales the logo so its height is 15dp and keeps its aspect ratio. For example, a 60px-tall
     * logo with 15dp at 45px scales by 0.75. The title then gets the icon inline, with mode 2 for
     * shop type 2 and mode 1 otherwise.
     */
    private SimpleTarget titleIconTarget = new SimpleTarget() {
        @Override
        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
            int drwableSize = DensityUtils.dp2px(StoreDetailActivity.this, 15);
            Bitmap image = (Bitmap) resource;
            int width = image.getWidth();
            int height = image.getHeight();
            float resizeScale = (float) drwableSize / (float) height;
            Matrix matrix = new Matrix();
            matrix.postScale(resizeScale, resizeScale);
            Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);
            BitmapDrawable drawable = new BitmapDrawable(resizedBitmap);
            if (2 == storeDetail.shop_type) {
                tvGoodTitle.setText(StringUtil.getSpannerValue(StoreDetailActivity.this, storeDetail.title, drawable, 2));
            } else {
                tvGoodTitle.setText(StringUtil.getSpannerValue(StoreDetailActivity.this, storeDetail.title, drawable, 1));
            }
        }
    };


    /**
     * Shown only at level 0, under label GUIDE_02 with a show count of 1. Page one highlights
     * tvBuy with a 26dp rounded rectangle and the guide layout above it. Page two is added only
     * when earnTagView exists; otherwise null is passed.
     */
    private void showNewbieGuide() {
        if (MallUserNode.getLevel(this) != 0)
            return;

        NewbieGuide.with(this)
                .setLabel(GuideConstant.GUIDE_02)
                .setShowCounts(1)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {

                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {

                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(getResources().getColor(R.color.black_57))
                        .addHighLight(tvBuy, HighLight.Shape.ROUND_RECTANGLE, UIUtil.dip2px(this, 26), 0,
                                new RelativeGuide(R.layout.view_guide_detail, Gravity.TOP, DensityUtils.dp2px(this, 5)) {
                                    @Override
                                    protected void onLayoutInflated(View atView) {
                                        super.onLayoutInflated(atView);
                                    }

                                    @Override
                                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup rootView, View atView) {
                                        super.offsetMargin(marginInfo, rootView, atView);
                                        // Pins the guide layout to the left edge, with a 10dp
                                        // right margin.
                                        marginInfo.leftMargin = 0;
                                        marginInfo.rightMargin = DensityUtils.dp2px(StoreDetailActivity.this, 10);

                                    }
                                })
                        .setEverywhereCancelable(true)
                )
                .addGuidePage(earnTagView == null ? null : GuidePage.newInstance()
                        .addHighLight(earnTagView, HighLight.Shape.ROUND_RECTANGLE, UIUtil.dip2px(this, 2), 0,
                                new RelativeGuide(R.layout.view_guide_showmoney, Gravity.TOP, DensityUtils.dp2px(this, 1)) {
                                    @Override
                                    protected void onLayoutInflated(View atView) {
                                        super.onLayoutInflated(atView);
                                    }

                                    @Override
                                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup rootView, View atView) {
                                        super.offsetMargin(marginInfo, rootView, atView);
                                        // Centres the guide image three quarters of the way across
                                        // the tag. With left 100, width 80 and an image 40 wide,
                                        // the margin is 100 + 60 − 20 + 5 = 145.
                                        int w = earnTagView.getMeasuredWidth();
                                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.guide_store_showmoney);
                                        marginInfo.leftMargin = earnTagView.getLeft() + w * 3 / 4 - (bmp.getWidth() / 2) + 5;
                                    }
                                })
                        .setEverywhereCancelable(true))
                .show();


    }
}
