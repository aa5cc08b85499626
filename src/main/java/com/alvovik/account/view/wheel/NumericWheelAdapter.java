package com.alvovik.account.view.wheel;

/**
 * Items for a wheel: the whole numbers from min to max, each followed by an optional label
 * (e.g. "年"). Days and months under 10 get no leading zero.
 */
public class NumericWheelAdapter {
    private final int minValue;
    private int maxValue;
    private final String label;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String label) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.label = label;
    }

    /**
     * Changes the last number; the wheel shows the change after its refresh.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    public String getItem(int index) {
        return (minValue + index) + (label == null ? "" : label);
    }
}
