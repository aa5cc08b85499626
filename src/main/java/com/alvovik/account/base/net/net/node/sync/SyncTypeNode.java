/*
 * A data holder for one synced type entry, extending SyncNode with name, icon, category, hidden
 * flag, system id and account_guid. SyncRecode.type2TypeNode fills it by parsing record content
 * whatever the status. It then sets guid and status and replaces zero created or updated times
 * with the record's values.
 */
package com.alvovik.account.base.net.net.node.sync;

public class SyncTypeNode extends SyncNode{

    private String name;
    private int icon;
    private String category;
    private boolean hidden;
    private String systemId;
    private String account_guid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getAccount_guid() {
        return account_guid;
    }

    public void setAccount_guid(String account_guid) {
        this.account_guid = account_guid;
    }
}
