/*
 * Reads account-book rows through the ORM DAO inherited from BaseDao, matching one row by id plus
 * currency type, type identifier, note text or a list of type identifiers. Most lookups pass a
 * found row to fillExtras, which parses its stored JSON columns into objects and loads its type
 * node from AccountTypeStorage. Two raw SQL queries join account_book with record for the current
 * user from PeopleNodeManager: one totals the money of one account in one currency, the other
 * counts rows per type identifier. SQL errors are printed and turned into null, "0" or an empty
 * map instead of being thrown.
 */
package com.alvovik.account.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.node.Attachments;
import com.alvovik.account.node.GeoNode;
import com.alvovik.account.node.LabelNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.PinkJSON;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class AccountBookDao extends BaseDao<AccountBookNode> {
    /**
     * Used only by fillExtras to load each row's type node; built once in the constructor from the
     * same Context.
     */
    private AccountTypeStorage accountTypeStorage;

    public AccountBookDao(Context context) throws SQLException {
        super(context, AccountBookNode.class);
        accountTypeStorage = new AccountTypeStorage(context);
    }

    /**
     * Same single-row lookup as BaseDao, but a found row is filled with its parsed attachments,
     * location, label and type before it is returned; a missing row gives null.
     */
    @Override
    public AccountBookNode queryForId(int id) {
        AccountBookNode node = super.queryForId(id);
        if (node == null)
            return null;
        fillExtras(node);
        return node;
    }

    /**
     * hasExtras false returns the row without calling fillExtras; true gives the same result as
     * queryForId(int).
     */
    public AccountBookNode queryForId(int id, boolean hasExtras) {
        AccountBookNode node = super.queryForId(id);
        if (node == null)
            return null;
        if (hasExtras)
            fillExtras(node);
        return node;
    }


    /**
     * Loads only the money column and skips fillExtras, so the node's other columns are not read
     * from the row. Returns null when no row matches both id and money_type, or when the query
     * fails.
     */
    public AccountBookNode queryForIdColumns(int id, int currencyType) {
        AccountBookNode node;
        try {
            node = clazzDao.queryBuilder()
                    .selectColumns("money")
                    .where().eq("id", id).and()
                    .eq("money_type", currencyType)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        if (node == null)
            return null;
        return node;
    }

    /**
     * An id stored under another money_type gives null, even though the row exists.
     */
    public AccountBookNode queryForId(int id, int currencyType) {
        try {
            AccountBookNode node = clazzDao.queryBuilder()
                    .where().eq("id", id).and()
                    .eq("money_type", currencyType)
                    .queryForFirst();
            if (node == null)
                return null;
            fillExtras(node);
            return node;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The identifier column holds the row's type identifier, the value fillExtras uses to load the
     * type node, so this finds the row only if it has that type.
     */
    public AccountBookNode queryForId(int id, String uuid) {
        try {
            AccountBookNode node = clazzDao.queryBuilder()
                    .where().eq("id", id).and()
                    .eq("identifier", uuid)
                    .queryForFirst();
            if (node == null)
                return null;
            fillExtras(node);
            return node;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * note is wrapped in % wildcards, so any row whose note contains it matches; an empty note
     * gives the pattern "%%", which matches any non-null note.
     */
    public AccountBookNode queryForIdAndNote(int id, String note) {
        try {
            AccountBookNode node = clazzDao.queryBuilder()
                    .where().eq("id", id).and()
                    .like("note", "%" + note + "%")
                    .queryForFirst();
            if (node == null) {
                return null;
            }
            fillExtras(node);
            return node;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public AccountBookNode queryForIdAndNote(int id, int currencyType, String note) {
        try {
            AccountBookNode node = clazzDao.queryBuilder()
                    .where().eq("id", id).and()
                    .eq("money_type", currencyType).and()
                    .like("note", "%" + note + "%")
                    .queryForFirst();
            if (node == null)
                return null;
            fillExtras(node);
            return node;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The note filter is added only when note is non-empty, so an empty or null note searches by
     * id and type alone. The row's identifier must also be one of typeUUIDs.
     */
    public AccountBookNode queryForIdAndNoteType(int id, String note, List<String> typeUUIDs) {
        try {
            Where<AccountBookNode, Integer> where = clazzDao.queryBuilder()
                    .where();
            where.eq("id", id);
            if (!TextUtils.isEmpty(note)) {
                where.and().like("note", "%" + note + "%");
            }
            where.and().in("identifier", typeUUIDs);
            AccountBookNode node = where.queryForFirst();
            if (node == null)
                return null;
            fillExtras(node);
            return node;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as the three-argument form, with a money_type match added before the optional note
     * filter.
     */
    public AccountBookNode queryForIdAndNoteType(int id, int currencyType, String note, List<String> typeUUIDs) {
        try {
            Where<AccountBookNode, Integer> where = clazzDao.queryBuilder()
                    .where();
            where.eq("id", id);
            where.and().eq("money_type", currencyType);
            if (!TextUtils.isEmpty(note)) {
                where.and().like("note", "%" + note + "%");
            }
            where.and().in("identifier", typeUUIDs);
            AccountBookNode node = where.queryForFirst();
            if (node == null)
                return null;
            fillExtras(node);
            return node;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the account's total in one currency as a decimal string with two places, or "0" when
     * no row matches (the sum is null) or the query fails. Only the current user's records with
     * type 1, sync_status other than 2, and walletAccountInnerBill and accountBookType both 0 are
     * counted.
     */
    public String getSumMoneyForAccount(String accountUUID, int currencyType) {
        int userId = PeopleNodeManager.getInstance().getUid();
        try {
            // Sum in cents to avoid floating point drift, then divide back by 100
            StringBuilder sql = new StringBuilder();
            // userId and currencyType are ints written into the SQL text; only accountUUID is
            // bound to the ? placeholder. The single sum column is read back as a LONG.
            sql.append("select sum(account_book.money * 100) from record inner join account_book on record.user_id = "
                    + userId
                    + " and record.type = 1 and record.sync_status != 2 and record.walletAccountInnerBill = 0 and record.accountBookType = 0 and record.account_id = ?"
                    + " and record.second_id = account_book.id and account_book.money_type = " + currencyType);

            GenericRawResults<Object[]> rawResults =
                    clazzDao.queryRaw(sql.toString(),
                            new DataType[]{DataType.LONG}, accountUUID);
            Object[] numArray = rawResults.getFirstResult();
            // Example: rows of 12.5 and 3.25 add up to 1250 + 325 = 1575, and dividing by 100 to
            // two places gives "15.75".
            if (numArray != null && numArray.length > 0) {
                Object sumMoney = numArray[0];
                if (sumMoney != null)
                    return ArithUtil.div(sumMoney.toString(), "100", 2);
            }
            rawResults.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "0";
    }


    /**
     * Maps each type identifier to the number of account-book rows that have it, among the current
     * user's type-1 records for this account. Rows with an empty identifier are skipped, and the
     * map is empty when the query fails.
     */
    public HashMap<String, Integer> queryTypeCount(String accountUUID) {
        HashMap<String, Integer> typeCountMap = new HashMap<String, Integer>();
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select identifier,count(identifier) from account_book inner join record on record.second_id = account_book.id where type = 1 and user_id = '"
                    + PeopleNodeManager.getInstance().getUid() + "' and account_id = ? group by identifier");

            GenericRawResults<Object[]> rawResults =
                    clazzDao.queryRaw(sql.toString(),
                            new DataType[]{DataType.STRING}, accountUUID);
            List<Object[]> numArray = rawResults.getResults();
            for (Object[] objects : numArray) {
                String typeUUID = (String) objects[0];
                if (TextUtils.isEmpty(typeUUID))
                    continue;
                // The count comes back as text and is parsed into an Integer; group by gives one
                // row per identifier, so each key is put once.
                typeCountMap.put(typeUUID, Integer.parseInt((String) objects[1]));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return typeCountMap;
    }

    /**
     * Builds the node's parsed fields from its stored columns. Photo paths and video are set only
     * when the attachment JSON parses to a non-null object. Location, type and label are set only
     * when their source column is non-empty, so otherwise they keep whatever the node already
     * held. The type is looked up by both currency and identifier.
     */
    private void fillExtras(AccountBookNode node) {
        node.setAttachments(PinkJSON.parseObject(node.getAttachment(), Attachments.class));
        if (node.getAttachments() != null) {
            node.setPhotoPaths(node.getAttachments().getPaths());
            node.setVideoAtt(node.getAttachments().getVideoAtt());
        }
        if (!TextUtils.isEmpty(node.getLbs())) {
            node.setGeoNode(PinkJSON.parseObject(node.getLbs(), GeoNode.class));
        }
        if (!TextUtils.isEmpty(node.getIdentifier())) {
            node.setTypeNode(accountTypeStorage.queryForUUID(node.getMoney_type(), node.getIdentifier()));
        }
        if (!TextUtils.isEmpty(node.getLabel())) {
            LabelNode labelNode = PinkJSON.parseObject(node.getLabel(), LabelNode.class);
            node.setLabelNode(labelNode);
        }
    }
}
