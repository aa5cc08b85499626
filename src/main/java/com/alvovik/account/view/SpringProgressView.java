/*
 * Draws a rounded horizontal progress bar: a full-size rounded background, with a foreground whose
 * width is displayCount / maxCount of the view width. setCurrentCount jumps straight to a value.
 * setCurrentCountAnimator counts displayCount up from 0 on a background thread, one whole step
 * every 15 ms, posting a redraw each step, then snaps to the exact target. The animationThread
 * field marks the current run, and a thread stops its loop once a newer thread is stored there.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alvovik.account.R;

public class SpringProgressView extends View {

	/**
	 * Both sizes are set in onMeasure and read by onDraw for the bar geometry.
	 */
	private int viewWidth;
	private int viewHeight;
	private int progressColor;
	private int bgColor;

	private Paint progressPaint;
	private Paint bgPaint;

	/**
	 * The denominator of the fill ratio and the upper clamp used by both count setters.
	 */
	private float maxCount = 100;
	/**
	 * displayCount is the value drawn. targetCount is the value asked for, which displayCount
	 * trails while an animation runs.
	 */
	private float displayCount;
	private float targetCount;
	/**
	 * Volatile so that the loop on the animation thread sees a replacement made by startCanvas on
	 * another thread.
	 */
	private volatile Thread animationThread;

	private Runnable animationTask = new Runnable() {
		@Override
		public void run() {
			// The loop counts in whole steps, so a target of 42 draws 0 to 42, which is 43 frames
			// of at least 15 ms each, about 645 ms.
			for (int step = 0; step <= targetCount && animationThread == Thread.currentThread(); step++) {
				displayCount = step;
				postInvalidate();
				try {
					Thread.sleep(15L);
				} catch (InterruptedException error) {
					error.printStackTrace();
				}
			}
			// Covers a fractional target: with 7.5 the loop ends with 7, so the exact value is set
			// here, unless a newer run has taken over.
			if (displayCount < targetCount && animationThread == Thread.currentThread()) {
				displayCount = targetCount;
				postInvalidate();
			}
		}
	};

	public SpringProgressView(Context context, AttributeSet attrs,
							  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpringProgressView,
				defStyleAttr, 0);
		if (a != null) {
			// The values are color resource ids, which initPaints resolves to colors.
			progressColor = a.getResourceId(R.styleable.SpringProgressView_progressColor, R.color.color_pink);
			bgColor = a.getResourceId(R.styleable.SpringProgressView_bgColor, R.color.progress_bg);

			// The TypedArray is recycled once both attributes have been read.
			a.recycle();
		}
		initPaints(context);
	}

	public SpringProgressView(Context context) {
		super(context);
		progressColor = R.color.color_pink;
		bgColor = R.color.progress_bg;
		initPaints(context);
	}

	public SpringProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initPaints(context);
	}

	private void initPaints(Context context) {
		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setColor(context.getResources().getColor(bgColor));

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(context.getResources().getColor(progressColor));

	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Half the height as the corner radius gives fully round ends.
		int r = viewHeight / 2;

		RectF bg = new RectF(0, 0, viewWidth, viewHeight);
		canvas.drawRoundRect(bg, r, r, bgPaint);

		// For example, displayCount 30 with maxCount 100 gives 0.3, so a 300 px wide view fills 90
		// px.
		float scale = displayCount / maxCount;

		RectF progress = new RectF(0, 0, viewWidth * scale, viewHeight);
		// When the fill is narrower than the corner radius, a half-disc of the view's height is
		// drawn instead, from 90 degrees sweeping 180, so even zero progress shows the left cap.
		if (viewWidth * scale < r) {
			RectF oval = new RectF(0,0,viewHeight,viewHeight);
			canvas.drawArc(oval,90, 180,true, progressPaint);
		}else{
			canvas.drawRoundRect(progress, r, r, progressPaint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// The parent's size is taken for EXACTLY and AT_MOST, so wrap_content fills the available
		// width. UNSPECIFIED gives 0.
		if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
			viewWidth = widthSize;
		} else {
			viewWidth = 0;
		}

		// Any height that isn't exactly specified, including wrap_content, becomes 15 dp.
		if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
			viewHeight = dpToPx(15);
		} else {
			viewHeight = heightSize;
		}

		setMeasuredDimension(viewWidth, viewHeight);
	}

	private int dpToPx(int dp) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Rounds half away from zero: at density 1.5, 15 dp gives 22.5 + 0.5 = 23 px.
		return (int) ((float) dp * density + (dp >= 0 ? 1 : -1) * 0.5f);
	}


	/**
	 * Takes a color value, not a resource id, and sets it on the paint directly. No redraw is
	 * requested, so it shows on the next draw.
	 */
	public void setColor(int color) {
		progressColor = color;
		progressPaint.setColor(progressColor);
	}

	/**
	 * Returns the requested value, while getCurrentCount returns the drawn value, which may still
	 * be counting up.
	 */
	public float getStatusCount() {
		return targetCount;
	}

	/**
	 * Existing counts are not re-clamped and nothing is redrawn.
	 */
	public void setMaxCount(float maxCount) {
		this.maxCount = maxCount;
	}

	public float getMaxCount() {
		return maxCount;
	}

	public float getCurrentCount() {
		return displayCount;
	}

	/**
	 * Clamps to maxCount and sets both values at once, so the bar shows the value on the next draw
	 * with no animation.
	 */
	public void setCurrentCount(float count) {
		if (count > maxCount) count = maxCount;
		targetCount = count;
		displayCount = count;
		invalidate();
	}

	public void setCurrentCountAnimator(float count) {
		if (count > maxCount) count = maxCount;
		targetCount = count;
		// The animation always restarts from 0. A run already in progress stops once the new
		// thread has taken its place.
		displayCount = 0;
		startCanvas();
	}

	/**
	 * Synchronized so that concurrent calls replace animationThread one at a time. Each call
	 * starts a new thread and makes it the current run.
	 */
	public synchronized void startCanvas() {
		Thread thread = new Thread(animationTask);
		animationThread = thread;
		thread.start();
	}
}
