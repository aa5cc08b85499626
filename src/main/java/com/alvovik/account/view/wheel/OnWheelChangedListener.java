package com.alvovik.account.view.wheel;

public abstract class OnWheelChangedListener {
    /**
     * The wheel's current item moved from oldValue to newValue (item indexes).
     */
    public abstract void onChanged(WheelView wheel, int oldValue, int newValue);
}
