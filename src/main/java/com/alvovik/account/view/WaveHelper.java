/*
 * Drives a WaveView with property animators. The wave shift loops from 0 to 1 every second, and
 * the amplitude swings between 0.01 and 0.03 and back over 5 s. The water level rises from 0 to a
 * given scale over 10 s, using an animator that only setScale creates. start() shows the wave and
 * plays all three together in a new AnimatorSet. It only does so once setScale has been called and
 * when the previous set is not running. cancel() ends the set and clears the start flag.
 */
package com.alvovik.account.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class WaveHelper {
    private WaveView waveView;
    private ObjectAnimator waveShiftAnimator;
    private ObjectAnimator amplitudeAnimator;
    private ObjectAnimator waterLevelAnimator;
    private AnimatorSet animatorSet;
    private float scale;

    /**
     * True after start() has launched the animators, false after cancel().
     */
    public boolean start;

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
        initAnimators();
    }

    public void start() {
        waveView.setShowWave(true);
        // Skips starting while a set is already running, so repeated calls don't stack animations.
        if (animatorSet != null&&!animatorSet.isRunning()) {
            if (waterLevelAnimator != null) {
                // A new set is built each time, so the three animators are grouped freshly for
                // every start.
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(waveShiftAnimator, amplitudeAnimator,waterLevelAnimator);
                animatorSet.start();
                start = true;
            }
        }
    }


    private void initAnimators() {
        // ObjectAnimator calls the WaveView setter matching the property name on every frame.
        waveShiftAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnimator.setDuration(1000);
        waveShiftAnimator.setInterpolator(new LinearInterpolator());

        amplitudeAnimator = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.01f, 0.03f);
        amplitudeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnimator.setDuration(5000);
        amplitudeAnimator.setInterpolator(new LinearInterpolator());

        // An empty set, so the null check in start() passes on the first call.
        animatorSet = new AnimatorSet();


    }

    public void setScale(float scale) {
        this.scale = scale;
        // Each call replaces the level animator, and the new one takes effect on the next start().
        // With scale 0.6 the level slows as it nears 0.6.
        waterLevelAnimator = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0, scale);
        waterLevelAnimator.setDuration(10000);
        waterLevelAnimator.setInterpolator(new DecelerateInterpolator());
    }

    public float getScale() {
        return scale;
    }

    public void cancel() {
        if (animatorSet != null) {
            // end() moves the animators to their end values, so the water level is left at the
            // scale rather than where it stopped.
            animatorSet.end();
            start = false;
        }
    }

}
