/*
 * List item for a multi-type adapter. getItemType returns type, which the title constructor sets
 * to 1 and the PieNode constructor sets to 2, so each row can be given its own layout.
 */
package com.alvovik.account.node;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WeekBillNode implements MultiItemEntity {

    private int type;
    private String title;
    private PieNode pieNode;

    /**
     * Leaves type at 0, which matches neither constructor's kind until setType is called.
     */
    public WeekBillNode() {

    }

    public WeekBillNode(String title) {
        this.type = 1;
        this.title = title;
    }

    public WeekBillNode(PieNode pieNode) {
        this.type = 2;
        this.pieNode = pieNode;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PieNode getPieNode() {
        return pieNode;
    }

    public void setPieNode(PieNode pieNode) {
        this.pieNode = pieNode;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
