/*
 * Tests RateActivity and RateSelectorActivity with a LocalBackend started without a data folder,
 * and ExchangeRateUtil's stored selection on its own. Each RecyclerView is measured and laid out
 * by hand at 720x1280 so its rows exist as children. Rows are then read by child index and tapped
 * with synthetic touches. The selection is stored as a comma-separated string of symbols, and the
 * base currency is read back alongside it.
 */
package com.alvovik.account.activity.user;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.Finger;
import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.ExchangeRateNode;
import com.alvovik.account.util.ExchangeRateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.List;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RATE: the currency converter over the built-in rate list (the stand-in backend has no rates to
 * give), and choosing the currencies it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start(null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void converterConvertsTheTypedAmountAndATappedRowBecomesTheBase() {
        RateActivity activity = Robolectric.buildActivity(RateActivity.class).setup().get();
        // Lets work posted during setup finish before the base currency name is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("人民币", ((TextView) activity.findViewById(R.id.basic_name)).getText().toString());

        // 690.76 CNY at 6.9076 per dollar is 100 dollars; the rows are USD, EUR, HKD, JPY.
        ((EditText) activity.findViewById(R.id.basic_input)).setText("690.76");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Lays out the list after the amount is typed so the rows exist with converted values.
        layout(list);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("USD", rowText(list, 0, R.id.rate_symbol));
        // compareTo ignores scale, so "100" and "100.00" both match; BigDecimal.equals would not.
        assertEquals(0, new BigDecimal("100").compareTo(new BigDecimal(rowText(list, 0, R.id.rate_money))));
        assertEquals(0, new BigDecimal("11470.50").compareTo(new BigDecimal(rowText(list, 3, R.id.rate_money))));

        // Tapping the USD row makes it the base: its name shows at the top and the stored base
        // symbol becomes USD.
        tap(list, list.getChildAt(0));
        assertEquals("美元", ((TextView) activity.findViewById(R.id.basic_name)).getText().toString());
        assertEquals("USD", ExchangeRateUtil.getBasicSymbol(activity));
        // Lays out again so the rows are rebuilt for the new base, which puts CNY in row 0.
        layout(list);
        assertEquals("CNY", rowText(list, 0, R.id.rate_symbol));
    }

    @Test
    public void selectorStoresTheSwitchedCurrenciesWhenLeft() {
        // The controller is kept so the activity can be paused below.
        ActivityController<RateSelectorActivity> controller = Robolectric.buildActivity(RateSelectorActivity.class).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recyclerView);
        layout(list);
        // GBP (row 3) is off by default: switch it on, and switch USD (row 1) off.
        Finger.tap(list.getChildAt(3).findViewById(R.id.switch_button));
        Finger.tap(list.getChildAt(1).findViewById(R.id.switch_button));
        // The switched currencies are stored when the activity is paused, so the selection is read
        // only after this.
        controller.pause();

        String selected = ExchangeRateUtil.getSelectSymbol(controller.get());
        assertTrue(selected.contains("GBP"));
        assertFalse(selected.contains("USD"));
    }

    @Test
    public void selectionKeepsTwoCurrenciesAndMovesTheBaseWhenItIsDropped() {
        Context context = RuntimeEnvironment.getApplication();
        // The built-in rate list; the sublists below pick currencies by their position in it.
        List<ExchangeRateNode.ListsBean> rates = ExchangeRateUtil.getExchangeRateData(context);

        // A single currency is not a selection: the stored one stays.
        ExchangeRateUtil.putSelectSymbol(context, rates.subList(1, 2));
        // Storing a one-item list leaves the default selection, EXCHANGE_RATE_SELECT, in place.
        assertEquals(ExchangeRateUtil.EXCHANGE_RATE_SELECT, ExchangeRateUtil.getSelectSymbol(context));

        // Dropping the base (CNY) makes the first selected currency, in rate order, the base.
        ExchangeRateUtil.putSelectSymbol(context, rates.subList(2, 4));
        // The stored selection keeps rate order and is joined by commas.
        assertEquals("EUR,GBP", ExchangeRateUtil.getSelectSymbol(context));
        assertEquals("EUR", ExchangeRateUtil.getBasicSymbol(context));
        // The selected list leaves out the base, so GBP comes first.
        assertEquals("GBP", ExchangeRateUtil.getSelectExchangeRateData(context).get(0).getName());
    }

    /**
     * Idles the main looper first, then measures the list at exactly 720x1280 and lays it out so
     * getChildAt returns bound rows.
     */
    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    /**
     * Reads a laid-out child, so the row must fit within the 1280 px height.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Same touch sequence as a finger tap: down and up at the row's centre 50 ms apart, then an
     * idle so the click handler runs.
     */
    private static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
