/*
 * Fills the view with one solid colour that fades from its previous colour to each new colour
 * passed to setColor. Each call starts a background thread that steps a fraction up by 0.1 every
 * 30 ms, takes the blended colour from LinearGradientUtil and posts a redraw. At the end it sets
 * the exact target and makes it the starting colour for the next change.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.util.LinearGradientUtil;

public class LinearGradientView extends View {

	private Context context;
	private int viewHeight;
	private int viewWidth;
	private Paint paint;
	private int startColor;
	/**
	 * These two fields are volatile because setColor and the animation thread write them while
	 * onDraw reads currentColor on the UI thread.
	 */
	private volatile int endColor;

	private volatile int currentColor;

	public LinearGradientView(Context context) {
		this(context, null);
	}

	public LinearGradientView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LinearGradientView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);

		this.context = context;

		startColor = context.getResources().getColor(R.color.white);
		endColor = startColor;

		paint = new Paint();

		paint.setAntiAlias(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSize, heightSize;

		int widthModel = MeasureSpec.getMode(widthMeasureSpec);
		widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightModel = MeasureSpec.getMode(heightMeasureSpec);
		heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthModel == MeasureSpec.EXACTLY
				|| widthModel == MeasureSpec.AT_MOST) {
			viewWidth = widthSize;
		} else {
			viewWidth = 0;
		}

		// Only an exact height spec gives a non-zero height, and an unspecified width gives 0.
		if (heightModel == MeasureSpec.AT_MOST
				|| heightModel == MeasureSpec.UNSPECIFIED) {
			viewHeight = 0;
		} else {
			viewHeight = heightSize;
		}

		setMeasuredDimension(viewWidth, viewHeight);
	}

	private boolean statusBar = false;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(currentColor);
		canvas.drawRect(0f, 0, viewWidth, viewHeight, paint);
	}

	public void setStatusBar(boolean statusBar) {
		this.statusBar = statusBar;
	}

	private Runnable colorAnimator = new Runnable() {
		// All threads share this one Runnable, so the synchronized run makes overlapping setColor
		// calls animate one after another; each run reads endColor only when it starts.
		@Override
		public synchronized void run() {

			int targetColor = endColor;
			LinearGradientUtil linearGradientUtil = new LinearGradientUtil(
					startColor, targetColor);

			for (float fraction = 0.0f; fraction <= 1.0f; fraction += 0.1f) {

				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				currentColor = linearGradientUtil.getColor(fraction);

				postInvalidate();

			}

			currentColor = targetColor;
			postInvalidate();
			// Saving the target as startColor makes the next fade begin from the colour now shown.
			startColor = targetColor;

		}
	};

	public void setColor(int backgroundColor) {
		endColor = backgroundColor;

		new Thread(colorAnimator).start();
	}

}
