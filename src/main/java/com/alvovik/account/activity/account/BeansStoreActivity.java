/*
 * Shows the user's bean balance above a one-page store pager and sends taps on its buttons to
 * other screens. onCreate binds the views, starts the presenter's store-data request and wires the
 * click listeners. It then reads the starting page from the intent, builds the title bar, pager
 * and MagicIndicator navigator, fills in the balance from the cached user node, picks the
 * lucky-draw entry and moves the top bar below the status bar. The lucky-draw entry starts from
 * built-in values and is replaced by a 'lucky_egg' item from the launch configuration in shared
 * preferences when one exists. onStart posts a reflective resize of the TabLayout's tabs so that
 * it runs after layout.
 */
package com.alvovik.account.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.fragment.WallPageFragment;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.MineGridNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.presenter.contract.BeanStorePresent;
import com.alvovik.account.presenter.contract.BeansStoreContract;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 *梦豆商城
 */
public class BeansStoreActivity extends BaseActivity implements View.OnClickListener, BeansStoreContract.IStoreView {

    /**
     * The view fields below are assigned by ButterKnife.bind in onCreate through the generated
     * binding class, and they are null before that call.
     */
    @BindView(R.id.tablayout)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.beans_num)
    TextView beansNumText;

    @BindView(R.id.ivorderchart)
    ImageView orderBill;

    @BindView(R.id.ivaccess)
    ImageView ivAccess;

    @BindView(R.id.rlluck)
    RelativeLayout rlluck;

    @BindView(R.id.rlchangepf)
    RelativeLayout rlchangepf;

    @BindView(R.id.help)
    ImageView help;

    @BindView(R.id.top_bar)
    RelativeLayout top_bar;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    /**
     * This is the page shown first, read from the intent's "object" extra with a default of 0;
     * TabPagerAdapter holds only page 0.
     */
    private int tabIndex = 0;
    /**
     * Created on the first rlchangepf or rlluck tap and then reused by both.
     */
    private ActionUtil actionUtil;
    /**
     * Built on the first skin tap; only its action string is used afterwards.
     */
    private MineGridNode mineGridNode;
    private BeanStorePresent presenter;
    /**
     * Created up front so the rlluck tap never sees null; prepareLuckyActivity fills or replaces
     * it after the listeners are set, and taps read the field when they happen.
     */
    private LaunchNode.ActivitiesBean luckyActivity = new LaunchNode.ActivitiesBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come first, because every listener and init step below uses the bound
        // views.
        ButterKnife.bind(this);
        // The presenter gets this activity both as the context and as the IStoreView, and the
        // store-data request starts before the views are filled.
        presenter = new BeanStorePresent(this, this);
        presenter.getStoreData();
        orderBill.setOnClickListener(this);
        ivAccess.setOnClickListener(this);
        rlluck.setOnClickListener(this);
        rlchangepf.setOnClickListener(this);
        help.setOnClickListener(this);
        // initIntent has to run before initData, which passes tabIndex to the pager as the
        // starting page.
        initIntent();
        initTitleBar();
        initData();
        updateViewData();
        prepareLuckyActivity();
        adjustTopBarMargin();
    }

    /**
     * Starts the store with no extras, so initIntent falls back to page 0.
     */
    public static void intoActivity(Activity activity){
        Intent intent = new Intent(activity,BeansStoreActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bean_store;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        tabIndex = getIntent().getIntExtra("object",0);
    }

    @Override
    public void initTitleBar() {
        // RIGHT_TEXT mode puts the order text on the right; its tap reaches onClick as
        // R.id.title_right and opens the order list.
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT)
                .setCustomBg(R.color.medal_titlebac_trans)
                .setTitle(R.string.beans_store).setLeftImage(R.drawable.top_bar_back_white)
                .setTitleColor(R.color.white)
                .setRightTextColor(R.color.white)
                .setRightText(R.string.order)
                .setRightTextClick(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the five bound views and the title bar's right text, and they are
        // told apart by view id.
        switch (v.getId()) {
            case R.id.help:
                TBSWebviewActivity.startActivity(this, getString(R.string.beans_help), "http://d.diary.example/beans/index.html");
                break;
            case R.id.ivaccess:
                AccessBeansActivity.intoActivity(this);
                break;
            case R.id.ivorderchart:
                WatterBillActivity.intoActivity(this);
                break;
            case R.id.rlchangepf:
                // The skin entry node is built once and kept; its action string goes to
                // ActionUtil.startAction unchanged.
                if (mineGridNode == null) {
                    mineGridNode = new MineGridNode.Builder().title(getString(R.string.mine_skin)).isLocal(true).
                            resIcon(R.drawable.mine_skin).action("pinkwalletsns://theme/buy?id=").build();
                }
                if (actionUtil == null) {
                    actionUtil = new ActionUtil(this);
                }
                actionUtil.startAction(mineGridNode.getAction());
                break;
            case R.id.rlluck:
                if (actionUtil == null) {
                    actionUtil = new ActionUtil(this);
                }
                // These values come from prepareLuckyActivity: the launch entry or its defaults.
                actionUtil.startActionType(luckyActivity.getType(), luckyActivity.getLink(), luckyActivity.getTitle(),luckyActivity.getId(),luckyActivity.getDown_url());
                break;
            case R.id.title_right:
                OrderListActivity.intoActivity(this);
                break;
        }
    }

    @Override
    public void initData() {
        // This list has one entry, matching the single fragment in TabPagerAdapter; the navigator
        // takes its count from here and not from the adapter, so both lists must change together.
        final List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.super_page));
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // The TabLayout and the MagicIndicator are both bound to the same ViewPager, so each of
        // them follows page changes.
        tabLayout.setupWithViewPager(viewPager);
        // This is set after the adapter is attached; before that the pager has no pages to move
        // to.
        viewPager.setCurrentItem(tabIndex);
        // The user info request is started with false; its result is not read in this method.
        new OAuthClient(this).getUserInfo(false);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is final and not null here, so this returns 1.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
                pagerTitleView.setNormalColor(getResources().getColor(R.color.color5_tv));
                pagerTitleView.setSelectedColor(getResources().getColor(R.color.cost_tv));
                pagerTitleView.setText(titles.get(index));
                pagerTitleView.setTextSize(15);
                // Tapping a title moves the pager, and ViewPagerHelper.bind below carries the page
                // change back to the indicator.
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line wraps the title text and is inset by 40 px; the vertical offset of 3 dp
                // is turned into pixels with dip2px.
                indicator.setXOffset(40);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(getResources().getColor(R.color.cost_tv));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    @Override
    public void updateViewData() {
        super.updateViewData();
        // Precondition: PeopleNodeManager holds a user node. A null or empty beans string is shown
        // as "0".
        UserNode.UserModel userModel = PeopleNodeManager.getInstance().getUserNode();
        String beans = TextUtils.isEmpty(userModel.getBeans())? "0":userModel.getBeans();
        beansNumText.setText(beans);
    }

    private void adjustTopBarMargin() {
        // Only the width and height carry over into the new params; any layout rules or other
        // margins are replaced, and the top margin is set to the status bar height so the bar
        // starts below it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(top_bar.getLayoutParams());
        lp.setMargins(0, ScreenUtils.getStatusHeight(this), 0, 0);
        top_bar.setLayoutParams(lp);
    }

    @Override
    public int getThemeTitlerColor() {
        return R.color.medal_titlebac;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    // Makes the tabs equal width with the given margins, through the TabLayout's internal tab strip.
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads the private "mTabStrip" field by reflection; if the TabLayout class has no such
        // field, the method logs the error and returns with nothing changed.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (tabStrip == null) return;
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The cast truncates fractions: for example, 20 dip at density 2.0 gives a left margin of
        // 40 px, and 0 dip gives 0.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 splits the strip evenly between the tabs; a single tab
            // takes the full width minus its margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted to the tab layout's queue so the tab views exist when the resize runs; the tabs
        // get a left margin of 20 dip and a right margin of 0.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 20, 0);
            }
        });
    }

    @Override
    public void updateUI(String msg) {

    }

    /**
     * Holds one WallPageFragment and one title, both created with the adapter; position indexes
     * both lists, so the two must stay the same length.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<Fragment>();
        private List<String> titles;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new WallPageFragment());
            titles = new ArrayList<String>();
            titles.add(getResources().getString(R.string.super_page));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TabLayout.setupWithViewPager takes its tab text from here.
            return titles.get(position);
        }

    }

    /**
     * Sets built-in defaults on the current luckyActivity object, then scans the list from
     * getMy_center in the stored launch JSON. The first entry with a non-empty type and id
     * "lucky_egg" replaces the object and ends the scan; entries with an empty type are skipped
     * even when their id matches. For example, with [lucky_egg with empty type, lucky_egg with
     * type web], the second is chosen. A missing preference, a null parse result or an empty list
     * leaves the defaults in place.
     */
    private void prepareLuckyActivity() {
        luckyActivity.setTitle("幸运扭蛋");
        luckyActivity.setLink("http://h5.app.example/lotto?fullScreen=1");
        luckyActivity.setImage("http://img.app.example/common/niudanji.png");
        luckyActivity.setType("web");
        // The preference file and the key are both named "launch".
        String launchJsonString = SPUtils.getString(this, "launch", "launch", "");
        if (TextUtils.isEmpty(launchJsonString)) {
        }else{
            LaunchNode launchNode = PinkJSON.parseObject(launchJsonString,LaunchNode.class);
            if (null != launchNode){
                List<LaunchNode.ActivitiesBean> activitiesBeans = launchNode.getMy_center();
                if (activitiesBeans == null || activitiesBeans.size() ==0){
                }else{
                    int size = activitiesBeans.size();
                    for (int i = 0; i < size; i++){
                        LaunchNode.ActivitiesBean activitiesBean = activitiesBeans.get(i);
                        if (TextUtils.isEmpty(activitiesBean.getType()))
                            continue;
                        if ("lucky_egg".equals(activitiesBean.getId())){
                            luckyActivity = activitiesBean;
                            return;
                        }
                    }
                }
            }
        }
    }

}
