/*
 * Manages the app's SQLite database through ORMLite: on a fresh install it creates ten tables from
 * the node classes, and on an older install it runs a chain of version steps that add tables, add
 * columns with raw ALTER TABLE statements and seed default data. Callers get one shared instance
 * from getDbOpenHelper. Every DAO in the package asks that instance for ORMLite Dao objects, and
 * getDao caches them by the entity class's simple name so repeated lookups reuse one Dao. The
 * string table names below feed the raw SQL in onUpgrade, so that SQL only reaches a table whose
 * name matches the one ORMLite created.
 */
package com.alvovik.account.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.db.storage.RecordStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.BudgetNode;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.node.db.IntimateGroupNode;
import com.alvovik.account.node.db.LabelNode;
import com.alvovik.account.node.db.RecordNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.node.db.WantPurchaseNode;
import com.alvovik.account.util.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库Helper
 */
public class DBOpenHelper extends OrmLiteSqliteOpenHelper {
    public static final String TAG = "DBOpenHelper";

    /**
     * Integer codes 1 to 9, one per table kind except the record table; the SQL names for the same
     * tables are the string constants further down.
     */
    public static final int TABLE_BOOK = 0x01;      //账本表
    public static final int TABLE_TYPE = 0x02;//账目类型表
    public static final int TABLE_BUDGET = 0x03;//预算表
    public static final int TABLE_ACCOUNT = 0x04;//账户表
    public static final int TABLE_WALLET_ACCOUNT = 0x05;//钱包账户表
    public static final int TABLE_WANT_PURCHASE = 0x06;//心愿单表
    public static final int TABLE_INTIMATE_GROUP = 0x07;//亲密账本组合表
    public static final int TABLE_EVENT_DAY = 0x08;//事件型记账本事件表
    public static final int TABLE_LABEL = 0x09; //标签表

    private Context           context;
    /**
     * Dao objects keyed by entity class simple name, filled lazily by getDao and only touched
     * inside its lock.
     */
    private Map<String, Dao>  daoCache = new HashMap<>();
    /**
     * Process-wide helper, created on the first call to getDbOpenHelper and reused after that.
     */
    private static DBOpenHelper instance;

    // 数据库文件名
    public static final String DATABASE_NAME = "pinkaccount_1.0.db";

    // 保存数据库的版本
    public static final int DATABASE_VERSION = 22;

    /**
     * Table names as written into the raw ALTER TABLE and DELETE statements of onUpgrade.
     */
    public static final String RECORD = "record";//记录表
    public static final String ACCOUNT_BOOK = "account_book";
    public static final String ACCOUNT_TYPE = "account_type";//账目类型表
    public static final String ACCOUNT_BUDGET = "budget";//预算表
    public static final String TEMP_ACCOUNT = "temp_account";//临时账本
    public static final String DEFAULT_ACCOUNT = "default_account";//账本里面选择的账本
    public static final String NO_CHOOSE_ACCOUNT = "no_choose_account";//未选择账本
    public static final String ACCOUNT = "account";//账户表
    public static final String WALLET_ACCOUNT = "wallet_account";//钱包账户表
    public static final String WANT_PURCHASE = "want_purchase";//心愿单
    public static final String INTIMATE_GROUP = "intimate_group";//亲密账本组合表
    public static final String EVENT_DAY = "event_day";//事件型记账本事件表
    public static final String LABEL = "label";//标签表


    public DBOpenHelper(Context context) {
        // With a fixed name and version, Android calls onCreate when the database file does not
        // exist and onUpgrade when the stored version is below DATABASE_VERSION; the null factory
        // selects the default cursor factory.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Kept for the storage helpers that onUpgrade builds, which need a Context.
        this.context = context;
        LogUtil.d(TAG, "DBOpenHelper");
    }

