/*
 * Rebuilds its grid on each setModel call. It picks one category from the medal data by type,
 * cancels the pulses of the previous grid, then adds one cell per medal. The animators list stays
 * aligned with the grid, with one entry per cell and null where nothing pulses. stopAnimal can
 * then reach a cell's animation and icon by the same position the click listener reports.
 */
package com.alvovik.account.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.net.http3.node.MedalListNode;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One medal category on the medal screen: its name with the user's count, a grid of its medals and
 * a divider. Medals not yet earned are faded; earned ones waiting to be received pulse until
 * received. Tapping a medal reports its position in the category.
 */
public class MedalTypeItemView extends LinearLayout {
    private TextView titleText;
    private GridLayout medalGrid;
    private View line;
    private ItemOnClickListener listener;
    private List<ObjectAnimator> animators = new ArrayList<>();

    public MedalTypeItemView(Context context) {
        this(context, null);
    }

    public MedalTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleText = new TextView(context);
        addView(titleText);
        medalGrid = new GridLayout(context);
        medalGrid.setColumnCount(3);
        addView(medalGrid);
        line = new View(context);
        line.setBackgroundColor(0xFFEEEEEE);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Shows category type (0 days, 1 records, 2 beans, 3 photos, 4 places, 5 shares) of data.
     */
    public void setModel(MedalListNode data, int type) {
        // The order of this array fixes what each type means. A type outside 0 to 5 throws here,
        // before anything is cleared.
        MedalListNode.MBean[] beans = {data.days, data.records, data.beans, data.photos, data.geos, data.shares};
        MedalListNode.MBean bean = beans[type];
        // The label comes from the medal_types string array at the same index, so that array must
        // keep the same order.
        titleText.setText(getResources().getStringArray(R.array.medal_types)[type] + " " + bean.value);
        medalGrid.removeAllViews();
        for (ObjectAnimator animator : animators) {
            if (animator != null) animator.cancel();
        }
        animators.clear();
        // A category without a medal list ends with an empty grid and no animators.
        if (bean.medals == null) return;
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < bean.medals.size(); i++) {
            MedalListNode.MedalsBean medal = bean.medals.get(i);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            ImageLoadUtil.load(getContext(), medal.medal_path_s, icon);
            cell.addView(icon, new LayoutParams(size, size));
            TextView name = new TextView(getContext());
            name.setText(medal.medal_name);
            cell.addView(name);
            ObjectAnimator animator = null;
            // Type 0 fades the icon to 40%. Type 1 scales it between 1 and 1.1 every 600 ms, back
            // and forth without end. Any other type is drawn plain.
            if (medal.getType() == 0) {
                icon.setAlpha(0.4f);
            } else if (medal.getType() == 1) {
                animator = ObjectAnimator.ofPropertyValuesHolder(icon, PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f),
                        PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f));
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                animator.setRepeatMode(ObjectAnimator.REVERSE);
                animator.setDuration(600);
                animator.start();
            }
            // Added even when null, to keep one entry per cell.
            animators.add(animator);
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.touchItem(position);
                }
            });
            medalGrid.addView(cell);
        }
    }

    public void setOnTouchCLickListener(ItemOnClickListener listener) {
        this.listener = listener;
    }

    public void goneLine() {
        line.setVisibility(GONE);
    }

    /**
     * Stops the pulse of the medal at position once it is received.
     */
    public void stopAnimal(int position) {
        // position must be below the medal count of the last setModel call. Cancelling leaves the
        // icon at whatever scale it had reached, so the scale is reset to 1 by hand.
        ObjectAnimator animator = animators.get(position);
        if (animator != null) {
            animator.cancel();
            View icon = ((LinearLayout) medalGrid.getChildAt(position)).getChildAt(0);
            icon.setScaleX(1f);
            icon.setScaleY(1f);
        }
    }

    public abstract static class ItemOnClickListener {
        public abstract void touchItem(int position);
    }
}
