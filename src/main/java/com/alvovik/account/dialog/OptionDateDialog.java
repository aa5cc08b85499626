/*
 * Lets the user pick a year and a month from two wheel pickers and returns the chosen strings. The
 * caller supplies the value arrays, the start indexes, the title and the listener through setters.
 * onCreate reads all of them, so they must be set before the dialog is first shown. Confirming
 * closes the dialog and reports the two strings at the pickers' current positions.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.view.wheel.NumberPickerView;

public class OptionDateDialog extends BaseDialog implements View.OnClickListener, NumberPickerView.OnScrollListener {

    private String[] yearData;
    private String[] monthData;
    /**
     * Index of the year value selected when the dialog opens; it defaults to 0, the first entry of
     * yearData.
     */
    private int yearIndex = 0;
    private int monthIndex = 0;

    private NumberPickerView yearPicker;
    private NumberPickerView monthPicker;

    private TextView titleText;
    private String title;

    private CommonListener.OptionDateListener listener;

    public OptionDateDialog(Activity context) {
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
    protected int getLayoutResId() {
        return R.layout.dialog_option_date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adjustWidth();
    }

    /**
     * Runs once from onCreate. It fills each picker from its array and then sets the start index,
     * so the index must be within the range of the array just loaded.
     */
    private void adjustWidth() {
        yearPicker = (NumberPickerView) findViewById(R.id.wheel_view_year);
        yearPicker.refreshByNewDisplayedValues(yearData);
        yearPicker.setValue(yearIndex);

        monthPicker = (NumberPickerView) findViewById(R.id.wheel_view_month);
        monthPicker.refreshByNewDisplayedValues(monthData);
        monthPicker.setValue(monthIndex);

        findViewById(R.id.dialog_ok).setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(title);
        findViewById(R.id.dialog_cancle).setOnClickListener(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWheelData(String[] yearData, String[] monthData) {
        this.yearData = yearData;
        this.monthData = monthData;
    }

    public void setIndex(int yearIndex, int monthIndex) {
        this.yearIndex = yearIndex;
        this.monthIndex = monthIndex;
    }

    public void setSelector(CommonListener.OptionDateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancle:
                closeDialog();
                break;
            // The dialog closes before the listener runs. The values are looked up by position:
            // with a yearData of three entries and the year picker at value 2, the listener
            // receives yearData[2].
            case R.id.dialog_ok:
                closeDialog();

                if (listener != null) {
                    listener.onOptionDateSuccess(yearData[yearPicker.getCurrValue()],
                            monthData[monthPicker.getCurrValue()]);
                }

                break;
        }
    }

    @Override
    public void onScrollStateChange(NumberPickerView picker, int scrollState) {
        // 0: scrolling has stopped
        if (scrollState == 0) {
            yearIndex = picker.getCurrValue();

            switch (picker.getId()) {
                case R.id.wheel_view_month:
                    monthIndex = picker.getCurrValue();
                    break;
                case R.id.wheel_view_year:
                    yearIndex = picker.getCurrValue();
                    break;
            }
        }
    }

}
