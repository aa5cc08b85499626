/*
 * Starts a server-side data import for a user who has a bound third-party entry of type 1, then
 * polls the import status every 2 seconds through a Handler until it finishes, aborts or runs out
 * of tries. Progress is broadcast on RxBus as events 1046 (start), 1047 (failure), 1048 (success)
 * and 1049 (abort). The importing flag blocks a second start until one of the last three clears
 * it. On success a full sync is started through SyncClient.
 */
package com.alvovik.account.moudle.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.ApiBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.BindThirdNode;
import com.alvovik.account.base.net.net.node.ImportStatusNode;
import com.alvovik.account.base.net.net.node.ResultCode;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.WhatConstants;

import java.util.List;

/**
 * Implements Handler.Callback so that delayed IMPORT_ING messages arrive in handleMessage.
 */
public class PinkImportClient implements Handler.Callback {

    private static PinkImportClient instance;

    private Context context;
    private Handler handler;
    /**
     * Set when an import starts and cleared by the failure, success and abort notifications.
     * startImport returns at once while it is true.
     */
    private boolean importing = false;
    /**
     * The number of IMPORT_ING messages handled in the current import, reset to 0 by startImport.
     */
    private int retryCount = 0;

    private PinkImportClient() {
        context = FApplication.appContext;
        // A Handler built without a Looper uses the current thread's looper, so the first
        // getInstance call must run on a thread that has one.
        handler = new Handler(this);
    }

    /**
     * Creates the single instance lazily and takes the lock only while no instance exists.
     */
    public static PinkImportClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new PinkImportClient();
                }
            }
        }
        return instance;
    }

    /**
     * Returns when an import is already running or when no bound entry has type 1; for example, a
     * list with types 2 and 1 passes. The start request, on a true result, schedules the first
     * status poll after 2000 ms. A false result or a network failure ends the import with event
     * 1047.
     */
    public void startImport() {
        if (importing) return;
        boolean hasBind = false;
        List<BindThirdNode> list = PeopleNodeManager.getInstance().getUserNode().getAuth_data_list();
        if (list != null) {
            for (BindThirdNode node : list) {
                if (node.getType() == 1) {
                    hasBind = true;
                }
            }
        }
        if (!hasBind) return;
        importing = true;
        retryCount = 0;
        notifyImportStarted();
        HttpClient.getInstance().enqueue(ApiBuild.getPinkData(), new BaseResponseHandler<ResultCode>(context, ResultCode.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                ResultCode node = (ResultCode) httpResponse.getObject();
                if (node.isResult()) {
                    handler.sendEmptyMessageDelayed(WhatConstants.What.IMPORT_ING, 2000);
                } else {
                    notifyImportFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, ErrorNode errorNode) {
                super.onFailure(statusCode, errorNode);
                notifyImportFailed();
            }
        });
    }

    private void notifyImportStarted() {
        importing = true;
        //pink导入  开始通知
        RxBus.getDefault()
                .send(new RxBusEvent(1046));
    }

    private void notifyImportFailed() {
        importing = false;
        RxBus.getDefault()
                .send(new RxBusEvent(1047));
    }

    /**
     * After the completion event, a full sync is started so the imported data is fetched.
     */
    private void notifyImportSucceeded() {
        importing = false;
        //pink导入 完成通知
        RxBus.getDefault()
                .send(new RxBusEvent(1048));

        //同步数据
        SyncClient.getInstance().startSync();
    }

    private void notifyImportAborted() {
        importing = false;
        RxBus.getDefault()
                .send(new RxBusEvent(1049));
    }

    /**
     * Each IMPORT_ING message adds one try. Tries 1 to 20 poll the status, and the 21st message
     * ends the import as failed, which is roughly 40 seconds of 2-second delays plus request time.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WhatConstants.What.IMPORT_ING:
                retryCount++;
                if (retryCount <= 20) {
                    pollImportStatus();
                } else {
                    notifyImportFailed();
                }
                break;
        }
        return false;
    }

    /**
     * Status 3 aborts and status 2 completes. Any other status schedules the next poll in 2000 ms.
     * A network failure ends the import at once, with no further tries.
     */
    private void pollImportStatus() {
        HttpClient.getInstance().enqueue(ApiBuild.getPinkDataStatus(), new BaseResponseHandler<ImportStatusNode>(context, ImportStatusNode.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                ImportStatusNode node = (ImportStatusNode) httpResponse.getObject();
                if (node.getStatus() == 3) {
                    notifyImportAborted();
                }else if (node.getStatus() == 2) {
                    //pink导入完成
                    notifyImportSucceeded();
                } else {
                    //数据还没准备好
                    handler.sendEmptyMessageDelayed(WhatConstants.What.IMPORT_ING, 2000);
                }
            }

            @Override
            public void onFailure(int statusCode, ErrorNode errorNode) {
                super.onFailure(statusCode, errorNode);
                notifyImportFailed();
            }
        });
    }
}
