/*
 * A LinearLayout that shows up to three tool entries (icon, title, subtitle) from the
 * jx_mime_tools list in the cached launch JSON. Tapping an entry's row opens its link through
 * ActionUtil. The data is read once, during construction, and is never refreshed. The tap handler
 * builds ActionUtil from the activity field, so setActivity has to be called before the first tap.
 */
package com.alvovik.account.moudle.mine.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;

import java.util.List;

public class EWaciView extends LinearLayout implements View.OnClickListener{

    private Context context;
    private View rootView;
    private FragmentActivity activity;
    private ImageView icon1, icon2, icon3;
    private TextView title1, title2, title3, subtitle1, subtitle2, subtitle3;
    /**
     * Null until launch data parses; entries after the third are never shown or used.
     */
    private List<LaunchNode.KABean> tools;

    public EWaciView(Context context) {
        this(context, null);
    }

    public EWaciView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EWaciView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as root puts the layout's rows inside this view, which is why
        // findViewById below can be called on this view directly.
        rootView = View.inflate(context, R.layout.mine_moudle_ew_view, this);
        initView();
    }

    private void initView() {
        rootView.findViewById(R.id.ll03).setOnClickListener(this);
        rootView.findViewById(R.id.ll02).setOnClickListener(this);
        rootView.findViewById(R.id.ll01).setOnClickListener(this);
        icon1 = (ImageView) findViewById(R.id.iv01);
        icon2 = (ImageView) findViewById(R.id.iv02);
        icon3 = (ImageView) findViewById(R.id.iv03);
        title1 = (TextView) findViewById(R.id.ttile01);
        title2 = (TextView) findViewById(R.id.ttile02);
        title3 = (TextView) findViewById(R.id.ttile03);
        subtitle1 = (TextView) findViewById(R.id.subttile01);
        subtitle2 = (TextView) findViewById(R.id.subttile02);
        subtitle3 = (TextView) findViewById(R.id.subttile03);

        // With empty launch data the method returns early and tools stays null, but the view is
        // not hidden: only the check at the end hides it.
        String launchData = SPUtils.getString(context, "launch", "launch", "");
        if(TextUtils.isEmpty(launchData))return;
        LaunchNode launchNode = PinkJSON.parseObject(launchData, LaunchNode.class);
        if(launchNode==null)return;
        tools = launchNode.jx_mime_tools;
        // Each slot is filled only when the list is long enough. With two entries the first two
        // slots are filled and the third keeps the layout's defaults.
        if (null != tools && tools.size() > 0) {
            ImageLoadUtil.load(context, tools.get(0).image, icon1);
            title1.setText(tools.get(0).title);
            subtitle1.setText(tools.get(0).subtitle);
        }
        if (null != tools && tools.size() > 1) {
            ImageLoadUtil.load(context, tools.get(1).image, icon2);
            title2.setText(tools.get(1).title);
            subtitle2.setText(tools.get(1).subtitle);
        }
        if (null != tools && tools.size() > 2) {
            ImageLoadUtil.load(context, tools.get(2).image, icon3);
            title3.setText(tools.get(2).title);
            subtitle3.setText(tools.get(2).subtitle);
        }
        // Only a parsed launch object without the tools list hides the view; an empty list leaves
        // it visible with the layout's default content.
        if (null == tools)setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll01:
                // A tap on a slot with no matching entry does nothing.
                if (null != tools && tools.size() > 0) new ActionUtil(activity).startAction(tools.get(0).link);
                break;
            case R.id.ll02:
                if (null != tools && tools.size() > 1) new ActionUtil(activity).startAction(tools.get(1).link);
                break;
            case R.id.ll03:
                if (null != tools && tools.size() > 2) new ActionUtil(activity).startAction(tools.get(2).link);
                break;
        }
    }

    /**
     * Each tap builds a new ActionUtil from this field.
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

}
