/*
 * Book record of sync: name, icon, sort position, kind, scene and budget plan, on top of
 * SyncNode's guid, status and times. GroupBookNode extends it with an owner and a group for shared
 * books.
 */
package com.alvovik.account.base.net.net.node.sync;

import java.util.List;

/**
 * Built by SyncRecode.type2AccountNode for struct BOOK, from the keys SyncBuild.getBookJson writes.
 * type 1 is "default_account", 2 "no_choose_account", 0 any other book.
 */
public class SyncAccountNode extends SyncNode {

    private String account_name;
    private int icon;
    /**
     * Position of the book in its list, kept as sent.
     */
    private int sortIndex;
    private int type;
    private int account_scene;
    /**
     * One SyncBudgetNode per entry of the plan array. It has no default, unlike SyncBookNode's
     * attachments, so it stays null unless content or setPlan fills it.
     */
    private List<SyncBudgetNode> plan;

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAccount_scene() {
        return account_scene;
    }

    public void setAccount_scene(int account_scene) {
        this.account_scene = account_scene;
    }

    public List<SyncBudgetNode> getPlan() {
        return plan;
    }

    public void setPlan(List<SyncBudgetNode> plan) {
        this.plan = plan;
    }
}
