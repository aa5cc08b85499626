/*
 * Serializable pair of a position index and a selected flag. The constructors set both values,
 * only the position, or neither.
 */
package com.alvovik.account.node;

import java.io.Serializable;

public class TypeIconNode implements Serializable {


    private boolean select;

    private int position;

    public TypeIconNode(){

    }

    public TypeIconNode(int position, boolean select){
        this.position = position;
        this.select = select;
    }

    /**
     * Leaves select at its default of false, so new TypeIconNode(3) has the same state as new
     * TypeIconNode(3, false).
     */
    public TypeIconNode(int position){
        this.position = position;
    }


    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
