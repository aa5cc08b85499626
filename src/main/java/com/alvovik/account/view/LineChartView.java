/*
 * Draws a money trend chart in which each node becomes a marker, placed left to right at a fixed
 * step and raised above a baseline in proportion to its money against the largest money in the
 * list. Each segment between markers gets a gradient fill underneath, and date labels are drawn
 * below the baseline. setParams supplies the nodes, the week/month/year mode and the
 * cost-or-income styling, then requests a new layout and a redraw. onMeasure fixes the width and
 * the spacing between markers, and every onDraw rebuilds the maximum and the marker positions
 * before drawing. When a touch is released without moving, the node nearest the finger is picked
 * and its money is shown in a tooltip.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alvovik.account.R;
import com.alvovik.account.node.LineChartNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.XxtBitmapUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LineChartView extends View {

	private Context context;
	private int viewHeight;
	private int viewWidth;
	private Bitmap pointBitmap;
	private Paint paint;
	private List<LineChartNode> nodes;
	public static final int WEEK = 0;
	public static final int MONTH = 1;
	public static final int YEAR = 2;
	private int chartType;
	/**
	 * Stored from setParams, where a type of 0 selects the cost colours and marker and any other
	 * value selects the income ones.
	 */
	private int dataType = 0;

	private float downX;
	private float downY;

	/**
	 * 周数据左侧间距
	 */
	private int leftMargin = 23;

	/**
	 * 周数据底部间距
	 */
	private int bottomMargin = 50;

	/**
	 * This and the other size fields below hold dp or sp values until initialize converts them to
	 * pixels in place.
	 */
	private int labelGap = 10;

	private int defaultHeight = 200;

	private int labelTextSize = 10;
	private int labelColor;

	/**
	 * Pixel height that the largest money maps to, so a node with half the maximum sits half this
	 * height above the baseline.
	 */
	private int maxBarHeight = 126;

	private int lineColor;
	private int lineWidth = 2;

	/**
	 * Horizontal gap between neighbouring markers; onMeasure overwrites it on every pass.
	 */
	private int itemSpacing = 28;

	private String[] weekNames;
	/**
	 * Index into nodes and points of the node whose tooltip is shown, or -1 for none.
	 */
	private int selectedIndex = -1;

	private int highlightColor;
	private int tooltipTextColor;

	private PieFloatListView.PieFloatDismissListener dismissListener;

	/**
	 * Decimal string of the largest node money, rebuilt by calculateMax on each draw; it starts at
	 * "0", so a list of only negative values keeps "0".
	 */
	private String maxMoney;

	private Paint fillPaint;

	/**
	 * Marker centres in view pixels, in the same order as nodes; the label, tooltip and touch code
	 * all read this list after computePoints fills it.
	 */
	private List<Point> points;

	private int gradientColor;

	private int markerSize = 3;

	/**
	 * Set once the finger has passed the touch slop since ACTION_DOWN, so that a drag never
	 * selects a point on release.
	 */
	private boolean hasMoved = false;

	public LineChartView(Context context) {
		this(context, null);
	}

	public LineChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineChartView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);

		this.context = context;

		initialize();
	}

	private void initialize() {

		pointBitmap = XxtBitmapUtil.drawable2Bitmap(context.getResources()
				.getDrawable(R.drawable.line_chart_data_cost));

		// Each conversion overwrites its own field, so initialize must run only once; running it
		// again would scale the sizes twice.
		leftMargin = DensityUtils.dp2px(context, leftMargin);
		bottomMargin = DensityUtils.dp2px(context, bottomMargin);
		labelGap = DensityUtils.dp2px(context, labelGap);
		labelTextSize = DensityUtils.sp2px(context, labelTextSize);
		maxBarHeight = DensityUtils.dp2px(context, maxBarHeight);
		lineWidth = DensityUtils.dp2px(context, lineWidth);
		// tickWidth is declared further down, but its initializer still runs before this
		// constructor body.
		tickWidth = DensityUtils.dp2px(context, tickWidth);

		labelColor = context.getResources().getColor(R.color.color4);

		lineColor = context.getResources().getColor(
				R.color.add_bill_cost_top_bg);

		itemSpacing = DensityUtils.dp2px(context, itemSpacing);

		weekNames = context.getResources().getStringArray(R.array.weeks_simple);

		highlightColor = context.getResources().getColor(R.color.cost_tv);
		tooltipTextColor = context.getResources().getColor(R.color.white);

		markerSize = DensityUtils.dp2px(context, markerSize);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);

		gradientColor = getResources().getColor(R.color.pie_cost);

		defaultHeight = DensityUtils.dp2px(context, defaultHeight);

	}

	/**
	 * Takes the nodes, the chart mode and a type that selects colours and marker (0 for cost,
	 * anything else for income), resets the selection so an index from an older list is not
	 * reused, and requests layout because content width and week spacing depend on the node count.
	 */
	public void setParams(List<LineChartNode> nodes, int chartType, int type) {
		this.nodes = nodes;
		this.chartType = chartType;
		this.dataType = type;

		selectedIndex = -1;

		lineColor = context.getResources().getColor(
				type == 0 ? R.color.add_bill_cost_top_bg
						: R.color.add_bill_income_top_bg);

		gradientColor = context.getResources()
				.getColor(
						type == 0 ? R.color.pie_cost
								: R.color.pie_income);
		pointBitmap = XxtBitmapUtil.drawable2Bitmap(context.getResources()
				.getDrawable(
						type == 0 ? R.drawable.line_chart_data_cost
								: R.drawable.line_chart_data_income));

		highlightColor = context.getResources().getColor(
				type == 0 ? R.color.cost_tv
						: R.color.income_tv);

		requestLayout();
		invalidate();
	}

	public void setListener(PieFloatListView.PieFloatDismissListener listener) {
		this.dismissListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no nodes nothing is drawn and points keeps its previous contents.
		if (nodes == null || nodes.size() == 0)
			return;

		// The order matters: computePoints divides by the maxMoney set here, and every later step
		// reads the points built in computePoints.
		calculateMax();
		computePoints(canvas);
		drawTrend(canvas);
		drawLabels(canvas);
		drawTooltip(canvas);
	}

	private void computePoints(Canvas canvas) {

		if (points == null) {
			points = new ArrayList<>();
		}

		points.clear();

		int count = nodes.size();

		int pointWidth = pointBitmap.getWidth();

		for (int i = 0; i < count; i++) {

			LineChartNode node = nodes.get(i);

			// Left edge of marker i; for example, with leftMargin 69, a marker 30 wide and spacing
			// 84, node 2 starts at 69 + 114 × 2 = 297, so its centre is at 312.
			float pointX = leftMargin + (pointWidth + itemSpacing) * i;

			float pointY = viewHeight - bottomMargin;

			// Height above the baseline is money / maxMoney × maxBarHeight; money 50 against a
			// maximum of 200 with a bar height of 378 gives 0.25 × 378 = 94.5 px.
			String multiply = ArithUtil.mul(
					ArithUtil.div(node.money, maxMoney, 2), "" + maxBarHeight,
					2);

			float ySpace = new BigDecimal(multiply).floatValue();

			pointY -= ySpace;

			// Subtracting half the marker width here and adding it back in the stored point leaves
			// the centre exactly ySpace above the baseline.
			pointY -= pointBitmap.getWidth() / 2;

			points.add(new Point((int) pointX + pointBitmap.getWidth() / 2,
					(int) pointY + pointBitmap.getWidth() / 2));

		}
	}

	private void drawTrend(Canvas canvas) {

		// The gradient runs from gradientColor at the top of the bar area down to white at the
		// baseline, so the fill fades toward the axis.
		fillPaint.setShader(new LinearGradient(leftMargin, viewHeight
				- bottomMargin - maxBarHeight, leftMargin, viewHeight
				- bottomMargin, gradientColor, context.getResources().getColor(
				R.color.white), Shader.TileMode.REPEAT));
		paint.setStyle(Paint.Style.FILL);

		int margin = pointBitmap.getWidth() / 2;
		int bottomY = viewHeight - bottomMargin;
		for (int i = 0; i < points.size() - 1; i++) {
			Point start = points.get(i);
			Point stop = points.get(i + 1);

			paint.setStrokeWidth(lineWidth);
			paint.setColor(lineColor);

			// A quadrilateral from the baseline up to both endpoints and back down fills the area
			// under this one segment.
			Path path = new Path();
			path.moveTo(start.x, bottomY);
			path.lineTo(start.x, start.y);
			path.lineTo(stop.x, stop.y);
			path.lineTo(stop.x, bottomY);
			path.close();

			canvas.drawPath(path, fillPaint);

			// The line is shortened by the marker radius at both ends so that it stops at the
			// marker edges.
			float[] lineCoords = getLineEndpoints(start, stop);
			canvas.drawLine(lineCoords[0], lineCoords[1], lineCoords[2],
					lineCoords[3], paint);

		}

		// Markers are drawn after all fills and lines so that they sit on top.
		for (int i = 0; i < points.size(); i++) {
			canvas.drawBitmap(pointBitmap, points.get(i).x - margin,
					points.get(i).y - margin, paint);
		}

	}

	private void drawLabels(Canvas canvas) {
		paint.setTextSize(labelTextSize);
		paint.setColor(labelColor);
		paint.setTextAlign(Paint.Align.CENTER);

		// The first label row is centred labelGap below the bottom of a marker resting on the
		// baseline.
		int defaultY = viewHeight - bottomMargin + pointBitmap.getWidth() / 2
				+ labelGap;

		switch (chartType) {
		case WEEK:
			drawWeekLabels(canvas, defaultY);
			break;
		case MONTH:
			drawMonthLabels(canvas, defaultY);
			break;
		case YEAR:
			drawYearLabels(canvas, defaultY);
			break;
		}
	}

	private void drawWeekLabels(Canvas canvas, int defaultY) {
		try {
			int size = nodes.size();

			int todayYmd = CalendarUtil.getCurrentDate();
			String pattern = context.getString(R.string.md_pattern_slash);

			int gap = DensityUtils.dp2px(context, 2);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Calendar instance = Calendar.getInstance();

			for (int i = 0; i < size; i++) {

				Point pointF = points.get(i);

				LineChartNode lineChartNode = nodes.get(i);

				String ymd = CalendarUtil.getStringMD(lineChartNode.ymd,
						pattern);

				// Both values are yyyyMMdd integers, so the node for the current date is labelled
				// with the "today" string instead of month/day.
				if (todayYmd == lineChartNode.ymd) {
					ymd = context.getResources().getString(R.string.today);
				}

				// Half the width of "10" serves as an approximate half text height to centre the
				// date below defaultY; the weekday row follows one such height plus a 2 dp gap
				// lower.
				canvas.drawText(
						ymd,
						pointF.x,
						defaultY + paint.measureText("10") / 2, paint);

				// DAY_OF_WEEK runs from 1 for Sunday to 7, hence day - 1 as the index into
				// weekNames; a ParseException ends the loop and drops the remaining labels.
				Date parse = sdf.parse("" + lineChartNode.ymd);
				instance.setTime(parse);
				int day = instance.get(Calendar.DAY_OF_WEEK);

				canvas.drawText(
						weekNames[day - 1],
						pointF.x,
						defaultY + paint.measureText("10") + gap + paint
								.measureText(weekNames[day - 1]) / 2, paint);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the same date and weekday rows as the week labels, without replacing any date with
	 * "today".
	 */
	private void drawMonthLabels(Canvas canvas, int defaultY) {

		try {
			int size = nodes.size();

			int gap = DensityUtils.dp2px(context, 2);

			String pattern = context.getString(R.string.md_pattern_slash);

			Calendar instance = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

			for (int i = 0; i < size; i++) {

				Point pointF = points.get(i);
				LineChartNode lineChartNode = nodes.get(i);
				String ymd = CalendarUtil.getStringMD(lineChartNode.ymd,
						pattern);

				canvas.drawText(
						ymd,
						pointF.x,
						defaultY + paint.measureText("10") / 2, paint);

				Date parse = sdf.parse("" + lineChartNode.ymd);
				instance.setTime(parse);
				int day = instance.get(Calendar.DAY_OF_WEEK);

				canvas.drawText(
						weekNames[day - 1],
						pointF.x,
						defaultY + paint.measureText("10") + gap + paint
								.measureText(weekNames[day - 1]) / 2, paint);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void drawYearLabels(Canvas canvas, int defaultY) {
		int size = nodes.size();

		String pattern = context.getString(R.string.m_pattern);

		for (int i = 0; i < size; i++) {

			// label only the first month and every third one
			if (i != 0 && (i + 1) % 3 != 0) {
				// With 12 monthly nodes, only indices 0, 2, 5, 8 and 11 get a label.
				continue;
			}

			float x;
			Point pointF = points.get(i);
			x = (float) pointF.x;

			LineChartNode lineChartNode = nodes.get(i);
			String ymd = CalendarUtil.getStringMD(lineChartNode.ymd, pattern);

			canvas.drawText(ymd, x, defaultY + paint.measureText(ymd) / 2, paint);

		}
	}

	private float tickWidth = 6.5F;

	/**
	 * Draws a short tick on the baseline and a vertical guide up to the selected point, then a
	 * pill-shaped money label centred on that point; the size check guards against an index that
	 * no longer fits the current points.
	 */
	private void drawTooltip(Canvas canvas) {

		if (selectedIndex == -1)
			return;

		if (selectedIndex >= points.size())
			return;

		Point pointF = points.get(selectedIndex);
		LineChartNode lineChartNode = nodes.get(selectedIndex);

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(DensityUtils.dp2px(context, 1));
		paint.setColor(highlightColor);

		canvas.drawLine(pointF.x - DensityUtils.dp2px(context, 2), viewHeight
				- bottomMargin, pointF.x + DensityUtils.dp2px(context, 2),
				viewHeight - bottomMargin, paint);

		canvas.drawLine(pointF.x, viewHeight - bottomMargin, pointF.x, pointF.y,
				paint);

		paint.setTextSize(DensityUtils.sp2px(context, 14));

		String text = ArithUtil.showMoney(lineChartNode.money);

		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);

		paint.setColor(highlightColor);
		paint.setStyle(Paint.Style.FILL);

		RectF backgroundRect = new RectF(
				pointF.x - rect.width() / 2 - DensityUtils.dp2px(context, 8),
				pointF.y - rect.height() / 2 - DensityUtils.dp2px(context, 4),
				pointF.x + rect.width() / 2 + DensityUtils.dp2px(context, 8),
				pointF.y + rect.height() / 2 + DensityUtils.dp2px(context, 4));

		// A corner radius of half the height gives the background fully rounded ends.
		canvas.drawRoundRect(backgroundRect, backgroundRect.height() / 2,
				backgroundRect.height() / 2, paint);

		paint.setColor(tooltipTextColor);

		Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

		// This baseline centres the glyphs vertically: the midpoint of the rect minus the midpoint
		// of the font's top and bottom metrics.
		float newY = (backgroundRect.bottom + backgroundRect.top
				- fontMetricsInt.bottom - fontMetricsInt.top) / 2;

		canvas.drawText(text, backgroundRect.centerX(), newY, paint);
	}

	/**
	 * Finds the largest money with ArithUtil.compareTo, updating maxMoney only when the result is
	 * 1. It also sums the money of the nodes dated on or before a cutoff date.
	 */
	private void calculateMax() {
		maxMoney = "0";

		int todayYmd = CalendarUtil.getCurrentDate();

		String totalMoney = "0";

		if (chartType == YEAR) {
			// In year mode the cutoff is the first day of the current month, built as year × 10000
			// + month × 100 + 1.
			todayYmd = CalendarUtil.getYear() * 10000
					+ CalendarUtil.getMonth() * 100 + 1;
		}

		for (LineChartNode node : nodes) {

			if (ArithUtil.compareTo(node.money, maxMoney) == 1) {
				maxMoney = node.money;
			}

			if (node.ymd <= todayYmd) {

				totalMoney = ArithUtil.add(totalMoney, node.money);
			}
		}

	}

	/**
	 * Moves both ends of a segment toward each other by the marker radius along its direction. For
	 * example, with radius 15 and points 100 px apart horizontally at the same height, r1 = 15 and
	 * r2 = 0, so the line runs from x1 + 15 to x2 - 15. Adding r1 at the start and subtracting it
	 * at the end relies on the end point lying to the right.
	 */
	private float[] getLineEndpoints(Point pointStart, Point pointEnd) {

		int pointRadius = pointBitmap.getWidth() / 2;
		float x1, y1, x2, y2;
		x1 = pointStart.x;
		y1 = pointStart.y;
		x2 = pointEnd.x;
		y2 = pointEnd.y;

		float chaY = Math.abs(y2 - y1);
		float chaX = Math.abs(x2 - x1);

		double distance = Math.sqrt((chaY * chaY) + (chaX * chaX));

		// 根据比例和半径得出X坐标轴的偏量
		double r1 = (pointRadius * chaX * 1.0f) / distance;

		// 根据比例和半径得出Y坐标轴的偏量
		double r2 = (pointRadius * chaY * 1.0f) / distance;

		float newStartX = (float) (x1 + r1);
		float newEndX = (float) (x2 - r1);
		// Y moves toward the other end: upward from the start when the end is higher on screen,
		// downward otherwise.
		float newStartY = pointStart.y > pointEnd.y ? (float) (y1 - r2)
				: (float) (y1 + r2);
		float newEndY = pointStart.y > pointEnd.y ? (float) (y2 + r2)
				: (float) (y2 - r2);

		return new float[] { newStartX, newStartY, newEndX, newEndY };
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSize, heightSize;

		int widthModel = MeasureSpec.getMode(widthMeasureSpec);
		widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightModel = MeasureSpec.getMode(heightMeasureSpec);
		heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// An exact or at-most spec uses its size; an unspecified spec falls back to the screen
		// width.
		if (widthModel == MeasureSpec.EXACTLY
				|| widthModel == MeasureSpec.AT_MOST) {
			viewWidth = widthSize;
		} else {
			viewWidth = ScreenUtils.getScreenWidth(context);
		}

		// The width grows to fit every marker so the chart can extend past its parent. The content
		// width here is computed with the spacing from the previous pass, since itemSpacing is
		// only reassigned below.
		viewWidth = Math.max(viewWidth, computeContentWidth());
		viewHeight = heightSize;

		if (chartType == WEEK) {
			if (nodes == null || nodes.size() <= 1) {
				itemSpacing = DensityUtils.dp2px(context, 28);
			} else {
				int size = nodes.size();
				// Week mode stretches the gaps to fill the width exactly; for example, width 1080,
				// margin 69, marker 30 and 7 nodes give (1080 - 138 - 210) / 6 = 122.
				itemSpacing = (viewWidth - leftMargin * 2 - pointBitmap
						.getWidth() * size) / (size - 1);
			}

		} else {
			itemSpacing = DensityUtils.dp2px(context, 28);
		}

		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps the move and up events coming. Every release or cancel dismisses
		// the floating list and clears the old tooltip, and then reselects a point only if the
		// finger did not move.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			hasMoved = false;
			break;

		case MotionEvent.ACTION_MOVE:
			checkMove(event);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:

			if (dismissListener != null) {
				dismissListener.onDismiss();
			}

			selectedIndex = -1;
			selectPoint(event);
			invalidate();
			break;

		}
		return true;

	}

	private void checkMove(MotionEvent event) {
		float moveX = event.getX();
		float moveY = event.getY();
		if (Math.abs(downX - moveX) > ViewConfiguration.getTouchSlop()
				|| Math.abs(downY - moveY) > ViewConfiguration.getTouchSlop()) {
			hasMoved = true;
		}
	}

	private void selectPoint(MotionEvent event) {
		if (hasMoved || points == null) {
			return;
		}
		float touchX = event.getX();

		int size = points.size();

		for (int i = 0; i < size; i++) {
			Point pointF = points.get(i);
			// A point matches when it lies within a third of the spacing of the touch x (84 → 28
			// px with integer division); the first match wins.
			if (Math.abs(pointF.x - touchX) <= itemSpacing / 3) {
				selectedIndex = i;
				break;
			}

		}
	}

	/**
	 * Total width of margins, markers and gaps; for example, 2 × 69 + 30 × 7 + 84 × 6 = 852 px for
	 * seven nodes.
	 */
	private int computeContentWidth() {

		if (nodes == null || nodes.size() == 0)
			return 0;

		int count = nodes.size();

		return leftMargin * 2 + pointBitmap.getWidth() * count + itemSpacing
				* (count - 1);
	}

}
