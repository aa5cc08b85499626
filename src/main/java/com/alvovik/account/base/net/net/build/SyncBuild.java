/*
 * Builds the HTTP requests that sync bookkeeping data with the server, both for the user's own
 * data (sync/ endpoints) and for shared groups (group/ endpoints). Each kind of entity has its own
 * JSON builder: book, type, bill, wallet account, wish purchase and event day. Every builder
 * starts from getBaseJson, so all payloads share the same timestamp and uuid fields. Push and
 * update methods turn that JSON into text and pass it to one generic builder per operation. Pushes
 * tag the text with a SyncRecode struct code, while updates and deletes name the item by its
 * record object id as guid.
 */
package com.alvovik.account.base.net.net.build;

import android.text.TextUtils;

import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.sync.SyncRecode;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.node.Attachment;
import com.alvovik.account.node.Attachments;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.BudgetNode;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.node.db.RecordNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.node.db.WantPurchaseNode;
import com.alvovik.account.util.PinkJSON;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步服务组件通用
 */
public class SyncBuild {
    //获取同步状态
    public static HttpRequest getSyncState() {
        String url = ApiUtil.SNS_API_URL + "sync/getSyncState";
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    //同步拉取请求
    public static HttpRequest syncPull(long USN, int maxEntries, int struct, boolean include) {
        // afterUSN carries the caller's USN, maxEntries caps how many entries come back, struct
        // picks the entity kind and include is written as true or false. The values are appended
        // without encoding, which holds up because all four are numbers or booleans.
        String url = ApiUtil.SNS_API_URL + "sync/syncPull?" +
                "afterUSN=" + USN + "&maxEntries=" + maxEntries + "&struct=" + struct + "&include=" + include;
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    //帐本同步推送
    public static HttpRequest syncPushBook(AccountNode node) {
        // Every push helper has the same shape: it builds the entity JSON, turns it into text and
        // tags it with that entity's SyncRecode code.
        return syncPushData(SyncRecode.BOOK, getBookJson(node).toString());
    }

    //帐本类型推送
    public static HttpRequest syncPushType(AccountTypeNode node, String bookGuid) {
        return syncPushData(SyncRecode.TYPE, getTypeJson(node, bookGuid).toString());
    }

    //账单同步推送
    public static HttpRequest syncPushBill(AccountBookNode node, String bookGuid, String[] accountGuids) {
        return syncPushData(SyncRecode.BILL, getBillJson(node, bookGuid, accountGuids).toString());
    }

    //钱包帐户数据 同步推送
    public static HttpRequest syncPushWalletAccount(WalletAccountNode node) {
        return syncPushData(SyncRecode.WALLET_ACCOUNT, getWalletAccountJson(node).toString());
    }

    //心愿购同步推送
    public static HttpRequest syncPushWantPurchase(WantPurchaseNode node) {
        return syncPushData(SyncRecode.WANT_PURCHASE, getWantPurchaseJson(node).toString());
    }

    //节日同步推送
    public static HttpRequest syncPushEventDay(EventDayNode node) {
        return syncPushData(SyncRecode.EVENT_DAY, getEventDayJson(node).toString());
    }

    //上传通用层数据
    public static HttpRequest syncPushData(int struct, String values) {
        // struct picks the entity kind with a SyncRecode code, as used by the push helpers above.
        // The user id is read from PeopleNodeManager when the request is built.
        String url = ApiUtil.SNS_API_URL + "sync/syncPush";
        // If a put throws JSONException, the trace is printed and the body is still built with
        // whatever fields were added before it.
        JSONObject param = new JSONObject();
        try {
            param.put("user_id", PeopleNodeManager.getInstance().getUid());
            param.put("struct", struct);
            // content is a string, so the entity JSON travels as escaped text inside this object,
            // not as a nested object.
            param.put("content", values);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiUtil.createBody(param.toString());
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url, body)).build();
    }

    //账本同步更新
    public static HttpRequest syncUpdateBook(AccountNode node) {
        // Updates take the guid from the record node's object id, and unlike a push they send no
        // struct code.
        return syncUpdateData(node.getRecordNode().getObjectId(), getBookJson(node).toString());
    }

    //帐本类型更新
    public static HttpRequest syncUpdateType(AccountTypeNode node, String bookGuid) {
        return syncUpdateData(node.getRecordNode().getObjectId(), getTypeJson(node, bookGuid).toString());
    }

    //账单同步更新
    public static HttpRequest syncUpdateBill(AccountBookNode node, String bookGuid, String[] accountGuids) {
        return syncUpdateData(node.getRecordNode().getObjectId(), getBillJson(node, bookGuid, accountGuids).toString());
    }

    //钱包帐户数据 同步更新
    public static HttpRequest syncUpdateWalletAccount(WalletAccountNode node) {
        return syncUpdateData(node.getRecordNode().getObjectId(), getWalletAccountJson(node).toString());
    }

    //心愿购同步更新
    public static HttpRequest syncUpdateWantPurchase(WantPurchaseNode node) {
        return syncUpdateData(node.getRecordNode().getObjectId(), getWantPurchaseJson(node).toString());
    }

    //节日同步更新
    public static HttpRequest syncUpdateEventDay(EventDayNode node) {
        return syncUpdateData(node.getRecordNode().getObjectId(), getEventDayJson(node).toString());
    }

    //修改通用层同步数据
    public static HttpRequest syncUpdateData(String guid, String values) {
        String url = ApiUtil.SNS_API_URL + "sync/syncUpdate?guid=" + guid;
        JSONObject param = new JSONObject();
        try {
            // The body holds only content, because the guid in the query already names the item.
            param.put("content", values);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiUtil.createBody(param.toString());
        // Built with putTokenRequest, whereas syncPushData passes its body to getTokenRequest.
        return new HttpRequest.Builder().request(HttpClient.putTokenRequest(url, body)).build();
    }

    //删除通用层同步数据
    public static HttpRequest syncDeleteData(String guid) {
        String url = ApiUtil.SNS_API_URL + "sync/syncDelete?guid=" + guid;
        // A single delete sends the guid in the query and has no body.
        return new HttpRequest.Builder().request(HttpClient.DeleteTokenRequest(url)).build();
    }

    //批量删除通用层同步数据
    public static HttpRequest syncDeleteData(List<String> guids) {
        // A batch delete sends the ids in the body as {"guids":[...]}. An empty list gives an
        // empty array.
        String url = ApiUtil.SNS_API_URL + "sync/syncDeleteList";
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (String guid : guids) {
                array.put(guid);
            }
            json.put("guids", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiUtil.createBody(json.toString());
        return new HttpRequest.Builder().request(HttpClient.DeleteTokenRequest(url, body)).build();
    }

    public static JSONObject getBookJson(AccountNode node) {
        JSONObject jsonObject = getBaseJson(node.getRecordNode());
        try {
            // Field order matters inside the try: a JSONException on one put skips every later
            // field, and the object is returned partly filled.
            jsonObject.put("account_name", node.getAccount_name());
            jsonObject.put("icon", node.getAccount_icon());
            jsonObject.put("sortIndex", node.getSortIndex());
            // type is 1 for the account id default_account, 2 for no_choose_account, and left out
            // for every other book. At most one of the two checks can match.
            if ("default_account".equals(node.getRecordNode().getAccount_id())) {
                jsonObject.put("type", 1);
            }
            if ("no_choose_account".equals(node.getRecordNode().getAccount_id())) {
                jsonObject.put("type", 2);
            }
            jsonObject.put("account_scene", node.getAccount_type());
            //预算信息
            BudgetNode budget = node.getBudgetNode();
            // plan is written only when the book has a budget, and it is then always a one-element
            // array. An empty or null budget type is sent as month, and open_budget is sent as 1
            // or 0.
            if (budget != null) {
                JSONArray array = new JSONArray();
                JSONObject jsonbudget = new JSONObject();
                jsonbudget.put("money", budget.getMoney());
                jsonbudget.put("type", TextUtils.isEmpty(budget.getType()) ? "month" : budget.getType());
                jsonbudget.put("repeat_type", budget.getRepeat_type());
                jsonbudget.put("open_budget", budget.isOpen_budget() ? 1 : 0);
                array.put(jsonbudget);
                jsonObject.put("plan", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject getWalletAccountJson(WalletAccountNode node) {
        JSONObject jsonObject = getBaseJson(node.getRecordNode());
        try {
            jsonObject.put("name", node.getName());
            jsonObject.put("roles", node.getRoles());
            // hidden becomes a boolean that is true only when the stored flag is exactly 1. A
            // value of 2 would be sent as false.
            jsonObject.put("hidden", node.getHidden() == 1);
            jsonObject.put("bankName", node.getBankName());
            jsonObject.put("isSystem", node.getIsSystem() == 0);
            jsonObject.put("creditLimit", node.getCreditLimit());
            jsonObject.put("accountInfoType", node.getWalletAccountType());
            jsonObject.put("repaymentDate", node.getRepaymentDate());
            jsonObject.put("sortIndex", node.getSortIndex());
            jsonObject.put("includeTotal", node.getIncludeTotal());
            jsonObject.put("bankIcon", node.getBankIcon());
            jsonObject.put("billDate", node.getBillDate());
            jsonObject.put("bankType", node.getBankType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject getWantPurchaseJson(WantPurchaseNode node) {
        JSONObject jsonObject = getBaseJson(node.getRecordNode());
        try {
            jsonObject.put("title", node.getTitle());
            jsonObject.put("money", node.getMoney());
            jsonObject.put("link", node.getLink());
            // The raw attachment text is sent as attachment. When it is non-empty it is also
            // parsed into a structured attachments object.
            jsonObject.put("attachment", node.getAttachment());
            if (!TextUtils.isEmpty(node.getAttachment())) {
                Attachments attachments = PinkJSON.parseObject(node.getAttachment(), Attachments.class);
                JSONObject attachFields = new JSONObject();
                JSONArray images = new JSONArray();
                JSONArray videoAtt = new JSONArray();
                // If parsing yields null, attachments is still written, as an empty object.
                if (attachments != null) {
                    if (node.getAttachment() != null) {
                        List<Attachment> listAtt = attachments.getImages();
                        // Only images with update status 1 are sent. For example, with two images
                        // of status 1 and 0, images holds just the first.
                        if (listAtt != null && listAtt.size() > 0) {
                            for (int i = 0; i < listAtt.size(); i++) {
                                if (listAtt.size() > 0)
                                    if (listAtt.get(i).getUpdateStatus() == 1)
                                        images.put(listAtt.get(i).toSyncInfo());
                            }
                        }
                        attachFields.put("images", images);
                    }
                    // videos is added only when a video attachment exists, and it holds exactly
                    // one entry.
                    if (attachments.getVideoAtt() != null) {
                        videoAtt.put(attachments.getVideoAtt().toSyncInfo());
                        attachFields.put("videos", videoAtt);
                    }
                }
                jsonObject.put("attachments", attachFields);
            }
            jsonObject.put("sortIndex", node.getSortIndex());
            jsonObject.put("complete", node.getComplete());
            // type_guid is written only when both the identifier and the type node are set.
            // Otherwise the wish has no category link in the payload.
            if (node.getIdentifier() != null && node.getTypeNode() != null) {
                jsonObject.put("type_guid", node.getTypeNode().getRecordNode().getObjectId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject getEventDayJson(EventDayNode node) {
        JSONObject jsonObject = getBaseJson(node.getRecordNode());
        try {
            jsonObject.put("eventType", node.getEventType());
            jsonObject.put("money", node.getMoney());
            jsonObject.put("title", node.getTitle());
            jsonObject.put("nextRemindTime", node.getNextRemindTime());
            jsonObject.put("endRemindTime", node.getEndRemindTime());
            jsonObject.put("lastRemindTime", node.getLastRemindTime());
            jsonObject.put("loopType", node.getLoopType());
            jsonObject.put("remindCount", node.getRemindCount());
            // complete takes the event's status value as it is.
            jsonObject.put("complete", node.getStatus());
            jsonObject.put("loopInterval", node.getLoopInterval());
            jsonObject.put("firstRemindTime", node.getFirstRemindTime());
            // moneyType 0 becomes expenses, and any other value becomes income.
            jsonObject.put("moneyType", node.getMoneyType() == 0 ? "expenses" : "income");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 获取备份类型json串
     */
    public static JSONObject getTypeJson(AccountTypeNode node, String accountGuid) {
        JSONObject jsonObject = getBaseJson(node.getRecordNode());
        try {
            // account_guid is left out when the book guid is null or empty.
            if (!TextUtils.isEmpty(accountGuid)) {
                jsonObject.put("account_guid", accountGuid);
            }
            jsonObject.put("category", node.getMoneyType() == 0 ? "expenses" : "income");
            jsonObject.put("name", node.getTypeName());
            jsonObject.put("icon", node.getTypeIcon());
            // Any nonzero hide value counts as hidden here, unlike wallet accounts, where only 1
            // does.
            jsonObject.put("hidden", node.getHide() != 0);
            jsonObject.put("systemId", node.getSystemId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 获取备份账单类型json串
     */
    public static JSONObject getBillJson(AccountBookNode node, String accountGuid, String[] accountGuids) {
        JSONObject jsonObject = getBaseJson(node.getRecordNode());
        try {
            jsonObject.put("money", node.getMoney());
            jsonObject.put("category", node.getMoney_type() == 0 ? "expenses" : "income");
            // type_guid and system_id are sent only for a plain bill: wallet account type 0,
            // account book type 0, and a type node present.
            if (node.getRecordNode().getWalletAccountType() == 0 && node.getRecordNode().getAccountBookType() == 0
                    && node.getTypeNode() != null) {
                jsonObject.put("type_guid", node.getTypeNode().getRecordNode().getObjectId());//添加账户类型
                jsonObject.put("system_id", node.getTypeNode().getSystemId());
            }
            jsonObject.put("remark", node.getNote());
            jsonObject.put("tagName", node.getTagname());
            jsonObject.put("created_time", node.getRecordNode().getYmd_hms());
            jsonObject.put("bookCreateTime", node.getRecordNode().getCreate_time());
            if (!TextUtils.isEmpty(accountGuid)) {
                jsonObject.put("account_guid", accountGuid);
            }
            // attachments is always written. With no images and no video it is {}.
            JSONObject phoOBJ = new JSONObject();
            if (node.getAttachments() != null && node.getAttachments().getImages() != null) {
                JSONArray array = new JSONArray();
                final List<Attachment> images = node.getAttachments().getImages();
                for (Attachment pho : images) {
                    // As with wish purchases, only images with update status 1 are included.
                    if (pho.getUpdateStatus() == 1) {
                        array.put(pho.toSyncInfo());
                    }
                }
                phoOBJ.put("images", array);
            }
            if (node.getVideoAtt() != null) {
                JSONArray array = new JSONArray();
                array.put(node.getVideoAtt().toSyncInfo());
                phoOBJ.put("videos", array);
            }
            jsonObject.put("attachments", phoOBJ);
            if (node.getLabelNode() != null) {
                jsonObject.put("label", node.getLabelNode().toSyncInfo());
            }
            jsonObject.put("billType", node.getBillType());
            // lbs and statisLbs are stored as JSON text and parsed back into objects. Malformed
            // text throws JSONException, which is caught below, so walletAccountType, the account
            // guids and every later field are missing from the result.
            if (!TextUtils.isEmpty(node.getLbs())) {
                jsonObject.put("lbs", new JSONObject(node.getLbs()));
            }
            if (!TextUtils.isEmpty(node.getStatisLbs())) {
                jsonObject.put("statisLbs", new JSONObject(node.getStatisLbs()));
            }
            //账户功能
            jsonObject.put("walletAccountType", node.getRecordNode().getWalletAccountType());//记账钱包类型
            // innerBill is true only when the stored flag is 1.
            if (node.getRecordNode().getWalletAccountInnerBill() == 1) {
                jsonObject.put("innerBill", true);
            } else {
                jsonObject.put("innerBill", false);
            }
            // accountGuids is positional: index 0 is the belong account, 1 the from account and 2
            // the to account. An index is read only when its matching UUID is non-empty. For
            // example, a transfer with from and to UUIDs set and guids {"", "a", "b"} gives belong
            // "", from a and to b. A null array with any UUID set throws NullPointerException,
            // which the JSONException catch does not handle.
            jsonObject.put("belongAccount_guid", TextUtils.isEmpty(node.getRecordNode().getWalletAccountUUID()) ? "" : accountGuids[0]);
            jsonObject.put("fromAccount_guid", TextUtils.isEmpty(node.getRecordNode().getFromWalletAccountUUID()) ? "" : accountGuids[1]);
            jsonObject.put("toAccount_guid", TextUtils.isEmpty(node.getRecordNode().getToWalletAccountUUID()) ? "" : accountGuids[2]);
            jsonObject.put("accountBookType", node.getRecordNode().getAccountBookType());
            jsonObject.put("fromWhere", node.getRecordNode().getFromWhere());
            jsonObject.put("eventBillStatus", node.getRecordNode().getEventBillStatus());
            jsonObject.put("book_belong_other", node.getRecordNode().getBook_belong_other());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Every entity builder starts from this object, so createdTime, updatedTime and data_uuid
     * appear in all pushed and updated content.
     */
    public static JSONObject getBaseJson(RecordNode node) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("createdTime", node.getCreate_time());
            jsonObject.put("updatedTime", node.getUpdate_time());
            jsonObject.put("data_uuid", node.getData_uuid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 获取我的账本组
     */
    public static HttpRequest getMyGroup() {
        String url = ApiUtil.SNS_API_URL + "group/my_group";
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    /**
     * 拉取共享组数据 帐本（完全）
     */
    public static HttpRequest pullGroupBookData(String group_id, long uSN) {
        // Books are pulled with a fixed limit of 400, while types and bills take the count from
        // the caller.
        return buildGroupPullRequest(group_id, SyncRecode.BOOK, uSN, 400);
    }

    /**
     * 拉取共享组数据 分类
     */
    public static HttpRequest pullGroupTypeData(String group_id, long uSN, int count) {
        return buildGroupPullRequest(group_id, SyncRecode.TYPE, uSN, count);
    }

    /**
     * 拉取共享组数据 账单
     */
    public static HttpRequest pullGroupBillData(String group_id, long uSN, int count) {
        return buildGroupPullRequest(group_id, SyncRecode.BILL, uSN, count);
    }

    /**
     * 拉取共享组数据
     *
     * @param group_id 组id
     * @param struct   1：账单 2：类型 3：帐本
     * @param uSN      同步请求的usn
     * @param count    最多返回节点个数
     */
    private static HttpRequest buildGroupPullRequest(String group_id, int struct, long uSN, int count) {
        // Group pulls name their parameters USN and limit, not afterUSN and maxEntries as in
        // syncPull.
        String url = ApiUtil.SNS_API_URL + "group/pull" + "?" + "group_id=" + group_id + "&struct=" + struct + "&USN=" + uSN + "&limit=" + count;
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }


    /**
     * 增加共享组数据 帐本
     */
    public static HttpRequest pushGroupBookData(String group_id, AccountNode node) {
        JSONObject json = getBookJson(node);
        // content is the book JSON as text, tagged with struct BOOK, the same code the personal
        // sync uses for books.
        return buildGroupPushRequest(group_id, node.getRecordNode().getObjectId(), buildStructContentJson(SyncRecode.BOOK, json.toString()));
    }

    /**
     * 增加共享组数据 分类
     */
    public static HttpRequest pushGroupTypeData(String group_id, AccountTypeNode node, String bookGuid) {
        JSONObject json = getTypeJson(node, bookGuid);
        return buildGroupPushRequest(group_id, node.getRecordNode().getObjectId(), buildStructContentJson(SyncRecode.TYPE, json.toString()));
    }


    /**
     * 增加共享组数据 账单
     */
    public static HttpRequest pushGroupBillData(String group_id, AccountBookNode node, String bookGuid, String[] accountGuids) {
        JSONObject json = getBillJson(node, bookGuid, accountGuids);
        return buildGroupPushRequest(group_id, node.getRecordNode().getObjectId(), buildStructContentJson(SyncRecode.BILL, json.toString()));
    }

    /**
     * 增加共享组数据
     *
     * @param group_id  组id
     * @param guid      唯一guid
     * @param Structjon {struct：1：账单 2：类型 3：帐本，content：内容（json格式）}
     */
    private static HttpRequest buildGroupPushRequest(String group_id, String guid, JSONObject Structjon) {
        // group_id goes in the query, and the body is the struct/content object built by
        // buildStructContentJson.
        String url = ApiUtil.SNS_API_URL + "group/push" + "?" + "group_id=" + group_id;
        RequestBody body = ApiUtil.createBody(Structjon.toString());
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url, body)).build();
    }

    // struct 为 -1 时不写入 struct 字段
    private static JSONObject buildStructContentJson(int struct, String content) {
        JSONObject Structjon = new JSONObject();
        try {
            // Only the group update builders pass -1, so update bodies carry content alone.
            if (struct != -1) {
                Structjon.put("struct", struct);
            }
            Structjon.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Structjon;
    }


    /**
     * 更新共享组数据 账本
     */
    public static HttpRequest updateGroupBookData(AccountNode node) {
        JSONObject json = getBookJson(node);
        // Group updates name the item by object id alone, and no group id is sent.
        return buildGroupUpdateRequest(node.getRecordNode().getObjectId(), buildStructContentJson(-1, json.toString()));
    }

    /**
     * 更新共享组数据 分类
     */
    public static HttpRequest updateGroupTypeData(AccountTypeNode node, String bookGuid) {
        JSONObject json = getTypeJson(node, bookGuid);
        return buildGroupUpdateRequest(node.getRecordNode().getObjectId(), buildStructContentJson(-1, json.toString()));
    }


    /**
     * 更新共享组数据 账单
     */
    public static HttpRequest updateGroupBilleData(AccountBookNode node, String bookGuid, String[] accountGuids) {
        JSONObject json = getBillJson(node, bookGuid, accountGuids);
        return buildGroupUpdateRequest(node.getRecordNode().getObjectId(), buildStructContentJson(-1, json.toString()));
    }


    /**
     * 更新共享组数据
     *
     * @param guid      唯一guid
     * @param contentjon {content：内容（json格式）}
     */
    private static HttpRequest buildGroupUpdateRequest(String guid, JSONObject contentjon) {
        String url = ApiUtil.SNS_API_URL + "group/update"+ "?" + "guid=" + guid;
        RequestBody body = ApiUtil.createBody(contentjon.toString());
        // Group updates are sent through putTokenRequest, like the personal syncUpdateData.
        return new HttpRequest.Builder().request(HttpClient.putTokenRequest(url, body)).build();
    }



    /**
     * 删除共享组数据
     *
     * @param guid      唯一guid
     */
    public static HttpRequest deleteGroupData(String guid) {
        // Deletes from a group use the same guid-only query and send no body or group id.
        String url = ApiUtil.SNS_API_URL + "group/delete"+ "?" + "guid=" + guid;
        return new HttpRequest.Builder().request(HttpClient.DeleteTokenRequest(url)).build();
    }

}
