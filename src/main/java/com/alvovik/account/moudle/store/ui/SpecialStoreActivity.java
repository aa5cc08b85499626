/*
 * Shows a two-column grid of goods for one special, loaded from one of two server calls chosen by
 * the launch arguments. onCreate reads id, title and from from a "banner" bundle extra or else
 * from the launching Uri, builds the views and adapter, then calls loadSpecialData. Both loaders
 * append each response to items, which the adapter displays and the sort bar reorders in place,
 * and to allItems, which keeps arrival order so the default sort can restore it. The category path
 * pages with lastId, the id of the last item received, and a scroll listener requests further
 * pages. Pull-to-refresh clears both lists and the cursor and then reloads.
 */
package com.alvovik.account.moudle.store.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.pullanload.NorMalRefreshFootView;
import com.alvovik.account.external.pullanload.SpecalFootView;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.node.NewSpecNode;
import com.alvovik.account.moudle.store.node.NewSpecalNode;
import com.alvovik.account.moudle.store.node.SpecalNode;
import com.alvovik.account.moudle.store.sort.SpecalNodeSortVolum1;
import com.alvovik.account.moudle.store.sort.SpecalNodeSortVolum2;
import com.alvovik.account.moudle.store.sort.SpecalNodeSortVolum3;
import com.alvovik.account.moudle.store.sort.SpecalNodeSortVolum4;
import com.alvovik.account.moudle.store.sort.SpecalNodeSortVolum5;
import com.alvovik.account.moudle.store.sort.SpecalNodeSortVolum6;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.StringUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.view.RepeatedView;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.widget.recycleview.manage.FastScrollGridLayoutManager;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专场列表页
 */
public class SpecialStoreActivity extends BaseActivity implements SpringView.OnFreshListener {

