/*
 * Runs order and message requests for one Activity through the shared HttpClient. A ProgressDialog
 * is shown while payment calls are in flight, and results are reported through toasts and RxBus
 * events. Each method enqueues a request built by OrderBuild or ApiBuild, with a
 * BaseResponseHandler whose callbacks call super first and then cast the parsed object.
 * payPingOrder fetches charges and hands them to Ping++; payBeans pays with beans and refreshes
 * user info; checkOrder polls the order state once a second, up to a shared attempt count.
 */
package com.alvovik.account.base.net.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.build.ApiBuild;
import com.alvovik.account.base.net.net.build.OrderBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.PingOrderNode;
import com.alvovik.account.base.net.net.node.ResultCode;
import com.alvovik.account.base.net.net.node.message.MessageNode;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.dialog.ProgressDialog;
import com.alvovik.account.external.permission.PermissionUtil;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ToastUtil;
import com.pingplusplus.android.Pingpp;

import java.util.List;

public class RequestClient {
    private Activity activity;
    /**
     * Created in the constructor and not replaced afterwards; the back key is blocked on it.
     */
    private ProgressDialog progressDialog;

    private boolean showProgressEnabled = true;
    /**
     * Counts checkOrder calls on this instance, including the retries checkOrder schedules itself.
     * It is only ever incremented, so the limit of ten covers every call made through this object.
     */
    private int checkCount = 0;

