/*
 * Backs the wish-list screen of planned purchases. queryWantPurchaseNode loads incomplete items
 * followed by completed ones into one list, and updateAdapters sends the view a money total and a
 * count for the incomplete items, plus per-type counts. filterTypeSuccess narrows that same list
 * to the selected types. Buying an item is a two-step sequence: addAccount remembers the item and
 * opens AddAccountActivity, and a later addSuccess marks that remembered item complete and saves
 * it. The presenter also deletes items, saves a new drag order, shows an ad entry from cached
 * JSON, and sums wallet balances.
 */
package com.alvovik.account.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvovik.account.activity.account.AddAccountActivity;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.db.storage.WantPurchaseStorage;
import com.alvovik.account.node.BaseLaunchNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.SelectTypeNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.node.db.WantPurchaseNode;
import com.alvovik.account.presenter.contract.WantPurchaseContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WantPurchasePresenter implements WantPurchaseContract.IWantPurchasePresenter {
    /**
     * Holds incomplete items first, then completed ones. filterTypeSuccess and updateAdapters both
     * read it, so queryWantPurchaseNode must run before either.
     */
    private List<WantPurchaseNode> wantPurchaseNodes;
    /**
     * Created once and cleared on each later filter call, so the view may keep a reference to the
     * same list.
     */
    private List<WantPurchaseNode> filteredNodes;
    private Context context;
    private WantPurchaseStorage storage;
    /**
     * Kept as a decimal string because ArithUtil adds values as strings. updateAdapters resets it
     * on every call.
     */
    private String totalMoney = "0";
    private int incompleteCount = 0;
    /**
     * Set by addAccount and read by addSuccess. It stays null until the first addAccount.
     */
    private WantPurchaseNode pendingNode;
    private WantPurchaseContract.IWantPurchaseView view;

    public WantPurchasePresenter(Context context, WantPurchaseContract.IWantPurchaseView view) {
        this.context = context;
        this.view = view;
        storage = new WantPurchaseStorage(context);
    }

    @Override
    public void queryWantPurchaseNode() {
        wantPurchaseNodes = storage.queryNotCompleteNode();
        List<WantPurchaseNode> nodes = storage.queryCompleteNode();

        // Completed items are appended only when the incomplete query returned a list. If that
        // query returns null, the method goes to the empty view no matter what the completed query
        // returned.
        if (wantPurchaseNodes != null) wantPurchaseNodes.addAll(nodes);
        if (wantPurchaseNodes == null || wantPurchaseNodes.size() == 0) {
            view.updateEmpty();
            return ;
        }
        updateAdapters();
    }

    private void updateAdapters() {
        // Reset here so repeated refreshes don't add onto the previous total.
        totalMoney = "0";
        incompleteCount = 0;
        List<SelectTypeNode> selectTypeNodes = new ArrayList<>();
        HashMap<String, Integer> hs_Count = new HashMap<>();
        for (WantPurchaseNode node : wantPurchaseNodes) {
            // Only incomplete items add to the total and the count, but every item with a type
            // adds to the per-type counts. For example, A (type x, incomplete, 10.5), B (type x,
            // complete, 3) and C (no type, incomplete, 2) give count 2, total 12.5 and {x: 2}.
            if (node.getComplete() == 0) {
                incompleteCount++;
                if (!TextUtils.isEmpty(node.getMoney())) {
                    totalMoney = "" + ArithUtil.add(totalMoney, node.getMoney(), 2);
                }
            }
            if (node.getTypeNode() == null) continue;

            // The first sighting of a type adds its SelectTypeNode, so the type list follows the
            // order in which types first appear.
            if (hs_Count.get(node.getTypeNode().getIdentifier()) == null) {
                selectTypeNodes.add(new SelectTypeNode(node.getTypeNode()));
                hs_Count.put(node.getTypeNode().getIdentifier(), 1);
            } else {
                int size = hs_Count.get(node.getTypeNode().getIdentifier());
                hs_Count.put(node.getTypeNode().getIdentifier(), ++size);
            }
        }

        view.updateTypeAdapter(selectTypeNodes, hs_Count);
        view.updateAdapter(wantPurchaseNodes, ArithUtil.showMoney(totalMoney), incompleteCount);
    }

    @Override
    public void filterTypeSuccess(List<AccountTypeNode> list) {
        // An empty or null selection clears the filter by recomputing over the full list.
        if (list == null || list.size() == 0) {
            updateAdapters();
            return ;
        };
        if (filteredNodes == null) {
            filteredNodes = new ArrayList<>();
        } else {
            filteredNodes.clear();
        }
        List<String> identifiers = new ArrayList<>();
        for (AccountTypeNode node : list) {
            identifiers.add(node.getIdentifier());
        }
        for (WantPurchaseNode node: wantPurchaseNodes) {
            // An item is kept when its own identifier is among the identifiers of the selected
            // types.
            if (!identifiers.contains(node.getIdentifier())) continue;
            filteredNodes.add(node);
        }

        // The total and count cover the filtered items only, with the same incomplete-only rule as
        // updateAdapters.
        String total = "0";
        int count = 0;
        List<SelectTypeNode> selectTypeNodes = new ArrayList<>();
        HashMap<String, Integer> hs_Count = new HashMap<>();
        for (WantPurchaseNode node : filteredNodes) {
            if (node.getComplete() == 0) {
                count++;
                if (!TextUtils.isEmpty(node.getMoney())) {
                    total = "" + ArithUtil.add(total, node.getMoney(), 2);
                }
            }
        }

        for (WantPurchaseNode node : wantPurchaseNodes) {
            if (node.getTypeNode() == null) continue;
            if (hs_Count.get(node.getIdentifier()) == null) {
                if (!identifiers.contains(node.getIdentifier()))
                    selectTypeNodes.add(new SelectTypeNode(node.getTypeNode()));
                else
                    selectTypeNodes.add(new SelectTypeNode(node.getTypeNode(), true));
                hs_Count.put(node.getTypeNode().getIdentifier(), 1);
            } else {
                int size = hs_Count.get(node.getTypeNode().getIdentifier());
                hs_Count.put(node.getTypeNode().getIdentifier(), ++size);
            }
        }
        // The view receives the filtered items together with their incomplete total and count.
        view.updateAdapter(filteredNodes, ArithUtil.showMoney(total), count);
    }

    @Override
    public void showADMessage() {
        // Reads the cached launch JSON from shared preferences. The method returns without
        // touching the view if the JSON, the parsed object, the promo list or a matching entry is
        // missing.
        String json = SPUtils.getString(context, "launch", "launch", "");
        if (TextUtils.isEmpty(json)) return ;
        LaunchNode node = PinkJSON.parseObject(json, LaunchNode.class);
        if (node == null) return ;
        List<BaseLaunchNode> promoNodes = node.getPromo_ads();
        if (promoNodes == null || promoNodes.size() == 0) {
            return;
        }
        BaseLaunchNode ad = null;
        for (BaseLaunchNode node1 : promoNodes) {
            // The first non-null promo whose id is "ad_want" is used, and the scan stops there.
            if (node1 != null && "ad_want".equals(node1.getId())) {
                ad = node1;
                break;
            }
        }
        if (ad == null) return ;
        view.showADMessage(ad);
    }

    @Override
    public void deleteAccount(WantPurchaseNode node) {
        storage.delete(node);
        // Posts event 1043 on the RxBus after the row is deleted from storage.
        RxBus.getDefault().send(new RxBusEvent(1043));
    }

    @Override
    public void addAccount(WantPurchaseNode wantPurchaseNode) {
        // Remembered for addSuccess. A second addAccount before addSuccess replaces it.
        this.pendingNode = wantPurchaseNode;
        AccountBookNode node = new AccountBookNode(pendingNode);
        // The record opened in AddAccountActivity carries the wish item's identifier and is passed
        // under the "object" extra.
        node.setIdentifier(pendingNode.getIdentifier());
        Intent intent = new Intent(context, AddAccountActivity.class);
        intent.putExtra("object", node);
        context.startActivity(intent);
    }

    @Override
    public void addSuccess() {
        // Calling addSuccess without an earlier addAccount does nothing.
        if (pendingNode == null) return ;
        // Setting complete to 1 takes the item out of the incomplete total on the next query. All
        // three timestamps are set to the current time, so getRecordNode must not be null.
        pendingNode.setComplete(1);
        pendingNode.getRecordNode().setCreate_time(CalendarUtil.getNowTimeMillis());
        pendingNode.getRecordNode().setUpdate_time(CalendarUtil.getNowTimeMillis());
        pendingNode.getRecordNode().setYmd_hms(CalendarUtil.getNowTimeMillis());
        storage.update(pendingNode);
        view.updateData();
    }
    
    @Override
    public void sortSuccess(List<WantPurchaseNode> data) {
        if (data == null) return ;
        int length = data.size();
        for (int i = 0; i < length; i++) {
            WantPurchaseNode node = data.get(i);
            // The list position becomes the sort index. Only incomplete items whose index changed
            // are written, so completed items keep their stored order. For example, an incomplete
            // item at position 2 with sortIndex 5 is set to 2 and updated.
            if (node.getSortIndex() != i && node.getComplete() == 0) {
                node.setSortIndex(i);
                storage.update(node);
            }
        }
    }
    
    @Override
    public void queryRoleAccount(int relationWallet) {
        WalletAccountStorage walletAccountStorage = new WalletAccountStorage(context);
        AccountBookStorage accountBookStorage = new AccountBookStorage(context);
        List<WalletAccountNode> wallets = walletAccountStorage.queryWalletAccount(relationWallet);
        String total = "0";
        if (wallets != null && wallets.size() > 0) {
            for (WalletAccountNode node : wallets) {
                // Wallets with includeTotal equal to 1 are skipped, so they get no balance and add
                // nothing to the total.
                if (node.getIncludeTotal() == 1) continue;
                String cost = accountBookStorage.getSumMoneyWalletAccount(0, node.getWalletAccountUUID());
                String earn = accountBookStorage.getSumMoneyWalletAccount(1, node.getWalletAccountUUID());
                String loan = accountBookStorage.getSumMoneyWalletAccount("fromWalletAccountUUID", node.getWalletAccountUUID());
                String repay = accountBookStorage.getSumMoneyWalletAccount("toWalletAccountUUID", node.getWalletAccountUUID());
                // The balance is earn minus cost, plus repay, minus loan, each step at scale 2.
                // For example, earn 100, cost 30, repay 20 and loan 50 give 40.
                String balance = "" + ArithUtil.sub(""+ArithUtil.add(""+ArithUtil.sub(earn, cost, 2),repay, 2), loan, 2);
                node.setBalance(balance);
                total = "" + ArithUtil.add(total, balance, 2);
            }
        }
        
        view.updateWalletAccount(ArithUtil.showMoney(total));
    }
}
