/*
 * Serializable label with a title, an x/y position and two integer type codes; toSyncInfo copies
 * all five into a JSON object under their field names.
 */
package com.alvovik.account.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelNode implements Serializable {

    private String labelTitle;
    private double labelX;
    private double labelY;
    private int wonderNoteType;
    private int labelType;

    public String getLabelTitle() {
        return labelTitle;
    }

    public void setLabelTitle(String labelTitle) {
        this.labelTitle = labelTitle;
    }

    public double getLabelX() {
        return labelX;
    }

    public void setLabelX(double labelX) {
        this.labelX = labelX;
    }

    public double getLabelY() {
        return labelY;
    }

    public void setLabelY(double labelY) {
        this.labelY = labelY;
    }

    public int getWonderNoteType() {
        return wonderNoteType;
    }

    public void setWonderNoteType(int wonderNoteType) {
        this.wonderNoteType = wonderNoteType;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    /**
     * With JSONObject, a NaN or infinite labelX or labelY throws JSONException, which is printed,
     * and the returned object holds only the keys put before it; a null labelTitle leaves that key
     * out.
     */
    public JSONObject toSyncInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("labelTitle", labelTitle);
            jsonObject.put("labelX", labelX);
            jsonObject.put("labelY", labelY);
            jsonObject.put("wonderNoteType", wonderNoteType);
            jsonObject.put("labelType", labelType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
