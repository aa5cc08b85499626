/*
 * Form for creating or editing a WantPurchaseNode, with a name, an optional amount, a link and an
 * account type shown as an icon. onCreate calls its init steps in a fixed order: initIntent needs
 * the views from initView, and initRMethod needs both the presenter and editedNode. Input goes
 * into a copy of the node from the intent, and saving hands both the original and the copy to
 * AddWantPurchasePresenter. The presenter can also supply the account type through updateTypeNode.
 * Every exit goes through the overridden finish, which applies the closing animation.
 */
package com.alvovik.account.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.utils.ImageSelector;
import com.alvovik.account.external.multiimageselector.utils.MultiSelectorUtils;
import com.alvovik.account.node.Attachments;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.RecordNode;
import com.alvovik.account.node.db.WantPurchaseNode;
import com.alvovik.account.presenter.AddWantPurchasePresenter;
import com.alvovik.account.presenter.contract.AddWantPurchaseContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

public class AddWantPurchaseActivity extends BaseActivity implements View.OnClickListener, AddWantPurchaseContract.IAddWantPurchaseView {
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;
    private AddWantPurchasePresenter presenter;
    private RelativeLayout saveButton;
    private WantPurchaseNode originalNode;
    private WantPurchaseNode editedNode;

    private ImageView typeIconView;
    private EditText nameInput;
    private EditText moneyInput;
    private TextView okText;
    private ImageView handIcon;
    private EditText linkInput;
    private AccountTypeNode accountType;
    private String attachmentJson;
    private Attachments attachments;
    private boolean startType;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_want_purchase;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initIntent();
        initPresenter();
        initRMethod();
        updateViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.FULLSCREEN;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        // startType defaults to false and is only forwarded to the presenter on save.
        startType = intent.getBooleanExtra("start_type", false);
        originalNode = (WantPurchaseNode) intent.getSerializableExtra("object");

        // No object extra means a new entry: the button reads 好了 and the hand hint is shown. An
        // existing entry changes the text to 编辑 and hides the hint.
        if (originalNode == null) {
            originalNode = new WantPurchaseNode();
            okText.setText("好了");
            handIcon.setVisibility(View.VISIBLE);
        } else {
            okText.setText("编辑");
            handIcon.setVisibility(View.GONE);
        }

