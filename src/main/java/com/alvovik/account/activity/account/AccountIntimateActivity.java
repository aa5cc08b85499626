/*
 * Shows one account book's scene icon, name and intimate group ID, and lets the user request an ID
 * for sharing the book. The book arrives as a serializable "object" extra read in initIntent. That
 * must run before updateViewData, which reads it. The button asks the presenter for a group ID,
 * and the presenter reports back through updateIntimateGroupId. Bus event 1001 is passed to the
 * presenter as syncSuccess.
 */
package com.alvovik.account.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.presenter.AccountIntimatePresenter;
import com.alvovik.account.presenter.contract.AccountIntimateContract;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.widget.statusbar.BarConfig;

/**
 * 亲密账本添加分享账本
 */
public class AccountIntimateActivity extends BaseActivity implements View.OnClickListener, AccountIntimateContract.IAccountIntimateView {

    private AccountNode account;

    private AccountIntimatePresenter presenter;

    private ImageView accountIcon;
    private ImageView accountSceneIcon;
    private TextView accountNameView;
    private TextView accountIdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before updateViewData, because updateViewData writes into the views
        // that initView looks up.
        initIntent();
        initTitleBar();
        initPresenter();
        initView();
        updateViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_intimate;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // Callers must put an AccountNode under "object", because updateViewData dereferences this
        // field without a null check.
        account = (AccountNode) getIntent().getSerializableExtra("object");
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this).setTitle(R.string.intimate_title);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new AccountIntimatePresenter(this, this);
    }

    @Override
    public void initView() {
        super.initView();
        accountIcon = (ImageView) findViewById(R.id.account_icon);
        accountSceneIcon = (ImageView) findViewById(R.id.account_scene_icon);
        accountNameView = (TextView) findViewById(R.id.account_name);
        accountIdView = (TextView) findViewById(R.id.account_id);
        findViewById(R.id.intimate_btn).setOnClickListener(this);
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        // The scene icon resource is chosen from the account type through the ImgColorResArray
        // lookup.
        accountSceneIcon.setImageResource(ImgColorResArray.getAccountSceneIcon(account.getAccount_type()));
        accountNameView.setText(account.getAccount_name());
        // The initial ID comes from the account's record node. If it is empty, the label keeps its
        // layout text.
        updateIntimateGroupId(account.getRecordNode().getGroup_id());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.intimate_btn:
                presenter.getIntimateGroupId(account);
                break;
        }
    }

    @Override
    public void updateIntimateGroupId(String groupId) {
        // A null or empty ID leaves the current text in place, so a shown ID is never blanked.
        // Otherwise the text is the intimate_id string followed by the ID.
        if (!TextUtils.isEmpty(groupId)) {
            accountIdView.setText(getString(R.string.intimate_id) + groupId);
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // Here super.call runs before the event is handled, whereas AccountBookActivity calls it
        // afterwards.
        super.call(event);
        switch (event.getId()){
            case 1001:
                presenter.syncSuccess();
                break;
        }
    }
}
