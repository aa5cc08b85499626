/*
 * A ScrollView that enlarges a zoom view when pulled down at the top and springs it back on
 * release. By default the zoom view is the first child of the scroll view's content ViewGroup.
 * onTouchEvent captures the zoom view's measured size on first use and adds a fraction of the
 * finger's travel to its width. The height grows in proportion, and a negative left margin keeps
 * the view centred. springBack animates the extra width back to zero over a time proportional to
 * it, then calls resetScroll(true). Every scroll change is forwarded to the two optional
 * listeners.
 */
package com.alvovik.account.moudle.mine.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class HeadZoomScrollView extends ScrollView {


	public HeadZoomScrollView(Context context) {
		super(context);
	}

	public HeadZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private View zoomView;//放大的view
	/**
	 * Recorded on the first move made at the top, and kept while zooming lasts.
	 */
	private float downY = 0;
	/**
	 * Filled once, the first time a touch sees a positive measured size. It is never re-read
	 * afterwards, so later size changes of the zoom view are not picked up.
	 */
	private int zoomWidth = 0;
	private int zoomHeight = 0;
	private boolean zooming = false;//证明正在zoom


	/**
	 * The fraction of the finger's travel added to the width: a 200 px pull at 0.4 adds 80 px.
	 */
	private float scaleRatio = 0.4f;//滑动放大的比率
	/**
	 * The largest allowed ratio of zoomed to original width; setZoom ignores any step that would
	 * exceed it.
	 */
	private float maxScaleTimes = 2;//最大放大倍率;
	/**
	 * Milliseconds of spring-back per pixel of extra width: 80 px at 0.5 takes 40 ms.
	 */
	private float replyRatio = 0.5f;//回弹比率




	/**
	 * If called before inflation finishes, this view is kept; a later call replaces the default
	 * chosen in onFinishInflate.
	 */
	public void setZoomView(View zoomView) {
		this.zoomView = zoomView;
	}

	public void setmScaleRatio(float scaleRatio) {
		this.scaleRatio = scaleRatio;
	}

	/**
	 * Takes a whole number but stores it as a float.
	 */
	public void setmScaleTimes(int scaleTimes) {
		this.maxScaleTimes = scaleTimes;
	}

	public void setmReplyRatio(float replyRatio) {
		this.replyRatio = replyRatio;
	}


	@Override
	@SuppressLint("NewApi")
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOverScrollMode(OVER_SCROLL_NEVER);
		// The default zoom view is the first grandchild, which requires the content child to be a
		// ViewGroup with at least one child.
		if (getChildAt(0) != null && getChildAt(0) instanceof ViewGroup) {
			if (zoomView == null) {
				ViewGroup vg = (ViewGroup) getChildAt(0);
				if (vg.getChildCount() > 0) {
					zoomView = vg.getChildAt(0);
				}
			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		//判断获取放大控件的宽高
		if (zoomView != null && (zoomWidth <= 0 || zoomHeight <= 0)) {
			zoomWidth = zoomView.getMeasuredWidth();
			zoomHeight = zoomView.getMeasuredHeight();
		}
		// Until a zoom view with a positive measured size exists, every touch is ordinary
		// scrolling.
		if (zoomView == null || zoomWidth <= 0 || zoomHeight <= 0) {
			return super.onTouchEvent(ev);
		}

		//具体分析滑动事件
		switch (ev.getAction()) {
			//如果是移动事件
			case MotionEvent.ACTION_MOVE:
				if (!zooming) {//如果是第一次滑动
					//不在顶部时不放大
					if (getScrollY() != 0) {
						break;
					}
					//第一次
					downY = ev.getY();//获取按下时Y坐标
				}

				// Example: a finger 150 px below downY at a ratio of 0.4 gives deltaY = 60.
				int deltaY = (int) ((ev.getY() - downY) * scaleRatio);
				//判断是向下滑动的
				if (deltaY < 0) {
					// An upward move scrolls normally; zooming and downY are left as they were.
					break;
				}

				zooming = true;//证明正在zooming
				setZoom(deltaY);//控件随着我们滑动的距离进行放大

				// A consumed move never reaches ScrollView, so the content does not scroll while
				// zooming.
				return true;//消费事件，不交给ScrollView处理

			//抬手事件
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				zooming = false;//设为false
				// Runs on every release or cancel, even without a zoom, in which case the extra
				// width is 0.
				springBack();
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Example: width 300, height 200 and deltaY 60 give a ratio of 1.2, so the size becomes
	 * 360×240 with a left margin of -30. With maxScaleTimes at 2, any deltaY above 300 is ignored
	 * and the last applied size stays.
	 */
	private void setZoom(float deltaY) {
		/*不能超过最大放大倍率maxScaleTimes*/
		if ((float) ((zoomWidth + deltaY) / (zoomWidth * 1.0)) > maxScaleTimes) {
			return;
		}

		ViewGroup.LayoutParams params = zoomView.getLayoutParams();
		params.width = (int) (zoomWidth + deltaY);
		/*按照原来控件的宽高成比例*/
		params.height = (int) (zoomHeight * ((zoomWidth + deltaY) / zoomWidth));
		((MarginLayoutParams) params).setMargins(-(params.width - zoomWidth) / 2, 0, 0, 0);
		// Setting the params triggers a new layout pass with the new size.
		zoomView.setLayoutParams(params);
	}


	@SuppressLint("NewApi")
	private void springBack() {
		//从当前放大的宽度回弹到原始宽度
		float distance = zoomView.getMeasuredWidth() - zoomWidth;
		// Each frame passes the shrinking extra width to setZoom. With 60 px extra at a ratio of
		// 0.5, the animation lasts 30 ms. At 0 px the duration is 0 and resetScroll still fires at
		// the end.
		ValueAnimator anim = ObjectAnimator.ofFloat(new float[]{distance, 0}).setDuration((long) (distance * replyRatio));
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				setZoom((Float) valueAnimator.getAnimatedValue());
			}
		});
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Signals only the end of the spring-back; a cancel does not report.
				if (scrollListener != null) {
					scrollListener.resetScroll(true);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		anim.start();

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Both listeners receive every scroll change, each one independently of whether the other
		// is set.
		if (onScrollListener != null) {
			onScrollListener.onScroll(l, t, oldl, oldt);
		}
		if (scrollListener != null) {
			scrollListener.scrollOritention(l, t, oldl, oldt);
		}
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}



	public void setScrollListener(ScrollListener listener) {
		this.scrollListener = listener;
	}

	private OnScrollListener onScrollListener;

	private ScrollListener scrollListener;

	public interface ScrollListener {

		public void scrollOritention(int l, int t, int oldl, int oldt);

		public void resetScroll(boolean reset);

	}

	public interface OnScrollListener {

		public void onScroll(int l, int t, int oldl, int oldt);

	}
}
