/*
 * Drives the bookkeeping home screen: a RecyclerView whose header holds the month summary layout
 * plus a desk-top view, a pull-to-refresh wrapper, a top bar that fades in on scroll, a promo
 * image and an optional equity countdown. The fragment is the view side of a presenter pair:
 * onCreateView builds the views once, hands the presenter to the desk-top view, and the presenter
 * then fills them back through the HomeContract callbacks such as setMonthMoney, updateAdapter and
 * updateEmpty. Bus events arriving in call() mostly become presenter queries or finish-record
 * screens. Clicks go through one onClick switch, where some targets demand a login first. A
 * Handler-driven Runnable owns the countdown state, and onDestroy cancels it.
 */
package com.alvovik.account.moudle.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.alvovik.account.activity.user.SetAccountActivity;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.db.storage.AccountBookStorage;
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
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.moudle.home.adapter.homeline.HomeRecyclerAdapter;
import com.alvovik.account.moudle.home.present.HomePresenter;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.moudle.userinfo.login.pink.LoginActivity;
import com.alvovik.account.moudle.vip.activ.node.EquityNode;
import com.alvovik.account.node.BaseLaunchNode;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.presenter.contract.HomeContract;
import com.alvovik.account.util.Apps;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.LockUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.util.Views;
import com.alvovik.account.view.CircularCoverView;
import com.alvovik.account.view.HomeDeskTopView;
import com.alvovik.account.view.HomeHeadView;
import com.alvovik.account.view.PromoImageView;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.view.wheel.TimeUtil;
import com.dranonex.framework.BMWXEnvironment;
import com.dranonex.framework.manager.ManagerFactory;
import com.dranonex.framework.manager.impl.ParseManager;
import com.dranonex.framework.manager.impl.dispatcher.DispatchEventManager;
import com.dranonex.framework.model.RouterModel;
import com.dranonex.framework.model.WeexEventBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class HomeFragment extends BaseFragment implements View.OnClickListener, CommonListener.RecyclerViewClickListener, HomeContract.IHomeView, SpringView.OnFreshListener {

    private View rootView;
    private HomePresenter presenter;
    private RecyclerView recyclerView;
    private FastScrollLinearLayoutManager layoutManager;
    private HomeRecyclerAdapter adapter;
    private SpringView springView;
    private PromoImageView promoImageView;
    private BaseLaunchNode promoNode;
    private HomeDeskTopView deskTopView;
    private HomeHeadView headView;
    private Context context;
    /**
     * Running sum of every dy reported by the scroll listener, so it tracks how far the list sits
     * below its top; updateTopBar resets it to 0 when the list is back at the top.
     */
    private int scrollOffset;
    /**
     * Scroll distance at which the top bar becomes fully opaque. It stays 0 until the desk-top
     * view has been laid out, because it is computed in a posted Runnable in initView.
     */
    private float maxScrollOffset;
    private LinearLayout topLayout;
    private CircularCoverView coverView;
    private View headerView;
    private TextView dateText;
    private TextView costText;
    private TextView incomeText;
    private TextView costLabelText;
    private TextView incomeLabelText;
    /**
     * Month totals as raw strings from the presenter, kept at "0.00" until setMonthMoney first
     * runs.
     */
    private String expenseMoney = "0.00";
    private String incomeMoney = "0.00";
    private int userLevel = 0;
    private boolean dataChanged = false;

    private LinearLayout countdownLayout;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    /**
     * Seconds left in the equity countdown, set in loadEquityCountdown from the server end time
     * and decremented once per tick.
     */
    private long countdownSeconds = 0;
    /**
     * Created on the thread that constructs the fragment; both the countdown start and onDestroy
     * use this same instance, so removeCallbacks finds the posted Runnable.
     */
    Handler handler = new Handler();
    /**
     * One countdown tick: decrement, redraw, then reschedule itself 1000 ms later while time
     * remains. Once the count reaches 0 it hides the countdown row instead of posting again.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds = countdownSeconds - 1;
            // The formatted time is split on the full-width colon, and parts 0, 1 and 2 go to the
            // hour, minute and second views. If fewer parts come back, the later views keep their
            // previous text.
            String[] timeParts = TimeUtils.formatLongToTimeStr(countdownSeconds).split("：");
            for (int i = 0; i < timeParts.length; i++) {
                if (i == 0) {
                    hourText.setText(timeParts[0] + "");
                }
                if (i == 1) {
                    minuteText.setText(timeParts[1] + "");
                }
                if (i == 2) {
                    secondText.setText(timeParts[2] + "");
                }
            }
            if (countdownSeconds > 0) {
                handler.postDelayed(this, 1000);
            } else {
                countdownLayout.setVisibility(View.GONE);
                handler.removeCallbacks(countdownRunnable);
            }
        }
    };

    private AccountBookStorage accountBookStorage;

    /**
     * Builds a router event for the platform's configured home page and posts it on the framework
     * dispatch bus. The event's JSON parameters are produced by ParseManager from a RouterModel
     * using the "PUSH" mode, and the target activity is attached as the event context.
     */
    private void openHomePage(final Activity context) {//注意传入的this需要一个上下文
        String url = BMWXEnvironment.mPlatformConfig.getPage().getHomePage(context);
        BMWXEnvironment.mPlatformConfig.getPage().getNavBarColor();
        RouterModel event = new RouterModel(url, "PUSH", null, null, false, null);

        DispatchEventManager bus = ManagerFactory.getManagerService(DispatchEventManager.class);

        WeexEventBean eventBean = new WeexEventBean();
        eventBean.setKey("com.dranonex.framework.event.router.EventOpen");
        eventBean.setJsParams(ManagerFactory.getManagerService(ParseManager.class).toJsonString(event));
        eventBean.setContext(context);
        bus.getBus().post(eventBean);


    }

    /**
     * Builds and wires the view hierarchy only on the first call and returns the cached rootView
     * afterwards, so views, presenter and listeners are not recreated when the fragment view is
     * requested again.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            // The presenter must exist before initView, because createDeskTopView hands it to the
            // desk-top view. updateViewData and updateSkin come after initView, because they touch
            // views that initView assigns.
            initPresenter();
            initView();
            initRMethod();
            LockUtil.openRestLockHint(context);
            updateViewData();
            updateSkin();
            SyncClient.getInstance().startSync();
            presenter.showPromosImg();

            MallUserNode.getMallUserLocalInfo(getActivity(), new BNode.Transit<MallUserNode>(getActivity()) {
                @Override
                public void onSucccess(MallUserNode data, int code, String msg) {
                }

                @Override
                public void onBorn(MallUserNode data, int code, String msg) {
                }
            });

            // Reads the cached launch configuration JSON. The equity countdown is requested only
            // when that config exists and its rights_count_down equals 1; in every other case,
            // including an empty string, the countdown row is hidden at once.
            String launchStr = SPUtils.getString(getActivity(), "launch", "launch", "");
            if (!TextUtils.isEmpty(launchStr)) {
                launchNode = PinkJSON.parseObject(launchStr, LaunchNode.class);
                int count = launchNode.getVersion().rights_count_down;
                if (count == 1) {
                    loadEquityCountdown();
                } else {
                    countdownLayout.setVisibility(View.GONE);
                }
            } else {
                countdownLayout.setVisibility(View.GONE);
            }
        }
        super.removeView(rootView);
        return rootView;
    }

    private LaunchNode launchNode;

    /**
     * Asks for equity status and shows the countdown only when the result status is 1 and end_time
     * is non-zero. For example, an end_time 3725 seconds after the current epoch second gives
     * countdownSeconds = 3725, and the first tick one second later shows the value for 3724. A
     * failed call (onBorn) hides the row.
     */
    private void loadEquityCountdown() {
        EquityNode.getEquity(0, activity, new BNode.Transit<EquityNode>(FApplication.appContext) {
            @Override
            public void onSucccess(EquityNode data, int code, String msg) {
                if (1 == data.result.status) {
                    if (0 != data.result.end_time) {
                        countdownLayout.setVisibility(View.VISIBLE);
                        countdownSeconds = data.result.end_time - (System.currentTimeMillis() / 1000);
                        handler.postDelayed(countdownRunnable, 1000);
                        MobclickAgent.onEvent(getActivity(), UMAgentEvent.home_equity_counttime_show);
                    } else {
                        countdownLayout.setVisibility(View.GONE);
                    }
                } else {
                    countdownLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onBorn(EquityNode data, int code, String msg) {
                countdownLayout.setVisibility(View.GONE);
            }
        });
    }

    private void showGuide() {
        // Posted to the RecyclerView so it runs after layout, when the children exist to be
        // measured for the highlight. It returns without showing anything when there are fewer
        // than two children or the target view is missing.
        recyclerView.post(new Runnable() {
            View groupView;

            @Override
            public void run() {

                //第二个才是我们要定位的view
                if (recyclerView.getChildCount() > 1) {
                    groupView = recyclerView.getChildAt(1).findViewById(R.id.home_group_data);
                }
                if (groupView == null) {
                    return;
                }

                // alwaysShow(true) displays the guide each time this runs, regardless of the
                // label; on inflation the guide's layout stores TimeUtil.getTimesnight() under the
                // GUIDE_03 key.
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
                                .addHighLight(groupView, HighLight.Shape.ROUND_RECTANGLE, UIUtil.dip2px(getActivity(), 3), 10,
                                        new RelativeGuide(R.layout.view_guide_bill_first, Gravity.TOP, DensityUtils.dp2px(getActivity(), 3)) {
                                            @Override
                                            protected void onLayoutInflated(View view) {
                                                super.onLayoutInflated(view);
                                                SPUtils.put(context, GuideConstant.GUIDE_03, TimeUtil.getTimesnight());
                                                view.findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        startActivity(new Intent(getActivity(), TUpAcyivity.class));
                                                        MobclickAgent.onEvent(FApplication.appContext, "bill_addaccount_guide_click");
                                                    }
                                                });
                                            }

                                            @Override
                                            protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View anchor) {
                                                super.offsetMargin(marginInfo, parent, anchor);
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
        recyclerView = (RecyclerView) rootView.findViewById(R.id.home_recycler);
        layoutManager = new FastScrollLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeRecyclerAdapter(context, true);
        adapter.setRecyclerViewClickListener(this);
        // 84 dp offset shared by the load-next-page listener and the maxScrollOffset calculation
        // below.
        final int listOffset = DensityUtils.dp2px(context, 84);
        final View deskTop = createDeskTopView();
        // Height is read in a post so the desk-top view has been measured. With a 700 px desk-top
        // on a density where 50 dp is 100 px and 84 dp is 168 px, maxScrollOffset = 700 - 100 -
        // 168 = 432.
        deskTop.post(new Runnable() {
            @Override
            public void run() {
                maxScrollOffset = deskTop.getHeight() - DensityUtils.dp2px(context, 50) - listOffset;
            }
        });
        headerView = createHeaderView();
        // The desk goes last, so the header's own lookups below still find the header's views.
        ((ViewGroup) headerView).addView(deskTop);
        adapter.addHeadView(headerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerOnNextListener(context, listOffset, layoutManager) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollOffset accumulates dy, so any non-zero total slides the promo image right
                // (out of the way) and only a return to exactly 0 slides it back left.
                scrollOffset += dy;
                if (scrollOffset != 0) {
                    promoImageView.flingRight();
                } else {
                    promoImageView.flingLeft();
                }
                updateTopBar(scrollOffset);
                // Subtracts the header count to turn an adapter position into a data index; with
                // one header view, adapter position 3 becomes index 2.
                presenter.setFirstVisible(visibleOffsetItemPosition - adapter.getHeadViewCount());
            }

            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Paging calls queryBookNodes with false, the same flag the first load in
                // initRMethod uses, while the bus-driven reloads in call() pass true.
                presenter.queryBookNodes(false);
            }
        });

        // The footer is disabled, so only pull-down refresh is possible, and it ends in onRefresh
        // or in the finishRefresh calls from call().
        springView = (SpringView) rootView.findViewById(R.id.refresh);
        springView.setType(SpringView.Type.FOLLOW);
        // 上拉功能
        springView.setEnableFooter(false);
        // 自定义头部
        headView = new HomeHeadView(activity);
        springView.setHeader(headView);
        // 设置监听器
        springView.setListener(this);

        //设置 控件获取焦点
        RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.data);
        // Taking focus on the data container at startup keeps focus from landing on another view
        // in the layout.
        rl.setFocusable(true);
        rl.setFocusableInTouchMode(true);
        rl.requestFocus();

        promoImageView = (PromoImageView) rootView.findViewById(R.id.promosImg);
        topLayout = (LinearLayout) rootView.findViewById(R.id.home_top_lay);
        coverView = (CircularCoverView) rootView.findViewById(R.id.home_rect);

        // Countdown views must be found here, before onCreateView reads the launch config, because
        // both branches there touch countdownLayout.
        countdownLayout = (LinearLayout) rootView.findViewById(R.id.llcount);
        hourText = (TextView) rootView.findViewById(R.id.tvtime1);
        minuteText = (TextView) rootView.findViewById(R.id.tvtime2);
        secondText = (TextView) rootView.findViewById(R.id.tvtime3);


        rootView.findViewById(R.id.home_top_calendar).setOnClickListener(this);
        rootView.findViewById(R.id.home_top_cost_root).setOnClickListener(this);
        rootView.findViewById(R.id.home_top_income_root).setOnClickListener(this);
        rootView.findViewById(R.id.home_top_pie).setOnClickListener(this);
        rootView.findViewById(R.id.home_book).setOnClickListener(this);
        rootView.findViewById(R.id.home_wallet).setOnClickListener(this);
        dateText = (TextView) rootView.findViewById(R.id.home_date);
        costText = (TextView) rootView.findViewById(R.id.home_top_cost);
        incomeText = (TextView) rootView.findViewById(R.id.home_top_income);
        // The money text views get the application's typeface through FApplication.setTypeface.
        FApplication.setTypeface(costText, incomeText);
        costLabelText = (TextView) rootView.findViewById(R.id.home_top_cost_tv);
        incomeLabelText = (TextView) rootView.findViewById(R.id.home_top_income_tv);
        countdownLayout.setOnClickListener(this);

        //添加头部组件
        Apps.applyInsetsNoActionBar(Views.find(headerView, R.id.header));
        Views.find(headerView, R.id.recordBtn).setOnClickListener(this);
        Views.find(headerView, R.id.settings).setOnClickListener(this);
        Views.find(headerView, R.id.scene_pie).setOnClickListener(this);
        Views.find(headerView, R.id.scene_calendar).setOnClickListener(this);

        Views.find(headerView, R.id.guildcontent).setOnClickListener(this);
        Views.find(headerView,R.id.test).setOnClickListener(this);

    }

    /**
     * Keeps the desk-top view in a field, because setMonthMoney, updateSkin, giftDismiss and the
     * adapter callbacks all reach it later; the presenter must already be set when this runs.
     */
    private View createDeskTopView() {
        deskTopView = new HomeDeskTopView(context);
        deskTopView.setPresenter(presenter);
        return deskTopView;
    }

    /**
     * Inflates with the RecyclerView as parent for layout parameters but without attaching, since
     * the adapter adds it as a header view.
     */
    private View createHeaderView() {

        return getActivity().getLayoutInflater().inflate(R.layout.header_home, recyclerView, false);
    }

    @Override
    public void giftDismiss() {
        deskTopView.giftDismiss();
    }

    public HomeDeskTopView getHead() {
        return deskTopView;
    }

    /**
     * Inflated without a parent, and its home_empty button reuses the onClick switch to open
     * AddAccountActivity.
     */
    private View createEmptyView() {
        View emptyView = View.inflate(context, R.layout.home_empty, null);
        emptyView.findViewById(R.id.home_empty).setOnClickListener(this);
        return emptyView;
    }

    /**
     * The bar is hidden when the offset is 0 or the first adapter item is fully visible. Below
     * maxScrollOffset - 200 the bar state is left untouched. Between that and maxScrollOffset,
     * alpha rises linearly: with maxScrollOffset 432 and y 332, alpha = (332 - 432 + 200) / 200 =
     * 0.5. Up to 15 times maxScrollOffset it is fully opaque, and beyond that it keeps its last
     * state.
     */
    private void updateTopBar(int scrollOffset) {
        if (scrollOffset == 0 || layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            // Resets the field too, so the next scroll starts counting again from 0.
            this.scrollOffset = 0;
            topLayout.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
        } else {
            float y = scrollOffset;
            if (y < maxScrollOffset - 200) return;
            if (y <= maxScrollOffset) {
                topLayout.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                float alpha = (y - maxScrollOffset + 200) / 200f;
                topLayout.setAlpha(alpha);
                coverView.setAlpha(alpha);
            } else if (y <= maxScrollOffset * 15) {
                topLayout.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                topLayout.setAlpha(1f);
                coverView.setAlpha(1f);
            }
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
        mapSkin.put(topLayout, "color5");
        skinResourceUtil.changeSkin(mapSkin);
        deskTopView.updateSkin();
        headView.updateSkin();
        coverView.setCoverColor(skinResourceUtil.getNewColor5());
        presenter.updateSkinWallet();
    }

    @Override
    public void initPresenter() {
        presenter = new HomePresenter(getActivity(), this);
    }

    @Override
    public void initRMethod() {
        presenter.queryBookNodes(false);
        userLevel = MallUserNode.getLevel(getActivity());
    }

    /**
     * The last period passed to setMonthMoney, which openMonthDetail forwards so the detail screen
     * opens on the same period.
     */
    private int selectedTime;
    private int selectedDay;

    @Override
    public void setMonthMoney(int type, int year, int month, String incomemMoney, String costMoney) {
        this.incomeMoney = incomemMoney;
        this.expenseMoney = costMoney;
        this.selectedTime = year;
        this.selectedDay = month;
        deskTopView.setDate(year, month);
        deskTopView.getMoneyIncome().setText(ArithUtil.showMoney(incomemMoney));
        deskTopView.getMoneyCost().setText(ArithUtil.showMoney(costMoney));
        ((TextView) Views.find(headerView, R.id.costMonth)).setText("¥" + ArithUtil.showMoney(costMoney));
        ((TextView) Views.find(headerView, R.id.incomeMonth)).setText("¥" + ArithUtil.showMoney(incomemMoney));
        incomeText.setText(ArithUtil.showMoney(incomemMoney));
        costText.setText(ArithUtil.showMoney(costMoney));
        deskTopView.getMonthText().setText(CalendarUtil.getMonth(year) + "");
        String str = CalendarUtil.getYear(year) + "-" + CalendarUtil.getMonth(year) + activity.getResources().getString(R.string.month);
        if (presenter.type == 0 && presenter.day == 1) {
            dateText.setText(str);
        } else {
            dateText.setText(str + " (" + CalendarUtil.getBillCycleDateString(context, year, month) + ")");
        }
        if (type == 0) {
            costLabelText.setText(R.string.type_cost);
            incomeLabelText.setText(R.string.type_income);
        } else {
            costLabelText.setText(R.string.week_cost);
            incomeLabelText.setText(R.string.week_income);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Login state is read once per click. Only recordBtn, guildcontent, scene_pie and
        // scene_calendar send a logged-out user to LoginActivity; the other targets open their
        // screens directly.
        boolean isLogin = PeopleNodeManager.getInstance().isLogin();
        switch (v.getId()) {
            case R.id.home_top_calendar:
                MobclickAgent.onEvent(context, "home_click_calendar");
                startActivity(new Intent(context, CalendarActivity.class));
                break;
            // No break here: recordBtn falls through into guildcontent and shares its login check
            // and AddAccountActivity launch.
            case R.id.recordBtn:

            case R.id.guildcontent:
                if (!isLogin) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(context, AddAccountActivity.class));

                break;
            case R.id.scene_pie:
                MobclickAgent.onEvent(context, "home_click_pie");
                if (!isLogin) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                intent = new Intent(context, PieChartActivity.class);
                context.startActivity(intent);
                break;
            case R.id.scene_calendar:
                MobclickAgent.onEvent(context, "home_click_calendar");

                if (!isLogin) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                intent = new Intent(context, CalendarActivity.class);
                context.startActivity(intent);
                break;
            case R.id.home_top_income_root:
                MobclickAgent.onEvent(context, "home_click_income");
                openMonthDetail(1);
                break;
            case R.id.home_top_cost_root:
                MobclickAgent.onEvent(context, "home_click_expense");
                openMonthDetail(0);
                break;
            case R.id.home_book:
                MobclickAgent.onEvent(context, "home_select_account");
                // The book selector is not opened here; the fragment only sends a bus event with
                // id 1071 for another listener to handle.
                RxBus.getDefault().send(new RxBusEvent(1071));
                break;

            case R.id.settings:
                startActivity(new Intent(context, SetAccountActivity.class));
                break;

            case R.id.home_empty:
                startActivity(new Intent(context, AddAccountActivity.class));
                break;
            case R.id.home_top_pie:
                MobclickAgent.onEvent(context, "home_click_pie");
                startActivity(new Intent(context, PieChartActivity.class));
                break;
            case R.id.home_wallet:
                MobclickAgent.onEvent(context, "home_select_wallet");
                startActivity(new Intent(context, WalletAccountActivity.class));
                break;
            case R.id.test:
                // requireActivity throws if the fragment is not attached, where getActivity would
                // return null.
                openHomePage(requireActivity());
                break;
            case R.id.llcount:
                // Tapping the countdown sends bus event 1086 and hides the row for the rest of
                // this view's life; the pending tick keeps running until it reaches 0 or onDestroy
                // removes it.
                RxBus.getDefault().send(new RxBusEvent(1086));
                countdownLayout.setVisibility(View.GONE);

                MobclickAgent.onEvent(getActivity(), UMAgentEvent.home_equit_counttime_click);

                break;
        }
    }

    /**
     * A type of 1 is sent for the income row and 0 for the cost row, together with the period
     * stored by setMonthMoney.
     */
    private void openMonthDetail(int type) {
        MonthDetailActivity.startActivity(context, type, selectedTime, selectedDay);
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getId()) {
            case 1001:
                // The payload must be an Integer. Only values 0 and 2 reload the book list and
                // role account, but every 1001 event calls pinkMarket and ends the
                // pull-to-refresh.
                int from = (int) event.getObject();
                if (from == 0 || from == 2) {
                    presenter.queryBookNodes(true);
                    presenter.queryRoleAccount();
                }
                presenter.pinkMarket();
                finishRefresh();
                break;
            case 1002:
                finishRefresh();
                break;
            case 1006:
                presenter.queryBookNodes(true);
                break;
            case 1040:
                presenter.queryBookNodes(true);
                break;
            case 1009:
                AccountBookNode node = (AccountBookNode) event.getObject();
                presenter.deleteNode(node.getId());
                break;
            case 1030:
                updateSkin();
                break;
            case 1011:
                // Sets dataChanged before showing the finish screen. A money_type of 0 opens it
                // with "add" and 1 with "income"; any other type or a null node opens nothing.
                dataChanged = true;
                AccountBookNode accountBookNode = (AccountBookNode) event.getObject();
                if (accountBookNode != null) {
                    if (accountBookNode.getMoney_type() == 0) {
                        FinishRecordActivity.into(getActivity(), accountBookNode.getMoney(), "add");
                    } else if (1 == accountBookNode.getMoney_type()) {
                        FinishRecordActivity.into(getActivity(), accountBookNode.getMoney(), "income");
                    }
                }
                break;
            case 1010:
                AccountBookNode accountBookNode2 = (AccountBookNode) event.getObject();
                // The node goes to presenter.updateNode before the null check below, so the
                // presenter also receives a null payload.
                presenter.updateNode(accountBookNode2);
                if (accountBookNode2 != null) {
                    if (accountBookNode2.getMoney_type() == 0) {
                        FinishRecordActivity.into(getActivity(), accountBookNode2.getMoney(), "add");
                    } else if (1 == accountBookNode2.getMoney_type()) {
                        FinishRecordActivity.into(getActivity(), accountBookNode2.getMoney(), "income");
                    }
                }
                break;
            case 1013:
                // A payload that is not an AccountTypeNode is swallowed by the catch, and the type
                // list is left unchanged.
                try {
                    AccountTypeNode accountTypeNode = (AccountTypeNode) event.getObject();
                    presenter.updateTypeNode(accountTypeNode);
                } catch (ClassCastException e) {

                }
                break;
            case 1039:
                // Runs only when the second payload is present, yet reads the amount from the
                // first; any failure while casting or opening the screen is ignored.
                if (null != event.getObject2()) {
                    try {
                        AccountBookNode transferAccountNode = (AccountBookNode) event.getObject();
                        FinishRecordActivity.into(getActivity(), transferAccountNode.getMoney(), "trans");
                    } catch (Exception e) {

                    }
                }
                break;
            case 1038:
                // The finish screen gets the transfer string from the second payload; the list is
                // reloaded whether or not that payload is present.
                if (null != event.getObject2()) {
                    try {
                        String walletTransferStr = (String) event.getObject2();
                        FinishRecordActivity.into(getActivity(), walletTransferStr, "trans");
                    } catch (Exception e) {

                    }
                    presenter.queryBookNodes(true);
                }
                presenter.queryBookNodes(true);
                break;
            case 1066:
                presenter.queryRoleAccount();
                break;
            case 1062:
                deskTopView.refreshEventBillCycle();
                break;
            case 1079:
                deskTopView.refreshEventBillCycle();
                presenter.refreshBillCycle();
                break;
            case 1065:
                // Scrolls to the top only when the adapter has items, since there is no position 0
                // to scroll to otherwise.
                if (adapter.getItemCount() != 0) {

                    recyclerView.smoothScrollToPosition(0);
                }
                break;
            case 1078:
                giftDismiss();
                break;
            case 1089:
                presenter.queryBookNodes(true);
                break;
        }
    }


    /**
     * Toggles the header's guide entry, which is shown when the list is empty and hidden once data
     * arrives.
     */
    private void setGuideVisible(boolean on) {
        Views.find(headerView, R.id.guildcontent).setVisibility(on ? View.VISIBLE : View.GONE);

    }

    @Override
    public void updateAdapter(List<HomeAccountNode> list) {
        adapter.setParams(list);
        deskTopView.checkGuide(true);
        setGuideVisible(false);
    }

    @Override
    public void updateAdapter(AccountTypeNode node) {
        adapter.setParams(node);
        deskTopView.checkGuide(true);
        setGuideVisible(false);
    }

    @Override
    public void updateEmpty() {
        adapter.updateEmpty();
        deskTopView.checkGuide(false);
        //显示引导图
        setGuideVisible(true);
    }

    @Override
    public void typeIconClick(int pos) {
        presenter.onTypeIconClick(pos);
    }

    @Override
    public void onViewClicked(int pos) {
        presenter.onItemClick(pos);
    }

    @Override
    public void eventDayDeleteClick(int pos) {
        presenter.eventDayDeleteClick(pos);
    }

    @Override
    public void eventDayAddBill(int pos) {
        presenter.eventDayAddBill(pos);
    }

    @Override
    public void eventDayPhoneCharge(int pos) {
        presenter.eventDayPhoneCharge(pos);
    }

    @Override
    public void repayDateDeleteClick(int pos) {
        presenter.repayDateDeleteClick(pos);
    }

    @Override
    public void repayDateClick(int pos) {
        presenter.repayDateClick(pos);
    }

    @Override
    public void updatePromosImg(BaseLaunchNode node) {
        promoNode = node;
        promoImageView.setPromosBean(promoNode);
        ImageLoadUtil.load(this, promoNode.getImage(), promoImageView);
    }

    @Override
    public void updateWalletAccount(String ownerName, Drawable moneyShow) {
        deskTopView.getWalletMoneyTv().setText(ownerName);
        deskTopView.getWalletMoneyShowImg().setImageDrawable(moneyShow);
    }

    @Override
    public void onRefresh() {
        springView.onFinishFreshAndLoad();
        SyncClient.getInstance().startSync();

    }

    private void finishRefresh() {
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void onLoadmore() {
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }



}
