/*
 * Caches a remote logo image on disk in the background: the URL comes from the intent's "object"
 * extra, and the image is fetched through Glide and copied into the logo folder under a name
 * derived from that URL. IntentService runs onHandleIntent on a worker thread, which lets the
 * blocking get() call wait for the download to finish.
 */
package com.alvovik.account.listener.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.alvovik.account.external.multiimageselector.utils.SystemUtil;
import com.alvovik.account.util.FileUtil;

import java.io.File;

public class DownLaunchService extends IntentService {


    public DownLaunchService() {
        super("DownLaunchService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        final String url = intent.getStringExtra("object");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String fileName = FileUtil.getFileName(url);
        // This is the same path the save below writes to, so an already cached URL returns before
        // any download starts.
        boolean exist = FileUtil.doesExisted(SystemUtil.getLogoFolder() + fileName);
        if (exist) {
            return;
        }

        File file = null;
        try {
             file = Glide.with(this)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (file==null||TextUtils.isEmpty(fileName))return;
        FileUtil.saveFile(file, SystemUtil.getLogoFolder() + fileName);
    }
}
