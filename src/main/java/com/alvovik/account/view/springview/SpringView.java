/*
 * Turns vertical drags on its first child into one shared offset field, applied as translationY to
 * the content and, in FOLLOW mode, to the header and footer. onInterceptTouchEvent decides when a
 * drag starts, onTouchEvent feeds finger movement into offset and calls onDrag, and onRelease
 * either springs back to 0 or enters the working state. While working is set, no new drag starts
 * until onFinishFreshAndLoad. Heights and animation callbacks for each side come from its
 * DragHander, and animateTo runs every motion not made by the finger through one ValueAnimator,
 * cancelling the previous one first.
 */
package com.alvovik.account.view.springview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container around one content view (its child in the layout). Pulling the
 * content down past the header's limit height and letting go calls onRefresh; pulling it up past
 * the footer's limit calls onLoadmore. The content then rests at the spring height until
 * onFinishFreshAndLoad. With Type.FOLLOW the header and footer move with the content; with
 * Type.OVERLAP they stay put under it.
 */
public class SpringView extends FrameLayout {
    public enum Type {
        FOLLOW, OVERLAP
    }

    /** Share of the finger's travel that the content follows. */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Milliseconds for each spring back or move to the rest height.
     */
    private static final int ANIM_DURATION = 250;

    private final LayoutInflater inflater;
    /**
     * Smallest travel in pixels that the platform counts as a scroll; shorter moves stay with the
     * child.
     */
    private final int touchSlop;
    private Type type = Type.FOLLOW;
    private OnFreshListener listener;
    private DragHander headerHander;
    private DragHander footerHander;
    private View headerView;
    private View footerView;
    private View contentView;
    private boolean enableHeader = true;
    private boolean enableFooter = true;

