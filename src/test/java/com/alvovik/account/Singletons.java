package com.alvovik.account;

import android.content.Context;

import com.alvovik.account.db.dao.DBOpenHelper;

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
}
