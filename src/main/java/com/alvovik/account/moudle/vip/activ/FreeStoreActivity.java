/*
 * Shows one store's list of goods with a banner image, a participant count, an optional dialog, a
 * one-time guide overlay and a per-second countdown. onCreate binds the views first, then starts
 * the equity request, sets up the views and the recycler, and last requests the goods. Later steps
 * rely on fields set by earlier ones: loadingLayout and the adapter must exist before loadBanner's
 * callbacks run. The goods response fills specalList, and the adapter draws each row through
 * bindItem. The equity response may start countdownRunnable, which counts remainingSeconds down
 * once a second until onDestroy removes it.
 */
package com.alvovik.account.moudle.vip.activ;

import android.content.Intent;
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
import android.view.Gravity;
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
import com.alvovik.account.external.niubieguide.GuideConstant;
import com.alvovik.account.external.niubieguide.NewbieGuide;
import com.alvovik.account.external.niubieguide.core.Controller;
import com.alvovik.account.external.niubieguide.listener.OnGuideChangedListener;
import com.alvovik.account.external.niubieguide.listener.OnPageChangedListener;
import com.alvovik.account.external.niubieguide.model.GuidePage;
import com.alvovik.account.external.niubieguide.model.HighLight;
import com.alvovik.account.external.niubieguide.model.RelativeGuide;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.node.NewSpecNode;
import com.alvovik.account.moudle.store.node.SpecalNode;
import com.alvovik.account.moudle.store.ui.StoreDetailActivity;
import com.alvovik.account.moudle.vip.activ.node.EquityNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.StringUtil;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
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

public class FreeStoreActivity extends BaseActivity implements SpringView.OnFreshListener {

    @BindView(R.id.ivtopbg)
    ImageView ivtopbg;

    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;

    @BindView(R.id.emptyview)
    RelativeLayout emptyView;

    @BindView(R.id.error)
    RelativeLayout errorView;

    @BindView(R.id.scroll)
    NestedScrollView scroll;

    /**
     * Built in initRecycler over specalList; handleNode appends to that same list object and then
     * calls notifyDataSetChanged.
     */
    private BRAdapter<SpecalNode.ListBean> adapter;
    private List<SpecalNode.ListBean> specalList = new ArrayList<>();
    /**
     * Parsed in initRecycler from the cached user info for the current uid, and stays null when
     * nothing is cached.
     */
    private MallUserNode userInfo;
    /**
     * Found in initViews rather than bound, so any code that hides it, including loadBanner's
     * offline path, must run after initViews.
     */
    private RelativeLayout loadingLayout;
    private ImageView loadingImage;

    /**
     * Default store id for the goods request, replaced in loadBanner when the launch URI carries a
     * numeric id query parameter.
     */
    private int storeId = 53;
    /**
     * Shared by the equity callbacks, which set it, and countdownRunnable, which decrements it
     * once per tick.
     */
    private long remainingSeconds = 0;
    //倒计时显示
    @BindView(R.id.llcount)
    LinearLayout llcount;
    @BindView(R.id.tvtime1)
    TextView tvtime1;
    @BindView(R.id.tvtime2)
    TextView tvtime2;
    @BindView(R.id.tvtime3)
    TextView tvtime3;
    @BindView(R.id.tvpagenum)
    TextView tvpagenum;
    @BindView(R.id.tvruler)
    TextView tvruler;
    private EquityDialog equityDialog;