    private float downY;
    private float lastY;
    private boolean dragging;
    /** Content offset: above 0 pulled down (header side), below 0 pulled up (footer side). */
    private float offset;
    /**
     * Which side of the limit height the last drag step was on, so onLimitDes fires only when the
     * limit is crossed, not on every move.
     */
    private boolean overLimit;
    /**
     * True from a release past the limit until onFinishFreshAndLoad; while set, touches are not
     * intercepted.
     */
    private boolean working;
    private ValueAnimator animator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child from the layout becomes the content; header and footer views
            // are added later by setHeader and setFooter.
            contentView = getChildAt(0);
        }
    }

    public void setType(Type type) {
        this.type = type;
        requestLayout();
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(DragHander headerHander) {
        // Drops the previous header view before the new handler supplies its own.
        removeView(headerView);
        this.headerHander = headerHander;
        headerView = addHanderView(headerHander);
    }

    public void setFooter(DragHander footerHander) {
        removeView(footerView);
        this.footerHander = footerHander;
        footerView = addHanderView(footerHander);
    }

    /** Turns pulling on both sides on or off. */
    public void setEnable(boolean enable) {
        enableHeader = enable;
        enableFooter = enable;
    }

    public void setEnableHeader(boolean enableHeader) {
        this.enableHeader = enableHeader;
    }

    public void setEnableFooter(boolean enableFooter) {
        this.enableFooter = enableFooter;
    }

    /**
     * Ends a refresh or load: the content springs back and the handler's onFinishAnim runs.
     */
    public void onFinishFreshAndLoad() {
        if (!working) {
            return;
        }
        working = false;
        // The handler is chosen by the sign of the offset: after a pull down, the content rests at
        // a positive spring height, so the header is told; a footer rest leaves a negative offset.
        DragHander hander = offset > 0 ? headerHander : footerHander;
        if (hander != null) {
            hander.onFinishAnim();
        }
        animateTo(0);
    }

    /**
     * A handler may inflate into this view (getting this view back) or return a view of its own.
     */
    private View addHanderView(DragHander hander) {
        // The child count before the call shows where an inflated view landed: if getView inflates
        // into this view and returns it, the new child sits at index before.
        int before = getChildCount();
        View view = hander.getView(inflater, this);
        if (view == this) {
            view = getChildAt(before);
        } else {
            addView(view);
        }
        // In OVERLAP mode the content must stay above the header and footer, and a newly added
        // view would otherwise draw over it.
        if (contentView != null && type == Type.OVERLAP) {
            contentView.bringToFront();
        }
        return view;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout first places every child, then the header and footer are moved. In FOLLOW
        // the header lies just above the top edge and the footer just below the bottom, out of
        // sight until translated in; an 80 px header sits at -80 to 0, so an offset of 80 shows
        // all of it. In OVERLAP both sit inside the view, behind the content.
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (headerView != null) {
            int headerHeight = headerView.getMeasuredHeight();
            int headerTop = type == Type.FOLLOW ? -headerHeight : 0;
            headerView.layout(0, headerTop, width, headerTop + headerHeight);
        }
        if (footerView != null) {
            int footerHeight = footerView.getMeasuredHeight();
            int footerTop = type == Type.FOLLOW ? height : height - footerHeight;
            footerView.layout(0, footerTop, width, footerTop + footerHeight);
        }
        if (contentView != null && type == Type.OVERLAP) {
            contentView.bringToFront();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without content, or while working, touches pass to the children unchanged.
        if (contentView == null || working) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the down point, not the last move, so a slow drag still
                // starts once its total passes the slop. A pull down needs the content at its top,
                // and a pull up needs it at its bottom.
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown() || dy < -touchSlop && canPullUp()) {
                    dragging = true;
                    // lastY is reset here so the offset counts from this point, and the slop
                    // distance does not make the content jump.
                    lastY = ev.getY();
                    startDrag(dy > 0 ? headerHander : footerHander, dy > 0 ? headerView : footerView);
                }
                break;
        }
        // Returning true takes the gesture from the child; the following events then arrive in
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The content moves half as far as the finger: a 100 px finger move shifts it 50
                // px.
                offset += (event.getY() - lastY) * DRAG_RATE;
                lastY = event.getY();
                onDrag();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                onRelease();
                break;
        }
        return true;
    }

    private boolean canPullDown() {
        return enableHeader && headerHander != null && !contentView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return enableFooter && footerHander != null && !contentView.canScrollVertically(1);
    }

    private void startDrag(DragHander hander, View view) {
        if (animator != null) {
            animator.cancel();
        }
        overLimit = false;
        if (hander != null) {
            hander.onPreDrag(view);
        }
    }

    private void onDrag() {
        boolean down = offset > 0;
        DragHander hander = down ? headerHander : footerHander;
        View view = down ? headerView : footerView;
        // The side is chosen again from the offset's sign on every move. If that side may not be
        // pulled, the offset returns to 0; for example, a pull down that reverses past its start,
        // while the content can still scroll down, snaps back instead of showing the footer.
        if (hander == null || (down ? !canPullDown() : !canPullUp())) {
            offset = 0;
            applyOffset();
            return;
        }
        // A max of 0 or less means no bound; otherwise the pull is clamped, so max 200 turns an
        // offset of -250 into -200.
        int max = hander.getDragMaxHeight(view);
        if (max > 0 && Math.abs(offset) > max) {
            offset = down ? max : -max;
        }
        applyOffset();
        hander.onDropAnim(view, (int) Math.abs(offset));
        // Reaching the limit exactly already counts as over; onLimitDes gets false on going over
        // and true on dropping back under.
        boolean over = Math.abs(offset) >= hander.getDragLimitHeight(view);
        if (over != overLimit) {
            overLimit = over;
            hander.onLimitDes(view, !over);
        }
    }

    private void onRelease() {
        boolean down = offset > 0;
        DragHander hander = down ? headerHander : footerHander;
        View view = down ? headerView : footerView;
        // A release below the limit, at zero, or with no handler just springs back and calls no
        // listener.
        if (hander == null || offset == 0 || Math.abs(offset) < hander.getDragLimitHeight(view)) {
            animateTo(0);
            return;
        }
        // Set before animating, so a touch during the spring is not intercepted.
        working = true;
        int spring = hander.getDragSpringHeight(view);
        animateTo(down ? spring : -spring);
        hander.onStartAnim();
        if (listener != null) {
            if (down) {
                listener.onRefresh();
            } else {
                listener.onLoadmore();
            }
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from wherever the last update left offset, which may be mid-way through a
        // cancelled animation.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.start();
    }

    private void applyOffset() {
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
        // In OVERLAP only the content moves, uncovering the header and footer that stay beneath
        // it.
        if (type == Type.FOLLOW) {
            if (headerView != null) {
                headerView.setTranslationY(offset);
            }
            if (footerView != null) {
                footerView.setTranslationY(offset);
            }
        }
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /**
     * A header or footer: its view, its heights (limit: pull needed to start work; max: farthest
     * pull, 0 for no bound; spring: rest height while working) and its animation steps.
     */
    public interface DragHander {
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        int getDragLimitHeight(View rootView);

        int getDragMaxHeight(View rootView);

        int getDragSpringHeight(View rootView);

        void onPreDrag(View rootView);

        void onDropAnim(View rootView, int dy);

        /** upORdown is false when the pull has just passed the limit, true when back under it. */
        void onLimitDes(View rootView, boolean upORdown);

        void onStartAnim();

        void onFinishAnim();
    }
}
