/*
 * Singleton that runs HTTP calls through OkHttp and reports results to a BaseResponseHandler.
 * enqueue() puts a task in a FIFO queue. A dedicated looper thread's Handler moves one task per
 * message into a fixed pool of six threads, where the task takes a semaphore permit and runs the
 * call. Running requests are recorded in the shared static requestList so cancel() can find their
 * calls. syncEnqueue, download and downloadSync skip the queue. The static builders attach the
 * common headers, and the token variants also add the active session token.
 */
package com.alvovik.account.base.net.net.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.manager.CacheManager;
import com.alvovik.account.base.net.net.oauth.SessionTokenManager;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.HardwareUtil;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.WhatConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 通过OkHTTP 对网络操作进行的封装
 * 基于OkHTTP的网络请求队列选择池
 */
public class HttpClient {

    /**
     * Requests whose calls are currently being executed. Code in this class only touches it while
     * synchronized on the list itself. Each entry is added just before execution and removed in a
     * finally block, so cancel() matches only calls that are in flight.
     */
    public static ArrayList<Request> requestList = new ArrayList<>();
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile HttpClient instance;
    private OkHttpClient okHttpClient;
    private Handler handler;
    /**
     * Guarded by the HttpClient monitor: enqueueTask, dequeueTask and the looper thread's startup
     * loop all synchronize on this instance.
     */
    private LinkedList<Runnable> taskQueue; // 任务列表
    private ExecutorService executor; // 线程池
    /**
     * Six permits, matching the six pool threads. Each request task acquires one permit before its
     * call and releases it in finally.
     */
    private Semaphore semaphore; // 信号量控制
    private Thread looperThread; // looper线程


