package com.alvovik.account.base.dialogqueue;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Shows queued dialogs one at a time, in the order pushed: the next one shows when the one on
 * screen is dismissed. A queued dialog gets the queue's dismiss listener.
 */
public class DialogQueue {

    private static final DialogQueue INSTANCE = new DialogQueue();

    private final Queue<Dialog> queue = new LinkedList<>();
    private Dialog showing;

    public static DialogQueue getInstance() {
        return INSTANCE;
    }

    public void pushToQueue(Dialog dialog) {
        queue.add(dialog);
        if (showing == null) {
            showNext();
        }
    }

    private void showNext() {
        showing = queue.poll();
        if (showing == null) {
            return;
        }
        showing.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNext();
            }
        });
        try {
            showing.show();
        } catch (RuntimeException e) {
            // The dialog's activity is gone; go on with the next one.
            showNext();
        }
    }
}
