/*
 * Hosts the store screen. It loads the locally stored mall user and places a PddFragment built
 * from that user's agent_level into the rlreplce container of the fragment_contain layout, under
 * an IMAGE_TRANS status bar style.
 */
package com.alvovik.account.moudle.pdd;

import android.os.Bundle;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.widget.statusbar.BarConfig;

public class PddMainActivity extends BaseActivity {
    private MallUserNode userNode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        // userNode and its result are dereferenced with no null check, so locally stored user info
        // must exist before this activity opens.
        userNode = MallUserNode.getMallUserLocalInfo(FApplication.appContext);
        replaceFragment(R.id.rlreplce, PddFragment.newInstance(userNode.result.agent_level));
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contain;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
