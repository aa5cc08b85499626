/*
 * Draws ripple circles that grow from the view's center and fade as they grow. onDraw schedules
 * itself again on every frame. While running, circles are added and advanced each frame. The
 * radius and fade step sizes are chosen so that a circle reaches zero opacity at about half the
 * width. breath() overlays a global fade: if already running, the view dims to nothing and back,
 * then keeps running. If stopped, it brightens from near nothing and fades out again, then stops.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alvovik.account.R;

import java.util.ArrayList;
import java.util.List;

public class WaterRipplesView extends View {

    /**
     * Live circles, mutated in place and removed inside onDraw.
     */
    private List<Circle> circles = new ArrayList<>();
    private Paint paint;
    private int spawnRate = 5;
    private boolean running = true;

    private int color = 52891;

    /**
     * breathDirection is +1 or -1 and is multiplied by breathStep, so each frame changes
     * breathAlpha by 0.06.
     */
    private float breathDirection = 1;
    private float breathStep = 0.06f;

    private boolean breathing = false;

    private int frameCounter = 0;
    private float breathAlpha = 1;
    /**
     * Records whether the view was running when breath() was called, which decides at which end
     * the breath finishes.
     */
    private boolean fadeOutAfterBreath = true;

    public WaterRipplesView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public WaterRipplesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public WaterRipplesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        paint = new Paint();

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.waterRipplesView, 0, 0);

        try {
            // The attribute default of 3 replaces the field value of 5.
            spawnRate = a.getInteger(R.styleable.waterRipplesView_spawnRate, 3);
            running = a.getBoolean(R.styleable.waterRipplesView_running, true);
            color = a.getColor(R.styleable.waterRipplesView_rippleColor, 52891);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onDraw(Canvas c) {
        // A width of 200 gives maxRadius 100, opacity step 2.55 and radius step 1, so a circle's
        // alpha reaches 0 at radius 101. A width of 800 gives radius step about 1.57 and opacity
        // step 1, which reaches radius 400 after 255 frames.
        float radiusStep = 1;
        float opacityStep = 1;
        float maxRadius = getWidth() / 2f;
        if(maxRadius>255){
            radiusStep = maxRadius/255f;
        }else{
            opacityStep = 255f/maxRadius;
        }

        if (breathing) {
            breathAlpha += breathStep * breathDirection;
            // Crossing 1 reverses direction. If the breath began while running, it ends here with
            // full alpha and running on.
            if (breathAlpha > 1) {
                breathDirection *= -1;
                if (fadeOutAfterBreath) {
                    breathing = false;
                    running = true;
                    breathAlpha = 1;
                }
            } else if (breathAlpha < 0.001) {
                breathDirection *= -1;
                if (!fadeOutAfterBreath) {
                    breathing = false;
                    running = false;
                    breathAlpha = 1;
                }
            }
        }

        frameCounter++;
        // While running, a circle is added every maxRadius / spawnRate frames; one is added
        // whenever none exist. Width 200 with spawn rate 3 gives one every 34 frames.
        if(running && frameCounter>= maxRadius/spawnRate||circles.size()<1){
            frameCounter = 0;
            Circle circle = new Circle();
            circle.setX(getWidth() / 2).setY(getHeight() / 2).setColor(color).setAlpha(255).setRadius(1);
            circles.add(circle);
        }

        for (int i = 0; i < circles.size(); i++) {
            Circle circle = circles.get(i);
            // While stopped, circles keep their radius and alpha but are still drawn.
            if (running) {
                circle.setAlpha(circle.getAlpha() - opacityStep);
                if (circle.getAlpha() < 0) {
                    circle.setAlpha(0);
                }
                circle.setRadius(circle.getRadius() + radiusStep);
            }
            paint.setColor(circle.getColor());
            // Each circle's own alpha is scaled by the breath alpha, so a breath fades every
            // circle at once.
            int a = (int) (circle.getAlpha() * breathAlpha);
            paint.setAlpha(a < 0 ? 0 : a);
            c.drawCircle(circle.getX(), circle.getY(), circle.getRadius(), paint);
            // A circle is removed once its radius passes the full width. Decrementing i makes the
            // loop revisit the slot that the next circle has shifted into.
            if (circle.getRadius() > getWidth() || circle.getAlpha() < 0f) {
                circles.remove(i--);
            }
        }

        // Requesting a redraw from inside onDraw keeps frames coming continuously, even while
        // stopped.
        invalidate();
    }


    public void start(){
        running = true;
        invalidate();
    }

    public void stop(){
        running = false;
        invalidate();
    }

    public boolean isStarting() {
        return running;
    }

    public synchronized void breath() {
        // The current running state picks the direction: dim from 1 if running, brighten from 0.01
        // if not. start() then turns running on for the breath itself.
        fadeOutAfterBreath = running;
        if (fadeOutAfterBreath) {
            breathAlpha = 1;
            breathDirection = -1;
        } else {
            breathAlpha = 0.01f;
            breathDirection = 1;
        }
        start();
        breathing = true;
    }

    /**
     * A mutable circle whose setters return the circle itself, so a new one can be set up in a
     * single chained call.
     */
    public class Circle {
        private float x;
        private float y;
        private int color;
        private float alpha;
        private float radius;

        public float getRadius() {
            return radius;
        }
        public Circle setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public float getX() {
            return x;
        }

        public Circle setX(float x) {
            this.x = x;
            return this;
        }

        public float getY() {
            return y;
        }

        public Circle setY(float y) {
            this.y = y;
            return this;
        }

        public int getColor() {
            return color;
        }

        public Circle setColor(int color) {
            this.color = color;
            return this;
        }

        public float getAlpha() {
            return alpha;
        }

        public Circle setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

    }
}
