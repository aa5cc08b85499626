/*
 * Hosts BeansFlowFragment in the flcontainer frame under a title bar coloured with medal_titlebac.
 * The status bar follows that colour through SAME_BGWITH_TITLEBAR. The fragment is added only on a
 * fresh start. RxBus event 1021 triggers updateViewData before the base class handles the event.
 */
package com.alvovik.account.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.fragment.BeansFlowFragment;
import com.alvovik.account.node.OrderListNode;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.ArrayList;
import java.util.List;

public class WatterBillActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.empty)
    RelativeLayout empty;
    @BindView(R.id.flcontainer)
    FrameLayout mContainer;
    private List<OrderListNode> orderList = new ArrayList<>();
    private BRAdapter<OrderListNode> orderAdapter;
    /**
     * Starts the screen with no extras.
     */
    public static void intoActivity(Activity activity) {
        activity.startActivity(new Intent(activity, WatterBillActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bill_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitleBar();
        // On recreation the fragment manager restores the tagged fragment itself, so it is added
        // only when there is no saved state, which avoids a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = BeansFlowFragment.newInstance();
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.add(R.id.flcontainer, fragment, "tag");
            // commitAllowingStateLoss lets the commit go through even if state was already saved.
            beginTransaction.commitAllowingStateLoss();

        } else {
            getSupportFragmentManager().findFragmentByTag("tag");
        }
    }

    @Override
    public int getThemeTitlerColor() {
        return R.color.medal_titlebac;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.SAME_BGWITH_TITLEBAR;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT).setCustomBg(R.color.medal_titlebac).setTitle(R.string.beans_list)//标题
                .setLeftImage(R.drawable.top_bar_back_white).setTitleColor(R.color.white);
    }

    @Override
    public void call(RxBusEvent event) {
        // Event 1021 is handled here before the base class sees it.
        switch (event.getId()) {
            case 1021:
                updateViewData();
                break;

        }
        super.call(event);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }
}
