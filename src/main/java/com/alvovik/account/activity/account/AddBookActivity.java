/*
 * Lets the user create a new account book or edit an existing one, depending on the boolean
 * "start_type" intent extra. onCreate builds the title bar, presenter and views, then reads the
 * intent, then fills the views. That order matters because initViewData needs all three earlier
 * steps. All edits go to a copy of the incoming AccountNode, and the untouched original is passed
 * to the presenter next to it on save and on delete. After a successful save, a new book may also
 * get a budget record. Then an RxBus event 1023 carries the copy to listeners and the screen
 * closes.
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.db.storage.BudgetStorage;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.BudgetNode;
import com.alvovik.account.presenter.AddBookPresenter;
import com.alvovik.account.presenter.contract.AddBookContract;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.BookSceneUtil;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

/**
 * 新建账本
 */
public class AddBookActivity extends BaseActivity implements View.OnClickListener, AddBookContract.IAddBookView {

    /**
     * Built in initTitleBar, which runs first, and kept so initViewData can later set the edit or
     * new title on it.
     */
    private TitleBarBuilder titleBar;

    private RecyclerView recyclerView;


    private TextView deleteButton;
    /**
     * 名字输入框
     */
    private EditText nameInput;
    /**
     * Only read when saving a new book; its row is hidden in edit mode.
     */
    private EditText budgetInput;

    private TextView nameText;
    /**
     * 账本名 长度
     */
    private TextView nameLengthText;
    /**
     * 账本名 字长限制
     */
    private int maxNameLength = 8;
    /**
     * 是否是编辑模式
     */
    private boolean isEditMode;
    /**
     * 原始数据
     */
    private AccountNode originalAccount;

