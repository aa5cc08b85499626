/*
 * Inflates a hint layout and pins it beside a highlight inside the guide overlay, using
 * FrameLayout gravity and margins. The requested side becomes the opposite anchoring edge: a hint
 * above the highlight is anchored to the overlay's bottom by a bottom margin, and a hint on the
 * left is anchored to its right edge. This way the hint grows away from the highlight whatever its
 * size.
 */
package com.alvovik.account.external.niubieguide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A hint layout placed beside a highlight: above it (Gravity.TOP), below (BOTTOM), to its left
 * (LEFT) or right (RIGHT), padding pixels away. Subclasses may change the computed margins in
 * offsetMargin and bind the inflated layout in onLayoutInflated.
 */
public class RelativeGuide {
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;
    }

    private final int layout;
    private final int gravity;
    private final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /**
     * Inflates the hint into guideLayout beside the highlight's rect (in guideLayout's coordinates).
     */
    public View getGuideLayout(ViewGroup guideLayout, RectF rect) {
        // Inflated with the parent only to get layout params and left unattached; the caller adds
        // it.
        View view = LayoutInflater.from(guideLayout.getContext()).inflate(layout, guideLayout, false);
        onLayoutInflated(view);
        MarginInfo marginInfo = new MarginInfo();
        int width = guideLayout.getWidth();
        int height = guideLayout.getHeight();
        // Example for TOP: an overlay 1000 high, a rect top of 600 and padding 20 give a bottom
        // margin of 420, leaving the hint's bottom 20 px above the highlight. Any gravity other
        // than TOP, BOTTOM or LEFT places the hint to the right.
        switch (gravity) {
            case Gravity.TOP:
                marginInfo.gravity = Gravity.BOTTOM;
                marginInfo.leftMargin = (int) rect.left;
                marginInfo.bottomMargin = (int) (height - rect.top + padding);
                break;
            case Gravity.BOTTOM:
                marginInfo.gravity = Gravity.TOP;
                marginInfo.leftMargin = (int) rect.left;
                marginInfo.topMargin = (int) (rect.bottom + padding);
                break;
            case Gravity.LEFT:
                marginInfo.gravity = Gravity.RIGHT;
                marginInfo.rightMargin = (int) (width - rect.left + padding);
                marginInfo.topMargin = (int) rect.top;
                break;
            default:
                marginInfo.gravity = Gravity.LEFT;
                marginInfo.leftMargin = (int) (rect.right + padding);
                marginInfo.topMargin = (int) rect.top;
                break;
        }
        // Subclasses adjust the margins after the defaults are set and before they become layout
        // params.
        offsetMargin(marginInfo, guideLayout, view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, marginInfo.gravity);
        params.setMargins(marginInfo.leftMargin, marginInfo.topMargin, marginInfo.rightMargin, marginInfo.bottomMargin);
        view.setLayoutParams(params);
        return view;
    }

    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
    }

    protected void onLayoutInflated(View view) {
    }
}
