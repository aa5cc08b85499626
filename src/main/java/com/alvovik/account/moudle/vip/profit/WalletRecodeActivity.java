/*
 * Shows a paged list of withdrawal records fetched from the network, with loading, empty and error
 * states, pull-to-refresh and scroll-driven paging. onCreate binds the views and configures them,
 * starts the first request through initData, and only then creates the adapter over the shared
 * records list. Each request asks for pageNode.page. A non-empty response advances the page,
 * appends to records and refreshes the adapter. A response shorter than pageSize sets noMoreData,
 * which makes the last row show its footer. Refresh clears records and the flag and resets the
 * page before requesting again.
 */
package com.alvovik.account.moudle.vip.profit;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.node.PageNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.pullanload.NorMalRefreshFootView;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.moudle.vip.profit.node.PutRecodeListNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WalletRecodeActivity extends BaseActivity implements SpringView.OnFreshListener {
    /**
     * This list is handed to the adapter. It is appended to and cleared in place, and each change
     * is followed by notifyDataSetChanged.
     */
    private List<PutRecodeListNode.ResultBean.PutRecodeNode> records = new ArrayList<>();
    private BRAdapter<PutRecodeListNode.ResultBean.PutRecodeNode> adapter;
    @BindView(R.id.top_bar)
    RelativeLayout top_bar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyview)
    RelativeLayout emptyView;
    @BindView(R.id.error)
    RelativeLayout errorView;

    @BindView(R.id.rlload)
    RelativeLayout rlload;
    @BindView(R.id.ivload)
    ImageView ivload;

    @BindView(R.id.refresh)
    SpringView springView;
    /**
     * Sent unchanged as the list type argument of every getPutList request.
     */
    private String listType = "2";
    private PageNode pageNode = new PageNode();
    /**
     * Read once from pageNode when the activity is constructed. It is used both as the request
     * size and as the threshold that marks the last page.
     */
    private int pageSize = pageNode.pagesize;
    /**
     * Set when a page comes back short and cleared by onRefresh. fillItem reads it only to decide
     * whether the last row shows tvnone.
     */
    private boolean noMoreData = false;

    private TitleBarBuilder titleBarBuilder;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet_recode;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitleBar();
        initView();
        // initData starts the request before setupAdapter runs. The response handler calls
        // adapter.notifyDataSetChanged, so the adapter must be assigned before the response is
        // delivered.
        initData();
        setupAdapter();
        updateViewData();
    }

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void intoInstance(Activity activity) {
        activity.startActivity(new Intent(activity, WalletRecodeActivity.class));
    }

    @Override
    public void initData() {
        super.initData();
        loadRecords();
    }


    /**
     * With no connection this sends no request: it shows the error view and hides the loader. The
     * retry control in the error view calls initData to try again.
     */
    private void loadRecords() {
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, R.string.net_error);
            errorView.setVisibility(View.VISIBLE);
            rlload.setVisibility(View.GONE);
            return;
        }
        errorView.setVisibility(View.GONE);
        PutRecodeListNode.getPutList(this, pageNode.page, pageSize, listType, new BNode.Transit(this) {
            @Override
            public void onSucccess(Serializable node, int code, String statusstr) {
            showRecords((PutRecodeListNode) node, code, statusstr);
            }

            @Override
            public void onBorn(Serializable node, int code, String statusstr) {
            showError((PutRecodeListNode) node, code, statusstr);
            }


            // Failure only toasts the server message and hides the loader. records, the page
            // counter and the empty and error views stay as they were.
            public void showError(PutRecodeListNode resultNode, int code, String msg) {
                ToastUtil.makeToast(WalletRecodeActivity.this, msg);
                rlload.setVisibility(View.GONE);
            }


            public void showRecords(PutRecodeListNode resultNode, int code, String msg) {
                rlload.setVisibility(View.GONE);
                // A null list shows the empty view without touching records, even when earlier
                // pages are already on screen.
                if (resultNode.result.list != null) {
                    if (resultNode.result.list.size() != 0) {
                        // 当返回有数据时才增加页面计数
                        pageNode.selfIncrease();
                    }
                    records.addAll(resultNode.result.list);
                    // Example with a page size of 10: a 7-item response advances the page, appends
                    // 7 items and sets noMoreData. A 0-item response also sets noMoreData but
                    // leaves the page unchanged.
                    if (resultNode.result.list.size() < pageSize) {
                        noMoreData = true;
                    }
                    adapter.notifyDataSetChanged();
                    // The empty state depends on the total accumulated so far, so an empty later
                    // page keeps the list visible.
                    if (records.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void updateViewData() {
        super.updateViewData();

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Builds a white title bar with the tixianrecode title and a back icon on the left.
        titleBarBuilder = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL)
                .setCustomBg(R.color.white)
                .setTitle(R.string.tixianrecode)
                .setLeftImage(R.drawable.top_bar_back)
                .setTitleColor(R.color.color2);
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {

        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) emptyView.findViewById(R.id.empty1)).setText(getResources().getString(R.string.ntixianjs));
        ((TextView) emptyView.findViewById(R.id.empty2)).setText("");
        // A retry tap re-runs initData, which sends another request for the current page.
        errorView.findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WalletRecodeActivity.this.initData();
            }
        });
        // The loader is shown before the first request. Either callback or the offline branch
        // hides it.
        rlload.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(R.drawable.store_loading)
                .asGif()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivload);

        springView.setType(SpringView.Type.FOLLOW);
        springView.setEnableFooter(true);
        springView.setEnableHeader(true);
        // A NorMalRefreshFootView instance serves as the pull-down header.
        NorMalRefreshFootView head = new NorMalRefreshFootView(this);
        springView.setHeader(head);
        springView.setListener(this);

        // Paging comes from this scroll listener, not from the spring footer. Each next-page
        // signal requests pageNode.page again and does not consult noMoreData.
        recyclerView.addOnScrollListener(new RecyclerOnNextListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                WalletRecodeActivity.this.initData();
            }
        });


    }

    private void setupAdapter() {

        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this));
        adapter = new BRAdapter<PutRecodeListNode.ResultBean.PutRecodeNode>
                (this, R.layout.item_vip_tiqu_layout, records) {
            @Override
            protected void convert(RvHolder holder, PutRecodeListNode.ResultBean.PutRecodeNode record, int position) {
                fillItem(holder, record, position);
            }

            protected void fillItem(RvHolder holder, final PutRecodeListNode.ResultBean.PutRecodeNode record, int position) {
                // Rows are recycled, so every branch sets text and visibility explicitly. With no
                // order id, the number is blanked and both the copy control and its label are
                // hidden.
                if (!TextUtils.isEmpty(record.out_order_id)) {
                    holder.setText(R.id.tvordernum, "" + record.out_order_id);
                    holder.setVisible(R.id.tvcopy, true);
                    holder.setVisible(R.id.ordername, true);
                } else {
                    holder.setText(R.id.tvordernum, "");
                    holder.setVisible(R.id.tvcopy, false);
                    holder.setVisible(R.id.ordername, false);
                }

                // amount is divided by 100, with 2 passed as the scale argument. For example, 1234
                // is shown as +¥12.34.
                holder.setText(R.id.money, "+¥" + ArithUtil.divFloat(record.amount + "", "100", 2));
                holder.setText(R.id.time, record.getTime(WalletRecodeActivity.this));
                holder.setOnClickListener(R.id.tvcopy, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        copyToClipboard(WalletRecodeActivity.this, record.out_order_id);
                    }
                });
                // tverror is hidden first, and only status 0 or 2 shows it again. Any other status
                // leaves ivstatus and name as the recycled row last set them.
                holder.setVisible(R.id.tverror, false);
