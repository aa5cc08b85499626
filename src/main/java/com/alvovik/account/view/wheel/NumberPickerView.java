/*
 * Replaces the adapter-backed items of WheelView with a string array by overriding itemsCount and
 * itemText, so the wheel's index selects a string. Scroll-state callbacks from the wheel go to one
 * optional listener.
 */
package com.alvovik.account.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wheel over a list of texts; reports its scroll state (1 dragging, 0 settled).
 */
public class NumberPickerView extends WheelView {
    private String[] displayedValues = new String[0];
    private OnScrollListener onScrollListener;

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows these texts instead, keeping the current index where it still exists.
     */
    public void refreshByNewDisplayedValues(String[] values) {
        // null becomes an empty array, so itemsCount is 0. refresh then clamps the current index
        // to the new length, so index 7 with 5 values becomes 4.
        displayedValues = values == null ? new String[0] : values;
        refresh(getCurrentItem());
    }

    public void setValue(int index) {
        // Goes through the wheel's setCurrentItem, so the index is clamped or wrapped and change
        // listeners fire.
        setCurrentItem(index);
    }

    public int getCurrValue() {
        return getCurrentItem();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected int itemsCount() {
        return displayedValues.length;
    }

    @Override
    protected String itemText(int index) {
        return displayedValues[index];
    }

    @Override
    protected void onScrollStateChanged(int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChange(this, scrollState);
        }
    }

    public interface OnScrollListener {
        void onScrollStateChange(NumberPickerView view, int scrollState);
    }
}
