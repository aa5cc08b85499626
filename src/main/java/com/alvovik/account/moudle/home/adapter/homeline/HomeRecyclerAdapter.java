/*
 * Feeds a RecyclerView with a home timeline built from a list of HomeAccountNode rows, with an
 * optional header view in front and an optional empty-state view. Each node's type picks the row
 * kind: 1 for an entry, 2 for a day header, -1 for a repayment reminder, and anything else for a
 * fallback row. onCreateViewHolder inflates a holder for each kind. onBindViewHolder subtracts the
 * header count from the adapter position to find the node, then hands it to a bind method that
 * fills the views. setParams(List) supplies the shared list; the type-node overload and
 * updateEmpty then patch or clear that list and notify the RecyclerView.
 */
package com.alvovik.account.moudle.home.adapter.homeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alvovik.account.R;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.BillTypeUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.type.ImgColorResArray;

import java.math.BigDecimal;
import java.util.List;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //头部视图
    private View headView;
    /**
     * View type for the header row, kept apart from the node types 1, 2 and -1 that
     * onCreateViewHolder also tests.
     */
    private static final int HEAD_VIEW_TYPE = 22222;
    /**
     * Current date in the integer form CalendarUtil returns, compared with node.ymd so that the
     * group header for today shows the today label instead of a day number.
     */
    private int today;

    //没有数据
    private View emptyView;
    /**
     * View type for the single empty-state row, also distinct from every node type tested in
     * onCreateViewHolder.
     */
    private static final int EMPTY_VIEW_TYPE = 33333;

    private Context context;
    /**
     * Shared row list; null means no data, and each adapter position past the header maps to list
     * index position minus getHeadViewCount().
     */
    private List<HomeAccountNode> homeNodes;
    private int yesterday;
    /**
     * Both arrays are loaded once from string-array resources: weekNames is indexed by
     * CalendarUtil.getWeek(ymd) - 1 and monthNames by month - 1.
     */
    private String[] weekNames;
    private String[] monthNames;

    /**
     * Passed to ChildViewHolder and RepayViewHolder when they are created; group headers use it
     * inverted, showing their divider only when this is false.
     */
    private boolean showLine = true;
    /**
     * Holders copy this reference when they are created, so it must be set before rows are first
     * laid out; holders built earlier keep the old value.
     */
    private CommonListener.RecyclerViewClickListener recyclerViewClickListener;

    public HomeRecyclerAdapter(Context context) {
        this.context = context;
        today = CalendarUtil.getCurrentDate();
        yesterday = CalendarUtil.getDiffDay(-1);
        weekNames = context.getResources().getStringArray(R.array.home_weeks);
        monthNames = context.getResources().getStringArray(R.array.home_month);
    }

    /**
     * Keeps the caller's list by reference and redraws every row, so later edits to that same list
     * are what the next bind reads.
     */
    public void setParams(List<HomeAccountNode> list) {
        this.homeNodes = list;
        notifyDataSetChanged();
    }

    public HomeRecyclerAdapter(final Context context, boolean showLine) {
        this(context);
        this.showLine = showLine;
    }

    /**
     * Swaps the edited category into every entry whose type node has the same id and refreshes
     * only those rows. The notified position adds the header count: list index 4 with a header
     * refreshes adapter position 5. Entries with no book or no type node are skipped, and a null
     * or empty list returns at once.
     */
    public void setParams(AccountTypeNode accountTypeNode) {
        if (null == homeNodes || homeNodes.size() == 0) {
            return;
        }

        for (int position = 0; position < homeNodes.size(); position++) {
            final AccountBookNode accountBookNode = homeNodes.get(position).bookNode;
            if (accountBookNode == null) {
                continue;
            }
            AccountTypeNode nodeTemp = accountBookNode.getTypeNode();
            if (nodeTemp == null) continue;
            if (nodeTemp.getId() == accountTypeNode.getId()) {
                accountBookNode.setTypeNode(accountTypeNode);
                notifyItemChanged(position + getHeadViewCount());
            }
        }
    }

    /**
     * Dropping the list makes getItemCount fall back to the empty view and getItemViewType report
     * EMPTY_VIEW_TYPE.
     */
    public void updateEmpty(){
        homeNodes = null;
        notifyDataSetChanged();
    }

    public void setRecyclerViewClickListener(CommonListener.RecyclerViewClickListener recyclerViewClickListener) {
        this.recyclerViewClickListener = recyclerViewClickListener;
    }

    /**
     * Only stores the view and sends no notify call, so it belongs before the adapter is attached.
     */
    public void addHeadView(View headView) {
        this.headView = headView;
    }
    /**
     * The header is at most one row; this count is the offset between adapter positions and list
     * indexes everywhere in the adapter.
     */
    public int getHeadViewCount() {
        return headView == null ? 0 : 1;
    }

    public void addEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public int getEmptyViewCount() {
        return emptyView == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Header and empty holders wrap the views passed to addHeadView and addEmptyView rather
        // than inflating new ones.
        if (viewType == HEAD_VIEW_TYPE) {
            return new HeadViewHolder(headView);
        }

        if (viewType == EMPTY_VIEW_TYPE) {
            return new EmptyViewHolder(context, emptyView, monthNames, weekNames);
        }

        if (viewType == 1) {
            View view = View.inflate(context, R.layout.item_home_child, null);
            // The child holder receives the list reference that is current when it is created.
            return new ChildViewHolder(context, view, recyclerViewClickListener, showLine, homeNodes);

        } else if (viewType == 2) {
            View view = View.inflate(context, R.layout.item_home_group, null);
            return new GroupViewHolder(view);

        }else if (viewType == -1) {
            View view = View.inflate(context, R.layout.item_home_wallet_repay, null);
            return new RepayViewHolder(context, view, showLine, recyclerViewClickListener);

        } else {
            View view = View.inflate(context, R.layout.item_home_more_line, null);
            return new ErrorViewHolder(view,context);
        }

    }


    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so position 0 is the header whenever one is set, whatever
        // the list holds.
        if (position < getHeadViewCount()) {
            return HEAD_VIEW_TYPE;
        }else {
            // With no rows, every non-header position reports the empty type; getItemCount limits
            // that to a single row.
            if (homeNodes == null || homeNodes.size() == 0) {
                return EMPTY_VIEW_TYPE;
            }
        }

        return homeNodes.get(position - getHeadViewCount()).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Header and empty rows are static views with nothing to bind.
        if (getItemViewType(position) == HEAD_VIEW_TYPE) {
            return;
        }
        if (getItemViewType(position) == EMPTY_VIEW_TYPE) {
            return;
        }
        if (getItemViewType(position) == 1) { // 二级条目
            // bindChildItem gets the list index rather than the adapter position because it
            // compares it with the list's last index.
            bindChildItem(holder, homeNodes.get(position - getHeadViewCount()), position - getHeadViewCount());
        }

        if (getItemViewType(position) == 2) {
            bindGroupItem(holder, homeNodes.get(position - getHeadViewCount()));
        }

        if (getItemViewType(position) == -1) {
            bindRepayItem((RepayViewHolder) holder, homeNodes.get(position - getHeadViewCount()));
        }

    }

    @Override
    public int getItemCount() {

        // A non-null list contributes its size even when that size is zero, so the empty view only
        // appears when the list is null. With a header and an empty list the count is 1; with a
        // header, a null list and an empty view it is 2.
        int footViewCount = homeNodes != null ? homeNodes.size() : getEmptyViewCount();
        return getHeadViewCount() + footViewCount;
    }

    /**
     * 绑定子条目
     */
    private void bindChildItem(RecyclerView.ViewHolder holder, final HomeAccountNode node, int position) {

        // The record's book type picks the layout: 0 is a normal bill, split by bill type into
        // plain (0) and advanced (1), and 1 is an event-day reminder. Any other value leaves the
        // recycled content panels as they were, and only the divider below is updated.
        final ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        final AccountBookNode accountBookNode = node.bookNode;
        if(accountBookNode.getRecordNode().getAccountBookType() == 0){      //正常的账单
            if(accountBookNode.getBillType() == 0){        //普通账单
                bindBillItem(childViewHolder, node, position);
            }else if(accountBookNode.getBillType() == 1){     //高级模式
                bindWonderfulItem(childViewHolder, accountBookNode);
            }
        }else if(accountBookNode.getRecordNode().getAccountBookType() == 1){
            bindEventDayItem(childViewHolder, accountBookNode);
        }

        // The node's show flag alone decides the divider, after whichever content layout was
        // bound.
        if (node.show) {
            childViewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.lineView.setVisibility(View.GONE);
        }

    }

    private void bindBillItem(final ChildViewHolder holder, final HomeAccountNode node, final int position){
        final AccountBookNode accountBookNode = node.bookNode;
        // Holders are recycled across all child layouts, so each bind method sets the visibility
        // of all three content panels and the shared icon.
        holder.contentBillRela.setVisibility(View.VISIBLE);
        holder.contentEventDayRela.setVisibility(View.GONE);
        holder.wonderfulRela.setVisibility(View.GONE);
        holder.typeIcon.setVisibility(View.VISIBLE);
        holder.transferHintTv.setVisibility(View.GONE);

        int accountType = accountBookNode.getRecordNode().getWalletAccountType();
        // Wallet account type 0 is an ordinary income or expense entry; other values are wallet
        // operations shown without a sign in a neutral color.
        if (accountType == 0) {
                int curType = accountBookNode.getMoney_type();
                holder.money.setTextColor(context.getResources().getColor(R.color.color2));
                // Money type 0 is spending, shown with a minus sign in the primary color; any
                // other value is shown as income with a plus sign.
                if(curType == 0){
                    holder.money.setText("-" + ArithUtil.showMoney(accountBookNode.getMoney()));
                    holder.money.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }else{
                    holder.money.setText("+" + ArithUtil.showMoney(accountBookNode.getMoney()));
                    holder.money.setTextColor(context.getResources().getColor(R.color.income_tv));
                }

                // The tag name, or the default label, is only a fallback title; with a type node
                // it is replaced below, so type Food with tag Lunch shows Food-Lunch.
                if (!TextUtils.isEmpty(accountBookNode.getTagname())) {
                    holder.typeName.setText(accountBookNode.getTagname());
                } else {
                    holder.typeName.setText("一般");
                }

                if (accountBookNode.getTypeNode() != null) {
                    int typeIcon = accountBookNode.getTypeNode().getTypeIcon();
                    holder.typeIcon.setImageResource(ImgColorResArray.getResTypeIcon(curType, typeIcon));
                    if (!TextUtils.isEmpty(accountBookNode.getTagname())) {
                        holder.typeName.setText(accountBookNode.getTypeNode().getTypeName() + "-" + accountBookNode.getTagname());
                    } else {
                        holder.typeName.setText(accountBookNode.getTypeNode().getTypeName());
                    }
                }else{
                    // Without a type node, icon index 0 is used for this money type.
                    holder.typeIcon.setImageResource(ImgColorResArray.getResTypeIcon(curType, 0));
                }

                if (!TextUtils.isEmpty(accountBookNode.getNote())) {
                    holder.typeNote.setVisibility(View.VISIBLE);
                    holder.typeNote.setText(accountBookNode.getNote());
                } else {
                    holder.typeNote.setVisibility(View.GONE);
                }

        } else {
            holder.money.setTextColor(context.getResources().getColor(R.color.color3));
            holder.money.setText(ArithUtil.showMoney(accountBookNode.getMoney()));
            holder.typeName.setText(BillTypeUtil.getWalletAccountTypeValue(context, accountType));
            holder.typeIcon.setImageResource(BillTypeUtil.getWalletAccountTypeBigIcon(accountType));
            holder.typeNote.setVisibility(View.GONE);

            // Type 1 adds a hint naming the wallet the balance belongs to, with a cost or income
            // suffix, and a belonging wallet of type 3 retitles the row. Both steps need
            // getBelongWalletAccountNode() to be non-null.
            if (accountType == 1) {
                if(accountBookNode.getBelongWalletAccountNode().getWalletAccountType() == 3){
                    holder.typeName.setText(R.string.credit_change);
                }
                String hintStr = "（" + accountBookNode.getBelongWalletAccountNode().getName()
                        + (accountBookNode.getMoney_type() == 0 ? context.getString(R.string.balance_cost) : context.getString(R.string.balance_income))
                        + "）";
                holder.transferHintTv.setVisibility(View.VISIBLE);
                holder.transferHintTv.setText(hintStr);
            }else if(accountType == 4){
                    // Type 4 is a transfer: the hint names the source and target wallets, the note
                    // is shown if present, and a fixed transfer icon replaces the one chosen
                    // above.
                    String hintStr = "（" + accountBookNode.getFromWalletAccountNode().getName()
                            + "至"
                            + accountBookNode.getToWalletAccountNode().getName()
                            + "）";
                    holder.transferHintTv.setVisibility(View.VISIBLE);
                    holder.transferHintTv.setText(hintStr);

                    if (!TextUtils.isEmpty(accountBookNode.getNote())) {
                        holder.typeNote.setText(accountBookNode.getNote());
                        holder.typeNote.setVisibility(View.VISIBLE);
                    } else {
                        holder.typeNote.setVisibility(View.GONE);
                    }
                    holder.typeIcon.setImageResource(R.drawable.wallet_home_4_86);
            }
        }

        // The location line is hidden unless a geo node with a non-empty name is attached.
        if(accountBookNode.getGeoNode() == null || TextUtils.isEmpty(accountBookNode.getGeoNode().getName())){
            holder.lbs.setVisibility(View.GONE);
        }else{
            holder.lbs.setVisibility(View.VISIBLE);
            holder.lbs.setText(accountBookNode.getGeoNode().getName());
        }
        if(accountBookNode.hasSelectPhoto()){
            holder.photoRecycler.setVisibility(View.VISIBLE);
            holder.adapter.setNewData(accountBookNode.getPhotoPaths());
        }else{
            // Clearing the photo adapter stops a recycled row from showing another entry's images.
            holder.adapter.setNewData(null);
            holder.photoRecycler.setVisibility(View.GONE);
        }
        // addRule overwrites the same ALIGN_BOTTOM rule in place on each bind, so a recycled row
        // always gets the anchor for its current node. The last list entry and new-year entries
        // anchor the divider to the content view; all others anchor it to the other view.
        if (position == homeNodes.size() - 1 || node.isNewYear) {   //最后一个元素和新年的时候不显示outsize
            ((RelativeLayout.LayoutParams) holder.lineView.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.content);
        } else {
            ((RelativeLayout.LayoutParams) holder.lineView.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.other);
        }

    }

    private void bindWonderfulItem(final ChildViewHolder holder, final AccountBookNode accountBookNode){
        holder.wonderfulRela.setVisibility(View.VISIBLE);
        holder.contentEventDayRela.setVisibility(View.GONE);
        holder.contentBillRela.setVisibility(View.GONE);
        // The advanced layout carries its own type image, so the shared icon is hidden. With no
        // type node, that image keeps whatever the previous bind set.
        holder.typeIcon.setVisibility(View.GONE);

        int curType = accountBookNode.getMoney_type();
        if (accountBookNode.getTypeNode() != null) {
            int typeIcon = accountBookNode.getTypeNode().getTypeIcon();
            holder.wonderfulTypeImg.setImageResource(ImgColorResArray.getResTypeIcon(curType, typeIcon));
        }
        holder.wonderfulLayout.setBookNode(accountBookNode, 1);

        if (!TextUtils.isEmpty(accountBookNode.getNote())) {
            holder.wonderfulNoteTv.setVisibility(View.VISIBLE);
            holder.wonderfulNoteTv.setText(accountBookNode.getNote());
        } else {
            holder.wonderfulNoteTv.setVisibility(View.GONE);
        }
    }

    private void bindEventDayItem(final ChildViewHolder holder, final AccountBookNode accountBookNode) {
        //预约条目
        holder.contentEventDayRela.setVisibility(View.VISIBLE);
        holder.contentBillRela.setVisibility(View.GONE);
        holder.wonderfulRela.setVisibility(View.GONE);
        // The reminder title comes from the entry's note rather than a category name.
        holder.eventTitleTv.setText(accountBookNode.getNote());
        holder.typeIcon.setVisibility(View.GONE);

        // getEventDayNode() must be non-null here, because it is read both for the icon and for
        // the event type below.
        holder.eventDayTypeImg.setImageResource(ImgColorResArray.getEventDayHomeIcon(accountBookNode.getEventDayNode()));
        if (accountBookNode.getMoney_type() == 0) {
            holder.eventMoneyTv.setText("-" + ArithUtil.showMoney(accountBookNode.getMoney()));
        } else {
            holder.eventMoneyTv.setText("+" + ArithUtil.showMoney(accountBookNode.getMoney()));
        }

        //如果是话费结算提醒
        if (accountBookNode.getEventDayNode().getEventType() == EventDayNode.PHONE_CHARGE) {
            // A phone charge reminder swaps the single submit view for a submit and pay pair.
            holder.phoneChargeSubmitTv.setVisibility(View.VISIBLE);
            holder.phoneChargePayTv.setVisibility(View.VISIBLE);
            holder.eventSubmitTv.setVisibility(View.GONE);
        } else {
            holder.phoneChargeSubmitTv.setVisibility(View.GONE);
            holder.phoneChargePayTv.setVisibility(View.GONE);
            holder.eventSubmitTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 绑定还款日
     */
    private void bindRepayItem(final RepayViewHolder holder, final HomeAccountNode node) {
        // A missing wallet returns early, leaving whatever a recycled holder last showed.
        WalletAccountNode repayNode = node.bookNode.getBelongWalletAccountNode();
        if (null == repayNode) {
            return;
        }
        holder.eventMoneyTv.setText(ArithUtil.showMoney(repayNode.getBalance()));
        holder.eventTitleTv.setText(repayNode.getName() + context.getResources().getString(R.string.event_day_installment2));
        holder.eventMoneyTv.setText(ArithUtil.showMoney(repayNode.getBalance()));
        // Without a bank icon string, the wallet-type icon resource is used; otherwise
        // ImageLoadUtil loads that string into the same view.
        if(TextUtils.isEmpty(repayNode.getBankIcon())){
            holder.eventDayTypeImg.setImageResource(ImgColorResArray.getWalletAccountSelectIcon(repayNode.getWalletAccountType()));
        }else{
            ImageLoadUtil.load(context, repayNode.getBankIcon(), holder.eventDayTypeImg);
        }
        // getBillRange returns two date ints. Each is formatted by CalendarUtil.format2String with
        // the month/day and year/month/day patterns, and the two results are joined by the time_go
        // string.
        int[] range = BillTypeUtil.getBillRange(repayNode);
        holder.eventContentTv.setText(CalendarUtil.format2String(range[0], context.getResources().getString(R.string.md_pattern_slash), context.getResources().getString(R.string.ymd_pattern_slash)) + context.getResources().getString(R.string.time_go) + CalendarUtil.format2String(range[1], context.getResources().getString(R.string.md_pattern_slash), context.getResources().getString(R.string.ymd_pattern_slash)));
    }

    /**
     * 绑定每天的分栏头
     */
    private void bindGroupItem(RecyclerView.ViewHolder holder, final HomeAccountNode node) {

        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        if (node.isNewYear) {
            groupViewHolder.yearRoot.setVisibility(View.VISIBLE);
            groupViewHolder.yearText.setText(CalendarUtil.getYear(node.ymd) + "");
        } else {
            groupViewHolder.yearRoot.setVisibility(View.GONE);
        }

        int month = CalendarUtil.getMonth(node.ymd);
        // Out-of-range months fall back to 1 so the array index stays within 0..11; for example,
        // month 13 shows monthNames[0].
        if (month < 1 || month > 12) month = 1;
        groupViewHolder.monthText.setText(monthNames[month - 1]);

        // Only the exact current date gets the today label; every other day, including yesterday,
        // shows its day number in the dd_pattern format.
        if (today == node.ymd) {
            groupViewHolder.dayText.setText(context.getString(R.string.today));
        } else {
            groupViewHolder.dayText.setText(CalendarUtil.getStringMD(node.ymd, context.getString(R.string.dd_pattern)));
        }
        // The index is getWeek(ymd) - 1, so a week value of 1 selects weekNames[0].
        groupViewHolder.weekText.setText(weekNames[CalendarUtil.getWeek(node.ymd) - 1]);

        StringBuilder moneyBuilder = new StringBuilder();

        BigDecimal cost = new BigDecimal(node.out);
        BigDecimal income = new BigDecimal(node.in);


        if (cost.floatValue() != 0) {
            moneyBuilder.append(context.getString(R.string.calendar_expense) + ArithUtil.showMoney(node.out));
        } else {
            moneyBuilder.append(context.getString(R.string.calendar_expense) + 0);
        }
        moneyBuilder.append("  ");
        if (income.floatValue() != 0) {
            moneyBuilder.append(context.getString(R.string.calendar_income) + ArithUtil.showMoney(node.in));
        } else {
            moneyBuilder.append(context.getString(R.string.calendar_income) + 0);
        }

        groupViewHolder.costValue.setText(node.out);
        groupViewHolder.incomeValue.setText(node.in);


        // The divider shows only when showLine is false, the reverse of how the flag is handed to
        // child and repay holders.
        if (!showLine) {
            groupViewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.lineView.setVisibility(View.GONE);
        }

    }

}
