/*
 * A search box that draws its hint and left icon centred while unfocused, and shows a right-hand
 * clear icon only while focused and non-empty. The view listens to its own focus and text changes
 * and keeps the focus flag that onDraw and onTextChanged read. Releasing a touch over the right
 * icon empties the box through setXText. The soft keyboard's search key hides the keyboard.
 */
package com.alvovik.account.moudle.store.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.R;

@SuppressLint("AppCompatCustomView")
public class SearchEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    private Drawable leftDrawable;
    private Drawable clearDrawable;
    /**
     * Mirrors the view's focus and is set only in onFocusChange; it drives both the centring in
     * onDraw and the clear-icon updates in onTextChanged.
     */
    private boolean focused;
    private Context context;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        this.context=context;
    }
    /**
     * Used by the clear tap to empty the box; it makes the box focusable and requests focus before
     * setting the text.
     */
    public void setXText(String s) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setText(s);
    }
    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Here context is the constructor parameter, which shadows the field; returning
                // true consumes the search action, and other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }


    private void initView() {
        // Indexes 0 and 2 are the left and right compound drawables from the layout; a missing one
        // falls back to the nulldr resource, so later code never sees null.
        leftDrawable = getCompoundDrawables()[0];
        if (leftDrawable == null) {
            leftDrawable =
                    getResources().getDrawable(R.drawable.nulldr);
        }
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable =
                    getResources().getDrawable(R.drawable.nulldr);
        }
        // setCompoundDrawables draws with each drawable's current bounds, so the bounds are set to
        // intrinsic size here.
        leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // The box starts without a clear icon; every call also puts leftDrawable back on the left.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 本方法关键
     * 使提示内容向右移动，达到居中目的
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (focused) {
            super.onDraw(canvas);
        } else {
            // 计算hint的宽度
            float hintWidth = getPaint().measureText(getHint().toString());
            // 获取相邻drawable间的间隔
            int internalInterval = getCompoundDrawablePadding();
            // hint和searchDrawable的宽度和为整个内容宽度
            float contentWidth = hintWidth + leftDrawable.getIntrinsicWidth() + internalInterval;
            // 计算绘制其实坐标
            float startDrawX = (getWidth() - contentWidth - getPaddingLeft() - getPaddingRight()) / 2;

            // Example: width 600, paddings of 20 each, a 100 px hint, a 40 px left icon and a
            // drawable padding of 10 give a content width of 150 and a shift of (600 - 150 - 40) /
            // 2 = 205 px. The shift applies whenever the box is unfocused, so typed text moves
            // with it.
            canvas.translate(startDrawX, 0);

            super.onDraw(canvas);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (getCompoundDrawables()[2] != null) {
                    // A tap counts only if x lies between the text area's right edge and the right
                    // padding, that is over the right drawable, and y lies in a band of the
                    // drawable's height centred vertically; a 120 px tall view with a 48 px icon
                    // gives the band 36 to 84, both ends excluded.
                    boolean touchable = (int) event.getX() > (getWidth() - getTotalPaddingRight()) && ((int) event.getX() < ((getWidth() - getPaddingRight())));
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int bottom = getCompoundDrawables()[2].getBounds().height();
                    int bottomMin = (getHeight() - bottom) / 2;
                    int bottomMax = (getHeight() - bottom) / 2 + bottom;
                    boolean vertical = y > bottomMin && y < bottomMax;
                    if (touchable && vertical) {
                        setXText("");
                    }
                }
                break;
        }
        // The event is always passed on to EditText, so a clear tap is not consumed here.
        return super.onTouchEvent(event);
    }


    @Override
    public void onFocusChange(View hasFocus, boolean focused) {
        this.focused = focused;
        if (focused) {
            // On gaining focus the clear icon follows the current text; losing focus always hides
            // it.
            boolean isVisible = getText().length() > 0;
            setClearIconVisible(isVisible);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        setCompoundDrawables(leftDrawable, getCompoundDrawables()[1], visible ? clearDrawable : null, getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while unfocused leaves the icon hidden until focus returns.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
}
