/*
 * Lets the user create or edit an income or expense category by typing a name of at most eight
 * characters and picking one icon from a grid. The intent supplies the money type, the edit flag,
 * the icon list and, optionally, the category to edit. Changes go into a copy of that category,
 * while the original stays for comparison. On save the presenter receives the copy, or for an edit
 * the original, the copy and whether the name is unchanged; refreshAccountType then starts a sync
 * and closes the screen.
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.TypeIconAdapter;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.node.TypeIconNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.presenter.AddAccountTypePresenter;
import com.alvovik.account.presenter.contract.AddAccountTypeContract;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Description: 自定义收入和支出账单可编辑
 */

public class AddAccountTypeActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AddAccountTypeContract.IAddAcountTypeView {
	private TypeIconAdapter iconAdapter;
	private TextView noIconText;
	private TextView lengthText;
	private ImageView rightImage;
	private EditText nameEdit;
    private GridView iconGrid;
    private boolean noIcons;
    private int moneyType;
    private boolean isEdit;
    private String originalName;
    private AccountTypeNode originalType;
    private AddAccountTypePresenter presenter;
    private AccountTypeNode editedType;
    private List<TypeIconNode> iconNodes;

	@Override
	protected int getLayoutResId() {
		return R.layout.add_account_type_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initVariables must run first: initView gives the grid the adapter and icon list it
		// creates, and initTitleBar reads isEdit and moneyType.
		super.onCreate(savedInstanceState);
		initVariables();
		initView();
		initTitleBar();
		initPresenter();
		updateViewData();
	}

	@Override
	public void initVariables() {
		Intent intent = getIntent();
        // Money type 0, also the default, selects the expense titles; any other value selects the
        // income titles.
        moneyType = intent.getIntExtra(AccountTypeNode.MONEYTYPE, 0);
		iconAdapter = new TypeIconAdapter(this,moneyType);
        isEdit = intent.getBooleanExtra("start_type", false);
        iconNodes = (List<TypeIconNode>) intent.getSerializableExtra("object");
        originalType = (AccountTypeNode) intent.getSerializableExtra("object2");
		// Without a category to edit, a blank one gets the money type and, if icons exist, the
		// first icon's position, so saving without tapping an icon still stores an icon.
		if (originalType == null) {
			originalType = new AccountTypeNode();
			originalType.setMoneyType(moneyType);
			if (iconNodes != null && iconNodes.size() != 0){
				originalType.setTypeIcon(iconNodes.get(0).getPosition());
			}
		}
		// Edits go into this copy, so originalType and originalName keep the old values for the
		// rename check on save.
		editedType = (AccountTypeNode) originalType.copy();
		originalName = originalType.getTypeName();
	}

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
	public void initTitleBar() {
		super.initTitleBar();
		new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE)
				.setTitle(isEdit ? (moneyType == 0 ? R.string.edit_type_out: R.string.edit_type_in): (moneyType == 0 ? R.string.add_type_out: R.string.add_type_in))
				.setRightImageClick(this);
	}

	@Override
	public void initView() {
		super.initView();
        noIconText = (TextView) findViewById(R.id.type_no_icon);
		lengthText = (TextView) findViewById(R.id.type_length);
		rightImage = (ImageView) findViewById(R.id.title_right_image);

		nameEdit = (EditText) findViewById(R.id.new_account_type);
		iconGrid = (GridView) findViewById(R.id.gridview);
		iconGrid.setOnItemClickListener(this);
		iconGrid.setAdapter(iconAdapter);
        iconAdapter.setParams(iconNodes);
		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter shows the length against the limit of 8; for example, nine
				// characters show (9/8). The field is not cut, but saveAccountType refuses such
				// names.
				lengthText.setText("(" + s.length() + "/" + 8 + ")");
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        KeyBoardUtils.openKeyboard(this, nameEdit);
	}

	@Override
	public void updateViewData() {
		super.updateViewData();
		nameEdit.setText(editedType.getTypeName());
		if (!TextUtils.isEmpty(editedType.getTypeName())){
            nameEdit.setSelection(editedType.getTypeName().length());
        }
		// With no icons the grid is replaced by a notice, and noIcons blocks saving.
		if (iconNodes == null || iconNodes.size() == 0){
            noIconText.setVisibility(View.VISIBLE);
            iconGrid.setVisibility(View.GONE);
            noIcons = true;
		}
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
        presenter = new AddAccountTypePresenter(this, this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_right:
				MobclickAgent.onEvent(this, "click_add_type_success");
				saveAccountType();
				break;
		}
	}

	private void saveAccountType() {
		// The checks run in order: no icons shows a toast and stays open, an empty name closes the
		// screen without saving, and a name over 8 characters returns silently. Only then is the
		// name stored on the copy.
		if (noIcons){
            ToastUtil.makeToast(this, R.string.type_no_icon);
			return;
		}
		if (TextUtils.isEmpty(nameEdit.getText())) {
			finish();
			return;
		}
		if (nameEdit.getText().length() > 8) {
			return;
		}
		editedType.setTypeName(nameEdit.getText().toString());
        if (isEdit){
            // Passed to the presenter as noRepeate; it is true when the edited name equals the
            // original name.
            boolean noRepeate = editedType.getTypeName().equals(originalName);
            presenter.updateAccountType(originalType, editedType, noRepeate);
        } else {
            presenter.addAccountType(editedType);
        }
	}

    @Override
    public void refreshAccountType() {
        SyncClient.getInstance().startSync();
        finish();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clearing every icon first keeps exactly one selected. The icon's own position, not the
		// grid index, goes into the copy, and the list is handed to the adapter again to redraw.
		clearIconSelection();
		iconNodes.get(position).setSelect(true);
		editedType.setTypeIcon(iconNodes.get(position).getPosition());
		iconAdapter.setParams(iconNodes);
	}

	private void clearIconSelection(){
		for (TypeIconNode node : iconNodes){
			node.setSelect(false);
		}
	}

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
