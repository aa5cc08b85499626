/*
 * Shows a three-tab income screen: a pager with an indicator bar picks the first, second or third
 * income source, and shared views show the figures for the picked source. onResume starts three
 * fetches through InComeNode. Each success callback stores its model in a per-tab field and
 * redraws the stats only if its tab is on screen, while onPageSelected redraws from the stored
 * field when the user switches tabs. The first-tab result also fills the wallet amounts, drives a
 * countdown that a Handler ticks once a second, and feeds the check that decides whether the
 * withdraw button opens PutForwardActivity or a countdown dialog. Info icons open notice dialogs,
 * and other rows open the settlement and wallet-record screens.
 */
package com.alvovik.account.moudle.vip.profit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;
import com.alvovik.account.adapter.ExamplePagerAdapter;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.utils.TimeUtils;
import com.alvovik.account.moudle.vip.activ.CommistionCountDialog;
import com.alvovik.account.moudle.vip.profit.node.InComeNode;
import com.alvovik.account.moudle.vip.redpkg.NoticeDialog;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.ScaleTransitionPagerTitleView;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;

import java.io.Serializable;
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

public class ProfitActivity extends BaseActivity {
    /**
     * Array order fixes tab indexes 0, 1 and 2, which onPageSelected, updateTabLabels, the fetch
     * callbacks and the SettlementActivity call all rely on.
     */
    private String[] tabNames = {"淘宝收益", "京东收益","拼多多收益"};
    private InComeNode jdModel;
    private InComeNode taobaoModel;
    private InComeNode pddModel;
    /**
     * Holds the model of the last page selected or the last fetch that succeeded; the withdraw
     * check reads it when no countdown is set.
     */
    public InComeNode mModel;
    /**
     * Index of the tab on screen, set in onPageSelected; the fetch callbacks compare against it to
     * decide whether to redraw.
     */
    private int currentPage = 0;//记录当前页面 默认第一页
    private ExamplePagerAdapter pagerAdapter;
    private CommonNavigator navigator;
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * Receives page selections so the indicator tracks the pager alongside ViewPagerHelper.
     */
    private FragmentContainerHelper fragmentHelper;

