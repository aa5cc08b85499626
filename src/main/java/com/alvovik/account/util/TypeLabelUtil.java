/*
 * Serves the stored label list for an account type, and refreshes it from the server when the
 * saved per-user, per-type mark is 3 or more away from today's date value. getLabel reads
 * LabelStorage and either answers the listener at once or hands off to fetchTypeLabels.
 * fetchTypeLabels drops repeated server names and passes the rest to mergeAndSaveLabels.
 * mergeAndSaveLabels writes the merged list, saves today's mark and calls getLabel again. Because
 * the mark is now current, that second call delivers the stored labels. Each path shown ends in a
 * listener call, so the listener must not be null.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.node.TypeLabelNode;
import com.alvovik.account.db.storage.LabelStorage;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.LabelBean;
import com.alvovik.account.node.db.LabelNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TypeLabelUtil {

    /**
     * Identifier given to the node built by getTransferTypeNode.
     */
    public static final String TRANSFER = "transfer";
    public static final String LABEL_SPLIT = ",";//本地标签 的splite

    /**
     * @Description:传入 AccountTypeNode  返回本地的标签
     */
    public static void getLabel(Context context, AccountTypeNode typeNode, OnTypeLabelNextListener listener) {
        // A null type skips storage and the server entirely; the listener gets null.
        if (typeNode == null) {
            listener.onTypeLabelNext(null);
            return;
        }
        String typeId = typeNode.getSystemId();
        LabelStorage labelServer = new LabelStorage(context);
        // May be null when nothing is stored for this type; it is passed on unchanged as origin.
        LabelNode localLabel = labelServer.queryTypeLabel(typeNode);
        //判断本地的typeNode 是否超过三天没有更新  true 表示超过三天了
        if (!TextUtils.isEmpty(typeId)) {
            // Key is the user id, "_label_" and the type's system id, kept in the "label" prefs
            // file. For example, uid 42 and type "7" give "42_label_7".
            int updateTime = SPUtils.getInt(context, "label", PeopleNodeManager.getInstance().getUid() + "_label_" + typeId);
            // Math.abs makes a mark ahead of the current date value count the same as one behind
            // it.
            int distanceDay = Math.abs(updateTime - CalendarUtil.getCurrentDate());
            //超过三天就请求
            if (distanceDay >= 3) {
                // The listener is not called here. It is reached once the server's answer is in:
                // after its labels are merged and getLabel runs again, or at once if it has none
                // or the request fails.
                fetchTypeLabels(context, typeNode, localLabel, listener);
                return;
            }

        }
        // Reached when the type has no system id or the mark is recent; no request is made.
        listener.onTypeLabelNext(localLabel);
    }

    /**
     * Receives either the stored LabelNode, which may be null, or null for a null type.
     */
    public interface OnTypeLabelNextListener {
        void onTypeLabelNext(LabelNode labelNode);
    }

    /**
     * 默认的transfer类型
     *
     * @return
     */
    public static AccountTypeNode getTransferTypeNode() {
        // Only the identifier is set; all other fields keep whatever defaults AccountTypeNode
        // gives them.
        AccountTypeNode node = new AccountTypeNode();
        node.setIdentifier(TRANSFER);
        return node;
    }

    private static void fetchTypeLabels(final Context context, final AccountTypeNode typeNode, final LabelNode origin, final OnTypeLabelNextListener listener) {
        HttpMethods.getInstance().getTypeLabel(typeNode.getSystemId(), new ProgressSubscriber(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object node) {
                // The cast assumes the request layer hands a TypeLabelNode (or null) to this
                // subscriber.
                TypeLabelNode serverLabel = (TypeLabelNode) node;
                // If the server list is null or empty, nothing is merged: the refresh mark is saved
                // and the local labels are delivered as they are.
                if (serverLabel == null || serverLabel.getLabels() == null || serverLabel.getLabels().size() == 0) {
                    SPUtils.put(context, "label", PeopleNodeManager.getInstance().getUid() + "_label_" + typeNode.getSystemId(), CalendarUtil.getCurrentDate());
                    listener.onTypeLabelNext(origin);
                    return;
                }
                //服务端 返回的 标签去重 服务端 返回的标签可能有 重复的数据
                HashSet<String> set = new HashSet<>();
                List<TypeLabelNode.LabelsBean> serverLabels = serverLabel.getLabels();

                List<TypeLabelNode.LabelsBean> delete = new ArrayList<TypeLabelNode.LabelsBean>();
                // Keeps the first bean for each label name and collects later repeats. For
                // example, names a, b, a, c leave a, b, c.
                for (TypeLabelNode.LabelsBean labelsBean : serverLabels) {
                    if (set.size() == 0) set.add(labelsBean.getLabel_name());
                    else {
                        if (set.contains(labelsBean.getLabel_name())) delete.add(labelsBean);
                        else set.add(labelsBean.getLabel_name());
                    }
                }
                // Edits the server's list in place, so the node passed on holds the de-duplicated
                // beans.
                serverLabels.removeAll(delete);
                serverLabel.setLabels(serverLabels);
                mergeAndSaveLabels(context, origin, typeNode, serverLabel, listener);
            }
        }) {
            @Override
            public void onError(Throwable e) {
                // A failed request saves no mark, so the next call asks again; the local labels are
                // delivered meanwhile.
                super.onError(e);
                listener.onTypeLabelNext(origin);
            }
        });
    }

    /**
     * Two cases. With no stored labels, a new record is created from the server names. Otherwise
     * the stored record is rebuilt and updated. Both cases then save the mark and re-enter
     * getLabel.
     */
    private static void mergeAndSaveLabels(Context context, LabelNode origin, AccountTypeNode typeNode, TypeLabelNode now, OnTypeLabelNextListener listener) {
        //合并
        LabelStorage labelServer = new LabelStorage(context);
        // An origin that exists but has an empty list also takes the create branch, not update.
        if (origin == null || origin.getLabels() == null || origin.getLabels().size() == 0) {
            LabelNode labelNode = new LabelNode();
            labelNode.setSystemId(typeNode.getSystemId());
            List<LabelBean> beans = new ArrayList<>();
            for (TypeLabelNode.LabelsBean labelsBean : now.getLabels()) {
                // Server names are stored with type 1, which is what the other branch later strips
                // out.
                beans.add(new LabelBean(labelsBean.getLabel_name(), 1));
            }
            labelNode.setLabels(beans);
            // The JSON text mirrors the bean list; both fields are set together so they agree.
            labelNode.setLabel("" + PinkJSON.toJSON(beans));
            labelServer.create(labelNode);

        } else {
            List<LabelBean> local = origin.getLabels();//获取当前本地存储的所有的标签
            List<LabelBean> selfLabels = new ArrayList<>();
            // Removes every type-1 entry, so the previous server labels are replaced by the
            // current server list, and entries of any other type are kept.
            for (LabelBean labelBean : local) {
                if (labelBean.getType() == 1) selfLabels.add(labelBean);
            }

            local.removeAll(selfLabels);
            List<LabelBean> online = new ArrayList<>();// 网络端上传过来的标签数据
            List<TypeLabelNode.LabelsBean> map = now.getLabels();
            List<String> names = new ArrayList<>();
            // For example, local x(type 1) and y(type 0) with server x, z: after removal local is
            // [y], no server name clashes with y, and the result is [y, x, z].
            for (LabelBean labelBean : local) {
                names.add(labelBean.getName());
            }

            for (TypeLabelNode.LabelsBean labelsBean : map) {
                //本地的标签里有了 网络 端就不添加了
                if (names.contains(labelsBean.getLabel_name())) continue;
                online.add(new LabelBean(labelsBean.getLabel_name(), 1));
            }
            //在本地剩余的标签后加上网络端的标签
            local.addAll(online);


            //更新本地存储
            origin.setLabels(local);
            // Re-serialises the mutated origin list so the stored JSON matches setLabels.
            origin.setLabel("" + PinkJSON.toJSON(local));
            labelServer.update(origin);
        }
        // Written only after the store call, so the re-entry below sees a distance of 0.
        SPUtils.put(context, "label", PeopleNodeManager.getInstance().getUid() + "_label_" + typeNode.getSystemId(), CalendarUtil.getCurrentDate());
        // Re-reads storage, so the listener gets the saved record, not the in-memory one.
        getLabel(context, typeNode, listener);
    }

}
