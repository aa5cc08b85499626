/*
 * Lets the user set an unlock pattern by drawing it twice on a Lock9View. The Lock9View calls
 * onFinish after each drawing, and onFinish moves between the two stages and updates the hint
 * text. The first drawing is kept in firstInput if it is long enough. A second drawing that
 * matches stores a flag and an MD5 digest of the pattern under keys tied to the current user id,
 * then sends event 1026 and closes. Leaving without saving sends event 1025 unless the screen was
 * opened with start_type set.
 */
package com.alvovik.account.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.MD5;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.Lock9View;
import com.alvovik.account.widget.statusbar.BarConfig;

public class SetLockActivity extends BaseActivity implements Lock9View.CallBack {

    private TextView inputHint;
    private Lock9View lock9View;

    /**
     * Empty or null means the first drawing is still awaited; it is only set to an input of length
     * 4 or more, and a mismatch clears it.
     */
    private String firstInput;

    /**
     * Read from the start_type extra; when true, finish does not send the 1025 event.
     */
    private boolean mIsSetRestart;
    /**
     * Set only after a matching second drawing, so finish can tell that the pattern was stored.
     */
    private boolean mIsSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initIntent();

        initTitleBar();

        initView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lock_set;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        mIsSetRestart = getIntent().getBooleanExtra("start_type", false);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT)
                .setTitle(R.string.lock_set);
    }

    @Override
    public void initView() {
        super.initView();

        inputHint = (TextView) findViewById(R.id.input_hint);
        lock9View = (Lock9View) findViewById(R.id.lock_9_view);

        // Registers this activity so each completed drawing reaches onFinish.
        lock9View.setCallBack(this);
    }

    private void resetHint() {
        inputHint.setText(R.string.lock_input_2);
        inputHint.setTextColor(getResources().getColor(R.color.color5_tv));
    }

    private void showMismatchError() {
        // Clearing the first pattern sends the next drawing back to the first stage in onFinish,
        // so the user must draw both times again.
        firstInput = "";
        inputHint.setText(R.string.lock_input_2_error);
        inputHint.setTextColor(getResources().getColor(R.color.color8));

        // Shakes the hint between 50 pixels left and right: 100 ms per pass, repeated 4 more times
        // in reverse mode, so five passes in about 500 ms.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(-50, 50, 0, 0);
        mTranslateAnimation.setDuration(100);
        mTranslateAnimation.setRepeatCount(4);
        mTranslateAnimation.setRepeatMode(Animation.REVERSE);
        inputHint.startAnimation(mTranslateAnimation);
    }

    private void showTooShortHint() {
        inputHint.setText(R.string.lock_input_low_point);
        inputHint.setTextColor(getResources().getColor(R.color.color5_tv));
    }


    @Override
    public void finish() {
        super.finish();

        // Runs on every finish path, including the back key and the save path; mIsSaved keeps a
        // successful save from also sending 1025.
        if (!mIsSaved) {
            if (!mIsSetRestart) {
                RxBus.getDefault().send(new RxBusEvent(1025));
            }
        }
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Goes through finish rather than the default back handling, so the not-saved event is
            // still sent.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void onFinish(String input) {
        if (TextUtils.isEmpty(firstInput)) {
            // Length is checked only for the first drawing; e.g. an input of length 3 leaves
            // firstInput empty and shows the too-short hint.
            if (input.length() < 4) {
                showTooShortHint();
            } else {
                firstInput = input;
                resetHint();
            }
        } else {
            if (firstInput.equals(input)) {
                mIsSaved = true;
                // Both keys end in the user id, so each account keeps its own flag and digest;
                // only the MD5 hex of the pattern is stored.
                SPUtils.put(this, "lock_open_" + PeopleNodeManager.getInstance().getUid(), true);
                SPUtils.put(this, "lock_" + PeopleNodeManager.getInstance().getUid(), MD5.hexdigest(input));
                FApplication.restoreLock();

                ToastUtil.makeToast(this, R.string.lock_save_success);
                RxBus.getDefault().send(new RxBusEvent(1026));
                finish();
            } else {
                showMismatchError();
            }
        }
    }
}
