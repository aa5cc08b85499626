/*
 * Lists the visible account categories of one money type in a five-column grid, with a trailing
 * "+" entry (typeIcon -1) that opens the screen for adding a category. Tapping any other entry
 * opens the same screen to edit it, passing the icons still free. The title bar's right text
 * switches sort mode, which removes the "+" entry and turns on dragging; leaving sort mode by that
 * text or the back key puts it back. When the activity pauses after sorting, the new order is
 * written and bus event 1014 is sent. Bus event 1013 reloads the list, and typeNodes is shared by
 * the click handlers and the icon builder.
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.TypeDragAdapter;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.TypeIconNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TypeManagerActivity extends BaseActivity implements View.OnClickListener, CommonListener.OnItemClickListener {

    private TitleBarBuilder titleBar;

    private RecyclerView recyclerView;

    private GridLayoutManager layoutManager;

    private TypeDragAdapter adapter;

    private AccountTypeStorage typeStorage;

    private List<AccountTypeNode> typeNodes;

    private int moneyType;

    /**
     * While true, item clicks are ignored and the list has no "+" entry.
     */
    private boolean sortMode = false;

    /**
     * Set when sort mode is entered even if nothing is moved; saveSort writes only entries whose
     * index changed, so an unchanged order costs no storage writes.
     */
    private boolean sortChanged = false;

    private ItemTouchHelper touchHelper;

    private String bookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initIntent runs first so moneyType and bookId exist for the query, and initView must
        // come before initRMethod because initRMethod fills the adapter created there.
        super.onCreate(savedInstanceState);
        initIntent();
        initTitleBar();
        initView();
        initRMethod();
        initViewData();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT)
                .setRightText(R.string.sort)
                .setRightTextClick(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_type_manager;
    }

    @Override
    public void initView() {
        super.initView();

        typeStorage = new AccountTypeStorage(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Five columns per row, so the "+" entry lands in whichever cell follows the last
        // category.
        layoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(this));

        adapter = new TypeDragAdapter(this, null);

        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        // 默认关闭滑动和拖动，排序模式下再开启拖动
        adapter.disableSwipeItem();
        adapter.disableDragItem();

        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (sortMode) {
                    return;
                }

                // Outside sort mode the list always ends with the "+" entry, so the last position
                // means add and every other position means edit.
                if (position + 1 == typeNodes.size()) {
                    // 点击最后一个添加按钮
                    MobclickAgent.onEvent(TypeManagerActivity.this, "click_add_type");
                    Intent intent = new Intent(TypeManagerActivity.this, AddAccountTypeActivity.class);
                    intent.putExtra(AccountTypeNode.MONEYTYPE, moneyType);
                    // -1 matches no real icon, so every icon used by an existing category is
                    // excluded and the first free one is preselected.
                    intent.putExtra("object", (Serializable) TypeManagerActivity.this.buildIconList(-1));
                    // Both add and edit use request code 6003.
                    startActivityForResult(intent, 6003);

                } else {
                    // 修改类型
                    int typeIconIndex = typeNodes.get(position).getTypeIcon();
                    Intent intent = new Intent(TypeManagerActivity.this, AddAccountTypeActivity.class);
                    intent.putExtra(AccountTypeNode.MONEYTYPE, moneyType);
                    intent.putExtra("start_type", true);
                    intent.putExtra("object", (Serializable) TypeManagerActivity.this.buildIconList(typeIconIndex));
                    intent.putExtra("object2", typeNodes.get(position));
                    startActivityForResult(intent, 6003);
                }
            }
        });
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        moneyType = intent.getIntExtra(AccountTypeNode.MONEYTYPE, 0);
        // The book id is only used to count records per category for the adapter.
        bookId = intent.getStringExtra("object");
    }

    @Override
    public void initViewData() {
        super.initViewData();
        titleBar.setTitle(moneyType == 0 ? R.string.type_manager_title_out : R.string.type_manager_title_in);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        // Each reload replaces typeNodes with a fresh query, so the "+" entry must be appended
        // again afterwards.
        typeNodes = typeStorage.queryNotHideType(moneyType);
        addAddButton();

        AccountBookStorage bookStorage = new AccountBookStorage(this);
        adapter.setTypeNum(bookStorage.queryTypeCount(bookId));
        adapter.setParams(typeNodes);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right) {
            // One text toggles both ways; entering sort mode removes the "+" entry first so it
            // cannot be dragged.
            sortMode = !sortMode;
            if (sortMode) {
                // 去除+号按钮
                removeAddButton();

                sortChanged = true;
                adapter.enableDragItem(touchHelper, R.id.root, false);
                titleBar.setTitle(R.string.sort_drag);
                titleBar.setRightText(R.string.success);
            } else {
                // 设置+号按钮
                addAddButton();

                adapter.disableDragItem();
                titleBar.setTitle(moneyType == 0 ? R.string.type_manager_title_out : R.string.type_manager_title_in);
                titleBar.setRightText(R.string.sort);
            }
            adapter.setParams(sortMode, typeNodes);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In sort mode the back key only leaves sort mode, with the same steps as the title
        // toggle, and the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && sortMode) {
            sortMode = false;
            // 设置+号按钮
            addAddButton();

            adapter.disableDragItem();
            titleBar.setTitle(moneyType == 0 ? R.string.type_manager_title_out : R.string.type_manager_title_in);
            titleBar.setRightText(R.string.sort);
            adapter.setParams(sortMode, typeNodes);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    /**
     * Returns the icon indices of this money type that no other category uses, keeping iconIndex
     * itself. For example, with 5 icons, categories on icons 0 and 2 and iconIndex 2, the result
     * is 1, 2, 3, 4 with 2 selected; with iconIndex -1 it is 1, 3, 4 with 1 selected. Returns null
     * when every icon is taken.
     */
    private List<TypeIconNode> buildIconList(int iconIndex) {
        int totalSize = moneyType == 0 ? ImgColorResArray.getCostTypeIcon().length :
                ImgColorResArray.getIncomeTypeIcon().length;
        List<Integer> trueIconList = new ArrayList<>();
        for (int i = 0; i < totalSize; i++) {
            trueIconList.add(i);
        }

        if (typeNodes != null) {
            List<Integer> iconList = new ArrayList<>();
            for (AccountTypeNode typeNode : typeNodes) {
                int icon = typeNode.getTypeIcon();
                // The category being edited keeps its own icon as a choice; for the "+" entry this
                // also skips icon -1.
                if (iconIndex == icon) {
                    continue;
                }

                // Only indices in range are collected, so stored icons outside the current array
                // are ignored.
                if (trueIconList.contains(icon)) {
                    iconList.add(icon);
                }
            }

            trueIconList.removeAll(iconList);
        }

        if (trueIconList.size() == 0) {
            return null;
        }

        List<TypeIconNode> datas = new ArrayList<>();
        for (Integer icon : trueIconList) {
            datas.add(new TypeIconNode(icon, iconIndex == icon ? true : false));
        }

        // When adding there is no current icon, so the first free one is preselected; the list is
        // known to be non-empty here.
        if (iconIndex == -1) {
            datas.get(0).setSelect(true);
        }
        return datas;
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        // 添加类型 到typeManagerActivity 回调更新数据
        switch (event.getId()) {
            // 1013 follows a category being added, so the list and counts are queried again.
            case 1013:
                initRMethod();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        int typeIconIndex = typeNodes.get(position).getTypeIcon();
        Intent intent = new Intent(this, AddAccountTypeActivity.class);
        intent.putExtra(AccountTypeNode.MONEYTYPE, moneyType);
        intent.putExtra("start_type", true);
        intent.putExtra("object", (Serializable) buildIconList(typeIconIndex));
        intent.putExtra("object2", typeNodes.get(position));
        startActivityForResult(intent, 6003);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause writes the order whether the user leaves by back, home or another
        // screen, and event 1014 tells other screens that the order changed.
        if (sortChanged) {
            saveSort();
            sortChanged = false;

            RxBus.getDefault().send(new RxBusEvent(1014));
        }
    }

    /**
     * 按拖拽后的顺序更新分类排序
     */
    private void saveSort() {
        // The order is read from the adapter, which holds the list as dragged.
        List<AccountTypeNode> typeNodes = adapter.getData();
        if (typeNodes != null) {
            // The add button (typeIcon -1) is skipped, so it is never written as a type. Only
            // entries whose sort differs from their index are stored.
            for (int i = 0; i < typeNodes.size(); i++) {
                //这里需要过滤最后一个添加按钮
                AccountTypeNode node = typeNodes.get(i);
                if (node != null && node.getTypeIcon() != -1 && node.getSort() != i) {
                    node.setSort(i);
                    typeStorage.updateSort(node);
                }
            }
        }
    }

    /**
     * 添加最后的添加按钮
     */
    private void addAddButton() {
        if (typeNodes == null) {
            typeNodes = new ArrayList<>();
        }

        // Adds the "+" entry only when the list is empty or does not already end with one, so
        // repeated calls never add a second.
        if (typeNodes.size() == 0 || (typeNodes.size() != 0 &&
                typeNodes.get(typeNodes.size() - 1).getTypeIcon() != -1)) {
            //最后一个不是+号按钮时添加

            AccountTypeNode node = new AccountTypeNode();
            node.setTypeIcon(-1);
            node.setTypeName(getResources().getString(R.string.add));
            typeNodes.add(node);
        }
    }

    /**
     * 移除最后的添加按钮
     */
    private void removeAddButton() {
        // Removes only a trailing entry with icon -1, so calling it when no "+" entry is present
        // leaves the list unchanged.
        if (typeNodes != null && typeNodes.size() != 0 &&
                typeNodes.get(typeNodes.size() - 1).getTypeIcon() == -1) {
            //最后一个是+号按钮
            typeNodes.remove(typeNodes.size() - 1);
        }
    }
}
