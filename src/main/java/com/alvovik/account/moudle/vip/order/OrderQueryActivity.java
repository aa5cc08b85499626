/*
 * Searches the user's orders by keyword and lists the matches. onCreate reads the page type from
 * the intent and loads this user's saved search history. initView then wires the list adapter and
 * builds one clickable chip per saved keyword. Every search goes through queryOrders, whether it
 * starts from the query button, a chip or the error panel's retry. queryOrders swaps the start
 * panel for the result panel, records the keyword at the front of the history and asks
 * VipOrderNode for matches. Its callback refills the shared results list that the adapter renders.
 */
package com.alvovik.account.moudle.vip.order;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RVAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.ui.StoreDetailActivity;
import com.alvovik.account.moudle.store.ui.StoreQueryActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.StringUtil;
import com.alvovik.account.util.SystemCopy;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.google.android.flexbox.FlexboxLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderQueryActivity extends BaseActivity {

    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rlcxf)
    RelativeLayout rlcxf;
    @BindView(R.id.xcf)
    FlexboxLayout flowLayout;
    /**
     * Saved keywords, newest first, parsed from the stored comma-separated string and capped at 12
     * entries by queryOrders.
     */
    private List<String> history = new ArrayList<String>();
    @BindView(R.id.error)
    RelativeLayout errorView;
    @BindView(R.id.emptyview)
    RelativeLayout emptyView;
    @BindView(R.id.rlresult)
    RelativeLayout rlresult;
    @BindView(R.id.llstart)
    LinearLayout llstart;
    private BRAdapter<OrderQueryNode.ResultBean > adapter;

    /**
     * This same list instance is handed to the adapter, so queryOrders must update it in place
     * rather than assign a new list.
     */
    private List<OrderQueryNode.ResultBean > results = new ArrayList<OrderQueryNode.ResultBean >();

    /**
     * Raw history string as read from storage; it is only used while loading.
     */
    private String storedRecords;

    /**
     * Page type from the "type" intent extra, default 1; it is passed unchanged to the order query
     * and to StoreDetailActivity.
     */
    private int type = 1;
    private OrderQueryNode queryNode;
    private int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound after super.onCreate and before initView uses them; history is loaded
        // before initView so the chips can be built from it.
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type",1);
        loadRecords();
        initView();
    }


    private void loadRecords() {
        level = MallUserNode.getLevel(OrderQueryActivity.this);
        // The storage key ends with the current uid, so each user keeps a separate history;
        // clearing in onViewClicked and saving in queryOrders use the same key.
        storedRecords = SPUtils.getString(this, "key_orderstore_records" + PeopleNodeManager.getInstance().getUid() );
        storedRecords.trim();
        // An empty stored value leaves history empty instead of adding one blank entry; otherwise
        // the value is read as a comma-separated list.
        if (!TextUtils.isEmpty(storedRecords)) {
            history.addAll(Arrays.asList(storedRecords.split(",")));
        }

    }



    @Override
    public void initView() {
        super.initView();
        ((TextView) this.findViewById(R.id.empty1)).setText(getResources().getString(R.string.empty_specal_order));
        ((TextView) this.findViewById(R.id.empty2)).setText("");

        // Retry on the error panel reruns the search with whatever is in the edit box, and does
        // nothing when the box is empty.
        errorView.findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyword = edit.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                queryOrders(keyword);
            }
        });

        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this));
        adapter = new BRAdapter(
                this,R.layout.item_vip_order,results) {
            @Override
            protected void convert(RvHolder holder, Object item, int position) {
                bindItem(holder,(OrderQueryNode.ResultBean ) item, position);
            }

            // Rows are recycled, so every branch below sets both sides of each visibility pair;
            // setting only one would leave an earlier row's state showing.
            protected void bindItem(RvHolder holder, final OrderQueryNode.ResultBean bean, final int position) {
                // Status 3 shows the llsx block and hides lluse; every other status does the
                // reverse.
                if(3 == bean.order_status){
                    holder.setVisible(R.id.llsx,true);
                    holder.setVisible(R.id.lluse,false);
                }else{
                    holder.setVisible(R.id.llsx,false);
                    holder.setVisible(R.id.lluse,true);
                }

                holder.setOnClickListener(R.id.tvcopy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemCopy.copy(FApplication.appContext, bean.sn,"已成功复制订单号到粘贴板");
                    }
                });

                holder.setText(R.id.tvsn,bean.sn);
                if(!TextUtils.isEmpty("" + bean.out_paid_fee)){
                    // Amounts are integer hundredths, so dividing by 100f turns 1234 into 12.34
                    // before ArithUtil.showMoneyAdd formats it after the currency sign.
                    holder.setText(R.id.xfmoney,"￥"+ ArithUtil.showMoneyAdd(""+bean.out_paid_fee/100f));
                }
                if(!TextUtils.isEmpty("" + bean.commission)){
                    holder.setText(R.id.tvygyj,"￥"+ ArithUtil.showMoneyAdd(""+bean.commission/100f));
                }
                holder.setText(R.id.tvcreatetime,"创建日  "+ CalendarUtil.format2String(bean.create_order_time,getString(R.string.md_pattern_hs)));
                // A zero settlement time hides the settlement-date row; any other value shows it,
                // formatted with the md_pattern_hs pattern.
                if(bean.balance_order_time == 0) holder.setVisible(R.id.tvedntime,false);
                else{
                    holder.setVisible(R.id.tvedntime,true);
                    holder.setText(R.id.tvedntime,"结算日  "+ CalendarUtil.format2String(bean.balance_order_time,getString(R.string.md_pattern_hs)));
                }

                GlideImageUtils.load(
                        OrderQueryActivity.this.getApplicationContext(),
                        (ImageView) holder.getView(R.id.ivgoods),
                        bean.auction_pict_url,
                        GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
                SpannableString content = StringUtil.getCostSpenString(bean.auction_title,
                        getResources().getColor(R.color.cost_tv));
                ((TextView)holder.getView(R.id.tvname)).setText(content);
                // Titles that start with the R.string.start_with_red text switch the row to the
                // llred layout on a white image background and show the creation time in
                // idlingqutime. Other titles show llyj on a color9 background.
                if(bean.auction_title.startsWith(getResources().getString(R.string.start_with_red))){
                    holder.setBackgroundColor(R.id.ivgoods ,getResources().getColor(R.color.white));
                    holder.setText(R.id.tvmsyg,getResources().getString(R.string.hongbao)+":");
                    holder.setVisible(R.id.llred,true);
                    holder.setVisible(R.id.llyj,false);
                    holder.setText(R.id.idlingqutime,  CalendarUtil.format2String(bean.create_order_time,getString(R.string.md_pattern_hs)));
                }else{
                    holder.setBackgroundColor(R.id.ivgoods,getResources().getColor(R.color.color9));
                    holder.setText(R.id.tvmsyg, getResources().getString(R.string._earn));
                    holder.setVisible(R.id.llyj,true);
                    holder.setVisible(R.id.llred,false);
                }
            }
        };
        // Tapping a row opens StoreDetailActivity for that order's auction_id with the same page
        // type; position indexes results, which the adapter renders one row per entry.
        adapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                StoreDetailActivity.intoActivity(OrderQueryActivity.this,
                        results.get(position).auction_id + "", type);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);


        // One chip is added per non-empty saved keyword, and blank entries are skipped. All chips
        // share one LayoutParams object, whose margins are raw pixels.
        if (history != null && history.size() > 0) {
            rlcxf.setVisibility(View.VISIBLE);
            FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(16, 12, 16, 13);
            for (int i = 0; i < history.size(); i++) {
                if (TextUtils.isEmpty(history.get(i))) {
                    continue;
                }
                // The loop index is copied into a final local so the listener can read the keyword
                // at that position when the chip is tapped.
                final int index = i;
                TextView textView = new TextView(this);
                textView.setText(history.get(i));
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.color2));
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                textView.setLayoutParams(param);
                flowLayout.addView(textView);
                // A chip fills the edit box, runs the search and hides the history panel.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit.setText(history.get(index));
                        queryOrders(history.get(index));
                        rlcxf.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            rlcxf.setVisibility(View.GONE);
        }
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }


    /**
     * Handles the four bound icons; the binding class routes their clicks here.
     */
    @OnClick({R.id.ivquery, R.id.ivclear, R.id.ivclose,R.id.ivclose2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivquery:
                String keyword = edit.getText().toString();
                // An empty keyword is ignored, so no request is sent and no history entry is made.
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                queryOrders(keyword);
                break;
            case R.id.ivclear:
                // Clearing writes an empty value under the per-user key, empties the in-memory
                // list and removes every chip, so the next loadRecords starts with no history.
                SPUtils.put(OrderQueryActivity.this,"key_orderstore_records" + PeopleNodeManager.getInstance().getUid(),"");
                history.clear();
                flowLayout.removeAllViews();
                rlcxf.setVisibility(View.GONE);
                break;
            case R.id.ivclose:
                finish();
                break;
            case R.id.ivclose2:
                finish();
                break;
        }
    }


    /**
     * Exact, case-sensitive membership test through List.contains, which compares with equals; it
     * keeps duplicate keywords out of history.
     */
    public static boolean useList(List<String> arr, String targetValue) {
        return arr.contains(targetValue);
    }

    private void queryOrders(final String keyword) {
        // The result panel is shown before the connectivity check, so when offline the user sees
        // the error panel in place of the start screen.
        rlresult.setVisibility(View.VISIBLE);
        llstart.setVisibility(View.GONE);
        rlcxf.setVisibility(View.GONE);
        // Offline searches stop here, before the keyword is saved and before any request is sent.
        if (!NetUtils.isConnected(this)) {
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        errorView.setVisibility(View.GONE);

        // A keyword already in history stays where it is and is not moved to the front. Example:
        // with 12 saved entries, a new keyword makes 13 with it at index 0, and the entry at index
        // 12 is then removed, leaving 12.
        if (!useList(history, keyword)) {
            history.add(0, keyword);
            // newest records sit at the front, so drop the oldest one from the end
            if (history.size() > 12) history.remove(history.size() - 1);
            SPUtils.put(OrderQueryActivity.this,
                    "key_orderstore_records" + PeopleNodeManager.getInstance().getUid(),
                    StoreQueryActivity.listToString(history));
        }

        // On failure, onBorn toasts the server message and shows the empty view; on success,
        // onSucccess replaces the list contents.
        VipOrderNode.queryOrder(type,keyword, OrderQueryActivity.this, new BNode.Transit(OrderQueryActivity.this) {
            @Override
            public void onBorn(Serializable node, int resultCode, String resultMsg) {
                showError((OrderQueryNode) node, resultCode, resultMsg);
            }

            @Override
            public void onSucccess(Serializable node, int resultCode, String resultMsg) {
                showResults((OrderQueryNode) node, resultCode, resultMsg);
            }

            public void showError(OrderQueryNode node, int resultCode, String resultMsg) {
                ToastUtil.makeToast(OrderQueryActivity.this, resultMsg);
                emptyView.setVisibility(View.VISIBLE);
            }

            public void showResults(OrderQueryNode node, int resultCode, String resultMsg) {
                queryNode = node;
                // Clearing and refilling the adapter's own list before notifying keeps the adapter
                // and results in step. An empty result hides the list and shows the empty view.
                results.clear();
                results.addAll(node.result);
                adapter.notifyDataSetChanged();
                if (results.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    /**
     * Layout for this screen; every id bound for this activity must exist in it, or binding fails.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_query_order;
    }


}
