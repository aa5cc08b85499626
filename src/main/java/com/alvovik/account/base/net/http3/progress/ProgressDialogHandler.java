/*
 * Shows and dismisses a single progress dialog in response to Handler messages.
 * SHOW_PROGRESS_DIALOG builds the dialog if none exists, and DISMISS_PROGRESS_DIALOG dismisses it
 * and drops the reference. Both run in handleMessage, so they execute on the handler's thread in
 * the order the messages arrive.
 */
package com.alvovik.account.base.net.http3.progress;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.alvovik.account.dialog.ProgressDialog;
import com.alvovik.account.external.permission.PermissionUtil;

/**
 * Handler在处理Dialog的逻辑，便于dialog监听事件以及消除窗口
 */
public class ProgressDialogHandler extends Handler
{

 public static final int SHOW_PROGRESS_DIALOG = 1;
 public static final int DISMISS_PROGRESS_DIALOG = 2;

 private ProgressDialog dialog;
 private Context context;
 private boolean cancelable;
 private ProgressCancelListener cancelListener;

 public ProgressDialogHandler(Context context, boolean cancelable, ProgressCancelListener cancelListener)
 {
  this.context = context;
  this.cancelable = cancelable;
  this.cancelListener = cancelListener;
 }

 private void showProgressDialog()
 {
  // A repeated show message does nothing while a dialog exists; the new dialog is passed to
  // PermissionUtil.getAlertPermission rather than shown directly.
  if (dialog == null)
  {
   dialog = new ProgressDialog(context);

   dialog.setCancelable(cancelable);
   if (cancelable)
   {
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
    {
     @Override
     public void onCancel(DialogInterface dialog)
     {
      // Forwards the cancel to the listener given at construction.
      cancelListener.onCancelProgress();
     }
    });
   }
   if(!dialog.isShowing()){
    PermissionUtil.getAlertPermission(context,dialog);
   }
  }
 }

 private void dismissProgressDialog()
 {
  if (dialog == null)
  {
   return;
  }
  dialog.dismiss();
  // Cleared so the next show message builds a fresh dialog.
  dialog = null;
 }

 @Override
 public void handleMessage(Message msg)
 {
  switch (msg.what)
  {
   case SHOW_PROGRESS_DIALOG:
    showProgressDialog();
    break;
   case DISMISS_PROGRESS_DIALOG:
    dismissProgressDialog();
    break;
  }
 }
}
