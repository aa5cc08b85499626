/*
 * Slide-in panel that lists the book entries behind a pie-chart slice or a line-chart point,
 * sorted by date or by amount. setParams stores the node, records in listMode which chart it came
 * from and calls refreshList. refreshList sorts the node's list with sortBookNodes, wraps it as
 * HomeAccountNode rows with handBookNodes, and then fills the header and the adapter. Clicking the
 * date or amount header switches the active sort and refreshes. show and the slide-out animation
 * share the showing flag to choose between sliding in and bouncing, and a rightward swipe anywhere
 * over the panel is reported to PieFloatDismissListener.
 */
package com.alvovik.account.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.BillDetailActivity;
import com.alvovik.account.adapter.PieFloatRecyclerAdapter;
import com.alvovik.account.listener.OnItemTouchListener;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.LineChartNode;
import com.alvovik.account.node.PieNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName PieFloatListView
 * @Description 带筛选的账目列表
 */
public class PieFloatListView extends RelativeLayout implements View.OnClickListener {

    private View contentView;
    private Context context;

    private RecyclerView recyclerView;
    private PieFloatRecyclerAdapter adapter;
    private RelativeLayout topLayout;
    private LinearLayout sortLayout;
    private TextView typeNameView, totalTextView, dateTextView;
    private TextView totalMoneyView;
    private ImageView totalSortIcon, dateSortIcon;
    /**
     * Rows currently given to the adapter: entries, plus day headers in date mode. Item clicks
     * index into this list by layout position.
     */
    private List<HomeAccountNode> homeNodes;

    /**
     * Only the node matching listMode is read; the other keeps whatever it last held.
     */
    private PieNode pieNode;
    private LineChartNode lineChartNode;

    //从高到低
    public static final int DESC = 0;
    //从低到高
    public static final int ASC = 1;

    /*
    日期排序的排序规则
     */
    private int dateSortOrder = DESC;

    /*
    交易额排序的排序规则
     */
    private int totalSortOrder = -1;

    /*
     * 记录总额(线型图 收入/支出)
     */
    private String totalMoney = "0";

    /**
     * 0: 来自饼状图
     * 1: 来自线型图
     */
    private int listMode;

    /**
     * True from a slide-in until the slide-out ends or another show interrupts it; show reads it
     * to decide whether to bounce instead of sliding in.
     */
    private boolean showing = false;

    private Animation rightInAnimation, rightOutAnimation;

    /**
     * Position of the last ACTION_DOWN, reset to 0 after each up or cancel.
     */
    private float downX, downY;
    private PieFloatDismissListener dismissListener;

    /**
     * Called when handleTouch sees a qualifying rightward swipe; the panel does not hide itself at
     * that point.
     */
    public interface PieFloatDismissListener {
        void onDismiss();
    }

    public void setListener(PieFloatDismissListener listener) {
        this.dismissListener = listener;
    }

    public PieFloatListView(Context context) {
        this(context, null);
    }

