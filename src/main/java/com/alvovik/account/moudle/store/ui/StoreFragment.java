/*
 * Shows a store page as a two-column product grid inside a pull-to-refresh container, with data
 * supplied by a StorePresenter that calls back into updateBannerData and updateAdapterData.
 * onCreateView inflates the layout only once and runs initPresenter, initView, initScrollListener
 * and initData in that order. initData checks the network and then asks the presenter for banner
 * data, keyed by the cached mall user's agent level. The banner callback fills a carousel and
 * stacks header views above the grid, and the list callback replaces the grid rows. RxBus event
 * 1082 reloads the home ads banner from the cached launch JSON.
 */
package com.alvovik.account.moudle.store.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.external.pullanload.NorMalRefreshFootView;
import com.alvovik.account.external.pullanload.SpecalCoustomFootView;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.node.StoreBannerNode;
import com.alvovik.account.moudle.store.node.StoreNode;
import com.alvovik.account.moudle.store.store.StoreAdapter;
import com.alvovik.account.moudle.store.view.CategryHeadView;
import com.alvovik.account.moudle.store.view.ClockView;
import com.alvovik.account.moudle.store.view.HomeBannerView;
import com.alvovik.account.moudle.store.view.HotSaleView;
import com.alvovik.account.moudle.store.view.SpecalHeadView;
import com.alvovik.account.moudle.store.view.scrollads.KindActView;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.StorePresenter;
import com.alvovik.account.presenter.contract.StoreContract;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.view.youbanner.GlideImageLoader;
import com.alvovik.account.widget.recycleview.manage.FastScrollGridLayoutManager;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, StoreContract.IStoreView, SpringView.OnFreshListener {
    private StoreAdapter storeAdapter;
    private RecyclerView recyclerView;
    private View errorView;
    private View rootView;
    /**
     * Read from the "type" argument; 0 turns on the home ads banner and the clock header, and it
     * is passed to the presenter and the adapter.
     */
    private int type;
    private SpringView springView;
    /**
     * Set true on pull-to-refresh and false on load-more; it reaches the presenter only in
     * onRefresh.
     */
    private boolean isFresh = true;
    private Banner banner;
    /**
     * The one list object handed to the adapter through setNewData, refilled in place by
     * updateAdapterData.
     */
    private List<StoreNode.ListBean> storeList = new ArrayList<StoreNode.ListBean>();
    /**
     * Kept index-aligned with bannerImages so a carousel click position selects the matching bean.
     */
    private List<StoreBannerNode.Bean> bannerList = new ArrayList<>();
    /**
     * Parameters from StoreBannerNode.getParmsNode, fed to the special or category header.
     */
    private List<StoreBannerNode.Bean> bannerParams;
    private List<String> bannerImages = new ArrayList<>();
    private RelativeLayout emptyView;
    private StorePresenter presenter;
    private SpecalCoustomFootView footView;

    /**
     * launchImages and launchLinks are filled in step from the same beans, so a home banner click
     * position indexes the matching link.
     */
    private List<String> launchImages = new ArrayList<>();
    private List<String> launchLinks = new ArrayList<>();
    /**
     * Stays -1 until the first updateBannerData; addHeaderViews compares it with SPECAL and
     * CATEGORY to choose a header.
     */
    private int bannerType = -1;
    private ImageView topButton;
    private RelativeLayout loadLayout;
    private ImageView loadImage;
    private SpecalHeadView specalHeadView;
    private CategryHeadView categoryHeadView;
    private HomeBannerView homeBannerView;
    private ClockView clockView;
    private HotSaleView hotSaleView;
    private MallUserNode mallUser;
    private KindActView kindActView;

    /**
     * The type travels in the arguments bundle, and onCreateView reads it back.
     */
    public static StoreFragment newInstance(int type) {
        StoreFragment fragment = new StoreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        // Views and the presenter are built on the first call only; later calls return the cached
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_store, container, false);
            initPresenter();
            initView();
            initScrollListener();
            initData();
        }
        // A cached view may still be attached to its previous container, and a View can have only
        // one parent, so it is detached before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter must exist before initData runs, because initData calls presenter.setType
        // and getBannerData.
        presenter = new StorePresenter(activity, this);
    }

    @Override
    public void initView() {
        super.initView();
        // The cached mall user is stored per uid; when nothing is cached, mallUser stays null and
        // banner requests use agent level 0.
        String mallUserStr = SPUtils.getString(getActivity(), "store_userinfo"+PeopleNodeManager.getInstance().getUid());
        if(!TextUtils.isEmpty(mallUserStr)){
            mallUser = PinkJSON.parseObject(mallUserStr, MallUserNode.class);
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        loadLayout = (RelativeLayout) rootView.findViewById(R.id.rlload);
        loadImage = (ImageView) rootView.findViewById(R.id.ivload);
        Glide.with(this).load(R.drawable.store_loading).asGif().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadImage);
        recyclerView.setHasFixedSize(true);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.emptyview);
        ((TextView) emptyView.findViewById(R.id.empty1)).setText(getResources().getString(R.string.empty_specal_store));
        ((TextView) emptyView.findViewById(R.id.empty2)).setText(getResources().getString(R.string.empty_specal_o_store));
        springView = (SpringView) rootView.findViewById(R.id.refresh);
        springView.setEnable(true);
        springView.setType(SpringView.Type.FOLLOW);
        NorMalRefreshFootView headView = new NorMalRefreshFootView(activity);
        springView.setHeader(headView);
        springView.setListener(this);
        // Two columns, so each StoreNode.ListBean fills half a row.
        recyclerView.setLayoutManager(new FastScrollGridLayoutManager(getActivity(), 2));
        // The adapter starts with no data and gets rows from updateAdapterData; load-more stays
        // off and onLoadMoreRequested does nothing, so rows are never paged.
        storeAdapter = new StoreAdapter(activity, null, type, R.layout.item_store_home_layout_supvip);
        storeAdapter.setEnableLoadMore(false);

        recyclerView.setAdapter(storeAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A label_id of 0 opens the goods detail page; any other value opens
                // SpecialStoreActivity, with id, title and from packed in a bundle under "banner".
                StoreNode.ListBean item = (StoreNode.ListBean) adapter.getData().get(position);
                if(item.label_id==0){
                    StoreDetailActivity.intoActivity(getActivity(), item.getGoods_id(), item.getShop_type());
                }else {
                    Intent intent = new Intent(FApplication.appContext, SpecialStoreActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("id", item.label_id);
                    extras.putString("title", item.getTitle());
                    extras.putString("from", item.from + "");
                    intent.putExtra("banner", extras);
                    startActivity(intent);
                }
                // Every click, whichever page it opens, logs store_store_click with the item id
                // and goods id.
                JSONObject extra = new JSONObject();
                try {
                    extra.put(UMAgentEvent.keyId_store, item.getId() + "");
                    extra.put(UMAgentEvent.keyGoodsId_store, item.getGoods_id());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(getActivity(), "store_store_click",extra.toString());
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }
        });

        errorView = rootView.findViewById(R.id.errorView);
        // The retry text routes to onClick, which runs initData again.
        errorView.findViewById(R.id.tv).setOnClickListener(this);
        topButton = (ImageView) rootView.findViewById(R.id.ivtop);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothScrollToPosition(0);
            }
        });
    }

    private void initScrollListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    // The last visible adapter position decides visibility: at 7 or more the top
                    // button shows, and at 6 or less it hides. This is checked only when the
                    // scroll state changes, not on every onScrolled.
                    int columnNum = ((GridLayoutManager) manager).findLastVisibleItemPosition();
                    if (columnNum > 6) {
                        topButton.setVisibility(View.VISIBLE);
                    } else {
                        topButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initBanner() {
        // The banner is inflated with no parent and given a fixed 140dp height before
        // updateBannerData adds it as a header.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        banner = (Banner) inflater.inflate(R.layout.banner_toolview, null, false);
        RelativeLayout.LayoutParams banner_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        banner_params.height = UIUtil.dip2px(activity, 140);
        banner.setLayoutParams(banner_params);
        //设置样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(bannerImages);
        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes bannerList, which updateBannerData fills in the same order as
                // bannerImages. Type 1 opens goods detail by taobao_goods_id; any other type hands
                // item.url to ActionUtil.
                StoreBannerNode.Bean item = bannerList.get(position);
                if (item.type == 1) {
                    StoreDetailActivity.intoActivity(getActivity(), item.taobao_goods_id,item.shop_type);
                }else{
                    new ActionUtil(getActivity()).startAction(item.url);
                }
                JSONObject extra = new JSONObject();
                try {
                    extra.put(UMAgentEvent.keyId_store, item.id+"");
                    extra.put(UMAgentEvent.keyTitle_store, item.title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(getActivity(), "banner_today_click",extra.toString());
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    @Override
    public void initData() {
        super.initData();
        // When offline, the fragment shows a toast and the error view and returns before setting
        // the footer or making a request; recovery goes through the error view's retry.
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.makeToast(activity, R.string.net_error);
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        footView = new SpecalCoustomFootView(getActivity());
        footView.changeContent(getResources().getString(R.string.empty_banner_foot));
        springView.setFooter(footView);

        // The type must reach the presenter before the banner request it affects.
        presenter.setType(type);
        if(mallUser!=null&&mallUser.result!=null){
            presenter.getBannerData(mallUser.result.agent_level);
        }else{
            presenter.getBannerData(0);
        }
    }

    @Override
    public void updateAdapterData(List<StoreNode.ListBean> nodes) {
        // The result is assigned to a local and nothing else is done with it.
        if (-1 != bannerType) {
            List<StoreBannerNode.Bean> ads = bannerParams;
        }
        if (!nodes.isEmpty()) {
            Log.d("cccc", nodes.get(0).img_cover + "  ");
        }
        // Clearing and refilling the same list keeps the adapter's reference valid. nodes must be
        // non-null, because isEmpty is called on it.
        storeList.clear();
        storeList.addAll(nodes);
        storeAdapter.setNewData(storeList);
        storeAdapter.notifyDataSetChanged();
        loadLayout.setVisibility(View.GONE);
        // An empty result shows the empty view but leaves the error view and the recycler
        // visibility as they were.
        if (storeList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateBannerData(List<StoreBannerNode.Bean> nodes, int bannerType, StoreBannerNode bannerNode) {
        // Both fields are stored first, because addHeaderViews reads bannerType and bannerParams.
        // bannerNode must be non-null.
        this.bannerType = bannerType;
        this.bannerParams = bannerNode.getParmsNode();
        if (nodes != null && nodes.size() != 0) {
            bannerList.clear();
            bannerList.addAll(nodes);
            bannerImages.clear();
            for (int i = 0; i < nodes.size(); i++) {
                bannerImages.add(nodes.get(i).img_cover);
            }
            // The carousel is built and inserted at header index 0 only on the first non-empty
            // banner list; later calls swap its images and restart it.
            if (null == banner) {
                initBanner();
                storeAdapter.addHeaderView(banner, 0);
            }
            banner.setImages(bannerImages);
            banner.start();
            addHeaderViews(bannerNode);
            loadLayout.setVisibility(View.GONE);
        } else {
            addHeaderViews(bannerNode);
        }
    }

    private void initClockView() {
        // The clock header is created and added once.
        if(null==clockView){
            clockView = new ClockView(getActivity());
            storeAdapter.addHeaderView(clockView);
        }
    }

    /**
     * Headers are added in a fixed order: kind activity when tools is non-empty, then the home ads
     * banner, then the special or category header by bannerType, then hot sale when posted.list is
     * non-empty, and the clock when type is 0.
     */
    private void addHeaderViews(StoreBannerNode node) {
        if(node.tools!=null&&node.tools.size()!=0){
            if (null == kindActView) {
                kindActView = new KindActView(activity);
            }
            try {
                if (kindActView != null) {
                    kindActView.setNode(node);
                }
                if(node.tools!=null&&node.tools.size()!=0||node.limits!=null&&node.limits.size()!=0){
                    storeAdapter.addHeaderView(kindActView);
                }
            } catch (Exception e) {
            }
        }

        initHomeBanner();
        if (bannerType == StoreNode.ListBean.SPECAL) {
            if (null == specalHeadView) {
                specalHeadView = new SpecalHeadView(activity);
            }
            specalHeadView.setNode(bannerParams);
            try {
                storeAdapter.addHeaderView(specalHeadView);
            } catch (Exception e) {
            }
        } else if (bannerType == StoreNode.ListBean.CATEGORY) {
            // The category header gets bannerParams only when it is created; the special header
            // gets them on every call.
            if (null == categoryHeadView) {
                categoryHeadView = new CategryHeadView(activity);
                categoryHeadView.setNode(bannerParams);
            }
            try {
                storeAdapter.addHeaderView(categoryHeadView);
            } catch (Exception e) {
            }
        }
        if (node.posted != null && node.posted.list != null) {
            if (null == hotSaleView) {
                hotSaleView = new HotSaleView(activity);
            }
            try {

                if (hotSaleView != null) {
                    hotSaleView.setNode(node.posted);
                }
                if(node.posted != null && node.posted.list != null && node.posted.list.size() != 0){
                    storeAdapter.addHeaderView(hotSaleView);
                }
            }catch (Exception e){

            }
        }

        //添加倒计时
        if (type == 0) {
            initClockView();
        }
    }

    private void initHomeBanner() {
        // Built once, and only for type 0.
        if (type == 0 && null == homeBannerView) {
            homeBannerView = new HomeBannerView(activity);
            homeBannerView.setBannerClickListener(new HomeBannerView.BannerClick() {
                @Override
                public void clickPosition(int position) {
                    new ActionUtil(getActivity()).startAction(launchLinks.get(position));
                    MobclickAgent.onEvent(getActivity(), "banner_today_ads_click");
                }
            });
            // The launch JSON is read from the "launch" preferences under the key "launch". Each
            // bean adds one image and one link, so the two lists stay the same length.
            String launchStr = SPUtils.getString(activity, "launch", "launch", "");
            if (!TextUtils.isEmpty(launchStr)) {
                LaunchNode mLaunchAdsNode = PinkJSON.parseObject(launchStr, LaunchNode.class);
                List<LaunchNode.KMJBean> kemengjie = mLaunchAdsNode.getKemengjie();
                for (int i = 0; i < kemengjie.size(); i++) {
                    launchImages.add(kemengjie.get(i).image);
                    launchLinks.add(kemengjie.get(i).link);
                }
            }
            homeBannerView.setModel(launchImages);
            storeAdapter.addHeaderView(homeBannerView);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        // Event id 1082 triggers a reload of the launch ads.
        if (event.getId() == 1082) {
            refreshLaunchData();
        }
    }

    private void refreshLaunchData() {
        // This does nothing until initHomeBanner has built the home banner for type 0.
        if (type != 0 || homeBannerView == null || launchImages == null || launchLinks == null || storeAdapter == null) {
            return;
        }
        // Both lists are cleared first so old ads do not remain; if the cached JSON is empty, the
        // banner gets an empty list.
        launchImages.clear();
        launchLinks.clear();
        String launchStr = SPUtils.getString(activity, "launch", "launch", "");
        if (!TextUtils.isEmpty(launchStr)) {
            LaunchNode mLaunchAdsNode = PinkJSON.parseObject(launchStr, LaunchNode.class);
            List<LaunchNode.KMJBean> kemengjie = mLaunchAdsNode.getKemengjie();
            for (int i = 0; i < kemengjie.size(); i++) {
                launchImages.add(kemengjie.get(i).image);
                launchLinks.add(kemengjie.get(i).link);
            }
        }
        homeBannerView.setModel(launchImages);
        storeAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreEnd() {
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void getListData() {
        // Delegates the store row request to the presenter, whose results arrive in
        // updateAdapterData.
        presenter.getStoreData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv) {
            initData();
        }
    }

    @Override
    public void onRefresh() {
        isFresh = true;
        // A refresh re-requests banners by the user's agent level, 0 when no mall user is
        // cached.
        if(presenter!=null){
            presenter.setIsFresh(isFresh);
            if(mallUser!=null&&mallUser.result!=null){
                presenter.getBannerData(mallUser.result.agent_level);
            }else{
                presenter.getBannerData(0);
            }
        }
        // The refresh header is closed right after the request is sent, without waiting for the
        // response.
        finishRefresh();
    }

    @Override
    public void onLoadmore() {
        // Only the flag changes here; no request is made, and the footer shows the
        // empty_banner_foot text set in initData.
        isFresh = false;
    }

    private void finishRefresh() {
        springView.onFinishFreshAndLoad();
    }

    /**
     * Used by the top button to go back to position 0.
     */
    public void smoothScrollToPosition(int position){
        recyclerView.smoothScrollToPosition(position);
    }

}
