/*
 * Home bill-list fragment: it shows the month's cost and income totals, a pull-to-refresh list of
 * account rows and a promo image. HomePresenter does the querying and calls back through the
 * IHomeView methods here (setMonthMoney, updateAdapter, updatePromosImg). Scrolling drives the
 * fade of the top bar and the promo image's fling. RxBus events arriving in call() trigger
 * presenter reloads and end the refresh animation. The view hierarchy is inflated once and kept,
 * so the whole init chain runs only on the first onCreateView.
 */
package com.alvovik.account.moudle.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.layoutmanager.FastScrollLinearLayoutManager;
import com.alvovik.account.R;
import com.alvovik.account.activity.account.AddAccountActivity;
import com.alvovik.account.activity.account.CalendarActivity;
import com.alvovik.account.activity.account.MonthDetailActivity;
import com.alvovik.account.activity.account.PieChartActivity;
import com.alvovik.account.activity.account.WalletAccountActivity;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.external.niubieguide.GuideConstant;
import com.alvovik.account.external.niubieguide.NewbieGuide;
import com.alvovik.account.external.niubieguide.core.Controller;
import com.alvovik.account.external.niubieguide.listener.OnGuideChangedListener;
import com.alvovik.account.external.niubieguide.listener.OnPageChangedListener;
import com.alvovik.account.external.niubieguide.model.GuidePage;
import com.alvovik.account.external.niubieguide.model.HighLight;
import com.alvovik.account.external.niubieguide.model.RelativeGuide;
import com.alvovik.account.external.pullanload.NorMalRefreshFootView;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.moudle.home.adapter.homeline.HomeRecyclerAdapter;
import com.alvovik.account.moudle.home.present.HomePresenter;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.node.BaseLaunchNode;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.presenter.contract.HomeContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.LockUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.view.PromoImageView;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.view.wheel.TimeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class AccountFragment extends BaseFragment implements View.OnClickListener, CommonListener.RecyclerViewClickListener, HomeContract.IHomeView, SpringView.OnFreshListener {

    /**
     * Set in onAttach, which Android calls before onCreateView, so the init chain can use it.
     */
    private Context context;
    private View rootView;

    private HomePresenter presenter;

    /**
     * Last month value given by setMonthMoney, kept for openMonthDetail. It stays 0 until the
     * presenter first reports.
     */
    private int monthMillis;

    /**
     * Cycle day from the presenter, forwarded with monthMillis to CalendarUtil and
     * MonthDetailActivity. It is 0 before the first setMonthMoney.
     */
    private int billCycleDay;

    private RecyclerView recyclerView;
    private FastScrollLinearLayoutManager layoutManager;
    private HomeRecyclerAdapter adapter;

    private SpringView refreshView;
    private PromoImageView promoImage;

    private BaseLaunchNode promoNode;
    private NorMalRefreshFootView footView;

    private LinearLayout topLayout;

    /**
     * Net pixels scrolled since the last reset, summed from each onScrolled dy.
     * updateTopLayoutAlpha sets it back to 0 when the list is at its top.
     */
    private int scrollOffset;
    /**
     * Equal to one 84dp row in pixels, set in initView. It is the offset at which the top bar
     * reaches full opacity.
     */
    private float topFadeDistance;

    private TextView dateText;
    private TextView costText;
    private TextView incomeText;
    private TextView costLabel;
    private TextView incomeLabel;

    /**
     * Replaced by setMonthMoney; "0.00" only until the first report.
     */
    private String costTotal = "0.00";

    private String incomeTotal = "0.00";

    private int level = 0;

    /**
     * Set true by event 1011 just before it falls through to the list reload.
     */
    private boolean needRefresh = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and runs the chain. The order matters: the presenter must
        // exist before updateViewData and initRMethod use it, and initView must fill topLayout
        // before updateSkin maps it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_accoult, container, false);

            initPresenter();
            initView();
            initRMethod();
            LockUtil.openRestLockHint(context);
            updateViewData();
            updateSkin();
            //开始同步
            SyncClient.getInstance().startSync();
            presenter.showPromosImg();
            getLocalUserInfo();
        }

        // Runs on both the freshly inflated view and the cached one before it is returned.
        super.removeView(rootView);

        return rootView;
    }

    /**
     * 获取本地用户信息
     */
    private void getLocalUserInfo() {
        // Loads the locally stored mall user through a Transit callback bound to the host
        // Activity.
        MallUserNode.getMallUserLocalInfo(getActivity(), new BNode.Transit<MallUserNode>(getActivity()) {
            @Override
            public void onSucccess(MallUserNode object, int rcode, String msg) {
                // 获取用户信息成功回调
            }

            @Override
            public void onBorn(MallUserNode object, int rcode, String msg) {
            }
        });
    }

    private void showBillGuide() {
        // Posted so the lookup runs after the list has laid out its children. Before layout,
        // getChildAt would find nothing to anchor to.
        recyclerView.post(new Runnable() {
            public View guideView;

            @Override
            public void run() {
                // The guide anchors to the home_group_data view inside the second attached child.
                // With fewer than two children, or no such view, guideView stays null and nothing
                // is shown.
                if (recyclerView.getChildCount() > 1) {
                    guideView = recyclerView.getChildAt(1).findViewById(R.id.home_group_data);
                }
                if (guideView == null) {
                    return;
                }

                // alwaysShow(true) shows the guide again even though the label GUIDE_03 was used
                // before.
                NewbieGuide.with(getActivity())
                        .setLabel(GuideConstant.GUIDE_03)
                        .alwaysShow(true)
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
                                .addHighLight(guideView, HighLight.Shape.ROUND_RECTANGLE, UIUtil.dip2px(getActivity(), 3.0),
                                        10, new RelativeGuide(R.layout.view_guide_bill_first, Gravity.TOP, DensityUtils.dp2px(getActivity(), 3)) {
                                            @Override
                                            protected void onLayoutInflated(View view) {
                                                super.onLayoutInflated(view);

                                                // Records TimeUtil.getTimesnight() under the
                                                // GUIDE_03 key as soon as the guide layout is
                                                // inflated, before the user taps anything.
                                                SPUtils.put(context, GuideConstant.GUIDE_03, Long.valueOf(TimeUtil.getTimesnight()));
                                                view.findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Tapping the guide's iv image opens TUpAcyivity and
                                                        // logs an analytics event.
                                                        startActivity(new Intent(getActivity(), TUpAcyivity.class));
                                                        MobclickAgent.onEvent(FApplication.appContext, "bill_addaccount_guide_click");
                                                    }
                                                });
                                            }

                                            @Override
                                            protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View targetView) {
                                                super.offsetMargin(marginInfo, viewGroup, targetView);
                                                // Replaces the base horizontal placement: 10dp from
                                                // the right and no left margin.
                                                marginInfo.rightMargin = DensityUtils.dp2px(getActivity(), 10);
                                                marginInfo.leftMargin = 0;
                                            }
                                        })
                                .setEverywhereCancelable(true)
                        ).show();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void initView() {
        refreshView = rootView.findViewById(R.id.refresh);
        // A NorMalRefreshFootView serves as the pull header. Footer loading is disabled, so paging
        // comes from the scroll listener's onLoadNextPage rather than onLoadmore.
        refreshView.setType(SpringView.Type.FOLLOW);
        refreshView.setEnableFooter(false);
        footView = new NorMalRefreshFootView(activity);
        refreshView.setHeader(footView);
        refreshView.setListener(this);

        RelativeLayout data = rootView.findViewById(R.id.data);
        data.setFocusable(true);
        data.setFocusableInTouchMode(true);
        data.requestFocus();
        promoImage = rootView.findViewById(R.id.promosImg);

        topLayout = rootView.findViewById(R.id.home_top_lay);
        rootView.findViewById(R.id.home_top_calendar).setOnClickListener(this);
        rootView.findViewById(R.id.home_top_cost_root).setOnClickListener(this);
        rootView.findViewById(R.id.home_top_income_root).setOnClickListener(this);
        rootView.findViewById(R.id.home_top_pie).setOnClickListener(this);
        rootView.findViewById(R.id.home_book).setOnClickListener(this);
        rootView.findViewById(R.id.home_wallet).setOnClickListener(this);

        dateText = rootView.findViewById(R.id.home_date);
        costText = rootView.findViewById(R.id.home_top_cost);
        incomeText = rootView.findViewById(R.id.home_top_income);
        // Only the two amount views get the application typeface; the labels keep the default.
        FApplication.setTypeface(costText, incomeText);

        costLabel = rootView.findViewById(R.id.home_top_cost_tv);
        incomeLabel = rootView.findViewById(R.id.home_top_income_tv);

        recyclerView = rootView.findViewById(R.id.home_recycler);
        layoutManager = new FastScrollLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HomeRecyclerAdapter(context, false);
        adapter.setRecyclerViewClickListener(this);

        // The same 84dp height serves as the fade distance and as the row height handed to
        // RecyclerOnNextListener.
        int childHeight = DensityUtils.dp2px(context, 84);
        // The top bar has faded in once the list has moved by one row.
        topFadeDistance = childHeight;

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerOnNextListener(context, childHeight, layoutManager) {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is signed, so scrolling down 50 and then up 20 leaves 30.
                scrollOffset += dy;

                // Any non-zero offset flings the promo image right; only an offset of exactly 0
                // brings it back left.
                if (scrollOffset != 0) {
                    promoImage.flingRight();
                } else {
                    promoImage.flingLeft();
                }

                updateTopLayoutAlpha(scrollOffset);

                // visibleOffsetItemPosition comes from RecyclerOnNextListener and counts header
                // views. Subtracting the header count gives a data index: adapter position 3 with
                // 1 header gives 2.
                presenter.setFirstVisible(visibleOffsetItemPosition - adapter.getHeadViewCount());
            }

            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                //加载下一页数据

                presenter.queryBookNodes(false);
            }
        });

    }

    /**
     * Bands with D = topFadeDistance: at the top, hide and reset; below D-200, leave the bar as it
     * is; up to D, fade; up to 15D, show fully opaque; beyond 15D, nothing changes. With D =
     * 252px, an offset of 152 gives alpha (152-52)/200 = 0.5, and 252 gives 1.0.
     */
    private void updateTopLayoutAlpha(int offset) {
        // Reaching the top also zeroes scrollOffset. Drift in the summed dy is dropped, and later
        // scrolling counts again from 0.
        if (offset == 0 || layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            scrollOffset = 0;
            topLayout.setVisibility(View.GONE);
        } else if (offset < topFadeDistance - 200) {
            return;
        } else if (offset <= topFadeDistance) {
            topLayout.setVisibility(View.VISIBLE);
            float alpha = ((float) offset - (topFadeDistance - 200)) / 200f;
            topLayout.setAlpha(alpha);
        } else if (offset <= topFadeDistance * 15) {
            topLayout.setVisibility(View.VISIBLE);
            topLayout.setAlpha(1);
        }
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        presenter.queryRoleAccount();
    }

    @Override
    public void updateSkin() {
        super.updateSkin();
        // topLayout must already be set by initView, or the skin entry is stored under a null key.
        mapSkin.put(topLayout, "color5");
        skinResourceUtil.changeSkin(mapSkin);
        presenter.updateSkinWallet();
    }

    @Override
    public void initPresenter() {
        presenter = new HomePresenter(getActivity(), this);
    }

    @Override
    public void initRMethod() {
        presenter.queryBookNodes(false);
        // Read once when the view is first built.
        level = MallUserNode.getLevel(getActivity());
    }


    @Override
    public void setMonthMoney(int type, int monthMillis, int billCycleDay, String incomeTotal, String costTotal) {
        this.incomeTotal = incomeTotal;
        this.costTotal = costTotal;
        this.monthMillis = monthMillis;
        this.billCycleDay = billCycleDay;
        incomeText.setText(ArithUtil.showMoney(incomeTotal));
        costText.setText(ArithUtil.showMoney(costTotal));

        // The int month value is widened to long for CalendarUtil.
        long currentTimeMillis = monthMillis;

        String billCycleDate = CalendarUtil.getYear(currentTimeMillis) + "-" + CalendarUtil.getMonth(currentTimeMillis) + activity.getResources().getString(R.string.month);

        // The suffix is left out only when presenter.type is 0 and presenter.day is 1. For
        // example, with type 0 and day 15 the text becomes "year-month", the month string, then
        // the getBillCycleDateString result in parentheses.
        if (presenter.type != 0 || presenter.day != 1) {
            billCycleDate = billCycleDate + " (" + CalendarUtil.getBillCycleDateString(context, monthMillis, billCycleDay) + ")";
        }

        dateText.setText(billCycleDate);

        // 0 shows the cost and income labels; any other value shows the week_cost and week_income
        // labels.
        if (type == 0) {
            costLabel.setText(R.string.type_cost);
            incomeLabel.setText(R.string.type_income);
        } else {
            costLabel.setText(R.string.week_cost);
            incomeLabel.setText(R.string.week_income);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_top_calendar:
                //日历
                MobclickAgent.onEvent(context, "home_click_calendar");
                startActivity(new Intent(context, CalendarActivity.class));
                break;
            case R.id.home_top_cost_root:
                MobclickAgent.onEvent(context, "home_click_expense");
                openMonthDetail(0);
                break;
            case R.id.home_top_income_root:
                MobclickAgent.onEvent(context, "home_click_income");
                openMonthDetail(1);
                break;
            case R.id.home_top_pie:
                MobclickAgent.onEvent(context, "home_click_pie");
                startActivity(new Intent(context, PieChartActivity.class));
                break;
            case R.id.home_book:
                MobclickAgent.onEvent(context, "home_select_account");
                // The book button opens no screen itself; it broadcasts event 1071 for another
                // subscriber to handle.
                RxBus.getDefault().send(new RxBusEvent(1071));
                break;
            case R.id.home_wallet:
                MobclickAgent.onEvent(context, "home_select_wallet");
                startActivity(new Intent(context, WalletAccountActivity.class));
                break;
            case R.id.home_empty:
                startActivity(new Intent(context, AddAccountActivity.class));
                break;
            default:
                break;
        }
    }

    private void openMonthDetail(int type) {
        // Uses the values from the last setMonthMoney, so both are 0 if the presenter has not
        // reported yet.
        MonthDetailActivity.startActivity(context, type, monthMillis, billCycleDay);
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getId()) {

            case 1001:
                // The event object must be an Integer, and a null would fail on unboxing. Flags 0
                // and 2 reload the list and role account; every flag runs pinkMarket and ends the
                // refresh animation.
                int flag = (int) rxBusEvent.getObject();
                if (flag == 0 || flag == 2) {
                    presenter.queryBookNodes(true);
                    presenter.queryRoleAccount();
                }
                presenter.pinkMarket();
                finishRefresh();
                break;
            case 1002:
                // Event 1002 only stops the refresh animation.
                finishRefresh();
                break;
            case 1009:
                //删除账本
                AccountBookNode deleteMoudle = (AccountBookNode) rxBusEvent.getObject();
                // The event object must be an AccountBookNode; only its id reaches the presenter.
                presenter.deleteNode(deleteMoudle.getId());
                break;
            case 1010:
                //账本更新
                AccountBookNode updatedNode = (AccountBookNode) rxBusEvent.getObject();
                presenter.updateNode(updatedNode);
                break;
            case 1011:
                // No break: 1011 marks needRefresh and then reloads the list like 1038 to 1040.
                needRefresh = true;
            case 1038:
            case 1039:
            case 1040:
                presenter.queryBookNodes(true);
                break;
            case 1013:
                AccountTypeNode typeNode = (AccountTypeNode) rxBusEvent.getObject();
                presenter.updateTypeNode(typeNode);
                break;
            case 1030:
                updateSkin();
                break;
            case 1065:
                // Scrolls to the top only when the adapter has items.
                if (adapter.getItemCount() != 0) {
                    recyclerView.smoothScrollToPosition(0);
                }
                break;
            case 1066:
                presenter.queryRoleAccount();
                break;
            case 1078:
                giftDismiss();
                break;
            case 1079:
                presenter.refreshBillCycle();
                break;
            default:
                break;
        }

    }

    @Override
    public void updateAdapter(List<HomeAccountNode> nodes) {
        adapter.setParams(nodes);
    }

    @Override
    public void updateAdapter(AccountTypeNode nowAccountNode) {
        adapter.setParams(nowAccountNode);
    }

    @Override
    public void updateEmpty() {
        adapter.updateEmpty();
    }

    /**
     * The adapter row callbacks below pass the position to the presenter unchanged, with no header
     * subtraction, unlike setFirstVisible in the scroll listener.
     */
    @Override
    public void typeIconClick(int position) {
        presenter.onTypeIconClick(position);
    }

    @Override
    public void onViewClicked(int position) {
        presenter.onItemClick(position);
    }

    @Override
    public void eventDayDeleteClick(int position) {
        presenter.eventDayDeleteClick(position);
    }

    @Override
    public void eventDayAddBill(int position) {
        presenter.eventDayAddBill(position);
    }

    @Override
    public void eventDayPhoneCharge(int position) {
        presenter.eventDayPhoneCharge(position);
    }

    @Override
    public void repayDateDeleteClick(int position) {
        presenter.repayDateDeleteClick(position);
    }

    @Override
    public void repayDateClick(int position) {
        presenter.repayDateClick(position);
    }

    @Override
    public void updatePromosImg(BaseLaunchNode launchNode) {
        // The node is stored and bound to the image view before its picture is loaded into it.
        promoNode = launchNode;
        promoImage.setVisibility(View.VISIBLE);
        promoImage.setPromosBean(promoNode);
        ImageLoadUtil.load(this, launchNode.getImage(), promoImage);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // The pull animation ends at once and sync restarts. Events 1001 and 1002 call
        // finishRefresh again when sync reports back.
        refreshView.onFinishFreshAndLoad();
        SyncClient.getInstance().startSync();
    }

    @Override
    public void onLoadmore() {


    }

    private void finishRefresh() {
        refreshView.onFinishFreshAndLoad();
    }

    @Override
    public void giftDismiss() {
    }

    @Override
    public void updateWalletAccount(String wallet, Drawable d) {
    }

}
