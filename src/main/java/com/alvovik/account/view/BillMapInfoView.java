/*
 * Pop-up panel for a map marker of bills. setParams stores the marker and calls bindData. bindData
 * sizes the panel by bill count, shows the place name and address from the first bill after
 * sorting, sums the bill amounts, builds a day-grouped timeline for the adapter, and slides the
 * panel in. homeAccountNodes is shared between buildTimeLine and the click callback, because
 * adapter positions index into it. dismiss slides the panel out again.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.BillDetailActivity;
import com.alvovik.account.adapter.AccountTimeLineAdapter;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.moudle.store.sort.AccountBookNodeSortVolum1;
import com.alvovik.account.node.GeoNode;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.MarkerBillNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：主页地图 点击记账Marker弹出的详细信息
 */
public class BillMapInfoView extends RelativeLayout {

    private View          contentView;
    private TextView      nameText;
    private TextView      lbsText;
    private TextView      moneyText;
    private TextView      numText;
    private TextView      peopleNumText;
    private RelativeLayout      billLayout;
    private RecyclerView  recyclerView;
    private Context        context;
    private MarkerBillNode markerBill;
    private AccountTimeLineAdapter timeLineAdapter;
    /**
     * Flat timeline list in which a day header node (type 1) precedes that day's bill nodes; its
     * indices match the adapter's positions.
     */
    private List<HomeAccountNode> homeAccountNodes;

    public BillMapInfoView(Context context) {
        this(context, null);
    }

