/*
 * Pages monthly bill cards in a ViewPager. setParams replaces the list, triggers a rebuild and
 * rebinds the page indicator, which shows only when there are at least two pages. A page is a
 * sign-up card when its status is -1 and a loaded image otherwise, and a tap opens the bill web
 * page only when the status is 0. A touch listener and the shared clicked flag tell a real tap
 * from a swipe before the click listener acts.
 */
package com.alvovik.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.BillMessageNode;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.view.pageIndicator.RoundCornerIndicaor;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;

import java.util.List;

/**
 * 月度账单viewpager适配器
 */
public class BillMonthAdapter extends PagerAdapter {

    private List<BillMessageNode.ListBean> beanList;
    private Activity activity;
    /**
     * Shared by all pages: it is set by the latest down/up pair and read by whichever page's click
     * listener fires next.
     */
    private boolean clicked = false;
    private RoundCornerIndicaor indicator;
    private ViewPager viewPager;

    public BillMonthAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * Call this before setParams with a non-null list, because setParams then sets the indicator's
     * visibility directly.
     */
    public void setIndicaor(RoundCornerIndicaor indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
    }

    /**
     * A null list gives zero pages and leaves the indicator's visibility as it was.
     */
    public void setParams(List<BillMessageNode.ListBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();

        if (this.indicator != null) {
            this.indicator.setViewPager(viewPager);
        }

        if (this.beanList != null) {
            if (this.beanList.size() > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
        }
    }

    public List<BillMessageNode.ListBean> getParams() {
        return beanList;
    }

    @Override
    public int getCount() {

        return beanList == null ? 0 : beanList.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returning POSITION_NONE makes the pager drop and re-create every page on
     * notifyDataSetChanged, so replaced data is never left on old page views.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(activity, R.layout.item_bill_month, null);
        ImageView monthImage = (ImageView) view.findViewById(R.id.monthImg);

        // Status -1 shows the fixed sign-up image and the user's account creation date, formatted
        // with ymd_pattern, instead of a loaded image.
        if (beanList.get(position).getStatus() == -1) {
            monthImage.setImageResource(R.drawable.bill_history_sign_bg);

            view.findViewById(R.id.signDateLin).setVisibility(View.VISIBLE);
            long time = PeopleNodeManager.getInstance().getUserNode().getCreated_time();
            String str = CalendarUtil.getStringDate(time, activity.getResources().getString(R.string.ymd_pattern));
            TextView textView = (TextView) view.findViewById(R.id.signDateTv);
            textView.setText(str);
        } else {
            view.findViewById(R.id.signDateLin).setVisibility(View.GONE);
            ImageLoadUtil.load(activity, beanList.get(position).getImage(), monthImage);
        }


        // Records the down position; on up, movement under 5 pixels on both axes counts as a tap.
        // For example, down at (100,200) and up at (103,198) gives distances 3 and 2, so clicked
        // becomes true, while a 40-pixel swipe leaves it false.
        monthImage.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        clicked = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        float distanceX = Math.abs(downX - event.getX());
                        float distanceY = Math.abs(downY - event.getY());
                        if (distanceX < 5 && distanceY < 5) {
                            clicked = true;
                        }
                        break;
                }
                //当返回false时，可以尾随其他的手势，比如onclick的点击事件，反之其他手势不起作用
                return false;
            }
        });

        monthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks the touch listener did not mark as a tap, such as the end of a swipe, are
                // ignored.
                if (!clicked)
                    return;
                BillMessageNode.ListBean listBean = beanList.get(position);

                // Only status 0 opens the bill. The page title is the month taken from the bill
                // date plus the month_bill string, and the URL is passed unchanged.
                if (listBean.getStatus() == 0) {
                    Intent intent = new Intent(activity, TBSWebviewActivity.class);
                    intent.putExtra("title", CalendarUtil.timeMilis2Month(listBean.getDate()) + activity.getResources().getString(R.string.month_bill));
                    intent.putExtra("url", listBean.getUrl());
                    activity.startActivity(intent);
                }
            }
        });

        // The inflated view itself is returned as the page key, and isViewFromObject compares it
        // by identity.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
