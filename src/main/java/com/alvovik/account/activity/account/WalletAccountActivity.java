/*
 * Lists the current user's wallet accounts in a drag-reorderable list with their total, and opens
 * the detail, add, "no wallet" and settings screens from it. onCreate builds the presenter before
 * the views, because initView asks it for the list footer. updateViewData asks the presenter for
 * the accounts of the user's role, and the results come back through updateAdapter. That method
 * fills the list and total and broadcasts the total on RxBus. Several RxBus event ids trigger a
 * fresh query, and onPause hands the adapter's current order back to the presenter.
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.WalletAccountAdapter;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.presenter.WalletAccountPresenter;
import com.alvovik.account.presenter.contract.WalletAccountContract;
import com.alvovik.account.util.BillTypeUtil;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.List;

public class WalletAccountActivity extends BaseActivity implements View.OnClickListener, WalletAccountContract.IWalletAccountView {

    private TextView titleTextView;
    private ItemTouchHelper touchHelper;
    private ItemDragAndSwipeCallback dragCallback;
    private RecyclerView recyclerView;
    private WalletAccountAdapter adapter;
    private RelativeLayout emptyView;//空数据
    private WalletAccountPresenter presenter;
    //总金额
    private TextView moneyView;
    private RelativeLayout topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initView, which calls presenter.getFooterView(); with the order swapped
        // that call would hit a null presenter.
        initPresenter();
        initTitleBar();
        initView();
        updateViewData();
        updateSkin();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.SAME_BGWITH_TITLEBAR;
    }

    @Override
    public int getThemeTitlerColor() {
        return color5;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT)
                .setPinkBg()
                .setTitle(R.string.wallet_account_title)
                .setRightText(R.string.wallet_setting)
                .setLeftImage(R.drawable.top_bar_back_white)
                .setRightTextClick(this);
    }

    private void adjustTopBarMargin() {
        // Copies the top bar's current layout params and pushes it below the status bar by setting
        // the top margin to the status bar height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(topBar.getLayoutParams());
        lp.setMargins(0, ScreenUtils.getStatusHeight(this), 0, 0);
        topBar.setLayoutParams(lp);
    }

    @Override
    public void initView() {
        super.initView();

        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        //空View
        emptyView = (RelativeLayout) findViewById(R.id.empty);
        titleTextView = (TextView) findViewById(R.id.title_textview);
        findViewById(R.id.bottomRela).setOnClickListener(this);
        moneyView = (TextView) findViewById(R.id.money);
        FApplication.setTypeface(moneyView);
        findViewById(R.id.emptyAddWalletRela).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(this));
        // Starts with no data; updateAdapter supplies the rows later through setNewData.
        adapter = new WalletAccountAdapter(this, null);
        // The drag callback works on the adapter's data, the ItemTouchHelper attached to the
        // RecyclerView runs the gestures, and enableDragItem lets the adapter start drags through
        // that helper, so rows can be reordered by hand.
        dragCallback = new ItemDragAndSwipeCallback(adapter);
        touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        adapter.enableDragItem(touchHelper);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click's adapter parameter hides the field; the tapped row's node is cast
                // from its data list.
                WalletAccountNode node = (WalletAccountNode) adapter.getData().get(position);
                Intent intent = new Intent(WalletAccountActivity.this, WalletAccountDetailActivity.class);
                // Sent as a Serializable under the key "object", which WalletAccountDetailActivity
                // reads back in initIntent.
                intent.putExtra("object", node);
                startActivity(intent);
            }
        });
        //添加添加钱包类型footerView
        adapter.setFooterView(presenter.getFooterView());
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new WalletAccountPresenter(this, this);
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        UserNode.UserModel node = PeopleNodeManager.getInstance().getUserNode();
        // Accounts are fetched per user role, not per individual account.
        presenter.queryRoleAccount(node.getRole());
    }

    @Override
    public void updateSkin() {
        super.updateSkin();
        // Links the root view to the "color5" skin key before the skin is applied.
        mapSkin.put(R.id.coffers_root, "color5");
        this.skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                startActivity(new Intent(this, WalletIncludeTotalActivity.class));
                break;
            case R.id.emptyAddWalletRela:
                startActivity(new Intent(this, WalletAccountSelectActivity.class));
                break;
            case R.id.bottomRela://无钱包
                Intent intent = new Intent(this, WalletAccountDetailActivity.class);
                // The detail screen gets a node built by BillTypeUtil instead of a stored account,
                // so it shows entries that have no wallet.
                intent.putExtra("object", BillTypeUtil.getNoneWalletNode(this));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateAdapter(List<WalletAccountNode> walletAccountNodes, String totalMoney) {
        // A null list and an empty list are handled alike: the empty view replaces the list, and
        // setNewData is not called.
        if (walletAccountNodes == null || walletAccountNodes.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setNewData(walletAccountNodes);
            emptyView.setVisibility(View.GONE);
        }
        // The total is set in both branches, so it updates even when there are no accounts.
        moneyView.setText(totalMoney);
        // Broadcasts the same total under event id 1041, so other RxBus subscribers get the figure
        // this screen shows.
        RxBus.getDefault().send(new RxBusEvent(1041, totalMoney));
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getId()) {
            // Each of these ids re-runs the account query; any other id is left to the base class.
            case 1009:
            case 1066:
            case 1037:
            case 1038:
            case 1039:
            case 1040:
                updateViewData();
                break;
            default:
                break;
        }
        super.call(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the adapter's list in its current order, including any drags made on this screen,
        // so the presenter sees the user's order whenever the screen leaves the foreground.
        presenter.sortSuccess(adapter.getData());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet_account;
    }

}