    /**
     * Kept across showGuide calls, so a target found on one call is still used on a later call.
     */
    private View guideTargetView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_free_store;
    }


    @Override
    public int getThemeTitlerColor() {
        return 0;
    }


    @Override
    public void onLoadmore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        prepare();
        initViews();
        initRecycler();
        loadBanner();
        MobclickAgent.onEvent(this, UMAgentEvent.freespecial_page);
    }

    private void prepare() {
        // Only the equity request runs here, because the goods request needs loadingLayout and the
        // adapter, which are created after this.
        loadEquity();
    }

    private void loadEquity() {
        // The equity request, sent with argument 2. Both callbacks show the guide and the
        // participant count, but only onSucccess goes on to the dialog and countdown logic.
        EquityNode.getEquity(2, this, new BNode.Transit(FApplication.appContext) {
            @Override
            public void onBorn(Serializable serializable, int from, String message) {
                EquityNode node = (EquityNode) serializable;
                showGuide();
                // Appends a fixed suffix to the count from the response.
                tvpagenum.setText(node.result.count + "人已参与");

            }

            @Override
            public void onSucccess(Serializable serializable, int from, String message) {
                final EquityNode node = (EquityNode) serializable;
                showGuide();
                tvpagenum.setText(node.result.count + "人已参与");
                // A status of 0 opens the dialog, and the countdown then depends on the time the
                // dialog passes back when it closes.
                if (node.result.status == 0) {
                    //弹窗
                    equityDialog = new EquityDialog(FreeStoreActivity.this, node);
                    equityDialog.show();
                    equityDialog.setDismissListener(new EquityDialog.DismissListener() {
                        @Override
                        public void conver(long time) {
                            if (time != 0) {
                                // end_time and the dialog's time are epoch seconds, so the current
                                // milliseconds are divided by 1000 first. Example: a time 90
                                // seconds ahead gives 90, and the first tick a second later shows
                                // 89.
                                remainingSeconds = time - (System.currentTimeMillis() / 1000);
                                if (remainingSeconds > 0) {
                                    if (node.result.type == 2) {
                                        // Only type 2 shows the countdown row. The first tick is
                                        // delayed one second because the row starts from whatever
                                        // text tvtime1 to tvtime3 already hold.
                                        handler.postDelayed(countdownRunnable, 1 * 1000);
                                        llcount.setVisibility(View.VISIBLE);
                                    } else {
                                        llcount.setVisibility(View.GONE);
                                    }
                                } else {
                                    llcount.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                    equityDialog.setFrom(2);
                } else {
                    // With any other status the row starts hidden. It is shown again only when
                    // end_time is non-zero, isValue() holds and type is 2.
                    llcount.setVisibility(View.GONE);
                    if (node.result.end_time != 0) {
                        if (node.result.isValue()) {
                            // Unlike the dialog path, this branch does not check that the
                            // difference is positive. The runnable still hides the row after its
                            // first tick once the value drops to zero or below.
                            remainingSeconds = node.result.end_time - (System.currentTimeMillis() / 1000);
                            if (node.result.type == 2) {
                                handler.postDelayed(countdownRunnable, 1 * 1000);
                                llcount.setVisibility(View.VISIBLE);
                            } else {
                                llcount.setVisibility(View.GONE);
                            }
                        } else {
                            llcount.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private void showGuide() {
        // Posting to the RecyclerView delays the lookup until after the pending layout pass, so
        // the rows may already be attached.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Targets the child at index 1, since the XRecyclerView may hold a header at index
                // 0. With fewer than two children and no earlier target, no guide is shown.
                if (recyclerView.getChildCount() > 1) {
                    guideTargetView = recyclerView.getChildAt(1).findViewById(R.id.liqg);
                }
                if (guideTargetView == null) {
                    return;
                }
                NewbieGuide.with(FreeStoreActivity.this)
                        .setLabel(GuideConstant.GUIDE_05)//引导层标记
                        .setShowCounts(1)//控制引导层显示次数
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
                                .setBackgroundColor(getResources().getColor(R.color.white_100))
                                .addHighLight(guideTargetView, HighLight.Shape.ROUND_RECTANGLE,
                                        UIUtil.dip2px(FreeStoreActivity.this, 16), 5,
                                        new RelativeGuide(R.layout.view_guide_freezone_first,
                                                Gravity.BOTTOM, DensityUtils.dp2px(FreeStoreActivity.this, 3))
                                        {
                                            @Override
                                            protected void onLayoutInflated(View root) {
                                                super.onLayoutInflated(root);
                                            }

                                            @Override
                                            protected void offsetMargin(MarginInfo marginInfo, ViewGroup rootView, View targetView) {
                                                super.offsetMargin(marginInfo, rootView, targetView);
                                                // Overrides the margins the base class computed, so
                                                // the guide sits 10dp from the right edge with no
                                                // left margin.
                                                marginInfo.rightMargin = DensityUtils.dp2px(FApplication.appContext, 10);
                                                marginInfo.leftMargin = 0;
                                            }
                                        })
                                .setEverywhereCancelable(true))
                        .show();

            }
        });
    }


    private void loadBanner() {
        // When offline, the error view replaces the loading view and no request is sent, so the
        // list stays empty.
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, R.string.net_error);
            errorView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        //专享界面跳转可传参数
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            // Example: "?id=12" sets storeId to 12. A missing id makes parseInt receive null,
            // which also throws NumberFormatException and keeps the default.
            String id = uri.getQueryParameter("id");
            // A URI without a numeric id keeps the default store.
            try {
                storeId = Integer.parseInt(id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // ProgressSubscriber is created with this activity and delivers the parsed response to
        // onNext.
        HttpMethods.getInstance().getSpecalBanner(storeId,
                new ProgressSubscriber<NewSpecNode>(this, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object obj) {
                        final NewSpecNode node = (NewSpecNode) obj;
                        handleNode(node);
                    }

                    private void handleNode(NewSpecNode node) {
                        // A null response returns before the loading view is hidden, so the page
                        // stays in its loading state.
                        if (node == null) {
                            return;
                        }

                        loadingLayout.setVisibility(View.GONE);
                        // Appends the new items without clearing the list, so each response adds
                        // to what is already there.
                        specalList.addAll(node.result.list);
                        if (specalList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            errorView.setVisibility(View.GONE);
                        } else {
                            // Passes GONE, the error view and the loading view to visable, the
                            // BaseActivity helper, before showing the list.
                            visable(View.GONE, errorView, loadingLayout);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        // Uses the response's img_detail as the page's top background image.
                        GlideImageUtils.load(FreeStoreActivity.this, ivtopbg, node.result.img_detail);
                    }
                }));

    }


    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }


    private void initViews() {
        // Sets the text of the empty view's two title lines for this page.
        TextView myEmptyTitle = (TextView) emptyView.findViewById(R.id.empty1);
        myEmptyTitle.setText(getResources().getString(R.string.empty_specal_store));
        TextView myEmptyTitle2 = (TextView) emptyView.findViewById(R.id.empty2);
        myEmptyTitle2.setText(getResources().getString(R.string.empty_specal_o_store));

        loadingLayout = (RelativeLayout) findViewById(R.id.rlload);
        loadingImage = (ImageView) findViewById(R.id.ivload);
        // Shows an animated GIF in the loading view, with the source data kept in Glide's disk
        // cache.
        Glide.with(this).load(R.drawable.store_loading).asGif().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadingImage);
        tvruler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(FreeStoreActivity.this, UMAgentEvent.cashAndfreecharge_rule_click);
                // The rules button logs an analytics event and then opens the rules page in the
                // in-app web view.
                TBSWebviewActivity.startActivity(FreeStoreActivity.this, "http://cdn.example/mall/act/user_rights_rule/index.html");
            }
        });
        findViewById(R.id.bacl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this));
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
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
                int lastVisibleItemPosition = 0;
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
            }
        });
        // The cache key is built per uid, so cached user info from another account is never read
        // here.
        String userInfoString = SPUtils.getString(this, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        if (!TextUtils.isEmpty(userInfoString)) {
            userInfo = PinkJSON.parseObject(userInfoString, MallUserNode.class);
        }
        // The anonymous adapter casts each item to ListBean and hands it to bindItem, where all
        // row binding happens.
        adapter = new BRAdapter(this, R.layout.item_store_freezone, specalList) {
            @Override
            protected void convert(RvHolder holder, Object item, int position) {
                SpecalNode.ListBean listBean = (SpecalNode.ListBean) item;
                convertBean(holder, listBean, position);
            }

            protected void convertBean(final RvHolder holder, final SpecalNode.ListBean bean, final int position) {
                bindItem(holder, bean, position);
            }
        };
        // The pull refresh and load more features of XRecyclerView are turned off above, so the
        // list changes only through handleNode.
        recyclerView.setAdapter(adapter);



        if (scroll != null) {
            scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    int childHeight = v.getChildAt(0).getMeasuredHeight();
                    int measuredHeight = v.getMeasuredHeight();
                }
            });
        }
    }


    private void bindItem(RvHolder holder, final SpecalNode.ListBean bean, final int position) {
        ImageView iv = (ImageView) holder.getView(R.id.ivImage);
        GlideImageUtils.load(getApplicationContext(), iv, bean.img_cover, GlideImageUtils.LOAD_TYPE_SQUARE_BIG);
        // The click opens the goods detail with goods_id and shop_type, then logs an event. Its
        // JSON label holds the row's id as a string and its goods_id.
        holder.setOnClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (specalList.size() > 0) {
                    StoreDetailActivity.intoActivity(FreeStoreActivity.this, bean.goods_id, bean.shop_type);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(UMAgentEvent.keyId_store, "" + bean.id);
                        jsonObject.put(UMAgentEvent.keyGoodsId_store, bean.goods_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MobclickAgent.onEvent(FreeStoreActivity.this, "store_specal_store_click", jsonObject.toString());
                }
            }
        });

        final TextView nickView = (TextView) holder.getView(R.id.nick);
        // Loads the shop logo as a bitmap and builds the title with it when it arrives. The plain
        // title shows until then. shop_type 2 passes 2 to getSpannerValue; every other value
        // passes 1.
        nickView.setText(bean.title);
        // Rows are recycled, so the bean is stored on the view. A bitmap that arrives after the
        // row was rebound to another bean is dropped by the identity check below.
        nickView.setTag(R.id.nick, bean);
        Glide.with(getApplicationContext()).load(bean.taobao_logo).asBitmap().dontAnimate().into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                if (nickView.getTag(R.id.nick) != bean) {
                    return;
                }
                Bitmap bitmap = (Bitmap) resource;
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                if (2 == bean.shop_type) {
                    nickView.setText(StringUtil.getSpannerValue(FreeStoreActivity.this, bean.title, bitmapDrawable, 2));
                } else {
                    nickView.setText(StringUtil.getSpannerValue(FreeStoreActivity.this, bean.title, bitmapDrawable, 1));
                }
            }
        });

        TextView tvFreeTag = (TextView) holder.getView(R.id.pro1);
        if (tvFreeTag != null) {
            // The tag is shown only when postage equals 1, and hidden for any other value.
            if (1 == bean.postage) {
                tvFreeTag.setVisibility(View.VISIBLE);
            } else {
                tvFreeTag.setVisibility(View.GONE);
            }
        }
        // The check is made on the text built from volume with an empty string in front, not on
        // the raw field.
        if (!TextUtils.isEmpty("" + bean.volume)) {
            holder.setText(R.id.pro2, bean.volume + "人付款");
        } else {
            holder.setText(R.id.pro2, "");
        }

        TextView textViewTaoPrice = (TextView) holder.getView(R.id.tvtaobaoprice);
        // The struck-through price is the original price. Prices are stored in cents, so
        // original_price 2990 becomes 29.9 before it is formatted by ArithUtil.showMoneyAdd.
        textViewTaoPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textViewTaoPrice.setText(getResources().getString(R.string.renminbi) + " " + ArithUtil.showMoneyAdd("" + bean.original_price / 100.0f));
        TextView textViewCoupPrice = (TextView) holder.getView(R.id.tvcoupprice);
        // The current price is formatted the same way but shown without the currency sign.
        textViewCoupPrice.setText("" + ArithUtil.showMoneyAdd("" + bean.goods_price / 100.0f));
    }

    /**
     * Created on the main thread, so the countdown ticks run there and may update the views
     * directly.
     */
    Handler handler = new Handler();
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The value is decremented before it is formatted, so the first tick shows one second
            // less than the starting value.
            FreeStoreActivity.this.remainingSeconds--;
            String s = TimeUtils.formatLongToTimeStr(remainingSeconds);
            // Splits the formatted time on the full-width colon. Up to three parts fill tvtime1 to
            // tvtime3, and views without a matching part keep their old text.
            String[] split = s.split("：");
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    tvtime1.setText(split[0] + "");
                }
                if (i == 1) {
                    tvtime2.setText(split[1] + "");
                }
                if (i == 2) {
                    tvtime3.setText(split[2] + "");
                }
            }
            // Reposts itself only while time remains. When it reaches zero or below, the row is
            // hidden and the chain ends.
            if (remainingSeconds > 0) {
                handler.postDelayed(this, 1 * 1000);
            } else {
                llcount.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick, so the runnable does not keep reposting itself or updating
        // views after the activity is destroyed.
        handler.removeCallbacks(countdownRunnable);
    }
}
