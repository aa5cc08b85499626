/*
 * attach2Window adds one full-size field to the activity's content. Each explode call snapshots
 * the view into a bitmap and samples a grid of its pixels into particles, placed at matching
 * points in this field's coordinates. It then hides the view and runs an animator. The animator
 * writes its 0..1 progress into every particle of that explosion and invalidates. onDraw moves
 * each square by progress times its random offset, shrinks it and fades it. Several explosions can
 * run at once, each as its own array in explosions, removed when its animator ends.
 */
package com.alvovik.account.view.explosion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A transparent layer over the whole window. explode(view) hides the view and scatters it as
 * small squares of its own colours that fly outwards and fade.
 */
public class ExplosionField extends View {

    /**
     * The number of cells per side, giving 12 x 12 = 144 particles per explosion.
     */
    private static final int GRID = 12;
    /**
     * The length of one explosion in milliseconds.
     */
    private static final long DURATION = 800;

    /**
     * Holds one array per running explosion. It is read by onDraw and changed by explode and the
     * animator's end callback.
     */
    private final List<Particle[]> explosions = new ArrayList<>();
    private final Paint paint = new Paint();
    private final Random random = new Random();

    public ExplosionField(Context context) {
        super(context);
    }

    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        // Added as the last child of the content frame, so the field draws above the other
        // content.
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    public void explode(final View view) {
        // A zero-sized view cannot be copied into a bitmap (createBitmap rejects 0), so the view
        // is only hidden.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] self = new int[2];
        // The difference between the two screen positions turns the view's position into this
        // field's own coordinates.
        getLocationOnScreen(self);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        final Particle[] particles = new Particle[GRID * GRID];
        float cellWidth = bitmap.getWidth() / (float) GRID;
        float cellHeight = bitmap.getHeight() / (float) GRID;
        for (int row = 0; row < GRID; row++) {
            for (int column = 0; column < GRID; column++) {
                Particle particle = new Particle();
                // Each particle takes the colour of its cell's top-left pixel. For a 120 px wide
                // view, cellWidth is 10, so column 3 samples x = 30.
                particle.color = bitmap.getPixel((int) (column * cellWidth), (int) (row * cellHeight));
                particle.x = location[0] - self[0] + column * cellWidth;
                particle.y = location[1] - self[1] + row * cellHeight;
                // Using the larger cell side keeps the squares covering the whole view even when
                // it is not square.
                particle.size = Math.max(cellWidth, cellHeight);
                // dx is uniform in [-width, width) and dy in [-2 height, 2 height), so pieces
                // scatter further vertically.
                particle.dx = (random.nextFloat() - 0.5f) * view.getWidth() * 2;
                particle.dy = (random.nextFloat() - 0.5f) * view.getHeight() * 4;
                particles[row * GRID + column] = particle;
            }
        }
        // The colours are already copied into the particles, so the bitmap's memory can be freed
        // at once.
        bitmap.recycle();
        // INVISIBLE keeps the view's space in its layout while the pieces fly.
        view.setVisibility(View.INVISIBLE);
        explosions.add(particles);
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                for (Particle particle : particles) {
                    particle.progress = progress;
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removed by the same array reference, so only this explosion stops drawing.
                explosions.remove(particles);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Particle[] particles : explosions) {
            for (Particle particle : particles) {
                paint.setColor(particle.color);
                // The alpha must be set after setColor, which overwrites it. The fade is linear
                // and scaled by the pixel's own alpha: at progress 0.25 an alpha of 200 becomes
                // 150.
                paint.setAlpha((int) (Math.max(0f, 1f - particle.progress) * Color.alpha(particle.color)));
                float left = particle.x + particle.dx * particle.progress;
                float top = particle.y + particle.dy * particle.progress;
                // Each square shrinks linearly to half its size by the end.
                float size = particle.size * (1f - particle.progress / 2);
                canvas.drawRect(left, top, left + size, top + size, paint);
            }
        }
    }

    private static class Particle {
        int color;
        float x, y, dx, dy, size, progress;
    }
}
