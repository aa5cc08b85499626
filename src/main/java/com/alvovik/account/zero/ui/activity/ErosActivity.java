/*
 * Closes the activity on a back key press and reports the key as handled; every other key goes to
 * ErosMainActivity's handling.
 */
package com.alvovik.account.zero.ui.activity;

import android.view.KeyEvent;

import com.dranonex.framework.activity.ErosMainActivity;

public class ErosActivity extends ErosMainActivity {


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
