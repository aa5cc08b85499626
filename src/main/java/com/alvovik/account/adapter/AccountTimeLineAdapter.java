/*
 * Renders the home timeline as a RecyclerView whose rows are HomeAccountNode entries of three
 * kinds, chosen by each node's type: 0 is a single bill, 1 is a day header with that day's totals,
 * and 2 is a guide card. When no bill is stored for today and guides are enabled, setParams puts a
 * prebuilt today header and guide card at the front of the list before refreshing. The second
 * setParams overload pushes an edited account type into the bills that use it and refreshes only
 * those rows. Bill rows report row and icon taps by position to the registered listener, while the
 * guide card opens the add-bill screen itself.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.AddAccountActivity;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.LabelNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.GuideCurrentDayUtil;
import com.alvovik.account.util.type.ImgColorResArray;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

public class AccountTimeLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomeAccountNode> nodes;
    private Context context;
    /**
     * Starts as 10 and is converted in the constructor to the pixel size of 10dp for this device.
     */
    private int padding = 10;
    private CommonListener.RecyclerViewClickListener clickListener;
    private AccountBookStorage storage;
    /**
     * Prebuilt type-1 header for today whose guide text is the app title; today-style headers show
     * this guide text instead of totals.
     */
    private HomeAccountNode titleNode;
    //引导
    private HomeAccountNode guideNode;
    private boolean showGuide = true;
    private String[] weekNames;
    /**
     * Date taken once at construction; header rows compare node.ymd against it, so the "today"
     * label stays tied to that date for this adapter's lifetime.
     */
    private int today;

    public AccountTimeLineAdapter(Context context) {
        this.context = context;
        this.today = CalendarUtil.getCurrentDate();
        padding = DensityUtils.dp2px(context, padding);
        storage = new AccountBookStorage(context);

        titleNode = new HomeAccountNode();
        titleNode.type = 1;
        // Both prebuilt nodes carry the construction-time date, so the header equals `today` and
        // is drawn in the today style.
        titleNode.ymd = CalendarUtil.getCurrentDate();
        titleNode.guide = context.getResources().getString(R.string.app_title);

        guideNode = new HomeAccountNode();
        guideNode.type = 2;
        guideNode.ymd = CalendarUtil.getCurrentDate();
        GuideCurrentDayUtil guideUtil = new GuideCurrentDayUtil(context);
        String data = guideUtil.getGuideData();
        guideNode.guide = data;
        guideNode.icon = ImgColorResArray.getHomeGuideIcon();

        weekNames = context.getResources().getStringArray(R.array.home_weeks);
    }


    /**
     * With showGuide false, setParams never inserts the prebuilt header and guide card.
     */
    public AccountTimeLineAdapter(Context context, boolean showGuide) {
        this(context);
        this.showGuide = showGuide;
    }

    /**
     * Keeps the caller's list by reference and may insert into it, so that list must support add
     * at an index and grows by two when the guide is shown.
     */
    public void setParams(List<HomeAccountNode> nodes) {
        this.nodes = nodes;
        //是否今日为空
        boolean isEmpty = isTodayEmpty();
        //无数据时在最前端添加 2个布局
        if (isEmpty && showGuide) {
            // The header goes to index 0 and the guide to index 1, so the guide card sits right
            // under the today header above all other rows.
            nodes.add(0, titleNode);
            nodes.add(1, guideNode);
        }
        notifyDataSetChanged();
    }

    //是否今日为空
    private boolean isTodayEmpty() {
        // The query window runs from the start of today's date to one millisecond before the start
        // of the next day (getDiffDay with +1). Both bounds are converted from the date scaled by
        // 1000000L, so any bill stored within today counts.
        int currentDate = CalendarUtil.getCurrentDate();
        long startDate = CalendarUtil.date2TimeMilis(currentDate * 1000000L);
        long nextDay = CalendarUtil.getDiffDay(currentDate, 1);
        long nextTimeMills = CalendarUtil.date2TimeMilis(nextDay * 1000000L);
        long todayEnd = nextTimeMills - 1;
        List<AccountBookNode> list = storage.queryForTimeBook(startDate, todayEnd);
        // A null query result counts as empty, the same as zero rows.
        if (null == list || list.size() == 0)
            return true;
        else
            return false;
    }

    /**
     * Bills are matched by type id, not by object, so every bill whose type has the edited id
     * takes the new type node and only its row is rebound. An unset or empty list returns at once.
     */
    public void setParams(AccountTypeNode typeNode) {
        if (null == nodes || nodes.size() == 0) return;
        for (int i = 0; i < nodes.size(); i++) {
            AccountBookNode bookNode = nodes.get(i).bookNode;
            if (null != bookNode) {
                AccountTypeNode tempTypeNode = bookNode.getTypeNode();
                if (null != tempTypeNode) {
                    if (tempTypeNode.getId() == typeNode.getId()) {
                        bookNode.setTypeNode(typeNode);
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    public void setRecyclerViewClickListener(CommonListener.RecyclerViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is node.type from getItemViewType: 0 builds a bill row, 1 a day header, and any
        // other value a guide card.
        if (viewType == 0) {
            View view = View.inflate(context, R.layout.item_child_bill, null);
            return new ChildHolder(view, clickListener);
        } else if (viewType == 1) {
            View view = View.inflate(context, R.layout.item_account_time_line_group, null);
            return new GroupHolder(view);
        } else {
            View view = View.inflate(context, R.layout.item_account_time_line_guide, null);
            return new GuideHolder(view, context);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return nodes.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        HomeAccountNode node = nodes.get(i);
        if (node.type == 0) {
            ChildHolder childHolder = (ChildHolder) holder;
            AccountBookNode bookNode = nodes.get(i).bookNode;
            // Money type 0 shows the amount in the cost colour with "-"; any other value shows it
            // in the income colour with "+".
            int in_out_type = bookNode.getMoney_type();
            if (in_out_type == 0) {//0，支出 1，收入
                childHolder.money.setTextColor(context.getResources().getColor(R.color.cost_tv));
                childHolder.money.setText("-" + ArithUtil.showMoney(bookNode.getMoney()));
            } else {
                childHolder.money.setTextColor(context.getResources().getColor(R.color.income_tv));
                childHolder.money.setText("+" + ArithUtil.showMoney(bookNode.getMoney()));
            }
            AccountTypeNode typeNode = bookNode.getTypeNode();
            if (typeNode != null) {
                int typeIcon = typeNode.getTypeIcon();
                // The icon resource depends on both the money type and the type's icon index. With
                // a tag name, the label becomes type name, "-" and tag, e.g. "Food" and "Lunch"
                // give "Food-Lunch".
                childHolder.typeIcon.setImageResource(ImgColorResArray.getResTypeIcon(in_out_type, typeIcon));
                if (!TextUtils.isEmpty(bookNode.getTagname())) {
                    childHolder.typeName.setText(typeNode.getTypeName() + "-" + bookNode.getTagname());
                } else {
                    childHolder.typeName.setText(typeNode.getTypeName());
                }
            } else {
                // Rows are recycled, so a bill with no type clears the icon and name left over
                // from an earlier bind.
                childHolder.typeIcon.setImageDrawable(null);
                childHolder.typeName.setText("");
            }
            //判断是否是精彩账单 0 普通 1 精彩账单
            if (bookNode.getBillType() == 0) {
                childHolder.wonderfulLayout.setVisibility(View.GONE);
                // A plain bill shows its detail area only when it has a note or a photo; the badge
                // then shows the number of photo paths.
                if (TextUtils.isEmpty(bookNode.getNote()) && !bookNode.hasSelectPhoto()) {
                    childHolder.expertLayout.setVisibility(View.GONE);
                } else {
                    childHolder.expertLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(bookNode.getNote())) {
                        childHolder.note.setText("");
                    } else {
                        childHolder.note.setText(bookNode.getNote());
                    }
                    if (bookNode.hasSelectPhoto()) {
                        childHolder.photoSize.setVisibility(View.VISIBLE);
                        childHolder.photoSize.setText(bookNode.getPhotoPaths().size() + "");
                    } else {
                        childHolder.photoSize.setVisibility(View.GONE);
                    }

                }
            } else if (bookNode.getBillType() == 1) {
                // A highlighted bill hides the plain detail area and shows its label title, a
                // cover image and its note.
                childHolder.expertLayout.setVisibility(View.GONE);
                childHolder.wonderfulLayout.setVisibility(View.VISIBLE);
                LabelNode labelNode = bookNode.getLabelNode();
                if (labelNode != null) {
                    childHolder.wonderfulLabel.setText(labelNode.getLabelTitle());
                    String coverUrl = "";
                    // Cover image: type 0 uses the first photo, type 1 uses the video cover.
                    // Otherwise coverUrl stays "".
                    if (labelNode.getWonderNoteType() == 0) {
                        if (bookNode.getPhotoPaths() != null && bookNode.getPhotoPaths().size() != 0) {
                            coverUrl = bookNode.getPhotoPaths().get(0);
                        }
                    } else if (labelNode.getWonderNoteType() == 1) {
                        if (bookNode.getVideoAtt() != null) {
                            coverUrl =bookNode.getVideoAtt().getCoverUrl();
                        }
                    }

                    ImageLoadUtil.load(context, coverUrl, childHolder.wonderfulImg);
                } else {
                    childHolder.wonderfulLabel.setText("");
                    ImageLoadUtil.load(context, "", childHolder.wonderfulImg);
                }

                if (TextUtils.isEmpty(bookNode.getNote())) {
                    childHolder.wonderfulNote.setText("");
                } else {
                    childHolder.wonderfulNote.setText(bookNode.getNote());
                }
            }
        } else if (node.type == 1) {
            GroupHolder groupHolder = (GroupHolder) holder;
            // Today's header shows the "today" string. Other dates show the date formatted with
            // the month-day and year-month-day patterns, plus a weekday name.
            if (today == node.ymd) {
                groupHolder.dayText.setText(context.getString(R.string.today));
            } else {
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so currentDay-1 maps Sunday to
                // weekNames[0]; the array needs seven entries starting at Sunday.
                int currentDay = CalendarUtil.getCalendar(node.ymd).get(Calendar.DAY_OF_WEEK);
                groupHolder.dayText.setText(CalendarUtil.formatYmd2String(node.ymd,
                        context.getString(R.string.md_pattern_slash),
                        context.getString(R.string.ymd_pattern_slash)) + " " + weekNames[currentDay - 1]);
            }
            StringBuilder temp = new StringBuilder();
            // A zero total is left out, and two spaces separate the parts when both are nonzero.
            // E.g. a nonzero out with a zero in gives only the expense part.
            if (new BigDecimal(node.out).floatValue() != 0) {
                temp.append(context.getString(R.string.calendar_expense) + ArithUtil.showMoney(node.out));
            }
            if (new BigDecimal(node.in).floatValue() != 0) {
                if (new BigDecimal(node.out).floatValue() != 0) {
                    temp.append("  ");
                }
                temp.append(context.getString(R.string.calendar_income) + ArithUtil.showMoney(node.in));
            }
            // When both totals are zero, the header shows node.guide as its data text instead.
            if (!TextUtils.isEmpty(temp.toString())) {
                groupHolder.dataText.setText(temp.toString());
            } else {
                groupHolder.dataText.setText(node.guide);
            }

            //今日特殊提醒样式
            if (today == node.ymd) {
                groupHolder.dataText.setVisibility(View.GONE);
                groupHolder.guideDataText.setVisibility(View.VISIBLE);
                groupHolder.guideDataText.setText(node.guide);
            } else {
                groupHolder.dataText.setVisibility(View.VISIBLE);
                groupHolder.guideDataText.setVisibility(View.GONE);
            }
        } else if (node.type == 2) {
            GuideHolder guideHolder = (GuideHolder) holder;
            guideHolder.guideText.setText(node.guide);
            guideHolder.guideIcon.setImageResource(node.icon);
        }
    }

    @Override
    public int getItemCount() {
        // Before the first setParams the list is null and the adapter reports zero rows.
        return nodes != null ? nodes.size() : 0;
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        private TextView dayText;
        private TextView dataText, guideDataText;

        public GroupHolder(View v) {
            super(v);
            dayText = (TextView) v.findViewById(R.id.home_group_day);
            dataText = (TextView) v.findViewById(R.id.home_group_data);
            guideDataText = (TextView) v.findViewById(R.id.home_group_guide_data);
        }
    }

    static class GuideHolder extends RecyclerView.ViewHolder {
        private TextView guideText;
        private ImageView guideIcon;

        /**
         * A tap logs the "account_guide_add_bill" analytics event through MobclickAgent, then
         * starts AddAccountActivity with the adapter's context.
         */
        public GuideHolder(View v, final Context context) {
            super(v);
            guideText = (TextView) v.findViewById(R.id.guide_data);
            guideIcon = (ImageView) v.findViewById(R.id.guide_icon);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "account_guide_add_bill");
                    Intent toAdd = new Intent(context, AddAccountActivity.class);
                    context.startActivity(toAdd);
                }
            });
        }
    }


    static class ChildHolder extends RecyclerView.ViewHolder {
        public TextView typeName;
        public ImageView typeIcon;
        public TextView money;
        public TextView note;
        public RelativeLayout rootLayout;
        //情况一
        public RelativeLayout expertLayout;
        //情况二
        private RelativeLayout wonderfulLayout;
        private TextView wonderfulLabel;
        private TextView wonderfulNote;
        private ImageView wonderfulImg;

        public TextView photoSize;

        /**
         * Both click callbacks read getLayoutPosition at tap time, so positions count the inserted
         * header and guide rows when those are present.
         */
        public ChildHolder(View itemView, final CommonListener.RecyclerViewClickListener clickListener) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.item_child_root);
            rootLayout.setBackgroundResource(R.drawable.rectangle_center_selector);
            typeName = (TextView) itemView.findViewById(R.id.child_type_name);
            typeIcon = (ImageView) itemView.findViewById(R.id.child_type_icon);
            money = (TextView) itemView.findViewById(R.id.child_money);
            note = (TextView) itemView.findViewById(R.id.child_type_note);
            expertLayout = (RelativeLayout) itemView.findViewById(R.id.expertData);
            wonderfulLayout = (RelativeLayout) itemView.findViewById(R.id.wonderfulData);
            wonderfulLabel = (TextView) itemView.findViewById(R.id.item_wonderful_label);
            wonderfulNote = (TextView) itemView.findViewById(R.id.item_wonderful_note);
            wonderfulImg = (ImageView) itemView.findViewById(R.id.item_wonderful_img);
            // Applies the application typeface to the amount text.
            FApplication.setTypeface(money);

            this.photoSize = (TextView) itemView.findViewById(R.id.photoSizeTv);

            // A tap on the row calls onViewClicked and a tap on the type icon calls typeIconClick;
            // with no listener set, both taps do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onViewClicked(getLayoutPosition());
                    }
                }
            });

            typeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.typeIconClick(getLayoutPosition());
                    }
                }
            });

        }
    }
}
