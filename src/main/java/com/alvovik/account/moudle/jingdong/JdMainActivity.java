/*
 * Shows a JdFragment in the container layout and passes it the agent level read from the mall user
 * stored locally.
 */
package com.alvovik.account.moudle.jingdong;

import android.os.Bundle;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.widget.statusbar.BarConfig;

public class JdMainActivity extends BaseActivity {
    private MallUserNode userNode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        userNode = MallUserNode.getMallUserLocalInfo(FApplication.appContext);
        // The user is read from local storage each time initView runs, and result.agent_level is
        // dereferenced directly.
        replaceFragment(R.id.rlreplce, JdFragment.newInstance(userNode.result.agent_level));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contain;
    }


    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }


    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
