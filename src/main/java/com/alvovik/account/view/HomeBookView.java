/*
 * Panel listing account books from local storage with their two money sums, letting the user open
 * a book's timeline, edit a book, add one through the footer, or reorder books by dragging.
 * initView inflates the layout, loads rows through loadBooks and attaches an ItemTouchHelper to
 * the adapter with dragging off. enterEditMode and exitEditMode toggle dragging, the adapter's
 * edit flag and button visibility, tracked in editing. saveSortOrder writes the adapter's current
 * row order back as sort indexes; it runs on Done, before opening a book's edit screen, and from
 * clearStatus. Opening a timeline or the add screen also posts RxBus event 1072.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.alvovik.account.R;
import com.alvovik.account.activity.account.AccountSceneActivity;
import com.alvovik.account.activity.account.AccountTimeLineActivity;
import com.alvovik.account.activity.account.AddBookActivity;
import com.alvovik.account.adapter.AccountBookDialogAdapter;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.node.AccountTotalNode;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeBookView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private AccountBookDialogAdapter bookAdapter;
    private ItemTouchHelper touchHelper;
    private ItemDragAndSwipeCallback dragCallback;
    private TextView editButton, successButton;
    /**
     * True between enterEditMode and exitEditMode; while true, item taps are ignored.
     */
    private boolean editing = false;
    /**
     * Rows from the last loadBooks call; null when the query gives nothing usable.
     */
    private List<AccountTotalNode> books;

    public HomeBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public HomeBookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reloads from storage and replaces the adapter data; a null result from loadBooks is passed
     * straight to setNewData.
     */
    public void refreshBook() {
        books = loadBooks();
        bookAdapter.setNewData(books);
    }

    /**
     * Leaves edit mode if active, then persists the order; saveSortOrder runs even when not
     * editing, but only rows whose index changed are written.
     */
    public void clearStatus() {
        if (editing)
            exitEditMode();
        saveSortOrder();
    }

    private void initView() {

        // Inflated without a parent and attached below with addView, so the layout becomes this
        // RelativeLayout's child.
        rootView = View.inflate(context, R.layout.navigation_book, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(context));
        recyclerView.addItemDecoration(new SpaceItemDecoration(context, 20));
        books = loadBooks();
        bookAdapter = new AccountBookDialogAdapter(context, books);
        // The callback is bound to the adapter so drag gestures are applied to the adapter's rows,
        // whose order saveSortOrder later reads.
        dragCallback = new ItemDragAndSwipeCallback(bookAdapter);
        touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        // Dragging starts disabled; enterEditMode enables it with the same touchHelper.
        bookAdapter.disableDragItem();
        bookAdapter.setFooterView(getFooterView());
        recyclerView.setAdapter(bookAdapter);

        addView(rootView);

        recyclerView.addOnItemTouchListener(new OnItemClickListener(true) {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored in edit mode so touching a row to drag it does not open the
                // timeline.
                if (editing)
                    return;
                // position indexes the adapter data, and the cast relies on every data item being
                // an AccountTotalNode.
                AccountTotalNode node = (AccountTotalNode) adapter.getData().get(position);
                AccountNode accountNode = node.getAccountNode();
                Intent intent = new Intent(context, AccountTimeLineActivity.class);
                // The timeline gets the account id under "object"; the bottom bar sends
                // "no_choose_account" under the same key instead.
                intent.putExtra("object", accountNode.getRecordNode().getAccount_id());
                context.startActivity(intent);
                RxBus.getDefault().send(new RxBusEvent(1072));
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                if (view.getId() == R.id.bookEditImg) {
                    // Saves the order before leaving for the edit screen so rows reordered by
                    // dragging are stored first.
                    saveSortOrder();
                    AccountTotalNode node = (AccountTotalNode) adapter.getData().get(position);
                    AccountNode accountNode = node.getAccountNode();
                    openEditBook(accountNode);
                }
            }
        });
        editButton = (TextView) rootView.findViewById(R.id.bookEditTv);
        editButton.setOnClickListener(this);
        successButton = (TextView) rootView.findViewById(R.id.bookSuccessTv);
        successButton.setOnClickListener(this);
        findViewById(R.id.bottomRela).setOnClickListener(this);
    }

    /**
     * Takes accounts from queryNotSyncDelete, drops the one with id "no_choose_account", and
     * returns null when the query gives null or nothing remains. Otherwise it builds one
     * AccountTotalNode per account in query order, with setIn given getSumMoneyAccount(id, 1) and
     * setOut given getSumMoneyAccount(id, 0).
     */
    private List<AccountTotalNode> loadBooks() {
        AccountStorage accountStorage = new AccountStorage(context);
        AccountBookStorage accountBookStorage = new AccountBookStorage(context);
        List<AccountNode> accountNodes = accountStorage.queryNotSyncDelete();
        if (accountNodes == null)
            return null;
        AccountNode noChoose = null;
        // Keeps the last match; removal happens after the loop because removing inside a for-each
        // over the same list would fail.
        for (AccountNode accountNode : accountNodes) {
            if ("no_choose_account".equals(accountNode.getRecordNode().getAccount_id())) {
                noChoose = accountNode;
            }
        }
        if (noChoose != null)
            accountNodes.remove(noChoose);
        // E.g. if the only stored account is "no_choose_account", the list is now empty and null
        // is returned.
        if (accountNodes.size() == 0)
            return null;
        List<AccountTotalNode> totalNodes = new ArrayList<>();
        for (AccountNode accountNode : accountNodes) {
            AccountTotalNode totalNode = new AccountTotalNode();
            totalNode.setAccountNode(accountNode);

            // Two storage sums per account, so load cost grows with the number of accounts.
            totalNode.setIn(accountBookStorage.getSumMoneyAccount(accountNode.getRecordNode().getAccount_id(), 1));
            totalNode.setOut(accountBookStorage.getSumMoneyAccount(accountNode.getRecordNode().getAccount_id(), 0));
            totalNodes.add(totalNode);
        }
        return totalNodes;
    }

    /**
     * Each call inflates a new footer that opens AccountSceneActivity; exitEditMode installs a
     * fresh one every time it runs.
     */
    private View getFooterView() {
        View footerView = View.inflate(context, R.layout.footerview_add_book, null);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, AccountSceneActivity.class));
                RxBus.getDefault().send(new RxBusEvent(1072));
            }
        });
        return footerView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookSuccessTv:
                // Done stores the dragged order before dragging is switched off.
                saveSortOrder();
                exitEditMode();
                break;
            case R.id.bookEditTv:

                enterEditMode();
                break;
            case R.id.bottomRela:
                MobclickAgent.onEvent(context, "account_switch_account");
                Intent intent = new Intent(context, AccountTimeLineActivity.class);
                intent.putExtra("object", "no_choose_account");
                context.startActivity(intent);
                RxBus.getDefault().send(new RxBusEvent(1072));
                break;
        }
    }

    /**
     * Enables dragging through touchHelper, swaps the Edit button for Done and hides the bottom
     * bar; the drag listener scales the dragged row's rootRela to 1.05 when a drag starts and
     * releases it when the drag ends.
     */
    private void enterEditMode() {
        editing = true;
        editButton.setVisibility(GONE);
        findViewById(R.id.bottomRela).setVisibility(GONE);
        successButton.setVisibility(VISIBLE);
        bookAdapter.enableDragItem(touchHelper);
        bookAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {
                AnimatorUtil.onTouchScaleAnimator(((BaseViewHolder) viewHolder).getView(R.id.rootRela), 1.05f);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {
                AnimatorUtil.onTouchReleaseAnimator(((BaseViewHolder) viewHolder).getView(R.id.rootRela), 1.05f);
            }
        });
        bookAdapter.setEdit(true);
    }

    /**
     * Reverses enterEditMode but does not save; callers save first (Done) or right after
     * (clearStatus).
     */
    private void exitEditMode() {
        editing = false;
        bookAdapter.disableDragItem();
        bookAdapter.setEdit(false);
        bookAdapter.setFooterView(getFooterView());
        editButton.setVisibility(VISIBLE);
        successButton.setVisibility(GONE);
        findViewById(R.id.bottomRela).setVisibility(VISIBLE);
    }

    /**
     * Sets each account's sortIndex to its row position and collects only accounts whose index
     * changed; e.g. swapping the first two rows, stored as 0 and 1, gives them 1 and 0 and updates
     * just those two, while an unchanged order passes an empty list to update. Null or empty
     * adapter data skips storage entirely.
     */
    private void saveSortOrder() {
        List<AccountTotalNode> nodes = bookAdapter.getData();
        if (nodes != null && nodes.size() != 0) {
            List<AccountNode> accountNodes = new ArrayList<>();
            for (int i = 0; i < nodes.size(); i++) {
                AccountNode accountNode = nodes.get(i).getAccountNode();
                if (accountNode.getSortIndex() != i) {
                    accountNode.setSortIndex(i);
                    accountNodes.add(accountNode);
                }
            }
            AccountStorage accountStorage = new AccountStorage(context);
            accountStorage.update(accountNodes);
        }
    }

    /**
     * Passes the AccountNode itself under "object" with "start_type" true, so AccountNode must be
     * a type putExtra accepts, such as Serializable or Parcelable.
     */
    private void openEditBook(AccountNode accountNode) {
        Intent addBookIntent = new Intent(context, AddBookActivity.class);
        addBookIntent.putExtra("start_type", true);
        addBookIntent.putExtra("object", accountNode);
        context.startActivity(addBookIntent);
    }
}
