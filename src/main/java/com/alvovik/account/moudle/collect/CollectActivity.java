/*
 * Shows the collected goods stored for the current uid in a swipe-menu list, loading them 20 at a
 * time through CollectModel.getData and keeping running price, coupon and earnings totals for the
 * summary bar. A title-bar button switches the adapter between check and edit mode. In edit mode,
 * row clicks, select-all and the clear-invalid button fill two parallel lists of goods ids and
 * items, which deleteSelected sends to CollectModel.unCollect after a confirm dialog. Tapping a
 * row's right swipe menu removes a single item the same way, and every removal goes through
 * resetCodes to subtract that item from the totals before updateSummary redraws the texts. The
 * adapter and the bottom-bar click listeners are set up only when stored user info parses, since
 * earnings depend on its agent_level.
 */
package com.alvovik.account.moudle.collect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.player.VideoPlayActivity;
import com.alvovik.account.moudle.collect.node.CollectModel;
import com.alvovik.account.moudle.home.ui.TUpAcyivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.vip.URLConstant;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.alvovik.account.widget.toast.ToastPanel;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMovementListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for row checks, refresh callbacks, swipe-menu clicks and swipe flags, so
 * the fields below are the state all of those handlers share.
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener, CollectAdapter.OnItemClickListener, SpringView.OnFreshListener, OnSwipeMenuItemClickListener, OnItemMovementListener {
    /**
     * Passed to the adapter's edit mode.
     */
    public static final int MYLIVE_MODE_CHECK = 0;
    public static final int MYLIVE_MODE_EDIT = 1;
    /**
     * Stays null when no user info was stored; initData and toggleSelectAll return early in that
     * case.
     */
    private CollectAdapter adapter;
    /**
     * Set after select-all. toggleSelectAll reads it to decide which way to flip, so callers set
     * it to true first when they want every row cleared.
     */
    private boolean allSelected;
    @BindView(R.id.emptyview)
    RelativeLayout empty;
    @BindView(R.id.error)
    RelativeLayout errorView;
    private boolean isRefresh = true;
    @BindView(R.id.ivinvit)
    ImageView ivinvit;
    @BindView(R.id.ivup)
    ImageView ivup;
    @BindView(R.id.lldelcontain)
    LinearLayout lldelcontain;
    @BindView(R.id.lljiliang)
    LinearLayout lljiliang;
    private CollectMenuCreator menuCreator;
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.rlload)
    RelativeLayout rlload;
    @BindView(R.id.selectall)
    ImageView selectall;
    /**
     * Number of rows marked for deletion. deleteSelected refuses to run when it is 0 or when the
     * id list is empty.
     */
    private int selectedCount;
    @BindView(R.id.refresh)
    SpringView springView;
    @BindView(R.id.tvsupersmoney)
    TextView tvsupersmoney;
    @BindView(R.id.storenum)
    TextView storenum;
    @BindView(R.id.tvall)
    TextView tvall;
    @BindView(R.id.tvclear)
    TextView tvclear;
    @BindView(R.id.tvcoupmonet)
    TextView tvcoupmonet;
    @BindView(R.id.tvmore)
    TextView tvmore;
    @BindView(R.id.tvnoclaear)
    TextView tvnoclaear;
    @BindView(R.id.tvsmoney)
    TextView tvsmoney;
    /**
     * Running totals in hundredths of the displayed unit: the coupon_price sum, the goods_price
     * sum, the earnings sum at the user's agent_level, and earn plus couponTotal. Each is divided
     * by 100 only for display, so a couponTotal of 1250 reads as 12.5.
     */
    private Double couponTotal = Double.valueOf(0.0d);
    private Double ccoupmentTotal = Double.valueOf(0.0d);
    private Double earn = Double.valueOf(0.0d);
    private Double couponMoney = Double.valueOf(0.0d);
    /**
     * Every item loaded so far. Each page from getData is appended here, and onRefresh clears the
     * list before reloading.
     */
    private List<CollectModel.CollectResultBean.ListBean> data = new ArrayList();
    /**
     * Parallel to deleteSelectedData. These goods_id strings are joined into the unCollect
     * request, while the matching items are removed from data and subtracted from the totals after
     * a successful delete.
     */
    private List<String> deleteSelectedId = new ArrayList();
    private List<CollectModel.CollectResultBean.ListBean> deleteSelectedData = new ArrayList();
    /**
     * Tracks the adapter's edit mode; row clicks change the selection only while this is true.
     */
    private boolean editMode = false;
    /**
     * Comma-joined goods ids built by deleteSelected and read by the confirm button's request; set
     * to an empty string after a successful delete.
     */
    private String deleteMall_ids;
    /**
     * Offset passed to getData; onRefresh puts it back to 0.
     */
    private long skip = 0;
    /**
     * Message deleteSelected shows when nothing is chosen; onClick switches it between the text
     * for a manual delete and the text for clearing invalid items.
     */
    private String emptyTxt = "并没有选中的宝贝哦…";
    private CollectModel collectModel;
    private TitleBarBuilder titleBar;
    private MallUserNode userNode;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store_collect;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Binding has to come first because the title bar, views and data load all touch bound
        // fields. initView must run before initData, which returns early without the adapter.
        super.onCreate(bundle);
        ButterKnife.bind(this);
        initTitleBar();
        initView();
        initData();
    }

    @Override 
    public int getThemeTitlerColor() {
        return R.color.color6;
    }

    @Override 
    public void initTitleBar() {
        super.initTitleBar();
        this.titleBar = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT).setTitle(R.string.storeCollect).setLeftImage(R.drawable.top_bar_back_white).setTitleColor(R.color.white).setRightText(R.string.wallet_setting).setCustomBg(R.color.color6).setRightTextClick(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With no items there is nothing to edit, so the button only hides itself.
                if (CollectActivity.this.data.size() == 0) {
                    CollectActivity.this.titleBar.getRightText().setVisibility(View.GONE);
                } else if (CollectActivity.this.adapter != null) {
                    // Leaving edit mode sets allSelected to true before calling toggleSelectAll,
                    // so that call takes its deselect branch and clears every row's isSelect flag;
                    // both deletion lists are then emptied.
                    if (CollectActivity.this.adapter.getEditModel() == CollectActivity.MYLIVE_MODE_EDIT) {
                        CollectActivity.this.adapter.setEditMode(MYLIVE_MODE_CHECK);
                        CollectActivity.this.titleBar.setRightText(R.string.wallet_setting);
                        CollectActivity.this.editMode = false;
                        CollectActivity.this.lldelcontain.setVisibility(View.GONE); //隐藏删除栏
                        CollectActivity.this.lljiliang.setVisibility(View.VISIBLE);
                        CollectActivity.this.tvall.setText("取消全选");
                        CollectActivity.this.selectall.setImageDrawable(CollectActivity.this.getResources().getDrawable(R.drawable.sel_check));
                        CollectActivity.this.allSelected = true;
                        CollectActivity.this.toggleSelectAll();
                        CollectActivity.this.deleteSelectedId.clear();
                        CollectActivity.this.deleteSelectedData.clear();
                        // Restores the swipe creator value the adapter was built with.
                        CollectActivity.this.adapter.setSwipCreator(CollectMenuCreator.VIEW_TYPE_MENU_RIGHT);
                        return;
                    }
                    // Entering edit mode shows the delete bar in place of the summary bar, resets
                    // the select-all control to unselected and switches the adapter to the no-menu
                    // swipe value.
                    CollectActivity.this.titleBar.setRightText(R.string.success);
                    CollectActivity.this.editMode = true;
                    CollectActivity.this.adapter.setEditMode(CollectActivity.MYLIVE_MODE_EDIT);
                    CollectActivity.this.lldelcontain.setVisibility(View.VISIBLE);
                    CollectActivity.this.lljiliang.setVisibility(View.GONE);
                    CollectActivity.this.tvall.setText("全选");
                    CollectActivity.this.selectall.setImageDrawable(CollectActivity.this.getResources().getDrawable(R.drawable.sel_no));
                    CollectActivity.this.adapter.setSwipCreator(CollectMenuCreator.VIEW_TYPE_MENU_NONE);
                }

            }
        });
    }

    @Override 
    public void initView() {
        super.initView();
        initSpringView();
        this.recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(this));
        this.menuCreator = new CollectMenuCreator(this);
        this.recyclerView.setSwipeMenuCreator(this.menuCreator);
        // Long-press drag and swipe-to-dismiss are both off; onDragFlags also returns 0.
        this.recyclerView.setLongPressDragEnabled(false);
        this.recyclerView.setItemViewSwipeEnabled(false);
        this.recyclerView.setSwipeMenuItemClickListener(this);
        this.recyclerView.setOnItemMovementListener(this);
        // User info is read under the key "store_userinfo" plus the current uid. When it is
        // missing or empty, userNode stays null, no adapter or click listeners are set, and
        // initData makes no request.
        String userInfo = SPUtils.getString(this, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        if (!TextUtils.isEmpty(userInfo)) {
            this.userNode = PinkJSON.parseObject(userInfo, MallUserNode.class);
        }
        if (this.userNode == null) {
            return;
        }
        // The adapter starts with the right-side menu value and gets data through setParams; later
        // pages are appended to data and shown through notifyDataSetChanged.
        this.adapter = new CollectAdapter(this, this.userNode, CollectMenuCreator.VIEW_TYPE_MENU_RIGHT);
        this.adapter.setParams(this.data);
        this.adapter.setOnItemCheckListener(this);
        this.recyclerView.setAdapter(this.adapter);
        this.tvclear.setOnClickListener(this);
        this.selectall.setOnClickListener(this);
        this.ivup.setOnClickListener(this);
        this.ivinvit.setOnClickListener(this);
        this.tvmore.setOnClickListener(this);
        this.tvnoclaear.setOnClickListener(this);
        this.play.setOnClickListener(this);
    }

    private void initSpringView() {
        // Header and footer are disabled; the activity is still registered for onRefresh and
        // onLoadmore.
        this.springView.setEnableFooter(false);
        this.springView.setEnableHeader(false);
        this.springView.setType(SpringView.Type.OVERLAP);
        this.springView.setListener(this);
    }

    @Override 
    public void initData() {
        // When offline, the error view replaces the loader and no request is sent.
        if (!NetUtils.isConnected(this)) {
            this.errorView.setVisibility(View.VISIBLE);
            this.rlload.setVisibility(View.GONE);
            showProgress();
            return;
        }
        // Without a parsed user there is no adapter and no agent_level to compute earnings, so the
        // request is skipped.
        if (this.adapter == null) {
            return;
        }
        this.empty.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        // Requests 20 items starting at skip. onSucccess and onBorn route to the success and
        // failure handlers below, casting the payload to CollectModel.
        CollectModel.getData(this.skip, 20, this, new BNode.Transit(FApplication.appContext) {

            @Override
            public void onSucccess(Serializable serializable, int code, String msg) {
                handleSuccess((CollectModel) serializable, code, msg);
            }

            @Override
            public void onBorn(Serializable serializable, int code, String msg) {
                handleFailure((CollectModel) serializable, code, msg);
            }

            // Shows the server message and stops the loader and refresh animation, leaving the
            // error view up; data and totals are untouched.
            public void handleFailure(CollectModel collectModel, int code, String msg) {
                ToastUtil.makeToast(CollectActivity.this, msg);
                CollectActivity.this.rlload.setVisibility(View.GONE);
                CollectActivity.this.springView.onFinishFreshAndLoad();
                CollectActivity.this.errorView.setVisibility(View.VISIBLE);
            }

            public void handleSuccess(CollectModel collectModel, int code, String msg) {
                CollectActivity.this.collectModel = collectModel;
                CollectActivity.this.rlload.setVisibility(View.GONE);
                CollectActivity.this.springView.onFinishFreshAndLoad();
                // An empty page adds nothing to the totals. The code after this block still sets
                // the title-bar button and picks between the list and the empty view.
                if (collectModel.result.list.size() != 0) {
                    CollectActivity.this.data.addAll(collectModel.result.list);
                    // Three passes over the same page add coupon_price, the earnings for the
                    // user's agent_level, and goods_price to their totals.
                    for (int i = 0; i < collectModel.result.list.size(); i++) {
                        CollectModel.CollectResultBean.ListBean listBean = collectModel.result.list.get(i);
                        CollectActivity.this.couponTotal = Double.valueOf(ArithUtil.add(listBean.coupon_price, CollectActivity.this.couponTotal.doubleValue()));
                    }
                    for (int i = 0; i < collectModel.result.list.size(); i++) {
                        double earnnum = collectModel.result.list.get(i).getEarnnum(CollectActivity.this.userNode.result.agent_level);
                        CollectActivity.this.earn = Double.valueOf(ArithUtil.add(earnnum, CollectActivity.this.earn.doubleValue()));
                    }
                    for (int i = 0; i < collectModel.result.list.size(); i++) {
                        CollectModel.CollectResultBean.ListBean listBean = collectModel.result.list.get(i);
                        CollectActivity.this.ccoupmentTotal = Double.valueOf(ArithUtil.add(listBean.goods_price, CollectActivity.this.ccoupmentTotal.doubleValue()));
                    }
                    // couponMoney is earnings plus coupons: earn 200 and couponTotal 500 give 700,
                    // which displays as 7.0.
                    CollectActivity.this.couponMoney = Double.valueOf(CollectActivity.this.earn.doubleValue() + CollectActivity.this.couponTotal.doubleValue());
                    // Level 0 sees only the coupon sum here, plus a separate line with earn; every
                    // other level sees couponMoney and has that line hidden.
                    if (CollectActivity.this.userNode.result.agent_level == 0) {
                        CollectActivity.this.tvsmoney.setText(getContext().getResources().getString(R.string.renminbi) + (CollectActivity.this.couponTotal.doubleValue() / 100.0d));
                    } else {
                        CollectActivity.this.tvsmoney.setText(getContext().getResources().getString(R.string.renminbi) + (CollectActivity.this.couponMoney.doubleValue() / 100.0d));
                    }
                    CollectActivity.this.storenum.setText("共 " + CollectActivity.this.data.size() + " 件");
                    CollectActivity.this.tvcoupmonet.setText("合计: " + CollectActivity.this.getResources().getString(R.string.renminbi) + " " + (CollectActivity.this.ccoupmentTotal.doubleValue() / 100.0d));
                    if (CollectActivity.this.userNode.result.agent_level == 0) {
                        CollectActivity.this.tvmore.setText("再省 " + CollectActivity.this.getResources().getString(R.string.renminbi) + (CollectActivity.this.earn.doubleValue() / 100.0d));
                        CollectActivity.this.tvmore.setVisibility(View.VISIBLE);
                    } else {
                        CollectActivity.this.tvmore.setVisibility(View.GONE);
                    }
                    // Level 0 gets the toupsuper text with couponMoney. Level 1 gets a fixed text,
                    // but it and ivup are then hidden, as they are for every other level.
                    if (CollectActivity.this.userNode.result.agent_level == 0) {
                        CollectActivity.this.tvsupersmoney.setText(getContext().getResources().getString(R.string.toupsuper) + (CollectActivity.this.couponMoney.doubleValue() / 100.0d) + "元");
                    } else if (CollectActivity.this.userNode.result.agent_level == 1) {
                        CollectActivity.this.tvsupersmoney.setText("成为CEO获得更多奖励佣金");
                        CollectActivity.this.ivup.setVisibility(View.GONE);
                        CollectActivity.this.tvsupersmoney.setVisibility(View.GONE);
                    } else {
                        CollectActivity.this.tvsupersmoney.setVisibility(View.GONE);
                        CollectActivity.this.ivup.setVisibility(View.GONE);
                    }
                    CollectActivity.this.titleBar.setTitle(CollectActivity.this.getResources().getString(R.string.storeCollect) + "(" + CollectActivity.this.data.size() + ")");
                }
                if (CollectActivity.this.data.size() == 0) {
                    CollectActivity.this.titleBar.getRightText().setVisibility(View.GONE);
                } else {
                    CollectActivity.this.titleBar.getRightText().setVisibility(View.VISIBLE);
                }
                if (CollectActivity.this.userNode.result.agent_level == 0) {
                    CollectActivity.this.ivinvit.setVisibility(View.VISIBLE);
                } else {
                    CollectActivity.this.ivinvit.setVisibility(View.GONE);
                }
                // Rows are refreshed before choosing between the list and the empty view; the
                // empty case also disables the clear button and hides both bottom bars.
                CollectActivity.this.adapter.notifyDataSetChanged();
                if (CollectActivity.this.data.size() == 0) {
                    CollectActivity.this.recyclerView.setVisibility(View.GONE);
                    CollectActivity.this.empty.setVisibility(View.VISIBLE);
                    CollectActivity.this.tvclear.setEnabled(false);
                    CollectActivity.this.lljiliang.setVisibility(View.GONE);
                    CollectActivity.this.lldelcontain.setVisibility(View.GONE);
                    return;
                }
                CollectActivity.this.recyclerView.setVisibility(View.VISIBLE);
                CollectActivity.this.empty.setVisibility(View.GONE);
                CollectActivity.this.tvclear.setEnabled(true);
            }
        });
        // This runs right after the request is issued, outside the callback, so the list redraws
        // with whatever data holds at that moment.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Flips every row's isSelect flag according to allSelected and keeps the counter and both
     * deletion lists in step. Selecting copies all of data into the lists; deselecting empties
     * them.
     */
    private void toggleSelectAll() {
        if (this.adapter == null) {
            return;
        }
        if (!this.allSelected) {
            // The flags and the count come from the adapter's list, while the deletion lists are
            // filled from data.
            int size = this.adapter.getMyLiveList().size();
            for (int i = 0; i < size; i++) {
                this.adapter.getMyLiveList().get(i).isSelect = true;
            }

            this.selectedCount = this.adapter.getMyLiveList().size();
            this.tvall.setText("取消全选");
            this.selectall.setImageDrawable(getResources().getDrawable(R.drawable.sel_check));
            this.allSelected = true;
            // Clears first so items already picked by hand are not listed twice.
            this.deleteSelectedId.clear();
            this.deleteSelectedData.clear();
            for (int i = 0; i < this.data.size(); i++) {
                this.deleteSelectedId.add(this.data.get(i).goods_id);
                this.deleteSelectedData.add(this.data.get(i));
            }

        } else {
            int size = this.adapter.getMyLiveList().size();
            for (int i = 0; i < size; i++) {
                this.adapter.getMyLiveList().get(i).isSelect = false;
            }

            this.selectedCount = 0;
            this.tvall.setText("全选");
            this.deleteSelectedId.clear();
            this.deleteSelectedData.clear();
            this.selectall.setImageDrawable(getResources().getDrawable(R.drawable.sel_no));
            this.allSelected = false;
        }
        this.adapter.notifyDataSetChanged();
    }

    private void deleteSelected() {
        // Both checks must pass, otherwise only emptyTxt is shown. The ids are joined with commas,
        // so ["11","12","13"] becomes "11,12,13".
        if (this.selectedCount == 0 || this.deleteSelectedId.size() == 0) {
            ToastPanel.showMessage(this, this.emptyTxt);
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < this.deleteSelectedId.size(); i++) {
            if (i != 0) {
                stringBuffer.append(",");
            }
            stringBuffer.append(this.deleteSelectedId.get(i));
        }
        this.deleteMall_ids = stringBuffer.toString();
        // The custom layout replaces the dialog's content after show(). If the window or any of
        // the three views is missing, the method returns before wiring the buttons.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        if (dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setContentView(R.layout.pop_user);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_msg);
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancle);
        Button sureButton = (Button) dialog.findViewById(R.id.btn_sure);
        if (textView == null || cancelButton == null || sureButton == null) {
            return;
        }
        textView.setText("优惠券与佣金都是有时效的哦~ 确定要删除么？");
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Sends the joined ids. The list redraws and the dialog closes as soon as the
                // request is issued, not when it completes.
                CollectModel.unCollect(CollectActivity.this.deleteMall_ids, FApplication.appContext, new BNode.Transit(FApplication.appContext) {

                    @Override
                    public void onSucccess(Serializable serializable, int code, String msg) {
                        handleSuccess((CollectModel) serializable, code, msg);
                    }

                    @Override
                    public void onBorn(Serializable serializable, int code, String msg) {
                        handleFailure((CollectModel) serializable, code, msg);
                    }

                    public void handleFailure(CollectModel collectModel, int code, String msg) {
                        ToastPanel.showMessage(CollectActivity.this, msg);
                    }

                    public void handleSuccess(CollectModel collectModel, int code, String msg) {
                        // Walks the adapter list backwards so removing a selected row doesn't
                        // shift the rows still to be visited. With 3 rows and rows 0 and 2
                        // selected, index 2 goes first, then index 0.
                        for (int size = CollectActivity.this.adapter.getMyLiveList().size(); size > 0; size--) {
                            CollectModel.CollectResultBean.ListBean listBean = CollectActivity.this.adapter.getMyLiveList().get(size - 1);
                            if (listBean.isSelect) {
                                CollectActivity.this.adapter.getMyLiveList().remove(listBean);
                                CollectActivity.this.selectedCount = CollectActivity.this.selectedCount - 1;
                            }
                        }
                        // The counter is then set to 0 outright.
                        CollectActivity.this.selectedCount = 0;
                        // Each deleted item leaves data and is subtracted from the totals with the
                        // redraw deferred, so updateSummary runs once after the loop.
                        for (int i = 0; i < CollectActivity.this.deleteSelectedData.size(); i++) {
                            CollectActivity.this.data.remove(CollectActivity.this.deleteSelectedData.get(i));
                            CollectActivity.this.resetCodes(CollectActivity.this.deleteSelectedData.get(i), true);
                        }
                        // The adapter is given data again after the removals. The summary, both
                        // deletion lists and the joined ids are then reset.
                        CollectActivity.this.adapter.setParams(CollectActivity.this.data);
                        CollectActivity.this.updateSummary();
                        CollectActivity.this.deleteSelectedId.clear();
                        CollectActivity.this.deleteSelectedData.clear();
                        CollectActivity.this.deleteMall_ids = "";
                        if (CollectActivity.this.data.size() == 0) {
                            CollectActivity.this.recyclerView.setVisibility(View.GONE);
                            CollectActivity.this.empty.setVisibility(View.VISIBLE);
                            CollectActivity.this.tvclear.setEnabled(false);
                            CollectActivity.this.lljiliang.setVisibility(View.GONE);
                            CollectActivity.this.lldelcontain.setVisibility(View.GONE);
                        } else {
                            CollectActivity.this.recyclerView.setVisibility(View.VISIBLE);
                            CollectActivity.this.empty.setVisibility(View.GONE);
                            CollectActivity.this.tvclear.setEnabled(true);
                        }
                    }
                });
                CollectActivity.this.adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Subtracts one item's coupon, goods price and earnings from the running totals, mirroring how
     * the load handler added them, so couponMoney stays equal to earn plus couponTotal. Passing
     * true for deferSummary leaves the redraw to the caller, as the batch delete does. Example:
     * with couponTotal 500, earn 200 and couponMoney 700, removing an item with coupon 150 and
     * earnings 50 leaves 350, 150 and 500.
     */
    public void resetCodes(final CollectModel.CollectResultBean.ListBean listBean, boolean deferSummary) {
        this.couponTotal = Double.valueOf(this.couponTotal.doubleValue() - listBean.coupon_price);
        this.ccoupmentTotal = Double.valueOf(this.ccoupmentTotal.doubleValue() - listBean.goods_price);
        // Level 0 looks up earnings with 0, and any other level passes the user's own level.
        if (this.userNode.result.agent_level == 0) {
            this.couponMoney = Double.valueOf((this.couponMoney.doubleValue() - listBean.getEarnnum(0)) - listBean.coupon_price);
            this.earn = Double.valueOf(this.earn.doubleValue() - listBean.getEarnnum(0));
        } else {
            this.couponMoney = Double.valueOf((this.couponMoney.doubleValue() - listBean.getEarnnum(this.userNode.result.agent_level)) - listBean.coupon_price);
            this.earn = Double.valueOf(this.earn.doubleValue() - listBean.getEarnnum(this.userNode.result.agent_level));
        }
        if (!deferSummary) {
            updateSummary();
        }
    }


    @Override
    public void onRefresh() {
        // Starts over from offset 0 with an empty list; isRefresh records which gesture fired.
        this.isRefresh = true;
        this.data.clear();
        this.skip = 0;
        initData();
    }


    @Override
    public void onLoadmore() {
        // Only records that the trigger was load-more; no request follows.
        this.isRefresh = false;
    }


    @Override
    public void onItemClick(final Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
        // Only the right menu unCollects. The item is captured before the request so its totals can
        // still be subtracted after it leaves the list.
        if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
            final CollectModel.CollectResultBean.ListBean listBean = this.adapter.getParams().get(adapterPosition);
            // Sends the single goods_id; the open menu slides closed whether the request succeeds
            // or fails.
            CollectModel.unCollect(listBean.goods_id, this, new BNode.Transit(FApplication.appContext) {

                @Override
                public void onBorn(Serializable serializable, int code, String msg) {
                    handleFailure((CollectModel) serializable, code, msg);
                }

                public void handleFailure(CollectModel collectModel, int code, String msg) {
                    closeable.smoothCloseMenu();
                    ToastPanel.showMessage(CollectActivity.this, msg);
                }

                public void handleSuccess(CollectModel collectModel, int code, String msg) {
                    closeable.smoothCloseMenu();
                    // Removes the row from the adapter, then resetCodes with false subtracts the
                    // captured item and redraws the summary in one step.
                    CollectActivity.this.adapter.onItemRemove(adapterPosition);
                    CollectActivity.this.resetCodes(listBean, false);
                    if (CollectActivity.this.data.size() == 0) {
                        CollectActivity.this.recyclerView.setVisibility(View.GONE);
                        CollectActivity.this.empty.setVisibility(View.VISIBLE);
                        CollectActivity.this.tvclear.setEnabled(false);
                        CollectActivity.this.lljiliang.setVisibility(View.GONE);
                        CollectActivity.this.lldelcontain.setVisibility(View.GONE);
                        return;
                    }
                    CollectActivity.this.recyclerView.setVisibility(View.VISIBLE);
                    CollectActivity.this.empty.setVisibility(View.GONE);
                    CollectActivity.this.tvclear.setEnabled(true);

                }

                @Override
                public void onSucccess(Serializable serializable, int code, String msg) {
                    handleSuccess((CollectModel) serializable, code, msg);
                }
            });

        }
    }


    @Override
    public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returning 0 disables dragging for every row.
        return 0;
    }

    @Override
    public int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows may swipe in both directions once the adapter holds a list; with no list, no row
        // can swipe.
        if (this.adapter.getParams() == null) {
            return 0;
        }
        return OnItemMovementListener.LEFT | OnItemMovementListener.RIGHT;
    }

    @Override
    public void onClick(View view) {
        // ivinvit, ivup and tvmore all open TUpAcyivity. play opens VideoPlayActivity with
        // URLConstant.COLLECT_PATH and tag "-1".
        switch (view.getId()) {
            case R.id.ivinvit:
                startActivity(new Intent(this, TUpAcyivity.class));
                return;
            case R.id.ivup:
                startActivity(new Intent(this, TUpAcyivity.class));
                return;
            case R.id.play:
                Intent intent = new Intent(FApplication.appContext, VideoPlayActivity.class);
                intent.putExtra("url", URLConstant.COLLECT_PATH);
                intent.putExtra("tag", "-1");
                startActivity(intent);
                return;
            case R.id.selectall:
                toggleSelectAll();
                return;
            case R.id.tvclear:
                // Sets the nothing-selected message before trying to delete the current selection.
                this.emptyTxt = "并没有选中的宝贝哦…";
                deleteSelected();
                return;
            case R.id.tvmore:
                startActivity(new Intent(this, TUpAcyivity.class));
                return;
            case R.id.tvnoclaear:
                // Clearing invalid items starts from a blank selection. Setting allSelected to
                // true makes toggleSelectAll clear every flag and both lists, and then only items
                // with is_valid 0 are added. Their isSelect flags stay false, so the batch success
                // handler removes them from data through deleteSelectedData.
                if (this.data.size() > 0) {
                    this.emptyTxt = "并没有需要清理的宝贝哦...";
                    this.deleteSelectedId.clear();
                    this.deleteSelectedData.clear();
                    this.allSelected = true;
                    toggleSelectAll();
                    this.adapter.notifyDataSetChanged();
                    // Collect every invalid item for deletion
                    for (int i = 0; i < this.data.size(); i++) {
                        CollectModel.CollectResultBean.ListBean listBean = this.data.get(i);
                        if (listBean.is_valid == 0) {
                            this.deleteSelectedId.add(listBean.goods_id);
                            this.deleteSelectedData.add(listBean);
                            // toggleSelectAll left the count at 0, so it ends equal to the number
                            // of invalid items found. With none found, deleteSelected shows the
                            // nothing-to-clear message.
                            this.selectedCount++;
                        }
                    }

                    deleteSelected();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemCheckListener(int position, List<CollectModel.CollectResultBean.ListBean> list) {
        // Toggles one row while in edit mode, updating the counter, both deletion lists and the
        // select-all control. Any deselect turns select-all off. Removal goes by equality, so the
        // first matching goods_id is dropped.
        if (this.editMode) {
            CollectModel.CollectResultBean.ListBean listBean = list.get(position);
            if (!listBean.isSelect) {
                this.selectedCount++;
                listBean.isSelect = true;
                this.deleteSelectedId.add(listBean.goods_id);
                this.deleteSelectedData.add(listBean);
                // With 4 rows, the fourth pick brings the count to 4 and turns select-all on.
                if (this.selectedCount == list.size()) {
                    this.allSelected = true;
                    this.tvall.setText("取消全选");
                    this.selectall.setImageDrawable(getResources().getDrawable(R.drawable.sel_check));
                }
            } else {
                listBean.isSelect = false;
                this.selectedCount--;
                this.allSelected = false;
                this.tvall.setText("全选");
                this.deleteSelectedId.remove(listBean.goods_id);
                this.deleteSelectedData.remove(listBean);
                this.selectall.setImageDrawable(getResources().getDrawable(R.drawable.sel_no));
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    private void updateSummary() {
        // Redraws the title count, item count and money texts from the running totals. It uses the
        // same level rules as the load handler, except that level 1 keeps its fixed text without
        // hiding the view, and tvmore's visibility is left as it is.
        this.titleBar.setTitle(getResources().getString(R.string.storeCollect) + "(" + this.data.size() + ")");
        if (this.data.size() == 0) {
            this.titleBar.getRightText().setVisibility(View.GONE);
        } else {
            this.titleBar.getRightText().setVisibility(View.VISIBLE);
        }
        this.storenum.setText("共" + this.data.size() + "件");
        this.tvcoupmonet.setText("合计: " + getResources().getString(R.string.renminbi) + " " + (this.ccoupmentTotal.doubleValue() / 100.0d));
        if (this.userNode.result.agent_level == 0) {
            this.tvmore.setText("再省 " + getResources().getString(R.string.renminbi) + (this.earn.doubleValue() / 100.0d));
        }
        if (this.userNode.result.agent_level == 0) {
            this.tvsmoney.setText(getResources().getString(R.string.renminbi) + (this.couponTotal.doubleValue() / 100.0d));
        } else {
            this.tvsmoney.setText(getResources().getString(R.string.renminbi) + (this.couponMoney.doubleValue() / 100.0d));
        }
        if (this.userNode.result.agent_level == 0) {
            this.tvsupersmoney.setText(getResources().getString(R.string.toupsuper) + (this.couponMoney.doubleValue() / 100.0d) + "元");
        } else if (this.userNode.result.agent_level == 1) {
            this.tvsupersmoney.setText("成为CEO获得更多奖励佣金");
        } else {
            this.tvsupersmoney.setVisibility(View.GONE);
        }
    }


    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.SAME_BGWITH_TITLEBAR;
    }
}
