/*
 * Opens MultiImageSelectorActivity for a result, copying the settings from an ImageSelector into
 * intent extras. The caller's onActivityResult should match SELECTOR_REQUES_CODE to pick out the
 * reply.
 */
package com.alvovik.account.external.multiimageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.alvovik.account.external.multiimageselector.MultiImageSelectorActivity;

/**
 * 图片多选工具类
 */
public class MultiSelectorUtils {


    /**
     * Request code passed to startActivityForResult and returned unchanged to the calling
     * activity.
     */
    public static final int SELECTOR_REQUES_CODE = 1000;

    public static void selectImage(Activity act, ImageSelector imageSelector) {

        Intent intent = new Intent(act, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", imageSelector.isShowCamera());
        // 图片选择模式(MODE_MULTI, MODE_SINGLE)
        intent.putExtra("select_count_mode", imageSelector.getSelectedMode());
        // 编辑模式及裁剪尺寸
        intent.putExtra("edit_mode", imageSelector.getEditMode());
        // Crop size sent alongside edit_mode.
        intent.putExtra("cut_width", imageSelector.getWidth());
        intent.putExtra("cut_height", imageSelector.getHeight());
        // 最大可选择图片数量
        intent.putExtra("max_select_count", imageSelector.getMaxNum());
        // 默认选择
        if (imageSelector.getSelectedImages() != null && imageSelector.getSelectedImages().getCount() > 0) {
            // Sent only when there is a non-null selection with a count above zero, so an empty
            // selection leaves default_list absent from the intent.
            intent.putExtra("default_list", imageSelector.getSelectedImages());
        }

        // Must be called on an Activity, since the result comes back to act's onActivityResult.
        act.startActivityForResult(intent, SELECTOR_REQUES_CODE);
    }

}
