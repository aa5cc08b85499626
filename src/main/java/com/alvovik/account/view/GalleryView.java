/*
 * Horizontally scrolling strip that shows a list of image path strings as a single-row grid.
 * initView builds a centered horizontal LinearLayout as the scroll view's only child, and
 * setTagNodes passes the strings to buildGrid. The first call creates a GridView with one column
 * per string, sized so all items sit side by side, backed by an ImgSkinAdapter; later calls only
 * swap the adapter's list. itemWidth is converted from dp to pixels once during construction and
 * is read as pixels from then on.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alvovik.account.util.DensityUtils;

import java.util.List;

public class GalleryView extends HorizontalScrollView {

    /**
     * Starts as 140 dp and is overwritten with its pixel value by computeItemWidth; itemSpacing
     * stays in dp and is converted at each use.
     */
    private int itemWidth = 140;
    private int itemSpacing = 19;

    private Context context;
    private LinearLayout linearContainer;
    private GridView gridView;

    private List<String> tagNodes;
    private ImgSkinAdapter imgAdapter;

    public GalleryView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Must run before buildGrid reads itemWidth as pixels; running it a second time would
        // scale the already converted value again.
        computeItemWidth();
        setHorizontalScrollBarEnabled(false);
        linearContainer = new LinearLayout(context);
        linearContainer.setOrientation(LinearLayout.HORIZONTAL);
        linearContainer.setGravity(Gravity.CENTER);
        addView(linearContainer);

    }

    private void computeItemWidth() {
        itemWidth = DensityUtils.dp2px(context, itemWidth);
    }

    public void setTagNodes(List<String> tagNodes) {
        this.tagNodes = tagNodes;
        buildGrid();
    }

    private void buildGrid() {

        // The grid and adapter are created only on the first call, so column count and grid width
        // come from that first list's size; later lists just replace the adapter data.
        if (gridView == null) {

            gridView = new GridView(context);
            gridView.setColumnWidth(itemWidth);
            gridView.setNumColumns(tagNodes.size());
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setGravity(Gravity.CENTER);
            // Width is the items plus one spacing between each pair, e.g. three items where dp2px
            // gives 280 and 38 for 140 and 19 dp: 280*3 + 38*2 = 916 px.
            int gridWidth = itemWidth * tagNodes.size() + (DensityUtils.dp2px(context, itemSpacing)) * (tagNodes.size() - 1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gridWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Adds one more spacing as a right margin after the grid.
            layoutParams.setMargins(0, 0, DensityUtils.dp2px(context, itemSpacing), 0);
            gridView.setLayoutParams(layoutParams);
            imgAdapter = new ImgSkinAdapter(context, tagNodes);
            gridView.setAdapter(imgAdapter);
            linearContainer.addView(gridView);
        } else {
            imgAdapter.setParams(tagNodes);
        }

    }

}
