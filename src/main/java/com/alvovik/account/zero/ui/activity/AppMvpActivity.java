/*
 * Same base behaviour as the plain app activity, for MVP screens. The fragment type V and
 * presenter type P are bound to each other through their generic bounds. onCreate replaces the
 * system title with a custom toolbar text view and sets the status bar colour. setTitle writes to
 * that view, so it is usable only after onCreate. Permission outcomes are passed on to the showing
 * fragment only when it implements OnPermissionActionListener, with the request code masked to 16
 * bits. jump starts another activity by class and can carry extras.
 */
package com.alvovik.account.zero.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.zero.contract.BaseContract;
import com.alvovik.account.zero.interfaze.OnPermissionActionListener;
import com.alvovik.account.zero.ui.fragment.MvpFragment;
import com.alvovik.account.zero.util.Logger;
import com.alvovik.account.util.Res;

/**
 * Each generic bound accepts a supertype of the other type, so a fragment can take any presenter
 * it declares support for, and the reverse.
 */
public abstract class AppMvpActivity<V extends MvpFragment<? super P>, P extends BaseContract.BaseIPresenter<? super V>>
        extends MvpActivity<V, P> {
    private static final String TAG = "AppMvpActivity";

    private TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSysActionbarTitle();
        // The cast assumes the root of toolbar_title is a TextView; the field stays null until
        // this line runs.
        titleView = (TextView) setCustomViewForToolbar(R.layout.toolbar_title);

        Res.switchStatusbarMode(this, true, getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Throws NullPointerException if called before onCreate has created the title view.
        titleView.setText(title);
    }

    @Override
    public void setTitle(int rscId) {
        setTitle(getString(rscId));
    }

    public TextView getTitleV() {
        return titleView;
    }


    // ---------------------------- Permissions -----------------------------
    protected void onTryRequestPermissionsAgain(int rc, String[] perms) {
        // Fragments that do not implement the listener never see the retry request.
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
        // Extras are copied in only when a bundle is given; jump(target) passes null.
        if (info != null) {
            inte.putExtras(info);
        }
        // getComponent cannot be null because the intent names its target class.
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
        // For example, 0x00020003 masks to 3, the value the fragment used when it made the
        // request.
        return requestCode & 0xffff;
    }


}
