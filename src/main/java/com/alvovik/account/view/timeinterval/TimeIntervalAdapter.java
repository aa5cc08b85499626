/*
 * Builds and pages the week, month and year choices for the time-range picker. setCustomTime
 * stores the start and end values, regenerates the list for the requested type and calls
 * notifyDataSetChanged. Month and week lists are kept between calls unless reset is true. Because
 * getItemPosition returns POSITION_NONE, every page is then rebuilt in instantiateItem, which
 * inflates a grid backed by a TimeIntervalGridAdapter holding one list of nodes. A tap on a cell
 * goes to the TimeIntervalListener with the mode, the cell position and its node. Data pages are
 * stored newest first while the pager shows them oldest first, hence the 9 - position lookup.
 */
package com.alvovik.account.view.timeinterval;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//描述：时间自定义参数的适配器

public class TimeIntervalAdapter extends PagerAdapter {
    private Context context;

    /**
     * Both the generators and instantiateItem branch on this value. setType must run before
     * setCustomTime, because the generators read it to decide which node gets isSelect.
     */
    private int mode;
    /**
     * Taken from setCustomTime's start argument; getMonthData and getYearData derive the
     * highlighted month and year from it.
     */
    private int selectedTime;//已选
    /**
     * Taken from setCustomTime's end argument; in this class it only appears in the week log
     * output.
     */
    private int initSelect; //可选
    /**
     * Ten pages of nodes, with index 0 holding the newest period; the same layout holds for
     * monthData.
     */
    private List<List<TimeIntervalNode>> weekData; //周选择数据
    private List<List<TimeIntervalNode>> monthData;  //月选择数据
    /**
     * A single list of twelve years, shown on the one page that Year mode has.
     */
    private List<TimeIntervalNode> yearNodes; //年选择数据
    /**
     * Labels indexed 0 to 11 by getMonthData, so R.array.month_num needs at least twelve entries.
     */
    private String[] monthNames;


    private TimeIntervalListener listener;

    public TimeIntervalAdapter(Context context) {
        this.context = context;
        monthNames = context.getResources().getStringArray(R.array.month_num);
    }

    public void setType(int type) {
        this.mode = type;
    }

    public void setTimeIntervalListener(TimeIntervalListener listener) {
        this.listener = listener;
    }

    /**
     * Year data is rebuilt on every call. Month and week data are regenerated only when missing or
     * when reset is true, so a call with reset false keeps their old isSelect flags. Any other
     * type leaves all lists untouched but still triggers the page rebuild.
     */
    public void setCustomTime(boolean reset, int types, int start, int end) {
        this.selectedTime = start;
        this.initSelect = end;
        switch (types) {
            case TimeIntervalView.Year:
                this.yearNodes = getYearData();
                break;
            case TimeIntervalView.Month:
                if (monthData == null || reset) {
                    this.monthData = getMonthData();
                }
                break;
            case TimeIntervalView.Week:
                if (weekData == null || reset) {
                    weekData = getWeekData();
                }
                break;
            default:
                break;
        }
        notifyDataSetChanged();
    }

    /**
     * 生成周选择数据
     */
    private List<List<TimeIntervalNode>> getWeekData() {
        // The end of the current week, and the start derived from it with getDiffDay(-6), mark the
        // only week node that can get isSelect.
        weekEndDate = Long.valueOf(CalendarUtil.getCurrentWeek()[1]).intValue();  //option_end
        weekStartDate = CalendarUtil.getDiffDay(weekEndDate, -6); //option_start
        Log.d("getInitWeekData", ": " + weekEndDate + "  " + weekStartDate + "  " + initSelect + "  " + selectedTime);
        List<List<TimeIntervalNode>> nodes = new ArrayList<>();
        List<TimeIntervalNode> tItemLists;

        int tempEndDate = weekEndDate;
        int tempStartDate = weekStartDate;
        Calendar calendar = Calendar.getInstance();

        TimeIntervalNode node;
        // Produces 10 pages of 9 weeks. Page 0 starts at offset -56 from the current week and
        // steps by 7 per node: -56, -49, ... 0. Its last node is therefore the current week.
        for (int i = 0; i < 10; i++) {
            tItemLists = new ArrayList<>();
            int weekEndTime = CalendarUtil.getDiffDay(tempEndDate, -56);
            int weekStartTime = CalendarUtil.getDiffDay(tempStartDate, -56);
            for (int j = 0; j < 9; j++) {
                node = new TimeIntervalNode();
                node.year = CalendarUtil.getYear(weekEndTime);
                node.maxTime = weekEndTime;
                node.minTime = weekStartTime;
                node.content = CalendarUtil.formatYmd2StringPieChart(weekStartTime, weekEndTime, context.getResources().getString(R.string.md_pattern_slash));

                Log.d("getInitWeekData", "i= " + i + "  j=" + j + "  " + weekEndTime + "  " + weekStartTime);
                // Only the node equal to the current week is flagged, and only in Week mode;
                // selectedTime plays no part here.
                if (mode == TimeIntervalView.Week && weekEndTime == weekEndDate && weekStartTime == weekStartDate) {
                    node.isSelect = true;
                }

                // The shown week number is Calendar's WEEK_OF_YEAR of the node's start day, so it
                // follows the default locale's week rules.
                calendar.setTime(CalendarUtil.getDate(node.minTime));
                node.week = calendar.get(Calendar.WEEK_OF_YEAR);

                tItemLists.add(node);

                weekStartTime = CalendarUtil.getDiffDay(weekStartTime, 7);
                weekEndTime = CalendarUtil.getDiffDay(weekEndTime, 7);

                // After the ninth node the running values sit at offset +7, and stepping back 70
                // gives -63. The -56 at the top of the loop then makes the next page cover -119 to
                // -63, directly before the previous page with no overlap.
                if (j == (9 - 1)) {
                    tempStartDate = CalendarUtil.getDiffDay(weekStartTime, (-70));
                    tempEndDate = CalendarUtil.getDiffDay(weekEndTime, (-70));
                }
            }
            nodes.add(tItemLists);
        }

        return nodes;
    }

