/*
 * Shared base that gives entity subclasses an ORMLite generated integer id, which ORMLite picks up
 * from the superclass, plus an in-memory RecordNode for sync metadata.
 */
package com.alvovik.account.node.db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class BaseNode implements Serializable {

    public static final String ID = "id";

    @DatabaseField(generatedId = true)
    private int id;

    private RecordNode recordNode = new RecordNode();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RecordNode getRecordNode() {
        return recordNode;
    }

    public void setRecordNode(RecordNode recordNode) {
        this.recordNode = recordNode;
    }
}
