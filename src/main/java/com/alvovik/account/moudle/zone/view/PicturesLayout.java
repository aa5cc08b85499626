/*
 * Lays out up to MAX_DISPLAY_COUNT picture views in a grid inside a FrameLayout, passing each its
 * computed left and top offsets. set stores the full image URLs, thumbnail URLs and content
 * models, init creates the ArticImageView children once, and layoutImages sizes and shows as many
 * of them as there are images, hides the rest and sets this view's height to fit the rows. Because
 * item sizes depend on the width, onSizeChanged reruns the layout once a width is known. A click
 * on a picture is forwarded to the Callback with the thumbnail list and that picture's index.
 */
package com.alvovik.account.moudle.zone.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alvovik.account.moudle.zone.node.ArticleNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 9宫格布局
 */
public class PicturesLayout extends FrameLayout {

    public static int MAX_DISPLAY_COUNT = 9;

    private final Context context;
    private List<String> dataList;
    private List<String> thumbDataList;
    private int defaultSize;
    private int spacing;

    private int itemSize;
    private LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private Callback callback;
    private List<ArticImageView> imageViews = new ArrayList<>();
    private List<ArticImageView> displayedViews = new ArrayList<>();
    /**
     * Nothing shown changes this, so set always lays out at once, even when the width is still 0.
     */
    private boolean autoLayout = true;
    private List<ArticleNode.ResultBean.ListBean.ContentListBean> contentList;

    public PicturesLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Both dp values are converted to pixels and rounded to the nearest pixel: 2dp at density
        // 3 gives 6px.
        defaultSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, dm) + 0.5f);
        spacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm) + 0.5f);
    }

    public void set(List<String> dataList, List<String> thumbDataList, List<ArticleNode.ResultBean.ListBean.ContentListBean> contentList) {
        this.dataList = dataList;
        this.thumbDataList = thumbDataList;
        this.contentList = contentList;
        init();
        if (autoLayout) {
            layoutImages();
        }
    }

    private void layoutImages() {
        int imageCount = dataList == null ? 0 : dataList.size();
        // thumbDataList must exist and have one entry per image; contentList is read by the same
        // index, so it needs at least imageCount entries as well.
        if (thumbDataList == null || thumbDataList.size() != imageCount) {
            throw new IllegalArgumentException("dataList.size != thumbDataList.size");
        }

        //每行图片数
        int rowPhotoCount = imageCount == 1 ? 1 : imageCount == 4 ? 2 : 3;
        //总行数
        int rowCount = imageCount > 6 ? 3 : imageCount > 3 ? 2 : imageCount > 0 ? 1 : 0;
        // One image fills the row, four form a 2x2 grid, and any other count uses three per row;
        // there is 1 row for up to three images, 2 for up to six and 3 above that.
        if (imageCount == 4) {
            // Four images share two thirds of the width, and getWidth() * 2 / 3 is integer
            // division done before the float step. Example with width 900 and spacing 6: 600 - 6 =
            // 594, halved gives 297.
            itemSize = (int) ((getWidth() * 2 / 3 * 1.0f - spacing * (rowPhotoCount - 1)) / rowPhotoCount);
        } else if (imageCount == 1) {
            itemSize = getWidth();
        } else {
            // Example with width 900 and spacing 6: (900 - 12) / 3 = 296.
            itemSize = (int) ((getWidth() * 1.0f - spacing * (rowPhotoCount - 1)) / rowPhotoCount);
        }
        itemLayoutParams.width = itemSize;
        // One square params object is shared and passed to every displayed view.
        itemLayoutParams.height = itemLayoutParams.width;
        displayedViews.clear();
        //总共需要布局的view
        for (int i = 0; i < imageViews.size(); i++) {
            final int position = i;
            final ArticImageView iv = imageViews.get(i);
            if (i < imageCount) {
                iv.setVisibility(View.VISIBLE);
                // position is a final copy of i, so each click handler reports its own index.
                iv.setCallBask(new ArticImageView.ClickCall() {
                    @Override
                    public void conver(ArticleNode.ResultBean.ListBean.ContentListBean model) {
                        if (callback != null) {
                            callback.onThumbPictureClick(model, thumbDataList, position);
                        }
                    }
                });
                displayedViews.add(iv);
                // Offsets come from column i % rowPhotoCount and row i / rowPhotoCount: with three
                // per row, index 4 is at column 1 and row 1, so left and top are both 296 + 6 =
                // 302.
                iv.setModel(contentList.get(i), itemLayoutParams, (i % rowPhotoCount) * (itemSize + spacing), (i / rowPhotoCount) * (itemSize + spacing), imageCount);
            } else {
                iv.setVisibility(View.GONE);
            }
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The height covers the rows plus the gaps between them: three rows of 296 with spacing 6
        // give 888 + 12 = 900.
        layoutParams.height = itemSize * rowCount + spacing * (rowCount - 1);

    }

    /**
     * This creates the views still missing up to MAX_DISPLAY_COUNT, adding each one both as a child
     * and to imageViews, so a layout that is set again reuses the views it has.
     */
    public void init() {
        for (int i = imageViews.size(); i < MAX_DISPLAY_COUNT; i++) {
            ArticImageView iv = new ArticImageView(context);
            addView(iv);
            imageViews.add(iv);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {

        void onThumbPictureClick(ArticleNode.ResultBean.ListBean.ContentListBean model, List<String> data, int position);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The item size comes from the width, which is 0 when set() runs before the first layout.
        // Posted, as sizes changed during this layout pass would not be measured again.
        if (w != oldw && thumbDataList != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    layoutImages();
                }
            });
        }
    }
}
