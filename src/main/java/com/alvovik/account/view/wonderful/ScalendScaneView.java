/*
 * Shows a small calendar badge: it inflates a layout into itself, colors the year, month-number
 * and month labels with one skin color, and fills the month number from the bill cycle and the
 * year from the current date. All three constructors end in the three-argument one, so every
 * creation path does the same setup. setWH can later resize the inner root layout.
 */
package com.alvovik.account.view.wonderful;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.skin.SkinResourceUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ScalendScaneView extends RelativeLayout {

	
	private LayoutInflater inflater;
	
	private View rootView;
	private TextView yearText, monthNumText;
	private TextView monthText;
	private RelativeLayout rootLayout;
	public Map<Object, String> mapSkin = new HashMap<Object, String>();
	
	private SkinResourceUtil skinUtil;

	public ScalendScaneView(Context context) {
		this(context, null);
	}

	public ScalendScaneView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScalendScaneView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		skinUtil = new SkinResourceUtil(context);
		// With attachToRoot true, inflate returns the root passed in, so rootView is this view
		// itself and the lookups below search the inflated children.
		rootView = inflater.inflate(R.layout.home_calend_scane, this, true);
		yearText = (TextView) rootView.findViewById(R.id.tvyear);
		monthNumText = (TextView) rootView.findViewById(R.id.tvmonthnum);
		monthText = (TextView) rootView.findViewById(R.id.tvmonth);
		rootLayout = (RelativeLayout) rootView.findViewById(R.id.tlroot);
		
		applyTextColor();
		// Both calls use the TextViews found above, so they must stay after the lookups.
		loadDate();
	}
	
	
	private void loadDate(){
		int date[] = CalendarUtil.getBillCycleDay(getContext());
		Calendar c = Calendar.getInstance();
		// Only the month comes from the first element of the bill cycle array; the year is always
		// the current calendar year.
		String month = CalendarUtil.getMonth(date[0]) + "";
		String year = c.get(Calendar.YEAR) + "";
		monthNumText.setText(month);
		yearText.setText(year);
	}
	
	private void applyTextColor(){
		int color = skinUtil.getResApkColor("colorcalend",R.color.colorcalend);
		yearText.setTextColor(color);
		monthNumText.setTextColor(color);
		monthText.setTextColor(color);
	}
	
	public void setWH(int width,int height){
		// The constructor values are replaced by the given width and height right after.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		params.width = width;
		params.height = height;
		// The params go on the inner root layout, not on this view, so this view's own size is
		// still set by its parent.
		rootLayout.setLayoutParams(params);
	}
}
