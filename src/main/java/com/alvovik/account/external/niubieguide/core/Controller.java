/*
 * Puts a guide's pages, one at a time, over the activity's content view and keeps a per-label show
 * count in private preferences. show checks the count, then posts the first page so it is added
 * after the current layout pass. showNextPage and remove swap out or take away the single current
 * overlay. Each page is a GuideLayout that paints the background colour, clears the highlight
 * shapes out of it and, after its first layout, adds each highlight's hint view. Listeners from
 * the Builder hear when the guide appears, when each page is shown and when the guide is removed.
 */
package com.alvovik.account.external.niubieguide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvovik.account.external.niubieguide.model.GuidePage;
import com.alvovik.account.external.niubieguide.model.HighLight;
import com.alvovik.account.external.niubieguide.model.RelativeGuide;

/**
 * Shows a guide's pages one after another over the activity's content, and counts the showings
 * of its label (in the "NewbieGuide" preferences).
 */
public class Controller {
    private final Builder builder;
    private final SharedPreferences preferences;
    private final ViewGroup content;
    private GuideLayout currentLayout;
    private int current;

    Controller(Builder builder) {
        this.builder = builder;
        this.preferences = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        // The activity's content frame; overlays added here lie above everything the activity set
        // as its content.
        this.content = (ViewGroup) builder.activity.findViewById(android.R.id.content);
    }

    /**
     * Shows the first page once the content is laid out, unless the label has been shown its
     * number of times (and alwaysShow is off) or there is no page.
     */
    public void show() {
        // The label is the preferences key; a label that has never been shown reads 0.
        final int count = preferences.getInt(builder.label, 0);
        // For example, showCounts 1 with a stored count of 1 skips the guide unless alwaysShow is
        // set. An empty page list always skips it, before the count is touched.
        if ((!builder.alwaysShow && count >= builder.showCounts) || builder.guidePages.isEmpty()) {
            return;
        }
        content.post(new Runnable() {
            @Override
            public void run() {
                // The count rises only when the guide really appears, and it rises from the value
                // read before posting.
                preferences.edit().putInt(builder.label, count + 1).apply();
                current = 0;
                showPage();
                if (builder.onGuideChangedListener != null) {
                    builder.onGuideChangedListener.onShowed(Controller.this);
                }
            }
        });
    }

    /**
     * Moves to the next page, or removes the guide after the last.
     */
    public void showNextPage() {
        // Removing the old overlay before advancing keeps at most one overlay in content.
        content.removeView(currentLayout);
        current++;
        if (current < builder.guidePages.size()) {
            showPage();
        } else {
            remove();
        }
    }

    public void remove() {
        content.removeView(currentLayout);
        // onRemoved is called from here both after the last page is passed and on a direct call.
        currentLayout = null;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    private void showPage() {
        currentLayout = new GuideLayout(builder.activity, builder.guidePages.get(current));
        content.addView(currentLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(current);
        }
    }

    /**
     * One page: its background with the highlights cut out, and the hint layouts.
     */
    private class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean hintsAdded;

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            // A CLEAR paint in onDraw leaves see-through holes only when this view draws into its
            // own layer, which a software layer provides.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // Clickable so the overlay takes every tap, highlighted areas included; a tap moves on
            // only when the page allows it.
            setClickable(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GuideLayout.this.page.isEverywhereCancelable()) {
                        showNextPage();
                    }
                }
            });
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Hints need the overlay's size and the targets' window positions. So they are added
            // once, after the first layout with a non-zero width, and posted so that addView is
            // not called during layout.
            if (!hintsAdded && getWidth() > 0) {
                hintsAdded = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (HighLight highLight : page.getHighLights()) {
                            RelativeGuide guide = highLight.getRelativeGuide();
                            if (guide != null) {
                                addView(guide.getGuideLayout(GuideLayout.this, highLight.getRectF(GuideLayout.this)));
                            }
                        }
                    }
                });
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Highlight rects are recomputed on every draw, in this view's coordinates. A circle
            // uses half the longer side as its radius; for example, a 40x100 rect gives radius 50
            // around its centre. RECTANGLE falls to the default case.
            canvas.drawColor(page.getBackgroundColor());
            for (HighLight highLight : page.getHighLights()) {
                RectF rect = highLight.getRectF(this);
                switch (highLight.getShape()) {
                    case CIRCLE:
                        canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clearPaint);
                        break;
                    case OVAL:
                        canvas.drawOval(rect, clearPaint);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
                        break;
                    default:
                        canvas.drawRect(rect, clearPaint);
                        break;
                }
            }
        }
    }
}
