/*
 * Robolectric tests of the bookkeeping storages over DBOpenHelper. They cover creating the default
 * book, storing and reading back a bill together with its book, type and wallet account, month and
 * overall totals, deleting synced and unsynced bills, and upgrading from a version 3 database.
 * Each test starts with user 7 signed in and the static child ids cleared, and the database is
 * closed afterwards, so each test writes into a fresh one. The helpers bill, time and assertMoney
 * build bills in the default_account book at fixed dates and compare amounts by value.
 */
package com.alvovik.account.db.storage;

import com.alvovik.account.Singletons;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.db.dao.DBOpenHelper;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.util.type.NodeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The bookkeeping database as the screens use it: the default book, a bill kept with its book,
 * type and wallet account, and the sums by month, through the storages over DBOpenHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class BookkeepingStorageTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        FApplication.appContext = context;
        // The child ids are static on FApplication, so a value left by another test would
        // otherwise carry into this one.
        FApplication.childAccountId = null;
        FApplication.childTypeAccountId = null;
        UserNode.UserModel user = new UserNode.UserModel();
        user.setId(7);
        PeopleNodeManager.getInstance().loginUserNode(user);
    }

    /**
     * The helper is a process-wide singleton; each test gets a fresh database.
     */
    @After
    public void tearDown() throws Exception {
        Singletons.closeDatabase(context);
    }

    @Test
    public void firstRunCreatesTheDefaultBookWithItsTypesOnce() {
        RecordStorage.createDefaultBook(context);
        // The second call must find the book that already exists. One undeleted account afterwards
        // shows it added nothing.
        RecordStorage.createDefaultBook(context);

        AccountStorage accountStorage = new AccountStorage(context);
        AccountNode book = accountStorage.queryForAccountId("no_choose_account");
        assertNotNull(book);
        assertEquals(context.getString(R.string.no_choose_account), book.getAccount_name());
        assertEquals(1, accountStorage.queryNotSyncDelete().size());

        NodeUtil nodeUtil = new NodeUtil(context);
        // The default book should hold the type nodes for both money types, 0 and 1, once each.
        int initialTypes = nodeUtil.getTypeNodes(0).size() + nodeUtil.getTypeNodes(1).size();
        List<AccountTypeNode> types = new AccountTypeStorage(context).queryAll("no_choose_account");
        assertTrue(initialTypes > 0);
        assertEquals(initialTypes, types.size());
    }

    @Test
    public void billIsReadBackWithItsBookTypeAndWalletAccount() {
        AccountStorage accountStorage = new AccountStorage(context);
        AccountTypeStorage typeStorage = new AccountTypeStorage(context);
        WalletAccountStorage walletStorage = new WalletAccountStorage(context);
        AccountBookStorage billStorage = new AccountBookStorage(context);

        AccountNode book = new AccountNode();
        book.setAccount_name("旅行");
        book.getRecordNode().setAccount_id("book-trip");
        // The create calls report success; the bill below is linked to the book by its account_id
        // "book-trip".
        assertTrue(accountStorage.create(book));
        AccountTypeNode type = new AccountTypeNode();
        type.setTypeName("餐饮");
        type.setMoneyType(0);
        type.getRecordNode().setAccount_id("book-trip");
        assertTrue(typeStorage.create(type));
        WalletAccountNode wallet = new WalletAccountNode();
        wallet.setName("现金");
        wallet.setWalletAccountType(1);
        assertTrue(walletStorage.create(wallet));

        AccountBookNode bill = bill("12.50", 0, time(2024, Calendar.MARCH, 3));
        bill.setNote("午饭");
        // The type's identifier and the wallet's UUID are read after each is stored, and the bill
        // points at them.
        bill.setIdentifier(type.getIdentifier());
        bill.getRecordNode().setAccount_id("book-trip");
        bill.getRecordNode().setWalletAccountUUID(wallet.getWalletAccountUUID());
        assertTrue(billStorage.create(bill));

        List<AccountBookNode> bills = billStorage.queryAll("book-trip");
        assertEquals(1, bills.size());
        AccountBookNode read = bills.get(0);
        assertEquals("12.50", read.getMoney());
        assertEquals("午饭", read.getNote());
        // The book, type and wallet are each resolved from the links the read-back bill holds, not
        // from the objects used to write it.
        assertEquals("旅行", accountStorage.queryForAccountId(read.getRecordNode().getAccount_id()).getAccount_name());
        assertEquals("餐饮", read.getTypeNode().getTypeName());
        assertEquals("现金", walletStorage.queryAccountForUUID(read.getRecordNode().getWalletAccountUUID()).getName());
    }

    /**
     * March holds 12.5 and 3.25 of type 0 (15.75) and 50 of type 1. April holds 100 of type 0.
     */
    @Test
    public void monthTotalsCountOnlyThatMonthsBillsOfTheMoneyType() {
        AccountBookStorage billStorage = new AccountBookStorage(context);
        assertTrue(billStorage.create(bill("12.5", 0, time(2024, Calendar.MARCH, 1))));
        assertTrue(billStorage.create(bill("3.25", 0, time(2024, Calendar.MARCH, 31))));
        assertTrue(billStorage.create(bill("50", 1, time(2024, Calendar.MARCH, 15))));
        assertTrue(billStorage.create(bill("100", 0, time(2024, Calendar.APRIL, 1))));

        long march = time(2024, Calendar.MARCH, 1);
        long april = time(2024, Calendar.APRIL, 1);
        // The range ends at April 1 minus 1 ms. The bill on March 31 counts toward March, and the
        // one at midnight on April 1 falls into April only.
        assertMoney("15.75", billStorage.getSumMoneyTime(0, march, april - 1));
        assertMoney("50", billStorage.getSumMoneyTime(1, march, april - 1));
        assertMoney("100", billStorage.getSumMoneyTime(0, april, time(2024, Calendar.MAY, 1) - 1));
    }

    @Test
    public void totalSkipsABillWhoseAmountIsNotANumber() {
        AccountBookStorage billStorage = new AccountBookStorage(context);
        // An amount of "abc" is stored, but the total must pass over it and give 12.50 from the
        // other bill alone.
        assertTrue(billStorage.create(bill("abc", 0, time(2024, Calendar.MARCH, 2))));
        assertTrue(billStorage.create(bill("12.50", 0, time(2024, Calendar.MARCH, 3))));

        assertMoney("12.50", billStorage.getSumMoney(0));
    }

    /** A bill the server already holds is only marked deleted, for the next sync to delete there. */
    @Test
    public void deletingASyncedBillWaitsForTheSyncAnUnsyncedOneGoesAtOnce() {
        AccountBookStorage billStorage = new AccountBookStorage(context);
        AccountBookNode synced = bill("8", 0, time(2024, Calendar.MARCH, 2));
        AccountBookNode local = bill("9", 0, time(2024, Calendar.MARCH, 3));
        assertTrue(billStorage.create(synced));
        assertTrue(billStorage.create(local));
        // An objectId and sync status 1 make this bill one the server already holds. update writes
        // both before the delete.
        synced.getRecordNode().setObjectId("guid-8");
        synced.getRecordNode().setSync_status(1);
        assertTrue(billStorage.update(synced));

        assertTrue(billStorage.delete(synced));
        assertTrue(billStorage.delete(local));
        // Neither bill is listed for its book any more; with no rows, queryAll gives null.
        assertEquals(null, billStorage.queryAll("default_account"));
        List<AccountBookNode> toDelete = billStorage.querySyncAndDelete();
        // Only the synced bill is waiting for the sync to delete it; the unsynced one is gone at
        // once.
        assertEquals(1, toDelete.size());
        assertEquals("guid-8", toDelete.get(0).getRecordNode().getObjectId());
    }

    /** A version 3 database whose account table already has its type column still gets every later table. */
    @Test
    public void upgradeFromVersion3GoesOnWhenTheAccountTypeColumnIsThere() throws Exception {
        // The upgrade runs with no signed-in user, and the old file is removed so only the
        // hand-built tables exist.
        PeopleNodeManager.getInstance().clearUserNode();
        context.deleteDatabase(DBOpenHelper.DATABASE_NAME);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DBOpenHelper.DATABASE_NAME), null);
        // Builds the tables a version 3 database would have. The account table already has its
        // account_type column, the case this upgrade must get past.
        old.execSQL("CREATE TABLE record (id INTEGER PRIMARY KEY, type INTEGER, account_id VARCHAR, user_id INTEGER, update_time BIGINT)");
        old.execSQL("CREATE TABLE account_type (id INTEGER PRIMARY KEY, systemId VARCHAR)");
        old.execSQL("CREATE TABLE account_book (id INTEGER PRIMARY KEY)");
        old.execSQL("CREATE TABLE budget (id INTEGER PRIMARY KEY)");
        old.execSQL("CREATE TABLE account (id INTEGER PRIMARY KEY, account_type INTEGER)");
        old.setVersion(3);
        old.close();

        // Opening the helper starts the upgrade from version 3. All four later tables must exist
        // afterwards.
        SQLiteDatabase database = DBOpenHelper.getDbOpenHelper(context).getWritableDatabase();
        try (Cursor tables = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN ('wallet_account', 'want_purchase', 'event_day', 'label')", null)) {
            assertEquals(4, tables.getCount());
        }
    }

    /**
     * Every helper bill goes into default_account; the caller sets the amount, money type and
     * time.
     */
    private static AccountBookNode bill(String money, int moneyType, long time) {
        AccountBookNode bill = new AccountBookNode();
        bill.setMoney(money);
        bill.setMoney_type(moneyType);
        bill.getRecordNode().setAccount_id("default_account");
        bill.getRecordNode().setYmd_hms(time);
        return bill;
    }

    private static long time(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, including hours and milliseconds, so the same date always
        // gives the same local-midnight millis. The month uses Calendar's zero-based constants.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    private static void assertMoney(String expected, String actual) {
        // Comparing with compareTo ignores scale, so "12.5" and "12.50" are equal where
        // BigDecimal.equals would not be. The message shows both values.
        assertEquals(expected + " != " + actual, 0, new BigDecimal(expected).compareTo(new BigDecimal(actual)));
    }
}