    public BillMapInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillMapInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and then added as this layout's only child.
        contentView = View.inflate(context, R.layout.view_bill_map_info, null);
        nameText = (TextView) contentView.findViewById(R.id.nameTv);
        lbsText = (TextView) contentView.findViewById(R.id.lbsTv);
        moneyText = (TextView) contentView.findViewById(R.id.moneyTv);
        numText = (TextView) contentView.findViewById(R.id.numTv);
        peopleNumText = (TextView) contentView.findViewById(R.id.peopleNumTv);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(context));
        timeLineAdapter = new AccountTimeLineAdapter(context, false);
        recyclerView.setAdapter(timeLineAdapter);
        // Of these callbacks, only onViewClicked does anything.
        timeLineAdapter.setRecyclerViewClickListener(new CommonListener.RecyclerViewClickListener() {
            @Override
            public void typeIconClick(int position) {

            }

            @Override
            public void eventDayDeleteClick(int position) {

            }

            @Override
            public void eventDayPhoneCharge(int position) {

            }

            @Override
            public void eventDayAddBill(int position) {

            }

            @Override
            public void repayDateDeleteClick(int position) {

            }

            @Override
            public void repayDateClick(int position) {

            }



            @Override
            public void onViewClicked(int position) {
                // The position indexes homeAccountNodes, the same list last passed to the adapter.
                AccountBookNode accountBookNode = homeAccountNodes.get(position).bookNode;
                // Records of book type 1 are ignored on click; any other type opens
                // BillDetailActivity with the node as the "object" extra.
                if (accountBookNode.getRecordNode().getAccountBookType() == 1) {//系统记录点击过滤
                } else {
                    //启动详情
                    Intent intent = new Intent(context, BillDetailActivity.class);
                    intent.putExtra("object", accountBookNode);
                    context.startActivity(intent);
                }
            }
        });
        billLayout = (RelativeLayout) contentView.findViewById(R.id.billRela);
        addView(contentView);
    }

    @SuppressWarnings("unused")
    public void setParams(MarkerBillNode markerBill) {
        this.markerBill = markerBill;
        bindData();
    }
    @SuppressWarnings({"unused", "SameParameterValue"})
	public void dismiss() {
        // Slides the panel out from an offset of 0 to its own height.
        AnimatorUtil.pushOutAnimator(BillMapInfoView.this, 0, getHeight());
    }
    /**
     * 绑定数据
     */
    private void bindData() {
        RelativeLayout.LayoutParams billParams =
                (RelativeLayout.LayoutParams)billLayout.getLayoutParams();
        // A marker with more than one bill gets a 200dp panel; a single bill gets 150dp.
        if (markerBill.num > 1) {
            billParams.height = DensityUtils.dp2px(context, 200);
        } else {
            billParams.height = DensityUtils.dp2px(context, 150);
        }
        // The people figure comes from computeNumPeople using the marker's bill count, not from
        // the bills themselves.
        peopleNumText.setText(getResources().getString(R.string.bill_map_num_people, computeNumPeople(markerBill.num)));
        billLayout.setLayoutParams(billParams);
        List<AccountBookNode> accountBookNodes = markerBill.bookNodes;
        //排序
        Collections.sort(accountBookNodes, new AccountBookNodeSortVolum1());
        if (accountBookNodes != null && accountBookNodes.size() > 0) {
            //取出第一个Geo信息
            GeoNode geo = accountBookNodes.get(0).getGeoNode();
            nameText.setText(geo.getName());
            lbsText.setText(geo.getAddress());
            String amout = "0";
            // Adds every bill's money regardless of in or out type; for example, 12.50 and 7.50
            // give 20.
            for (AccountBookNode node : accountBookNodes) {
                amout = ArithUtil.add(amout, node.getMoney(), 2) + "";
            }
            moneyText.setText(ArithUtil.showMoney(amout));
            numText.setText(context.getResources().getString(R.string.bill_map_num, markerBill.num));
            buildTimeLine(accountBookNodes);
        }
        setVisibility(VISIBLE);
        // Slides in from a 200dp offset to 0 after the view is made visible.
        AnimatorUtil.pushInAnimator(BillMapInfoView.this, DensityUtils.dp2px(context, 200), 0);
    }

    /**
     * Opens a new header each time the date differs from the previous bill's date. A header's
     * totals are written when the next day starts, and the last header's totals after the loop.
     * Example: day A (out 10, in 5) then day B (out 3) gives header A (in 5, out 10), bill, bill,
     * header B (in 0, out 3), bill.
     */
    private void buildTimeLine(List<AccountBookNode> accountBookNodes) {
        if (accountBookNodes == null || accountBookNodes.size() == 0) {
            return;
        }
        String eachDayIn  = "0";
        String eachDayOut = "0";
        // Starting at 0 means no real date matches, so the first bill always opens a header.
        int eachDayYear = 0;
        int eachDayMonth = 0;
        int eachDayDay = 0;
        CalendarUtil.getYear();
        homeAccountNodes = new ArrayList<>();
        HomeAccountNode homeAccountNode = null;
        //已经排序好的 直接构造
        for (AccountBookNode node : accountBookNodes) {
            int ymd = CalendarUtil.timeMilis2Ymd(node.getRecordNode().getYmd_hms());
            long ymdValue = ymd;
            int year = CalendarUtil.getYear(ymdValue);
            int month = CalendarUtil.getMonth(ymdValue);
            int day = CalendarUtil.getDay(ymdValue);
            if (eachDayYear != year || eachDayMonth != month || eachDayDay != day) {
                if (homeAccountNode != null) {
                    homeAccountNode.in = eachDayIn;
                    homeAccountNode.out = eachDayOut;
                }
                eachDayIn = "0";
                eachDayOut = "0";
                //添加顶部时间点
                homeAccountNode = new HomeAccountNode();
                homeAccountNode.type = 1;
                homeAccountNode.ymd = ymd;
                homeAccountNodes.add(homeAccountNode);
                eachDayYear = year;
                eachDayMonth = month;
                eachDayDay = day;
            }
            // Only book type 0 records count toward the daily totals, with money_type 0 as out and
            // anything else as in; other types are still listed as rows.
            if (node.getRecordNode().getAccountBookType() == 0) {
                if (node.getMoney_type() == 0) {
                    eachDayOut = "" + ArithUtil.add(eachDayOut, node.getMoney(), 2);
                } else {
                    eachDayIn = "" + ArithUtil.add(eachDayIn, node.getMoney(), 2);
                }
            }
            //添加账单记录
            HomeAccountNode billNode = new HomeAccountNode();
            billNode.bookNode = node;
            homeAccountNodes.add(billNode);
        }
        //兜底 保存最后一天收支结果
        if (homeAccountNode != null) {
            homeAccountNode.in = eachDayIn;
            homeAccountNode.out = eachDayOut;
        }
        timeLineAdapter.setParams(homeAccountNodes);
    }

    /**
     * The result depends only on the uid, the current time and offset. With startOffset = uid % 7
     * and day = the whole days between now and a fixed second count, it sums 2i + startOffset for
     * i from 0 to day/5, then adds (day/5) * offset. Example: uid 9 gives startOffset 2; day 12
     * gives day/5 = 2; the sum is 2 + 4 + 6 = 12, and with an offset of 3 the result is 12 + 6 =
     * 18.
     */
    private int computeNumPeople(int offset) {
        int num = 0;
        int startOffset = PeopleNodeManager.getInstance().getUid() % 7;
        long milis = System.currentTimeMillis() / 1000l;
        int day =  (int) ((milis - 1506829910L) / 86400L);
        // Taking the absolute value keeps the loop bound non-negative even if the clock is earlier
        // than the fixed second count.
        day = Math.abs(day);
        for (int i = 0; i <= day / 5; i++) {
            num += i * 2 + startOffset;
        }
        num += (day / 5) * offset;
        return num;

    }




}
