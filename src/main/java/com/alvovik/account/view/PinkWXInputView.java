/*
 * Wraps an inflated text field and send button so a Weex page can collect user input. A send press
 * first passes a fast-click check. It then trims the text and refuses empty input with a toast.
 * Otherwise it fires the global "notifyInputBox" event on the stored WXSDKInstance, with the text
 * under "content_list" and "action" set to "send", and afterwards clears the field and closes the
 * keyboard. The instance must be supplied through setmWXSDKInstance first, because until then send
 * presses do nothing.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alvovik.account.R;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.ToastUtil;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

public class PinkWXInputView extends RelativeLayout implements View.OnClickListener {

    private EditText editText;
    private Context context;


    /**
     * Target for the send event; it stays null until setmWXSDKInstance is called, and onClick
     * returns early while it is null.
     */
    private WXSDKInstance wxSdkInstance;

    public PinkWXInputView(Context context) {
        this(context, null);
    }

    public PinkWXInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinkWXInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public void setmWXSDKInstance(WXSDKInstance mWXSDKInstance) {
        this.wxSdkInstance = mWXSDKInstance;
    }

    private void initView() {
        View rootView = View.inflate(context, R.layout.view_pink_wx_input, null);
        editText = (EditText) rootView.findViewById(R.id.editText);
        rootView.findViewById(R.id.sendTv).setOnClickListener(this);
        addView(rootView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sendTv) {
            // Drops presses that ScreenUtils.isFastClick reports as too close to an earlier one,
            // so a quick double tap sends only once.
            if (ScreenUtils.isFastClick()) {
                return;
            }
            if (wxSdkInstance == null) return;
            String editStr = editText.getText().toString().trim();
            if (TextUtils.isEmpty(editStr)) {
                ToastUtil.makeToast(context, R.string.send_empty);
                return;
            }
            Map<String, Object> data = new HashMap<>();
            data.put("content_list", editStr);
            data.put("action", "send");
            wxSdkInstance.fireGlobalEventCallback("notifyInputBox", data);
            ToastUtil.makeToast(context, R.string.send_success);
            // The field is cleared only after the event has fired and the success toast has shown,
            // so the text sent is the one read above.
            editText.setText("");
            KeyBoardUtils.closeKeyboard(context, editText);
        }
    }

    public void configEditText(String inputTextVew, String inputHint, int maxLength) {
        // A null or empty hint keeps whatever hint the field already has.
        if (!TextUtils.isEmpty(inputHint)) {
            this.setHint(inputHint);
        }
        // Zero leaves the length unlimited. Any other value replaces every existing filter with a
        // single length filter; for example, 200 caps input at 200 characters.
        if (maxLength != 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    public void showKeyBoardView() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyBoardUtils.openKeyboard(context, editText);

    }

    /**
     * 设置editview hint
     */
    public void setHint(CharSequence text) {
        editText.setHint(text);
    }
}
