/*
 * Wraps a list of labels in which each entry holds only a name.
 */
package com.alvovik.account.base.net.net.node;

import java.util.List;

public class TypeLabelNode {

    private List<LabelsBean> labels;

    public List<LabelsBean> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelsBean> labels) {
        this.labels = labels;
    }

    /**
     * One label, whose name is null until set.
     */
    public static class LabelsBean {

        private String label_name;

        public String getLabel_name() {
            return label_name;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }
    }
}
