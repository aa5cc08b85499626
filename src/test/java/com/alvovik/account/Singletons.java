package com.alvovik.account;

import android.content.Context;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.db.dao.DBOpenHelper;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.node.RxBus;

import java.lang.reflect.Field;

/**
 * The app keeps process-wide singletons in static "instance" fields; Robolectric runs every test in one
 * process, so tests forget them to start from a fresh one.
 */
public final class Singletons {
    private Singletons() {
    }

    public static void forget(Class<?> type) throws Exception {
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Closes this test's database; the next test opens its own. */
    public static void closeDatabase(Context context) throws Exception {
        DBOpenHelper.getDbOpenHelper(context).close();
        forget(DBOpenHelper.class);
    }

    /** Forgets what the book, wallet and type screens leave behind for the next test. */
    public static void forgetScreens(Context context) throws Exception {
        closeDatabase(context);
        // A sync these screens start never reports back here, so the next test gets a client that is not syncing.
        forget(SyncClient.class);
        // Screens left open here still listen on the bus; the next test gets a bus of its own.
        forget(RxBus.class);
        // The book flow makes its book the chosen one; the next test's database has no such book.
        FApplication.childAccountId = null;
    }

    /**
     * Robolectric drops the task a ButterKnife click posts to turn clicks back on, so a test that ended right after a
     * click left every later click ignored; this turns them back on.
     */
    public static void enableClicks() throws Exception {
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }
}
