/*
 * Plain serializable holder for a label's name, numeric type and optional amount text; it has no
 * ORMLite annotations, so it is not mapped to a table.
 */
package com.alvovik.account.node.db;

import java.io.Serializable;

public class LabelBean implements Serializable {
    private String name;
    private int type;
    private String money;

    public LabelBean() {}
    /**
     * Leaves money null; the three-argument constructor sets it when an amount is known.
     */
    public LabelBean(String name,int type) {
        this.name = name;
        this.type = type;
    }
    public LabelBean(String name, int type, String money) {
        this.name = name;
        this.type = type;
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
