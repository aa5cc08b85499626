/*
 * Operations the screen calls on its presenter: load a page, then spread the cached result with
 * converStatus, build the tab indicator and pager from a list of specials, and size the status bar
 * spacer and toolbar and wire the app bar collapse behaviour.
 */
package com.alvovik.account.moudle.home.home.mvp;

import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvovik.account.moudle.home.home.node.KeMengJieNode;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public interface KemengJieViewControl {

    void getLabelO();

    void getMainData(int page);

    void initIndicator(List<KeMengJieNode.ResultBean.SpecialBean> specials, final ViewPager viewPager, MagicIndicator indicator, FragmentManager fragmentManager);

    void converStatus();

    void initMagent(View composeStatusBar, AppBarLayout appbar, RelativeLayout toolbarLayout, Toolbar toolbar);
}
