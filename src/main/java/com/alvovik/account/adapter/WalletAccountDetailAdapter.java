/*
 * Drives a three-level expandable list for one wallet account: month headers, day headers under
 * them, and one row per bill. setParams replaces the data and stores the account list and the
 * selected account, and bill rows and their click handler read both. setParams therefore has to
 * run before bill rows are bound. convert picks a binder by view type. Tapping a month row expands
 * or collapses it. Day rows sum up money in and out. Bill rows show the amount, the category or
 * transfer details, and open BillDetailActivity with the bill on tap.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alvovik.account.R;
import com.alvovik.account.activity.account.BillDetailActivity;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.LabelNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.node.expand.walletaccount.ChildItem;
import com.alvovik.account.node.expand.walletaccount.GroupDayItem;
import com.alvovik.account.node.expand.walletaccount.GroupMonthItem;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.BillTypeUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.type.ImgColorResArray;

import java.util.List;

public class WalletAccountDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These are the view type codes registered with addItemType. The switch in convert handles
     * only these three codes.
     */
    public static final int TYPE_LEVEL_MONTH = 0;
    public static final int TYPE_LEVEL_DAY = 1;
    public static final int TYPE_CHILD = 2;
    private Context context;
    /**
     * This is captured once in the constructor and compared with each day group's date to pick the
     * "today" label.
     */
    private int today ;
    /**
     * The cycle settings come from preferences keyed by the current user's uid, so each user keeps
     * their own cycle.
     */
    private int billCycleType;
    private int billCycleMonth;
    /**
     * Holds the layout position of the month last expanded by a tap, or -1 after a collapse.
     */
    private int expandedMonthPosition = -1;
    private WalletAccountNode selectedWalletAccount;
    private List<WalletAccountNode> walletAccounts;

    public WalletAccountDetailAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        addItemType(TYPE_LEVEL_MONTH, R.layout.item_wallet_account_month);
        addItemType(TYPE_LEVEL_DAY, R.layout.item_wallet_account_day);
        addItemType(TYPE_CHILD, R.layout.item_wallet_account_child);
        today  = CalendarUtil.getCurrentDate();
        billCycleType = SPUtils.getInt(context, "bill_cycle_type_" + PeopleNodeManager.getInstance().getUid());
        // The cycle start day is read only for cycle type 0 and defaults to 1. For any other type
        // it stays 0.
        if(billCycleType == 0){
            billCycleMonth = SPUtils.getInt(context, "bill_cycle_month_" + PeopleNodeManager.getInstance().getUid(),1);
        }
    }

    public void setParams(List<MultiItemEntity> data,List<WalletAccountNode> walletAccounts,WalletAccountNode selectedWalletAccount){
        setNewData(data);
        this.walletAccounts = walletAccounts;
        this.selectedWalletAccount= selectedWalletAccount;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_MONTH:
                convertMonth(holder,(GroupMonthItem) item);
                break;
            case TYPE_LEVEL_DAY:
                convertDay(holder,(GroupDayItem) item);
                break;
            case TYPE_CHILD:
                convertChild(holder,(ChildItem) item);
                break;
        }
    }

    private void convertMonth(final BaseViewHolder holder, final GroupMonthItem monthItem){
        // Type 1 hides the cycle range. Otherwise the range is hidden only for type 0 with start
        // day 1, where the cycle is just the calendar month.
        if(billCycleType == 1){
            holder.setVisible(R.id.weekTv,false);
        }else{
            holder.setVisible(R.id.weekTv,!(billCycleType == 0  && billCycleMonth ==1));
            // This is the cycle start as yyyymmdd; month 4 with start day 15 ends in 0415. The
            // start and the value from getNextMonthLastDay are formatted together as the range
            // text. For cycle types other than 0 and 1 the day part is 00.
            int current = monthItem.year * 10000 + monthItem.month * 100 + billCycleMonth;
            int next = CalendarUtil.getNextMonthLastDay(current);
            holder.setText(R.id.weekTv,CalendarUtil.getBillCycleDateString(context,current,next));
        }

        holder.setText(R.id.monthTv,monthItem.month + context.getResources().getString(R.string.month));
        holder.setText(R.id.costTv,context.getResources().getString(R.string.wallet_account_out) + "：" + monthItem.out);
        holder.setText(R.id.incomeTv,context.getResources().getString(R.string.wallet_account_in) + "：" + monthItem.in);
        // The arrow follows the expanded flag that the adapter keeps on the month item.
        holder.setImageResource(R.id.arrow, monthItem.isExpanded() ?  R.drawable.arrow_group_up : R.drawable.arrow_group_down);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because expanding or collapsing other months
                // shifts the rows.
                int pos = holder.getLayoutPosition();
                // An expanded month collapses and the tracked position is cleared. Otherwise
                // expandAll opens this month and its nested day and bill levels, with animation
                // and with notification of the change.
                if (monthItem.isExpanded()) {
                    expandedMonthPosition = -1;
                    collapse(pos);
                } else {
                    int preMonthPosition = expandedMonthPosition;
                    expandAll(pos,true,true);
                    expandedMonthPosition = pos;
                }
            }
        });
    }

    private void convertDay(final BaseViewHolder holder, GroupDayItem dayItem){
        // The day's date is compared with the value captured at construction.
        if (dayItem.date == today) {
            holder.setText(R.id.date, context.getString(R.string.today));
        } else {
            holder.setText(R.id.date, CalendarUtil.getStringMD(dayItem.date, context.getString(R.string.md_pattern_slash)));
        }

        String inMoney = ArithUtil.showMoney(dayItem.in);
        String outMoney = ArithUtil.showMoney(dayItem.out);
        // A side is dropped when showMoney renders it as exactly "0". For example, out 12.5 with
        // in 0 shows only the outflow part, and both zero give an empty text.
        holder.setText(R.id.money, ((outMoney.equals("0") ? "" : "流出：" + outMoney)) + (inMoney.equals("0") ? "" : "    流入：" + inMoney));
    }

    private void convertChild(final BaseViewHolder holder,final ChildItem childItem){
        final AccountBookNode model = childItem.bookNode;
        int moneyType = model.getMoney_type();
        // A money_type of 0 is spending, shown in the cost colour with a minus sign; any other
        // value is shown as income. Transfers override this further down.
        if (moneyType == 0) {
            holder.setTextColor(R.id.child_money, context.getResources().getColor(R.color.cost_tv));
            holder.setText(R.id.child_money, "-" + ArithUtil.showMoney(model.getMoney()));
        } else {
            holder.setTextColor(R.id.child_money, context.getResources().getColor(R.color.income_tv));
            holder.setText(R.id.child_money, "+" + ArithUtil.showMoney(model.getMoney()));
        }
        // An inner value of 0 marks an ordinary bill, labelled by its category. A non-zero value
        // marks a wallet-internal bill, such as a balance change or a transfer, labelled by its
        // wallet account type instead.
        int inner = model.getRecordNode().getWalletAccountInnerBill();
        int walletAccountType = model.getRecordNode().getWalletAccountType();
        if(inner == 0) {
            if (model.getTypeNode() != null) {
                holder.setImageResource(R.id.child_type_icon, ImgColorResArray.getResTypeIcon(moneyType, model.getTypeNode().getTypeIcon()));
                // A tag name is appended after a dash only when one is present.
                if (!TextUtils.isEmpty(model.getTagname())) {
                    holder.setText(R.id.child_type_name, model.getTypeNode().getTypeName() + "-" + model.getTagname());
                } else {
                    holder.setText(R.id.child_type_name, model.getTypeNode().getTypeName());
                }
            } else {
                holder.setImageDrawable(R.id.child_type_icon, null);
                holder.setText(R.id.child_type_name, "");
            }
        } else {
            holder.setImageResource(R.id.child_type_icon, BillTypeUtil.getWalletAccountTypeIcon(walletAccountType));
            holder.setText(R.id.child_type_name, BillTypeUtil.getWalletAccountTypeValue(context, walletAccountType));
        }
        if(inner == 0) {
            holder.setVisible(R.id.child_wallet_note, false);
            // For the general layout, the details strip is hidden when there is neither a note nor
            // a photo. Otherwise it shows the note and the photo count.
            if (model.getBillType() == 0) {//通用布局
                holder.setVisible(R.id.expertData, true);
                holder.setVisible(R.id.wonderfulData, false);

                if(TextUtils.isEmpty(model.getNote()) && !model.hasSelectPhoto()) {
                    holder.setVisible(R.id.expertData, false);
                } else {
                    holder.setVisible(R.id.expertData, true);
                    if(TextUtils.isEmpty(model.getNote())) {
                        holder.setText(R.id.child_type_note,"");
                    } else {
                        holder.setText(R.id.child_type_note,model.getNote());
                    }
                    if(model.hasSelectPhoto()) {
                        holder.setVisible(R.id.photoSizeTv,true);
                        holder.setText(R.id.photoSizeTv,""+model.getPhotoPaths().size());
                    }else{
                        holder.setVisible(R.id.photoSizeTv,false);
                    }
                }
            } else if (model.getBillType() == 1) {//精彩
                // The label layout's image comes from the first photo for note type 0 and from the
                // video cover for note type 1. Any other case passes an empty url to the loader.
                // For bill types other than 0 and 1, both panels keep the visibility the recycled
                // holder already had.
                holder.setVisible(R.id.expertData, false);
                holder.setVisible(R.id.wonderfulData, true);
                LabelNode labelNode = model.getLabelNode();
                if (labelNode != null) {
                    holder.setText(R.id.item_wonderful_label, labelNode.getLabelTitle());
                    String url  = "";
                    if (labelNode.getWonderNoteType() == 0) {
                        if (model.getPhotoPaths()!= null && model.getPhotoPaths().size()!=0) {
                            url = model.getPhotoPaths().get(0);
                        }
                    } else if (labelNode.getWonderNoteType() == 1) {
                        if (model.getVideoAtt() != null) {
                            url = model.getVideoAtt().getCoverUrl();
                        }
                    }
                    ImageView photoView = holder.getView(R.id.item_wonderful_img);
                    ImageLoadUtil.load(context, url, photoView);
                } else {
                    holder.setText(R.id.item_wonderful_label, "");
                    ImageLoadUtil.load(context, "", (ImageView) holder.getView(R.id.item_wonderful_img));
                }
                if(TextUtils.isEmpty(model.getNote())) {
                    holder.setText(R.id.item_wonderful_note,"");
                } else {
                    holder.setText(R.id.item_wonderful_note,model.getNote());
                }
            }
        } else {
            // Internal bills start with both panels hidden and the wallet note blanked, so text
            // from a recycled row does not carry over.
            holder.setVisible(R.id.expertData, false);
            holder.setVisible(R.id.wonderfulData, false);
            holder.setVisible(R.id.child_wallet_note,true);
            holder.setText(R.id.child_wallet_note, "");
            if(walletAccountType == 1) {//余额转化
                // When the selected account is a credit account (type 3), the balance-change row
                // is renamed. The note then says whether the change was spending or income, going
                // by money_type.
                if(selectedWalletAccount.getWalletAccountType() == 3) {  //信用卡
                    holder.setText(R.id.child_type_name, context.getResources().getString(R.string.credit_change));
                }
                holder.setText(R.id.child_wallet_note,"("+(moneyType == 0 ? context.getString(R.string.balance_cost): context.getString(R.string.balance_income))+")");
            } else if(walletAccountType == 4) {  //转账
                // The transfer's direction comes from which side the selected account is on.
                // Outgoing transfers get the cost colour and a minus sign, and incoming ones the
                // income colour and a plus sign, whatever money_type says. If neither side
                // matches, the money_type display stays and no counterpart note is set.
                if (selectedWalletAccount.getWalletAccountUUID().equals(model.getRecordNode().getFromWalletAccountUUID())) { //转出账户

                    holder.setTextColor(R.id.child_money, context.getResources().getColor(R.color.cost_tv));
                    holder.setText(R.id.child_money, "-" + ArithUtil.showMoney(model.getMoney()));
                    // The counterpart lookup may return null; the wallet note text then stays empty
                    // for this row.
                    WalletAccountNode walletAccountNode = BillTypeUtil.getWalletAccountNode(model.getRecordNode().getToWalletAccountUUID(),walletAccounts);
                    if(walletAccountNode != null) {
                        holder.setText(R.id.child_wallet_note,"(转出到"+walletAccountNode.getName()+")");
                    }

                } else if(selectedWalletAccount.getWalletAccountUUID().equals(model.getRecordNode().getToWalletAccountUUID())) { //转入账户
                    holder.setTextColor(R.id.child_money, context.getResources().getColor(R.color.income_tv));
                    holder.setText(R.id.child_money, "+" + ArithUtil.showMoney(model.getMoney()));
                    WalletAccountNode walletAccountNode = BillTypeUtil.getWalletAccountNode(model.getRecordNode().getFromWalletAccountUUID(),walletAccounts);
                    if(walletAccountNode != null) {
                        holder.setText(R.id.child_wallet_note,"(从"+walletAccountNode.getName()+"转入)");
                    }
                }

                // Only a transfer's own note reopens the details strip; other internal types leave
                // it hidden.
                if(TextUtils.isEmpty(model.getNote())) {
                    holder.setText(R.id.child_type_note, "");
                    holder.setVisible(R.id.expertData, false);
                } else {
                    holder.setText(R.id.child_type_note,model.getNote());
                    holder.setVisible(R.id.expertData, true);
                }
            } 
        }

        // A fresh listener is attached on every bind, so a recycled row always opens the bill it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BillDetailActivity.class);
                // For transfers, the "from" and "to" extras hold the selected account on its own
                // side and the counterpart found in walletAccounts. The counterpart extra is
                // whatever that lookup returns. If neither side matches, both extras are left out.
                if(model.getRecordNode().getWalletAccountType() == 4) {  //区别转账开始账户和结束账户
                    if(selectedWalletAccount.getWalletAccountUUID().equals(model.getRecordNode().getFromWalletAccountUUID())) {  //转出账户
                        intent.putExtra("from",selectedWalletAccount);
                        intent.putExtra("to",BillTypeUtil.getWalletAccountNode(model.getRecordNode().getToWalletAccountUUID(),walletAccounts));
                    } else if(selectedWalletAccount.getWalletAccountUUID().equals(model.getRecordNode().getToWalletAccountUUID())) { //转入账户
                        intent.putExtra("from",BillTypeUtil.getWalletAccountNode(model.getRecordNode().getFromWalletAccountUUID(),walletAccounts));
                        intent.putExtra("to",selectedWalletAccount);
                    }
                } else if(model.getRecordNode().getWalletAccountType() == 1) {//余额转化的时候
                    // The selected account is set on the shared model object itself, so the list
                    // item keeps that account after the detail screen opens.
                    model.setBelongWalletAccountNode(selectedWalletAccount);
                }
                // The bill travels under "object", so AccountBookNode must be a type that
                // Intent.putExtra accepts, such as Serializable or Parcelable.
                intent.putExtra("object", model);
                context.startActivity(intent);
            }
        });
    }
}
