/*
 * Runs a keyword search screen with two result pages, each a StoreQueryFragment, that share one
 * search box, one query type (0, 1 or 2) and a per-user search history. Typed, passed-in, re-run
 * or tapped keywords all end in queryStore, which asks both fragments to reload with the current
 * queryType and prepends new keywords to a history list stored through SPUtils as one comma-joined
 * string under a key suffixed with the user's uid. Sort controls and the RepeatedView callback
 * forward a sort index to whichever fragment the ViewPager is showing. The hot-label callbacks
 * started in loadData reach showHistory, which uses views bound in initView, so those views must
 * be bound by the time either callback runs.
 */
package com.alvovik.account.moudle.store.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.player.VideoPlayActivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.node.HotLabelNode;
import com.alvovik.account.moudle.store.node.StoreNode;
import com.alvovik.account.moudle.store.view.SearchEditText;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.SystemCopy;
import com.alvovik.account.view.RepeatedView;
import com.alvovik.account.view.ScaleTransitionPagerTitleView;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.google.android.flexbox.FlexboxLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 优惠卷搜索
 */
public class StoreQueryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three sort options send sort index 0, 1 and 2 to the visible fragment; zhContainLayout
     * holds them and backLayout is shown and hidden together with it.
     */
    private LinearLayout zhLayout1, zhLayout2, zhLayout3, zhContainLayout, typeLayout, backLayout;
    private RepeatedView repeatedView;
    /**
     * typeSelText and typeSelText2 are always set to the same label for queryType.
     */
    private TextView taobaoText, jdText, pddText, zhText, udText, duText, typeSelText,typeSelText2;
    private ImageView zhImage, udImage, duImage, topArrow,floatArrow;
    private RelativeLayout titleLeftLayout,hotLayout;
    private SearchEditText searchEditText;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * titles and fragments are parallel lists read by both the tab navigator and the pager
     * adapter, so their sizes and order must match.
     */
    private ArrayList<String> titles;
    private ArrayList<StoreQueryFragment> fragments;
    /**
     * typeZeroFragment is built with 0 and typeOneFragment with 1; every search resets and reloads
     * both.
     */
    private StoreQueryFragment typeOneFragment, typeZeroFragment;
    /**
     * Updated by tab clicks, page changes and loadMore; the sort routing reads
     * viewPager.getCurrentItem() directly instead.
     */
    private int currentPage = 0;
    private ImageView cancelImage, noticeImage, clearImage;
    private FlexboxLayout historyFlexbox,hotFlexbox;
    private RelativeLayout historyLayout;
    /**
     * Most recent keyword first, no duplicates, at most 12 entries, as kept by queryStore.
     */
    private List<String> history= new ArrayList<>();
    private String recordsText;
    /**
     * 0, 1 or 2, persisted under "query_type"; any restored value other than 0 or 1 is shown with
     * the third label.
     */
    private int queryType = 0;
    private int memberLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hot-label request starts before the views are bound; its callbacks only act once
        // they fire.
        loadData();
        initView();
        setStatusBar();
        Drawable drawable = getResources().getDrawable(R.drawable.bkcolor);
        this.getWindow().setBackgroundDrawable(drawable);
    }

    private void loadData(){
        memberLevel = MallUserNode.getLevel(this);
        // onBorn passes the node straight to initCFx without building hot-label chips, while
        // onSucccess builds chips for a non-null node first; both paths then load the stored
        // history.
        HotLabelNode.getHotLab(this, new BNode.Transit<HotLabelNode>(this) {
            @Override
            public void onBorn(HotLabelNode hotLabelNode, int status, String errmsg) {
                initCFx(hotLabelNode);
            }

            @Override
            public void onSucccess(HotLabelNode hotLabelNode, int status, String errmsg) {
                if ((null != hotLabelNode)) {
                    showHotLabels(hotLabelNode);
                }
                initCFx(hotLabelNode);
            }
        });
    }

    /**
     * Reads the stored record for the current uid and splits it on commas into history, so "a,b"
     * adds "a" and "b"; a missing or empty record adds nothing before showHistory decides which
     * panel to show.
     */
    public void initCFx(HotLabelNode hotLabelNode) {
        recordsText = SPUtils.getString(this, "key_store_records" + PeopleNodeManager.getInstance().getUid());
        recordsText.trim();
        if (!TextUtils.isEmpty(recordsText)) {
            history.addAll(Arrays.asList(recordsText.split(",")));
        }
        showHistory(hotLabelNode);
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store_query;
    }

    @Override
    public void initView() {
        super.initView();
        initZhViews();
        initSearchViews();
        // The keyboard is opened 500 ms later on the main thread instead of directly during
        // onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.openKeyboard(StoreQueryActivity.this, searchEditText);
            }
        }, 500);
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    private void initSearchViews() {
        typeLayout = findViewById(R.id.llseltype);
        floatArrow = findViewById(R.id.ivfloat);
        typeSelText = findViewById(R.id.tvsel);
        typeSelText2 = findViewById(R.id.tv_01);
        taobaoText = findViewById(R.id.taobaosel);
        jdText = findViewById(R.id.jdsel);
        pddText = findViewById(R.id.pddsel);
        topArrow = findViewById(R.id.ivtop);
        typeSelText.setOnClickListener(this);
        taobaoText.setOnClickListener(this);
        jdText.setOnClickListener(this);
        pddText.setOnClickListener(this);
        titleLeftLayout = findViewById(R.id.title_left);
        titleLeftLayout.setOnClickListener(this);
        cancelImage = findViewById(R.id.cancleimg);
        cancelImage.setOnClickListener(this);
        searchEditText = findViewById(R.id.editText);
        // Puts the cursor after any text already in the box.
        Editable editable = searchEditText.getText();
        Selection.setSelection(editable, editable.length());
        // On the search action an empty box is consumed without searching; otherwise both pages
        // are reset before queryStore. Whitespace-only text such as "  " passes the empty check,
        // both pages still reset, and queryStore then returns at once on the trimmed "". Other
        // actions return false so default handling continues.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                        return true;
                    }
                    typeOneFragment.restorePage();
                    typeZeroFragment.restorePage();
                    queryStore(searchEditText.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        // initPager must run before the keyword block below, because that block's delayed task
        // uses both fragments.
        initPager();

        // When the "key" extra is present, the box is filled and the same reset-and-search runs
        // after 600 ms; no search runs when it is absent.
        String keyword = getIntent().getStringExtra("key");
        if (null != keyword) {
            final String finalKeyWords = keyword;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchEditText.setXText(finalKeyWords);
                    typeOneFragment.restorePage();
                    typeZeroFragment.restorePage();
                    queryStore(finalKeyWords);
                }
            }, 600);
        }

        // The saved type is applied last, after the fragments exist, and only sets the labels
        // here; no search runs for it.
        queryType = SPUtils.getInt(this, "query_type", 0);
        if (queryType == 0) {
            typeSelText.setText("淘宝");
            typeSelText2.setText("淘宝");
        } else if (queryType == 1) {
            typeSelText.setText("京东");
            typeSelText2.setText("京东");
        } else {
            typeSelText.setText("拼多多");
            typeSelText2.setText("拼多多");
        }
    }

    /**
     * Binds the sort panel, wires its clicks to this activity's onClick, and connects the
     * RepeatedView callbacks.
     */
    private void initZhViews() {
        zhContainLayout = findViewById(R.id.ll_zh_contain);
        zhLayout1 = findViewById(R.id.zhll1);
        zhLayout2 = findViewById(R.id.zhll2);
        zhLayout3 = findViewById(R.id.zhll3);
        backLayout = findViewById(R.id.llbac);
        zhText = findViewById(R.id.tvzhtext);
        udText = findViewById(R.id.tvudtext);
        duText = findViewById(R.id.tvdutext);
        zhImage = findViewById(R.id.ivzhimg);
        udImage = findViewById(R.id.ivudimg);
        duImage = findViewById(R.id.ivduimg);
        zhLayout1.setOnClickListener(this);
        zhLayout2.setOnClickListener(this);
        zhLayout3.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        repeatedView = findViewById(R.id.reptview);
        repeatedView.setGoneView(1);
        repeatedView.single(true);
        repeatedView.setBacColor(getResources().getColor(R.color.transp));
        repeatedView.setClickCallBack(new RepeatedView.ItemClickCall() {
            @Override
            public void selectRepetType(int index) {
                if (0 == index) {
                    if (zhContainLayout.getVisibility() == View.VISIBLE) {
                        zhContainLayout.setVisibility(View.GONE);
                        backLayout.setVisibility(View.GONE);
                    } else {
                        zhContainLayout.setVisibility(View.VISIBLE);
                        backLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void selectRepetUD(int position, boolean isUp) {
                int currentPage = viewPager.getCurrentItem();
                if (1 == currentPage) {
                    typeOneFragment.notifyUi(position, isUp);
                } else if (currentPage == 0) {
                    typeZeroFragment.notifyUi(position, isUp);
                }
            }
        });
    }

    /**
     * Both views follow the first view's state: if view is GONE both become VISIBLE, even when
     * otherView already was, and otherwise both become GONE.
     */
    public void visable(View view, View otherView) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            otherView.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            otherView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies one visibility value to every view passed; an empty argument list changes nothing.
     */
    public void setvisable(int visibility, View... views) {
        for (int i = 0; i < views.length; ++i) {
            views[i].setVisibility(visibility);
        }
    }

    /**
     * Resolves the colour resource once and applies the same value to each TextView.
     */
    public void setTextColor(int color, TextView... tv) {
        int textColor = getResources().getColor(color);
        for (int i = 0; i < tv.length; ++i) {
            tv[i].setTextColor(textColor);
        }
    }

    /**
     * Blank keywords stop here before any reload. The fragments receive only queryType, not the
     * keyword. A new keyword is inserted at index 0; with 12 entries already present the list
     * grows to 13 and the last, oldest entry is dropped, leaving 12. A repeated keyword leaves
     * both the list and the stored record unchanged and is not moved to the front. The on-screen
     * history chips are not rebuilt here.
     */
    public void queryStore(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }

        typeZeroFragment.getData(queryType);
        typeOneFragment.getData(queryType);

        if (!useList(history, keyWord)) {
            history.add(0, keyWord);
            if (history.size() > 12) {
                history.remove(history.size() - 1);
            }
            SPUtils.put(this, "key_store_records" + PeopleNodeManager.getInstance().getUid(), listToString(history));
        }
        SystemCopy.copy(this, "", "");
    }

    /**
     * Joins entries with single commas and no trailing comma, so ["a","b","c"] gives "a,b,c" and
     * an empty list gives ""; a null list returns null.
     */
    public static String listToString(List<String> lists) {
        if (lists == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (String s : lists) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(s);
        }
        return result.toString();
    }

    /**
     * Exact equals match through List.contains, so "Shoe" and "shoe" count as different keywords.
     */
    public static boolean useList(List list, String value) {
        return list.contains(value);
    }

    /**
     * Builds two tabs over two pages, binds the tab strip to the pager, and wires the notice
     * image.
     */
    private void initPager() {
        titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.all_store));
        titles.add(getResources().getString(R.string.query_coupon));

        fragments = new ArrayList<>();
        // typeOneFragment is created first, but the list holds typeZeroFragment at index 0, so
        // page 0 is the type-0 fragment and page 1 the type-1 fragment, matching the routing in
        // onClick and selectRepetUD.
        typeOneFragment = StoreQueryFragment.newInstance(1, this);
        typeZeroFragment = StoreQueryFragment.newInstance(0, this);
        fragments.add(typeZeroFragment);
        fragments.add(typeOneFragment);
        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager
                .setOverScrollMode(View.OVER_SCROLL_NEVER);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The tab count comes from titles; a tab click records the position in currentPage and
        // moves the pager to it.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_commonnavigator));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color6));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPage = position;
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The underline is 16dp wide in exact mode and 1.5dp high, in the selected tab
                // colour.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtils.dp2px(context, 1.5f));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setColors(getResources().getColor(R.color.color6));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // FragmentPagerAdapter hands out the prebuilt instances from fragments, so both pages keep
        // the same fragment objects that the activity calls directly.
        StoreQueryPagerAdapter adapter = new StoreQueryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps currentPage in step with swipes as well as tab clicks.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Makes the indicator follow the pager's scroll and selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        noticeImage = findViewById(R.id.ivnotice);
        historyLayout = findViewById(R.id.rlcxf);
        // Opens VideoPlayActivity with a fixed video address and tag "-1", then logs the
        // "query_store_gonglue_click" analytics event.
        noticeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FApplication.appContext, VideoPlayActivity.class);
                intent.putExtra("url", "http://video.cdn.example/mall/video/20180704-2/v.mp4");
                intent.putExtra("tag", "-1");
                startActivity(intent);
                MobclickAgent.onEvent(FApplication.appContext, "query_store_gonglue_click");
            }
        });
    }

    /**
     * Serves the pages from the activity's fragments list and their titles from titles, by the
     * same index.
     */
    private class StoreQueryPagerAdapter extends FragmentPagerAdapter {
        public StoreQueryPagerAdapter(FragmentManager fm) {
            super(fm);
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
            return titles.get(position);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Three cases: with history, the history panel is shown, the notice hidden and one chip added
     * per non-empty entry; with no history but a non-empty hot-label list, the panel is shown
     * without history chips; otherwise the panel is hidden and the notice shown.
     */
    private void showHistory(HotLabelNode hotLabelNode){
        clearImage = findViewById(R.id.ivclear);
        historyLayout = findViewById(R.id.rlcxf);
        clearImage.setOnClickListener(this);
        historyFlexbox = findViewById(R.id.xcf);
        if ((null != history) && (history.size() > 0)) {
            historyLayout.setVisibility(View.VISIBLE);
            noticeImage.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            params.leftMargin = 16;
            params.rightMargin = 16;
            params.topMargin = 12;
            params.bottomMargin = 12;
            for (int i = 0; i < history.size(); i++) {
                if (!TextUtils.isEmpty(history.get(i))){
                    FlexboxLayout.LayoutParams params1 = new FlexboxLayout.LayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    // setMargins takes raw pixels, so chips get 16px left and right and 12px top
                    // and bottom whatever the screen density.
                    params1.setMargins(16, 12, 16, 12);
                    TextView textView = new TextView(StoreQueryActivity.this);
                    textView.setText(history.get(i));
                    textView.setTextSize(14);
                    textView.setTextColor(getResources().getColor(R.color.color2));
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    textView.setLayoutParams(params1);
                    historyFlexbox.addView(textView);
                    final int finalI = i;
                    // Tapping a chip fills the box, searches that keyword and hides the panel;
                    // unlike the search action it does not call restorePage first.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            searchEditText.setXText(history.get(finalI));
                            queryStore(history.get(finalI));
                            historyLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }

        } else if (null != hotLabelNode && hotLabelNode.result != null
                && (hotLabelNode.result.list != null && hotLabelNode.result.list.size() != 0)) {
            noticeImage.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
            noticeImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one chip per entry with a non-empty title and shows the hot panel; a null or empty
     * list hides it. Entries with empty titles are skipped but keep their list index.
     */
    private void showHotLabels(final HotLabelNode hotLabelNode){
        hotLayout = findViewById(R.id.rlcxfhot);
        hotFlexbox = findViewById(R.id.xcfhot);
        if (hotLabelNode.result != null && hotLabelNode.result.list != null && hotLabelNode.result.list.size() > 0) {
            hotLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < hotLabelNode.result.list.size(); i++) {
                if (!TextUtils.isEmpty(hotLabelNode.result.list.get(i).title)){
                    FlexboxLayout.LayoutParams params1 = new FlexboxLayout.LayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    params1.setMargins(16, 12, 16, 12);
                    TextView textView = new TextView(StoreQueryActivity.this);
                    textView.setText(hotLabelNode.result.list.get(i).title);
                    textView.setTextSize(14);
                    textView.setTextColor(getResources().getColor(R.color.color2));
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    textView.setLayoutParams(params1);
                    hotFlexbox.addView(textView);
                    final int finalI = i;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the detail screen with that entry's goods_id and shop_type,
                            // read from the node when tapped.
                            StoreDetailActivity.intoActivity(StoreQueryActivity.this,hotLabelNode.result.list.get(finalI).goods_id,hotLabelNode.result.list.get(finalI).shop_type);
                        }
                    });
                }
            }
        } else {
            hotLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Routes every click registered with this activity by view id; ids not listed do nothing.
        switch (view.getId()) {
            // Each sort option shows only its own icon, highlights only its own label, closes the
            // panel and backdrop, and sends its index (0, 1 or 2 here) with isUp false to the
            // fragment on screen.
            case R.id.zhll1:
                setvisable(View.VISIBLE, zhImage);
                setvisable(View.GONE, udImage, duImage, zhContainLayout, backLayout);
                setTextColor(R.color.cost_tv, zhText);
                setTextColor(R.color.color4, udText, duText);
                int currentPage = viewPager.getCurrentItem();
                if (1 == currentPage) {
                    typeOneFragment.notifyUi(0, false);
                } else if (currentPage == 0) {
                    typeZeroFragment.notifyUi(0, false);
                }
                break;
            case R.id.zhll2:
                setvisable(View.VISIBLE, udImage);
                setvisable(View.GONE, zhImage, duImage, zhContainLayout, backLayout);
                setTextColor(R.color.cost_tv, udText);
                setTextColor(R.color.color4, zhText, duText);
                int currentPage2 = viewPager.getCurrentItem();
                if (1 == currentPage2) {
                    typeOneFragment.notifyUi(1, false);
                } else if (currentPage2 == 0) {
                    typeZeroFragment.notifyUi(1, false);
                }
                break;
            case R.id.zhll3:
                setvisable(View.VISIBLE, duImage);
                setvisable(View.GONE, zhImage, udImage, zhContainLayout, backLayout);
                setTextColor(R.color.cost_tv, duText);
                setTextColor(R.color.color4, zhText, udText);
                int currentPage3 = viewPager.getCurrentItem();
                if (1 == currentPage3) {
                    typeOneFragment.notifyUi(2, false);
                } else if (currentPage3 == 0) {
                    typeZeroFragment.notifyUi(2, false);
                }
                break;
            // Tapping the backdrop closes the sort panel without changing the sort.
            case R.id.llbac:
                backLayout.setVisibility(View.GONE);
                zhContainLayout.setVisibility(View.GONE);
                break;
            case R.id.taobaosel:
                // When the type changes while the search box is empty, no search runs, but the
                // preference, the labels and the panel are still updated. With text present, both
                // pages reset and the trimmed text is searched again under the new type.
                if (queryType != 0) {
                    queryType = 0;
                    if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                        typeOneFragment.restorePage();
                        typeZeroFragment.restorePage();
                        queryStore(searchEditText.getText().toString().trim());
                    }
                }
                queryType = 0;
                SPUtils.put(this, "query_type", 0);
                typeSelText.setText("淘宝");
                typeSelText2.setText("淘宝");
                typeLayout.setVisibility(View.GONE);
                topArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_down));
                floatArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_down));
                break;

            // Same flow as the first type with type 1: queryType is set before queryStore, because
            // queryStore passes queryType to both fragments, so the re-run search uses the new
            // type.
            case R.id.jdsel:
                if (1 != queryType) {
                    queryType = 1;
                    if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                        typeOneFragment.restorePage();
                        typeZeroFragment.restorePage();
                        queryStore(searchEditText.getText().toString().trim());
                    }
                }
                queryType = 1;
                SPUtils.put(this, "query_type", 1);
                typeSelText.setText("京东");
                typeSelText2.setText("京东");
                typeLayout.setVisibility(View.GONE);
                topArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_down));
                floatArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_down));
                break;
            // Same flow with type 2; choosing the already active type skips the search but still
            // saves the type, sets the labels and closes the picker.
            case R.id.pddsel:
                if (2 != queryType) {
                    queryType = 2;
                    if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                        typeOneFragment.restorePage();
                        typeZeroFragment.restorePage();
                        queryStore(searchEditText.getText().toString().trim());
                    }
                }
                queryType = 2;
                SPUtils.put(this, "query_type", 2);
                typeSelText.setText("拼多多");
                typeSelText2.setText("拼多多");
                typeLayout.setVisibility(View.GONE);
                topArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_down));
                floatArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_down));
                break;
            // Toggles the type picker; both arrows point up while it is open and down once it is
            // closed.
            case R.id.tvsel:
                if (typeLayout.getVisibility() != View.VISIBLE) {
                    typeLayout.setVisibility(View.VISIBLE);
                    topArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_up));
                    floatArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_up));
                } else {
                    typeLayout.setVisibility(View.GONE);
                    topArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_down));
                    floatArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_down));
                }
                break;
            case R.id.title_left:
                finish();
                break;
            // Re-runs the current search with both pages reset; an empty box returns without doing
            // anything.
            case R.id.cancleimg:
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    return;
                }
                typeOneFragment.restorePage();
                typeZeroFragment.restorePage();
                queryStore(searchEditText.getText().toString().trim());
                break;
            // Blanks the stored record for this uid, empties the in-memory list and its chips, and
            // swaps the history panel for the notice image.
            case R.id.ivclear:
                SPUtils.put(this, "key_store_records" + PeopleNodeManager.getInstance().getUid(), "");
                history.clear();
                historyFlexbox.removeAllViews();
                historyLayout.setVisibility(View.GONE);
                noticeImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Records the page position, hides the history panel and notice either way, and shows the sort
     * bar only when the node has a non-empty list.
     */
    public void loadMore(int position, StoreNode node) {
        currentPage = position;
        if ((null == node) || (null == node.getList()) || (node.getList().size() == 0)) {
            historyLayout.setVisibility(View.GONE);
            noticeImage.setVisibility(View.GONE);
        } else {
            noticeImage.setVisibility(View.GONE);
            repeatedView.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the box text trimmed, the same form queryStore receives from the search action.
     */
    public String getTextValue() {
        return searchEditText.getText().toString().trim();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
