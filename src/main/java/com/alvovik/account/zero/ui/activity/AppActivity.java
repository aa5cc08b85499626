/*
 * Base activity for screens that host fragments. It replaces the system action bar title with a
 * custom toolbar text view, forwards permission outcomes to the fragment being shown, and starts
 * other activities by class. The title view exists only after onCreate, so setTitle must not be
 * called before that. The fragment receives permission callbacks only if it implements
 * OnPermissionActionListener, and always gets the request code cut down to its low 16 bits.
 */
package com.alvovik.account.zero.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.zero.interfaze.OnPermissionActionListener;
import com.alvovik.account.zero.util.Logger;
import com.alvovik.account.util.Res;

public abstract class AppActivity<T extends Fragment> extends BaseActivity<T> {
    private static final String TAG = "AppActivity";

    private TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSysActionbarTitle();
        // The cast assumes the root of toolbar_title is a TextView.
        titleView = (TextView) setCustomViewForToolbar(R.layout.toolbar_title);

        Res.switchStatusbarMode(this, true, getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes to the custom title view instead of the system title, which is hidden in
        // onCreate.
        titleView.setText(title);
    }

    @Override
    public void setTitle(int rscId) {
        // Resolves the resource to text so both overloads go through the same path.
        setTitle(getString(rscId));
    }

    public TextView getTitleV() {
        return titleView;
    }


    // ---------------------------- Permissions -----------------------------
    protected void onTryRequestPermissionsAgain(int rc, String[] perms) {
        // If the fragment does not implement the listener, the event is dropped silently.
        Fragment frag = getShowingFragment();
        if (frag instanceof OnPermissionActionListener) {
            ((OnPermissionActionListener) frag).onTryRequestPermissionsAgain(
                    getFragmentPermissionRequestCode(rc), perms);
        }
    }

    protected void onIgnoreDeniedPermission(int rc) {
        Fragment frag = getShowingFragment();
        if (frag instanceof OnPermissionActionListener) {
            ((OnPermissionActionListener) frag).onIgnoreDeniedPermission(
                    getFragmentPermissionRequestCode(rc));
        }
    }

    // ----------------------------- Intents --------------------------------
    public void jump(Class<?> target) {
        jump(target, null);
    }

    public void jump(Class<?> target, Bundle info) {
        Intent inte = new Intent(this, target);
        // A null bundle is skipped, which is what lets the one-argument jump pass null.
        if (info != null) {
            inte.putExtras(info);
        }
        // getComponent is non-null here because the intent was built from an explicit class.
        Logger.w(TAG, "intent uri >>> " + inte.toUri(Intent.URI_INTENT_SCHEME) + ","
                + inte.getComponent().flattenToString());
        startActivity(inte);
    }

    /**
     * Keeps only the lower 16 bits of the request code, the part that belongs to the fragment.
     * @param requestCode The request code assigned by the caller
     * @return The fragment's request code
     */
    public int getFragmentPermissionRequestCode(int requestCode) {
        // Masking drops the high bits; for example, 0x00010005 (65541) becomes 5.
        return requestCode & 0xffff;
    }

}
