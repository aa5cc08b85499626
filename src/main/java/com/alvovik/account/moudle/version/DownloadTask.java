package com.alvovik.account.moudle.version;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.util.UpdateVersion;

import java.io.File;

/**
 * Downloads an APK from the first url given to execute into the folder name on external storage,
 * then hands it to the installer. fileName null takes the last part of the url; progressBar, when
 * given, spins while the download runs.
 */
public class DownloadTask extends AsyncTask<String, Void, String> {

    private Activity activity;
    private String name;
    private String fileName;
    private ProgressBar progressBar;

    public DownloadTask(Activity activity, String name, String fileName, ProgressBar progressBar) {
        this.activity = activity;
        this.name = name;
        this.fileName = fileName;
        this.progressBar = progressBar;
    }

    @Override
    protected void onPreExecute() {
        if (progressBar != null) {
            progressBar.setIndeterminate(true);
        }
    }

    /**
     * Returns the path of the saved file under external storage, or null when nothing was saved.
     */
    @Override
    protected String doInBackground(String... urls) {
        if (urls == null || urls.length == 0 || TextUtils.isEmpty(urls[0])) {
            return null;
        }
        String file = TextUtils.isEmpty(fileName) ? Uri.parse(urls[0]).getLastPathSegment() : fileName;
        if (TextUtils.isEmpty(file)) {
            file = name + ".apk";
        }
        String path = name + File.separator + file;
        File target = new File(Environment.getExternalStorageDirectory(), path);
        target.getParentFile().mkdirs();
        HttpRequest request = new HttpRequest.Builder().request(HttpClient.getRequest(urls[0])).ex_object(target.getAbsolutePath()).build();
        return HttpClient.getInstance().downloadSync(request) == null ? null : path;
    }

    @Override
    protected void onPostExecute(String path) {
        if (progressBar != null) {
            progressBar.setIndeterminate(false);
        }
        if (path != null && !activity.isFinishing()) {
            new UpdateVersion(activity).install(path);
        }
    }
}
