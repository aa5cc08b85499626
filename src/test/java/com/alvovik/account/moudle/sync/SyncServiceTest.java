package com.alvovik.account.moudle.sync;

import com.alvovik.account.Singletons;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.activity.account.DownDataActivity;
import com.alvovik.account.db.dao.DBOpenHelper;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.moudle.userinfo.Accounts;
import com.alvovik.account.moudle.userinfo.login.pink.LoginActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Full sync as the app runs it: SyncClient starts SyncService, which pushes and pulls against the backend
 * stand-in; a second install of the same account gets the bills back after login.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    private Application app;
    private Backend backend;
    private final List<RxBusEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // SyncClient is a process-wide singleton holding the first test's application and sync flag.
        Singletons.forget(SyncClient.class);
        // So is DBOpenHelper, which may still point at an earlier test's database.
        Singletons.forget(DBOpenHelper.class);
        backend = LocalBackend.start(null);
        SPUtils.put(app, "privayezule", true);
        RxBus.getDefault().toObserverable(RxBusEvent.class).subscribe(events::add);
    }

    /** The helper is a process-wide singleton; the next test gets its own database. */
    @After
    public void tearDown() throws Exception {
        backend.stop();
        Singletons.closeDatabase(app);
    }

    @Test
    public void billsRecordedOnOneInstallComeBackOnAnotherAfterLogin() throws Exception {
        AccountTypeNode type = syncedBill("13800000011", "12.50", "午饭");
        assertEquals(1001, events.get(events.size() - 1).getId());

        freshInstall();
        login("13800000011", "secret1");
        assertNull(new AccountBookStorage(app).queryAll("no_choose_account"));
        Robolectric.buildActivity(DownDataActivity.class).setup();
        runSync();
        List<AccountBookNode> bills = new AccountBookStorage(app).queryAll("no_choose_account");
        assertEquals(1, bills.size());
        assertEquals("12.50", bills.get(0).getMoney());
        assertEquals("午饭", bills.get(0).getNote());
        assertEquals(type.getTypeName(), bills.get(0).getTypeNode().getTypeName());
    }

    @Test
    public void firstSyncOnAnotherInstallBringsTheBillsBackAlsoWhenStartedForAccounts() throws Exception {
        syncedBill("13800000013", "8.00", null);

        // On the new install the first sync is a full one, though a budget edit started it for accounts.
        freshInstall();
        login("13800000013", "secret1");
        SyncClient.getInstance().model(SyncClient.SyncModel.ACCOUNT).startSync();
        runSync();
        List<AccountBookNode> bills = new AccountBookStorage(app).queryAll("no_choose_account");
        assertNotNull(bills);
        assertEquals("8.00", bills.get(0).getMoney());
    }

    @Test
    public void syncRefusedForAnUnknownSessionReportsFailure() throws Exception {
        Accounts.register(backend, "13800000012", "secret1");
        login("13800000012", "secret1");
        backend = LocalBackend.start(null);
        SyncClient.getInstance().startSync();
        runSync();
        assertEquals(1002, events.get(events.size() - 1).getId());
    }

    /** Registers and signs in, records a bill of the first type and syncs it up; returns that type. */
    private AccountTypeNode syncedBill(String phone, String money, String note) throws Exception {
        Accounts.register(backend, phone, "secret1");
        login(phone, "secret1");
        AccountTypeNode type = new AccountTypeStorage(app).queryAll("no_choose_account").get(0);
        AccountBookNode bill = new AccountBookNode();
        bill.setMoney(money);
        bill.setNote(note);
        bill.setMoney_type(type.getMoneyType());
        bill.setIdentifier(type.getIdentifier());
        bill.getRecordNode().setAccount_id("no_choose_account");
        bill.getRecordNode().setYmd_hms(System.currentTimeMillis());
        assertTrue(new AccountBookStorage(app).create(bill));
        SyncClient.getInstance().startSync();
        runSync();
        return type;
    }

    /** Logs in from the login screen as a user does. */
    private void login(String phone, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_input_mobile)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_input_password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        for (int i = 0; i < 100 && shadowOf(activity).getNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(PeopleNodeManager.getInstance().isLogin());
    }

    /** Runs the service SyncClient started, on this thread as its worker would. */
    private void runSync() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        Robolectric.buildIntentService(SyncService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another install: an empty database, no preferences, no user. */
    private void freshInstall() {
        SQLiteDatabase database = DBOpenHelper.getDbOpenHelper(app).getWritableDatabase();
        try (Cursor tables = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'android%' AND name NOT LIKE 'sqlite%'", null)) {
            while (tables.moveToNext()) database.delete(tables.getString(0), null, null);
        }
        app.getSharedPreferences(SPUtils.FILE_NAME, 0).edit().clear().commit();
        SPUtils.put(app, "privayezule", true);
        PeopleNodeManager.getInstance().clearUserNode();
    }
}
