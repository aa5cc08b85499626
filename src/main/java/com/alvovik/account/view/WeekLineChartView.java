package com.alvovik.account.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alvovik.account.node.LineChartNode;

import java.util.List;

/**
 * Line chart of one week's daily amounts.
 */
public class WeekLineChartView extends LineChartView {

	public WeekLineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param type 0 cost, any other value income
	 */
	public void setParams(List<LineChartNode> nodes, int type) {
		setParams(nodes, WEEK, type);
	}
}
