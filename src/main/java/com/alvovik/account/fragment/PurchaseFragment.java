/*
 * Shows the wish-purchase list in a swipe-menu RecyclerView backed by WantPurchasePresenter. The
 * presenter queries the stored items and calls back updateAdapter or updateEmpty, and
 * updateTypeAdapter for the per-type counts. A right-side menu deletes an item and a left-side
 * menu records it as an account entry. Tapping an unfinished item opens AddWantPurchaseActivity
 * with that item. Bus events trigger reloads, and events 1042 and 1043 also set needSync, which
 * starts a sync when the view is destroyed. The current order is passed to presenter.sortSuccess
 * after each update and on pause.
 */
package com.alvovik.account.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovik.account.R;
import com.alvovik.account.activity.user.AddWantPurchaseActivity;
import com.alvovik.account.adapter.WantPurchaseAdapter;
import com.alvovik.account.adapter.WantPurchaseTypeNumAdapter;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.node.BaseLaunchNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.SelectTypeNode;
import com.alvovik.account.node.db.WantPurchaseNode;
import com.alvovik.account.presenter.WantPurchasePresenter;
import com.alvovik.account.presenter.contract.WantPurchaseContract;
import com.alvovik.account.view.PinkSwipeMenuCreator;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMovementListener;

import java.util.HashMap;
import java.util.List;

/**
 * 心愿购
 */