//                0正在提现，1已转出，2：提现失败
                switch (record.status) {
                    case 0:
                        holder.setBackgroundRes(R.id.ivstatus, R.drawable.icon_tixian_gress);
                        holder.setText(R.id.name, getResources().getString(R.string.tixian_progress));
                        holder.setTextColor(R.id.name, getResources().getColor(R.color.vipyellow));
                        holder.setText(R.id.tverror, getResources().getString(R.string.tixian_load));
                        holder.setVisible(R.id.tverror, true);
                        holder.setTextColor(R.id.tverror, getResources().getColor(R.color.color5_tv));


                        break;
                    case 1:
                        holder.setBackgroundRes(R.id.ivstatus, R.drawable.icon_tixian_sucess);
                        holder.setText(R.id.name, getResources().getString(R.string.tixian_sucess));
                        holder.setTextColor(R.id.name, getResources().getColor(R.color.color2));

                        break;
                    case 2:
                        holder.setBackgroundRes(R.id.ivstatus, R.drawable.icon_tixian_falue);
                        holder.setText(R.id.name, getResources().getString(R.string.tixian_falue));
                        holder.setTextColor(R.id.name, getResources().getColor(R.color.cost_tv));
                        holder.setText(R.id.tverror, record.status_remark);
                        holder.setVisible(R.id.tverror, true);
                        holder.setTextColor(R.id.tverror, getResources().getColor(R.color.color8));

                        break;


                    default:

                }
                // 当没有下一页时，设置最后一条为没有更多记录
                if (noMoreData && position == records.size() - 1) {
                    holder.setVisible(R.id.tvnone, true);
                } else {
                    holder.setVisible(R.id.tvnone, false);
                }
            }
        };

        recyclerView.setAdapter(adapter);
    }

    /**
     * 复制
     */
    public void copyToClipboard(Context context, String copyStr) {
        // The clip is labelled text, and a toast confirms the copy.
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", copyStr);
        clip.setPrimaryClip(clipData);
        ToastUtil.makeToast(WalletRecodeActivity.this, "已成功复制订单号到粘贴板");
    }

    /**
     * Clears records and the flag and notifies first, so the list empties at once. restorePage
     * then runs before initData, so the request uses the restored page. The spring finishes
     * immediately, not when the response arrives.
     */
    @Override
    public void onRefresh() {
        records.clear();
        noMoreData = false;
        adapter.notifyDataSetChanged();
        pageNode.restorePage();
        initData();
        // 停止刷新
        springView.onFinishFreshAndLoad();
    }

    /**
     * A load-more pull only ends the spring animation. New pages come from the scroll listener.
     */
    @Override
    public void onLoadmore() {
        // 停止刷新
        springView.onFinishFreshAndLoad();
    }


}
