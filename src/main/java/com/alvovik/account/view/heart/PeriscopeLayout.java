/*
 * Each addHeart call builds a new image, adds it as a child pinned to the bottom centre, and plays
 * three animators together on it for three seconds. The end listener removes that same image, so
 * each call adds exactly one short-lived child.
 */
package com.alvovik.account.view.heart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvovik.account.R;

import java.util.Random;

/**
 * 密友账本的飘心: each addHeart sends one heart up from the bottom centre, drifting sideways and
 * fading out, and removes it when it is gone.
 */
public class PeriscopeLayout extends RelativeLayout {

    private Random random = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.message_love);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(heart, params);

        // Random sideways distance within plus or minus a quarter of the width: nextFloat gives 0
        // to 1, minus 0.5 gives -0.5 to 0.5, times width/2, so a 400 px layout gives -100 to 100
        // px. Width and height are read at call time, so before layout both are 0 and the heart
        // only fades.
        float drift = (random.nextFloat() - 0.5f) * getWidth() / 2f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0, -getHeight()),
                ObjectAnimator.ofFloat(heart, View.TRANSLATION_X, 0, drift),
                ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f));
        set.setDuration(3000);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        set.start();
    }
}
