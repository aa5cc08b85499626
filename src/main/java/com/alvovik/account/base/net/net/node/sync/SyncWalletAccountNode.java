/*
 * A data holder for one synced wallet account, extending SyncNode with name, bank details, credit
 * limit, dates and display settings. SyncRecode.type2WalletAccount always parses it from the
 * record's JSON content, copies the record guid and fills zero created or updated times. It never
 * sets status, so status here comes only from the parsed content. None of the accessors check or
 * convert values.
 */
package com.alvovik.account.base.net.net.node.sync;

public class SyncWalletAccountNode extends SyncNode {

    private String name;
    private String roles;
    private boolean hidden;
    private boolean isSystem;
    private int accountInfoType;
    /**
     * Repayment and bill dates are plain ints with no range check here.
     */
    private int repaymentDate;
    private String bankName;
    /**
     * Stored as text and not parsed in this class, so any string is accepted.
     */
    private String creditLimit;
    private int sortIndex;
    /**
     * Held as an int rather than a boolean, so any integer can be stored and read back.
     */
    private int includeTotal;
    private String bankIcon;
    private int billDate;
    private int bankType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isIsSystem() {
        return isSystem;
    }

    public void setIsSystem(boolean system) {
        isSystem = system;
    }

    public int getAccountInfoType() {
        return accountInfoType;
    }

    public void setAccountInfoType(int accountInfoType) {
        this.accountInfoType = accountInfoType;
    }

    public int getRepaymentDate() {
        return repaymentDate;
    }

    public void setRepaymentDate(int repaymentDate) {
        this.repaymentDate = repaymentDate;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getIncludeTotal() {
        return includeTotal;
    }

    public void setIncludeTotal(int includeTotal) {
        this.includeTotal = includeTotal;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public int getBillDate() {
        return billDate;
    }

    public void setBillDate(int billDate) {
        this.billDate = billDate;
    }

    public int getBankType() {
        return bankType;
    }

    public void setBankType(int bankType) {
        this.bankType = bankType;
    }
}
