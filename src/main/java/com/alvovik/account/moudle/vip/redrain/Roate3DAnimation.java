/*
 * Turns a view in depth around its vertical centre line; it serves as the open button's spin.
 * initialize records half the view size and sets 2000 ms with an accelerating speed. Each frame
 * then builds a fresh Y rotation scaled by progress and pivots it on the centre.
 */
package com.alvovik.account.moudle.vip.redrain;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that spins the view three full turns around its Y axis.
 */
public class Roate3DAnimation extends Animation {
    Camera camera = new Camera();
    int centerX;
    int centerY;


    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        //在初始化的时候获得图片的中心点
        this.centerX = width / 2;
        this.centerY = height / 2;
        this.setDuration(2000);
        //设置变化的速率
        this.setInterpolator(new AccelerateInterpolator());
    }


    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();
        // Save and restore keep each frame's rotation from adding to the last. With the default
        // accelerating curve, half the elapsed time gives progress 0.25, so 270 degrees.
        camera.save();
        //1080度即旋转3圈
        camera.rotateY(1080 *interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting to the origin first and back afterwards makes the turn pivot on the view centre
        // instead of its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

}
