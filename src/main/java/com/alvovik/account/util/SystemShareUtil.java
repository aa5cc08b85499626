/*
 * Shares bitmaps with one chosen app by first saving each picture into the media store and then
 * sending an image intent to that app. WeChat is targeted at a specific screen by component; QQ
 * and Weibo are targeted by package. Every public share method funnels into shareImages, and the
 * single-picture methods wrap their bitmap in a one-element list first.
 */
package com.alvovik.account.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvovik.account.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares pictures through the system share sheet of a given app (WeChat, QQ, Weibo).
 */
public class SystemShareUtil {

    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String SINA = "com.sina.weibo";

    public static boolean checkInstall(Context context, String packageName) {
        return DeviceUtil.checkPackage(context, packageName);
    }

    public static void shareWechatFriend(Context context, Bitmap bitmap) {
        // Naming the WeChat activity directly opens its friend-chat share screen instead of
        // letting WeChat choose.
        shareImages(context, new ComponentName(WECHAT, "com.tencent.mm.ui.tools.ShareImgUI"), null, single(bitmap));
    }

    public static void shareWechatMoment(Context context, Bitmap bitmap) {
        shareImages(context, new ComponentName(WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI"), null, single(bitmap));
    }

    public static void shareImageToQQ(Context context, Bitmap bitmap) {
        shareImages(context, null, QQ, single(bitmap));
    }

    public static void shareSinaMoment(Context context, Bitmap bitmap) {
        shareImages(context, null, SINA, single(bitmap));
    }

    public static void shareMultiplePictureToWechat(Context context, List<Bitmap> bitmaps) {
        // Several pictures for WeChat go to the timeline screen, the same one shareWechatMoment
        // uses.
        shareImages(context, new ComponentName(WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI"), null, bitmaps);
    }

    public static void shareMultiplePictureToQQ(Context context, List<Bitmap> bitmaps) {
        shareImages(context, null, QQ, bitmaps);
    }

    public static void shareMultiplePictureToSina(Context context, List<Bitmap> bitmaps) {
        shareImages(context, null, SINA, bitmaps);
    }

    private static List<Bitmap> single(Bitmap bitmap) {
        List<Bitmap> list = new ArrayList<>();
        list.add(bitmap);
        return list;
    }

    /**
     * Saves the pictures to the gallery and hands their uris to the target app, by component when
     * given, else by package. A null picture is skipped; a missing app gets a toast.
     */
    private static void shareImages(Context context, ComponentName component, String packageName, List<Bitmap> bitmaps) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null) continue;
            // insertImage adds a new gallery entry titled "share" for every picture and returns
            // its content uri as text, or null when the insert fails. Failed inserts are simply
            // dropped.
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "share", null);
            if (uri != null) uris.add(Uri.parse(uri));
        }
        // When nothing could be saved, no intent is sent and no toast is shown.
        if (uris.isEmpty()) return;
        // With 3 bitmaps where one is null, 2 uris remain, so ACTION_SEND_MULTIPLE carries them as
        // a list. With 1 uri, ACTION_SEND carries the single Uri.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        if (component != null) {
            intent.setComponent(component);
        } else {
            intent.setPackage(packageName);
        }
        // NEW_TASK lets startActivity work when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.makeToast(context, R.string.share_app_not_installed);
        }
    }
}