    private TitleBarBuilder titleBar;
    @BindView(R.id.reptview)
    RepeatedView reptview;
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.emptyview)
    RelativeLayout emptyView;
    @BindView(R.id.error)
    RelativeLayout errorView;
    @BindView(R.id.refresh)
    SpringView springView;
    @BindView(R.id.ivtop)
    ImageView ivtop;

    private ImageView headerImage;
    private LinearLayout headerLayout;

    private SpecalFootView footView;

    /**
     * Backed by items itself, so sorting or clearing that list followed by notifyDataSetChanged is
     * enough to redraw.
     */
    private BRAdapter<SpecalNode.ListBean> adapter;
    private List<SpecalNode.ListBean> items = new ArrayList<>(); //排序之后的
    /**
     * Same elements as items but in arrival order; sort type 0 copies it back into items.
     */
    private List<SpecalNode.ListBean> allItems = new ArrayList<>();
    /**
     * Side length in pixels of each square grid cell, computed once in onCreate.
     */
    private int itemSize;
    /**
     * Sent to both server calls; stays -1 when neither a bundle nor a Uri supplied an id.
     */
    private int specialId = -1;
    private RelativeLayout loadingLayout;
    private ImageView loadingImage;
    /**
     * Paging cursor for the category call: 0 requests the first page, and each response sets it to
     * its last item's id. onRefresh resets it to 0.
     */
    private int lastId = 0;
    /**
     * Passed unchanged to every category request; nothing in this class changes it.
     */
    private int categoryCode = 278848009;
    /**
     * Null when no user JSON is cached, in which case each cell's earnings text is left blank.
     */
    private MallUserNode userInfo;
    /**
     * Picks the data source in loadSpecialData: null or empty gives the plain list, "cate" gives
     * the paged category list, "1" gives the list without the sort bar, and any other value gives
     * the list with the sort bar.
     */
    private String from;
    private String title;
    /**
     * Kept in a field so repeated loads, such as after a refresh, add the paging scroll listener
     * only once.
     */
    private RecyclerOnNextListener nextPageListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store_list;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // A "banner" bundle takes precedence; the Uri is read only when that extra is absent.
        Bundle bundle = getIntent().getBundleExtra("banner");
        if (bundle == null) {
            Intent intent = getIntent();
            Uri uri = intent.getData();
            if (uri != null) {
                // The Uri must carry a numeric id, since parseInt throws NumberFormatException
                // otherwise.
                specialId = Integer.parseInt(uri.getQueryParameter("id"));
                title = uri.getQueryParameter("title");
                // Prefixing with "" turns a missing parameter into the text "null", so on this
                // path from is never empty and, without a from parameter, the list opens with the
                // sort bar.
                from = "" + uri.getQueryParameter("from");
            }
        } else {
            specialId = bundle.getInt("id");
            from = bundle.getString("from");
            title = bundle.getString("title");
        }
        // Half the screen width minus 6dp, e.g. 1080 px wide at density 3 gives 540 - 18 = 522 px
        // per cell.
        itemSize = (ScreenUtils.getScreenWidth(this) / 2 - UIUtil.dip2px(this, 6.0));
        // Must run before the title is applied below, because titleBar is only created here.
        initTitleBar();
        initSpringView();
        initLoadingViews();//加载框
        setStatusBar();

        setupRecyclerScroll();
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
            titleBar.setTitleColor(R.color.color2);
        }
        // Created before loadSpecialData because both loaders use footView straight away.
        footView = new SpecalFootView(this);
        initAdapter();//适配器
        loadSpecialData();
    }

    private void loadSpecialData() {
        // Only the category branch pages; every other branch loads the full list in a single
        // request.
        if (TextUtils.isEmpty(from)) {
            initBanSpecListData();
        } else {
            if ("cate".equals(from)) {
                loadCategoryData();
                if (nextPageListener == null) {
                    nextPageListener = new RecyclerOnNextListener() {
                        @Override
                        public void onLoadNextPage(View view) {
                            super.onLoadNextPage(view);
                            // Each next page is requested with the lastId set by the previous
                            // response.
                            loadCategoryData();
                        }
                    };
                    recyclerView.addOnScrollListener(nextPageListener);
                }
            } else {
                if ("1".equals(from)) {
                    reptview.setVisibility(View.GONE);
                    initBanSpecListData();
                } else {
                    reptview.setVisibility(View.VISIBLE);
                    initRepeatedView();//综合排序那一块
                    initBanSpecListData();
                }
            }
        }
    }

    private void setupRecyclerScroll() {
        // XRecyclerView's own refresh and load-more are turned off; refresh comes from SpringView
        // and paging from nextPageListener.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when the scroll state changes, not on every scrolled pixel. The
                // back-to-top button appears once a position past 8 is visible, i.e. from the
                // fifth row of the two-column grid onward.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    if (((GridLayoutManager) layoutManager).findLastVisibleItemPosition() > 8) {
                        ivtop.setVisibility(View.VISIBLE);
                    } else {
                        ivtop.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void loadCategoryData() {
        // The footer text is set before the connectivity check, so it changes even when no request
        // is sent.
        footView.changeContent(getResources().getString(R.string.empty_specal_foot));
        // When offline, the error view is shown and no request is made; lastId is unchanged, so a
        // later attempt asks for the same page.
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(SpecialStoreActivity.this, R.string.net_error);
            errorView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        HttpMethods.getInstance().getCategry(lastId, categoryCode, specialId, new ProgressSubscriber<NewSpecalNode>(this, new SubscriberOnNextListener<NewSpecalNode>() {
            @Override
            public void onNext(NewSpecalNode node) {
                // A null response is ignored and leaves the loading view on screen.
                if (node == null) {
                    return;
                }
                loadingLayout.setVisibility(View.GONE);
                // Appends the new page; result also feeds the header, as a SpecalNode.
                items.addAll(node.result.list);
                allItems.addAll(node.result.list);
                updateHeaderImage(node.result);
                // items holds every page loaded so far, so the empty view appears only when
                // nothing at all has been received.
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);

                } else {
                    visable(View.GONE, errorView, emptyView, loadingLayout);
                    recyclerView.setVisibility(View.VISIBLE);
                    // addAll appends, so the last element is the new page's last item. If the
                    // response ends with id 512, the next request passes 512. An empty page leaves
                    // the cursor on the previous last item.
                    lastId = items.get(items.size() - 1).id;
                }
                adapter.notifyDataSetChanged();
            }
        }));
    }

    private void initSpringView() {
        // Only the header is set here; the footer is attached by initBanSpecListData. Refresh and
        // load-more gestures call back into onRefresh and onLoadmore.
        springView.setType(SpringView.Type.FOLLOW);
        springView.setEnableFooter(true);
        springView.setEnableHeader(true);
        springView.setType(SpringView.Type.FOLLOW);
        NorMalRefreshFootView norMalRefreshFootView = new NorMalRefreshFootView(this);
        springView.setHeader(norMalRefreshFootView);
        springView.setListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        items.clear();
        allItems.clear();
    }

    private void initRepeatedView() {
        // Copies the current params and adds a 44dp top margin, so the sort bar above the list is
        // not covered.
        RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(springView.getLayoutParams());
        reLayoutParams.setMargins(0, DensityUtils.dp2px(this, 44), 0, 0);
        springView.setLayoutParams(reLayoutParams);
        reptview.setVisibility(View.VISIBLE);
        reptview.setClickCallBack(new RepeatedView.ItemClickCall() {
            @Override
            public void selectRepetType(int type) {
                switch (type) {
                    // Types 1 and 2 sort items in place with their own comparators;
                    // Collections.sort is stable, so equal items keep their relative order. Any
                    // other type is ignored.
                    case 0:
                        // 恢复原始顺序
                        items.clear();
                        items.addAll(allItems);
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        Collections.sort(items, new SpecalNodeSortVolum6());
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        Collections.sort(items, new SpecalNodeSortVolum5());
                        adapter.notifyDataSetChanged();
                        break;
                }

            }

            @Override
            public void selectRepetUD(int pos, boolean up) {
                // Positions 3 and 4 each have a pair of comparators, with up choosing the first of
                // the pair. Other positions are ignored.
                switch (pos) {
                    case 3:
                        if (up) {
                            Collections.sort(items, new SpecalNodeSortVolum3());
                            adapter.notifyDataSetChanged();
                        } else {
                            Collections.sort(items, new SpecalNodeSortVolum4());
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 4:
                        if (up) {
                            Collections.sort(items, new SpecalNodeSortVolum2());
                            adapter.notifyDataSetChanged();
                        } else {
                            Collections.sort(items, new SpecalNodeSortVolum1());
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }

            }
        });
    }

    private void initLoadingViews() {
        // Must run before either loader, since their callbacks and offline branches hide
        // loadingLayout.
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty1);
        emptyText.setText(getResources().getString(R.string.empty_specal_store));
        TextView emptyText2 = (TextView) emptyView.findViewById(R.id.empty2);
        emptyText2.setText(getResources().getString(R.string.empty_specal_o_store));
        loadingLayout = (RelativeLayout) findViewById(R.id.rlload);
        loadingImage = (ImageView) findViewById(R.id.ivload);
        // Plays the loading animation as a GIF, caching the source data on disk.
        Glide.with(this).load(R.drawable.store_loading).asGif().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadingImage);
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    private void initAdapter() {
        // Lays the grid out in two columns.
        recyclerView.setLayoutManager(new FastScrollGridLayoutManager(this, 2));
        // The cached user JSON is stored per user under "store_userinfo" plus the uid and is read
        // once, when the adapter is created.
        String userinfo = SPUtils.getString(this, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        if (!TextUtils.isEmpty(userinfo)) {
            userInfo = PinkJSON.parseObject(userinfo, MallUserNode.class);
        }
        adapter = new BRAdapter<SpecalNode.ListBean>(this, R.layout.item_store_home_layout_supvip, items) {
            @Override
            protected void convert(RvHolder holder, SpecalNode.ListBean ListBean, int position) {
                bindHolder(holder, ListBean, position);
            }

            protected void bindHolder(RvHolder holder, final SpecalNode.ListBean model, int pos) {
                ImageView ivImage = (ImageView) holder.getView(R.id.ivImage);
                RelativeLayout adapterView = (RelativeLayout) holder.getView(R.id.rlyg);

                // Every bind forces the cell to itemSize by itemSize, so all cells are square.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
                adapterView.setLayoutParams(params);

                GlideImageUtils.load(getApplicationContext(), ivImage, model.img_cover, GlideImageUtils.LOAD_TYPE_SQUARE_BIG);
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail page with the goods id and shop type, then records a
                        // click event whose payload is a JSON string holding the item id and goods
                        // id.
                        if (items.size() > 0) {
                            StoreDetailActivity.intoActivity(SpecialStoreActivity.this, model.goods_id, model.shop_type);
                            // 详情点击量
                            final JSONObject object = new JSONObject();
                            try {
                                object.put(UMAgentEvent.keyId_store, model.id + "");
                                object.put(UMAgentEvent.keyGoodsId_store, model.goods_id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            MobclickAgent.onEvent(SpecialStoreActivity.this, "store_specal_store_click", object.toString());
                        }
                    }
                });
                final TextView nickText = (TextView) holder.getView(R.id.nick);
                nickText.setText(model.title);
                // The model is tagged on the title view so the logo callback can tell whether this
                // holder has since been rebound to another item.
                nickText.setTag(R.id.nick, model);
                Glide.with(getApplicationContext()).load(model.taobao_logo).asBitmap().dontAnimate().into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        // Identity check: if the view was recycled for a different model, the late
                        // logo is dropped instead of being drawn into the wrong cell.
                        if (nickText.getTag(R.id.nick) != model) {
                            return;
                        }
                        Bitmap logoBitmap = (Bitmap) resource;
                        BitmapDrawable logoDrawable = new BitmapDrawable(logoBitmap);
                        // Shop type 2 passes 2 to getSpannerValue; every other type passes 1.
                        if (2 == model.shop_type) {
                            nickText.setText(StringUtil.getSpannerValue(SpecialStoreActivity.this, model.title, logoDrawable, 2));
                        } else {
                            nickText.setText(StringUtil.getSpannerValue(SpecialStoreActivity.this, model.title, logoDrawable, 1));
                        }
                    }
                });

                TextView pro1 = (TextView) holder.getView(R.id.pro1);
                // The view may be absent from the layout; when present, it is shown only when
                // postage equals 1.
                if (pro1 != null) {
                    if (1 == model.postage) {
                        pro1.setVisibility(View.VISIBLE);
                    } else {
                        pro1.setVisibility(View.GONE);
                    }
                }

                if (!TextUtils.isEmpty(model.volume + "")) {
                    holder.setText(R.id.pro2, model.volume + "人付款");
                } else {
                    holder.setText(R.id.pro2, "");
                }

                TextView tvEarnnum = (TextView) holder.getView(R.id.earnnum);
                // Earnings depend on the user's agent_level and are divided by 100 before
                // formatting, e.g. 1250 becomes "12.5".
                tvEarnnum.setText(userInfo == null ? "" : " " + ArithUtil.showMoneyAdd(model.getEarnnum(userInfo.result.agent_level) / 100f + ""));


                // 券 + 购买按钮
                if (model.coupon_price != 0) {
                    holder.setText(R.id.catsTv, "券减" + ArithUtil.showMoneyAdd(model.coupon_price / 100f + "") + getResources().getString(R.string.yuan));
                    holder.setVisible(R.id.catsTv, true);
                } else {
                    holder.setVisible(R.id.catsTv, false);
                }

                //商品原价格
                TextView tvTaobaoPrice = (TextView) holder.getView(R.id.tvtaobaoprice);
                // Draws the original price with a line through it.
                tvTaobaoPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                tvTaobaoPrice.setText(" " + ArithUtil.showMoneyAdd(model.original_price / 100f + ""));

                //商品券后价
                TextView tvCoupPrice = (TextView) holder.getView(R.id.tvcoupprice);
                tvCoupPrice.setText("" + ArithUtil.showMoneyAdd(model.goods_price / 100f + ""));

                // The parity of the holder position picks which of the left and right views is
                // visible, e.g. position 4 shows left and position 5 shows right.
                if (holder.getPosition() % 2 == 0) {
                    holder.setVisible(R.id.left, true);
                    holder.setVisible(R.id.right, false);
                } else {
                    holder.setVisible(R.id.left, false);
                    holder.setVisible(R.id.right, true);
                }
            }
        };

        recyclerView.setAdapter(adapter);
    }


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Replaces the title bar built by the superclass call with one that has a back image.
        titleBar = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL).setLeftImage(R.drawable.top_bar_back).setTitleColor(R.color.color2);
    }


    /**
     * 获取专场列表
     */
    public void initBanSpecListData() {
        // Attaches the footer before the connectivity check, so the footer is set even when
        // offline. This call fetches the whole list at once and does not use lastId.
        springView.setFooter(footView);
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(SpecialStoreActivity.this, R.string.net_error);
            errorView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        footView.changeContent(getResources().getString(R.string.empty_banner_foot));

        HttpMethods.getInstance().getSpecalBanner(specialId, new ProgressSubscriber<NewSpecNode>(this, new SubscriberOnNextListener<NewSpecNode>() {
            @Override
            public void onNext(NewSpecNode node) {
                if (node == null) {
                    return;
                }
                loadingLayout.setVisibility(View.GONE);
                // Results are appended, so a second load without clearing would duplicate the
                // items; onRefresh clears both lists first.
                items.addAll(node.result.list);
                allItems.addAll(node.result.list);
                updateHeaderImage(node.result);//添加Header
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);

                } else {
                    visable(View.GONE, errorView, emptyView, loadingLayout);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        }));
    }

    private void updateHeaderImage(SpecalNode node) {
        // The header is built lazily, on the first non-empty img_detail, and reused afterwards;
        // each later call only reloads the image.
        if (!TextUtils.isEmpty(node.img_detail)) {
            if (headerImage == null) {
                headerLayout = new LinearLayout(this);
                headerLayout.setOrientation(LinearLayout.VERTICAL);
                headerImage = new ImageView(FApplication.appContext);
                headerImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                //布局参数的变换
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(FApplication.appContext, 4));
                headerImage.setLayoutParams(layoutParams);
                headerLayout.addView(headerImage);
                recyclerView.addHeaderView(headerLayout);
            }
            GlideImageUtils.load(getApplicationContext(), headerImage, node.img_detail);
            adapter.notifyDataSetChanged();
        } else {
            if (headerImage != null) {
                recyclerView.removeView(headerLayout);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Both lists and the cursor are cleared before reloading, so the appending loaders start
        // from empty.
        items.clear();
        allItems.clear();
        lastId = 0;
        loadSpecialData();
        // Ends the refresh animation immediately, without waiting for the request to finish.
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void onLoadmore() {
        // No data is loaded here; category paging is driven by nextPageListener instead.
        springView.onFinishFreshAndLoad();
    }

    @OnClick(R.id.ivtop)
    public void onViewClicked() {
        // Scrolls back to the first position, including any header.
        smoothScrollToPosition(0);
    }

    /**
     * 快速移动到指定位置
     *
     * @param pos
     */

    public void smoothScrollToPosition(int pos) {
        recyclerView.smoothScrollToPosition(pos);
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
