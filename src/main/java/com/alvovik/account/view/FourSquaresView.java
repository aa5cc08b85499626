/*
 * Lays out one to four attachment photos as square tiles, two per row, loads each into its tile
 * and opens PhotoActivity when a tile is tapped. setParams rebuilds the tiles through
 * addImagesForCount, whose helpers size every tile from availableWidth. onMeasure sets the height
 * from the photo count so the rows of squares fit exactly. photoPaths is shared by measuring,
 * loading and the click intent.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.PhotoActivity;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.Attachment;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FourSquaresView extends LinearLayout {
    /**
     * Starts as the screen width minus 16 dp per side so tiles can be sized before the first
     * measure pass. onMeasure later replaces it with the measured width, which only affects tiles
     * built after that.
     */
    private int availableWidth;
    private Context context;
    private List<ImageView> imageViews;
    private List<Attachment> attachments;
    private ArrayList<String> photoPaths;
    /**
     * Both margins are dp values until initViews converts them to pixels.
     */
    private int horizontalMargin = 7;
    private int verticalMargin = 7;

    public FourSquaresView(Context context) {
        this(context, null);
    }

    public FourSquaresView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FourSquaresView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        availableWidth = MeasureSpec.getSize(widthMeasureSpec);

        // With no photos the view keeps the size from super.onMeasure.
        if (photoPaths == null || photoPaths.size() <= 0) {
            return;
        }

        int size = photoPaths.size();
        int imageWidth = (availableWidth - horizontalMargin) / 2;
        // 由于是正方形
        int height = (size - 1) / 2 + 1;
        // The row count is the photo count halved and rounded up: 1 or 2 photos give 1 row, 3 or 4
        // give 2. Example: width 700 and a 14 px margin give 343 px tiles, and four photos give
        // 343 × 2 + 14 = 700 px, a square block.
        int realHeight = imageWidth * height + (height - 1) * verticalMargin;

        setMeasuredDimension(availableWidth, realHeight);
    }

    private void initViews() {
        this.setOrientation(VERTICAL);

        this.horizontalMargin = DensityUtils.dp2px(context, horizontalMargin);
        this.verticalMargin = DensityUtils.dp2px(context, verticalMargin);

        imageViews = new ArrayList<>();
        photoPaths = new ArrayList<>();

        availableWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 16) * 2;
    }

    public void setParams(List<Attachment> attachments) {
        this.attachments = attachments;

        // A null or empty list returns before anything is cleared, so the previous tiles stay
        // visible.
        if (attachments == null || attachments.size() == 0) {
            return;
        }

        imageViews.clear();
        photoPaths.clear();
        for (Attachment attachment: this.attachments)
            photoPaths.add(attachment.photoPath());

        removeAllViews();

        // Only counts 1 to 4 create tiles. For more photos imageViews stays empty and the method
        // returns below without loading anything, although onMeasure still reserves rows for every
        // path.
        addImagesForCount(photoPaths.size());

        if (photoPaths.size() == 0 || imageViews.size() == 0) {
            return;
        }

        for (int i = 0; i < photoPaths.size(); i++) {
            ImageLoadUtil.load(context, photoPaths.get(i), imageViews.get(i));
        }

        for (int i = 0; i < imageViews.size(); i++) {
            // The list index doubles as the view id, so the click handler can pass it in the
            // "object3" extra as the tapped photo's position.
            imageViews.get(i).setId(i);
            imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isEnabled()) {
                        return;
                    }
                    Intent intent = new Intent(context, PhotoActivity.class);
                    // The whole path list is sent, so the opened screen gets every photo along
                    // with the tapped index.
                    intent.putExtra("object", photoPaths);
                    intent.putExtra("object2", false);
                    intent.putExtra("object3", v.getId());
                    intent.putExtra("object4", true);
                    context.startActivity(intent);
                }
            });
        }
    }

    private void addImagesForCount(int size) {
        // Each branch adds tiles to imageViews left to right and row by row, so each list index
        // matches its photoPaths index. The second tile in a row gets a left margin. A third photo
        // sits alone and left-aligned on a second row, with a top margin.
        if (size == 1) {
            ImageView imageView1 = getImageView();
            imageViews.add(imageView1);
            addView(imageView1);
        }
        if (size == 2) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(HORIZONTAL);
            ImageView imageView1 = getImageView();
            ImageView imageView2 = getImageView();
            setLeftMargin(imageView2);
            imageViews.add(imageView1);
            imageViews.add(imageView2);
            layout.addView(imageView1);
            layout.addView(imageView2);
            addView(layout);
        }
        if (size == 3) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(HORIZONTAL);
            ImageView imageView1 = getImageView();
            ImageView imageView2 = getImageView();
            setLeftMargin(imageView2);
            imageViews.add(imageView1);
            imageViews.add(imageView2);
            layout.addView(imageView1);
            layout.addView(imageView2);
            addView(layout);
            ImageView imageView3 = getImageView();
            setTopMargin(imageView3);
            imageViews.add(imageView3);
            addView(imageView3);
        }
        if (size == 4) {
            LinearLayout layout1 = new LinearLayout(context);
            layout1.setOrientation(HORIZONTAL);
            ImageView imageView1 = getImageView();
            ImageView imageView2 = getImageView();
            setLeftMargin(imageView2);
            imageViews.add(imageView1);
            imageViews.add(imageView2);
            layout1.addView(imageView1);
            layout1.addView(imageView2);
            addView(layout1);
            LinearLayout layout2 = new LinearLayout(context);
            layout2.setOrientation(HORIZONTAL);
            ImageView imageView3 = getImageView();
            ImageView imageView4 = getImageView();
            setLeftMargin(imageView4);
            imageViews.add(imageView3);
            imageViews.add(imageView4);
            layout2.addView(imageView3);
            layout2.addView(imageView4);
            setRowTopMargin(layout2);
            addView(layout2);
        }
    }

    private ImageView getImageView() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(context.getResources().getColor(R.color.color9));
        imageView.setLayoutParams(getLayParams());
        return imageView;
    }

    /**
     * The tile side is half of the width left after the gap between columns, used for both
     * dimensions so tiles are square. The returned LinearLayout.LayoutParams is what the margin
     * helpers cast back to.
     */
    private LayoutParams getLayParams() {
        int imageWidth = (availableWidth - horizontalMargin) / 2;
        return new LayoutParams(imageWidth, imageWidth);
    }

    private void setLeftMargin(View v) {
        LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();
        layoutParams.leftMargin = horizontalMargin;
        v.setLayoutParams(layoutParams);
    }

    private void setTopMargin(View v) {
        LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();
        layoutParams.topMargin = verticalMargin;
        v.setLayoutParams(layoutParams);
    }

    private void setRowTopMargin(LinearLayout v) {
        // A newly created row has no layout params before it is added, so WRAP_CONTENT params are
        // created first, then the top margin is set.
        if (v.getLayoutParams() == null) {
            v.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();
        layoutParams.topMargin = verticalMargin;
        v.setLayoutParams(layoutParams);
    }

}
