/*
 * Shows a two-column grid of discounted goods for one category, under a banner image and, while an
 * equity activity runs, a countdown. onCreate binds and sets up the views, then requestEquity
 * fetches the activity state; every callback path of that request ends in loadSpecalGoods, so
 * goods load only after the equity answer has shaped the header. The equity result sets the shared
 * flags countingDown and showDefaultBanner. The goods loader reads showDefaultBanner to choose the
 * banner, and the scroll listener reads countingDown to show the pinned countdown.
 * countdownRunnable ticks once a second through the shared handler, and onDestroy removes its
 * pending tick.
 */
package com.alvovik.account.moudle.vip.activ;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.utils.TimeUtils;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.node.NewSpecNode;
import com.alvovik.account.moudle.store.node.SpecalNode;
import com.alvovik.account.moudle.store.ui.StoreDetailActivity;
import com.alvovik.account.moudle.vip.activ.node.EquityNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.StringUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.widget.recycleview.manage.WrapContentGridLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TBStoreApecActivity extends BaseActivity implements SpringView.OnFreshListener {

    private TitleBarBuilder titleBarBuilder;

    @BindView(R.id.ivtopbg)
    ImageView ivtopbg;

    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;

    @BindView(R.id.rlcount)
    RelativeLayout rlcount;

    @BindView(R.id.llcount)
    LinearLayout llcount;

    @BindView(R.id.llxfcount)
    LinearLayout llxfcount;

    @BindView(R.id.scroll)
    NestedScrollView scroll;

    @BindView(R.id.top_bar)
    RelativeLayout top_bar;

    @BindView(R.id.topbar2)
    RelativeLayout topbar2;

    @BindView(R.id.line)
    View hor_line;

    @BindView(R.id.tvruler)
    TextView tvruler;

    @BindView(R.id.tv_time1)
    TextView tv_time1;

    @BindView(R.id.tv_time2)
    TextView tv_time2;

    @BindView(R.id.tv_time3)
    TextView tv_time3;

    @BindView(R.id.tvtime1)
    TextView tvtime1;

    @BindView(R.id.tvtime2)
    TextView tvtime2;

    @BindView(R.id.tvtime3)
    TextView tvtime3;

    @BindView(R.id.titlecenter)
    TextView titlecenter;

    private String title;

    private MallUserNode userNode;

    @BindView(R.id.error)
    RelativeLayout errorView;

    @BindView(R.id.emptyview)
    RelativeLayout emptyView;

    private BRAdapter<SpecalNode.ListBean> adapter;

    private List<SpecalNode.ListBean> goodsList = new ArrayList<>();

    @BindView(R.id.vheight)
    View vheight;

    @BindView(R.id.vheight2)
    View vheight2;

    @BindView(R.id.rltbar1)
    RelativeLayout rltbar1;

    private int itemWidth;

    /**
     * Sent to getSpecalBanner to choose which goods list loads; initTitleBar may replace it from
     * the opening link before any request is made.
     */
    private int categoryId = 270;

    /**
     * Recomputed from the banner's current height on every scroll event rather than measured once.
     */
    private int topBarHeight;

    /**
     * Seconds left until the activity end, found as end time (epoch seconds) minus the current
     * epoch seconds; for example an end time one hour away gives 3600, and each tick subtracts
     * one.
     */
    private long countdownSeconds = 0;

    /**
     * Created with the activity on the main thread, so posted runnables run on the main looper and
     * may touch views directly.
     */
    Handler handler = new Handler();

    private EquityDialog equityDialog;

    /**
     * Kept so the scroll listener can check the activity type; it stays null until a successful
     * equity response arrives.
     */
    private EquityNode.ResultBean equityResult;


    /**
     * Decrements first and then draws, so the first tick after the initial one-second delay shows
     * one second less than the computed value. The formatted time is split on a full-width colon,
     * and at most three parts are written, each to both the header label and the pinned-bar label.
     * If fewer than three parts come back, the unused labels keep their old text.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            String [] countdowns = TimeUtils.formatLongToTimeStr(countdownSeconds).split("：");
            for (int i=0;i<countdowns.length;i++) {
                if(i== 0) {
                    tvtime1.setText("" + countdowns[0]);
                    tv_time1.setText("" + countdowns[0]);
                }
                if(i == 1) {
                    tvtime2.setText("" + countdowns[1]);
                    tv_time2.setText("" + countdowns[1]);
                }
                if(i == 2) {
                    tvtime3.setText("" + countdowns[2]);
                    tv_time3.setText("" + countdowns[2]);
                }
            }
            // Example: at 2 the tick shows 1 and reposts, then the next shows 0 and stops. An end
            // time already in the past gives a value of 0 or below, which gets one tick and then
            // stops.
            if (countdownSeconds > 0) {
                handler.postDelayed(this, 1000);
            } else {
                // Clearing countingDown stops the scroll listener from toggling the pinned
                // countdown, and setting showDefaultBanner keeps any later goods load from
                // replacing this fixed banner.
                llxfcount.setVisibility(View.GONE);
                countingDown = false;
                showDefaultBanner = true;
                GlideImageUtils.load(TBStoreApecActivity.this,ivtopbg,"http://cdn.example/mall/img/common/1553497350.png");
            }
        }
    };

    private RelativeLayout loadingLayout;
    private ImageView loadingImage;
    private boolean showDefaultBanner = false;
    private boolean countingDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first because every init method below reads the bound views.
        ButterKnife.bind(this);
        initTitleBar();
        initViews();
        initRecyclerView();
        // Goods are not requested here; they load from within the equity callbacks once the header
        // state is known.
        requestEquity();
        MobclickAgent.onEvent(this, UMAgentEvent.highbrokerage_page);
    }

    /**
     * Requests the activity state with argument 1. onBorn is handled as "no activity": it hides
     * the countdown header and shows the plain bar. onSucccess branches on type and status, and
     * both paths then load the goods.
     */
    private void requestEquity() {
        EquityNode.getEquity(1,this,new BNode.Transit(FApplication.appContext) {
            @Override
            public void onBorn(Serializable node, int errno, String error) {
                EquityNode equityNode = (EquityNode) node;
                showEmptyEquity(equityNode,errno,error);
            }

            @Override
            public void onSucccess(Serializable node, int errno, String error) {
                EquityNode equityNode = (EquityNode) node;
                showEquityResult(equityNode,errno,error);
            }

            public void showEmptyEquity(EquityNode node, int errno, String error) {
                rlcount.setVisibility(View.GONE);
                hor_line.setVisibility(View.GONE);
                rltbar1.setVisibility(View.VISIBLE);
                loadSpecalGoods();
            }

            public void showEquityResult(EquityNode node, int errno, String error) {
                // Stored before branching so the scroll listener can tell whether an activity is
                // shown, whichever branch runs.
                equityResult = node.result;
                //判断是否显示活动
                if(node.result.type == 1) {
                    // Status 0 keeps the countdown hidden and shows a dialog. The countdown starts
                    // only if the dialog later reports a non-zero end time through conver.
                    if(node.result.status == 0) {
                        countingDown = false;
                        llcount.setVisibility(View.GONE);
                        hor_line.setVisibility(View.GONE);
                        showDefaultBanner = false;
                        rlcount.setVisibility(View.GONE);
                        rltbar1.setVisibility(View.VISIBLE);
                        equityDialog = new EquityDialog(TBStoreApecActivity.this,node);
                        equityDialog.show();
                        equityDialog.setDismissListener(new EquityDialog.DismissListener() {
                            @Override
                            public void conver(long time) {
                                if (time != 0){//有结束时间时显示倒计时
                                    countingDown = true;
                                    // The end time is in seconds, converted the same way as in the
                                    // status 1 branch; for example time = now + 90 gives 90, and
                                    // the first tick shows 89.
                                    countdownSeconds = time - System.currentTimeMillis() / 1000;
                                    handler.postDelayed(countdownRunnable, 1000);
                                    rlcount.setVisibility(View.VISIBLE);
                                    rltbar1.setVisibility(View.GONE);
                                    llcount.setVisibility(View.VISIBLE);
                                    tvruler.setVisibility(View.VISIBLE);
                                    // Switches the bar style only once the countdown header with
                                    // its image becomes visible.
                                    resetBarConfig(BarConfig.PageStyle.IMAGE_TRANS);
                                }

                            }
                        });

                        equityDialog.setFrom(1);
                    }else if(node.result.status == 1){
                        // Status 1 means the activity is running: the countdown header and rule
                        // link show in place of the plain bar.
                        resetBarConfig(BarConfig.PageStyle.IMAGE_TRANS);
                        rlcount.setVisibility(View.VISIBLE);
                        rltbar1.setVisibility(View.GONE);
                        tvruler.setVisibility(View.VISIBLE);
                        if(node.result.end_time == 0 &&(!node.result.isValue())){//无结束时间，显示默认头图
                            llcount.setVisibility(View.VISIBLE);
                            countingDown = false;
                            showDefaultBanner = true;
                            GlideImageUtils.load(TBStoreApecActivity.this,ivtopbg,"http://cdn.example/mall/img/common/1553497350.png");
                        }else{//开始倒计时
                            llcount.setVisibility(View.VISIBLE);
                            countingDown = true;
                            countdownSeconds = node.result.end_time - System.currentTimeMillis() / 1000;
                            handler.postDelayed(countdownRunnable, 1000);
                        }
                    }
                }else{
                    // For any type other than 1 the plain bar shows, and the scroll listener later
                    // returns early, so no pinned bar appears.
                    rlcount.setVisibility(View.GONE);
                    hor_line.setVisibility(View.GONE);
                    rltbar1.setVisibility(View.VISIBLE);
                }
                // Runs after the flags are set, so the goods response sees the final
                // showDefaultBanner value when choosing the banner.
                loadSpecalGoods();
            }
        });
    }

    /**
     * When offline, shows a toast and the error view instead of requesting. When online, the
     * response is appended to goodsList, so each call adds to what is already listed rather than
     * replacing it.
     */
    private void loadSpecalGoods() {
        if (NetUtils.isConnected(this)) {
            HttpMethods.getInstance().getSpecalBanner(categoryId, new ProgressSubscriber<>(this, new SubscriberOnNextListener() {
                @Override
                public void onNext(Object o) {
                    NewSpecNode node = (NewSpecNode) o;
                    showSpecalGoods(node);
                }

                public void showSpecalGoods(NewSpecNode node) {
                    // A null response returns before the loading layout is hidden, so the loading
                    // animation stays up.
                    if (node == null) return;
                    loadingLayout.setVisibility(View.GONE);
                    goodsList.addAll(node.result.list);
                    // The category's own banner image is used only when no fixed default banner
                    // was chosen by the equity result or by the countdown ending.
                    if(!showDefaultBanner){
                        GlideImageUtils.load(TBStoreApecActivity.this, ivtopbg, node.result.img_detail);
                    }
                    // An empty list shows the empty view, while the loading layout was already
                    // hidden above.
                    if (goodsList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                    } else {
                        visable(View.GONE, errorView, loadingLayout);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // The adapter was built over goodsList, so it is told to redraw after the list
                    // changes.
                    adapter.notifyDataSetChanged();
                }
            }));

        } else {
            ToastUtil.makeToast(this, R.string.net_error);
            errorView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after ButterKnife.bind because it writes to titlecenter, and before any goods
     * request because it may change categoryId.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        {
            titleBarBuilder = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL)
                    .setLeftImage(R.drawable.top_bar_back)
                    .setTitleColor(R.color.color2);
        }
        // Opened by a link, the "id" and "title" query parameters override the default category
        // 270. A missing or non-numeric id keeps the default category.
        Uri linkUri = getIntent().getData();
        if (linkUri != null) {
            String id = linkUri.getQueryParameter("id");
            title = linkUri.getQueryParameter("title");
            try {
                categoryId = Integer.parseInt(id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The title comes only from the link, so with no link or an empty title the builder's
        // default title remains.
        if (!TextUtils.isEmpty(title)) {
            titlecenter.setText(title);
            titlecenter.setTextColor(getResources().getColor(R.color.color2));
            titleBarBuilder.setTitle(title);
            titleBarBuilder.setTitleColor(R.color.color2);

        }
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    /**
     * Fills in the empty-state texts, starts the animated loading image, and wires the rule link
     * and the back button.
     */
    private void initViews() {
        TextView empty1 = (TextView) emptyView.findViewById(R.id.empty1);
        TextView empty2 = (TextView) emptyView.findViewById(R.id.empty2);
        empty1.setText(getResources().getString(R.string.empty_specal_store));
        empty2.setText(getResources().getString(R.string.empty_specal_o_store));
        loadingLayout = (RelativeLayout) findViewById(R.id.rlload);
        loadingImage = (ImageView) findViewById(R.id.ivload);
        // SOURCE caches the original animated data on disk, so the GIF is not fetched again on
        // later opens.
        Glide.with(this).load(R.drawable.store_loading).asGif().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadingImage);

        tvruler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the rule-click analytics event before opening the rules page in the in-app
                // web view.
                MobclickAgent.onEvent(TBStoreApecActivity.this, UMAgentEvent.cashAndfreecharge_rule_click);
                TBSWebviewActivity.startActivity(TBStoreApecActivity.this,"http://cdn.example/mall/act/user_rights_rule/index.html");
            }
        });

        findViewById(R.id.bacl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    private void initRecyclerView() {
        // Half the screen width minus 6dp, used for square item images; for example 1080 px at
        // density 3 gives 540 − 18 = 522 px.
        itemWidth = ScreenUtils.getScreenWidth(this) / 2 - UIUtil.dip2px(this, 6);

        recyclerView.setLayoutManager(new WrapContentGridLayoutManage(this, 2));
        // Paging and pull-to-refresh are both off because the whole list arrives in one response
        // inside the outer scroll view.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        //禁止滑动
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        recyclerView.setFocusable(false);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
            }
        });
        // Cached user info is read under a key that includes the current uid. When nothing is
        // stored, userNode stays null and items show an empty earnings label.
        String info = SPUtils.getString(this, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        if (!TextUtils.isEmpty(info)) {
            userNode = PinkJSON.parseObject(info, MallUserNode.class);
        }
        adapter = new BRAdapter<SpecalNode.ListBean>(this, R.layout.item_store_home_layout_supvip, goodsList) {
            @Override
            protected void convert(RvHolder holder, final SpecalNode.ListBean o, int position) {
                bindGoodsItem(holder, o, position);
            }
        };
        recyclerView.setAdapter(adapter);
        if (scroll != null) {
            // Shows the pinned bar once the banner has scrolled fully out of view, and hides it
            // again when scrolling back.
            scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    //只有活动中才显示置顶条
                    if (equityResult != null) {
                        // Returns only when a result is known and its type is not 1; before the
                        // equity response arrives, the pinned bar still follows scrolling.
                        if (equityResult.type != 1) {
                            return;
                        }
                    }
                    topBarHeight = (ivtopbg.getHeight());
                    // Example: with a 600 px banner, scrollY 600 shows topbar2 and scrollY 599
                    // hides it.
                    if (scrollY >= topBarHeight) {
                        topbar2.setVisibility(View.VISIBLE);
                        // The pinned countdown follows the bar only while a countdown is running,
                        // so it stays hidden otherwise.
                        if (countingDown) {
                            llxfcount.setVisibility(View.VISIBLE);
                        }
                    } else {
                        topbar2.setVisibility(View.GONE);
                        if (countingDown) {
                            llxfcount.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        findViewById(R.id.titlleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both spacer views are set to the status bar height so content starts below the
        // transparent status bar.
        ViewGroup.LayoutParams lp = vheight.getLayoutParams();
        lp.height = ScreenUtils.getStatusHeight(this);
        vheight.setLayoutParams(lp);
        ViewGroup.LayoutParams lp2 = vheight2.getLayoutParams();
        lp2.height = ScreenUtils.getStatusHeight(this);
        vheight2.setLayoutParams(lp2);

    }

    /**
     * Binds one goods cell: a square image, a title with the shop logo, shipping, sales, earnings,
     * coupon and prices. It also wires a click that opens the goods detail and logs an analytics
     * event.
     */
    private void bindGoodsItem(RvHolder holder, final SpecalNode.ListBean bean, final int position) {
        ImageView iconView = (ImageView) holder.getView(R.id.ivImage);
        RelativeLayout rlyg = (RelativeLayout) holder.getView(R.id.rlyg);
        // Square cell sized from itemWidth, which was computed once in initRecyclerView.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        rlyg.setLayoutParams(layoutParams);
        GlideImageUtils.load(getApplicationContext(), iconView, bean.img_cover, GlideImageUtils.LOAD_TYPE_SQUARE_BIG);
        holder.setOnClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsList.size() > 0) {
                    // Opens the detail with goods_id and shop_type, then logs an event carrying
                    // the item id and goods id.
                    StoreDetailActivity.intoActivity(TBStoreApecActivity.this, bean.goods_id, bean.shop_type);
                    JSONObject data = new JSONObject();
                    try {
                        data.put(UMAgentEvent.keyId_store, "" + bean.id);
                        data.put(UMAgentEvent.keyGoodsId_store, bean.goods_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MobclickAgent.onEvent(TBStoreApecActivity.this, "store_specal_store_click", data.toString());
                }
            }
        });

        final TextView nickView = (TextView) holder.getView(R.id.nick);
        // The plain title shows until the logo arrives, unless the row has since been rebound.
        nickView.setText(bean.title);
        // Tags the view with this bean so a logo that loads late can tell whether the cell still
        // shows the same item.
        nickView.setTag(R.id.nick, bean);
        // SET ICON
        Glide.with(getApplicationContext()).load(bean.taobao_logo).asBitmap().dontAnimate()
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        // Compared by identity: once the cell has been rebound to another bean,
                        // this bitmap is dropped instead of overwriting that title.
                        if (nickView.getTag(R.id.nick) != bean) {
                            return;
                        }
                        Bitmap bitmap = (Bitmap) resource;
                        BitmapDrawable d = new BitmapDrawable(bitmap);
                        // shop_type 2 passes 2 to getSpannerValue and every other shop type passes
                        // 1, along with the logo drawable placed in the title.
                        if (2 == bean.shop_type) {
                            nickView.setText(StringUtil.getSpannerValue(TBStoreApecActivity.this, bean.title, d, 2));
                        } else {
                            nickView.setText(StringUtil.getSpannerValue(TBStoreApecActivity.this, bean.title, d, 1));
                        }
                    }
                });

        //包邮
        TextView pro1 = (TextView) holder.getView(R.id.pro1);
        if (pro1 != null) {
            if (1 == bean.postage) {
                pro1.setVisibility(View.VISIBLE);
            } else {
                pro1.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty("" + bean.volume)) {
            holder.setText(R.id.pro2, "" + bean.volume + "人付款");
        } else {
            holder.setText(R.id.pro2, "");
        }

        TextView tvearnnum = (TextView) holder.getView(R.id.earnnum);
        if (userNode != null) {
            // Earnings depend on the user's agent level and are stored in cents; for example 1250
            // becomes 12.5 before showMoneyAdd formats it.
            tvearnnum.setText(" " + ArithUtil.showMoneyAdd("" + bean.getEarnnum(userNode.result.agent_level) / 100.0f));
        } else {
            tvearnnum.setText("");
        }

        // A coupon_price of 0 hides the coupon tag; 500 shows "券减" with 5.0 formatted by
        // showMoneyAdd plus the yuan string.
        if (bean.coupon_price != 0) {
            holder.setText(R.id.catsTv, "券减" + ArithUtil.showMoneyAdd("" + bean.coupon_price / 100.0f) + getResources().getString(R.string.yuan));
            holder.setVisible(R.id.catsTv, true);
        } else {
            holder.setVisible(R.id.catsTv, false);
        }

        TextView tvtaobaoprice = (TextView) holder.getView(R.id.tvtaobaoprice);
        // setFlags replaces the paint's flags with strike-through alone, marking this as the
        // crossed-out original price.
        tvtaobaoprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvtaobaoprice.setText(" " + ArithUtil.showMoneyAdd("" + bean.original_price / 100.0f));
        TextView tvcoupprice = ((TextView) holder.getView(R.id.tvcoupprice));
        // goods_price is in cents and is shown as yuan, the same way as the original price above.
        tvcoupprice.setText("" + ArithUtil.showMoneyAdd("" + bean.goods_price / 100.0f));
        if (0 == holder.getPosition() % 2) {//0第一行第一列，1第一行第二列
            holder.setVisible(R.id.left, true);
            holder.setVisible(R.id.right, false);
        } else {
            holder.setVisible(R.id.left, false);
            holder.setVisible(R.id.right, true);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadmore() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the countdown does not keep rescheduling or update views
        // after the activity is gone.
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tbshop_store;
    }

    @Override
    public int getThemeTitlerColor() {
        return R.color.transp;
    }
}