    @BindView(R.id.icl3)
    LinearLayout icl3;
    @BindView(R.id.llygmx)
    LinearLayout llygmx;
    @BindView(R.id.tbmonban)
    TextView tbmonban;
    @BindView(R.id.vheight)
    View vheight;
    /**
     * top bar
     */
    @BindView(R.id.title_left_text)
    TextView titleLeftText;
    @BindView(R.id.title_left_image)
    ImageView titleLeftImage;
    @BindView(R.id.title_left)
    RelativeLayout titleLeft;
    @BindView(R.id.top_bar)
    RelativeLayout top_bar;
    @BindView(R.id.title_right_text)
    TextView titleRightText;
    @BindView(R.id.title_right_image)
    ImageView titleRightImage;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_bar_line)
    View topBarLine;
    @BindView(R.id.closeImg)
    ImageView closeImg;
    @BindView(R.id.title_right)
    RelativeLayout titleRight;
    @BindView(R.id.tv_01)
    TextView tv01;
    @BindView(R.id.tv_02)
    TextView tv02;
    @BindView(R.id.tv_03)
    TextView tv03;
    @BindView(R.id.tv_04)
    TextView tv04;
    @BindView(R.id.tv_05)
    TextView tv05;
    @BindView(R.id.tv_06)
    TextView tv06;
    @BindView(R.id.tv_07)
    TextView tv07;
    @BindView(R.id.tv_08)
    TextView tv08;
    @BindView(R.id.tv_09)
    TextView tv09;
    @BindView(R.id.tvbalance)
    TextView tvbalance;
    @BindView(R.id.tvmoneypackage)
    TextView tvmoneypackage;
    @BindView(R.id.tvsett)
    TextView tvsett;
    @BindView(R.id.tvtoday)
    TextView tvtoday;
    @BindView(R.id.txjl)
    LinearLayout txjl;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private List<String> pageTitles;

    /**
     * Tab to open first, read from the "position" extra with a default of 0.
     */
    private int initialPosition = 0;
    private boolean openedFromDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_profit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initTitleBar and before every use of the annotated views below.
        ButterKnife.bind(this);
        initTitleBar();
        initialPosition = getIntent().getIntExtra("position", 0);
        openedFromDialog = getIntent().getBooleanExtra("dialog", false);
        // Fixed-size list view of tabNames that backs both the pager adapter and the navigator
        // titles.
        pageTitles = Arrays.asList(tabNames);
        pagerAdapter = new ExamplePagerAdapter(pageTitles);
        mViewPager.setAdapter(pagerAdapter);
        navigator = new CommonNavigator(this);
        // Adjust mode makes the titles share the bar width instead of scrolling.
        navigator.setAdjustMode(true);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard gives the navigator zero tabs instead of failing if pageTitles is
                // unset.
                return pageTitles == null ? 0 : pageTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // The normal and selected colors are the same, so selection shows only through the
                // scale transition and the line indicator.
                titleView.setNormalColor(getResources().getColor(R.color.cost_tv));
                titleView.setSelectedColor(getResources().getColor(R.color.cost_tv));
                titleView.setText(pageTitles.get(position));
                titleView.setTextSize(16);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title only moves the pager; the page listener then does the
                        // tab-switch work.
                        mViewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator wrapPagerIndicator = new LinePagerIndicator(context);
                // Exact mode draws a fixed 28 dp line under the title instead of matching the
                // title width.
                wrapPagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                wrapPagerIndicator.setLineHeight(DensityUtils.dp2px(context, 1.5F));
                wrapPagerIndicator.setLineWidth(UIUtil.dip2px(context, 28));
                wrapPagerIndicator.setYOffset(UIUtil.dip2px(context, 3));
                wrapPagerIndicator.setColors(getResources().getColor(R.color.cost_tv));
                return wrapPagerIndicator;
            }
        };
        navigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(navigator);
        // Forwards pager scroll and selection to the indicator so the line follows swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        fragmentHelper = new FragmentContainerHelper(magicIndicator);
        // The listener must be registered before the setCurrentItem call below so that a non-zero
        // starting tab runs this code.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (fragmentHelper != null) {
                    fragmentHelper.handlePageSelected(position);
                }
                currentPage = position;
                // Positions 0 and 1, and anything else, map to the three stored models. A model
                // that is still null leaves the figures unchanged, but updateStats still relabels
                // the rows.
                if (position == 0) {
                    mModel = taobaoModel;
                } else if (position == 1) {
                    mModel = jdModel;
                } else {
                    mModel = pddModel;
                }

                updateStats(mModel);
            }
        });
        // For example, position 2 from the intent selects the third tab and fires onPageSelected,
        // which sets currentPage to 2 before any fetch has started.
        mViewPager.setCurrentItem(initialPosition);
        // Sizes the spacer view to the status bar height so the content below starts under the
        // status bar. The cast requires the spacer's parent to be a LinearLayout.
        LinearLayout.LayoutParams muLayout = (LinearLayout.LayoutParams) vheight.getLayoutParams();
        muLayout.height = ScreenUtils.getStatusHeight(this);
        vheight.setLayoutParams(muLayout);
        // Binds the countdown views that the first-tab fetch callback uses; onResume, which starts
        // that fetch, runs after onCreate.
        initCountView();
    }

    /**
     * Fetches the first-tab income. On failure the message is toasted and the stored models are
     * kept. On success the model becomes taobaoModel, the balance and wallet texts are filled, and
     * balance.end_time decides whether the countdown starts or is hidden.
     */
    public void getTaoBaoprofit() {
        InComeNode.getInCome(ProfitActivity.this, new BNode.Transit(ProfitActivity.this) {
            @Override
            public void onBorn(Serializable o, int code, String message) {
                showError((InComeNode) o, code, message);
            }

            @Override
            public void onSucccess(Serializable o, int code, String message) {
                showIncome((InComeNode) o, code, message);
            }


            public void showError(InComeNode model, int code, String message) {

                ToastUtil.makeToast(ProfitActivity.this, message);
            }

            public void showIncome(InComeNode model, int code, String message) {
                taobaoModel = model;
                mModel = model;
                if (null != model && null != model.result) {
                    // Amounts go to ArithUtil.divFloat with "100" and scale 2; the total gets a
                    // currency suffix, the wallet amount does not.
                    tvbalance.setText(ArithUtil.divFloat("" + model.result.balance.total, "100", 2) + "元");
                    tvmoneypackage.setText("" + ArithUtil.divFloat("" + model.result.balance.active, "100", 2));
                    // An end_time of 0 means there is no countdown.
                    if (0 == taobaoModel.result.balance.end_time) {
                        countLayout.setVisibility(View.GONE);
                    } else {
                        // end_time is in seconds, so the clock is divided by 1000. For example, an
                        // end_time 7200 seconds after now gives remainSeconds 7200 and starts a
                        // ticking chain. An end_time already passed gives a non-positive value and
                        // hides the layout.
                        remainSeconds = taobaoModel.result.balance.end_time - System.currentTimeMillis() / 1000;
                        if (remainSeconds <= 0) {
                            countLayout.setVisibility(View.GONE);
                        } else {
                            // Cancels any pending tick first, because each onResume refetches.
                            // Without this, two chains would each decrement remainSeconds and the
                            // clock would run at double speed.
                            handler.removeCallbacks(countdownTask);
                            handler.postDelayed(countdownTask, 1000);
                        }
                    }
                }
                // Stats redraw only when the first tab is showing, so a late reply cannot
                // overwrite another tab's figures.
                if (currentPage == 0) {
                    updateStats(model);
                }

            }
        });
    }

    /*
     * 获取京东收益
     * */
    public void getJdProfit() {
        // Same flow as the first tab, for the second tab: failure toasts, and success stores
        // jdModel and redraws only when currentPage is 1.
        InComeNode.getJdIncome(ProfitActivity.this, new BNode.Transit(ProfitActivity.this) {
            @Override
            public void onBorn(Serializable o, int code, String message) {
                showError((InComeNode) o, code, message);
            }

            @Override
            public void onSucccess(Serializable o, int code, String message) {
                showIncome((InComeNode) o, code, message);
            }

            public void showError(InComeNode model, int code, String message) {
                ToastUtil.makeToast(ProfitActivity.this, message);
            }

            public void showIncome(InComeNode model, int code, String message) {
                mModel = model;
                jdModel = model;
                if (currentPage == 1) {
                    updateStats(model);
                }

            }
        });
    }

    /*
     * 获取拼多多收益
     * */
    private void loadPddProfit() {
        // Third-tab fetch: success stores pddModel and redraws only when currentPage is 2.
        InComeNode.getPddIncome(ProfitActivity.this, new BNode.Transit(ProfitActivity.this) {
            @Override
            public void onBorn(Serializable o, int code, String message) {
                showError((InComeNode) o, code, message);
            }

            @Override
            public void onSucccess(Serializable o, int code, String message) {
                showIncome((InComeNode) o, code, message);
            }

            public void showError(InComeNode model, int code, String message) {
                ToastUtil.makeToast(ProfitActivity.this, message);
            }

            public void showIncome(InComeNode model, int code, String message) {
                mModel = model;
                pddModel = model;
                if (currentPage == 2) {
                    updateStats(model);
                }

            }
        });
    }

    /**
     * Fills the shared stats rows from one model. Labels are set first so they match currentPage
     * even when the model or its result is null; in that case the numbers keep their previous
     * values. Money fields go through ArithUtil.divFloat with "100" and scale 2 behind the
     * currency sign, and order counts are shown as plain integers.
     */
    private void updateStats(InComeNode model) {
        updateTabLabels();
        if (null == model || null == model.result) return;

        tv01.setText(getResources().getString(R.string.renminbi) + ArithUtil.divFloat("" + model.result.balance.last_month, "100", 2));
        tv02.setText(getResources().getString(R.string.renminbi) + ArithUtil.divFloat("" + model.result.commission.month, "100", 2));
        tv03.setText(getResources().getString(R.string.renminbi) + ArithUtil.divFloat("" + model.result.commission.last_month, "100", 2));
        // tv04 and tv06 both show today_orders, and tv07 and tv09 both show last_today_order.
        tv04.setText("" + model.result.commission.today_orders);
        tv05.setText(getResources().getString(R.string.renminbi) + ArithUtil.divFloat("" + model.result.commission.today, "100", 2));
        tv06.setText("" + model.result.commission.today_orders);
        tv07.setText("" + model.result.commission.last_today_order);
        tv08.setText(getResources().getString(R.string.renminbi) + ArithUtil.divFloat("" + model.result.commission.last_today, "100", 2));
        tv09.setText("" + model.result.commission.last_today_order);
        tbmonban.setText("" + ArithUtil.divFloat("" + model.result.commission.month_balance, "100", 2));
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    /**
     * Row captions and the visibility of icl3 follow currentPage, not the model, so callers must
     * update currentPage first. icl3 shows only on the first tab, and any index above 1 gets the
     * third-tab captions.
     */
    private void updateTabLabels() {
        if (currentPage == 0) {
            icl3.setVisibility(View.VISIBLE);
            tvtoday.setText("今日淘宝订单");
            tvsett.setText(getResources().getString(R.string.taobaomxyongjin));
        } else if (currentPage == 1) {
            icl3.setVisibility(View.GONE);
            tvtoday.setText("今日京东订单");
            tvsett.setText(getResources().getString(R.string.jdmxyongjin));
        } else {
            icl3.setVisibility(View.GONE);
            tvtoday.setText("今日拼多多订单");
            tvsett.setText(getResources().getString(R.string.pddmxyongjin));
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Builds a transparent title bar with a white back icon; the right icon opens a fixed page
        // in TBSWebviewActivity.
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE)
                .setCustomBg(R.color.transp)
                .setTitle(R.string.myprofit)
                .setLeftImage(R.drawable.top_bar_back_white)
                .setRightImage(R.drawable.icon_vip_whitequest)
                .setTitleColor(R.color.white)
                .setRightImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TBSWebviewActivity.startActivity(ProfitActivity.this, "null", "http://profit-rules.example/rule/index.html");

                    }
                });
    }


    @Override
    protected void onResume() {
        // All three tabs refetch on every resume, so the figures refresh after returning from the
        // withdraw or detail screens. Replies can land in any order because each callback checks
        // its own tab.
        super.onResume();
        getTaoBaoprofit();
        getJdProfit();
        loadPddProfit();
    }

    /**
     * Shows the dialog before setting its text. Values 0 to 6 come from the seven info icons in
     * order, and any other value shows the dialog with no title or content set. Values 1 and 2
     * share a title but have different content.
     */
    public void createDialog(int vid) {
        NoticeDialog dialog = new NoticeDialog(this);
        dialog.show();
        switch (vid) {
            case 0:
                dialog.setTitleView(getResources().getString(R.string.jsincome));
                dialog.setContent(getResources().getString(R.string.jsincomenoti));
                break;
            case 1:
                dialog.setTitleView(getResources().getString(R.string.ygincome));
                dialog.setContent(getResources().getString(R.string.ygincomenoti));
                break;
            case 2:
                dialog.setTitleView(getResources().getString(R.string.ygincome));
                dialog.setContent(getResources().getString(R.string.ygincomelastnoti));
                break;
            case 3:
                dialog.setTitleView(getResources().getString(R.string.todayordernum));
                dialog.setContent(getResources().getString(R.string.todayordernumnoti));
                break;
            case 4:
                dialog.setTitleView(getResources().getString(R.string.todayygincome));
                dialog.setContent(getResources().getString(R.string.todayygyjnoti));
                break;
            case 5:
                dialog.setTitleView(getResources().getString(R.string.yestdayordernum));
                dialog.setContent(getResources().getString(R.string.yestdayoti));
                break;
            case 6:
                dialog.setTitleView(getResources().getString(R.string.yestdayorderin));
                dialog.setContent(getResources().getString(R.string.yestdayirdr));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lowers the displayed wallet amount locally until the next fetch. "money" is subtracted
        // from active/100, so it is in yuan. For example, active 5000 cents and money 20 show
        // 30.0. Nothing is shown while taobaoModel or its result is not loaded.
        if (requestCode==PutForwardActivity.PUTFROED && resultCode==PutForwardActivity.PUTFRESROED){
            if (null!=data && null!=taobaoModel && null!=taobaoModel.result) {
                int moneys=data.getIntExtra("money",0);
                tvmoneypackage.setText(""+ArithUtil.showMoneyAdd((taobaoModel.result.balance.active/100f-moneys)+""));
            }
        }
    }

    /**
     * Dispatches on view id; tvmoneypackage is bound here but its case does nothing.
     */
    @OnClick({R.id.noti_01, R.id.noti_02, R.id.noti_03, R.id.noti_04, R.id.noti_05, R.id.noti_06, R.id.noti_07,R.id.txjl,R.id.llygmx,R.id.tvtixian,R.id.tvmoneypackage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.noti_01:
                createDialog(0);
                break;
            case R.id.noti_02:
                createDialog(1);
                break;
            case R.id.noti_03:
                createDialog(2);
                break;
            case R.id.noti_04:
                createDialog(3);
                break;
            case R.id.noti_05:
                createDialog(4);
                break;
            case R.id.noti_06:
                createDialog(5);
                break;
            case R.id.noti_07:
                createDialog(6);
                break;
            case R.id.tvmoneypackage:
                break;
            case R.id.tvtixian:
                // Withdrawal gate driven by the Taobao countdown. With no countdown, withdraw if
                // mModel is loaded, otherwise only warn when offline. With an expired countdown,
                // withdraw. Otherwise show the countdown dialog. Nothing happens until taobaoModel
                // and its result are loaded.
                if (null==taobaoModel || null==taobaoModel.result){
                    break;
                }
                if (0==taobaoModel.result.balance.end_time){
                    if (null==mModel || null==mModel.result){
                        if (!NetUtils.isConnected(this)) {
                            ToastUtil.makeToast(this,"网络异常");
                        }
                    }else {
                        PutForwardActivity.intoInstance(ProfitActivity.this, taobaoModel.result.balance.active);
                    }
                }else{
                    // The comparison is strictly earlier than now, in seconds, so an end_time
                    // equal to the current second still shows the countdown dialog.
                    if (taobaoModel.result.balance.end_time<System.currentTimeMillis()/1000){
                        PutForwardActivity.intoInstance(ProfitActivity.this, taobaoModel.result.balance.active);
                    }else{
                        // The dialog gets taobaoModel itself, so it reads the same end_time used
                        // in this check.
                        CommistionCountDialog countDialog=new CommistionCountDialog(ProfitActivity.this,taobaoModel);
                        countDialog.show();
                        countDialog.setOnFinishListener(new CommistionCountDialog.DismissInterface() {
                            @Override
                            public void finishDialog(boolean closeScreen) {
                                // A closeScreen value of true closes this screen along with the
                                // dialog; false leaves it open.
                                if (closeScreen){
                                    finish();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.llygmx:
                // Passes currentPage, from 0 to 2, so the settlement screen receives the selected
                // tab index.
                SettlementActivity.intoInstance(ProfitActivity.this, currentPage);
                break;
            case R.id.txjl:
                WalletRecodeActivity.intoInstance(ProfitActivity.this);
                break;
        }
    }

    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private LinearLayout countLayout;
    /**
     * Seconds left on the first-tab countdown; set in the fetch callback and decremented by
     * countdownTask.
     */
    private long remainSeconds;

    /**
     * Looks these views up by id instead of through annotations, so it must run after the layout
     * is set.
     */
    private void initCountView() {
        hourView = (TextView) findViewById(R.id.tvtime1);
        minuteView = (TextView) findViewById(R.id.tvtime2);
        secondView = (TextView) findViewById(R.id.tvtime3);
        countLayout = (LinearLayout) findViewById(R.id.llcount);
    }

    //开始倒计时
    Handler handler = new Handler();
    /**
     * Each run takes one second off remainSeconds, formats it with TimeUtils.formatLongToTimeStr
     * and splits the result on the full-width colon. Parts 0, 1 and 2 fill the hour, minute and
     * second views, and any view with no matching part keeps its text. The task reposts itself one
     * second later while time remains and hides the countdown layout at zero. For example,
     * remainSeconds 2 shows 1 and reposts, then shows 0 and hides.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainSeconds--;
            String[] timeParts = TimeUtils.formatLongToTimeStr(remainSeconds).split("：");
            for (int i = 0; i < timeParts.length; i++) {
                if (i == 0) {
                    hourView.setText(timeParts[0] + "");
                }
                if (i == 1) {
                    minuteView.setText(timeParts[1] + "");
                }
                if (i == 2) {
                    secondView.setText(timeParts[2] + "");
                }
            }
            if (remainSeconds > 0) {
                handler.postDelayed(this, 1000);
            } else {
                countLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing pending ticks stops the chain from touching views after the window is gone.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public int getThemeTitlerColor() {
        return R.color.transp;
    }

    private boolean dialogShown = false;
    /**
     * Starts an external app through a VIEW intent on a fixed scheme URI.
     */
    private void openAlipay() {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            //拼装支付宝Uri连接
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007&" +
                    "clientVersion=3.7.0.0718&qrcode=https://qr.alipay.com/PAYMENT_QR_CODE");
            intent.setData(uri);
            //跳转支付宝
            startActivity(intent);
    }

}
