/*
 * Shows one of three order lists, each a container fragment in its own FrameLayout, under a
 * three-label switch that decides which container is visible. All three fragments are created and
 * placed in onCreate, and switching tabs only toggles visibility and label styling, so each list
 * keeps its own state. currentTab records the visible list for the query screen. The date picker
 * turns the chosen year and month into one integer and pushes it to all three lists at once, not
 * just the visible one.
 */
package com.alvovik.account.moudle.vip.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.OptionDateDialog;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.widget.statusbar.BarConfig;

public class TjOrderActivity extends BaseActivity {
    @BindView(R.id.tvleft)
    TextView tvleft;
    @BindView(R.id.tvright)
    TextView tvright;
    @BindView(R.id.tvcenter)
    TextView tvcenter;
    @BindView(R.id.cintain)
    FrameLayout cintain;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.listvs)
    FrameLayout listvs;

    private int orderType=0;//默认0 代表淘宝, 1 京东, 其他 拼多多
    private TBOrderContainFragment tbFragment;
    private JDOrderContainFragment jdFragment;
    private PddOrderContainFragment pddFragment;
    private int currentTab=0;//当前Tab: 0 淘宝, 1 京东, 2 拼多多
    /**
     * Last picked month as year*10000 + month*100 + 1; it stays 0 until the date dialog reports a
     * choice.
     */
    private int queryDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to 0, which selects the left tab below; any value other than
        // 0 or 1 selects the right tab.
        orderType=getIntent().getIntExtra("type",0);
        ButterKnife.bind(this);
        tbFragment=new TBOrderContainFragment();
        jdFragment=new JDOrderContainFragment();
        pddFragment=new PddOrderContainFragment();
        // Every container receives its fragment here, before any tab logic runs, so the select
        // methods only need to show and hide containers.
        replaceFragment(R.id.cintain,tbFragment);
        replaceFragment(R.id.content,jdFragment);
        replaceFragment(R.id.listvs,pddFragment);
        content.setVisibility(View.GONE);
        listvs.setVisibility(View.GONE);
        cintain.setVisibility(View.VISIBLE);
        if(orderType==0){
            //淘宝
            selectLeftTab();
        }else if(orderType==1){
            //京东
            selectCenterTab();
        }else{
            //拼多多
           selectRightTab();
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_tj;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }


    @OnClick({R.id.ivfinish, R.id.ivcalend, R.id.tvleft, R.id.tvcenter,R.id.tvright,R.id.rlquery})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivfinish:
                finish();
                break;
            case R.id.ivcalend:
                //选择日期
                showDatePicker();
                break;
            case R.id.tvcenter:
                selectCenterTab();
                replaceFragment(R.id.listvs,pddFragment);
                break;
            case R.id.tvleft:
                selectLeftTab();
                replaceFragment(R.id.cintain,tbFragment);
                break;
            case R.id.tvright:
                selectRightTab();
                replaceFragment(R.id.content,jdFragment);
                break;
            case R.id.rlquery:
                Intent intent=new Intent(this,OrderQueryActivity.class);
                // currentTab is 0, 1 or 2 and is sent under the same "type" key that this activity
                // reads in onCreate.
                intent.putExtra("type",currentTab);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    /**
     * Each select method sets currentTab, shows exactly one container, hides the other two and
     * restyles all three labels, so the result never depends on which tab was active before; a
     * change to one of the three methods must be mirrored in the others.
     */
    private void selectLeftTab(){
        currentTab=0;
        cintain.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        listvs.setVisibility(View.GONE);
        tvleft.setTextColor(getResources().getColor(R.color.white));
        tvcenter.setTextColor(getResources().getColor(R.color.color6));
        tvright.setTextColor(getResources().getColor(R.color.color6));
        tvleft.setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_color6_left));
        tvcenter.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_center_twoline));
        tvright.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_radius));
    }
    private void selectCenterTab(){
        currentTab=1;
        content.setVisibility(View.VISIBLE);
        cintain.setVisibility(View.GONE);
        listvs.setVisibility(View.GONE);
        tvleft.setTextColor(getResources().getColor(R.color.color6));
        tvcenter.setTextColor(getResources().getColor(R.color.white));
        tvright.setTextColor(getResources().getColor(R.color.color6));
        tvleft.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_radius));
        tvcenter.setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_nocore_color6));
        tvright.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_radius));
    }

    private void selectRightTab(){
        currentTab=2;
        cintain.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        listvs.setVisibility(View.VISIBLE);
        tvright.setTextColor(getResources().getColor(R.color.white));
        tvcenter.setTextColor(getResources().getColor(R.color.color6));
        tvleft.setTextColor(getResources().getColor(R.color.color6));
        tvleft.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_radius));
        tvcenter.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_center_twoline));
        tvright.setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_color6_right));
    }
    /**
     * 选择日期滚轮
     */
    private void showDatePicker() {
        OptionDateDialog dialog = new OptionDateDialog(this);
        dialog.setTitle(getResources().getString(R.string.calendar_show_date));
        int currentYear = CalendarUtil.getYear();
        int position = 0;
        int position2 = 0;

        // Four years, oldest first: index 3 holds currentYear and index 0 holds currentYear minus
        // 3.
        String[] yearDatas = new String[4];
        String[] monthDatas = new String[12];
        int currentyear4 = CalendarUtil.getYear(CalendarUtil.getCurrentDate());//定位到 当前日期的年份
        int currentmonth = CalendarUtil.getMonth(CalendarUtil.getCurrentDate());//定位到当前日期的月份
        for (int i = 0; i < 4; i++) {
            yearDatas[3 - i] = (currentYear - i) + "年";
            // position points at the entry matching the year of the current date; if none matches,
            // it stays 0, the oldest year.
            if (currentYear - i == currentyear4) {
                position = 3 - i;
            }
        }
        for (int i = 0; i < 12; i++) {
            monthDatas[i] = (i + 1) + "月";
            // Months are 1-based in the text but 0-based by index, so month 5 lands at index 4 and
            // becomes the preselected wheel position.
            if (i + 1 == currentmonth) {
                position2 = i;
            }
        }
        dialog.setWheelData(yearDatas, monthDatas);
        dialog.setIndex(position, position2);
        dialog.setSelector(new CommonListener.OptionDateListener() {
            @Override
            public void onOptionDateSuccess(String yearValue, String MothValue) {
                // The wheel values carry the suffix that was appended when the arrays were filled;
                // stripping it leaves a plain number for parseInt.
                int year = Integer.parseInt(yearValue.replace("年", ""));
                int month = Integer.parseInt(MothValue.replace("月", ""));

                // For example, the third month of year Y gives Y*10000 + 300 + 1 = Y*10000 + 301,
                // an integer laid out as year, two-digit month and day 01.
                queryDate = year * 10000 + month * 100 + 1;
                // All three lists are reset, hidden ones included, so switching tabs afterwards
                // shows the same month; each call expects that list's pages to have been built
                // already.
                tbFragment.resetFragments(queryDate);
                jdFragment.resetFragments(queryDate);
                pddFragment.resetFragments(queryDate);
            }
        });
        dialog.show();
    }
}
