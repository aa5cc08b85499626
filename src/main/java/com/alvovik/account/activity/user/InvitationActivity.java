/*
 * Shows the user's invitation code, a list of invited users and a count, with buttons to copy or
 * share the code and a title-bar entry to InvitationCodeActivity. onCreate asks the
 * InvitationPresenter for data through updateViewData; the presenter gets this activity as its
 * view, and the contract methods below fill in the code, fill the user list or hide it. The code
 * is kept in invitationCode for the copy and share buttons, and RxBus event 1054 triggers a
 * reload.
 */
package com.alvovik.account.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.layoutmanager.AutoLinearLayoutManager;
import com.alvovik.account.R;
import com.alvovik.account.adapter.InvitationUserAdapter;
import com.alvovik.account.base.net.net.node.InvitationNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.userinfo.login.third.share.ShareUtil;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.InvitationPresenter;
import com.alvovik.account.presenter.contract.InvitationContract;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * 邀请有奖界面
 */
public class InvitationActivity extends BaseActivity implements View.OnClickListener, InvitationContract.IInvitationView {

    private TextView codeText;

    private TextView numText;

    private RelativeLayout userListLayout;

    private RecyclerView userRecyclerView;

    private RelativeLayout titleRightLayout;

    private InvitationUserAdapter userAdapter;

    private InvitationPresenter presenter;

    /**
     * Null until updateInvitationCode runs; the share button checks for this, while the copy
     * button passes the value to the presenter as it is.
     */
    private String invitationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initPresenter();
        initView();
        updateViewData();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new InvitationPresenter(this, this);
    }

    @Override
    public void initView() {
        super.initView();
        titleRightLayout = (RelativeLayout) findViewById(R.id.title_right);
        titleRightLayout.setOnClickListener(this);
        codeText = (TextView) findViewById(R.id.left_code);
        userListLayout = (RelativeLayout) findViewById(R.id.user_list);
        findViewById(R.id.copy_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        numText = (TextView) findViewById(R.id.invitation_get_num);
        userRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Nested scrolling is turned off for the list; the adapter starts with null data and
        // receives its items later through setNewData.
        userRecyclerView.setLayoutManager(new AutoLinearLayoutManager(this));
        userRecyclerView.setNestedScrollingEnabled(false);
        userAdapter = new InvitationUserAdapter(this, null);
        userRecyclerView.setAdapter(userAdapter);
        findViewById(R.id.title_left).setOnClickListener(this);
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        presenter.getInvitationData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.copy_btn:
                presenter.clipboardCode(invitationCode);
                break;
            case R.id.share_btn:
                // TextUtils.isEmpty covers both null and "", so sharing does nothing until a code
                // has arrived.
                if (TextUtils.isEmpty(invitationCode)) {
                    return;
                }
                ShareUtil.shareInvitation(this);
                break;
            // Opens the code-entry screen; this entry is visible only while updateInvitationCode
            // was last called with isInput false.
            case R.id.title_right:
                startActivity(new Intent(InvitationActivity.this, InvitationCodeActivity.class));
                break;
        }
    }

    /**
     * Makes the list visible and replaces the adapter data; the count gets an x prefix, so "3" is
     * shown as "x3".
     */
    @Override
    public void updateInvitationData(List<InvitationNode.ListBean> list, String invitationNum) {
        userListLayout.setVisibility(View.VISIBLE);
        userAdapter.setNewData(list);
        numText.setText("x" + invitationNum);
    }

    @Override
    public void updateEmptyData() {
        userListLayout.setVisibility(View.GONE);
    }

    /**
     * Stores the code for copy and share and shows it after the invitation_mine_code label;
     * isInput true hides the title-right entry, false shows it.
     */
    @Override
    public void updateInvitationCode(String invitationCode, boolean isInput) {
        this.invitationCode = invitationCode;
        codeText.setText(getString(R.string.invitation_mine_code) + invitationCode);
        if (isInput) {
            titleRightLayout.setVisibility(View.GONE);
        } else {
            titleRightLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getId()) {
            // InvitationCodeActivity sends this id after a code is accepted, so the list and count
            // are fetched again.
            case 1054:
                presenter.getInvitationData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share API, which needs them to complete share flows that
        // ShareUtil starts from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invitation;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