    public RequestClient(final Activity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true marks the back key as handled, so the user cannot close the
                // dialog while a request runs.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // Only warns when offline; the instance is still built and later requests are still
        // enqueued.
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.makeToast(activity, activity.getResources().getString(R.string.net_error));
        }
    }

    /**
     * With false, the payment methods skip showing the dialog; their dismiss calls then do
     * nothing, because the dialog is not showing.
     */
    public RequestClient(Activity activity, boolean showProgressEnabled) {
        this(activity);
        this.showProgressEnabled = showProgressEnabled;
    }

    public void showProgress() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                // Showing goes through PermissionUtil.getAlertPermission with the dialog, rather
                // than calling show on it directly.
                PermissionUtil.getAlertPermission(activity, progressDialog);
            }
        }
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                // Skips dismissal when the Activity is gone or finishing, so a dialog whose window
                // is being torn down is left alone.
                if (activity != null && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    public void payPingOrder(final int type, String order_sn, String channel) {
        if (showProgressEnabled) {
            showProgress();
        }
        // type is used only to build the request; the callback does not read it.
        HttpClient.getInstance().enqueue(OrderBuild.payPingOrder(activity, type, order_sn, channel), new BaseResponseHandler<PingOrderNode>(activity, PingOrderNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                RequestClient.this.dismissProgress();
                PingOrderNode pingOrderNode = (PingOrderNode) response.getObject();
                if (pingOrderNode.isResult()) {
                    // Event 1053 carries the order number and is sent before the payment screen
                    // opens.
                    RxBus.getDefault().send(new RxBusEvent(1053, pingOrderNode.getOrder().getOrder_sn()));
                    // Passes the server-issued charge data to the Ping++ SDK, with the Activity as
                    // the host for the payment flow.
                    Pingpp.createPayment(RequestClient.this.activity, pingOrderNode.getCharges());//ping++
                }
            }

            @Override
            public void onFailure(int errorCode, ErrorNode responce) {
                super.onFailure(errorCode, responce);
                RequestClient.this.dismissProgress();
            }
        });
    }

    public void payBeans(final int beans, String order_sn) {
        if (showProgressEnabled) {
            showProgress();
        }
        HttpClient.getInstance().enqueue(OrderBuild.payBeans(beans, order_sn), new BaseResponseHandler<ResultCode>(activity, ResultCode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                RequestClient.this.dismissProgress();
                ResultCode node = (ResultCode) response.getObject();
                if (node.isResult()) {
                    // On success, refreshes user info, sends event 1034 with the bean amount, and
                    // then toasts.
                    new OAuthClient(RequestClient.this.activity).getUserInfo(false);
                    RxBus.getDefault().send(new RxBusEvent(1034, Integer.valueOf(beans)));//支付豆
                    ToastUtil.makeToast(RequestClient.this.activity, R.string.beans_pay_success);
                } else {
                    // A false result shows the server's own message instead of the generic failure
                    // text.
                    ToastUtil.makeToast(RequestClient.this.activity, node.getMsg());
                }
            }

            @Override
            public void onFailure(int errorCode, ErrorNode responce) {
                super.onFailure(errorCode, responce);
                RequestClient.this.dismissProgress();
                // A transport or server failure gets the fixed bean-payment failure toast after
                // the base handler's own handling.
                ToastUtil.makeToast(RequestClient.this.activity, R.string.beans_pay_fail);
            }
        });
    }

    public void checkOrder(final int payType, final String orderSn) {
        if (showProgressEnabled) {
            showProgress();
        }
        // Incremented before the request goes out, so the first call sees 1 and the tenth sees 10.
        this.checkCount = checkCount + 1;
        HttpClient.getInstance().enqueue(OrderBuild.checkOrder(orderSn), new BaseResponseHandler<ResultCode>(activity, ResultCode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ResultCode resultNode = (ResultCode) response.getObject();
                if (resultNode.isResult()) {
                    RequestClient.this.dismissProgress();
                    // A paid order stops polling. Event 1034 here carries payType rather than an
                    // amount.
                    RxBus.getDefault().send(new RxBusEvent(1034, Integer.valueOf(payType)));
                } else {
                    // Worked case: if the server reports the order unpaid on calls 1 to 9, each of
                    // them schedules another call. On the tenth unpaid reply the dialog is closed
                    // and event 1035 is sent. That gives at most ten requests, spaced roughly one
                    // second apart.
                    if (RequestClient.this.checkCount == 10) {
                        RequestClient.this.dismissProgress();
                        RxBus.getDefault().send(new RxBusEvent(1035));
                    } else {
                        // The one-second wait runs on a new plain thread, so the callback thread
                        // is not blocked. The next checkOrder is then started from that background
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    // An interruption is only logged; the retry still runs, just
                                    // without the full delay.
                                    e.printStackTrace();
                                }
                                RequestClient.this.checkOrder(payType, orderSn);
                            }
                        }).start();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, ErrorNode responce) {
                super.onFailure(errorCode, responce);
                // Failures count toward the same limit as unpaid replies, so mixed outcomes still
                // stop at the tenth call.
                if (RequestClient.this.checkCount == 10) {
                    RequestClient.this.dismissProgress();
                    RxBus.getDefault().send(new RxBusEvent(1035));
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            RequestClient.this.checkOrder(payType, orderSn);
                        }
                    }).start();
                }
            }
        });
    }

    public void getMessage() {
        // Returns silently when no user is logged in; no request is sent and no dialog is
        // involved.
        if (!PeopleNodeManager.getInstance().isLogin()) {
            return;
        }
        HttpClient.getInstance().enqueue(ApiBuild.getMessageList(0, 20), new BaseResponseHandler<MessageNode>(activity, MessageNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                MessageNode node = (MessageNode) response.getObject();
                // A reply with no parsed object is ignored, leaving any stored list as it was.
                if (node == null) {
                    return;
                }
                if (node.isResult()) {
                    List list = node.getList();
                    // Saves the list as JSON through SPUtils under "komo_message", with a key that
                    // ends in the current uid. Each account on the device therefore keeps its own
                    // copy, and each successful reply overwrites it.
                    SPUtils.put(RequestClient.this.activity, "komo_message", "komo_message_" + PeopleNodeManager.getInstance().getUid(), PinkJSON.toJSON(list));
                }
            }

            @Override
            public void onFailure(int errorCode, ErrorNode responce) {
                // Failures only reach the base handler; nothing is shown or stored here.
                super.onFailure(errorCode, responce);
            }
        });
    }
}
