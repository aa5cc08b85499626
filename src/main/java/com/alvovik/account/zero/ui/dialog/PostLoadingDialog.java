/*
 * Non-cancelable loading dialog shown while a post request runs, built from the part_loading_post
 * layout. Because setCancelable(false) keeps back presses from closing it, its own key listener
 * forwards a back press as TYPE_POST to the parent fragment or, failing that, to the hosting
 * activity when either implements OnLoadingDialogBackPressedListener. The receiver decides what to
 * stop and when to dismiss.
 */
package com.alvovik.account.zero.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.alvovik.account.R;
import com.alvovik.account.zero.interfaze.OnLoadingDialogBackPressedListener;

public class PostLoadingDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.Loading_Post_Dialog)
                .setView(R.layout.part_loading_post)
                .create();
        // Stops the back key and outside touches from dismissing the dialog, so dismissal is left
        // to the listener that receives TYPE_POST.
        setCancelable(false);
        dialog.setOnKeyListener(this);
        return dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the up event of a back press reaches the listener, so one press is handled once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // The parent fragment wins over the activity, so only one of them is told about a
            // given press.
            Fragment parent = getParentFragment();
            if (parent instanceof OnLoadingDialogBackPressedListener) {
                ((OnLoadingDialogBackPressedListener) parent).onDialogBackPressed(OnLoadingDialogBackPressedListener.TYPE_POST);
                return true;
            } else {
                FragmentActivity activity = getActivity();
                if (activity instanceof OnLoadingDialogBackPressedListener) {
                    ((OnLoadingDialogBackPressedListener) activity).onDialogBackPressed(OnLoadingDialogBackPressedListener.TYPE_POST);
                    return true;
                }
            }
        }
        // False for other keys, for the down event, or when neither parent nor activity listens,
        // leaving the event to the dialog's default handling.
        return false;
    }
}