    /**
     * 生成月份选择数据
     */
    private List<List<TimeIntervalNode>> getMonthData() {
        List<List<TimeIntervalNode>> nodes = new ArrayList<>();
        TimeIntervalNode node;  // year 年份 minTime 从1开始表明月份；content 月

        // Ten pages of twelve months: page 0 is the current year, and each following page is one
        // year earlier.
        int year = CalendarUtil.getYear();
        int currentMonth = CalendarUtil.getCurrentYM(selectedTime);
        for (int i = 0; i < 10; i++) {
            List<TimeIntervalNode> lists = new ArrayList<>();
            for (int j = 0; j < 12; j++) {
                node = new TimeIntervalNode();
                node.year = year;
                // For months, minTime carries the 1-based month number rather than a date.
                node.minTime = j + 1;
                node.content = monthNames[j];
                // getCurrentYM's result is compared against year * 100 + month. For year Y and j =
                // 2 the key is Y*100 + 3, and only that month is flagged, only in Month mode.
                if (mode == TimeIntervalView.Month && currentMonth == year * 100 + j + 1) {
                    node.isSelect = true;
                }
                lists.add(node);
            }
            nodes.add(lists);
            year--;
        }
        return nodes;
    }

    /**
     * 生成年份选择的数据
     */
    private List<TimeIntervalNode> getYearData() {
        List<TimeIntervalNode> nodes = new ArrayList<>();
        TimeIntervalNode item;

        int endYear = CalendarUtil.getYear();
        // Twelve years inclusive, from eleven years back up to the current one, ordered oldest
        // first.
        int startYear = endYear - 11;

        for (int i = startYear; i <= endYear; i++) {
            item = new TimeIntervalNode();
            item.year = i;
            item.content = i + "";
            // Unlike the week and month flags, this one does not check mode.
            if (CalendarUtil.getYear(selectedTime) == i) {
                item.isSelect = true;
            }
            nodes.add(item);
        }
        return nodes;
    }

    //起始日期,结束日期
    private int weekStartDate, weekEndDate;

    @Override
    public int getCount() {
        // Year mode has one page; every other mode reports ten, matching the ten pages built for
        // weeks and months.
        if (mode == TimeIntervalView.Year) {
            return 1;
        }
        return 10;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are keyed by their root view, which is the object instantiateItem returns.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.item_time_interval_seletor, null);
        GridView gridView = view.findViewById(R.id.selector_gridview);  //gridview
        final TextView yearTv = view.findViewById(R.id.selector_year);

        // Week cells hold two lines, so they use three columns with tighter spacing; months and
        // years use four.
        if (mode == TimeIntervalView.Week) {
            gridView.setNumColumns(3);
            gridView.setVerticalSpacing(DensityUtils.dp2px(context, 4));
        } else {
            gridView.setNumColumns(4);
            gridView.setVerticalSpacing(DensityUtils.dp2px(context, 12));
        }

        List<TimeIntervalNode> tmpNodes = null;
        final TimeIntervalGridAdapter adapter = new TimeIntervalGridAdapter(context);
        gridView.setAdapter(adapter);
        if (mode == TimeIntervalView.Week) {
            yearTv.setVisibility(View.GONE);
            // Pager position 9 maps to data page 0, the newest, so lower positions show older
            // periods. refreshAdapter opens Week and Month on position 9.
            tmpNodes = weekData.get(9 - position);
            adapter.setParams(TimeIntervalView.Week, tmpNodes);
        } else if (mode == TimeIntervalView.Month) {
            yearTv.setVisibility(View.VISIBLE);
            tmpNodes = monthData.get(9 - position);
            adapter.setParams(TimeIntervalView.Month, tmpNodes);
            // Every node on a month page shares one year, so the last node's year labels the page.
            yearTv.setText(tmpNodes.get(tmpNodes.size() - 1).year + context.getResources().getString(R.string.year));
        } else {
            // Any mode other than Week or Month, Custom included, binds the year list. tmpNodes
            // stays empty, so the click handler reads yearNodes instead.
            tmpNodes = new ArrayList<>();
            yearTv.setVisibility(View.GONE);
            adapter.setParams(TimeIntervalView.Year, yearNodes);
        }

        final List<TimeIntervalNode> finalTmpNodes = tmpNodes;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position here is the tapped grid cell, shadowing the pager position, and it
                // indexes the same list the grid shows.
                if (listener != null) {
                    if (mode == TimeIntervalView.Week) {
                        listener.onValueSelect(mode, position, finalTmpNodes.get(position));
                    } else if (mode == TimeIntervalView.Month) {
                        listener.onValueSelect(mode, position, finalTmpNodes.get(position));
                    } else {
                        listener.onValueSelect(mode, position, yearNodes.get(position));
                    }
                }
            }
        });

        container.addView(view, 0);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-create every page on
        // notifyDataSetChanged. This is how new data and a new mode reach pages already on screen.
        return POSITION_NONE;
    }
}
