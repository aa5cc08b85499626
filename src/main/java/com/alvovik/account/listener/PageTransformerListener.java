/*
 * ViewPager transformer that shifts, fades and shrinks each page in proportion to its position
 * offset from the center.
 */
package com.alvovik.account.listener;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alvovik.account.external.multiimageselector.utils.SystemUtil;

/**
 * ViewPager切换时移动/透明度/缩放
 */
public class PageTransformerListener implements ViewPager.PageTransformer {

    // 位移 = -(屏幕宽度 - 页面宽度) * 1.12
    private int translationOffset;
    // 透明度参数
    private static final float alphaRatio = 0.5f;
    // 缩放参数
    private static final float scaleRatio = 0.2f;

    public PageTransformerListener(Context context, int pageWidth) {
        int screenSize[] = SystemUtil.getScreenSize(context);
        int screenWidth = screenSize[0];
        // For example, screen 1080 and page 900 give -(180 * 1.12) = -201.6, which the cast
        // truncates to -201.
        translationOffset = -(int) ((screenWidth - pageWidth) * 1.12f);
    }

    /**
     * At position 1 a page shifts by translationOffset, e.g. -201 px, and by +201 px at -1.
     */
    @Override
    public void transformPage(View view, float position) {
        // 位移
        view.setTranslationX(translationOffset * position);

        // 透明度
        float alpha = alphaRatio * position;
        // Both branches equal 1 - 0.5 * |position|, so position 0 gives 1 and position 1 or -1
        // gives 0.5.
        alpha = alpha >= 0 ? 1 - alpha : alpha + 1;
        view.setAlpha(alpha);

        // 缩放
        float scale = scaleRatio * position;
        // Same shape as alpha, giving 1 at the center and 0.8 at position 1 or -1.
        scale = scale >= 0 ? 1 - scale : scale + 1;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
