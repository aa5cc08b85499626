/*
 * Holds one raw sync record, whose struct code picks which node type its JSON content string
 * stands for, and converts it into that node. sync2Model switches on struct to one of the type2
 * converters. Each converter parses content with PinkJSON, copies the record guid and, except for
 * wallet accounts, the record status onto the result, and fills created and updated times that
 * parsed as 0 from the record's own fields. The bill, want-purchase and event-day converters parse
 * content only when status is 0 and otherwise start from an empty node.
 */
package com.alvovik.account.base.net.net.node.sync;

import android.text.TextUtils;

import com.alvovik.account.util.PinkJSON;

public class SyncRecode {

    /**
     * Struct codes read by sync2Model; a record whose struct matches none of them converts to
     * null.
     */
    public static final int BILL = 1;
    public static final int TYPE = 2;
    public static final int BOOK = 3;
    public static final int WALLET_ACCOUNT = 4;
    public static final int WANT_PURCHASE = 5;
    public static final int EVENT_DAY = 6;


    private long USN;

    private long id;

    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    private int user_id;
    private String guid;
    private String summary;
    private String content;
    private int struct;


    private String title;
    private long created_time;

    private long updated_time;
    private long deleted_time;
    private int status;//状态

    /**
     * Returns Object because the result type depends on struct, so callers must check the runtime
     * type. Null comes back for unknown struct codes or when a converter rejects the record.
     */
    public Object sync2Model() {
        Object obj = null;
        switch (this.struct) {
            // BILL maps to SyncBookNode and BOOK to SyncAccountNode, each through its own
            // converter.
            case BILL:
                obj = type2BookNode();
                break;
            case TYPE:
                obj = type2TypeNode();
                break;
            case BOOK:
                obj = type2AccountNode();
                break;
            case WALLET_ACCOUNT:
                obj = type2WalletAccount();
                break;
            case WANT_PURCHASE:
                obj = type2WantPurchase();
                break;
            case EVENT_DAY:
                obj = type2EventDay();
                break;
            default:
                obj = null;
        }
        return obj;
    }

    /**
     * Parses content regardless of status, so a null result from PinkJSON passes straight back;
     * otherwise guid and status come from the record and zero times are filled in.
     */
    public SyncAccountNode type2AccountNode() {
        SyncAccountNode model = PinkJSON.parseObject(this.content, SyncAccountNode.class);
        if (model != null) {
            model.setGuid(this.guid);
            model.setStatus(this.status);
            if (model.getCreatedTime() == 0) {
                model.setCreatedTime(this.created_time);
            }
            if (model.getUpdatedTime() == 0) {
                model.setUpdatedTime(this.updated_time);
            }
        }
        return model;
    }

    /**
     * Status 0 means the content is parsed; any other status yields a bare SyncBookNode carrying
     * only guid, status and times. Created time, updated time and book create time each fall back
     * to the record's created or updated value when they are 0. The node is then dropped to null
     * when guid is empty, or when status is 0, account book type is 0 and money parses to zero.
     * For example, status 0, type 0 and money "0.00" gives null, while money "12.5" keeps the
     * node.
     */
    public SyncBookNode type2BookNode() {
        SyncBookNode model = null;
        if (this.status == 0) {
            model = PinkJSON.parseObject(this.content, SyncBookNode.class);
        } else {
            model = new SyncBookNode();
        }
        if (model != null) {
            model.setGuid(this.guid);
            model.setStatus(this.status);
            if (model.getCreated_time() == 0) {
                model.setCreated_time(this.created_time);
            }
            if (model.getUpdatedTime() == 0) {
                model.setUpdatedTime(this.updated_time);
            }
            if (model.getBookCreateTime() == 0) {
                model.setBookCreateTime(this.created_time);
            }

            // Checked after the fields are set, so an empty guid discards the node even though
            // guid was already copied onto it.
            if (TextUtils.isEmpty(this.guid)) {
                model = null;
            }

            try {
                // Only status 0 nodes with account book type 0 go through the money check; other
                // types keep a zero amount.
                if (this.status == 0 && model != null) {
                    if (model.getAccountBookType() == 0) {
                        if (Float.parseFloat(model.getMoney()) == 0) {
                            model = null;
                            return model;
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception from the money check, such as a null or non-numeric money string,
                // discards the node instead of propagating.
                model = null;
            }
        }
        return model;
    }

    public SyncTypeNode type2TypeNode() {
        SyncTypeNode model = PinkJSON.parseObject(this.content, SyncTypeNode.class);
        if (model != null) {
            model.setGuid(this.guid);
            model.setStatus(this.status);
            if (model.getCreatedTime() == 0) {
                model.setCreatedTime(this.created_time);
            }
            if (model.getUpdatedTime() == 0) {
                model.setUpdatedTime(this.updated_time);
            }
        }
        return model;
    }

    /**
     * Unlike the other converters it never copies the record status, so the node keeps whatever
     * status the content carried, or 0.
     */
    public SyncWalletAccountNode type2WalletAccount() {
        SyncWalletAccountNode model = PinkJSON.parseObject(this.content, SyncWalletAccountNode.class);
        if (model != null) {
            model.setGuid(this.guid);
            if (model.getCreatedTime() == 0) {
                model.setCreatedTime(this.created_time);
            }
            if (model.getUpdatedTime() == 0) {
                model.setUpdatedTime(this.updated_time);
            }
        }
        return model;
    }

    /**
     * Same status rule as type2BookNode but without the guid and money checks: a nonzero status
     * gives an empty node with only guid, status and times set.
     */
    public SyncWantPurchaseNode type2WantPurchase() {
        SyncWantPurchaseNode model = null;
        if (this.status == 0) {
            model = PinkJSON.parseObject(this.content, SyncWantPurchaseNode.class);
        } else {
            model = new SyncWantPurchaseNode();
        }
        if (model != null) {
            model.setGuid(this.guid);
            model.setStatus(this.status);
            if (model.getCreatedTime() == 0) {
                model.setCreatedTime(this.created_time);
            }
            if (model.getUpdatedTime() == 0) {
                model.setUpdatedTime(this.updated_time);
            }
        }
        return model;
    }

    /**
     * Follows the same steps as type2WantPurchase, producing a SyncEventDayNode.
     */
    public SyncEventDayNode type2EventDay() {
        SyncEventDayNode model = null;
        if (this.status == 0) {
            model = PinkJSON.parseObject(this.content, SyncEventDayNode.class);
        } else {
            model = new SyncEventDayNode();
        }
        if (model != null) {
            model.setGuid(this.guid);
            model.setStatus(this.status);
            if (model.getCreatedTime() == 0) {
                model.setCreatedTime(this.created_time);
            }
            if (model.getUpdatedTime() == 0) {
                model.setUpdatedTime(this.updated_time);
            }
        }
        return model;
    }

    public double getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }


    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public int getStruct() {
        return struct;
    }

    public void setStruct(int struct) {
        this.struct = struct;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public long getUpdated_time() {
        return updated_time;
    }

    public void setUpdated_time(long updated_time) {
        this.updated_time = updated_time;
    }

    public long getDeleted_time() {
        return deleted_time;
    }

    public void setDeleted_time(long deleted_time) {
        this.deleted_time = deleted_time;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUSN() {
        return USN;
    }

    public void setUSN(long USN) {
        this.USN = USN;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
