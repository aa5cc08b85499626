/*
 * Wraps an RxJava request so that a progress dialog can be shown while it runs, each emitted item
 * is passed to a SubscriberOnNextListener, and failures become toast messages. The dialog is
 * driven only by messages posted to a ProgressDialogHandler: a show message in onStart, and a
 * dismiss message in onComplete or onError. The handler is given this observer as its cancel
 * listener, and onCancelProgress disposes the subscription. A 3xx or 4xx HTTP error whose JSON
 * body has the login-expired "msg" clears a stored launch value and opens the logout dialog.
 */
package com.alvovik.account.base.net.http3.subscribers;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alvovik.account.base.net.http3.progress.ProgressCancelListener;
import com.alvovik.account.base.net.http3.progress.ProgressDialogHandler;
import com.alvovik.account.util.DialogUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

public class ProgressSubscriber<T> extends DisposableObserver<T> implements ProgressCancelListener {
    public static final String TAG = "ProgressSubscriber";
    private Context context;
    private ProgressDialogHandler progressDialogHandler;
    private SubscriberOnNextListener listener;
    /**
     * Gates the dialog. Only the three-argument constructor creates a handler, and even then show
     * and dismiss run only while this flag is true.
     */
    private boolean cancelable = false;

    /**
     * This form creates no dialog handler, so no progress is shown; only the listener and the
     * error toasts take effect.
     */
    public ProgressSubscriber(Context context, SubscriberOnNextListener listener) {
        this.context = context;
        this.listener = listener;
    }
    public ProgressSubscriber(Context context,SubscriberOnNextListener listener,boolean cancelable) {
        this.context = context;
        this.listener = listener;
        this.cancelable = cancelable;
        // Passing this as the cancel listener lets a cancelled dialog reach onCancelProgress and
        // dispose the subscription.
        progressDialogHandler = new ProgressDialogHandler(context, true,this);
    }

    private void showProgress() {
        if (progressDialogHandler != null && cancelable) {
            progressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        } else {
            return;
        }
    }

    private void dismissProgress() {
        if (progressDialogHandler != null && cancelable) {
            progressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            // Dropping the handler means a second dismissal, or a later show, does nothing.
            progressDialogHandler = null;
        } else {
            return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        showProgress();
    }

    @Override
    public void onCancelProgress() {
        // The guard keeps a repeated cancel from disposing twice; once disposed, onNext no longer
        // reaches the listener.
        if (!this.isDisposed()) {
            this.dispose();
        }

    }

    @Override
    public void onComplete() {
        dismissProgress();

    }

    @Override
    public void onNext(T t) {
        if (listener != null) {
            listener.onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();
        // Exception types not matched below, such as an HttpException with code 500, end here
        // without any toast.
        if (e instanceof SocketException) {
            ToastUtil.makeToast(context, "网络异常");
        }else if (e instanceof TimeoutException||e instanceof SocketTimeoutException) {
            ToastUtil.makeToast(context, "请求超时");
        } else if (e instanceof JSONException) {
            ToastUtil.makeToast(context, "数据解析失败");
        } else if(e instanceof HttpException){
            Response<?> response = ((HttpException) e).response();
            int code = response.code();
            // Only 300 to 499 bodies are inspected. For example, a 401 whose body is
            // {"msg":"登录失效"} logs the user out, while a 404 with any other msg is ignored.
            if(code>=300&&code<500){
                try {
                    String errorBody = response.errorBody().string();
                    JSONObject jsonObject = new JSONObject(errorBody);
                    String msg = jsonObject.optString("msg");
                    if(!TextUtils.isEmpty(msg)){
                        if (("登录失效").equals(msg)) {
                            // Clears the "launch" preference entry before the logout dialog
                            // appears.
                            SPUtils.put(context, "launch", "launch", "");
                            DialogUtil.showLoginOutDialog(context);
                        }
                    }
                } catch (IOException | org.json.JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
