/*
 * Builds a Drawable on a background thread and passes it to the Handler given at construction.
 * execute() must receive the image path as a String, then the screen width and height as Integers,
 * or the casts fail.
 */
package com.alvovik.account.external.multiimageselector.utils;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

/**
 * @Description 根据图片的路径获取图片的资源，放在异步线程里
 */
public class DrawableAsyncTask extends AsyncTask {

    private Handler handler;
    private String tag = "DrawableAsyncTask";
    private String imagePath;

    public DrawableAsyncTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Object doInBackground(Object... params) {
        imagePath = (String) params[0];
        int screeenWidth = (Integer) params[1];
        int screeenHeight = (Integer) params[2];
        Drawable drawable = XxtBitmapUtil.getDrawable(imagePath, screeenWidth, screeenHeight);
        // The Drawable goes out only through this message, with what set to GET_DRAWABLE_SUCCESS,
        // since doInBackground returns null. The message is delivered on the handler's looper
        // thread, not this worker thread.
        Message message = handler.obtainMessage();
        message.what = Constants.GET_DRAWABLE_SUCCESS;
        message.obj = drawable;
        handler.sendMessage(message);
        return null;
    }
}
