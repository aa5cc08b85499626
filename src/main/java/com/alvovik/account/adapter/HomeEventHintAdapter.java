/*
 * Pages through event-day hints on the home screen, one inflated item_home_event_hint view per
 * EventDayNode. setParams swaps the list, refreshes the pager, reattaches the round-corner
 * indicator and hides it when there are one or no items. Each page shows the next reminder day as
 * month/day with the event title (falling back to the event type's title) and the number of days
 * between that day and today. Tapping a page opens CalendarActivity and, when a home view was set,
 * asks it to clear the event hint. Because getItemPosition returns POSITION_NONE, every setParams
 * call rebuilds all pages.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.CalendarActivity;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.EventDayUtil;
import com.alvovik.account.view.HomeDeskTopView;
import com.alvovik.account.view.pageIndicator.RoundCornerIndicaor;

import java.util.List;

public class HomeEventHintAdapter extends PagerAdapter {
    private Context context;
    private List<EventDayNode> events;
    private ViewPager viewPager;
    private RoundCornerIndicaor indicator;
    private HomeDeskTopView homeView;

    public HomeEventHintAdapter(Context context, ViewPager viewPager, RoundCornerIndicaor indicator) {
        super();
        this.context = context;
        this.viewPager = viewPager;
        this.indicator = indicator;
    }

    public void setHomeView(HomeDeskTopView homeView) {
        this.homeView = homeView;
    }

    public void setParams(List<EventDayNode> items) {
        this.events = items;
        notifyDataSetChanged();
        // The indicator is reattached after the data change so it reflects the new page count.
        indicator.setViewPager(viewPager);
        // With a null list the indicator's visibility is left as it was.
        if (items != null && items.size() <= 1) {
            indicator.setVisibility(View.GONE);
        } else if (items != null) {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        return events == null ? 0 : events.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.item_home_event_hint, null);
        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
        TextView contentTv = (TextView) view.findViewById(R.id.contenTv);
        EventDayNode item = events.get(position);
        // The next reminder time is reduced to a ymd int, and the day difference is taken from
        // that.
        int ymd = CalendarUtil.timeMilis2Ymd(item.getNextRemindTime());
        int dayDiff = CalendarUtil.getDiffDayForYmd(ymd);
        // Only the distance is shown, not its sign, so an event 3 days ahead and one 3 days past
        // both show 3.
        int count = Math.abs(dayDiff);
        titleTv.setText(context.getResources().getString(R.string.home_event_hint_title,
                CalendarUtil.format2String(ymd, context.getResources().getString(R.string.md_pattern_slash)),
                TextUtils.isEmpty(item.getTitle()) ?
                        EventDayUtil.getEventTypeTitle(context, item.getEventType()) : item.getTitle()));
        contentTv.setText(context.getResources().getString(R.string.home_event_hint_content, count));
        // The inflated view is added to the container and returned as the page key, which
        // isViewFromObject matches by identity and destroyItem removes.
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CalendarActivity.class);
                context.startActivity(intent);
                if (homeView != null) {
                    homeView.clearEventHint();
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
