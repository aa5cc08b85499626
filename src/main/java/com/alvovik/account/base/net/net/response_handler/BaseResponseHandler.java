/*
 * Turns raw HTTP results into typed objects and delivers success or failure callbacks, optionally
 * behind a progress dialog. A worker calls sendSuccessMessage, or syncHandleData to get the value
 * back directly. Both first run handErrorNode on the body, which reports a non-success code as a
 * failure message and stops the success path. Messages go through a Handler bound to the
 * constructing thread's Looper when one exists; otherwise handleMessage runs inline on the
 * sender's thread. handleMessage caches keyed mode-0 results before onSuccess, or unpacks the
 * {code, ErrorNode} pair for onFailure.
 */
package com.alvovik.account.base.net.net.response_handler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.manager.CacheManager;
import com.alvovik.account.dialog.ProgressDialog;
import com.alvovik.account.external.permission.PermissionUtil;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.WhatConstants;

/**
 * 异步请求返回的信息处理
 */
public class BaseResponseHandler<T> {


    /**
     * What codes of the internal messages; the base handleMessage acts only on these two.
     */
    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    public static final int UP = 0;

    private boolean      showProgress;
    private ProgressDialog progressDialog;
    public Context         context;
    private Activity     activity;
    protected Handler               handler;
    private Class<T>    dataClass;

    /**
     * The dialog is shown at construction and closed again by the base onSuccess or onFailure; the
     * activity field is set only here.
     */
    public BaseResponseHandler(Activity activity, Class<T> dataClass, boolean showProgress) {
        this(activity, dataClass);
        this.activity = activity;
        this.showProgress = showProgress;
        if (showProgress) {
            progressDialog = new ProgressDialog(activity);
            showDialog();
        }
    }


