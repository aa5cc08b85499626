/*
 * One page of a group data pull: a count, the highest USN, and the raw records, each of which
 * GroupDataNode.type2Model turns into a model.
 */
package com.alvovik.account.base.net.net.node.sync;

import java.util.List;

public class GroupPullNode {

    private int count;
    /**
     * Reported by the server, not computed here from the USNs in list.
     */
    private long listMaxUSN;
    private List<GroupDataNode> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getListMaxUSN() {
        return listMaxUSN;
    }

    public void setListMaxUSN(long listMaxUSN) {
        this.listMaxUSN = listMaxUSN;
    }

    public List<GroupDataNode> getList() {
        return list;
    }

    public void setList(List<GroupDataNode> list) {
        this.list = list;
    }
}