public class PurchaseFragment extends BaseFragment implements View.OnClickListener,CommonListener.OnItemClickListener,WantPurchaseContract.IWantPurchaseView,
        OnSwipeMenuItemClickListener,OnItemMovementListener {

    private View rootView;
    private WantPurchasePresenter presenter;
    private SwipeMenuRecyclerView recyclerView;
    private WantPurchaseAdapter adapter;
    private WantPurchaseTypeNumAdapter typeNumAdapter;
    private Drawable arrowUpDrawable, arrowDownDrawable;
    /**
     * Set by bus events 1042 and 1043 and consumed once in onDestroyView, so repeated events
     * before then lead to a single sync.
     */
    private boolean needSync = false;
    /**
     * Position of the last tapped item. After each reload it is passed with 0 to
     * adapter.onItemDragMoving.
     */
    private int dragPosition = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused; later calls only detach it from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_purchase, container, false);
            initPresenter();
            initView();
            initRMethod();
            initRMethod();
        }
        // Android throws if a view that already has a parent is added to another container, so the
        // cached view is detached first.
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);

        }
        return rootView;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new WantPurchasePresenter(activity, this);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (SwipeMenuRecyclerView) rootView.findViewById(R.id.recyclerView);
        rootView.findViewById(R.id.add).setOnClickListener(this);

        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(activity));
        recyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 设置侧滑菜单创建器。
        recyclerView.setSwipeMenuCreator(new PinkSwipeMenuCreator(activity));
        // 长按拖拽
        recyclerView.setLongPressDragEnabled(false);
        // 设置菜单Item点击监听。
        recyclerView.setSwipeMenuItemClickListener(this);
        recyclerView.setOnItemMovementListener(this);
        // The served SwipeRecyclerView takes the adapter only after its menu creator and listeners.
        adapter = new WantPurchaseAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerViewClickListener(this);

        // Not attached to any RecyclerView here; it only receives data through updateTypeAdapter.
        typeNumAdapter = new WantPurchaseTypeNumAdapter(activity);

        arrowUpDrawable = getResources().getDrawable(R.drawable.arrow_up_black);
        arrowDownDrawable = getResources().getDrawable(R.drawable.arrow_down_black);
        arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());
        arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());

        presenter.showADMessage();
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        // Two separate queries: one reloads the wish list, the other the accounts for the current
        // user's role.
        presenter.queryWantPurchaseNode();
        presenter.queryRoleAccount(PeopleNodeManager.getInstance().getUserNode().getRole());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                startActivity(new Intent(activity, AddWantPurchaseActivity.class));
                break;
        }
    }

    @Override
    public void updateEmpty() {
        // Drag is switched off whenever the list is empty, so it is only enabled while items
        // exist.
        adapter.setParamsNull();
        recyclerView.setLongPressDragEnabled(false);
    }

    @Override
    public void updateTypeAdapter(List<SelectTypeNode> list, HashMap<String, Integer> maps) {
        typeNumAdapter.setTypeNum(maps);
        typeNumAdapter.setParams(list);
    }

    @Override
    public void updateAdapter(List<WantPurchaseNode> wantPurchaseNodeList, String allBudget, int sumNum) {
        // Long-press drag is enabled only after items have been supplied.
        adapter.setParams(wantPurchaseNodeList);
        // 长按拖拽
        recyclerView.setLongPressDragEnabled(true);
        // A remembered nonzero position is passed on after every reload. For example, after
        // tapping the item at position 3, each reload calls onItemDragMoving(3, 0) before the
        // order is saved.
        if(dragPosition != 0) {
            adapter.onItemDragMoving(dragPosition, 0);
        }
        // The order, including any move just made, is passed back to the presenter straight away.
        presenter.sortSuccess(adapter.getParams());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The order is saved again when the fragment pauses.
        presenter.sortSuccess(adapter.getParams());
    }

    @Override
    public void call(RxBusEvent busEvent) {
        super.call(busEvent);
        switch (busEvent.getId()) {
            case 1011:
                // Event 1011 forwards a 1045 event before telling the presenter that an add
                // succeeded.
                RxBus.getDefault().send(new RxBusEvent(1045));
                presenter.addSuccess();
                break;
            case 1044:
                updateViewData();
                break;
            case 1042:
            case 1043:
                // Only these two events set needSync; both also reload the list.
                needSync = true;
                initRMethod();
                break;
        }
    }

    @Override
    public void updateData() {
        initRMethod();
    }

    @Override
    public void updateWalletAccount(String accountNode) {
        updateViewData();
    }

    @Override
    public void onItemClick(Closeable closeable, int position, int menuPosition, int direction) {
        // The menu is closed before acting, whichever direction was used.
        closeable.smoothCloseMenu();// 关闭被点击的菜单。
        if(direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {// 删除
            WantPurchaseNode wantPurchaseNode = adapter.getParams().get(position);
            // A right-side menu deletes a completed item from any of its menu entries, but an
            // unfinished item only from entry 0. For example, an unfinished item with menuPosition
            // 1 is left as it is.
            if(wantPurchaseNode.getComplete() == 1 || (wantPurchaseNode.getComplete() == 0 && menuPosition == 0)) {
                MobclickAgent.onEvent(activity, "delete_preOrder");
                presenter.deleteAccount(adapter.getParams().get(position));
                // The row is removed locally at the same position after the delete request is
                // made.
                adapter.onItemRemove(position);
            }
        } else if(direction == SwipeMenuRecyclerView.LEFT_DIRECTION) {// 记账
            MobclickAgent.onEvent(activity, "preOrder_keepAccount");
            // The left-side menu records the item as an account entry and leaves the list
            // unchanged.
            presenter.addAccount(adapter.getParams().get(position));
        }
    }

    @Override
    public int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // With no data there is nothing to swipe, so no direction is allowed.
        if(adapter.getParams() == null) {
            return 0;
        }
        WantPurchaseNode node = adapter.getParams().get(viewHolder.getLayoutPosition());
        // Completed items may only be swiped left; unfinished ones may be swiped either way.
        if (node.getComplete() == 1) {
            return ItemTouchHelper.LEFT;
        } else {
            return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
    }

    @Override
    public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return 0;
    }

    @Override
    public void onItemClick(int position) {
        // -1 is RecyclerView's no-position value, for example a click on a row that is being
        // removed.
        if(position==-1){
            return;
        }else {
            // Remembered even for completed items, which then open nothing.
            dragPosition = position;
            WantPurchaseNode node = adapter.getParams().get(position);
            if (node.getComplete() == 1) {
                return;
            }
            Intent intent = new Intent(activity, AddWantPurchaseActivity.class);
            // The existing node is passed to the add screen together with the start_type flag.
            intent.putExtra("start_type", true);
            intent.putExtra("object", node);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag is cleared before the sync starts, so a sync runs at most once per batch of
        // events.
        if(needSync) {
            needSync = false;
            SyncClient.getInstance().startSync();
        }
    }

    @Override
    public void showADMessage(BaseLaunchNode launchNode) {

    }
}
