/*
 * Shows a titled wheel of strings and reports the chosen position and string when OK is tapped.
 * The setters only store values. adjustWidth, run from onCreate, loads wheelData, index, the title
 * and the two labels into the views, so these must be set before the dialog is first shown. While
 * the user scrolls, onScrollStateChange keeps index in step with the wheel, and onClick reads
 * index.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.view.wheel.NumberPickerView;

/**
 * 自定义: 选项滚轮Dialog
 */
public class OptionWheelDialog extends BaseDialog implements View.OnClickListener,
        NumberPickerView.OnScrollListener {

    /**
     * Starts as the position given to setIndex and later becomes the position where the wheel last
     * came to rest; onClick uses it to index wheelData.
     */
    private int index = 0;

    private OnSuccessSelectorListener selectorListener;

    private TextView tv1, tv2, titleV;
    private NumberPickerView wheeView;
    private String Title;
    private String s1, s2;
    private String wheelData[];

    public OptionWheelDialog(Activity context) {
        super(context);
    }

    @Override
    protected View getDataView() {
        return findViewById(R.id.selector_root);
    }

    @Override
    protected View getEmptyView() {
        return findViewById(R.id.empty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustWidth();

    }

    /**
     * Binds the views and fills them from the stored fields; it sets no sizes. Example: wheelData
     * {"A","B","C"} with index 2 opens with "C" selected.
     */
    private void adjustWidth() {
        wheeView = (NumberPickerView) findViewById(R.id.wheel_view);
        wheeView.refreshByNewDisplayedValues(wheelData);
        wheeView.setValue(index);
        wheeView.setOnScrollListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);

        titleV = (TextView) findViewById(R.id.title);
        titleV.setText(Title);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);

        tv1.setText(s1);
        tv2.setText(s2);

        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    /**
     * Only stored here. The title view reads it in onCreate, so a later call does not change a
     * dialog that has already been created.
     */
    public void setTitle(String str) {
        Title = str;
    }

    public void setWheelData(String wheelData[]) {
        this.wheelData = wheelData;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelector(OnSuccessSelectorListener selector) {
        selectorListener = selector;
    }

    /**
     * Texts for the tv1 and tv2 labels, applied in onCreate in the same way as the title.
     */
    public void setString(String s1, String s2) {
        this.s1 = s1;
        this.s2 = s2;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog closes before the listener runs. The listener receives index and the
            // matching wheelData entry, so index must lie within wheelData.
            case R.id.dialog_ok:
                closeDialog();
                if (selectorListener != null) {
                    selectorListener.successSelector(index, wheelData[index]);
                }
                break;
            // Cancel closes the dialog without calling the listener.
            case R.id.dialog_cancel:
                closeDialog();
                break;
        }
    }

    public interface OnSuccessSelectorListener {
        void successSelector(int index, String str);
    }

    @Override
    public void onScrollStateChange(NumberPickerView view, int scrollState) {
        // 滚动状态为0时记录当前选中项
        if (scrollState == 0) {
            // Positions passed during a scroll are not recorded; only the position where the wheel
            // settles is kept.
            index = view.getCurrValue();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_option_wheel;
    }

}
