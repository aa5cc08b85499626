/*
 * Shows a clear icon in the right compound-drawable slot only while the field has focus and holds
 * text, rechecked on each text change and each focus change. A release over that slot empties the
 * field, and the text watcher then hides the icon. The view listens to its own focus, so other
 * focus listeners go through addOnFocusChangeListener and are called after the icon updates.
 */
package com.alvovik.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit text with a clear icon at its right end, shown while it has focus and text; tapping the
 * icon empties the field. The icon is the drawableRight from the layout, else the platform's
 * clear icon.
 */
@SuppressLint("AppCompatCustomView")
public class CustomClearEditText extends EditText implements View.OnFocusChangeListener {
    private Drawable clearDrawable;
    private final List<OnFocusChangeListener> focusListeners = new ArrayList<>();
    private OnTextChanged onTextChanged;

    public CustomClearEditText(Context context) {
        this(context, null);
    }

    public CustomClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Slot 2 of the compound drawables is the right one. Its bounds are set here because
        // setCompoundDrawables draws with the bounds a drawable already has.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // Registered through super. A later setOnFocusChangeListener call would replace this
        // listener, and the icon would stop following focus.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(hasFocus() && s.length() > 0);
                if (onTextChanged != null) {
                    onTextChanged.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Adds a focus listener beside the one that shows and hides the clear icon.
     */
    public void addOnFocusChangeListener(OnFocusChangeListener listener) {
        focusListeners.add(listener);
    }

    public void setOnTextChanged(OnTextChanged onTextChanged) {
        this.onTextChanged = onTextChanged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the icon is showing. The release must land between the
        // start of the total right padding and the inner edge of the plain padding, that is on the
        // icon or the gap beside it.
        Drawable right = getCompoundDrawables()[2];
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && length() > 0);
        for (OnFocusChangeListener listener : focusListeners) {
            listener.onFocusChange(v, hasFocus);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom slots are passed back as they are, so only the right one
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    public abstract static class OnTextChanged {
        public abstract void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