    /**
     * The first check avoids locking once the instance exists. The second check, under the class
     * lock, stops two threads that both saw null from each building a client.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }

        return instance;
    }

    private HttpClient() {
        this.init();
    }

    /**
     * The client, queue, pool and semaphore are all created before the looper thread starts, so
     * its handler never sees them unset. The handler itself is assigned later on that thread, so
     * it can still be null while the first enqueue calls arrive.
     */
    private void init() {
        if (this.okHttpClient == null) {
            this.okHttpClient = new OkHttpClient();
        }
        this.taskQueue = new LinkedList<>();
        this.executor = Executors.newFixedThreadPool(6);
        this.semaphore = new Semaphore(6);
        this.looperThread = new Thread() {
            @Override
            public void run() {
                super.run();
                Looper.prepare();
                // With no Looper argument, this Handler binds to the looper prepared just above,
                // so handleMessage runs on looperThread, not on the caller's thread.
                HttpClient.this.handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Runnable runnable = HttpClient.this.dequeueTask();
                        if (runnable != null) {
                            HttpClient.this.executor.execute(runnable);
                        }

                    }
                };
                // Tasks added before the handler existed got no message in enqueueTask, so one
                // message is sent here per queued task. If a task was added after the handler was
                // set, it may get two messages. The extra one finds the queue empty, dequeueTask
                // returns null, and nothing happens.
                synchronized (HttpClient.this) {
                    for (int i = 0; i < HttpClient.this.taskQueue.size(); i++) {
                        HttpClient.this.handler.sendEmptyMessage(272);
                    }
                }
                // Blocks for the life of the thread, processing messages one at a time.
                Looper.loop();
            }
        };
        this.looperThread.start();
    }

    private synchronized void enqueueTask(Runnable runnable) {
        this.taskQueue.add(runnable);
        if (null != this.handler) {
            // The handler ignores the message content and moves exactly one task to the pool per
            // message. While the handler is still null, the task waits in the queue and the looper
            // thread sends its message once the handler exists.
            this.handler.sendEmptyMessage(272);
        }
    }

    /**
     * Removes and returns the oldest task, so tasks start in the order they were enqueued. Returns
     * null on an empty queue, which makes surplus handler messages harmless.
     */
    private synchronized Runnable dequeueTask() {
        if (null != this.taskQueue) {
            if (this.taskQueue.size() == 0) {
                return null;
            } else {
                try {
                    return this.taskQueue.removeFirst();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /**
     * The returned task runs on a pool thread and blocks there for the whole call. Every path ends
     * in the finally block, so the request always leaves requestList and the permit is always
     * given back.
     */
    private Runnable createRequestTask(final HttpRequest request, final BaseResponseHandler handler) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    HttpClient.this.semaphore.acquire();
                    // getRequest(String) returns null for an empty URL. With a handler and
                    // hint_error set, such a request only triggers handler.sendMessage() and makes
                    // no call.
                    if (request.getRequest() == null && handler != null && request.isHint_error()) {
                        handler.sendMessage();
                    } else {
                        synchronized (HttpClient.requestList) {
                            HttpClient.requestList.add(request.getRequest());
                        }
                        // cache mode 1 with stored data for the key makes no network call; the stored data is sent instead
                        if (request.getCache() != 0 && request.getCache() != 1 || TextUtils.isEmpty(request.getKey())
                                || request.getMode() == 1
                                || TextUtils.isEmpty(CacheManager.getCacheManager().getData(request.getKey()))
                                || handler == null || request.getCache() != 1) {
                            // Because && binds tighter than ||, the cache branch is taken only
                            // when cache is 1, the key and its stored data are non-empty, mode is
                            // not 1 and a handler exists. Any other case runs the call on this
                            // thread; for example, cache 0 always goes to the network.
                            Response response = HttpClient.this.okHttpClient.newCall(request.getRequest()).execute();

                            // With no handler, even a 200 lands here. The body is still read,
                            // which consumes and closes it, but no message is sent.
                            if (response.code() != 200 && response.code() != 201 || handler == null) {
                                String errorMsg = response.body().string();
                                ErrorNode errorNode = PinkJSON.parseObject(errorMsg, ErrorNode.class);
                                // A 408 is sent as CONNECTED_ERROR_408. Every other status outside
                                // 200 and 201 is sent as 4008, with the error body parsed into an
                                // ErrorNode.
                                if (response.code() == 408) {
                                    if (handler != null) {
                                        handler.sendMessage(WhatConstants.SnsWhat.CONNECTED_ERROR_408, errorNode);
                                    }
                                } else if (handler != null) {
                                    handler.sendMessage(4008, errorNode);
                                }
                            } else {
                                // Network result: the body text plus the request's mode, key,
                                // ex_object, hint_error and success message, marked cache(false).
                                handler.sendSuccessMessage((new HttpResponse.Builder()).mode(request.getMode()).result
                                        (response.body().string()).key(request.getKey()).cache(false).ex_object(request
                                        .getEx_object()).hint_error(request.isHint_error()).successMessage(request.getSuccessMessage()).build());
                            }
                        } else {
                            // Cached result: the stored data for the key, with the same request
                            // fields, marked cache(true).
                            handler.sendSuccessMessage((new HttpResponse.Builder()).mode(request.getMode()).result
                                    (CacheManager.getCacheManager().getData(request.getKey())).key(request.getKey()).cache(true).ex_object(request
                                    .getEx_object()).hint_error(request.isHint_error()).successMessage(request.getSuccessMessage()).build());
                        }
                    }
                } catch (UnknownHostException e) {
                    // A host lookup failure is sent as 4008 with code u000. Any other exception is
                    // sent as REQUEST_FAIL.
                    LogUtil.d("HttpClient", "UnknownHostException=" + e + "responseHandler=" + handler);
                    ErrorNode errorNode = null;
                    if (handler != null) {
                        errorNode = new ErrorNode("u000", "服务器开小差了");
                        handler.sendMessage(4008, errorNode);
                    }
                } catch (Exception e) {
                    // Everything except a host lookup failure ends up here, including a call
                    // cancelled through cancel().
                    LogUtil.d("HttpClient", "Exception=" + e + "responseHandler=" + handler);

                    ErrorNode errorNode = null;
                    if (handler != null) {

                        errorNode = new ErrorNode("u000", "操作失败");
                        handler.sendMessage(WhatConstants.SnsWhat.REQUEST_FAIL, errorNode);
                    }
                } finally {
                    // Runs after every branch, including the no-call branch, where the request was
                    // never added and the remove call finds nothing to remove.
                    synchronized (HttpClient.requestList) {
                        HttpClient.requestList.remove(request.getRequest());
                    }
                    LogUtil.d("HttpClient", "mSemaphoreThreadPool.release");
                    HttpClient.this.semaphore.release();
                }
            }
        };
    }

    /**
     * Fire-and-forget: the task still runs, but its outcome is reported to no one.
     */
    public void enqueue(HttpRequest request) {
        if (null == request) {
            return;
        } else {
            this.enqueue(request, null);
        }
    }

    /**
     * Returns at once. The request waits in taskQueue until the looper thread passes it to the
     * pool.
     */
    public void enqueue(HttpRequest request, final BaseResponseHandler handler) {
        if (null == request) {
            return;
        }
        this.enqueueTask(this.createRequestTask(request, handler));
    }

    /**
     * Blocks the calling thread and bypasses the queue, the semaphore and requestList. Returns
     * null when the status is not 200 or 201 (after closing the body) and when any exception
     * occurs.
     */
    public <T> T syncEnqueue(HttpRequest request, BaseResponseHandler<T> handler) {
        T object = null;
        try {
            Response response = this.okHttpClient.newCall(request.getRequest()).execute();
            if (response.code() == 200 || response.code() == 201) {
                object = (T) handler.syncHandleData(new HttpResponse.Builder().result(response.body().string()).build());
            } else {
                response.body().close();
            }
        } catch (Exception e) {
            LogUtil.d("" + e);
        }

        return object;
    }

    /**
     * Both buttons only dismiss the dialog. The builder is shown from a runnable posted to the
     * main looper, which first sleeps 200 ms on the main thread.
     */
    private void showAlertDialog(Activity activity, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.icon_add_lbs);
        builder.setTitle("主题提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Runnable showRunnable = new Runnable() {
            public void run() {
                try {
                    Thread.sleep(200);
                    builder.show();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(showRunnable);
    }


    /**
     * Success runs on an OkHttp thread, not the main thread. The body is written to the path
     * given by ex_object.toString(). A failed call or an IOException while writing (-1), or a
     * status other than 200, reaches onFailure on the handler's thread.
     */
    public void download(final HttpRequest request, final BaseResponseHandler handler) {
        // Uses OkHttp's own async dispatch, so it is not limited by the six-thread pool and is not
        // recorded in requestList, which means cancel() does not reach it.
        if (null == request) {
            return;
        }

        this.okHttpClient.newCall(request.getRequest()).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                handler.sendMessage(-1, null);
            }

            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    InputStream isIn = null;
                    FileOutputStream fos = null;

                    try {
                        byte[] buffer = new byte[2048];
                        isIn = response.body().byteStream();
                        // FileOutputStream truncates an existing file at this path, so a repeated
                        // download replaces the file's previous contents.
                        File file = new File(request.getEx_object().toString());
                        fos = new FileOutputStream(file);

                        int len;
                        // Copies in chunks of up to 2048 bytes until read() signals end of stream
                        // with -1.
                        while ((len = isIn.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }

                        fos.flush();
                        // Reports the absolute path of the written file, together with the
                        // request's ex_object.
                        handler.onSuccess((new HttpResponse.Builder()).result(file.getAbsolutePath()).ex_object
                                (request.getEx_object()).build());
                    } catch (IOException e) {
                        handler.sendMessage(-1, null);
                    } finally {
                        // Closing the byte stream also releases the response body. Errors while
                        // closing are ignored so the second stream still gets closed.
                        if (isIn != null) {
                            try {
                                isIn.close();
                            } catch (IOException e) {
                            }
                        }

                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                        }

                    }

                } else {
                    // The HTTP status itself becomes the message code, so a 404 reaches the
                    // handler as sendMessage(404, null).
                    response.body().close();
                    handler.sendMessage(response.code(), null);
                }
            }
        });
    }

    /**
     * Blocking counterpart of download(). It is recorded in requestList, so cancel() can abort it
     * mid-transfer. Returns the absolute file path on success. Returns null for a non-200 status,
     * a failed call or a write error.
     */
    public String downloadSync(HttpRequest request) {
        if (null == request) {
            return null;
        }
        synchronized (requestList) {
            requestList.add(request.getRequest());
        }
        try {
            Response response = this.okHttpClient.newCall(request.getRequest()).execute();

            if (response.code() != 200) {
                response.body().close();
                return null;
            }

            InputStream isIn = null;
            FileOutputStream fos = null;

            try {
                byte[] buffer = new byte[2048];
                isIn = response.body().byteStream();
                File file = new File(request.getEx_object().toString());
                fos = new FileOutputStream(file);

                int len;
                while ((len = isIn.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }

                fos.flush();
                return file.getAbsolutePath();
            } catch (IOException e) {
                return null;
            } finally {
                if (isIn != null) {
                    try {
                        isIn.close();
                    } catch (IOException e) {
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }

            }
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        } finally {
            synchronized (requestList) {
                requestList.remove(request.getRequest());
            }
        }
    }

    /**
     * Cancels every running call whose request is recorded in requestList.
     */
    public void cancel() {
        // Returns right away when nothing is in flight. Otherwise it walks the dispatcher's
        // running calls, which include calls made with execute() from pool threads and
        // downloadSync.
        if (requestList == null) return;
        if (requestList.size() == 0) return;
        for (Call call : this.okHttpClient.dispatcher().runningCalls()) {
            boolean recorded;
            // The lock is held only for the membership test, so a task finishing concurrently can
            // remove its entry between checks. Tasks still waiting in taskQueue are not affected.
            synchronized (requestList) {
                recorded = requestList.contains(call.request());
            }
            if (recorded && !call.isCanceled()) {
                call.cancel();
            }
        }
    }

    public void cancel(Request request) {
        if (request == null) {
            return;
        }
        Call call = this.okHttpClient.newCall(request);
        if (!call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * POST with the common headers only. The next three builders make a GET, a token POST and a
     * token GET.
     */
    public static Request getRequest(String url, RequestBody mRequestBody) {
        return (new Request.Builder()).url(url).post(mRequestBody).headers(HttpClient.getHeadrs()).build();
    }

    /**
     * An empty URL yields null rather than a Request, which createRequestTask treats as a request
     * with no call.
     */
    public static Request getRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return (new Request.Builder()).url(url).headers(HttpClient.getHeadrs()).build();
    }

    public static Request getTokenRequest(String url, RequestBody mRequestBody) {
        return (new Request.Builder()).url(url).post(mRequestBody).headers(HttpClient.getTokenHeadrs()).build();
    }

    public static Request getTokenRequest(String url) {
        return (new Request.Builder()).url(url).headers(HttpClient.getTokenHeadrs()).build();
    }

    /**
     * PUT and DELETE always carry the session token headers.
     */
    public static Request putTokenRequest(String url, RequestBody mRequestBody) {
        return (new Request.Builder()).url(url).headers(HttpClient.getTokenHeadrs()).put(mRequestBody).build();
    }

    public static Request DeleteTokenRequest(String url) {
        return (new Request.Builder()).url(url).headers(HttpClient.getTokenHeadrs()).delete().build();
    }
    public static Request DeleteTokenRequest(String url,RequestBody mRequestBody) {
        return (new Request.Builder()).url(url).headers(HttpClient.getTokenHeadrs()).delete(mRequestBody).build();
    }

    /**
     * OkHttp's Headers.Builder.add rejects a null value, so a null active session would throw here
     * instead of sending the header without a value.
     */
    public static Headers getTokenHeadrs() {
        Headers.Builder builder = buildCommonHeaders();
        String sessiontoken = SessionTokenManager.getSessionTokenManager().getActiveSession();
        builder.add("sessiontoken", sessiontoken);
        return builder.build();
    }

    public static Headers getHeadrs() {
        Headers.Builder builder = buildCommonHeaders();
        return builder.build();
    }

    /**
     * The five headers shared by every request built by this class; getHeadrs returns exactly
     * these.
     */
    private static Headers.Builder buildCommonHeaders() {
        Headers.Builder builder = new Headers.Builder();
        builder.add("X-Pink-Appinfo", ApiUtil.getAppInfo());
        builder.add("User-Agent", FApplication.ua);
        builder.add("client-source", "Android");
        builder.add("client-version", AppUtils.getVersionHttpCode(FApplication.appContext));
        builder.add("client-device-id", HardwareUtil.getSoleClientUUID(FApplication.appContext));
        return builder;
    }
}
