/*
 * Serializable pairing of an image path with an AccountBookNode, each held by reference with plain
 * accessors and no logic. Both fields are null until set.
 */
package com.alvovik.account.node;

import com.alvovik.account.node.db.AccountBookNode;

import java.io.Serializable;

public class WonderfulPhotoBookNode implements Serializable {
    private String imgPath;
    private AccountBookNode bookNode;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public AccountBookNode getBookNode() {
        return bookNode;
    }

    public void setBookNode(AccountBookNode bookNode) {
        this.bookNode = bookNode;
    }
}
