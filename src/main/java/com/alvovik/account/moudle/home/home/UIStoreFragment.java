/*
 * Fetches one list of store goods for the `type` given at creation and shows it in a vertical
 * RecyclerView, or shows an empty-state layout when nothing comes back. The root view is built
 * once and reused, so `initView` and `initData` run only on the first `onCreateView`. Rows are
 * drawn by `bindStoreItem` from the shared `storeList`, with prices held in hundredths and divided
 * by 100 before formatting. The share button on each row picks between an auth web page and the
 * share-profit screen, based on the shop type and the Alibaba login state.
 */
package com.alvovik.account.moudle.home.home;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RVAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.oauth.SessionTokenManager;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.moudle.home.home.view.InnerRecyclerView;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.node.NewStoreNode;
import com.alvovik.account.moudle.store.node.StoreDetailNode;
import com.alvovik.account.moudle.store.node.StoreNode;
import com.alvovik.account.moudle.store.ui.StoreDetailActivity;
import com.alvovik.account.moudle.vip.URLConstant;
import com.alvovik.account.moudle.vip.profit.ShareProfitActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.RoundCornerImageView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.tbs.AuthWebviewActivity;

import java.util.ArrayList;
import java.util.List;

public class UIStoreFragment extends BaseFragment implements View.OnClickListener, InnerRecyclerView.NeedIntercepectListener {

    /**
     * Cached across calls to `onCreateView`, so inflation and the first network request happen
     * once per fragment instance.
     */
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Backs the adapter directly; the item click handler indexes into it by adapter position, so
     * its order must match what is displayed.
     */
    private List<StoreNode.ListBean> storeList = new ArrayList<>();
    private BRAdapter<StoreNode.ListBean> storeAdapter;
    /**
     * Read from the arguments bundle and sent twice to `getStoreGoods`; stays 0 if no arguments
     * were set.
     */
    private int type;
    /**
     * Height in pixels of a 54dp bar plus the status bar height.
     */
    private int headerHeight;
    /**
     * Parsed from the per-user cache in `initView`; stays null when nothing is cached, and then
     * every row's estimated earning is "0".
     */
    private MallUserNode userNode;//用户信息
    private RelativeLayout emptyView;

    /**
     * Putting `type` in the arguments bundle rather than a field lets the framework restore it
     * when it re-creates the fragment.
     */
    public static UIStoreFragment newInstance(int type) {
        UIStoreFragment uiStoreFragment = new UIStoreFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        uiStoreFragment.setArguments(args);
        return uiStoreFragment;
    }

