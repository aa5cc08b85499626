/*
 * Builds a gallery of account records that have photos, with one card per record type. Cards are
 * ordered from the group updated most recently to the oldest. Each card shows the type, an account
 * name, the number of photos and the first image. queryPhotoBookNodes fills photoNodes and
 * bookGroups and keeps them. clickItemPosition uses them to map a tapped card back to its records,
 * so it depends on a completed query.
 */
package com.alvovik.account.presenter;

import android.content.Context;

import com.alvovik.account.activity.account.wonderful.WonderfulTypePhotoActivity;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.node.WonderfulPhotoNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.presenter.contract.WonderfulPhotoContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class WonderfulPhotoPresenter implements WonderfulPhotoContract.IWonderfulPhotoPresenter {
    private List<WonderfulPhotoNode> photoNodes;
    private List<AccountNode> accountNodes;
    /**
     * Maps a type identifier to its photo-bearing records in query order. clickItemPosition reads
     * it to open a group.
     */
    private HashMap<String, List<AccountBookNode>> bookGroups;


    private Context context;
    private WonderfulPhotoContract.IWonderfulPhotoView view;
    private AccountBookStorage accountBookStorage;

    public WonderfulPhotoPresenter(Context context, WonderfulPhotoContract.IWonderfulPhotoView view) {
        this.context = context;
        this.view = view;
        accountBookStorage = new AccountBookStorage(context);
    }

    private void loadAccountNodes() {
        accountNodes = new AccountStorage(context).queryNotSyncDelete();
    }

    private void resetData() {
        // The collections are reused rather than replaced. An empty query returns before this
        // point, which leaves the previous data in place.
        if (photoNodes == null) photoNodes = new ArrayList<>();
        else photoNodes.clear();

        if (bookGroups == null) bookGroups = new HashMap<>();
        else bookGroups.clear();
    }

    @Override
    public void queryPhotoBookNodes() {
        List<AccountBookNode> accountBookNodes = accountBookStorage.queryForPhoto();
        if (accountBookNodes == null || accountBookNodes.size() == 0) {
            view.updateEmptyData();
            return;
        }

        resetData();
        loadAccountNodes();
        HashMap<String, Long> hs_groupTypeMostNewTime = new HashMap<>();
        for (AccountBookNode node: accountBookNodes) {
            AccountTypeNode typeNode = node.getTypeNode();
            // Records with no type or no photo paths are left out of every group.
            if (typeNode == null) continue;
            if (node.getPhotoPaths() == null || node.getPhotoPaths().size() == 0) continue;

            if (bookGroups.size() == 0 || bookGroups.get(typeNode.getIdentifier()) == null) {
                List<AccountBookNode> groupNodes = new ArrayList<>();
                bookGroups.put(typeNode.getIdentifier(), groupNodes);
            }
            bookGroups.get(typeNode.getIdentifier()).add(node);

            // Tracks the newest update_time in each group, and that time decides the card order.
            Long time = node.getRecordNode().getUpdate_time();
            if (hs_groupTypeMostNewTime.size() == 0 || hs_groupTypeMostNewTime.get(typeNode.getIdentifier()) == null) {
                hs_groupTypeMostNewTime.put(typeNode.getIdentifier(), time);
            } else {
                if (time > hs_groupTypeMostNewTime.get(typeNode.getIdentifier())) {
                    hs_groupTypeMostNewTime.put(typeNode.getIdentifier(), time);
                }
            }
        }

        // sort groups by their newest update time ("time,identifier")
        Set<String> groupTimeSet = new TreeSet<>();
        for (Map.Entry<String, Long> entry : hs_groupTypeMostNewTime.entrySet()) {
            String key = entry.getKey();
            Long value = entry.getValue();
            groupTimeSet.add(value + "," + key);
        }

        List<String> groupList = new ArrayList<>();
        groupList.addAll(groupTimeSet);
        // Walking the sorted list backwards gives the newest group first.
        for (int i = groupList.size()-1; i >= 0; i--) {
            String[] str = groupList.get(i).split(",");
            List<AccountBookNode> aBookNodes = bookGroups.get(str[1]);
            WonderfulPhotoNode photo = new WonderfulPhotoNode();
            // The card's type, account and cover image all come from the first record of the
            // group.
            photo.setTypeNode(aBookNodes.get(0).getTypeNode());
            String account_id = aBookNodes.get(0).getRecordNode().getAccount_id();
            if (accountNodes != null) {
                for (AccountNode node :accountNodes) {
                    // The account name is left unset when no account matches.
                    if (account_id.equals(node.getRecordNode().getAccount_id())) {
                        photo.setAccountName(node.getAccount_name());
                    }
                }
            }

            // Counts photos across the whole group. For example, records with 3 and 1 photos give
            // a size of 4.
            int imgLength = 0;
            for (AccountBookNode node: aBookNodes) {
                imgLength += node.getPhotoPaths().size();
            }
            photo.setSize(imgLength);
            photo.setImgPath(aBookNodes.get(0).getPhotoPaths().get(0));
            photoNodes.add(photo);
        }

        view.updateAdapterData(photoNodes);
    }

    @Override
    public void clickItemPosition(int position) {
        // The position indexes photoNodes in display order, so queryPhotoBookNodes must have run
        // and still match the view.
        String identifier = photoNodes.get(position).getTypeNode().getIdentifier();
        List<AccountBookNode> bookNodes = bookGroups.get(identifier);
        WonderfulTypePhotoActivity.startActivity(context, bookNodes);
    }
}