    /**
     * 编辑中的副本
     */
    private AccountNode accountCopy;
    /**
     * 账本场景类型
     */
    private int accountType;
    /**
     * 选中的图标
     */
    private int selectedIcon;
    private AddBookPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initPresenter();
        initView();
        initIntent();
        initViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_book;
    }

    @Override
    public void initView() {
        super.initView();
        deleteButton = (TextView) findViewById(R.id.book_delete);
        deleteButton.setOnClickListener(this);

        nameInput = (EditText) findViewById(R.id.book_name_input);
        nameLengthText = (TextView) findViewById(R.id.book_name_length);

        budgetInput = (EditText) findViewById(R.id.book_budget_input);
        nameText = (TextView) findViewById(R.id.book_name);

        // Hands the budget field to KeyBoardUtils' input filter with the limits 9 and 2.
        KeyBoardUtils.setInputFilter(budgetInput, 9, 2);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Live counter such as "(3/8)" for a three-character name; maxNameLength is only
                // displayed here and is not enforced by this watcher.
                nameLengthText.setText("(" + s.length() + "/"
                        + maxNameLength + ")");
                // The label switches to the cost_tv colour while the name is empty and back to
                // color2 once text exists.
                if (s.length() == 0) {
                    nameText.setTextColor(getResources().getColor(R.color.cost_tv));
                } else {
                    nameText.setTextColor(getResources().getColor(R.color.color2));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, 8, 0));
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this, LinearLayoutManager.HORIZONTAL, false));
        // A tap moves the adapter's highlight and stores the raw list position as the icon value
        // that saveBook writes.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                presenter.getIconAdapter().setSelectIndex(position);
                clickItem(position);
            }
        });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The right-hand text acts as the save button; onClick routes its R.id.title_right click
        // to saveBook.
        titleBar = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT)
                .setRightText(R.string.dialog_ok)
                .setRightTextColor(R.color.cost_tv)
                .setRightImageClick(this);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new AddBookPresenter(this, this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        // In edit mode "object" holds a serialized AccountNode; otherwise it holds an int scene
        // type, defaulting to 0.
        isEditMode = intent.getBooleanExtra("start_type", false);
        if (isEditMode) {
            originalAccount = (AccountNode) intent.getSerializableExtra("object");
        } else {
            int type = intent.getIntExtra("object", 0);
            originalAccount = new AccountNode();
            originalAccount.setAccount_type(type);
        }
        // Covers an edit launch whose "object" extra is absent, so accountCopy can still be built.
        if (originalAccount == null) {
            originalAccount = new AccountNode();
        }
        // Edits go to this copy so the original stays unchanged until the presenter receives both.
        accountCopy = (AccountNode) originalAccount.copy();
    }

    @Override
    public void initViewData() {
        super.initViewData();

        if (isEditMode) {
            titleBar.setTitle(getResources().getString(R.string.book_edit)
                    + new BookSceneUtil(this).getSceneForId(this.accountCopy.getAccount_type())
                    + getResources().getString(R.string.book));
            // The delete button is only made visible here, when the presenter reports that other
            // books remain.
            if (!(presenter.isLastBook())) {//不是最后一个账本，存在删除账本按钮
                deleteButton.setVisibility(View.VISIBLE);
            }
            // No budget row in edit mode, matching saveBook, which only creates a budget for new
            // books.
            findViewById(R.id.budget_root).setVisibility(View.GONE);
        } else {
            titleBar.setTitle(getResources().getString(R.string.book_new)
                    + new BookSceneUtil(this).getSceneForId(accountCopy.getAccount_type())
                    + getResources().getString(R.string.book));
            KeyBoardUtils.openKeyboard(this, nameInput);
            nameInput.requestFocus();
        }
        accountType = accountCopy.getAccount_type();
        nameInput.setText(accountCopy.getAccount_name());
        if (TextUtils.isEmpty(accountCopy.getAccount_name())) {
            nameLengthText.setText("(0/" + maxNameLength + ")");
        } else {
            nameLengthText.setText("(" + accountCopy.getAccount_name().length()
                    + "/" + maxNameLength + ")");
        }
        // Puts the cursor after any prefilled name.
        nameInput.setSelection(nameInput.getText()
                .length());
        recyclerView.setAdapter(presenter.getIconAdapter());
        presenter.getIconAdapter().setParams(ImgColorResArray.getAddBillBookIcon());
        // The presenter maps the stored icon value to a highlighted position. selectedIcon takes
        // the same value, so saving without tapping an icon keeps the book's icon.
        presenter.initSelectIndex(accountCopy.getAccount_icon());
        selectedIcon = accountCopy.getAccount_icon();
    }

    @Override
    public void clickItem(int position) {
        selectedIcon = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                saveBook();
                break;
            case R.id.book_delete:

                MobclickAgent.onEvent(this, "account_click_delete");
                presenter.deleteAccountBook(originalAccount);//去删除
                break;
            default:
                break;
        }
    }



    @Override
    public void updateScene(int whereType) {
        this.accountType = whereType;
        accountCopy.setAccount_type(accountType);
    }

    private void saveBook() {
        String bookName = nameInput.getText().toString()
                .trim();
        // A name that is blank after trimming shakes the field and aborts the save.
        if (TextUtils.isEmpty(bookName)) {
            AnimatorUtil.jitterView(nameInput);
            return;
        }
        accountCopy.setAccount_name(bookName);
        accountCopy.setAccount_icon(selectedIcon);

        if (!isEditMode) {
            accountCopy.setAccount_type(accountType);
            accountCopy.setSortIndex(-1);
        }
        if (presenter.saveAccountBook(isEditMode, originalAccount, accountCopy)) {
            String budgetStr = budgetInput.getText()
                    .toString()
                    .trim();

            // A budget is created only for a new book with a non-zero amount: "0.00" gives
            // floatValue 0 and is skipped, while "150.5" creates a record. The account id is read
            // from the copy after saveAccountBook returns.
            if (!isEditMode && !TextUtils.isEmpty(budgetStr) && new BigDecimal(budgetStr).floatValue() != 0) {//先检验账本预算

                BudgetNode budget = new BudgetNode();
                budget.getRecordNode()
                        .setAccount_id(accountCopy.getRecordNode()
                                .getAccount_id());
                budget.setMoney(budgetInput.getText()
                        .toString()
                        .trim());
                budget.setOpen_budget(true);
                budget.setRepeat_type(0);
                new BudgetStorage(this).create(budget);
            }
            MobclickAgent.onEvent(this, "account_add_save");
            refresh();
        }

    }

    @Override
    public void refresh() {
        // Event 1023 carries the saved copy to RxBus listeners before the screen closes.
        RxBus.getDefault().send(new RxBusEvent(1023, this.accountCopy));
        this.finish();
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
