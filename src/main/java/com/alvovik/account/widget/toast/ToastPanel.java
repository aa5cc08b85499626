/*
 * Shows a short message in a custom centred toast built from an inflated layout, either once or
 * repeatedly for a set time. The static showMessage reuses one shared instance and only swaps its
 * text. show(int) starts a one-second countdown that rewrites the text with the seconds left,
 * while keepShowing re-posts itself to redisplay the toast until the countdown's finish calls
 * reset. The static canShow flag is shared by every instance, so only one timed display runs at a
 * time.
 */
package com.alvovik.account.widget.toast;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvovik.account.R;

public class ToastPanel {
    private Toast toast;
    private Handler handler;
    private int layoutRes = R.layout.toast_center_horizontal;
    private TextView messageView;
    private MessageCountdown countdown;
    private String message;
    /**
     * Stays false from the start of a timed show until its countdown finishes; meanwhile show(int)
     * on any instance does nothing.
     */
    private static boolean canShow = true;
    private static ToastPanel instance;

    public ToastPanel(Context context, String message) {
        this(context, 0, message);
    }

    /**
     * A res of 0 keeps the default layout; any layout passed must contain a TextView with id
     * toast_msg, or setText fails.
     */
    public ToastPanel(Context context, int res, String message) {
        // Bound to the constructing thread's Looper, so this must run on a thread that has one;
        // keepShowing's loop runs there.
        handler = new Handler();
        this.message = message;
        if (res != 0) {
            this.layoutRes = res;
        }
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(layoutRes, null);
        messageView = layout.findViewById(R.id.toast_msg);
        messageView.setText(message);
        if (toast == null) {
            toast = new Toast(context);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
    }

    public static void showMessage(Context context, String message) {
        if (instance == null) {
            // The application context keeps the cached instance from holding the caller's
            // activity.
            instance = new ToastPanel(context.getApplicationContext(), message);
        }
        instance.setMessage(message);
        instance.show();
    }

    private void setMessage(String message) {
        messageView.setText(message);
    }

    public void show() {
        toast.show();
    }

    /**
     * time is in milliseconds; for example, 5000 gives ticks of 4 and then fewer seconds before
     * onFinish.
     */
    public void show(int time) {
        countdown = new MessageCountdown(time, 1000);
        if (canShow) {
            countdown.start();
            canShow = false;
            keepShowing();
        }
    }

    private void reset() {
        if (toast != null) {
            toast.cancel();
        }
        canShow = true;
        instance = null;
    }

    /**
     * Reschedules itself every 1 ms, calling show() each time so the toast outlasts LENGTH_LONG;
     * it stops once reset sets canShow back to true.
     */
    private void keepShowing() {
        if (canShow) return;
        toast.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                keepShowing();
            }
        }, 1);
    }

    private class MessageCountdown extends CountDownTimer {

        public MessageCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4500 ms left shows 4.
            messageView.setText(message + ": " + millisUntilFinished / 1000 + "s后消失");
        }

        @Override
        public void onFinish() {
            // Cancels the toast, reopens timed showing and drops the shared instance, so the next
            // showMessage builds a fresh one.
            reset();
        }
    }
}
