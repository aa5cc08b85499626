/*
 * Adapts a list of strings to the WheelView base. The base asks itemsCount and itemText for its
 * rows, and the position methods pass straight through to its current-item calls. setData keeps
 * the caller's list object itself, and getData returns that same object, so the caller and the
 * picker share one list.
 */
package com.alvovik.account.view.wheel.aige;

import android.content.Context;
import android.util.AttributeSet;

import com.alvovik.account.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel over a list of texts, picked by position.
 */
public class WheelPicker extends WheelView {
    private List<String> data = new ArrayList<>();

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<String> getData() {
        return data;
    }

    /**
     * Shows these texts, keeping the current position where it still exists.
     */
    public void setData(List<String> data) {
        // A null list is swapped for an empty one, so itemsCount returns 0 instead of throwing.
        this.data = data == null ? new ArrayList<String>() : data;
        refresh(getCurrentItem());
    }

    public void setSelectedItemPosition(int position, boolean animated) {
        setCurrentItem(position, animated);
    }

    public int getCurrentItemPosition() {
        return getCurrentItem();
    }

    @Override
    protected int itemsCount() {
        return data.size();
    }

    @Override
    protected String itemText(int index) {
        // The index must lie in 0..size-1, or List.get throws IndexOutOfBoundsException.
        return data.get(index);
    }
}