    public PieFloatListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieFloatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rightInAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_right_in);
        rightOutAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_right_out);
        // Ending the slide-out clears showing and sets the view to GONE, so the next show starts a
        // fresh slide-in.
        rightOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showing = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        initView();
    }

    /**
     * show runs before the node is stored. listMode must be set before refreshList because
     * sorting, grouping and the header all branch on it.
     */
    public void setParams(PieNode node) {
        show();
        this.listMode = 0;
        pieNode = node;
        refreshList();
    }

    /**
     * Same flow as the pie overload, but listMode 1 also makes handBookNodes add up totalMoney for
     * the header.
     */
    public void setParams(LineChartNode node) {
        show();
        this.listMode = 1;
        lineChartNode = node;
        refreshList();
    }

    private void initView() {
        contentView = View.inflate(context, R.layout.view_pie_float_list, null);
        contentView.findViewById(R.id.floatTotalRela).setOnClickListener(this);
        contentView.findViewById(R.id.floatDateRela).setOnClickListener(this);
        topLayout = (RelativeLayout) contentView.findViewById(R.id.listTopRela);
        typeNameView = (TextView) contentView.findViewById(R.id.floatTypeNameTv);
        totalSortIcon = (ImageView) contentView.findViewById(R.id.floatTotalSortImg);
        dateSortIcon = (ImageView) contentView.findViewById(R.id.floatDateSortImg);
        totalTextView = (TextView) contentView.findViewById(R.id.floatTotalTv);
        dateTextView = (TextView) contentView.findViewById(R.id.floatDateTv);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.floatListView);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(context));
        adapter = new PieFloatRecyclerAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position indexes homeNodes, which in date mode includes header rows.
                // Only rows whose item type is 1 are entries; these open BillDetailActivity with
                // their book node as the "object" extra.
                HomeAccountNode node = homeNodes.get(vh.getLayoutPosition());
                if (node.getItemType() != 1) {
                    return;
                }
                Intent intent = new Intent(context, BillDetailActivity.class);
                intent.putExtra("object", node.bookNode);
                context.startActivity(intent);
            }
        });

        sortLayout = (LinearLayout) contentView.findViewById(R.id.sortLinear);
        totalMoneyView = (TextView) contentView.findViewById(R.id.totalMoneyTv);
        addView(contentView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event passes through handleTouch before the children see it, and the base class
        // still decides the return value, so swipes are detected over the list without taking its
        // touches.
        handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A missing or empty list returns before homeNodes, the header or the adapter are touched, so
     * they keep showing the previous content. handBookNodes must run before updateHeader because
     * it computes totalMoney, which the line-chart header displays.
     */
    private void refreshList() {
        List<AccountBookNode> accountBookNodes = sortBookNodes();
        if (accountBookNodes == null || accountBookNodes.size() == 0) {
            return;
        }
        homeNodes = handBookNodes(accountBookNodes);

        // The first entry after sorting decides the header colour and title.
        updateHeader(accountBookNodes.get(0));
        adapter.setParams(listMode, homeNodes);
    }

    private void updateHeader(AccountBookNode accountBookNode) {
        if (listMode == 0) {
            sortLayout.setVisibility(VISIBLE);
            totalMoneyView.setVisibility(GONE);
            AccountTypeNode node = accountBookNode.getTypeNode();
            if (node != null) {
                // topLayout's background must be a GradientDrawable; it is recoloured in place and
                // then set back.
                GradientDrawable shape = (GradientDrawable) topLayout.getBackground();
                shape.setColor(ImgColorResArray.getResColor(context, node.getMoneyType(), node.getTypeIcon()));
                topLayout.setBackgroundDrawable(shape);
                typeNameView.setText(node.getTypeName());
            }

            // Only one sort is active at a time. The active label gets color2 and a direction
            // icon, and the inactive one gets color4 and the neutral pie_float_sort icon.
            if (dateSortOrder == -1) {
                dateTextView.setTextColor(context.getResources().getColor(R.color.color4));
                dateSortIcon.setImageResource(R.drawable.pie_float_sort);

                totalSortIcon.setImageResource(totalSortOrder == DESC ? R.drawable.pie_float_sort_desc : R.drawable.pie_float_sort_asc);
                totalTextView.setTextColor(context.getResources().getColor(R.color.color2));
            } else {
                dateTextView.setTextColor(context.getResources().getColor(R.color.color2));
                dateSortIcon.setImageResource(dateSortOrder == DESC ? R.drawable.pie_float_sort_desc : R.drawable.pie_float_sort_asc);

                totalTextView.setTextColor(context.getResources().getColor(R.color.color4));
                totalSortIcon.setImageResource(R.drawable.pie_float_sort);
            }
            typeNameView.setTextColor(context.getResources().getColor(R.color.color2));


        } else {
            // In line-chart mode, money type 0 selects the cost colour and title and any other
            // value selects the income ones, and the summed totalMoney replaces the sort row.
            sortLayout.setVisibility(GONE);
            totalMoneyView.setVisibility(VISIBLE);
            GradientDrawable shape = (GradientDrawable) topLayout.getBackground();
            shape.setColor(accountBookNode.getMoney_type() == 0 ?
                    context.getResources().getColor(R.color.add_bill_cost_top_bg) :
                    context.getResources().getColor(R.color.add_bill_income_top_bg));
            topLayout.setBackgroundDrawable(shape);
            typeNameView.setText(accountBookNode.getMoney_type() == 0 ?
                    context.getResources().getString(R.string.type_cost) :
                    context.getResources().getString(R.string.type_income));
            typeNameView.setTextColor(context.getResources().getColor(R.color.white));
            totalMoneyView.setText(ArithUtil.showMoney(totalMoney));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Choosing one sort sets the other to -1. Repeated taps on the active sort alternate
            // between DESC and ASC, and a sort that was inactive starts at DESC. From the initial
            // state (date DESC), a date tap gives date ASC and an amount tap gives amount DESC.
            case R.id.floatDateRela:
                totalSortOrder = -1;
                if (dateSortOrder == -1) {
                    dateSortOrder = DESC;
                } else if (dateSortOrder == DESC) {
                    dateSortOrder = ASC;
                } else {
                    dateSortOrder = DESC;
                }
                refreshList();
                break;

            case R.id.floatTotalRela:
                dateSortOrder = -1;
                if (totalSortOrder == -1) {
                    totalSortOrder = DESC;
                } else if (totalSortOrder == DESC) {
                    totalSortOrder = ASC;
                } else {
                    totalSortOrder = DESC;
                }
                refreshList();
                break;

            default:
                break;
        }
    }

    /**
     * Day headers are added only in date mode, where entries of one day are adjacent after
     * sorting. A header is inserted whenever an entry's year, month or day differs from the
     * previous entry's, so days X, X, Y give header X, entry, entry, header Y, entry. The
     * previous-day fields start at 0, so the first entry opens a header unless all its date parts
     * are 0.
     */
    public List<HomeAccountNode> handBookNodes(List<AccountBookNode> accountBookNodes) {
        List<HomeAccountNode> res = new ArrayList<>();
        int oldYear = 0, oldMonth = 0, oldDay = 0;
        boolean isDateMode = listMode == 0 && dateSortOrder != -1;
        // Reset on every call so totals do not accumulate across refreshes; the amounts are summed
        // only in line-chart mode, as strings through ArithUtil.add.
        totalMoney = "0";
        for (AccountBookNode node : accountBookNodes) {

            int ymdHm = CalendarUtil.timeMilis2Ymd(node.getRecordNode().getYmd_hms());

            int year = CalendarUtil.getYear(ymdHm);
            int month = CalendarUtil.getMonth(ymdHm);
            int day = CalendarUtil.getDay(ymdHm);
            if (isDateMode && !(oldYear == year && oldMonth == month && oldDay == day)) {
                oldYear = year;
                oldMonth = month;
                oldDay = day;
                HomeAccountNode homeNode = new HomeAccountNode();
                homeNode.type = 2;
                homeNode.ymd = ymdHm;
                res.add(homeNode);
            }

            HomeAccountNode homeNode = new HomeAccountNode();
            homeNode.type = 1;
            homeNode.bookNode = node;
            res.add(homeNode);
            if (listMode == 1) {
                totalMoney = ArithUtil.add(totalMoney, node.getMoney());
            }
        }
        return res;
    }

    /**
     * Sorts the chosen node's own list in place with bubble sorts, so the node's bookNodes order
     * changes too. The strict comparisons keep equal items in their current order. Null is
     * returned for a missing node or an empty list.
     */
    public List<AccountBookNode> sortBookNodes() {
        if (listMode == 0 && pieNode == null) {
            return null;
        }
        if (listMode == 1 && lineChartNode == null)
            return null;
        List<AccountBookNode> sortList = listMode == 0 ? pieNode.bookNodes : lineChartNode.bookNodes;
        if (sortList == null || sortList.size() == 0) {
            return null;
        }
        // Date DESC swaps a pair when the earlier item has the smaller timestamp, so the newest
        // entries end up first; ASC does the reverse.
        if (dateSortOrder != -1) {
            /**
             * 日期排序
             */
            for (int i = 0; i < sortList.size() - 1; i++) {
                for (int j = 0; j < sortList.size() - i - 1; j++) {
                    boolean compare = dateSortOrder == DESC ? sortList.get(j).getRecordNode().getYmd_hms() < sortList.get(j + 1).getRecordNode().getYmd_hms() :
                            sortList.get(j).getRecordNode().getYmd_hms() > sortList.get(j + 1).getRecordNode().getYmd_hms();
                    if (compare) {
                        AccountBookNode tempNode = sortList.get(j);
                        sortList.set(j, sortList.get(j + 1));
                        sortList.set(j + 1, tempNode);
                    }
                }
            }
        }
        // Amount DESC swaps a pair when ArithUtil.compareTo reports -1 for it, and ASC swaps when
        // it reports 1. onClick keeps only one of the two orders active, so only one of the two
        // sorting blocks runs.
        if (totalSortOrder != -1) {
            /**
             * 交易额排序
             */
            for (int i = 0; i < sortList.size() - 1; i++) {
                for (int j = 0; j < sortList.size() - i - 1; j++) {
                    boolean compare = totalSortOrder == DESC ? ArithUtil.compareTo(sortList.get(j).getMoney(), sortList.get(j + 1).getMoney()) == -1 :
                            ArithUtil.compareTo(sortList.get(j).getMoney(), sortList.get(j + 1).getMoney()) == 1;
                    if (compare) {
                        AccountBookNode tempNode = sortList.get(j);
                        sortList.set(j, sortList.get(j + 1));
                        sortList.set(j + 1, tempNode);
                    }
                }
            }
        }
        return sortList;
    }

    /**
     * A second show while already showing plays a bounce instead of the slide-in. showing is
     * cleared when the slide-out ends, or here when a show arrives during the slide-out, which
     * the slide-in then replaces.
     */
    private void show() {
        // Made visible first because an ended slide-out leaves the view GONE.
        setVisibility(VISIBLE);
        if (getAnimation() == rightOutAnimation && !rightOutAnimation.hasEnded()) {
            showing = false;
        }
        if (showing) {
            bounceAnimation();
            return;
        }
        showing = true;
        showWithAnimation();
    }

    private void showWithAnimation() {
        startAnimation(rightInAnimation);
    }

    private void bounceAnimation() {
        // Animates the absolute x from 64dp to 64dp plus 30 pixels and back over 400 ms, so the
        // view ends 64dp from its parent's left edge, whatever its x was before.
        int dx = DensityUtils.dp2px(context, 64.0F);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x",
                dx, dx + 30.0F, dx);
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Public way to slide the panel out; the animation's end listener clears showing and hides the
     * view.
     */
    public void rightOutAnimation() {
        startAnimation(rightOutAnimation);
    }

    private void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Counts as a dismiss swipe only when the finger ends more than 100dp to the right
                // of where it went down and stays within 40dp vertically: 150dp right and 10dp
                // down qualifies, but 150dp right and 60dp down does not. CANCEL is judged the
                // same way as UP.
                if ((event.getX() - downX) > DensityUtils.dp2px(context, 100.0F)) {
                    if (Math.abs(downY - event.getY()) < DensityUtils.dp2px(context, 40.0F) && dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
                // Cleared so the next gesture is measured only from its own ACTION_DOWN.
                downX = 0;
                downY = 0;
                break;
            default:
                break;
        }
    }

}
