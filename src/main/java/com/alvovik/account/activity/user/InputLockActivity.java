/*
 * Shows the pattern-lock screen: the user draws on a Lock9View, and onFinish compares the MD5 hex
 * digest of the drawn pattern with the digest saved in SPUtils under "lock_" plus the current uid.
 * A match finishes the screen, first opening MainActivity when the intent extra "object" was true.
 * The fifth miss shows a dialog whose dismissal resets the lock and logs out, which the lock_login
 * view also does. The back key is consumed.
 */
package com.alvovik.account.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.up_yun.UpYunClient;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.LockUtil;
import com.alvovik.account.util.LoginUserUtil;
import com.alvovik.account.util.MD5;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.view.CircleImageView;
import com.alvovik.account.view.Lock9View;
import com.alvovik.account.widget.statusbar.BarConfig;

public class InputLockActivity extends BaseActivity implements View.OnClickListener, Lock9View.CallBack {

    private TextView hintText;

    private Lock9View lockView;

    private CircleImageView avatarView;

    /**
     * Saved digest read in initData; each drawn pattern's digest is compared against it.
     */
    private String lockPassword;

    /**
     * Wrong attempts since this screen was created; it is never reset, since a correct pattern
     * closes the screen.
     */
    private int errorCount;

    /**
     * Read from the boolean extra "object", default false; decides whether success starts
     * MainActivity and how the back key moves the task.
     */
    private boolean fromMainTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        hintText = (TextView) findViewById(R.id.input_hint);
        hintText.setOnClickListener(this);
        findViewById(R.id.lock_login).setOnClickListener(this);
        avatarView = (CircleImageView) findViewById(R.id.lock_avatar);

        lockView = (Lock9View) findViewById(R.id.lock_9_view);
        lockView.setCallBack(this);
    }

    @Override
    public void initData() {
        super.initData();
        lockPassword = SPUtils.getString(this, "lock_" +
                PeopleNodeManager.getInstance().getUid());
        fromMainTask = getIntent().getBooleanExtra("object", false);
        ImageLoadUtil.loadCircleImageView(this, UpYunClient.getAvatar(PeopleNodeManager.getInstance()
                .getUserNode().getAvatar()), avatarView, R.drawable.avatar);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromMainTask) {
                // With false, moveTaskToBack only moves the task when this activity is the task
                // root; with true it moves the task wherever the activity sits in it. The lock
                // activity itself is not finished.
                moveTaskToBack(false);
            } else {
                moveTaskToBack(true);
            }
            // Returning true consumes the back key, so it never reaches the base class and cannot
            // finish this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lock_input;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lock_login:
                resetLockAndLogout(1);
                break;
        }
    }

    private void showInputErrorDialog(){
        ToastDialog dialog = new ToastDialog(this);
        dialog.setHintText(R.string.lock_input_error);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs however the dialog is closed, so the fifth miss ends in reset and logout.
                resetLockAndLogout(2);
            }
        });
        dialog.show();
    }

    /**
     * Shared by the lock_login view (state 1) and the miss dialog (state 2): passes the state to
     * LockUtil.resetLock, then restores application data and logs the user out.
     */
    private void resetLockAndLogout(int state) {
        LockUtil.resetLock(this, state);
        // 退出登录时逻辑
        FApplication.restoreData();
        LoginUserUtil.loginOut(this);
    }

    @Override
    public void onFinish(String number) {
        if (MD5.hexdigest(number).equals(lockPassword)) {
            if (fromMainTask) {
                LockUtil.pwdlocker_open = true;
                Intent intent = new Intent(InputLockActivity.this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        } else {
            errorCount++;
            // Example: misses one to four show 4, 3, 2 and 1 remaining attempts; the fifth shows
            // the dialog and returns before the hint text changes.
            if (errorCount == 5) {
                showInputErrorDialog();
                return;
            }
            hintText.setTextColor(getResources().getColor(R.color.color_pink));
            hintText.setText(getString(R.string.lock_input_count, 5 - errorCount));
            // Shakes the hint sideways between -50 and 50 px: one 100 ms pass plus four reversed
            // repeats, about half a second in all.
            TranslateAnimation translateAnimation =
                    new TranslateAnimation(-50, 50, 0, 0);
            translateAnimation.setDuration(100);
            translateAnimation.setRepeatCount(4);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            hintText.startAnimation(translateAnimation);
        }
    }
}
