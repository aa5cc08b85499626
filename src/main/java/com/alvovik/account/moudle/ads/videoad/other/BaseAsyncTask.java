/*
 * Wraps AsyncTask: a subclass implements doInChildThread, which runs on the background thread, and
 * onPostExecute passes its result to the optional ResultCallback on the main thread.
 */
package com.alvovik.account.moudle.ads.videoad.other;

import android.os.AsyncTask;

public abstract class BaseAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {
    private NetCallbacks.ResultCallback<Result> resultCallback;
    public BaseAsyncTask() {
    }

    public BaseAsyncTask(NetCallbacks.ResultCallback<Result> resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // With the no-arg constructor the callback stays null, so the result is dropped silently.
        if (resultCallback != null)
            resultCallback.report(result);
    }

    @Override
    protected Result doInBackground(Params... params) {
        return doInChildThread(params);
    }

    protected abstract Result doInChildThread(Params... params);
}
