/*
 * Shows a horizontal strip of accounts, each with the count of its book entries in a date range,
 * and lets the user toggle which accounts are included. The host sets the range and any
 * preselected ids with setDate and setInitSelectAccount, then calls updateViewData, which builds
 * selectNodes through queryAccountBook and hands that list to PieBookAdapter. The item click
 * handler and every getter read the same selectNodes list, so none of them may run before a query
 * has filled it. Tapping the confirm text or the empty area only notifies the listener set by
 * setListener.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.PieBookAdapter;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.SelectNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.util.ArrayList;
import java.util.List;

public class PieAccountFilterView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private RecyclerView recyclerView;
    private PieBookAdapter bookAdapter;
    /**
     * Account ids to preselect; null or empty means every account starts selected.
     */
    private List<String> initSelectAccountIds;
    /**
     * One entry per account, in the order queryAccountBook produces; the adapter holds the same
     * list, so toggling a node in place changes what it shows after notifyDataSetChanged.
     */
    private List<SelectNode> selectNodes;
    private View contentView;
    /**
     * Date ints that queryAccountBook widens to long and scales before CalendarUtil.date2TimeMilis
     * converts them to the counting range.
     */
    private int startDate;
    private int endDate;

    private CommonListener.OnHandSuccessListener handSuccessListener;

    public PieAccountFilterView(Context context) {
        this(context, null);
    }

    public PieAccountFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieAccountFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        setupRecyclerView();
    }

    public void setDate(int startDate, int endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setInitSelectAccount(List<String> selectAccount) {
        this.initSelectAccountIds = selectAccount;
    }

    public void setListener(CommonListener.OnHandSuccessListener listener) {
        this.handSuccessListener = listener;
    }

    /**
     * Ids of selected nodes in list order. The click handler stops the user from clearing the last
     * selection, but preselected ids that match no account can leave this list empty.
     */
    public List<String> getSelectUuids() {
        List<String> res = new ArrayList<>();
        for (SelectNode node : selectNodes) {
            if (node.isSelect()) {
                res.add(node.getUid());
            }
        }
        return res;
    }

    /**
     * Joins selected names with " · ", which is three characters long, so removing the last three
     * characters drops the final separator: A and B give "A · B · " and then "A · B". With nothing
     * selected the builder stays empty and the result is empty.
     */
    public String getSelectAccountNames() {
        StringBuilder result = new StringBuilder();
        for (SelectNode node : selectNodes) {
            if (node.isSelect()) {
                result.append(node.getName() + " · ");
            }
        }
        // strip the trailing separator
        if (result.length() >= 3) {
            result.replace(result.length() - 3, result.length(), "");
        }
        return result.toString().trim();
    }

    /**
     * True when no node is unselected, which includes an empty list.
     */
    public boolean isAllSelect() {
        for (SelectNode node : selectNodes) {
            if (!node.isSelect()) {
                return false;
            }
        }
        return true;
    }

    private void initView() {
        contentView = View.inflate(context, R.layout.view_pie_account_filter, null);
        // confirmTv and emptyView both route to onClick, where they act the same.
        contentView.findViewById(R.id.confirmTv).setOnClickListener(this);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        contentView.findViewById(R.id.emptyView).setOnClickListener(this);
        addView(contentView);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(context, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(context, 23, 0));
        bookAdapter = new PieBookAdapter(context, null);
        recyclerView.setAdapter(bookAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A selected node may be cleared only while another one is also selected, so the
                // filter always keeps at least one account: with two selected a tap clears one,
                // and with one selected the tap shows a toast and changes nothing.
                SelectNode node = selectNodes.get(position);
                if (node.isSelect()) {
                    int selectNum = 0;
                    for (SelectNode selectNode : selectNodes) {
                        if (selectNode.isSelect()) {
                            selectNum += 1;
                        }
                    }
                    if (selectNum <= 1) {
                        ToastUtil.makeToast(context, R.string.account_not_empty);
                        return;
                    }
                }
                selectNodes.get(position).setSelect(!node.isSelect());
                // Redraws every item because the shared node list was changed in place.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * queryAccountBook must run first because it replaces selectNodes, which then becomes the
     * adapter's data.
     */
    public void updateViewData() {
        queryAccountBook();
        bookAdapter.setNewData(selectNodes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emptyView:
            case R.id.confirmTv:
                // Both ids end here, so the listener must have been set before either can be
                // tapped.
                handSuccessListener.onHandSuccess();
                break;
            default:
                break;
        }

    }

    public void queryAccountBook() {
        AccountStorage accountStorage = new AccountStorage(context);
        AccountBookStorage bookStorage = new AccountBookStorage(context);
        // A null result returns before selectNodes is assigned, leaving it as it was, which is
        // null before the first query that returns a list.
        List<AccountNode> accountNodes = accountStorage.queryNotSyncDelete();
        if (accountNodes == null) {
            return;
        }
        // Finds the entry whose account id is "no_choose_account", gives it the localized name and
        // swaps it to index 0. The swap exchanges two items rather than shifting them, so [A, B,
        // N, C] becomes [N, B, A, C]. When that entry is already first or absent, startIndex stays
        // 0 and nothing moves.
        int startIndex = 0;
        for (int i = 0; i < accountNodes.size(); i++) {
            if ("no_choose_account".equals(accountNodes.get(i).getRecordNode().getAccount_id())) {
                accountNodes.get(i).setAccount_name(context.getString(R.string.no_choose_account2));
                startIndex = i;
                break;
            }
        }
        if (startIndex != 0) {
            AccountNode node = accountNodes.get(0);
            accountNodes.set(0, accountNodes.get(startIndex));
            accountNodes.set(startIndex, node);
        }
        selectNodes = new ArrayList<>();
        // The int dates are cast to long before multiplying, so the product is formed in long and
        // cannot overflow int. The end bound is the converted value of
        // CalendarUtil.getDiffDay(endDate, +1) minus one, so the range stops just before that
        // point.
        long startTime = CalendarUtil.date2TimeMilis((long) this.startDate * 1000000);
        long endTime = CalendarUtil.date2TimeMilis((long) CalendarUtil.getDiffDay(this.endDate, +1) * 1000000) - 1;
        for (AccountNode accountNode : accountNodes) {
            SelectNode newNode = new SelectNode();
            newNode.setName(accountNode.getAccount_name());
            newNode.setUid(accountNode.getRecordNode().getAccount_id());
            // The "no_choose_account" entry gets icon index -1 instead of its stored icon.
            newNode.setIconIndex("no_choose_account".equals(accountNode.getRecordNode().getAccount_id()) ? -1 : accountNode.getAccount_icon());
            // countOf returns a long, which is narrowed to int for the node size.
            newNode.setSize(Long.valueOf(bookStorage.countOf(accountNode.getRecordNode().getAccount_id(),
                    startTime, endTime)).intValue());
            // With preselected ids, only accounts whose id is in that list start selected; with
            // none given, every account does.
            if (initSelectAccountIds != null && initSelectAccountIds.size() != 0) {
                if (initSelectAccountIds.contains(accountNode.getRecordNode().getAccount_id())) {
                    newNode.setSelect(true);
                }
            } else {
                newNode.setSelect(true);
            }
            selectNodes.add(newNode);
        }

    }
}
