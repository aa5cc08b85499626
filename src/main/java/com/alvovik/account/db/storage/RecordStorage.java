/*
 * Keeps the shared record table in order. That table holds the account, user, sync and group
 * columns for entries of several types, and most changes run as raw SQL on the writable database
 * of RecordDao's helper. Most bulk updates read the numeric uid from PeopleNodeManager and return
 * early when it is 0, so they only touch a logged-in user's rows. updateUserId chains the
 * first-login steps: attach legacy rows to the uid, make sure the default book and types exist,
 * move unassigned type 2 rows, then seed wallets. The two createRandom methods fill every store
 * with generated data, then post an RxBus event and start a record sync.
 */
package com.alvovik.account.db.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alvovik.account.R;
import com.alvovik.account.db.dao.RecordDao;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.RecordNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.node.db.WantPurchaseNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.type.ImgColorResArray;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RecordStorage {
    /**
     * Built in the constructor; stays null if RecordDao construction throws.
     */
    private RecordDao recordDao;
    /**
     * Used for string resources and to build the other storages this class delegates to.
     */
    private Context context;

    /**
     * A SQLException from RecordDao is only printed, so the object is still returned but without a
     * DAO.
     */
    public RecordStorage(Context mContext) {
        try {
            this.context = mContext;
            recordDao = new RecordDao(mContext);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns each distinct USER_ID, each one followed by a comma. Users 7 and 9 give "7,9,", and
     * an empty table gives "". A query failure returns the four-letter text "null", not a null
     * reference.
     */
    public String queryDBAllUser() {
        try {
            StringBuilder sb = new StringBuilder();
            String sql = "select " + RecordNode.USER_ID + " from record group by " + RecordNode.USER_ID;
            GenericRawResults<String> rawResults =
                    recordDao.getDao().queryRaw(sql, new RawRowMapper<String>() {
                        @Override
                        public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                            return getFirstColumn(columnNames, resultColumns);
                        }

                        public String getFirstColumn(String[] columnNames, String[] resultColumns) throws SQLException {
                            // The query selects a single column, so index 0 is the user id. A NULL
                            // USER_ID arrives as null, and StringBuilder appends it as the text
                            // "null".
                            String data = resultColumns[0];
                            return data;
                        }
                    });
            List<String> lists = rawResults.getResults();
            for (String uid : lists) {
                sb.append(uid);
                sb.append(",");
            }
            return sb.toString();
        } catch (SQLException e) {
            e.printStackTrace();
            return "null";
        }
    }

    /**
     * The uid migration runs first, so rows that carry only XXT_USER_ID get their numeric USER_ID
     * before the later steps. Each later step guards itself with an existence check or a filter on
     * NULL columns.
     */
    public void updateUserId() {
        UserNode.UserModel userModel = PeopleNodeManager.getInstance().getUserNode();
        updateXxtUid2Uid(recordDao.getHelper().getWritableDatabase(), userModel);
        createDefaultBook(context);
        updateDefaultType(context);
        updateTypeToDefault(recordDao.getHelper().getWritableDatabase());
        new WalletAccountStorage(context).createDefaultData();
    }

    /**
     * Static so it can run without an instance. It does nothing when no user is logged in or when
     * the "no_choose_account" account already exists. Only when that account is missing does it
     * create the localized book and call createInitType.
     */
    public static void createDefaultBook(Context context) {
        if (PeopleNodeManager.getInstance().getUid() == 0) {
            return;
        }
        AccountStorage accountStorage = new AccountStorage(context);
        AccountNode accountNode = accountStorage.queryForAccountId("no_choose_account");
        if (accountNode != null) {
            return;
        }
        AccountNode node = new AccountNode();
        node.setAccount_name(context.getResources().getString(R.string.no_choose_account));
        // This fixed id is exactly what queryForAccountId checks above, so the two strings must
        // stay equal or a new book is created on every call.
        node.getRecordNode().setAccount_id("no_choose_account");
        accountStorage.create(node);
        AccountTypeStorage accountTypeStorage = new AccountTypeStorage(context);
        accountTypeStorage.createInitType();
    }

    /**
     * Works on a raw SQLiteDatabase handed in by the caller, not on the DAO, and keys rows by the
     * string objectId instead of the numeric uid. An empty objectId makes it a no-op.
     */
    public static void createDefaultBookDB1(SQLiteDatabase database) {
        String uid = PeopleNodeManager.getInstance().getObjectId();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // The nested select picks only this user's type 1 and 3 rows whose ACCOUNT_ID is NULL.
        // Rows already in an account keep it.
        String sql = "update record set " + RecordNode.ACCOUNT_ID + " = 'default_account'" +
                " where " + RecordNode.ID + " in (select " + RecordNode.ID + " from record" +
                " where " + RecordNode.XXT_USER_ID + " = ? and " + RecordNode.TYPE + " in (1,3)" +
                " and " + RecordNode.ACCOUNT_ID + " is null )";
        LogUtil.d("nnn", "sql=" + sql);
        database.execSQL(sql, new Object[]{uid});
        // Inserts the account row first, because its rowid (or -1 from SQLiteDatabase.insert on
        // error) becomes SECOND_ID of the type 4 record inserted next.
        ContentValues account = new ContentValues();
        account.put(AccountNode.ACCOUNT_NAME, "日常账簿");
        long accountRowId = database.insert("account", null, account);
        ContentValues record = new ContentValues();
        record.put(RecordNode.SECOND_ID, accountRowId);
        record.put(RecordNode.TYPE, 4);
        // The new record starts with sync and update status 0 and the current time for both
        // YMD_HMS and CREATE_TIME. Its ACCOUNT_ID 'default_account' matches the value given to the
        // bills updated above.
        record.put(RecordNode.SYNC_STATUS, 0);
        record.put(RecordNode.UPDATE_STATUS, 0);
        record.put(RecordNode.XXT_USER_ID, uid);
        record.put(RecordNode.YMD_HMS, CalendarUtil.getNowTimeMillis());
        record.put(RecordNode.CREATE_TIME, CalendarUtil.getNowTimeMillis());
        record.put(RecordNode.ACCOUNT_ID, "default_account");
        database.insert("record", null, record);
    }

    /**
     * The type with system id "e000" serves as a marker. typeStorage.updateDefaultType runs only
     * when that lookup returns null.
     */
    public static void updateDefaultType(Context context) {
        AccountTypeStorage typeStorage = new AccountTypeStorage(context);
        AccountTypeNode accountTypeNode = typeStorage.queryForSystemId("e000");
        if (accountTypeNode == null) {
            typeStorage.updateDefaultType();
        }
    }

    /**
     * 没有归属账本的类型 2 记录更新到默认账本
     */
    public void updateTypeToDefault(SQLiteDatabase database) {
        // Unlike the other bulk updates, there is no user filter here. Every type 2 row in the
        // table with a NULL ACCOUNT_ID is moved, whatever its owner.
        String sql = "update record set " + RecordNode.ACCOUNT_ID + " = 'default_account'" +
                " where " + RecordNode.TYPE + " = 2 and " + RecordNode.ACCOUNT_ID + " is null";
        database.execSQL(sql);
    }


    /**
     * 更新分组id
     *
     * @param account_id
     * @param group_id
     */
    public void updateDataToGroup(String account_id, String group_id) {
        // A uid of 0 skips the update.
        long uid = PeopleNodeManager.getInstance().getUid();
        if (uid == 0) {
            return;
        }
        // The uid is concatenated into the SQL as a number, while group and account ids are bound
        // parameters. Rows with SYNC_STATUS 2 are excluded, and each matched row is reset to 0.
        String sql = "update record set group_id = ? , " +
                RecordNode.SYNC_STATUS + " = 0 where " + RecordNode.ACCOUNT_ID + " = ?" +
                " and " + RecordNode.USER_ID + " = " + uid + " and " + RecordNode.SYNC_STATUS + " != 2";
        recordDao.getHelper().getWritableDatabase().execSQL(sql, new Object[]{group_id, account_id});
    }

    public void updateDefaultAccount(String account_id, String target_account_id) {
        long uid = PeopleNodeManager.getInstance().getUid();
        if (uid == 0) {
            return;
        }
        // Type 2 is added only for a "temp_account" target, giving "4,3,1,2". Any other target
        // keeps "4,3,1".
        String types = "4,3,1";
        if ("temp_account".equals(target_account_id)) {
            types = types + "," + 2;
        }
        // Given the bound order {account_id, target_account_id}, rows currently in
        // target_account_id are moved into account_id. Only rows with walletAccountInnerBill = 0
        // are moved.
        String sql = "update record set " + RecordNode.ACCOUNT_ID + " = ?" +
                " where " + RecordNode.ACCOUNT_ID + " = ? and " + RecordNode.USER_ID + " = " + uid + " and " +
                RecordNode.TYPE + " in ( " + types + ") and walletAccountInnerBill = 0";
        recordDao.getHelper().getWritableDatabase().execSQL(sql, new Object[]{account_id, target_account_id});
    }

    public void updateTempAccount(String account_id) {
        long uid = PeopleNodeManager.getInstance().getUid();
        if (uid == 0) {
            return;
        }
        // Moves every row of the current user from 'temp_account' into account_id, whatever its
        // type.
        String sql = "update record set " + RecordNode.ACCOUNT_ID + " = ?" +
                " where " + RecordNode.ACCOUNT_ID + " = 'temp_account' and " + RecordNode.USER_ID + " = " + uid;
        recordDao.getHelper().getWritableDatabase().execSQL(sql, new Object[]{account_id});
    }

    /**
     * Needs both a non-zero numeric id and a non-empty objectId. Only rows whose USER_ID is still
     * NULL are set, so rows already owned by a user are untouched.
     */
    public void updateXxtUid2Uid(SQLiteDatabase database, UserNode.UserModel userModel) {
        int uid = userModel.getId();
        String xxtUid = userModel.getObjectId();
        if (uid == 0) {
            return;
        }
        if (TextUtils.isEmpty(xxtUid)) {
            return;
        }
        String sql = "update record set " + RecordNode.USER_ID + " = " + uid +
                " where " + RecordNode.ID + " in ( select " + RecordNode.ID + " from record" +
                " where " + RecordNode.XXT_USER_ID + " = ? and " + RecordNode.USER_ID + " is null )";
        database.execSQL(sql, new Object[]{xxtUid});
    }

    /**
     * Generates test data for the logged-in store: 2 books, 5 types, then 5000 bills spread over
     * the existing books, types and wallets.
     */
    public void createRandomData() {
        AccountStorage accountStorage = new AccountStorage(context);
        int count = ImgColorResArray.getAddBillBookIcon().length;
        for (int i = 0; i < 2; i++) {
            AccountNode node = new AccountNode();
            // Gives an icon index from 0 to count-1.
            int num = (int) ((Math.random()) * count);
            node.setAccount_icon(num);
            // Gives a suffix in [0, 2100). With factors 0.5, 0.5 and 0.2 it is 500 + 20 = 520.
            int name_num = (int) (Math.random() * 2000 * Math.random() + Math.random() * 100);
            node.setAccount_name("随机账本" + name_num);
            accountStorage.create(node);
        }

        AccountTypeStorage accountTypeStorage = new AccountTypeStorage(context);
        for (int i = 0; i < 5; i++) {
            AccountTypeNode node = new AccountTypeNode();
            // Either 0 or 1. Both branches pick an icon index from 0 to 49.
            int mType = (int) (Math.random() * 2);
            node.setMoneyType(mType);
            if (mType == 0) {
                int ticon = (int) (Math.random() * 50);
                node.setTypeIcon(ticon);
            } else {
                int ticon = (int) (Math.random() * 50);
                node.setTypeIcon(ticon);
            }
            int name_num = (int) (Math.random() * Math.random() * 2000 + Math.random() * 100);
            node.setTypeName("随机类别" + name_num);
            accountTypeStorage.create(node);
        }

        // These lists are read back after the inserts, so picks include books, types and wallets
        // that existed before as well as the new ones.
        List<AccountNode> accounts = accountStorage.queryNotSyncDelete();
        final int accountMax = accounts.size();

        List<AccountTypeNode> types = accountTypeStorage.queryAll();
        final int typeMax = types.size();

        List<WalletAccountNode> walletAccountNodes = new WalletAccountStorage(context).queryWalletAccount();
        final int walletAccountMax = walletAccountNodes.size();
        List<AccountBookNode> tempLists = new ArrayList<>(5000);
        for (int i = 0; i < 5000; i++) {
            AccountBookNode node = new AccountBookNode();
            // A random index into types. The same index also sets the amount scale, so index 3
            // gives money 15000 before the random factor.
            int location = (int) (Math.random() * typeMax);
            int money = location * 5000;
            // The amount is ArithUtil.mul of money, a random factor and 2, with the character "1"
            // appended to its text.
            node.setMoney(ArithUtil.mul(money, Math.random(), 2) + "1");
            node.setMoney_type(types.get(location).getMoneyType());
            node.setIdentifier(types.get(location).getIdentifier());
            // A time in the last 60,000,000 ms, about 16.7 hours. A random value of 0.25 gives now
            // minus 45,000,000 ms.
            node.getRecordNode().setYmd_hms((long) (CalendarUtil.getNowTimeMillis() - 60000000L + Math.random() * 6E07));
            int accountLocation = (int) (Math.random() * accountMax);
            node.getRecordNode().setAccount_id(accounts.get(accountLocation).getRecordNode().getAccount_id());
            int walletAccountLocation = (int) (Math.random() * walletAccountMax);
            node.getRecordNode().setWalletAccountUUID(walletAccountNodes.get(walletAccountLocation).getWalletAccountUUID());
            tempLists.add(node);
        }
        AccountBookStorage accountBookStorage = new AccountBookStorage(context);
        // All bills go through one create call. RxBusEvent(1001, 2) is then posted and a RECORD
        // sync is started, so listeners and the server see the new rows.
        accountBookStorage.create(tempLists);
        RxBus.getDefault().send(new RxBusEvent(1001, 2));
        SyncClient.getInstance().model(SyncClient.SyncModel.RECORD).startSync();
    }

    /**
     * A larger generator: 18 books with account type 0 to 8, 10 wallets, 5 types, 50 want-purchase
     * items and 400 bills.
     */
    public void createRandomAllData() {
        AccountStorage accountStorage = new AccountStorage(context);
        int count = ImgColorResArray.getAddBillBookIcon().length;
        for (int i = 0; i < 18; i++) {
            AccountNode node = new AccountNode();
            int num = (int) ((Math.random()) * count);
            node.setAccount_icon(num);
            int name_num = (int) (Math.random() * 2000 * Math.random() + Math.random() * 100);
            node.setAccount_name("随机账本" + name_num);
            node.setAccount_type((int) (Math.random() * 9));
            accountStorage.create(node);
        }

        WalletAccountStorage walletAccountStorage = new WalletAccountStorage(context);
        for (int i = 0; i < 10; i++) {
            WalletAccountNode node = new WalletAccountNode();
            int name_num = (int) (Math.random() * 2000 * Math.random() + Math.random() * 100);
            node.setName("随机账户" + name_num);
            node.setRoles("0");
            // Wallet type 1 to 5. Every generated wallet gets roles "0".
            int walletType = (int) (Math.random() * 5) + 1;
            node.setWalletAccountType(walletType);
            walletAccountStorage.create(node);
        }

        AccountTypeStorage accountTypeStorage = new AccountTypeStorage(context);
        for (int i = 0; i < 5; i++) {
            AccountTypeNode node = new AccountTypeNode();
            int mType = (int) (Math.random() * 2);
            node.setMoneyType(mType);
            if (mType == 0) {
                int ticon = (int) (Math.random() * 50);
                node.setTypeIcon(ticon);
            } else {
                int ticon = (int) (Math.random() * 50);
                node.setTypeIcon(ticon);
            }
            int name_num = (int) (Math.random() * Math.random() * 2000 + Math.random() * 100);
            node.setTypeName("随机类别" + name_num);
            accountTypeStorage.create(node);
        }

        List<AccountNode> accounts = accountStorage.queryNotSyncDelete();
        final int accountMax = accounts.size();

        List<AccountTypeNode> types = accountTypeStorage.queryAll();
        final int typeMax = types.size();

        final List<WalletAccountNode> walletAccountNodes = new WalletAccountStorage(context).queryWalletAccount();
        final int walletAccountMax = walletAccountNodes.size();

        WantPurchaseStorage wantPurchaseStorage = new WantPurchaseStorage(context);
        // Want-purchase items draw their identifiers from queryAll("no_choose_account", 0), not
        // from the types list used for the bills.
        List<AccountTypeNode> allType = accountTypeStorage.queryAll("no_choose_account", 0);

        for (int i = 0; i < 50; i++) {
            double random = Math.random();
            int max = allType.size();
            WantPurchaseNode node = new WantPurchaseNode();
            int name_num = (int) (Math.random() * 2000 * Math.random() + Math.random() * 100);
            node.setTitle("欲购单" + name_num);
            // The raw amount lies in [1, 201) before ArithUtil.showMoneyAdd formats it.
            node.setMoney(ArithUtil.showMoneyAdd("" + (Math.random() * 200 + 1)));
            node.setIdentifier(allType.get((int) (max * random)).getIdentifier());
            wantPurchaseStorage.create(node);
        }

        List<AccountBookNode> tempLists = new ArrayList<>(400);
        for (int i = 0; i < 400; i++) {
            AccountBookNode node = new AccountBookNode();
            int location = (int) (Math.random() * typeMax);
            // Same scheme as createRandomData with a scale of 400, so index 2 gives 800 before the
            // random factor.
            int money = location * 400;
            node.setMoney(ArithUtil.mul(money, Math.random(), 2) + "1");
            node.setMoney_type(types.get(location).getMoneyType());
            node.setIdentifier(types.get(location).getIdentifier());
            node.getRecordNode().setYmd_hms((long) (CalendarUtil.getNowTimeMillis() - 60000000L + Math.random() * 6E07));
            double random = Math.random();
            int accountLocation = (int) (random * accountMax);
            node.getRecordNode().setAccount_id(accounts.get(accountLocation).getRecordNode().getAccount_id());
            int walletAccountLocation = (int) (Math.random() * walletAccountMax);
            node.getRecordNode().setWalletAccountUUID(walletAccountNodes.get(walletAccountLocation).getWalletAccountUUID());
            tempLists.add(node);
        }
        AccountBookStorage accountBookStorage = new AccountBookStorage(context);
        accountBookStorage.create(tempLists);
        // The same event and sync trigger as createRandomData, fired after the bulk insert.
        RxBus.getDefault().send(new RxBusEvent(1001, 2));
        SyncClient.getInstance().model(SyncClient.SyncModel.RECORD).startSync();

    }

}
