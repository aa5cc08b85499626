package com.alvovik.account.external.multiimageselector.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Images chosen in the selector: the chosen files' paths, and for each the path of its edited
 * copy (the same path while it has not been edited).
 */
public class SelectedImages implements Serializable {
    private final ArrayList<String> gestureList = new ArrayList<>();
    private final ArrayList<String> editList = new ArrayList<>();

    public SelectedImages(List<String> paths) {
        if (paths != null) {
            gestureList.addAll(paths);
            editList.addAll(paths);
        }
    }

    public int getCount() {
        return gestureList.size();
    }

    public List<String> getGestureList() {
        return gestureList;
    }

    public String getEditPath(int index) {
        return editList.get(index);
    }
}