        // The form writes into this copy, so the presenter gets the original and the edited node
        // as separate objects.
        editedNode = originalNode.copy();
    }

    @Override
    public void initView() {
        linkInput = (EditText) findViewById(R.id.link);
        okText = (TextView) findViewById(R.id.tvok);
        handIcon = (ImageView) findViewById(R.id.ivhand);
        findViewById(R.id.close).setOnClickListener(this);
        saveButton = (RelativeLayout) findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        activityCloseEnterAnimation = android.R.anim.fade_in;
        activityCloseExitAnimation = R.anim.activity_push_bottom_out;

        nameInput = (EditText) findViewById(R.id.name);
        moneyInput = (EditText) findViewById(R.id.money);
        typeIconView = (ImageView) findViewById(R.id.typeIconImg);
        typeIconView.setOnClickListener(this);
        KeyBoardUtils.setInputFilter(moneyInput);
        // The watcher is attached before updateViewData fills the name, so the save button's state
        // also follows a prefilled title.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty name greys out and disables the save button, and any character
                // re-enables it. Only the raw length counts here. A name made only of spaces
                // enables the button, and fillNodeFromInput then trims it to empty and closes the
                // page.
                if (editable.toString().length() == 0) {
                    saveButton.setBackground(getResources().getDrawable(R.drawable.tuoyuan_gray_bg));
                    okText.setTextColor(getResources().getColor(R.color.color4));
                    saveButton.setEnabled(false);
                    saveButton.setClickable(false);
                } else {
                    saveButton.setEnabled(true);
                    saveButton.setClickable(true);
                    okText.setTextColor(getResources().getColor(R.color.white));
                    saveButton.setBackground(getResources().getDrawable(R.drawable.tuoyuan_cost_bg));
                }
            }
        });
    }

    @Override
    public void initRMethod() {
        // A node without a type asks the presenter for one, which arrives later through
        // updateTypeNode. Otherwise the node's own type is shown at once.
        if (editedNode.getTypeNode() == null) {
            presenter.queryType();
        } else {
            updateTypeNode(editedNode.getTypeNode());
        }
    }

    @Override
    public void initPresenter() {
        presenter = new AddWantPurchasePresenter(this, this);
    }

    @Override
    public void updateViewData() {
        nameInput.setText(editedNode.getTitle());
        nameInput.setSelection(nameInput.getText().length());
        linkInput.setText(editedNode.getLink());
        // A stored amount is formatted and shown only when it is non-empty.
        if (!TextUtils.isEmpty(editedNode.getMoney())) {
            moneyInput.setText(ArithUtil.showMoneyAdd(editedNode.getMoney()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.save:
                // The analytics event and the save call happen only when fillNodeFromInput accepts
                // the form.
                if (fillNodeFromInput()) {
                    MobclickAgent.onEvent(AddWantPurchaseActivity.this,"create_preOrder");
                    presenter.saveWantPurchaseNode(false, startType,originalNode, editedNode);
                }
                break;
            case R.id.typeIconImg:
                KeyBoardUtils.closeKeyboard(AddWantPurchaseActivity.this, moneyInput);
                // If no type has loaded yet, the dialog gets an empty identifier.
                presenter.showTypeDialog(accountType != null ? accountType.getIdentifier() : "");
                break;
        }
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        MultiSelectorUtils.selectImage(this, new ImageSelector.Builder()
                .editMode(1)
                .build());
    }

    @Override
    public void permissionFail(int requestCode) {
        super.permissionFail(requestCode);
    }

    @Override
    public void permissionDialog(int requestCode) {
        super.permissionDialog(requestCode);
        showTipsDialog();
    }

    @Override
    public void updateTypeNode(AccountTypeNode accountTypeNode) {
        accountType = accountTypeNode;
        // The icon resource depends on both the money type and the icon of the type node.
        typeIconView.setImageResource(ImgColorResArray.getResTypeIcon(accountTypeNode.getMoneyType(), accountTypeNode.getTypeIcon()));
    }


    /**
     * Copies the form into editedNode and reports whether saving should go ahead. An empty trimmed
     * name closes the page without saving and returns false. Otherwise it sets the name, amount,
     * type identifier, link, update time and attachments, and returns true.
     */
    private boolean fillNodeFromInput() {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            finish();
            return false;
        }
        editedNode.setTitle(name);
        String moneyS = moneyInput.getText().toString().trim();
        if (!TextUtils.isEmpty(moneyS)) {
            // Double.valueOf parses the typed amount, for example 12.5, and the string returned by
            // ArithUtil.div with divisor 1.0 and argument 2 is stored. A blank field stores an
            // empty string.
            String m = ArithUtil.div(Double.valueOf(moneyS), 1.0, 2);
            editedNode.setMoney(m);
        } else {
            editedNode.setMoney("");
        }
        // This relies on accountType, which updateTypeNode sets from either the node's own type or
        // the presenter's queryType result.
        editedNode.setIdentifier(accountType.getIdentifier());
        editedNode.setLink(linkInput.getText().toString());
        RecordNode recordNode = editedNode.getRecordNode();
        // The update time is stored in whole seconds; for example, 5,250 ms since the epoch is
        // stored as 5.
        recordNode.setUpdate_time(System.currentTimeMillis() / 1000);
        editedNode.setRecordNode(recordNode);
        editedNode.setAttachments(attachments);
        // Serialized attachments replace the stored string only when attachments is set. Otherwise
        // the node keeps its existing attachment string, or the one an earlier save serialized
        // into attachmentJson.
        if (attachments != null) {
            attachmentJson = PinkJSON.toJSON(attachments).toString();
        }
        editedNode.setAttachment(attachmentJson == null ? editedNode.getAttachment() : attachmentJson);
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the empty-name path in fillNodeFromInput, fades in the page
        // below and pushes this one out toward the bottom.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    @Override
    public void clearContinue() {

    }
}
