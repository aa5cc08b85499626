/*
 * Edits the current child account's budget settings: on or off, amount and repeat cycle. All edits
 * go to copies of the loaded account and budget. When the screen finishes, the copies are saved
 * only if the repeat type, the on/off flag or a non-empty amount differ from the originals. A save
 * then broadcasts bus event 1004 and starts an account sync. The amount is edited in
 * InputBudgetActivity (request 6014), and the cycle is picked from a two-option dialog.
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.db.storage.BudgetStorage;
import com.alvovik.account.dialog.OptionListDialog;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.SelectNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.BudgetNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.view.RectangleView;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SetBudgetActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The originals are kept unchanged as the baseline for saveBudgetChanges; the copies hold the
	 * edits and are what gets stored.
	 */
	private AccountNode account, accountCopy;

	private RelativeLayout openLayout, balanceLayout;

	private RadioButton budgetRadio, balanceRadio;


	private RectangleView budgetMoneyView, budgetCycleView, balanceCycleView;

	private BudgetNode budget, budgetCopy;

	private AccountStorage accountStorage;

	/**
	 * Read per user id. A value of 0 labels the cycle option by month; any other value labels it
	 * by week.
	 */
	private int cycleType;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTitleBar();


		initView();

		initRMethod();


	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_budget;
	}

	@Override
	public int getThemeTitlerColor() {
		return 0;
	}

	@Override
	public BarConfig.PageStyle pageScreenType() {
		return BarConfig.PageStyle.UNNORMAL;
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		TitleBarBuilder builder = new TitleBarBuilder(this);
		builder.setTitle(R.string.budget_title);

	}

	@Override
	public void initView() {
		super.initView();

		openLayout = (RelativeLayout) findViewById(R.id.budget_open);
		openLayout.setOnClickListener(this);
		balanceLayout = (RelativeLayout) findViewById(R.id.budget_balance);
		balanceLayout.setOnClickListener(this);

		budgetMoneyView = (RectangleView) findViewById(R.id.budget_money);
		budgetMoneyView.setOnClickListener(this);

		budgetCycleView = (RectangleView) findViewById(R.id.budget_cycle);
		balanceCycleView = (RectangleView) findViewById(R.id.balance_cycle);
		budgetCycleView.setOnClickListener(this);
		balanceCycleView.setOnClickListener(this);

		budgetRadio = (RadioButton) findViewById(R.id.radio_budget);
		balanceRadio = (RadioButton) findViewById(R.id.radio_balance);

		cycleType = SPUtils.getInt(this,
				"bill_cycle_type_" + PeopleNodeManager.getInstance().getUid());

	}

	@Override
	public void initRMethod() {
		super.initRMethod();
		accountStorage = new AccountStorage(this);
		// Without an account or budget the copies stay null. The view is then not filled, and
		// finish skips saving.
		account = accountStorage.queryForAccountId(FApplication.childAccountId);
		if (account != null && account.getBudgetNode() != null) {
			budget = account.getBudgetNode();

			accountCopy = (AccountNode) account.copy();
			budgetCopy = (BudgetNode) budget.copy();

			updateViewData();
		}
	}

	@Override
	public void updateViewData() {
		super.updateViewData();

		updateSwitchState();

		budgetMoneyView.updateRightTitle(ArithUtil.showMoneyAdd(budgetCopy.getMoney()));

		if (budgetCopy != null) {
			List<SelectNode> nodeList = buildRepeatOptions();
			// repeat_type indexes the two-entry option list: 0 is the cycle option and 1 is no
			// limit. It must therefore be 0 or 1.
			String title = nodeList.get(budgetCopy.getRepeat_type()).getName();

			budgetCycleView.updateRightTitle(title);
			balanceCycleView.updateRightTitle(title);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 选择预算开关
			case R.id.budget_open:
				// Choosing the budget row turns the budget on. If it is already on, the break
				// skips the analytics event.
				if (budgetCopy != null) {
					if (budgetCopy.isOpen_budget())
						break;
					budgetCopy.setOpen_budget(true);
					updateSwitchState();
				}

				MobclickAgent.onEvent(this, "budget_open");
				break;
			// 选择结余开关
			case R.id.budget_balance:
				// Choosing the balance row turns the budget off, again only when it is on.
				if (budgetCopy != null) {
					if (!budgetCopy.isOpen_budget())
						break;
					budgetCopy.setOpen_budget(false);
					updateSwitchState();
				}

				MobclickAgent.onEvent(this, "budget_close");
				break;
			// 输入预算
			case R.id.budget_money:
				MobclickAgent.onEvent(this, "budget_go_input");
				// The current copy is sent for editing. The request code 6014 is matched in
				// onActivityResult.
				Intent intent = new Intent(this, InputBudgetActivity.class);
				intent.putExtra("object", budgetCopy);
				startActivityForResult(intent, 6014);
				break;
			case R.id.budget_cycle:
			case R.id.balance_cycle:
				if (budgetCopy != null) {
					showRepeatDialog();
				}
				break;
		}
	}

	private void updateSwitchState() {
		// The two modes exclude each other. The amount and budget-cycle rows show only when the
		// budget is on, and the balance-cycle row shows only when it is off.
		if (budgetCopy.isOpen_budget()) {

			budgetRadio.setChecked(true);
			budgetMoneyView.setVisibility(View.VISIBLE);
			budgetCycleView.setVisibility(View.VISIBLE);

			balanceRadio.setChecked(false);
			balanceCycleView.setVisibility(View.GONE);
		} else {
			budgetRadio.setChecked(false);
			budgetMoneyView.setVisibility(View.GONE);
			budgetCycleView.setVisibility(View.GONE);

			balanceRadio.setChecked(true);
			balanceCycleView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 设定预算
				case 6014:
					// The returned budget replaces the copy, while the original stays as the
					// baseline. The title is refreshed because updateViewData is not rerun.
					budgetCopy = (BudgetNode) data.getSerializableExtra("object");
					budgetMoneyView.updateRightTitle(ArithUtil.showMoneyAdd(budgetCopy.getMoney()));
					break;
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Saving runs after super.finish and only when a budget was loaded.
		if (budgetCopy != null)
			saveBudgetChanges();
	}

	/**
	 * 点击返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The back key is routed through finish so that changes are saved. Returning true
				// consumes the key.
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showRepeatDialog(){
		OptionListDialog listDialog = new OptionListDialog(this);
		listDialog.setTitle(getString(R.string.budget_repeat));
		List<SelectNode> nodeList = buildRepeatOptions();
		// Marks the current repeat type as selected in the dialog.
		nodeList.get(budgetCopy.getRepeat_type()).setSelect(true);
		listDialog.setWheelData(nodeList);
		listDialog.setSelector(new OptionListDialog.OnSuccessSelectorListener() {
			@Override
			public void successSelector(int position, String name) {
				// The chosen position is stored directly as repeat_type, and both cycle rows show
				// the same label.
				budgetCopy.setRepeat_type(position);
				budgetCycleView.updateRightTitle(name);
				balanceCycleView.updateRightTitle(name);
			}
		});

		listDialog.show();
	}

	/**
	 * The order matters: each entry's index is the stored repeat_type value.
	 */
	private List<SelectNode> buildRepeatOptions() {
		List<SelectNode> list = new ArrayList<>();


		list.add(new SelectNode(getString(cycleType == 0 ? R.string.budget_month : R.string.budget_week)));
		list.add(new SelectNode(getString(R.string.budget_no_limit)));


		return list;
	}


	/**
	 * 保存修改过的预算设置
	 */
	private void saveBudgetChanges() {
		BudgetStorage budgetStorage;
		boolean update = false;
		// The checks run in order, and any one difference triggers a save. An empty amount alone
		// never does: with amounts "" and "500" and nothing else changed, nothing is written.
		if (budgetCopy.getRepeat_type() != budget.getRepeat_type()) {
			update = true;
		} else if (budgetCopy.isOpen_budget() != budget.isOpen_budget()) {
			update = true;
		} else if (!TextUtils.isEmpty(budgetCopy.getMoney())
				&& !budgetCopy.getMoney().equals(budget.getMoney())) {
			update = true;
		}
		if (update) {
			budgetStorage = new BudgetStorage(this);

			// An id of 0 means the budget has never been stored, so it is created; otherwise the
			// stored row is updated.
			if (budgetCopy.getId() == 0)
				budgetStorage.create(budgetCopy);
			else
				budgetStorage.update(budgetCopy);

			// The account copy is saved as well. Event 1004 then notifies listeners, and an
			// account sync is started.
			accountStorage.update(accountCopy);
			RxBus.getDefault().send(new RxBusEvent(1004));
			SyncClient.getInstance().model(SyncClient.SyncModel.ACCOUNT).startSync();
		}
	}


}
