/*
 * Deprecated activity that shows an AccountFragment below a white title bar titled "全部明细" with a
 * back arrow. It allows swipe-back and reacts to two RxBus events: 1029 shows the log-out dialog,
 * and 1061 opens an image browser.
 */
package com.alvovik.account.moudle.home.ui;

import android.os.Bundle;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.fragment.ImageBrowseFragment;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.DialogUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.statusbar.BarConfig;

@Deprecated
public class AccountListActivity extends BaseActivity {

    private AccountFragment fragment;
    private TitleBarBuilder titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is built before the fragment is placed into R.id.content.
        initTitleBar();

        fragment = new AccountFragment();
        replaceFragment(R.id.content, fragment);
    }

    @Override
    protected boolean enableSliding() {
        return true;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL)
                .setCustomBg(R.color.white)
                .setTitle("全部明细")
                .setLeftImage(R.drawable.top_bar_back)
                .setTitleColor(R.color.color2);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list_account;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getId()) {
            case 1029:
                DialogUtil.showLoginOutDialog(this);
                break;
            case 1061:
                try {
                    // Unlike the list fragment, the image browser replaces android.R.id.content,
                    // the window's root content view. It is tagged "PhotoFragment" and added to
                    // the back stack, so Back returns to the list. The event object must be a
                    // Bundle.
                    getSupportFragmentManager().beginTransaction().replace(android.R.id.content, ImageBrowseFragment.newInstance((Bundle) rxBusEvent.getObject()), "PhotoFragment").addToBackStack(null).commit();
                } catch (IllegalStateException e) {

                }
                break;
        }
    }

}
