/*
 * Inflates one row showing a condition's title, subtitle, reached count and target, a pass or fail
 * icon, and a progress bar scaled to num over target. setModel stores the condition and refreshes
 * the views from it; a null model leaves the row as it was. When isCurrent is true, only the count
 * is set, as a whole number. When it is false, the target is shown after a slash and tvLine is
 * hidden.
 */
package com.alvovik.account.moudle.vip.activ;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvovik.account.R;

public class VipProcessView extends LinearLayout {

    private TextView nick, target, tvLine, tagNum, yeyTarget;
    private View rootView;
    private Context context;
    private ProgressBar progressBar;
    private ImageView ivResult;
    private OneKeyNode.ResultBean.CondBean cond;

    public VipProcessView(Context context) {
        this(context , null);
    }

    public VipProcessView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as the root attaches the layout as children of this LinearLayout.
        // The returned rootView is this view, so the lookups search it.
        rootView = inflate(context , R.layout.activity_store_progres, this);
        bindViews();
    }

    private void bindViews() {
        tvLine = (TextView) rootView.findViewById(R.id.tvline);
        nick = (TextView) rootView.findViewById(R.id.nick);
        tagNum = (TextView) rootView.findViewById(R.id.tagnun);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbHor);
        yeyTarget = (TextView) rootView.findViewById(R.id.yeytarget);
        target = (TextView) rootView.findViewById(R.id.target);
        ivResult = (ImageView) rootView.findViewById(R.id.ivresult);
    }

    /**
     * The API-level annotation carries over from updateView, which has the same requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setModel(OneKeyNode.ResultBean.CondBean model,boolean isCurrent) {
        if (model == null) {
            return;
        }
        cond = model;
        updateView(isCurrent);
        // tvLine is only ever hidden here, never shown again, so a row reused from non-current to
        // current keeps it hidden.
        if (!isCurrent)
            tvLine.setVisibility(GONE);
    }
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void updateView(boolean isCurrent) {

        if (isCurrent) {
           // The int cast drops any fractional part of num, while the non-current branch below
           // prints num as it is.
           yeyTarget.setText((int) cond.num+"");
           yeyTarget.setText((int) cond.num+"");
        }else {
            target.setText("/" + cond.target);
            yeyTarget.setText(cond.num + "");
        }
        tagNum.setText(cond.sub_title);
        nick.setText(cond.title+"");
        // With the max fixed at 100, the progress value works as a percentage.
        progressBar.setMax(100);

        // Reaching the target exactly counts as success: num 5 with target 5 shows the ok icon.
        if (cond.target <= cond.num) {
            ivResult.setBackground(getResources().getDrawable(R.drawable.icon_reulet_ok));
        } else {
            ivResult.setBackground(getResources().getDrawable(R.drawable.icon_result_error));
        }

        // The ratio is scaled by 100 and truncated to an int. Any num at or above target gives at
        // least 100, and ProgressBar clamps progress to its max, so the bar is full.
        float ratio = cond.num / cond.target;
        int progress = (int) (ratio * 100);
        progressBar.setProgress(progress);
        // The same value drives the secondary progress, so the two layers always match.
        progressBar.setSecondaryProgress(progress);
    }
}
