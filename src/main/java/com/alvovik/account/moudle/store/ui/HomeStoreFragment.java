/*
 * Builds the store home tab: a top bar with a search entry, a service button and a one-time notice
 * banner, above a tabbed pager with one StoreFragment per store type. onCreateView inflates the
 * layout once and then runs initView, initRMethod, initViewData and applyStatusBarMargin in that
 * order. Later calls reuse the cached view. The type list from StoreUtil feeds the tab titles, the
 * page titles and the page list, so tab i, title i and page i all come from the same entry. The
 * indicator and the pager are bound, so selecting either one moves the other.
 */
package com.alvovik.account.moudle.store.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.node.StoreTypeNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.moudle.mine.ui.ServiceActivity;
import com.alvovik.account.moudle.store.view.SearchEditText;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.StoreUtil;
import com.alvovik.account.view.ScaleTransitionPagerTitleView;
import com.umeng.analytics.MobclickAgent;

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

public class HomeStoreFragment extends BaseFragment {
    /**
     * Inflated once and kept when the view is recreated, so the tabs, pages and listeners are
     * built only on the first onCreateView.
     */
    private View rootView;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private List<StoreFragment> storeFragments;
    private StoreTypeNode storeTypeNode;
    private SearchEditText searchEditText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_store, container, false);
            // initView must run first because it assigns the views that initViewData and
            // applyStatusBarMargin use. initRMethod must precede initViewData because both
            // adapters read storeTypeNode and storeFragments.
            initView();
            initRMethod();
            initViewData();
            applyStatusBarMargin();
        } else {
            // On a later call the cached view may still be attached to its previous container. It
            // is detached so the framework can add it again without throwing the
            // child-already-has-a-parent exception.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private LinearLayout topBar;
    private RelativeLayout touchLayout;
    private RelativeLayout mistakeLayout;
    private TextView mistakeText;

    private void applyStatusBarMargin() {
        // Copies the bar's current size into new RelativeLayout params and sets the top margin to
        // the status bar height, so the bar sits below it. The left, right and bottom margins
        // become zero.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(topBar.getLayoutParams());
        linearParams.setMargins(0, ScreenUtils.getStatusHeight(activity), 0, 0);
        topBar.setLayoutParams(linearParams);
    }


    @Override
    public void initView() {
        super.initView();
        magicIndicator = rootView.findViewById(R.id.magicIndicator);
        viewPager = rootView.findViewById(R.id.viewpager);
        searchEditText = rootView.findViewById(R.id.main_input_edittext);
        topBar = rootView.findViewById(R.id.top_bar);
        touchLayout = rootView.findViewById(R.id.rltouch);
        mistakeLayout = rootView.findViewById(R.id.rlmistake);

        rootView.findViewById(R.id.ivkefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ServiceActivity.class));
                MobclickAgent.onEvent(FApplication.appContext, "home_store_kefu_click");

            }
        });
        mistakeText=rootView.findViewById(R.id.tvmis);
        // The banner shows only while no dismissal is stored under "mistake" plus the current user
        // id, so each user dismisses it separately. It also needs cached launch JSON with a
        // non-empty kemengjie_mistake list, and it shows the first entry's title; every other case
        // hides it.
        if (!SPUtils.getBoolean(getActivity(),"mistake"+PeopleNodeManager.getInstance().getUid())){
            String launch = SPUtils.getString(getActivity(), "launch", "launch", "");
            if (!TextUtils.isEmpty(launch)) {
                LaunchNode parseObject = PinkJSON.parseObject(launch, LaunchNode.class);
                if (parseObject!= null && parseObject.kemengjie_mistake!= null && parseObject.kemengjie_mistake.size() != 0) {
                    mistakeLayout.setVisibility(View.VISIBLE);
                    mistakeText.setText(parseObject.kemengjie_mistake.get(0).title);
                    mistakeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mistakeLayout.setVisibility(View.GONE);
                            // Persists the dismissal for this user, so later creations of this
                            // fragment take the hidden branch.
                            SPUtils.put(getActivity(),"mistake"+PeopleNodeManager.getInstance().getUid(),true);
                        }
                    });
                } else {
                    mistakeLayout.setVisibility(View.GONE);
                }
            } else {
                mistakeLayout.setVisibility(View.GONE);
            }
        }else {
            mistakeLayout.setVisibility(View.GONE);
        }

        touchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "store_query_click");
                Intent intent = new Intent(getActivity(), StoreQueryActivity.class);
                startActivity(intent);
                // Called right after startActivity so the slide animation applies to this launch.
                getActivity().overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
            }
        });
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        storeTypeNode = StoreUtil.getStoreType(getActivity());
        storeFragments = new ArrayList<>();
        // One StoreFragment per type, built from the type id in list order, so page index i
        // matches type index i.
        List<StoreTypeNode.TypesBean> types = storeTypeNode.getTypes();
        for (int i = 0; i < types.size(); i++) {
            storeFragments.add(StoreFragment.newInstance(types.get(i).getId()));
        }

    }

    @Override
    public void initViewData() {
        super.initViewData();
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return storeTypeNode == null ? 0 : storeTypeNode.getTypes().size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_commonnavigator));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color6));
                simplePagerTitleView.setTextSize(15);
                // Titles come from the same types list as the pages, so tab i names page i. i is
                // final so the click listener can capture it.
                simplePagerTitleView.setText(storeTypeNode.getTypes().get(i).getTitle());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(i);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 16dp line under the selected tab whatever the title
                // width, 1.5dp thick and offset 3dp from the bottom.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtils.dp2px(context, 1.5f));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setYOffset(DensityUtils.dp2px(context, 3f));
                indicator.setColors(getResources().getColor(R.color.color6));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        viewPager.setAdapter(new StorePagerAdapter(getChildFragmentManager()));
        // Links the two, so page scrolls move the indicator and tab clicks (through setCurrentItem
        // above) move the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Serves the prebuilt storeFragments list instead of creating pages, so each page object is
     * the one made in initRMethod. Count and titles follow the same index as the types list.
     */
    private class StorePagerAdapter extends FragmentPagerAdapter {

        public StorePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return storeFragments.get(i);
        }

        @Override
        public int getCount() {
            return storeFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return storeTypeNode.getTypes().get(position).getTitle();
        }
    }
}
