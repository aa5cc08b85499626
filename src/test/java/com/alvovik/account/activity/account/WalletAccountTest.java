/*
 * Robolectric tests of the wallet-account screens: creating, editing and deleting accounts, credit
 * cards from a bank list, repayments, transfers, per-year totals and ordering. `open` builds and
 * sets up each screen and records its controller in `opened`, so `tearDown` can destroy every
 * screen a test started. `account` builds nodes whose UUID is their name, and `bill` writes bills
 * tied to that UUID with a money type. Amounts are checked through the labels on screen and
 * through `getSumMoneyWalletAccount`, summed by money type or by a from/to column.
 */
package com.alvovik.account.activity.account;

import com.alvovik.account.Singletons;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.alvovik.account.LocalBackend;
import com.alvovik.account.Finger;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.util.BillTypeUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WALLET: creating and editing an account, a credit card from the bank list, and repaying a credit
 * card from another account.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletAccountTest {
    /**
     * A fresh root per test, served by `LocalBackend` in the bank-list test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Context context;
    /**
     * Holds every controller from `open` plus those built by hand, so `tearDown` destroys all of
     * them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        FApplication.appContext = context;
        UserNode.UserModel user = new UserNode.UserModel();
        user.setId(7);
        PeopleNodeManager.getInstance().loginUserNode(user);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        Singletons.forgetScreens(context);
    }

    @Test
    public void newAccountNeedsANameAndItsBalanceEditWritesAnAdjustingBill() {
        Intent intent = new Intent(context, CreateWalletAccountActivity.class).putExtra("object", 1);
        // With a balance but no name, saving is refused with the `name_not_empty` toast.
        CreateWalletAccountActivity create = open(CreateWalletAccountActivity.class, intent);
        ((EditText) create.findViewById(R.id.input_key)).setText("300");
        create.findViewById(R.id.title_right).performClick();
        assertEquals(context.getString(R.string.name_not_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.account_name).findViewById(R.id.right_edit)).setText("零钱");
        create.findViewById(R.id.title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(create.isFinishing());
        WalletAccountNode account = new WalletAccountStorage(context).queryAccountForName("零钱");
        AccountBookStorage bills = new AccountBookStorage(context);
        // Saving the new account writes its opening balance as an income bill (money type 1): the
        // type-1 sum is 300.
        assertEquals(300, Double.parseDouble(bills.getSumMoneyWalletAccount(1, account.getWalletAccountUUID())), 0);

        WalletAccountActivity wallets = open(WalletAccountActivity.class, null);
        // Tapping the first row of the wallet list opens that account's detail screen.
        tap((RecyclerView) wallets.findViewById(R.id.recyclerView), 0);
        Intent detail = shadowOf(wallets).getNextStartedActivity();
        WalletAccountDetailActivity details = open(WalletAccountDetailActivity.class, detail);
        details.findViewById(R.id.title_right).performClick();
        Intent edit = shadowOf(details).getNextStartedActivity();
        CreateWalletAccountActivity editor = open(CreateWalletAccountActivity.class, edit);
        // Opened from the detail screen, the editor is in edit mode and shows its delete button.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.delete_btn).getVisibility());
        ((EditText) editor.findViewById(R.id.input_key)).setText("250");
        editor.findViewById(R.id.title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        // Lowering the balance from 300 to 250 writes an adjusting expense (money type 0) of 300 −
        // 250 = 50.
        assertEquals(50, Double.parseDouble(bills.getSumMoneyWalletAccount(0, account.getWalletAccountUUID())), 0);
    }

    @Test
    public void creditCardFromTheBankListNeedsALimitAboveItsAvailableAndTwoDifferentDays() throws Exception {
        File banksFile = new File(folder.getRoot(), "v3.0/launch/banks.json");
        banksFile.getParentFile().mkdirs();
        // One bank of type 1 is served as the bank list.
        Files.write(banksFile.toPath(), "{\"banks\":[{\"type\":1,\"name\":\"招商银行\",\"initial\":\"zs\",\"icon\":\"\"}]}".getBytes(StandardCharsets.UTF_8));
        Backend backend = LocalBackend.start(folder.getRoot());
        try {
            WalletAccountActivity wallets = open(WalletAccountActivity.class, null);
            wallets.findViewById(R.id.emptyAddWalletRela).performClick();
            WalletAccountSelectActivity select = open(WalletAccountSelectActivity.class, shadowOf(wallets).getNextStartedActivity());
            select.findViewById(R.id.credit_card).performClick();
            BankListActivity banks = open(BankListActivity.class, shadowOf(select).getNextStartedActivity());
            final ListView bankList = (ListView) banks.findViewById(R.id.listview);
            waitFor(() -> bankList.getAdapter() != null);
            // The fetched bank list is cached in preferences under `wallet_banks`.
            assertTrue(SPUtils.getString(context, "wallet_banks").contains("招商银行"));
            Finger.tap(bankList.getChildAt(0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a list row takes its tap after the pressed state
            CreateWalletAccountActivity create = open(CreateWalletAccountActivity.class, shadowOf(banks).getNextStartedActivity());
            // Choosing the bank prefills the name as the bank name followed by the `credit_card`
            // string.
            assertEquals("招商银行" + context.getString(R.string.credit_card), ((EditText) create.findViewById(R.id.account_name).findViewById(R.id.right_edit)).getText().toString());

            ((EditText) create.findViewById(R.id.input_money)).setText("5000");
            ((EditText) create.findViewById(R.id.input_key)).setText("6000");
            create.findViewById(R.id.title_right).performClick();
            // Available credit above the limit is refused with `credit_availabilit_error`.
            assertEquals(context.getString(R.string.credit_availabilit_error), ShadowToast.getTextOfLatestToast());
            ((EditText) create.findViewById(R.id.input_key)).setText("3800");
            create.findViewById(R.id.title_right).performClick();
            // With 3800 available, saving is still refused until a bill date is chosen.
            assertEquals(context.getString(R.string.bill_date_empty), ShadowToast.getTextOfLatestToast());
            create.findViewById(R.id.bill_date).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
            create.findViewById(R.id.repayment_date).performClick();
            // Confirming both pickers at their starting value picks the same day twice, which
            // `bank_same_date_error` refuses.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
            assertEquals(context.getString(R.string.bank_same_date_error), ShadowToast.getTextOfLatestToast());
            create.findViewById(R.id.repayment_date).performClick();
            // The wheel is dragged from y 5000 up to 0 to move the repayment day away from the
            // bill day, then idled a second so it settles before `dialog_ok`.
            View wheel = ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view);
            long now = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5000, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 0, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
            create.findViewById(R.id.title_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            WalletAccountNode card = new WalletAccountStorage(context).queryAccountForName("招商银行" + context.getString(R.string.credit_card));
            // The test expects bill day 1 from the untouched picker and repayment day 28 from the
            // drag.
            assertEquals(1, card.getBillDate());
            assertEquals(28, card.getRepaymentDate());
            // The used credit, limit minus available (5000 − 3800 = 1200), is recorded as spending
            // (money type 0).
            assertEquals(1200, Double.parseDouble(new AccountBookStorage(context).getSumMoneyWalletAccount(0, card.getWalletAccountUUID())), 0);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void creditCardEditorShowsTheAvailableCreditToTheCent() {
        WalletAccountNode card = account("信用卡", 3);
        // Limit 20000000 with balance −12345678.91 leaves 20000000 − 12345678.91 = 7654321.09
        // available, which the editor must show exactly to the cent.
        card.setCreditLimit("20000000");
        card.setBalance("-12345678.91");
        Intent edit = new Intent(context, CreateWalletAccountActivity.class).putExtra("start_type", true).putExtra("object", card);
        CreateWalletAccountActivity editor = open(CreateWalletAccountActivity.class, edit);
        assertEquals("7654321.09", ((EditText) editor.findViewById(R.id.input_key)).getText().toString());
    }

    @Test
    public void onlineAccountListSkipsAnEntryWithoutAnInitial() {
        // Writing the cached list directly avoids the server; the first entry has no `initial`,
        // the second has one.
        SPUtils.put(context, "wallet_banks", "{\"banks\":[{\"type\":4,\"name\":\"支付宝\",\"icon\":\"\"},{\"type\":4,\"name\":\"微信\",\"initial\":\"wx\",\"icon\":\"\"}]}");
        BankListActivity banks = open(BankListActivity.class, new Intent(context, BankListActivity.class).putExtra("object", 4));
        // The screen opened for type 4 lists only the entry that has an initial.
        assertEquals(1, ((ListView) banks.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void repaymentNeedsAPayingAccountAndMovesTheAmountIntoTheCard() {
        WalletAccountStorage storage = new WalletAccountStorage(context);
        WalletAccountNode cash = account("钱包", 1);
        WalletAccountNode card = account("信用卡", 3);
        card.setCreditLimit("5000");
        storage.create(cash);
        storage.create(card);

        Intent intent = new Intent(context, WalletAccountTransferActivity.class).putExtra("object", card).putExtra("object2", "0");
        WalletAccountTransferActivity activity = open(WalletAccountTransferActivity.class, intent);
        assertEquals(context.getString(R.string.wallet_account_repayments), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        activity.findViewById(R.id.keyboard_num_1).performClick();
        activity.findViewById(R.id.keyboard_num_2).performClick();
        // The keypad entry 1, 2, 0 gives an amount of 120.
        activity.findViewById(R.id.keyboard_num_0).performClick();
        activity.findViewById(R.id.title_right).performClick();
        // Saving a repayment before choosing the paying account is refused with this toast.
        assertEquals(context.getString(R.string.select_from_wallet_account), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.fromRela).performClick();
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.book_type_listview);
        // The picker's first row is expected to be the cash account, the only other account.
        tap(list, 0);
        assertEquals("钱包", ((TextView) activity.findViewById(R.id.fromNameTv)).getText().toString());
        activity.findViewById(R.id.title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        AccountBookStorage bills = new AccountBookStorage(context);
        // A repayment writes one movement: 120 into the card in the `toWalletAccountUUID` column
        // and 120 out of cash in the `fromWalletAccountUUID` column.
        assertEquals(120, Double.parseDouble(bills.getSumMoneyWalletAccount("toWalletAccountUUID", card.getWalletAccountUUID())), 0);
        assertEquals(120, Double.parseDouble(bills.getSumMoneyWalletAccount("fromWalletAccountUUID", cash.getWalletAccountUUID())), 0);
    }

    @Test
    public void anAccountSwitchedOutOfTheTotalLeavesTheWalletListAndItsSum() {
        WalletAccountStorage storage = new WalletAccountStorage(context);
        WalletAccountNode cash = account("钱包", 1);
        WalletAccountNode bank = account("工资卡", 2);
        storage.create(cash);
        storage.create(bank);
        long now = System.currentTimeMillis();
        bill(cash, "80", 1, now);
        bill(bank, "1000", 1, now);
        // The cash account nets 80 and the bank account 1000 − 200 = 800, so the wallet total is
        // 880.00.
        bill(bank, "200", 0, now);
        WalletAccountActivity wallets = open(WalletAccountActivity.class, null);
        TextView total = (TextView) wallets.findViewById(R.id.money);
        assertEquals("880.00", total.getText().toString());

        wallets.findViewById(R.id.title_right).performClick();
        // Built by hand because its controller must be paused later; it is added to `opened` so
        // `tearDown` still destroys it.
        ActivityController<WalletIncludeTotalActivity> settings = Robolectric.buildActivity(WalletIncludeTotalActivity.class, shadowOf(wallets).getNextStartedActivity()).setup();
        opened.add(settings);
        RecyclerView rows = (RecyclerView) settings.get().findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // The rows' order is not fixed, so the bank account's row is picked by checking the first
        // row's name.
        View row = rows.getChildAt("工资卡".equals(((TextView) rows.getChildAt(0).findViewById(R.id.walletNameTv)).getText().toString()) ? 0 : 1);
        assertEquals("800.00", ((TextView) row.findViewById(R.id.walletMoneyTv)).getText().toString());
        // Tapping the row body opens that account, while the switch beside it is a separate
        // control.
        Finger.tap(row.findViewById(R.id.root));
        assertEquals("工资卡", ((WalletAccountNode) shadowOf(settings.get()).getNextStartedActivity().getSerializableExtra("object")).getName());
        Finger.tap(row.findViewById(R.id.switch_button));
        // Pausing the settings screen lets the excluded-account choice reach the wallet screen,
        // which refreshes after the idle.
        settings.pause();
        shadowOf(Looper.getMainLooper()).idle();
        // With the bank account excluded, only cash's 80 remains in the total and one account
        // stays in the list.
        assertEquals("80.00", total.getText().toString());
        RecyclerView list = (RecyclerView) wallets.findViewById(R.id.recyclerView);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void accountDraggedBelowAnotherKeepsItsPlaceWhenTheListOpensAgain() {
        WalletAccountStorage storage = new WalletAccountStorage(context);
        storage.create(account("钱包", 1));
        storage.create(account("工资卡", 2));
        ActivityController<WalletAccountActivity> controller = Robolectric.buildActivity(WalletAccountActivity.class).setup();
        opened.add(controller);
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recyclerView);
        layout(list);
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.account_name)).getText().toString();
        View row = list.getChildAt(0);
        // The touch stays at the row's horizontal centre; only y moves during the drag.
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Held down past the long-press time, the row is picked up; moved past the next row, it drops there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        for (int step = 1; step <= 4; step++) {
            // Four moves of 0.3 row height each carry the finger 1.2 rows down, past the next
            // row's midpoint.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 700 + step * 50, MotionEvent.ACTION_MOVE, x, y + step * 0.3f * row.getHeight(), 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y + 1.2f * row.getHeight(), 0));
        // Pausing is expected to save the new order, which a newly opened wallet list must read
        // back.
        controller.pause();

        WalletAccountActivity again = open(WalletAccountActivity.class, null);
        RecyclerView reopened = (RecyclerView) again.findViewById(R.id.recyclerView);
        layout(reopened);
        // The first account is now in the second row.
        assertEquals(first, ((TextView) reopened.getChildAt(1).findViewById(R.id.account_name)).getText().toString());
    }

    @Test
    public void detailShowsEachYearsTotalsAndABalanceCorrectionWritesTheDifference() throws Exception {
        WalletAccountNode bank = account("工资卡", 2);
        new WalletAccountStorage(context).create(bank);
        long now = System.currentTimeMillis();
        bill(bank, "1000", 1, now);
        bill(bank, "200", 0, now);
        // A bill 400 days earlier falls outside the current year's totals but still counts toward
        // the balance.
        bill(bank, "50", 0, now - 400L * 24 * 3600 * 1000);
        final WalletAccountDetailActivity detail = open(WalletAccountDetailActivity.class, new Intent(context, WalletAccountDetailActivity.class).putExtra("object", bank));
        final TextView in = (TextView) detail.findViewById(R.id.wallet_account_in);
        final TextView out = (TextView) detail.findViewById(R.id.wallet_account_out);
        waitFor(() -> in.getText().length() > 0);
        assertEquals("1000.00", in.getText().toString());
        assertEquals("200.00", out.getText().toString());
        // The balance counts all years: 1000 − 200 − 50 = 750.
        assertEquals("750.00", ((TextView) detail.findViewById(R.id.wallet_balance)).getText().toString());

        detail.findViewById(R.id.date_root).performClick();
        ListView years = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // Choosing the second year in the popup shows that year's totals: 50 out and nothing in.
        shadowOf(years).performItemClick(1);
        waitFor(() -> "50.00".equals(out.getText().toString()));
        assertEquals("0.00", in.getText().toString());

        detail.findViewById(R.id.wallet_balance_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.keyboard_num_9).performClick();
        edit.findViewById(R.id.keyboard_num_0).performClick();
        edit.findViewById(R.id.keyboard_num_0).performClick();
        edit.findViewById(R.id.keyboard_num_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edit.isShowing());
        // Setting the balance to 900 from 750 writes a correcting income of 150.
        assertEquals("900.00", ((TextView) detail.findViewById(R.id.wallet_balance)).getText().toString());
        // The income sum becomes 1000 + 150 = 1150.
        assertEquals(1150, Double.parseDouble(new AccountBookStorage(context).getSumMoneyWalletAccount(1, bank.getWalletAccountUUID())), 0);
    }

    @Test
    public void billsWithoutAnAccountShowUnderNoAccountWithoutBalanceOrTransfer() throws Exception {
        WalletAccountNode cash = account("钱包", 1);
        new WalletAccountStorage(context).create(cash);
        long now = System.currentTimeMillis();
        bill(cash, "80", 0, now);
        AccountBookNode loose = new AccountBookNode();
        loose.setMoney("25");
        loose.getRecordNode().setYmd_hms(now);
        // A bill with no wallet UUID belongs to no account.
        new AccountBookStorage(context).create(loose);
        WalletAccountActivity wallets = open(WalletAccountActivity.class, null);
        // The bottom entry of the wallet list opens a detail screen for bills without an account.
        wallets.findViewById(R.id.bottomRela).performClick();
        WalletAccountDetailActivity none = open(WalletAccountDetailActivity.class, shadowOf(wallets).getNextStartedActivity());
        final TextView out = (TextView) none.findViewById(R.id.wallet_account_out);
        waitFor(() -> out.getText().length() > 0);
        // Only the 25 loose bill counts there, not the 80 bill of the cash account.
        assertEquals("25.00", out.getText().toString());
        // The no-account detail hides both the balance row and the transfer button.
        assertEquals(View.GONE, none.findViewById(R.id.wallet_balance_rela).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.detail_bottom_edit).getVisibility());
    }

    @Test
    public void transferFromTheDetailRefusesTheSameAccountThenMovesTheAmount() {
        WalletAccountStorage storage = new WalletAccountStorage(context);
        WalletAccountNode cash = account("钱包", 1);
        WalletAccountNode bank = account("工资卡", 2);
        storage.create(cash);
        storage.create(bank);
        bill(cash, "100", 1, System.currentTimeMillis());
        WalletAccountDetailActivity detail = open(WalletAccountDetailActivity.class, new Intent(context, WalletAccountDetailActivity.class).putExtra("object", cash));
        // The detail's bottom button opens a transfer from this account.
        detail.findViewById(R.id.detail_bottom_edit).performClick();
        WalletAccountTransferActivity transfer = open(WalletAccountTransferActivity.class, shadowOf(detail).getNextStartedActivity());
        transfer.findViewById(R.id.keyboard_num_4).performClick();
        transfer.findViewById(R.id.keyboard_num_0).performClick();
        // The first pass picks the same account as the source and its save is refused; the second
        // pass picks the bank account and the save succeeds.
        for (String name : new String[]{"钱包", "工资卡"}) {
            transfer.findViewById(R.id.toRela).performClick();
            RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.book_type_listview);
            // The picker list is laid out, then rows are searched by name because their order is
            // not fixed.
            layout(list);
            int row = 0;
            while (!name.equals(((TextView) list.getChildAt(row).findViewById(R.id.account_name)).getText().toString())) {
                row++;
            }
            tap(list, row);
            transfer.findViewById(R.id.title_right).performClick();
        }
        assertEquals(context.getString(R.string.from_into_same), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(transfer.isFinishing());
        AccountBookStorage bills = new AccountBookStorage(context);
        // The UUIDs equal the account names (see `account`), so the names query both sides of the
        // 40 transfer.
        assertEquals(40, Double.parseDouble(bills.getSumMoneyWalletAccount("fromWalletAccountUUID", "钱包")), 0);
        assertEquals(40, Double.parseDouble(bills.getSumMoneyWalletAccount("toWalletAccountUUID", "工资卡")), 0);
        // The detail shows 100 − 40 = 60 after the transfer.
        assertEquals("60.00", ((TextView) detail.findViewById(R.id.wallet_balance)).getText().toString());
    }

    @Test
    public void repaymentPeriodListsOnlyTheCardsSpendingInsideIt() throws Exception {
        WalletAccountNode card = account("信用卡", 3);
        card.setCreditLimit("5000");
        card.setRepaymentDate(10);
        new WalletAccountStorage(context).create(card);
        // `getBillRange` gives the card's current period as yyyyMMdd ints, start first then end.
        int[] period = BillTypeUtil.getBillRange(card);
        bill(card, "120", 0, noon(period[0]));
        bill(card, "30", 0, noon(period[1]));
        // Bills at noon on the period's first and last day count (120 + 30 = 150); a bill on the
        // day before the start does not.
        bill(card, "999", 0, noon(CalendarUtil.getDiffDay(period[0], -1)));
        WalletAccountDetailActivity detail = open(WalletAccountDetailActivity.class, new Intent(context, WalletAccountDetailActivity.class).putExtra("object", card));
        String repayMoney = ((TextView) detail.findViewById(R.id.repayMoneyTv)).getText().toString();
        // The repayment label ends with the period's total of 150.
        assertTrue(repayMoney, repayMoney.endsWith(":150"));

        detail.findViewById(R.id.repayRela).performClick();
        RepayDateDetailActivity repay = open(RepayDateDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        // The repayment-period screen repeats the 150 total and lists the period's bills without
        // showing its empty text.
        assertEquals("150.00", ((TextView) repay.findViewById(R.id.moneyTv)).getText().toString());
        assertEquals(View.GONE, repay.findViewById(R.id.emptyTv).getVisibility());
        assertEquals(4, ((RecyclerView) repay.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void creditCardShowsItsDebtAndACorrectionRecordsTheExtraDebtAsSpending() {
        WalletAccountNode card = account("信用卡", 3);
        card.setCreditLimit("5000");
        new WalletAccountStorage(context).create(card);
        bill(card, "300", 0, System.currentTimeMillis());
        WalletAccountDetailActivity detail = open(WalletAccountDetailActivity.class, new Intent(context, WalletAccountDetailActivity.class).putExtra("object", card));
        TextView balance = (TextView) detail.findViewById(R.id.wallet_balance);
        // With no repayments, the card's 300 of spending shows as its debt.
        assertEquals("300.00", balance.getText().toString());

        detail.findViewById(R.id.wallet_balance).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The correction keypad starts from the current debt of 300.
        assertEquals("300", ((TextView) edit.findViewById(R.id.inputTv)).getText().toString());
        edit.findViewById(R.id.keyboard_num_5).performClick();
        edit.findViewById(R.id.keyboard_num_0).performClick();
        edit.findViewById(R.id.keyboard_num_0).performClick();
        edit.findViewById(R.id.keyboard_num_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Raising the debt to 500 records the extra 200 as spending, so the type-0 sum is 300 +
        // 200 = 500.
        assertEquals("500.00", balance.getText().toString());
        assertEquals(500, Double.parseDouble(new AccountBookStorage(context).getSumMoneyWalletAccount(0, card.getWalletAccountUUID())), 0);
    }

    @Test
    public void accountDeletedFromItsSettingsLeavesTheListAfterConfirming() {
        new WalletAccountStorage(context).create(account("钱包", 1));
        WalletAccountActivity wallets = open(WalletAccountActivity.class, null);
        tap((RecyclerView) wallets.findViewById(R.id.recyclerView), 0);
        WalletAccountDetailActivity detail = open(WalletAccountDetailActivity.class, shadowOf(wallets).getNextStartedActivity());
        detail.findViewById(R.id.title_right).performClick();
        CreateWalletAccountActivity editor = open(CreateWalletAccountActivity.class, shadowOf(detail).getNextStartedActivity());
        editor.findViewById(R.id.delete_btn).performClick();
        // The account is removed only after the confirm dialog's `dialog_ok2`.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        // With its only account gone, the wallet list shows its empty view and a total of 0.00.
        assertEquals(View.VISIBLE, wallets.findViewById(R.id.empty).getVisibility());
        assertEquals("0.00", ((TextView) wallets.findViewById(R.id.money)).getText().toString());
    }

    @Test
    public void secondAccountIsAddedFromTheListsFooter() {
        new WalletAccountStorage(context).create(account("钱包", 1));
        WalletAccountActivity wallets = open(WalletAccountActivity.class, null);
        RecyclerView list = (RecyclerView) wallets.findViewById(R.id.recyclerView);
        Finger.tap(list.getChildAt(list.getChildCount() - 1)); // the footer, under the account
        WalletAccountSelectActivity select = open(WalletAccountSelectActivity.class, shadowOf(wallets).getNextStartedActivity());
        Finger.tap(select.findViewById(R.id.cash_card));
        CreateWalletAccountActivity create = open(CreateWalletAccountActivity.class, shadowOf(select).getNextStartedActivity());
        ((EditText) create.findViewById(R.id.account_name).findViewById(R.id.right_edit)).setText("工资卡");
        Finger.tap(create.findViewById(R.id.title_right));
        // The account added through the footer joins the existing one in storage.
        assertEquals(2, new WalletAccountStorage(context).queryWalletAccount().size());
    }

    /**
     * Multiplying by 1000000 appends six digits for the time, and 120000 sets them to 12:00:00,
     * giving a `yyyyMMddHHmmss` value that `date2TimeMilis` turns into milliseconds.
     */
    private static long noon(int ymd) {
        return CalendarUtil.date2TimeMilis(ymd * 1000000L + 120000);
    }

    /**
     * Stores one bill of the given money type, tied to the account only through its wallet UUID.
     */
    private void bill(WalletAccountNode account, String money, int moneyType, long time) {
        AccountBookNode bill = new AccountBookNode();
        bill.setMoney(money);
        bill.setMoney_type(moneyType);
        bill.getRecordNode().setWalletAccountUUID(account.getWalletAccountUUID());
        bill.getRecordNode().setYmd_hms(time);
        new AccountBookStorage(context).create(bill);
    }

    /**
     * Polls up to 100 times at 50 ms, idling the main looper each time, and returns quietly on
     * timeout so the next assertion reports the failure.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A null intent lets Robolectric supply a default one. The controller is recorded so
     * `tearDown` destroys the screen.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * The UUID is set to the name, so tests can query sums with the account's name. Types 1, 2 and
     * 3 are used for cash, bank and credit-card accounts in these tests.
     */
    private static WalletAccountNode account(String name, int type) {
        WalletAccountNode node = new WalletAccountNode();
        node.setName(name);
        node.setWalletAccountType(type);
        node.setWalletAccountUUID(name);
        node.setRoles("0");
        return node;
    }

    /**
     * Idles so adapter updates apply, then lays the list out at an exact 720 by 1280 so its
     * visible rows have bounds.
     */
    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    /**
     * Lays the list out first, then taps the given child's centre with a down and an up event 50
     * ms apart, and idles so the click runs.
     */
    private static void tap(RecyclerView list, int row) {
        layout(list);
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
