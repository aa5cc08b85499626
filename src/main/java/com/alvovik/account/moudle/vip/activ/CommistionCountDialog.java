/*
 * Shows a dialog with an income balance and a live hours, minutes and seconds countdown to the
 * balance's end time. The constructor turns end_time into remaining seconds; onCreate binds the
 * views, starts a one-second tick that decrements and redisplays that count, and wires the image
 * to open the main screen, post a bus event and notify an optional finish listener. The tick stops
 * when the count reaches zero or when the dialog is detached from its window.
 */
package com.alvovik.account.moudle.vip.activ;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.base.load.BDialog;
import com.alvovik.account.external.multiimageselector.utils.TimeUtils;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.moudle.vip.profit.node.InComeNode;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.UMAgentEvent;
import com.umeng.analytics.MobclickAgent;

public class CommistionCountDialog extends BDialog {
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.ivimg)
    ImageView ivimg;
    private DismissInterface finishListener;

    private TextView moneyView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private InComeNode income;
    private long remainSeconds = 0;


    public CommistionCountDialog(Context context,InComeNode node) {
        super(context);
        this.income=node;
        // end_time is compared with the current time in whole seconds, so an end time 90 s from
        // now gives 90, and an end time already past gives zero or a negative count.
        remainSeconds = income.result.balance.end_time - System.currentTimeMillis() / 1000;

    }

    /**
     * Created when the dialog is constructed, so it posts to that thread's looper; the tick writes
     * to views, so that thread has to be the UI thread.
     */
    Handler tickHandler = new Handler();

    Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // The count drops before it is formatted, so the first display, one second after
            // onCreate, already shows one less: 90 becomes 89.
            remainSeconds--;
            String time = TimeUtils.formatLongToTimeStr(remainSeconds);
            // The formatted text is split on the full-width colon, and up to three pieces fill
            // hours, minutes and seconds in order; a missing piece leaves that view's earlier
            // text.
            String[] times = time.split("：");
            for (int i = 0; i < times.length; i++) {
                if (i == 0) {
                    hourView.setText("" + times[0]);
                }

                if (i == 1) {
                    minuteView.setText("" + times[1]);
                }
                if (i == 2) {
                    secondView.setText("" + times[2]);
                }
            }

            // The tick reposts only while time remains, so the last value shown is 0, or a single
            // non-positive value when the count started at zero or below.
            if (remainSeconds > 0) {
                tickHandler.postDelayed(this, 1000);
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_commition);

        ButterKnife.bind(this);
        // These text views are looked up by hand after ButterKnife.bind, which fills only root and
        // ivimg.
        moneyView = (TextView) findViewById(R.id.money);
        hourView = (TextView) findViewById(R.id.tvtime1);
        minuteView = (TextView) findViewById(R.id.tvtime2);
        secondView = (TextView) findViewById(R.id.tvtime3);

        ivimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getContext(), UMAgentEvent.translation_from_withdrowdialog_click);
                Intent intent=new Intent(getContext(), MainActivity.class);
                getContext().startActivity(intent);
                RxBus.getDefault().send(new RxBusEvent(1086));
                dismiss();
                if (finishListener!=null){
                    finishListener.finishDialog(true);
                }
            }
        });

        tickHandler.postDelayed(tickTask, 1000);

        // The cast applies to active before the division, so the division is done in float: active
        // 1234 gives 12.34, which showMoneyAdd then formats.
        moneyView.setText(""+ ArithUtil.showMoneyAdd(""+(float)income.result.balance.active/100));
    }

    /**
     * Returns true whatever is passed.
     */
    @Override
    public boolean isCancelable(boolean cancelable) {
        return true;
    }

    @Override
    public int setPadWidth(float padWidth) {
        return 0;
    }

    @Override
    public int setPadHeight(float padHeight) {
        return 0;
    }

    @Override
    public int setGravity(int gravity) {
        return Gravity.CENTER;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public View getRootView() {
        return root;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending tick stops it from reposting and writing to views after the dialog
        // has left its window.
        tickHandler.removeCallbacks(tickTask);
    }
    /**
     * 当dialog销毁的时候使用
     */
    public interface DismissInterface {
        void finishDialog(boolean closeScreen);
    }


    public void setOnFinishListener(DismissInterface dismissL){
        finishListener = dismissL;
    }

}
