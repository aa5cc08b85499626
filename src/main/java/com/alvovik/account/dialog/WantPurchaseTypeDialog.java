/*
 * Shows the visible account types for one fixed account id in a five-column grid and reports the
 * tapped type to a listener. onCreate builds the grid with an empty adapter first, then loads the
 * types and hands them to that adapter. A child tap inside any cell passes the type at that
 * position to the listener and then closes the dialog.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.WantPurchaseTypeAdapter;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;

import java.util.List;

/**
 *  想购列表 弹窗
 */
public class WantPurchaseTypeDialog extends BaseDialog {

    private RecyclerView recyclerView;

    private WantPurchaseTypeAdapter adapter;
    private List<AccountTypeNode> types;

    private CommonListener.OnTypeClickListener typeClickListener;

    /**
     * Copied into the adapter only while initViews runs, so setSelectUid has to be called before
     * the dialog is first shown for the mark to reach the adapter.
     */
    private String selectUid;

    public WantPurchaseTypeDialog(Activity context) {
        super(context);
    }

    @Override
    protected View getDataView() {
        return findViewById(R.id.selector_root);
    }

    @Override
    protected View getEmptyView() {
        return findViewById(R.id.empty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        loadTypes();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        recyclerView.addItemDecoration(new SpaceItemDecoration(context));
        adapter = new WantPurchaseTypeAdapter(null);
        adapter.setSelectUid(selectUid);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the types list rather than the adapter, so the position matches only
                // because this same list was given to setNewData; the dialog closes even when no
                // listener was set.
                if(typeClickListener != null) { typeClickListener.onItemClick(types.get(position)); }
                dismiss();
            }
        });
    }

    private void loadTypes() {
        types = new AccountTypeStorage(context).queryNotHideType("no_choose_account", 0);
        adapter.setNewData(types);
    }

    public void setOnTypeClickListener(CommonListener.OnTypeClickListener listener){
        this.typeClickListener = listener;
    }

    public void setSelectUid(String id){
        selectUid = id;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_want_purchase_type;
    }

}
