/*
 * Plain holder that ties an AccountTypeNode to an account name, an int size and an image path,
 * with a getter and setter for each and no logic.
 */
package com.alvovik.account.node;

import com.alvovik.account.node.db.AccountTypeNode;

public class WonderfulPhotoNode {
    private AccountTypeNode typeNode;
    private String accountName;
    /**
     * Defaults to 0. Nothing here fixes its unit or keeps it in step with the other fields.
     */
    private int size;
    private String imgPath;

    public AccountTypeNode getTypeNode() {
        return typeNode;
    }

    public void setTypeNode(AccountTypeNode typeNode) {
        this.typeNode = typeNode;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