    /**
     * Runs only when the database file does not exist yet, so it must build the full current
     * schema directly instead of replaying upgrade steps; a table added in onUpgrade has to be
     * added here too.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        LogUtil.d(TAG, "onCreate");
        // All ten creations share one try, so if one table throws SQLException, the tables after
        // it are not created in this run; createTableIfNotExists leaves an existing table as it
        // is.
        try {
            TableUtils.createTableIfNotExists(connectionSource, RecordNode.class);
            TableUtils.createTableIfNotExists(connectionSource, AccountTypeNode.class);
            TableUtils.createTableIfNotExists(connectionSource, AccountBookNode.class);
            TableUtils.createTableIfNotExists(connectionSource, BudgetNode.class);
            TableUtils.createTableIfNotExists(connectionSource, AccountNode.class);
            TableUtils.createTableIfNotExists(connectionSource, WalletAccountNode.class);
            TableUtils.createTableIfNotExists(connectionSource, WantPurchaseNode.class);
            TableUtils.createTableIfNotExists(connectionSource, IntimateGroupNode.class);
            TableUtils.createTableIfNotExists(connectionSource, EventDayNode.class);
            TableUtils.createTableIfNotExists(connectionSource, LabelNode.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upgrades one version at a time: each block checks for one exact old version, changes the
     * schema and then sets oldVersion to the next number, so the following block matches next. For
     * example, a database stored at version 19 runs the 19 block (label table), then 20 (tagName
     * column, label rows cleared), then 21 (link column); after this method returns, Android
     * records version 22.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "oldVersion=" + oldVersion + "----newVersion=" + newVersion);
        try {
            // Steps 1 and 2 share one try; if either throws, oldVersion stays at 1 or 2, no later
            // block matches, and the rest of the chain does not run in this call.
            if (oldVersion == 1) {
                //数据库升级
                TableUtils.createTableIfNotExists(connectionSource, AccountNode.class);
                // SQLite accepts ADD with a bare column name and no declared type, and most
                // statements here rely on that; existing rows read the new column as NULL unless a
                // DEFAULT is given.
                database.execSQL("ALTER TABLE " + RECORD + " ADD " + RecordNode.ACCOUNT_ID);
                RecordStorage.createDefaultBookDB1(database);
                oldVersion = 2;
            }
            if (oldVersion == 2) {
                database.execSQL("ALTER TABLE " + RECORD + " ADD " + RecordNode.USER_ID);
                database.execSQL("ALTER TABLE " + RECORD + " ADD " + RecordNode.UPDATE_TIME);
                database.execSQL("ALTER TABLE " + ACCOUNT_TYPE + " ADD " + AccountTypeNode.SYSTEMID);
                oldVersion = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "SQLException=" + e.getMessage());
        }
        // If the ALTER fails, the catch still runs updateTypeToDefault. oldVersion still advances
        // to 4 in that case, so the later blocks run in this call.
        if (oldVersion == 3) {
            try {
                database.execSQL("ALTER TABLE " + ACCOUNT + " ADD " + AccountNode.ACCOUNT_TYPE);
                RecordStorage recordStorage = new RecordStorage(context);
                recordStorage.updateTypeToDefault(database);
                oldVersion = 4;
            } catch (Exception e) {
                e.printStackTrace();
                RecordStorage recordStorage = new RecordStorage(context);
                recordStorage.updateTypeToDefault(database);
                oldVersion = 4;
            }
        }
        if (oldVersion == 4) {
            // In steps 4, 5 and 6, oldVersion advances only after the whole try body succeeds, so
            // a failure there stops the chain at that version for this call.
            try {
                database.execSQL("ALTER TABLE " + ACCOUNT_BOOK + " ADD lbs");
                oldVersion = 5;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion == 5) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, WalletAccountNode.class);
                //钱包账户表
                database.execSQL("ALTER TABLE " + RECORD + " ADD walletAccountType");
                database.execSQL("ALTER TABLE " + RECORD + " ADD walletAccountUUID");
                // DEFAULT 0 fills the new column with 0 instead of NULL on every record that
                // already exists.
                database.execSQL("ALTER TABLE " + RECORD + " ADD walletAccountInnerBill DEFAULT 0");
                database.execSQL("ALTER TABLE " + RECORD + " ADD fromWalletAccountUUID");
                database.execSQL("ALTER TABLE " + RECORD + " ADD toWalletAccountUUID");
                WalletAccountStorage walletDao = new WalletAccountStorage(context);
                // Seeds default wallet data once the wallet table and the record columns exist;
                // the same seeding runs again in steps 8, 9, 11 and 13.
                walletDao.createDefaultData();
                oldVersion = 6;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion == 6) {
            try {//新增心愿单
                TableUtils.createTableIfNotExists(connectionSource, WantPurchaseNode.class);
                oldVersion = 7;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // From step 7 on, oldVersion is set after the try, so a failing statement, such as adding
        // a column that already exists, is only printed and the chain still moves on; statements
        // after the failing one in the same try are skipped.
        if (oldVersion == 7) {
            try {
                database.execSQL("ALTER TABLE " + WALLET_ACCOUNT + " ADD sortIndex");
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 8;
        }
        if (oldVersion == 8) {
            try {
                database.execSQL("ALTER TABLE " + RECORD + " ADD group_id");
                database.execSQL("ALTER TABLE " + RECORD + " ADD data_belong_user");
                TableUtils.createTableIfNotExists(connectionSource, IntimateGroupNode.class);
                WalletAccountStorage walletDao = new WalletAccountStorage(context);
                walletDao.createDefaultData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 9;
        }
        if (oldVersion == 9) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, EventDayNode.class);
                // Existing records get 0 in the new column rather than NULL.
                database.execSQL("ALTER TABLE " + RECORD + " ADD accountBookType DEFAULT 0");
                WalletAccountStorage walletDao = new WalletAccountStorage(context);
                walletDao.createDefaultData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 10;
        }
        if (oldVersion == 10) {
            try {
                // Budget rows that existed before this step get the DEFAULT value in the
                // open-budget column instead of NULL.
                database.execSQL("ALTER TABLE " + ACCOUNT_BUDGET + " ADD " + BudgetNode.OPEN_BUDGET + " DEFAULT true");
                database.execSQL("ALTER TABLE " + ACCOUNT_BUDGET + " ADD " + BudgetNode.REPEAT_TYPE);
                database.execSQL("ALTER TABLE " + ACCOUNT + " ADD " + AccountNode.MONTH_INDEX);
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 11;
        }
        if (oldVersion == 11) {
            try {
                database.execSQL("ALTER TABLE " + RECORD + " ADD fromWhere DEFAULT 0");
                database.execSQL("ALTER TABLE " + RECORD + " ADD eventBillStatus DEFAULT 0");
                database.execSQL("ALTER TABLE " + RECORD + " ADD book_belong_other");
                database.execSQL("ALTER TABLE " + RECORD + " ADD data_uuid");
                WalletAccountStorage walletDao = new WalletAccountStorage(context);
                walletDao.createDefaultData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 12;
        }
        if (oldVersion == 12) {
            try {
                database.execSQL("ALTER TABLE " + WANT_PURCHASE + " ADD identifier");
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 13;
        }
        if (oldVersion == 13) {
            try {
                database.execSQL("ALTER TABLE " + RECORD + " ADD " + RecordNode.OBJECT_IDS);
                WalletAccountStorage walletDao = new WalletAccountStorage(context);
                walletDao.createDefaultData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 14;
        }
        if (oldVersion == 14) {
            try {
                database.execSQL("ALTER TABLE " + WALLET_ACCOUNT + " ADD includeTotal");
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 15;
        }
        if (oldVersion == 15) {
            try {
                database.execSQL("ALTER TABLE " + ACCOUNT_BOOK + " ADD label");
                database.execSQL("ALTER TABLE " + ACCOUNT_BOOK + " ADD billType DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 16;
        }
        if (oldVersion == 16) {
            try {
                database.execSQL("ALTER TABLE " + ACCOUNT + " ADD sortIndex");
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 17;
        }
        if (oldVersion == 17) {
            try {
                database.execSQL("ALTER TABLE " + ACCOUNT_BOOK + " ADD statisLbs");
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 18;
        }
        if (oldVersion == 18) {
            try {
                database.execSQL("ALTER TABLE " + WALLET_ACCOUNT + " ADD bankIcon");
                database.execSQL("ALTER TABLE " + WALLET_ACCOUNT + " ADD billDate");
                database.execSQL("ALTER TABLE " + WALLET_ACCOUNT + " ADD lastBillDate");
                database.execSQL("ALTER TABLE " + WALLET_ACCOUNT + " ADD bankType");
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 19;
        }
        if (oldVersion == 19){
            try {
                TableUtils.createTableIfNotExists(connectionSource,LabelNode.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            oldVersion = 20;
        }
        //add tagName to accountBook
        if (oldVersion == 20){
            try {
                database.execSQL("ALTER TABLE " + ACCOUNT_BOOK + " ADD tagName");
                // Deletes every row of the label table created in step 19, so an upgraded install
                // starts this version with no stored labels.
                database.execSQL("DELETE FROM " + LABEL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 21;
        }
        if (oldVersion == 21){
            try {
                // Unlike the earlier blocks, this one does not advance oldVersion, so a block
                // added after it needs this block to set oldVersion to 22 first, or else must
                // match 21 itself.
                database.execSQL("ALTER TABLE " + WANT_PURCHASE + " ADD link");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the shared helper and creates it on the first call only; the Context passed on later
     * calls has no effect.
     */
    public static synchronized DBOpenHelper getDbOpenHelper(Context context){
        // Stores the application context rather than the caller's, so the long-lived singleton
        // does not keep an Activity alive; a null argument falls back to FApplication.appContext.
        Context c = context == null? FApplication.appContext : context.getApplicationContext();
        if (instance == null){
            synchronized (DBOpenHelper.class){
                if (instance == null){
                    instance = new DBOpenHelper(c);
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();
        if (daoCache.containsKey(className)) {
            dao = daoCache.get(className);
        }
        // Also covers a key that maps to null, which is then replaced by a fresh Dao.
        if (dao == null) {
            dao = super.getDao(clazz);
            daoCache.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        for (String key : daoCache.keySet()) {
            Dao dao = daoCache.get(key);
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }
}
