/*
 * Bridges an X5 (Tencent) WebView to the hosting BaseActivity for file uploads, script injection
 * and JavaScript prompts. A page's file request stores its callback and opens a dialog offering
 * camera or gallery. The chosen activity's result must be forwarded by the host activity to
 * onActivityResult, which completes and clears the pending callback. While a page loads, progress
 * reports trigger a single injection of the bundled pink.js asset. JavaScript prompts are handed
 * to the view's TBJsBridge rather than shown as dialogs.
 */
package com.alvovik.account.widget.tbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.alvovik.account.base.ui.BaseActivity;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.InputStream;

public class TBChromeClient extends WebChromeClient {

    /**
     * The two request codes are how onActivityResult and handleUploadResult tell a camera result
     * from a gallery result; any other code yields a null answer.
     */
    private static final int REQUEST_CODE_CAMERA = 0x01;
    private static final int REQUEST_CODE_GALLERY = 0x02;
    /**
     * Set by openCamera before the camera starts and read back on the camera result, because that
     * result is taken from this field rather than from the returned Intent.
     */
    private Uri cameraImageUri;
    /**
     * Pending single-URI callback from the openFileChooser overloads; set when a chooser opens,
     * cleared to null once answered, so each callback receives at most one value.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-URI callback from onShowFileChooser, with the same set-then-clear lifecycle as
     * uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    private X5WebView webView;
    private TBJsBridge bridge;
    private final String pinkScript;
    /**
     * Tracks whether pink.js was injected for the current load; onProgressChanged re-arms it
     * whenever progress drops to 90 or below.
     */
    private boolean scriptInjected;
    private final String TAG = "TBChromeClient";

    private BaseActivity activity;

    public TBChromeClient(X5WebView x5WebView, Context context) {
        this.webView = x5WebView;
        this.bridge = x5WebView.bridge;
        this.pinkScript = loadPinkScript(context);
        this.activity = (BaseActivity)context;
    }

    /**
     * Both pending callbacks are served: handleUploadResult answers the array callback, then the
     * single callback gets the camera URI, or a gallery URI passed through pickImageUri's png/jpg
     * check, or null on cancel or an unknown code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (uploadMessageArray != null) {
            handleUploadResult(requestCode, resultCode, data);
        }

        if (null == uploadMessage) {
            return;
        }
        Uri result = null;
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                result = cameraImageUri;
            }
        } else if (requestCode == REQUEST_CODE_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                result = pickImageUri(data);
            }
        }
        uploadMessage.onReceiveValue(result);
        uploadMessage = null;
    }

    /**
     * Unlike the single-URI path, a gallery result is taken from the Intent's data string with no
     * image-type check; a cancelled result, missing data or an unknown code sends null.
     */
    private void handleUploadResult(int requestCode, int resultCode, Intent data) {
        Uri[] uris = null;

        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                uris = new Uri[]{cameraImageUri};
            }
        } else if (requestCode == REQUEST_CODE_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        uris = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
        }
        uploadMessageArray.onReceiveValue(uris);
        uploadMessageArray = null;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // An earlier request still pending is answered with null before being replaced, so the
        // page is never left waiting on it.
        if (this.uploadMessageArray != null) {
            this.uploadMessageArray.onReceiveValue(null);
        }
        this.uploadMessageArray = filePathCallback;
        this.showChooserDialog();
        // Returning true tells the WebView this client will deliver the result through the stored
        // callback.
        return true;
    }

    @Override
    public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        this.openFileChooser(uploadMsg, acceptType);
    }

    /**
     * Accepts the returned URI when the content resolver reports image/png or image/jpeg, or when
     * the path ends in .png, .PNG, .jpg or .JPG; otherwise a toast says only png or jpg uploads
     * are supported and null is returned.
     */
    private Uri pickImageUri(Intent intent) {
        if (intent != null) {
            String path = intent.getData().getPath();
            String type = this.activity.getContentResolver().getType(intent.getData());
            if ("image/png".equals(type) || "image/jpeg".equals(type)
                    || path != null && (path.endsWith(".png")||path.endsWith(".PNG")||path.endsWith(".jpg")||path.endsWith(".JPG"))) {
                return intent.getData();
            } else {
                Toast.makeText(this.activity, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        this.webView.postMessage("onReceivedTitle", title);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Inject pink.js once per page load, after progress passes 90
        if (newProgress <= 90) {
            // Progress 30, 80, 95, 100 injects once at 95; a new load reporting 10 resets the flag
            // so its next report above 90 injects again.
            this.scriptInjected = false;
        } else if (!this.scriptInjected) {
            webView.loadUrl("javascript:" + this.pinkScript);
            this.scriptInjected = true;
            Log.i(TAG, "loadUrl:pink.js");
        }

        // Injection runs before the superclass sees the progress value.
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        // Returning false leaves alert and confirm dialogs to the WebView's default handling.
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String origin, String message, String defaultValue, JsPromptResult result) {
        Log.i(TAG, "onJsPrompt:origin="+origin+"||message="+message+"||defaultValue="+defaultValue+"||result="+result.toString());

        // The prompt's default value is the bridge's message channel; promptOnJsPrompt returns an
        // empty string on every path, so the prompt is always confirmed with "".
        String returnValue = this.webView.bridge.promptOnJsPrompt(origin,message,defaultValue);
        if (returnValue != null) {
            result.confirm(returnValue);
        }
        // Returning true marks the prompt as handled, so no prompt dialog is shown.
        return true;
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it with the platform
     * charset; any exception yields null.
     */
    private String loadPinkScript(Context context) {
        String result = null;
        try {
            InputStream inputStream = context.getAssets().open("pink.js");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            result = new String(buffer);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Any earlier pending single-URI request is answered with null first; acceptType is not used,
     * and the dialog offers the same two sources whatever type is asked for.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        Log.d(TAG, "openFileChooser");
        if (this.uploadMessage != null) {
            this.uploadMessage.onReceiveValue(null);
        }

        this.uploadMessage = uploadMsg;
        this.showChooserDialog();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        this.openFileChooser(uploadMsg, "");

    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    /**
     * Item index 0 launches the camera and index 1 the gallery; dismissing the dialog without a
     * choice goes to ChooserCancelListener instead.
     */
    private void showChooserDialog() {
        final String[] sourceWays = new String[]{"拍照", "图库"};
        new AlertDialog.Builder(this.activity)
                .setOnCancelListener(new ChooserCancelListener())
                .setItems(sourceWays, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                openCamera();
                                break;
                            case 1:
                                openGallery();
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Answers whichever callbacks are pending with null when the dialog is cancelled, since
     * neither activity result will arrive to complete them.
     */
    private class ChooserCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
        }
    }

    private void openGallery() {
        // Requests any image type through a system chooser; the result returns under
        // REQUEST_CODE_GALLERY.
        Intent chooser = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        chooser.setType("image/*");
        Intent intent = Intent.createChooser(chooser, null);
        this.activity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The millisecond timestamp gives each capture its own file name under the external
        // storage directory.
        String path = Environment.getExternalStorageDirectory().getPath() + "/BigMoney/Images/" + System.currentTimeMillis() + ".jpg";
        File image = new File(path);
        // Creates the parent directories when the file is new; a file already at that path is
        // deleted so the camera writes a fresh one.
        if (!image.exists()) {
            image.getParentFile().mkdirs();
        } else if (image.exists()) {
            image.delete();
        }
        // The URI is stored before the camera starts so onActivityResult can hand it to the
        // pending callback.
        cameraImageUri = Uri.fromFile(image);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        this.activity.startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
    }
}