    /**
     * Forwards the inverted flag to the host; the cast requires the fragment to be attached to a
     * `MainActivity`.
     */
    @Override
    public void needIntercepect(boolean state) {
        ((MainActivity) getActivity()).adjustIntercept(!state);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
        }
        // `initView` must run before `initData`, because the request callback uses `emptyView`,
        // `recyclerView` and `storeAdapter` set up there.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_uistore, container, false);
            initView();
            initData();
        }
        // A reused root may still sit in the previous container; a view can have only one parent,
        // so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        // The key is "store_userinfo" plus the current uid, so each user has a separate cached
        // profile.
        String jsonStr = SPUtils.getString(getActivity(), "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        if (!TextUtils.isEmpty(jsonStr)) {
            userNode = PinkJSON.parseObject(jsonStr, MallUserNode.class);
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
//        如果你能够确定每个item的高度是固定的，设置这个选项可以提高性能 RecyclerView
        recyclerView.setHasFixedSize(true);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.emptyview);
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.empty1);
        emptyTv.setText(getResources().getString(R.string.empty_specal_store));
        TextView emptyTv2 = (TextView) emptyView.findViewById(R.id.empty2);
        emptyTv2.setText(getResources().getString(R.string.empty_specal_o_store));
        WrapContentLinLayoutManage linearLayoutManager = new WrapContentLinLayoutManage(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built on `storeList` itself, so later `addAll` plus
        // `notifyDataSetChanged` is enough to refresh it.
        storeAdapter = new BRAdapter<StoreNode.ListBean>(getActivity(), R.layout.item_store_ui, storeList) {
            @Override
            protected void convert(RvHolder holder, StoreNode.ListBean item, int position) {
                convertItem(holder, item, position);
            }

            protected void convertItem(RvHolder holder, StoreNode.ListBean bean, int position) {
                bindStoreItem(holder, bean, position);
            }
        };
        // Opens the detail screen with the goods id and shop type of the row at the clicked
        // position.
        storeAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //跳转到店铺详情
                StoreDetailActivity.intoActivity(getActivity(), storeList.get(position).getGoods_id(), storeList.get(position).getShop_type());
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        recyclerView.setAdapter(storeAdapter);
        recyclerView.setNestedScrollingEnabled(true);
        int statusBarHeight = 0;
        // Looks up the platform `status_bar_height` dimension by name; when it is not found the id
        // is 0 and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Converts 54dp to pixels with rounding, for example density 3 gives 54*3+0.5 = 162.5,
        // cast to 162; with a 72px status bar `headerHeight` becomes 234.
        headerHeight = (int) (54 * getActivity().getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
        headerHeight = headerHeight + statusBarHeight;

    }

    /**
     * Fills one row: cover image, title, current price, coupon text, struck-through original
     * price, sales volume and estimated earning, then wires the share button.
     */
    private void bindStoreItem(final RvHolder holder, final StoreNode.ListBean bean, int position) {
        //加载图片
        ImageLoadUtil.load(activity, bean.getImg_cover(),
                ((RoundCornerImageView) holder.getView(R.id.iconpre)));
        //加载数据
        holder.setText(R.id.tvname, bean.getTitle());
        // Prices arrive in hundredths; a `goods_price` of 1990 becomes 19.9f, and its string
        // "19.9" is passed to the formatter.
        holder.setText(R.id.tvbeanNum, ArithUtil.showMoneyAdd(
                "" + bean.getGoods_price()/100f));
        holder.setText(R.id.catsTv, "券减" +
                ArithUtil.showMoneyAdd("" + bean.getCoupon_price() / 100f) + activity.getResources().getString(R.string.yuan));
        ((TextView) holder.getView(R.id.tvbeanun)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //中划线
        if (!TextUtils.isEmpty("" + bean.getVolume())) {
            holder.setText(R.id.volume, bean.getVolume() + activity.getResources().getString(R.string.goxiaoshou));
        } else {
            holder.setText(R.id.volume, "");
        }
        if (!TextUtils.isEmpty("" + bean.getOriginal_price())) {
            holder.setText(R.id.tvbeanun, "¥" + ArithUtil.showMoneyAdd("" + bean.getOriginal_price()/100f));
        } else {
            holder.setText(R.id.tvbeanun, "");
        }
        if (TextUtils.isEmpty("" + bean.getVolume())) {
            holder.setVisible(R.id.volume,false);
        } else {
            holder.setVisible(R.id.volume,true);
        }
       holder.setTextColor(R.id.volume,activity.getResources().getColor(R.color.color5_tv));
        //优惠券
        if (bean.getCoupon_price()==0) {
            holder.setVisible(R.id.catsTv,false);
        } else {
            holder.setVisible(R.id.catsTv,true);
        }
        //预估收入
        String earnAmount = userNode == null ? "0" : ArithUtil.showMoneyAdd("" + bean.getEarnnum(userNode.result.agent_level) / 100.0);
        holder.setText(R.id.tvearn, activity.getResources().getString(R.string.store_earn) + earnAmount);
        // Hidden when the string is exactly "0", which always covers the no-user case.
        holder.setVisible(R.id.tvearn, !"0".equals(earnAmount));
        //分享
        holder.setOnClickListener(R.id.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shop types 3 and 4 go straight to share-profit without any Taobao login check.
                if (3 == bean.shop_type || 4 == bean.shop_type) {
                    openShareProfit();
                } else {
                    // For other shops, a logged-in user who `getCouldTbkAuth` reports as needing
                    // it goes to the auth page, built from `AUTH_LINK` plus the active session
                    // token; anyone else goes to share-profit.
                    if (AlibcLogin.getInstance().isLogin()) {
                        if (MallUserNode.getCouldTbkAuth(activity)) {
                            AuthWebviewActivity.startActivity(activity, URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), "");
                        } else {
                            openShareProfit();
                        }
                    } else {//未登录状态
                        // When not logged in, the login screen is shown first; success re-runs the
                        // same auth-or-share choice, and failure opens the auth page directly.
                        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String userid) {
                                //登录成功
                                Log.i(TAG, "获取淘宝用户信息: " + AlibcLogin.getInstance().getSession());//输出淘宝的用户数据
                                if (MallUserNode.getCouldTbkAuth(getActivity())) {
                                    AuthWebviewActivity.startActivity(getActivity(), URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), "");
                                } else {
                                    openShareProfit();
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                //回调失败信息
                                AuthWebviewActivity.startActivity(getActivity(), URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), "");
                            }
                        });
                    }
                }
            }

            // Copies the row's display and earning fields into a new `StoreDetailNode`, which is
            // the form `ShareProfitActivity` accepts.
            private void openShareProfit() {
                //跳转到分享赚
                StoreDetailNode shareNode = new StoreDetailNode();
                shareNode.taobao_logo  = bean.taobao_logo;
                shareNode.shop_type  = bean.shop_type;
                shareNode.title = bean.getTitle();
                shareNode.original_price = bean.getOriginal_price();
                shareNode.goods_price = bean.getGoods_price();
                shareNode.coupon_price = bean.getCoupon_price();
                shareNode.postage = bean.getPostage();
                shareNode.goods_id = bean.getGoods_id();
                shareNode.earnSum =  bean.earnSum;
                shareNode.ceo_earn_sum =  bean.ceo_earn_sum;
                ShareProfitActivity.intoInstance(getActivity(),shareNode);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // With no connection the request is skipped entirely, and the list and empty view keep
        // their current visibility.
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.makeToast(activity, R.string.net_error);
            return;
        }
        // The result arrives as `Object` through `ProgressSubscriber` and is cast to
        // `NewStoreNode` in `onNext`.
        HttpMethods.getInstance().getStoreGoods(type, type, new ProgressSubscriber<>(getActivity(), new SubscriberOnNextListener() {
            @Override
            public void onNext(Object result) {
                handleStoreResult((NewStoreNode) result);
            }

            public void handleStoreResult(NewStoreNode result) {
                // A null result, a null list or a zero-size list all switch to the empty view and
                // hide the list.
                if (result == null || result.result.getList() == null || result.result.getList().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Appends to the existing items rather than replacing them, then redraws the
                    // whole list.
                    storeList.addAll(result.result.getList());
                    storeAdapter.notifyDataSetChanged();
                }
            }
        }));
    }



    /**
     * Called when the hidden state (as returned by {@link #isHidden()} of
     * the fragment has changed.  Fragments start out not hidden; this will
     * be called whenever the fragment changes state from that.
     *
     * @param hidden True if the fragment is now hidden, false if it is not
     *               visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        // A tap on `R.id.tv` sends the request again through `initData`, whose callback adds the
        // results to `storeList` with `addAll`.
        switch (v.getId()) {
            //点击立即刷新
            case R.id.tv:
                initData();
                break;
        }
    }
}
