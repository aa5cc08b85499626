package com.alvovik.account.util;

import android.content.Context;

import com.alvovik.account.R;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.node.PeopleNodeManager;

/**
 * The pattern lock: its per-user keys are "lock_<uid>" (MD5 of the pattern) and "lock_open_<uid>"
 * (lock on), written by SetLockActivity and SetAccountPresenter.
 */
public class LockUtil {

    /**
     * True once the lock screen has been put up (or passed) in this run, so it is not shown again
     * on every screen. MainActivity clears it when the task goes to the background.
     */
    public static boolean pwdlocker_open = false;

    private static final String RESET_STATE = "lock_reset_state";

    /**
     * Turns the lock off for the current user and forgets the pattern. state says why (1 the user
     * chose to log in again, 2 too many wrong patterns) and is kept for openRestLockHint.
     */
    public static void resetLock(Context context, int state) {
        int uid = PeopleNodeManager.getInstance().getUid();
        SPUtils.remove(context, "lock_open_" + uid);
        SPUtils.remove(context, "lock_" + uid);
        SPUtils.put(context, RESET_STATE, state);
    }

    /**
     * After a reset, tells the user once that the lock was turned off.
     */
    public static void openRestLockHint(Context context) {
        int state = SPUtils.getInt(context, RESET_STATE);
        if (state == 0) {
            return;
        }
        SPUtils.remove(context, RESET_STATE);
        ToastDialog dialog = new ToastDialog(context);
        dialog.setHintText(state == 2 ? R.string.lock_reset_error_hint : R.string.lock_reset_hint);
        dialog.show();
    }
}