    /**
     * @param context       上下文
     * @param dataClass     返回数据的实体类
     */
    public BaseResponseHandler(Context context, Class<T> dataClass) {
        this.context = context;
        this.dataClass = dataClass;
        // Handler() binds to the current thread's Looper, so it is created only when one exists;
        // without it, sendMessage calls handleMessage directly on the sending thread.
        if (Looper.myLooper() != null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    BaseResponseHandler.this.handleMessage(msg);
                }

            };
        }
    }


    private void showDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            // Showing is delegated to PermissionUtil with the activity and dialog rather than
            // calling show here.
            PermissionUtil.getAlertPermission(activity,progressDialog);
        }
    }

    private void dismissDialog() {
        // Skips dismissal once the activity is finishing, and does nothing for handlers built with
        // the Context constructor, which have no dialog or activity.
        if (progressDialog != null && progressDialog.isShowing() && activity != null && !activity.isFinishing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * message 数据返回处理
     *
     * @param msg 主要返回的数据
     */
    protected void handleMessage(Message msg) {

        switch (msg.what) {
            case SUCCESS_MESSAGE:
                HttpResponse response = (HttpResponse) msg.obj;
                // Only mode 0 responses with a non-empty key are cached, storing the raw result
                // string under that key before onSuccess runs.
                if (response.getMode() == 0 && !TextUtils.isEmpty(response.getKey())) {
                    CacheManager.getCacheManager().saveData(response.getKey(), response.getResult());
                }
                onSuccess(response);
                break;

            case FAILURE_MESSAGE:

                // The payload is the two-element array that sendMessage(int, ErrorNode) builds:
                // index 0 the boxed int code, index 1 the ErrorNode or null.
                Object[] responses = (Object[]) msg.obj;

                if (responses[1] != null) {
                    onFailure((int) responses[0], (ErrorNode) responses[1]);
                }else {
                    onFailure((int) responses[0],null);
                }

                break;
        }
    }

    /**
     * Helper method to create a new message instance by using {@link android.os.Handler#obtainMessage(int, Object)}
     *
     * @param responseMessage message id
     * @param response        object to be passed with the message
     * @return new {@link android.os.Message} instance with given id and response object
     */
    protected Message obtainMessage(int responseMessage, Object response) {
        Message msg = null;
        // Without a handler a plain Message is built, so the same object can go to handleMessage
        // inline.
        if (handler != null) {
            msg = handler.obtainMessage(responseMessage, response);
        } else {
            msg = new Message();
            msg.what = responseMessage;
            msg.obj = response;
        }
        return msg;
    }


    /**
     * Closes the dialog, logs the class name and code, then toasts if the ErrorNode yields a
     * displayable text.
     */
    public void onFailure(int errorCode, ErrorNode errorNode) {
        dismissDialog();
        LogUtil.d(getClass().getName() + "&&" + errorCode);
        showErrorToast(errorCode,errorNode);
    }

    /**
     * 显示请求错误信息
     */
    private void showErrorToast(int errorCode, ErrorNode errorNode) {
        if (errorNode == null){
            return;
        }
        if (TextUtils.isEmpty(errorNode.getCode())){
            return;
        }

        // Prefers the local errorMap text for the code and falls back to the server message; e.g.
        // a code absent from the map with msg "x" toasts "x", and an empty msg as well shows
        // nothing.
        String errorText = ErrorNode.errorMap.get(errorNode.getCode());
        if (TextUtils.isEmpty(errorText)) {
            errorText = errorNode.getMsg();
        }

        // Toasts only when already on the main thread; on any other thread the failure is just
        // logged.
        if (Looper.myLooper() == Looper.getMainLooper() && !TextUtils.isEmpty(errorText)) {
            ToastUtil.makeToast(context,errorText);
        }
    }

    public void onSuccess(HttpResponse httpResponse) {
        dismissDialog();
    }


    public void sendMessage() {
        // Reports REQUEST_FAIL with no ErrorNode, so onFailure logs it but shows no toast.
        sendMessage(WhatConstants.SnsWhat.REQUEST_FAIL, null);
    }

    /**
     * 发送错误信息
     *
     * @param code 错误 code
     */
    public void sendMessage(int code, ErrorNode errorNode) {
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{code, errorNode}));
    }


    public void sendMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }

    /**
     * 业务线程成功数据处理
     */
    public void sendSuccessMessage(HttpResponse httpResponse) throws Exception {
        String result = httpResponse.getResult();
        // A false return means handErrorNode has already sent its failure or 1029 message, so no
        // success message follows.
        if (!handErrorNode(result, false)) {
            return;
        }
        // Simple-name comparison means a String data class skips parsing, and onSuccess then has
        // only the raw text from getResult.
        if (!dataClass.getSimpleName().equals(String.class.getSimpleName())) {
            T t = PinkJSON.parseObject(result, dataClass);
            httpResponse.setObject(t);
        }
        sendMessage(obtainMessage(SUCCESS_MESSAGE, httpResponse));

    }


    /**
     * 同步处理数据
     */
    public Object syncHandleData(HttpResponse httpResponse) throws Exception {
        // 判断成功
        String result = httpResponse.getResult();
        // Returns null on an error body; with a handler the failure is queued, otherwise onFailure
        // has already run before this returns.
        if (!handErrorNode(result, true)) {
            return null;
        }
        if (!dataClass.getSimpleName().equals(String.class.getSimpleName())) {
            T t = PinkJSON.parseObject(result, dataClass);
            httpResponse.setObject(t);
            return t;
        } else {
            return result;
        }

    }

    /**
     * Returns true when the body counts as success: it doesn't parse into an ErrorNode, its code
     * is empty, or its code is "200". Any other code sends a message and returns false.
     */
    public boolean handErrorNode(String result, boolean syncHandleData) {
        ErrorNode errorNode = PinkJSON.parseObject(result, ErrorNode.class);
        if (errorNode == null) {
            return true;
        }

        if (TextUtils.isEmpty(errorNode.getCode())){
            return true;
        }

        if("200".equals(errorNode.getCode())){
            return true;
        }

        switch (errorNode.getCode()) {
            case "u001":
                // Posts what 1029 with no payload; the base handleMessage has no case for it, so
                // only an overriding handleMessage reacts.
                sendMessage(obtainMessage(1029, null));
                break;
            default:
                sendMessage(WhatConstants.SnsWhat.ERROR_CODE_IS_NOT_NULL, errorNode);
                return false;
        }
        return false;
    }

}
