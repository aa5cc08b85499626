package com.dranonex.widget.view.calendar.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * Span that draw a simple dot under a day using the supplied color and radius.
 */
public class DotSpan implements LineBackgroundSpan {

  /**
   * Radius in pixels, as passed to Canvas.drawCircle.
   */
  public static final float DEFAULT_RADIUS = 3;
  private final float radius;
  private final int color;

  public DotSpan() {
    this.radius = DEFAULT_RADIUS;
    // A color of 0 means the paint's current color is used, so fully transparent black cannot be
    // chosen.
    this.color = 0;
  }

  /**
   * Specify a color for the dot
   *
   * @param color color to use instead of the default color
   */
  public DotSpan(int color) {
    this.radius = DEFAULT_RADIUS;
    this.color = color;
  }

  /**
   * Specify radius for the dot
   *
   * @param radius radius for the dot
   */
  public DotSpan(float radius) {
    this.radius = radius;
    this.color = 0;
  }

  /**
   * Specify both radius and color for the dot
   *
   * @param radius radius for the dot
   * @param color color to use instead of the default color
   */
  public DotSpan(float radius, int color) {
    this.radius = radius;
    this.color = color;
  }

  @Override
  public void drawBackground(
      Canvas c, Paint p, int left, int right, int top, int baseline, int bottom,
      CharSequence charSequence, int start, int end, int lineNum
  ) {
    final int oldColor = p.getColor();
    if (color != 0) {
      p.setColor(color);
    }
    // Centered horizontally on the line. The dot's center sits radius below bottom, so with bottom
    // 50 and radius 3 it spans 50..56.
    c.drawCircle((left + right) / 2, bottom + radius, radius, p);
    // Restores the paint color, since the paint is shared with the text drawing.
    p.setColor(oldColor);
  }
}
