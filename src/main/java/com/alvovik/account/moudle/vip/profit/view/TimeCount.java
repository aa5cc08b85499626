/*
 * Counts down on a TextView. On each tick it blocks clicks and shows the whole seconds left, then
 * at the end it restores a resend label and clicks.
 */
package com.alvovik.account.moudle.vip.profit.view;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
    private TextView textView;

    public TimeCount(long millisInFuture, long countDownInterval,TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView=textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division truncates, so 59500 ms left shows as 59s.
        textView.setText( " " + millisUntilFinished/1000+"s后重新发送 ");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取验证码");
        textView.setClickable(true);
    }
}
