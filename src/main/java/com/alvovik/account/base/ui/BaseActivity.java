package com.alvovik.account.base.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.load.ProgressManager;
import com.alvovik.account.base.load.TZUIAgent;
import com.alvovik.account.external.permission.RequestPremisstionActivity;
import com.alvovik.account.external.statistics.StatLib;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.LockUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.skin.SkinManager;
import com.alvovik.account.util.skin.SkinResourceUtil;
import com.alvovik.account.widget.statusbar.BarConfig;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's screens. onCreate sets the layout of getLayoutResId (none for 0), the status
 * bar of pageScreenType, the skin helper, statistics and the RxBus subscription; subclasses then
 * call their own initIntent/initTitleBar/initView/... in the order they need. Permission requests
 * come from RequestPremisstionActivity.
 */
public class BaseActivity extends RequestPremisstionActivity implements ProgressManager,
        SkinManager.ISkinUpdate, Consumer<RxBusEvent> {

    public String TAG = "BaseActivity";
    public SkinResourceUtil skinResourceUtil;
    public Map<Object, String> mapSkin = new HashMap<>();
    /**
     * The skin's main colour (a colour value, not a resource id).
     */
    public int color5;
    public Disposable subscription;

    /**
     * Whether startReco may look at the clipboard on this screen.
     */
    private boolean recode;

    /*
     * The lock and search screens are named, not linked: every screen extends this class, so it
     * must not depend on what those two screens need to build.
     */
    private static final String INPUT_LOCK_ACTIVITY = "com.alvovik.account.activity.user.InputLockActivity";
    private static final String SMART_SEARCH_ACTIVITY = "com.alvovik.account.moudle.store.ui.SmartSearchActivity";
    private GestureDetector slideDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        skinResourceUtil = new SkinResourceUtil(this);
        color5 = skinResourceUtil.getNewColor5();
        setStatusBar();
        StatLib.AddStatOnCreate(this);
        StatLib.AddStatOnCreate(this, TAG);
        // Every RxBusEvent reaches call() until onDestroy.
        subscription = RxBus.getDefault().toObserverable(RxBusEvent.class).subscribe(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatLib.AddStatOnResume(this);
        showLockIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatLib.AddStatOnPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TZUIAgent.clearCache(this);
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * While the app lock is on (FApplication.isLock) and has not been shown since the app came to
     * the front (LockUtil.pwdlocker_open), puts up InputLockActivity. At the root of the task the
     * lock takes this screen's place ("object" true: it opens MainActivity once passed); above
     * other screens it covers them and, once passed, uncovers them. With the lock off nothing is
     * locked, so a lock turned on now first shows the next time the app comes back.
     */
    private void showLockIfNeeded() {
        if (!FApplication.isLock) {
            LockUtil.pwdlocker_open = true;
            return;
        }
        if (LockUtil.pwdlocker_open || INPUT_LOCK_ACTIVITY.equals(getClass().getName())) {
            return;
        }
        Intent intent = new Intent().setClassName(this, INPUT_LOCK_ACTIVITY);
        if (isTaskRoot()) {
            intent.putExtra("object", true);
            startActivity(intent);
            finish();
        } else {
            LockUtil.pwdlocker_open = true;
            startActivity(intent);
        }
    }

    protected int getLayoutResId() {
        return 0;
    }

    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    /**
     * The title bar colour, as a colour resource id or a colour value; 0 for the skin colour.
     */
    public int getThemeTitlerColor() {
        return 0;
    }

    public void initIntent() {
    }

    public void initTitleBar() {
    }

    public void initView() {
    }

    public void initPresenter() {
    }

    public void initData() {
    }

    public void initViewData() {
    }

    public void initVariables() {
    }

    public void initRMethod() {
    }

    public void updateViewData() {
    }

    /**
     * Re-reads the skin colour and repaints the status bar; subclasses add their own views.
     */
    @Override
    public void updateSkin() {
        color5 = skinResourceUtil.getNewColor5();
        setStatusBar();
    }

    @Override
    public void accept(RxBusEvent event) throws Exception {
        call(event);
    }

    public void call(RxBusEvent event) {
    }

    /**
     * Applies this page's status bar style.
     */
    public void setStatusBar() {
        resetBarConfig(pageScreenType());
    }

    /**
     * FULLSCREEN hides the status bar; IMAGE_TRANS draws the page under a transparent bar;
     * SAME_BGWITH_TITLEBAR and UNNORMAL colour the bar with getThemeTitlerColor (the skin colour
     * when 0).
     */
    public void resetBarConfig(BarConfig.PageStyle style) {
        Window window = getWindow();
        View decorView = window.getDecorView();
        switch (style) {
            case FULLSCREEN:
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case IMAGE_TRANS:
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                break;
            default:
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(titleColorValue());
                break;
        }
    }

    private int titleColorValue() {
        int color = getThemeTitlerColor();
        if (color == 0) {
            return color5;
        }
        try {
            return getResources().getColor(color);
        } catch (Resources.NotFoundException e) {
            return color;
        }
    }

    /**
     * Sets visibility on every view given.
     */
    public void visable(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Puts fragment into the container in place of whatever it held.
     */
    public void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    public void showProgress() {
        TZUIAgent.showProgress(this);
    }

    @Override
    public void dismissProgress() {
        TZUIAgent.dismissProgress(this);
    }

    /**
     * Shows a dialog unless this screen is closing or it already shows.
     */
    public void showDialog(Dialog dialog) {
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setRecode(boolean recode) {
        this.recode = recode;
    }

    /**
     * On a screen that allows it (setRecode), text found on the clipboard that the app did not
     * copy itself ("COPY") is offered for a goods search in SmartSearchActivity, once.
     */
    public void startReco() {
        if (!recode) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString().trim().replace("\r", "");
        if (TextUtils.isEmpty(text) || text.equals(SPUtils.getString(this, "COPY"))) {
            return;
        }
        SPUtils.put(this, "COPY", text);
        Intent intent = new Intent().setClassName(this, SMART_SEARCH_ACTIVITY);
        intent.putExtra("key", text);
        startActivity(intent);
    }

    /**
     * Whether a swipe to the right from the left edge closes the screen.
     */
    protected boolean enableSliding() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (enableSliding()) {
            if (slideDetector == null) {
                slideDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                        if (down == null || up == null) {
                            return false;
                        }
                        float dx = up.getX() - down.getX();
                        float dy = Math.abs(up.getY() - down.getY());
                        if (down.getX() < DensityUtils.dp2px(BaseActivity.this, 30)
                                && dx > DensityUtils.dp2px(BaseActivity.this, 100) && dx > 2 * dy) {
                            finish();
                            return true;
                        }
                        return false;
                    }
                });
            }
            slideDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
