/*
 * Maps one row of the ORMLite "intimate_group" table: a role, an authority and a member string for
 * one shared group. Rows come from a single IntimateNode or a GroupIntimateState list entry, and
 * updateNode refreshes an existing row from a later list entry. The group id is kept as the
 * RecordNode object id; neither that RecordNode nor the memberNodes list is a column.
 */
package com.alvovik.account.node.db;

import com.alvovik.account.base.net.net.node.IntimateNode;
import com.alvovik.account.base.net.net.node.sync.GroupIntimateState;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "intimate_group")
public class IntimateGroupNode implements Serializable {

    public static final String ID = "id";

    public static final String ROLE = "role";

    public static final String AUTHORITY = "authority";

    public static final String MEMBER = "member";

    @DatabaseField(generatedId = true)
    private int id;

    private RecordNode recordNode = new RecordNode();

    @DatabaseField(columnName = ROLE)
    private int role;

    @DatabaseField(columnName = AUTHORITY)
    private int authority;

    @DatabaseField(columnName = MEMBER)
    private String member;

    /**
     * Not annotated, so ORMLite never fills it; it stays null until setMemberNodes is called.
     */
    private List<MemberNode> memberNodes;

    public IntimateGroupNode() {
    }

    /**
     * Sets the group id as object id and sync status 1, but no timestamps.
     */
    public IntimateGroupNode(IntimateNode intimateNode) {
        this();
        recordNode.setObjectId(intimateNode.getGroup_id());
        recordNode.setSync_status(1);
        this.role = intimateNode.getRole();
        this.authority = intimateNode.getAuthority();
        this.member = intimateNode.getMember();
    }

    /**
     * Uses the entry's creation time for both create_time and update_time, so a new row starts
     * with equal times.
     */
    public IntimateGroupNode(GroupIntimateState.ListBean node) {
        this();
        recordNode.setObjectId(node.getGroup_id());
        recordNode.setCreate_time(node.getCreated_time());
        recordNode.setUpdate_time(node.getCreated_time());
        recordNode.setSync_status(1);
        this.role = node.getRole();
        this.authority = node.getAuthority();
        this.member = node.getMember();
    }

    /**
     * Refreshes role, authority, member and both times from a newer entry and returns this for
     * chaining; the object id and sync status keep the values they had.
     */
    public IntimateGroupNode updateNode(GroupIntimateState.ListBean node) {
        this.role = node.getRole();
        this.authority = node.getAuthority();
        this.member = node.getMember();

        recordNode.setCreate_time(node.getCreated_time());
        recordNode.setUpdate_time(node.getUpdated_time());
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public List<MemberNode> getMemberNodes() {
        return memberNodes;
    }

    public void setMemberNodes(List<MemberNode> memberNodes) {
        this.memberNodes = memberNodes;
    }

    public RecordNode getRecordNode() {
        return recordNode;
    }

    public void setRecordNode(RecordNode recordNode) {
        this.recordNode = recordNode;
    }
}
