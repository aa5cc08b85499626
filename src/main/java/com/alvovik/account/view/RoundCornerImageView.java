/*
 * An ImageView that clips its content to a rounded rectangle, with each corner selectable as round
 * or square. draw first paints a white mask layer: a rounded rectangle of radius, plus a filled
 * quadrant for each corner that should stay square. It then opens a second layer with SRC_IN, so
 * the normal image drawing keeps only pixels that fall on the mask. onLayout must size the
 * rectangles before draw uses them, and setRadius and setAngle change the mask and request a
 * redraw. The path and URL fields are plain stored strings.
 */
package com.alvovik.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alvovik.account.R;
import com.alvovik.account.util.DensityUtils;

/**
 * 圆角图片
 */

@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends ImageView {
    /**
     * Radius in pixels. The XML attribute read with getDimension is already in pixels, while
     * setRadius takes dp and converts it.
     */
    private float radius = 10.0f;
    private final RectF boundsRect = new RectF();
    private final RectF topRightRect = new RectF();
    private final RectF bottomRightRect = new RectF();
    private final RectF topLeftRect = new RectF();
    private final RectF bottomLeftRect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private String absolutePath;
    private String imageUrl;

    private boolean roundTopLeft;
    private boolean roundTopRight;
    private boolean roundBottomLeft;
    private boolean roundBottomRight;

    private Context context;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView, 0, 0);

        // Every corner defaults to rounded.
        radius = typedArray.getDimension(R.styleable.RoundCornerImageView_radius, radius);
        roundTopLeft = typedArray.getBoolean(R.styleable.RoundCornerImageView_roundTopLeft, true);
        roundBottomLeft = typedArray.getBoolean(R.styleable.RoundCornerImageView_roundBottomLeft, true);
        roundTopRight = typedArray.getBoolean(R.styleable.RoundCornerImageView_roundTopRight, true);
        roundBottomRight = typedArray.getBoolean(R.styleable.RoundCornerImageView_roundBottomRight, true);
        // Returns the TypedArray for reuse, so it must come after every attribute read.
        typedArray.recycle();

        initPaints();
    }

    private void initPaints() {
        maskPaint.setAntiAlias(true);
        // SRC_IN keeps the incoming image pixels only where the layer beneath (the white mask) is
        // already painted.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);

        invalidate();
    }

    public void setRadius(float radius) {
        // Unlike the XML attribute, this value is in dp and is converted with DensityUtils.dp2px
        // before being stored.
        this.radius = DensityUtils.dp2px(context, radius);

        invalidate();
    }

    /**
     * 设置图片圆角角度
     * @param topLeft
     * @param bottomLeft
     * @param topRight
     * @param bottomRight
     */
    public void setAngle(boolean topLeft, boolean bottomLeft, boolean topRight, boolean bottomRight) {
        // The argument order is topLeft, bottomLeft, topRight, bottomRight, not clockwise order.
        this.roundTopLeft = topLeft;
        this.roundBottomLeft = bottomLeft;
        this.roundTopRight = topRight;
        this.roundBottomRight = bottomRight;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        final int w = getWidth();
        final int h = getHeight();

        boundsRect.set(0, 0, w, h);
        // Each rectangle is one quadrant of the view. For a 200×100 view, topRightRect is (100, 0,
        // 200, 50). Filling a quadrant covers that corner's rounding, which makes it square.
        topRightRect.set((float) (w * 1.0 / 2), 0, w, (float) (h * 1.0 / 2));
        bottomRightRect.set((float) (w * 1.0 / 2), (float) (h * 1.0 / 2), w, h);
        topLeftRect.set(0, 0, (float) (w * 1.0 / 2), (float) (h * 1.0 / 2));
        bottomLeftRect.set(0, (float) (h * 1.0 / 2), (float) (w * 1.0 / 2), h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The outer layer receives the mask: the rounded rectangle, then the square quadrants
        // chosen by the corner flags.
        canvas.saveLayer(boundsRect, fillPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(boundsRect, radius, radius, fillPaint);

        if (!roundTopLeft) {
            canvas.drawRect(topLeftRect, fillPaint);
        }

        if (!roundBottomLeft) {
            canvas.drawRect(bottomLeftRect, fillPaint);
        }

        if (!roundTopRight) {
            canvas.drawRect(topRightRect, fillPaint);
        }

        if (!roundBottomRight) {
            canvas.drawRect(bottomRightRect, fillPaint);
        }

        // The inner layer is composited onto the mask with maskPaint's SRC_IN mode when it is
        // restored.
        canvas.saveLayer(boundsRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // The order matters: the first restore merges the image into the mask with SRC_IN, and the
        // second writes the clipped result to the real canvas.
        canvas.restore();
        canvas.restore();
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
