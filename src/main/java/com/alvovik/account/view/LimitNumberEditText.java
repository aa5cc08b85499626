/*
 * EditText that cuts its text back to a maximum length read from the maxLength styleable
 * attribute, default 10, and shows that limit in its hint. The one-argument constructor skips
 * attribute reading, so that instance registers neither the listener nor the hint.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alvovik.account.R;

/**
 * 限制文本编辑框的长度
 */
public class LimitNumberEditText extends EditText implements TextWatcher {
    private int maxLength = 10;
    private Context context;
    public LimitNumberEditText(Context context) {
        super(context);
    }

    public LimitNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public LimitNumberEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs){
        this.context = context;
        readMaxLength(attrs);
    }

    private void readMaxLength(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LimitNumberEditText);
        if (ta != null) {
            // The default of 10 stays if the attribute is absent.
            maxLength = ta.getInt(R.styleable.LimitNumberEditText_maxLength, maxLength);
            ta.recycle();
        }
        addTextChangedListener(this);
        // The hint is formatted from the add_type_max_num string with the limit.
        setHint(context.getString(R.string.add_type_max_num, maxLength));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When text exceeds the limit, e.g. 12 characters with a limit of 10, only the first 10
        // are kept and the cursor moves to the end; setText re-enters this method, but the length
        // check then stops it.
        if (!TextUtils.isEmpty(s)) {
            if (s.length() > maxLength) {
                setText(s.subSequence(0, maxLength));
                setSelection(maxLength);
            }
        }
    }
}
