/*
 * Wraps a list of UpYunNode items for uploads that involve more than one image.
 */
package com.alvovik.account.base.net.net.node;

import java.util.List;

public class UpYunNodes {

    private List<UpYunNode> list;

    public List<UpYunNode> getList() {
        return list;
    }

    public void setList(List<UpYunNode> list) {
        this.list = list;
    }
}
