/*
 * Shows a screen with a title bar and a one-page ViewPager whose only page is a
 * LoveArticleFragment, titled with the love_collect string. onCreate builds the presenter, then
 * the title bar, then the views, and only then runs initData, because initData needs the ViewPager
 * that initView looks up. The left title button closes the activity.
 */
package com.alvovik.account.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.fragment.LoveArticleFragment;
import com.alvovik.account.presenter.CollectPresenter;
import com.alvovik.account.presenter.contract.CollectContract;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity implements View.OnClickListener, CollectContract.ICollectView {

    private CollectPresenter presenter;

    private ViewPager viewPager;

    /**
     * Page selected when the adapter is attached; 0 is the only valid index, since the adapter
     * holds one fragment.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        initTitleBar();
        initView();
        initData();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new CollectPresenter(this, this);
    }

    @Override
    public void initView() {
        super.initView();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        findViewById(R.id.title_left).setOnClickListener(this);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this)
                .setTitle(R.string.love_title);
    }

    @Override
    public void initData() {
        super.initData();
        // The support fragment manager is passed because the adapter extends the support
        // FragmentPagerAdapter; the pager then asks it for getCount and getItem.
        viewPager.setAdapter(new CollectPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(pageIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collect;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    /**
     * Keeps fragments and titles in two lists filled once in the constructor; index i of titles
     * labels index i of fragments, so the two lists must grow together.
     */
    private class CollectPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        private List<String> titles;

        public CollectPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new LoveArticleFragment());
            titles = new ArrayList<>();
            titles.add(getResources().getString(R.string.love_collect));
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same stored instance for a position each time instead of creating one; a
            // position outside 0 to size-1 throws IndexOutOfBoundsException.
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
}
