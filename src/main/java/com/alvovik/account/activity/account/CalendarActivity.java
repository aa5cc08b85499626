/*
 * Runs a calendar screen whose month and week views pick days, while a presenter loads page totals
 * and per-day entries into the sum fields and the RecyclerView adapter. Three int dates are
 * tracked: initialDate from the intent, selectedDate for the month page in view, and pickedDate
 * for the tapped day. Page-level queries use selectedDate and day-level queries use pickedDate.
 * Page swipes are not handled directly; they are re-sent as RxBus event 1017 and processed in
 * call, which also reloads data when other events arrive. onCreate must create the presenter
 * before initView and initRMethod use it, and the lunar toggle is persisted through SPUtils.
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.DayAdapter;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.listener.OnItemTouchListener;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.presenter.CalendarPresenter;
import com.alvovik.account.presenter.contract.CalendarContract;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.view.calendar2.CalendarLayout;
import com.alvovik.account.view.calendar2.CalendarMonthView;
import com.alvovik.account.view.calendar2.CalendarWeekView;
import com.alvovik.account.view.calendar2.OnDatePickedListener;
import com.alvovik.account.view.calendar2.OnPageChangeListener;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

/**
 * 日历
 */
//@formatter:off
public class CalendarActivity extends BaseActivity
    implements View.OnClickListener
    , CommonListener.OnCalendarClickToday
    , CalendarContract.ICalendarView
    , OnDatePickedListener
    , OnPageChangeListener {

  //顶部
  private TextView monthText,yearText;

  private ImageView addBillImage;
  private ImageView todayImage;
  private ImageView lunarSwitchImage;

  private RelativeLayout topBarLayout, topLayout;

  //合计
  private TextView incomeText;
  private TextView expensesText;
  private TextView balanceText;

  private CalendarMonthView monthView;
  private CalendarWeekView weekView;
  private CalendarLayout calendarLayout;
  private RecyclerView listView;

  private DayAdapter dayAdapter;

  /**
   * Defaults to CalendarUtil.getCurrentDate when no "object" extra is given, and is used only to
   * seed the other two dates in initData.
   */
  private int initialDate;
  /**
   * Updated from page-change events and used for queryDateNodes and refreshDate.
   */
  private int selectedDate;
  /**
   * Drives the day list, the add-bill button and the today button. It is compared with
   * getCurrentDate using >, so dates are ordered as plain ints.
   */
  private int pickedDate;
  /**
   * Replaced by the calendar from each page-change event and by updateYmd.
   */
  private Calendar calendar = Calendar.getInstance();

  /**
   * Starts false and becomes true through showCalendarLunar or the switch. The switch icon shows
   * the other mode: the gregorian icon while lunar is on.
   */
  private boolean isLunar = false;

  private CalendarPresenter presenter;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_calendar;
  }

  @Override
  public int getThemeTitlerColor() {
    return 0;
  }

  @Override
  public BarConfig.PageStyle pageScreenType() {
    return BarConfig.PageStyle.UNNORMAL;
  }

  /**
   * initPresenter runs first because the item listener and initRMethod call presenter. initData
   * must precede initRMethod so that selectedDate is set before the first queries.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initPresenter();
    initIntent();
    initView();
    initData();
    initRMethod();
    updateSkin();

    doNothing();
  }

  @Override
  public void initIntent() {
    super.initIntent();
    initialDate = getIntent().getIntExtra("object", CalendarUtil.getCurrentDate());
  }

  @Override
  public void initView() {
    super.initView();

    addBillImage = (ImageView) findViewById(R.id.addBillImg);
    topBarLayout = (RelativeLayout) findViewById(R.id.top_bar);
    topLayout = (RelativeLayout) findViewById(R.id.top);
    addBillImage.setOnClickListener(this);
    findViewById(R.id.title_left).setOnClickListener(this);

    incomeText = (TextView) findViewById(R.id.calendar_income_tv);
    expensesText = (TextView) findViewById(R.id.calendar_expenses_tv);
    balanceText = (TextView) findViewById(R.id.calendar_balance_tv);

    FApplication.setTypeface(incomeText, expensesText, balanceText);

    monthView = (CalendarMonthView) findViewById(R.id.calendarMonthView);
    monthView.setOnDatePickedListener(this);
    monthView.setOnPageChangeListener(this);

    weekView = (CalendarWeekView) findViewById(R.id.calendarWeekView);
    weekView.setOnDatePickedListener(this);
    weekView.setOnPageChangeListener(this);

    calendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
    listView = (RecyclerView) findViewById(R.id.listview);
    listView.setLayoutManager(new WrapContentLinLayoutManage(this));
    // Taps pass only the holder's layout position; the presenter decides which entry it refers to.
    listView.addOnItemTouchListener(new OnItemTouchListener(listView) {
      @Override
      public void onItemClick(RecyclerView.ViewHolder holder) {
        presenter.clickItem(holder.getLayoutPosition());
      }
    });

    dayAdapter = new DayAdapter(this);
    dayAdapter.setClickTodayListener(this);
    listView.setAdapter(dayAdapter);

    monthText = (TextView) findViewById(R.id.monthTv);
    yearText = (TextView) findViewById(R.id.yearTv);
    todayImage = (ImageView) findViewById(R.id.todayImg);
    todayImage.setOnClickListener(this);

    lunarSwitchImage = (ImageView) findViewById(R.id.lunarSwitchImg);
    lunarSwitchImage.setOnClickListener(this);
    findViewById(R.id.calendar_month).setOnClickListener(this);
  }

  @Override
  public void updateSkin() {
    super.updateSkin();
    mapSkin.put(R.id.top_color_bg, "color5");
    mapSkin.put(R.id.top_bg_root, "color5");
    skinResourceUtil.changeSkin(mapSkin);
  }

  @Override
  public void initPresenter() {
    super.initPresenter();
    this.presenter = new CalendarPresenter(this, this);
  }

  @Override
  public void initData() {
    super.initData();

    selectedDate = initialDate;
    pickedDate = selectedDate;
    monthView.setDate(selectedDate);
  }

  @Override
  public void initRMethod() {
    super.initRMethod();
    // First load: page-level data for selectedDate, then the entries for the same day, then the
    // lunar check that may call showCalendarLunar.
    presenter.queryDateNodes(this, selectedDate);
    presenter.queryDayNodes(selectedDate);
    presenter.isCalendarLunar();
  }

  @Override
  public void setTotalText(String expenses, String income, String balance) {
    expensesText.setText(expenses);
    incomeText.setText(income);
    balanceText.setText(balance);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.title_left:
        finish();
        break;
      case R.id.calendar_month:
        presenter.showDateDialog(selectedDate);
        break;
      case R.id.todayImg:
        // On today the button is hidden rather than disabled, so this guard drops clicks that
        // arrive while it is not visible.
        if (todayImage.getVisibility() != View.VISIBLE) {
          return;
        }

        MobclickAgent.onEvent(this, "calendar_backTo_today");
        calendarLayout.toCurrentDate();

        break;
      case R.id.lunarSwitchImg:
        // Flipped locally and applied to both views so they agree, then saved under
        // calendar_is_lunar.
        isLunar = !isLunar;
        monthView.setLunar(isLunar);
        weekView.setLunar(isLunar);

        SPUtils.put(this, "calendar_is_lunar", isLunar);
        lunarSwitchImage.setImageResource(
            isLunar ? R.drawable.calendar_gregorian : R.drawable.calendar_lunar);
        break;
      case R.id.addBillImg:
        MobclickAgent.onEvent(this, "calendar_add_bill");
        addBill();
        break;
    }
  }

  private void addBill() {

    // Future days get no new entry. This matches onDatePicked, which hides the button for such
    // days.
    if(pickedDate>CalendarUtil.getCurrentDate()){
      return;
    }

    AccountBookNode node = new AccountBookNode();
    node.setMoney_type(0);
    // Multiplying by 1000000L in long arithmetic shifts the date six decimal places left without
    // int overflow, leaving room to add the getNowTime value. For example, pickedDate 7 with a
    // time of 123 gives 7000123, which date2TimeMilis then converts.
    long time = (pickedDate * 1000000L) + CalendarUtil.getNowTime();
    node.getRecordNode().setYmd_hms(CalendarUtil.date2TimeMilis(time));

    Intent intent = new Intent(this, AddAccountActivity.class);
    intent.putExtra("object", node);
    startActivity(intent);
  }

  /**
   * The adapter gets the picked day before the rows arrive, so the rows are drawn against the
   * current pickedDate.
   */
  @Override
  public void setParams(List<AccountBookNode> items, String expenses, String income,
      String balance) {
    dayAdapter.setSelectYmd(pickedDate);
    dayAdapter.setParams(items, expenses, income, balance);
  }

  /**
   * Called by both the month and week views. It converts the Calendar to the int date, then
   * refreshes the add button, the header, the day list and the today button.
   */
  @Override public void onDatePicked(Calendar calendar) {

    pickedDate = CalendarUtil.getDate(calendar);

    if(pickedDate>CalendarUtil.getCurrentDate()){
      addBillImage.setVisibility(View.GONE);
    }else{
      addBillImage.setVisibility(View.VISIBLE);
    }

    updateHeader(calendar);
    presenter.queryDayNodes(pickedDate);
    updateTodayButton(pickedDate);
  }

  /**
   * The page change is broadcast as event 1017 instead of handled here; the handling runs in call.
   */
  @Override
  public void onPageChangeListener(Calendar calendar) {
    RxBus.getDefault().send(new RxBusEvent(1017, calendar));
  }

  @Override public void call(RxBusEvent rxBusEvent) {
    switch (rxBusEvent.getId()) {
      case 1017:
        // A page change updates selectedDate only. pickedDate keeps the tapped day, so the day
        // list is not queried again here.
        calendar = (Calendar) rxBusEvent.getObject();
        selectedDate = CalendarUtil.getDate(calendar);
        updateHeader(calendar);
        presenter.queryDateNodes(this, selectedDate);
        break;
      case 1013:
        // Event 1013 with a null object is ignored; otherwise only the day list for pickedDate is
        // reloaded.
        if (rxBusEvent.getObject() == null) {
          return;
        }
        presenter.queryDayNodes(pickedDate);
        break;
      // These four ids reload both queries and redraw the visible month, taking year and month
      // from selectedDate.
      case 1062:
      case 1009:
      case 1010:
      case 1011:
        presenter.queryDateNodes(this, selectedDate);
        presenter.queryDayNodes(pickedDate);
        monthView.refreshDate(CalendarUtil.getYear(selectedDate),CalendarUtil.getMonth(selectedDate));
        break;
      default:
        break;
    }
    // The null 1013 return above exits before this line, so the base class handling is skipped in
    // that one case only.
    super.call(rxBusEvent);
  }

  /**
   * The year text is shown only when the page's year differs from the current year. Its text is
   * set either way, so it is correct when it becomes visible.
   */
  private void updateHeader(Calendar calendar) {
    int month = calendar.get(Calendar.MONTH) + 1;
    int year = calendar.get(Calendar.YEAR);

    monthText.setText(month + getString(R.string.month));

    if (year != CalendarUtil.getYear()) {
      yearText.setVisibility(View.VISIBLE);
    } else {
      yearText.setVisibility(View.GONE);
    }
    yearText.setText(year + getString(R.string.year));

    updateTodayButton(year, month);
  }

  /**
   * Moves the layout to ymd and reloads page data for the date rebuilt from it. Only the calendar
   * field changes here, not selectedDate.
   */
  @Override public void updateYmd(int ymd) {
    calendarLayout.toYmd(ymd);
    calendar = CalendarUtil.getCalendar(ymd);
    int y = CalendarUtil.getDate(calendar);
    presenter.queryDateNodes(this, y);
  }

  @Override public void showCalendarLunar() {
    this.isLunar = true;
    monthView.setLunar(isLunar);
    weekView.setLunar(isLunar);
    lunarSwitchImage.setImageResource(R.drawable.calendar_gregorian);
  }

  /**
   * Month-level check from updateHeader: the button is hidden only when the page is the current
   * month and the picked day is today. On the current month with another day picked, it stays
   * visible.
   */
  private void updateTodayButton(int year, int month) {
    if (year == CalendarUtil.getYear()
        && month == CalendarUtil.getMonth()
        && pickedDate == CalendarUtil.getCurrentDate()) {
      todayImage.setVisibility(View.GONE);
    } else {
      todayImage.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Day-level check that looks only at the given date and ignores which month page is shown.
   */
  private void updateTodayButton(int date) {
    if (date == CalendarUtil.getCurrentDate()) {
      todayImage.setVisibility(View.GONE);
    } else {
      todayImage.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Same jump as the today button, but without its visibility guard.
   */
  @Override
  public void onClickToday() {
    calendarLayout.toCurrentDate();
  }

  private void doNothing() {
  }
}
