package com.alvovik.account.base.net.net.node;

import java.io.Serializable;

/**
 * One bound login of the user. type: 1 Pink, 2 WeChat, 3 QQ, 4 Weibo, 5 phone. def 0 marks the
 * account the user signed up with, which cannot be unbound.
 */
public class BindThirdNode implements Serializable {

    private int id;
    private int type;
    private String username;
    private int def;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getDef() {
        return def;
    }

    public void setDef(int def) {
        this.def = def;
    }
}
