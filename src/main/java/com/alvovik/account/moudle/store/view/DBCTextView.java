/*
 * Draws its text justified across the measured width, replacing the normal TextView drawing. Each
 * line of the view's layout, except the last line and lines ending in a newline, is drawn one
 * character at a time with equal extra gaps. Baselines start at the text size and advance by the
 * font height scaled by the layout's line spacing. A leading two-space or two full-width-space
 * indent is drawn at its natural width.
 */
package com.alvovik.account.moudle.store.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

public class DBCTextView extends AppCompatTextView {
	/**
	 * Both fields are set in onDraw and read by drawJustifiedLine for the line currently being
	 * drawn.
	 */
	private int measuredWidth;
	private int baselineY; //基线

	public DBCTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		TextPaint paint = getPaint();

		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		measuredWidth = getMeasuredWidth();

		String text = getText().toString();

		baselineY = 0;
		baselineY += getTextSize();

		//用来分行
		Layout layout = getLayout();
		// Before the first layout pass there is no layout and nothing is drawn, since super.onDraw
		// is never called.
		if (layout == null)
			return;
		Paint.FontMetrics fm = paint.getFontMetrics();
		int textHeight = (int) (Math.ceil(fm.descent - fm.ascent));
		// Example: ascent -28 and descent 8 give 36; with a multiplier of 1.2 and an add of 4 that
		// becomes 47 px between baselines.
		textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

		for (int i = 0; i < layout.getLineCount(); i++) {
			int lineStart = layout.getLineStart(i);
			int lineEnd = layout.getLineEnd(i);
			// The natural width of this line; drawJustifiedLine spreads the space between it and
			// measuredWidth across the line.
			float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
			String line = text.substring(lineStart, lineEnd);

			if (i < layout.getLineCount() - 1) {
				if (hasNoTrailingNewline(line)) {
					drawJustifiedLine(canvas, lineStart, line, width);
				} else {
					//以换行结尾的行不做两端对齐
					canvas.drawText(line, 0, baselineY, paint);
				}
			} else {
				//最后一行不做两端对齐
				canvas.drawText(line, 0, baselineY, paint);
			}
			baselineY += textHeight;
		}
	}

	private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float width) {
		float cx = 0;
		if (startsWithIndent(lineStart, line)) {
			String blanks = "  ";
			canvas.drawText(blanks, 0, baselineY, getPaint());
			cx += StaticLayout.getDesiredWidth(blanks, getPaint());
			line = line.substring(2);
		}

		int cMax = line.length() - 1;
		int i = 0;
		//这里对换行的两个空白空格进行特殊处理一下
		if (line.length() > 2 && line.charAt(0) == '　' && line.charAt(1) == '　') {
			String line2 = line.substring(0, 2);
			float gapWidth = StaticLayout.getDesiredWidth(line2, getPaint());
			canvas.drawText(line2, cx, baselineY, getPaint());
			cx += gapWidth;
			i = 2;
		}

		// Spare width divided by the gaps between characters. Example: a measured width of 320 and
		// a line width of 300 with 11 characters gives cMax 10, so each gap gets 2 px.
		float d = (measuredWidth - width) / cMax;
		for (; i < line.length(); i++) {
			String c = String.valueOf(line.charAt(i));
			float cw = StaticLayout.getDesiredWidth(c, getPaint());
			canvas.drawText(c, cx, baselineY, getPaint());
			cx += cw + d;
		}
	}

	/**
	 * Requires more than three characters and two leading ASCII spaces. The caller then drops
	 * those two characters.
	 */
	private boolean startsWithIndent(int lineStart, String line) {
		//注意一下每一段前面的占位空格
		if (line.length() <= 3)
			return false;
		return line.charAt(0) == ' ' && line.charAt(1) == ' ';
	}

	private boolean hasNoTrailingNewline(String line) {
		if (line == null || line.length() == 0)
			return false;
		return line.charAt(line.length() - 1) != '\n';
	}
}
