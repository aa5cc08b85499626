package com.alvovik.account.external.niubieguide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * A view left uncovered by the guide's background, in a shape, grown by padding on each side.
 * round is the corner radius of ROUND_RECTANGLE.
 */
public class HighLight {
    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    final View view;
    final Shape shape;
    final int round;
    final int padding;
    final RelativeGuide relativeGuide;

    HighLight(View view, Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.relativeGuide = relativeGuide;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public RelativeGuide getRelativeGuide() {
        return relativeGuide;
    }

    /**
     * The view's bounds, grown by padding, in the coordinates of the given ancestor view.
     */
    public RectF getRectF(View ancestor) {
        int[] target = new int[2];
        int[] base = new int[2];
        view.getLocationInWindow(target);
        ancestor.getLocationInWindow(base);
        float left = target[0] - base[0] - padding;
        float top = target[1] - base[1] - padding;
        return new RectF(left, top, left + view.getWidth() + 2 * padding, top + view.getHeight() + 2 * padding);
    }
}
