/*
 * Runs a countdown on a verification-code TextView. Each tick disables the view and shows the
 * remaining seconds, and finishing restores its enabled colours and prompt text.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.alvovik.account.R;

public class MyCountTimer extends CountDownTimer {
    private TextView textView;
    private Context context;
    private int flag;
    /**
     * Default total of 60000 ms, ticked every 1000 ms by the two-argument constructor.
     */
    public static final int TIME_COUNT = 60000;
    /**
     * @param millisInFuture    倒计时总时间（如60S，120s等）
     * @param countDownInterval 渐变时间（每次倒计1s）
     */
    public MyCountTimer(Context context, long millisInFuture, long countDownInterval, TextView textView, int flag) {
        super(millisInFuture, countDownInterval);//millisInFuture总计时长，countDownInterval时间间隔(一般为1000ms)
        this.textView = textView;
        this.flag = flag;
        this.context = context;
    }

    public MyCountTimer(Context context, TextView data_display_view) {
        super(TIME_COUNT, 1000);//millisInFuture总计时长，countDownInterval时间间隔(一般为1000ms)
        this.context = context;
        this.textView = data_display_view;
    }

    @Override
    public void onFinish() {// 计时结束，恢复获取验证码按钮
        textView
                .setTextColor(context.getResources().getColor(R.color.cost_tv));
        textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.send_code_bg));
        textView.setText(context.getString(R.string.register_get_code));
        textView.setEnabled(true);
    }


    @Override
    public void onTick(long millisUntilFinished) {
        textView.setTextColor(context.getResources().getColor(R.color.color3));
        textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.send_code_success_bg));
        textView.setEnabled(false);
        // Remaining time is truncated to whole seconds: for example, 45,300 ms left fills the
        // format string with 45.
        textView.setText(context.getString(R.string.restart_get_auth_code, millisUntilFinished / 1000));
    }

    /**
     * 停止
     */
    public void stop() {
        // cancel does not call onFinish, so onFinish runs explicitly first to restore the view
        // before ticking stops.
        onFinish();
        cancel();
    }
}
