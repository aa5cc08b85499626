package com.alvovik.account.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

/**
 * Property animations of the app's views.
 */
public class AnimatorUtil {

    private static final long DURATION = 300;

    /**
     * Told when an animation of this class ends.
     */
    public static abstract class AnimatorListener {
        public abstract void onAnimationEnd();
    }

    private static Animator.AnimatorListener endListener(final AnimatorListener listener) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        };
    }

    private static AnimatorSet scale(View view, long duration, float... values) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", values), ObjectAnimator.ofFloat(view, "scaleY", values));
        set.setDuration(duration);
        return set;
    }

    /**
     * A short bounce of a picked type icon; listener (may be null) hears its end.
     */
    public static void clickTypeItemAnimator(View view, Animator.AnimatorListener listener) {
        AnimatorSet set = scale(view, DURATION, 1f, 1.2f, 1f);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    /**
     * A tapped button shrinks a little and comes back.
     */
    public static void clickViewScaleAnimator(View view) {
        scale(view, 200, 1f, 0.9f, 1f).start();
    }

    /**
     * Shakes a view sideways, e.g. an empty required field.
     */
    public static void jitterView(View view) {
        ObjectAnimator.ofFloat(view, "translationX", 0, -20, 20, -15, 15, -8, 8, 0).setDuration(500).start();
    }

    /**
     * Slides view vertically (translationY, pixels) from from to to, e.g. out of sight.
     */
    public static void pushOutAnimator(View view, int from, int to) {
        ObjectAnimator.ofFloat(view, "translationY", from, to).setDuration(DURATION).start();
    }

    /**
     * Slides view vertically (translationY, pixels) from from to to, e.g. into sight.
     */
    public static void pushInAnimator(View view, int from, int to) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(view, "translationY", from, to).setDuration(DURATION).start();
    }

    /**
     * Brings view in: property goes from distanceDp (in dp) to 0.
     */
    public static void pushIn(Context context, View view, int distanceDp, String property) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(view, property, DensityUtils.dp2px(context, distanceDp), 0).setDuration(DURATION).start();
    }

    /**
     * Takes view out: property goes from 0 to distanceDp (in dp).
     */
    public static void pushOut(Context context, View view, int distanceDp, String property) {
        ObjectAnimator.ofFloat(view, property, 0, DensityUtils.dp2px(context, distanceDp)).setDuration(DURATION).start();
    }

    /**
     * Keeps an icon turning, one turn every two seconds.
     */
    public static void startPropertyAnim(ImageView view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Fades the home wallet guide out and removes it.
     */
    public static void endHomeAccountAnimator(final ImageView view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
        animator.start();
    }

    /**
     * A dialog's content springs in from half size.
     */
    public static void onScaleAnimationBySpringWayOne(View view) {
        AnimatorSet set = scale(view, 500, 0.5f, 1f);
        set.setInterpolator(new OvershootInterpolator());
        set.start();
    }

    public static void showDialogAnimator(Context context, View view) {
        onScaleAnimationBySpringWayOne(view);
    }

    /**
     * A picked-up row grows to scale.
     */
    public static void onTouchScaleAnimator(View view, float scale) {
        scale(view, 150, 1f, scale).start();
    }

    /**
     * A released row goes back from scale to its size.
     */
    public static void onTouchReleaseAnimator(View view, float scale) {
        scale(view, 150, scale, 1f).start();
    }

    public static void startAnimatorAlpha(View view, float from, float to) {
        ObjectAnimator.ofFloat(view, "alpha", from, to).setDuration(DURATION).start();
    }

    /**
     * Next step: first slides out to the left, second comes in from the right.
     */
    public static void leftOutRightInAnimator(Activity activity, final View first, View second) {
        slide(activity, first, second, -1);
    }

    /**
     * Back a step: second slides out to the right, first comes in from the left.
     */
    public static void rightOutLeftInAnimator(Activity activity, View first, View second) {
        slide(activity, second, first, 1);
    }

    private static void slide(Activity activity, final View out, View in, int direction) {
        int width = ScreenUtils.getScreenWidth(activity);
        in.setVisibility(View.VISIBLE);
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(out, "translationX", 0, direction * width);
        outAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                out.setVisibility(View.GONE);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(outAnimator, ObjectAnimator.ofFloat(in, "translationX", -direction * width, 0));
        set.setDuration(DURATION);
        set.start();
    }

    /**
     * Grows the note panel's height from origin to target (pixels).
     */
    public static void showNoteInputViewAnimator(int origin, int target, View panel, AnimatorListener listener) {
        animateHeight(panel, origin, target, listener);
    }

    /**
     * Shrinks the note panel's height from origin to target (pixels) once the note is done.
     */
    public static void successNoteInputAnimator(View panel, int origin, int target, View container, AnimatorListener listener) {
        animateHeight(panel, origin, target, listener);
        container.requestLayout();
    }

    private static void animateHeight(final View view, int origin, int target, AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(origin, target).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(endListener(listener));
        animator.start();
    }

    /**
     * The label matching the typed amount bounces once before listener is told.
     */
    public static void startCheckLabelAnimator(Activity activity, View view, AnimatorListener listener) {
        AnimatorSet set = scale(view, DURATION, 1f, 1.15f, 1f);
        set.addListener(endListener(listener));
        set.start();
    }
}
