package com.alvovik.account.node.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * The labels offered for one bill type, kept in the label table. A type with a system id is
 * matched by systemId, any other type by its identifier. label holds the labels as a JSON array
 * of LabelBean; LabelDao fills labels from it.
 */
@DatabaseTable(tableName = "label")
public class LabelNode extends BaseNode implements Serializable {

    @DatabaseField(columnName = "label")
    private String label;
    @DatabaseField(columnName = "systemId")
    private String systemId;
    @DatabaseField(columnName = "identifier")
    private String identifier;

    /**
     * Not a column.
     */
    private List<LabelBean> labels;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public List<LabelBean> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelBean> labels) {
        this.labels = labels;
    }
}
