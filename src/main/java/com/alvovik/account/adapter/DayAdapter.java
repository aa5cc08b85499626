/*
 * Lists one day's account-book records in a RecyclerView, with a summary header always at adapter
 * position 0 and each record at position index + 1. setParams replaces the records and the three
 * summary strings, then refreshes the list. getItemViewType maps position 0 to -1 and each record
 * to its record node's account-book type, and both onCreateViewHolder and onBindViewHolder branch
 * on that value: -1 is the header, 0 a bill row, 1 an event-day row. The header shows an empty
 * state only when there are no records, choosing its look by comparing selectedYmd with the date
 * taken at construction. Taps on the header's today text are passed to the listener set through
 * setClickTodayListener.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.LabelNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.EventDayUtil;
import com.alvovik.account.util.type.ImgColorResArray;

import java.math.BigDecimal;
import java.util.List;

public class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AccountBookNode> records;
    /**
     * Taken once in the constructor and compared directly with ymd ints, both selectedYmd in the
     * header and each event record's ymd in bindEventItem.
     */
    private long todayDate;
    /**
     * Set by setSelectYmd; read only when the header is bound.
     */
    private int selectedYmd;
    /**
     * Both icons come from the same drawable resource; the header picks one by whether the
     * selected day is after today.
     */
    private Drawable pastEmptyIcon;
    private Drawable futureEmptyIcon;

    /**
     * Header summary texts, shown exactly as passed to setParams.
     */
    private String expenseSummary;
    private String incomeSummary;
    private String balanceSummary;

    /**
     * May stay null, in which case taps on the today text do nothing.
     */
    private CommonListener.OnCalendarClickToday clickTodayListener;

    public void setClickTodayListener(CommonListener.OnCalendarClickToday clickTodayListener) {
        this.clickTodayListener = clickTodayListener;
    }

    /**
     * Does not refresh the list itself, so the new day only shows at the next bind, for example
     * after the following setParams call.
     */
    public void setSelectYmd(int ymd) {
        this.selectedYmd = ymd;
    }

    public DayAdapter(Context context) {
        this.context = context;
        todayDate = CalendarUtil.getCurrentDate();
        pastEmptyIcon = context.getResources().getDrawable(R.drawable.empty_calendar);
        // setCompoundDrawables draws a drawable at its own bounds, so each icon gets bounds at its
        // minimum size here before the header uses it.
        pastEmptyIcon.setBounds(0, 0, pastEmptyIcon.getMinimumWidth(), pastEmptyIcon.getMinimumHeight());
        futureEmptyIcon = context.getResources().getDrawable(R.drawable.empty_calendar);
        futureEmptyIcon.setBounds(0, 0, futureEmptyIcon.getMinimumWidth(), futureEmptyIcon.getMinimumHeight());
    }

    /**
     * records may be null, which leaves only the header. The list is kept by reference, not copied
     * here.
     */
    public void setParams(List<AccountBookNode> records, String expense, String income, String balance) {
        this.records = records;
        this.expenseSummary = expense;
        this.incomeSummary = income;
        this.balanceSummary = balance;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header; for any other position the record is one index lower, e.g.
        // position 3 reads records.get(2).
        if (position == 0) {
            return -1;
        } else {
            return records.get(position - 1).getRecordNode().getAccountBookType();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only the view types -1, 0 and 1 have a layout here.
        if (viewType == -1) {
            holder = new HeadViewHolder(View.inflate(context, R.layout.item_calendar_head, null));
        } else if (viewType == 0) {
            holder = new BillViewHolder(View.inflate(context, R.layout.item_month_child, null));
        } else if (viewType == 1) {
            holder = new EventDayViewHolder(View.inflate(context, R.layout.item_calendar_event, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is looked up again for each branch, and record rows pass position - 1 so the
        // bind methods index records directly.
        if (getItemViewType(position) == -1) {
            bindHeader(holder);
        } else if (getItemViewType(position) == 0) {
            bindBillItem(holder, position - 1);
        } else if (getItemViewType(position) == 1) {
            bindEventItem(holder, position - 1);
        }
    }


    private void bindHeader(RecyclerView.ViewHolder holder) {
        HeadViewHolder h = (HeadViewHolder) holder;
        h.expenseValue.setText(expenseSummary);
        h.incomeValue.setText(incomeSummary);
        h.balanceValue.setText(balanceSummary);
        // A count of 1 means only the header, i.e. records is null or empty; only then is the
        // empty layout shown.
        if (getItemCount() == 1) {
            h.emptyLayout.setVisibility(View.VISIBLE);
            // Both branches set the same text and differ only in which icon object is placed above
            // it.
            if (selectedYmd > todayDate) {
                h.emptyText.setCompoundDrawables(null, futureEmptyIcon, null, null);
                h.emptyText.setText(R.string.calendar_empty);
            } else {
                h.emptyText.setCompoundDrawables(null, pastEmptyIcon, null, null);
                h.emptyText.setText(R.string.calendar_empty);
            }
            // The today text is hidden while today itself is selected and shown for any other day.
            if (selectedYmd == todayDate) {
                h.todayText.setVisibility(View.GONE);
            } else {
                h.todayText.setVisibility(View.VISIBLE);
            }
        } else {
            h.emptyLayout.setVisibility(View.GONE);
        }
    }

    private void bindBillItem(RecyclerView.ViewHolder holder, int index) {
        BillViewHolder h = (BillViewHolder) holder;
        AccountBookNode itemNode = records.get(index);
        // money_type 0 is shown as an outflow with a minus sign and the primary color; any other
        // value gets a plus sign and the income color.
        int resBillType = itemNode.getMoney_type();
        if (resBillType == 0) {
            h.moneyText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            h.moneyText.setText("-" + ArithUtil.showMoney(itemNode.getMoney()));
        } else {
            h.moneyText.setTextColor(context.getResources().getColor(R.color.income_tv));
            h.moneyText.setText("+" + ArithUtil.showMoney(itemNode.getMoney()));
        }
        if (itemNode.getTypeNode() != null) {
            int type = itemNode.getTypeNode().getTypeIcon();
            // The icon resource depends on both the money type and the type node's icon index.
            h.typeIcon.setImageResource(ImgColorResArray.getResTypeIcon(resBillType, type));
            h.typeName.setText(itemNode.getTypeNode().getTypeName());
        } else {
            // With no type node both views are cleared, so a recycled holder does not keep the
            // previous row's icon and name.
            h.typeIcon.setImageDrawable(null);
            h.typeName.setText("");
        }
        // billType 0 uses the note/photo row; billType 1 uses the wonderful row with a cover
        // image. Each branch hides the other row.
        if (itemNode.getBillType() == 0) {
            h.wonderfulLayout.setVisibility(View.GONE);
            // The note/photo row appears when there is a note or at least one selected photo, and
            // stays hidden when both are absent.
            if (TextUtils.isEmpty(itemNode.getNote()) && !itemNode.hasSelectPhoto()) {
                h.photoLayout.setVisibility(View.GONE);
            } else {
                h.photoLayout.setVisibility(View.VISIBLE);
                // An empty note is set to "" explicitly so recycled text from another row is
                // cleared.
                if (TextUtils.isEmpty(itemNode.getNote())) {
                    h.noteText.setText("");
                } else {
                    h.noteText.setText(itemNode.getNote());
                }
                if (itemNode.hasSelectPhoto()) {
                    h.photoCountText.setVisibility(View.VISIBLE);
                    // The count shown is the number of photo paths, e.g. 3 paths display "3".
                    h.photoCountText.setText(itemNode.getPhotoPaths().size() + "");
                } else {
                    h.photoCountText.setVisibility(View.GONE);
                }
            }
        } else if (itemNode.getBillType() == 1) {
            h.photoLayout.setVisibility(View.GONE);
            h.wonderfulLayout.setVisibility(View.VISIBLE);
            LabelNode label = itemNode.getLabelNode();
            if (label != null) {
                h.wonderfulLabel.setText(label.getLabelTitle());
                // The cover stays "" unless a source is found: the first photo path for wonder
                // note type 0, the video cover for type 1.
                String coverUrl = "";
                if (label.getWonderNoteType() == 0) {
                    if (itemNode.getPhotoPaths() != null && itemNode.getPhotoPaths().size() != 0)
                        coverUrl = itemNode.getPhotoPaths().get(0);
                } else if (label.getWonderNoteType() == 1) {
                    if (itemNode.getVideoAtt() != null) {
                        coverUrl = itemNode.getVideoAtt().getCoverUrl();
                    }
                }
                ImageLoadUtil.load(context, coverUrl, h.wonderfulImage);
            } else {
                h.wonderfulLabel.setText("");
                // With no label, an empty path is still passed to the loader so the image view is
                // reset.
                ImageLoadUtil.load(context, "", h.wonderfulImage);
            }
            if (TextUtils.isEmpty(itemNode.getNote())) {
                h.wonderfulNote.setText("");
            } else {
                h.wonderfulNote.setText(itemNode.getNote());
            }
        }
    }

    /**
     * Binds an event-day record only when it carries an EventDayNode; with none, no view of the
     * holder is touched.
     */
    private void bindEventItem(RecyclerView.ViewHolder holder, int index) {
        EventDayViewHolder h = (EventDayViewHolder) holder;
        AccountBookNode itemNode = records.get(index);
        EventDayNode node = itemNode.getEventDayNode();
        String typeName = "";
        // The sign comes from the record's money type, e.g. type 0 with 12.5 gives "-" followed by
        // ArithUtil.showMoney's text.
        String money = (itemNode.getMoney_type() == 0 ? "-" : "+") + ArithUtil.showMoney(itemNode.getMoney());
        if (node != null) {
            h.eventIcon.setImageResource(ImgColorResArray.getEventDayCalendarIcon(node));
            typeName = TextUtils.isEmpty(node.getTitle()) ?
                    EventDayUtil.getEventTypeTitle(context, node.getEventType()) : node.getTitle();
            h.titleText.setText(typeName);
            // Event bill status 2 selects the billed look: its own background, the bill image and
            // the bill string, with the add text hidden.
            if (itemNode.getRecordNode().getEventBillStatus() == 2) {
                h.rootLayout.setBackgroundResource(R.drawable.item_calendar_event_bill_bg);
                // The node's money must be empty or a numeric string, since new BigDecimal throws
                // NumberFormatException otherwise; "0" or "0.00" converts to 0 and hides the
                // amount.
                if (TextUtils.isEmpty(node.getMoney()) || new BigDecimal(node.getMoney()).floatValue() == 0) {
                    h.moneyText.setVisibility(View.GONE);
                } else {
                    h.moneyText.setVisibility(View.VISIBLE);
                    h.moneyText.setText(money);
                }
                h.billText.setVisibility(View.VISIBLE);
                h.billImage.setVisibility(View.VISIBLE);
                h.billImage.setImageResource(R.drawable.event_calendar_bill);
                h.addText.setVisibility(View.GONE);
                h.billText.setText(context.getResources().getString(R.string.event_day_calendar_bill));
            } else {
                h.rootLayout.setBackgroundResource(R.drawable.item_calendar_event_bg);
                if (TextUtils.isEmpty(node.getMoney()) || new BigDecimal(node.getMoney()).floatValue() == 0) {
                    h.moneyText.setVisibility(View.GONE);
                } else {
                    h.moneyText.setVisibility(View.VISIBLE);
                    h.moneyText.setText(money);
                }
                // The record's time is reduced to a ymd int and compared with today: today or
                // earlier shows the add text, while a later day shows the calendar image and its
                // date/time text.
                if (CalendarUtil.timeMilis2Ymd(itemNode.getRecordNode().getYmd_hms()) <= todayDate) {
                    h.billText.setVisibility(View.GONE);
                    h.billImage.setVisibility(View.GONE);
                    h.addText.setVisibility(View.VISIBLE);
                } else {
                    h.billText.setVisibility(View.VISIBLE);
                    h.billImage.setVisibility(View.VISIBLE);
                    h.addText.setVisibility(View.GONE);
                    h.billImage.setImageResource(R.drawable.event_day_calendar);
                    h.billText.setText(CalendarUtil.getDateHm(itemNode.getRecordNode().getYmd_hms()));
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // One extra item for the header, which is why an absent record list still yields 1.
        return records != null ? records.size() + 1 : 1;
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the adapter position.
        return position;
    }

    /**
     * Holds the views of an item_month_child row. Both the note/photo row and the wonderful row
     * live in the same layout, and bindBillItem switches between them.
     */
    class BillViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemRoot;
        public TextView typeName;
        public ImageView typeIcon;
        public TextView moneyText;
        public TextView noteText;
        public RelativeLayout photoLayout;
        private TextView photoCountText;
        private RelativeLayout wonderfulLayout;
        private TextView wonderfulLabel;
        private TextView wonderfulNote;
        private ImageView wonderfulImage;

        public BillViewHolder(View itemView) {
            super(itemView);
            itemRoot = (RelativeLayout) itemView.findViewById(R.id.item_child_root);
            // Each bill row gets the selector background as soon as it is created.
            itemRoot.setBackgroundResource(R.drawable.rectangle_center_selector);
            typeName = (TextView) itemView.findViewById(R.id.child_type_name);
            typeIcon = (ImageView) itemView.findViewById(R.id.child_type_icon);
            moneyText = (TextView) itemView.findViewById(R.id.child_money);
            noteText = (TextView) itemView.findViewById(R.id.child_type_note);
            photoLayout = (RelativeLayout) itemView.findViewById(R.id.expertData);
            // The money text is given the application's typeface through FApplication.
            FApplication.setTypeface(moneyText);
            photoCountText = (TextView) itemView.findViewById(R.id.photoSizeTv);
            wonderfulLayout = (RelativeLayout) itemView.findViewById(R.id.wonderfulData);
            wonderfulLabel = (TextView) itemView.findViewById(R.id.item_wonderful_label);
            wonderfulNote = (TextView) itemView.findViewById(R.id.item_wonderful_note);
            wonderfulImage = (ImageView) itemView.findViewById(R.id.item_wonderful_img);
        }
    }

    /**
     * Holds the views of an item_calendar_event row for event-day records.
     */
    class EventDayViewHolder extends RecyclerView.ViewHolder {
        public ImageView eventIcon;
        public TextView titleText;
        public TextView moneyText;
        public RelativeLayout rootLayout;
        public TextView billText;
        public ImageView billImage;
        public TextView addText;

        public EventDayViewHolder(View view) {
            super(view);
            eventIcon = (ImageView) view.findViewById(R.id.eventDayImg);
            titleText = (TextView) view.findViewById(R.id.eventDayTitle);
            moneyText = (TextView) view.findViewById(R.id.eventDayMoney);
            rootLayout = (RelativeLayout) view.findViewById(R.id.root);
            billText = (TextView) view.findViewById(R.id.eventDayBillTv);
            billImage = (ImageView) view.findViewById(R.id.eventDayBillImg);
            addText = (TextView) view.findViewById(R.id.childEventAddTv);
        }
    }

    /**
     * Holds the header views: the three summary values plus the empty-state block with its icon
     * text and today text.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        public TextView expenseValue;
        public TextView incomeValue;
        public TextView balanceValue;
        public RelativeLayout emptyLayout;
        public TextView todayText;
        public TextView emptyText;

        public HeadViewHolder(View itemView) {
            super(itemView);
            expenseValue = (TextView) itemView.findViewById(R.id.calendar_day_expense_value);
            incomeValue = (TextView) itemView.findViewById(R.id.calendar_day_income_value);
            balanceValue = (TextView) itemView.findViewById(R.id.calendar_day_balance_value);
            emptyLayout = (RelativeLayout) itemView.findViewById(R.id.empty);
            todayText = (TextView) itemView.findViewById(R.id.todayTv);
            emptyText = (TextView) itemView.findViewById(R.id.emptyTv);
            // The listener field is read at click time, not here, so a listener set after the
            // header was created is still called.
            todayText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickTodayListener != null) {
                        clickTodayListener.onClickToday();
                    }
                }
            });
        }

    }
}
