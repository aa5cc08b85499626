/*
 * Lays out a bill's pictures, or one video cover, in a grid whose shape depends on alignment and
 * picture count. setBookNode chooses the paths, rebuilds one rounded image view per path and
 * starts loading each; onMeasure derives the height from the width, and onLayout positions every
 * child by hand from the same count and gravity. setBillGravity only stores the value, so it must
 * come before setBookNode or a new layout pass to take effect. With more than four paths the
 * children are added but neither layout method gives them bounds.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.LabelNode;
import com.alvovik.account.node.VideoAttachment;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 账单分享中的图片显示控件
 */
public class BillShareImageView extends RelativeLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int CENTER = 2;

    private Context context;
    private AccountBookNode bookNode;//账单
    /**
     * Gap used by the center arrangements: 4dp, turned into pixels once in the constructor.
     */
    private int imageSize = 4;//图片之间的间隔，dp
    /**
     * Gap used by the left and right arrangements: 2dp, turned into pixels in the constructor.
     */
    private int imageMargin = 2;//图片之间的间隔，dp
    /**
     * Both sizes are set in onMeasure and read by the layout methods.
     */
    private int viewHeight = 0;
    private int viewWidth;
    private int gravity = CENTER;

    /**
     * Parallel lists: imageViews at index n shows photoPaths at index n.
     */
    private List<String> photoPaths = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();

    public BillShareImageView(Context context) {
        this(context, null);
    }

    public BillShareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillShareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Runs once; a second call would scale the already converted pixel values again.
        convertSizesToPx();
    }

    private void convertSizesToPx() {
        imageSize = DensityUtils.dp2px(context, imageSize);
        imageMargin = DensityUtils.dp2px(context, imageMargin);
    }

    /**
     * 设置对齐方式
     */
    public void setBillGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setBookNode(AccountBookNode bookNode) {
        this.bookNode = bookNode;
        // A new empty list on each call, so unmatched bill or label types end with no children.
        photoPaths = new ArrayList<>();
        imageViews.clear();

        //修改显示的图片
        if (bookNode != null) {
            // Bill type 0 uses the photo paths; type 1 with a label uses photos for note type 0 or
            // the single video cover for note type 1.
            if (bookNode.getBillType() == 0) {
                if (bookNode.getPhotoPaths() != null)
                    photoPaths = bookNode.getPhotoPaths();
            } else if (bookNode.getBillType() == 1) {
                LabelNode labelNode = bookNode.getLabelNode();
                if (labelNode != null) {
                    if (labelNode.getWonderNoteType() == 0) {
                        if (bookNode.getPhotoPaths() != null)
                            photoPaths = bookNode.getPhotoPaths();
                    } else if (labelNode.getWonderNoteType() == 1) {
                        VideoAttachment videoAtt = bookNode.getVideoAtt();
                        if (videoAtt != null) {
                            photoPaths.add(videoAtt.getCoverUrl());
                        }
                    }
                }
            }
        }


        //添加ImageView
        this.removeAllViews();
        // Children are rebuilt after removing the old ones, one per path.
        addImageViews();

        //加载图片
        for (int n = 0; n < imageViews.size(); n++) {
            // Each view loads the path at its own index.
            ImageLoadUtil.load(context, photoPaths.get(n), imageViews.get(n));
        }
    }

    private void addImageViews() {
        int count = photoPaths.size();
        for (int n = 0; n < count; n++) {
            ImageView imageView = getImageView();
            this.addView(imageView);
            imageViews.add(imageView);
        }
    }

    /**
     * 居中时排列图片
     */
    private void layoutCenterImages() {
        // Example with width 300 and gap 12: two pictures get height 92 and margin (300-184-12)/2
        // = 52, placed at 52..144 and 156..248; three pictures sit at 0..92, 104..196, 208..300;
        // four put three 92px squares on top and the fourth across the full width below, from 104
        // to 304.
        int count = imageViews.size();
        if (count == 1) {
            // One picture fills the view, whose height is two thirds of the width.
            imageViews.get(0).layout(0, 0, viewWidth, viewHeight);
        } else if (count == 2) {
            int margin = (viewWidth - viewHeight * 2 - imageSize) / 2;//计算 边框 与 图片 的距离

            imageViews.get(0).layout(margin, 0, margin + viewHeight, viewHeight);
            imageViews.get(1).layout(margin + viewHeight + imageSize, 0, viewWidth - margin, viewHeight);
        } else if (count == 3) {
            imageViews.get(0).layout(0, 0, viewHeight, viewHeight);
            imageViews.get(1).layout(viewHeight + imageSize, 0, 2 * viewHeight + imageSize, viewHeight);
            imageViews.get(2).layout(2 * viewHeight + imageSize * 2, 0, 3 * viewHeight + imageSize * 2, viewHeight);
        } else if (count == 4) {
            int view_length = (viewWidth - imageSize * 2) / 3;
            imageViews.get(0).layout(0, 0, view_length, view_length);
            imageViews.get(1).layout(view_length + imageSize, 0, 2 * view_length + imageSize, view_length);
            imageViews.get(2).layout(2 * view_length + imageSize * 2, 0, viewWidth, view_length);
            imageViews.get(3).layout(0, view_length + imageSize, viewWidth, viewHeight);
        }
    }

    /**
     * Example with width 200 and gap 4: two pictures get height 98, a 98 square then 102..200; for
     * three or four the view is 200 square and each cell is (200-4)/2 = 98, in a 2x2 grid whose
     * bottom-right cell stays empty for three.
     */
    private void layoutSideImages() {
        int count = imageViews.size();
        if (count == 1) {
            imageViews.get(0).layout(0, 0, viewWidth, viewHeight);
        } else if (count == 2) {
            imageViews.get(0).layout(0, 0, viewHeight, viewHeight);
            imageViews.get(1).layout(viewHeight + imageMargin, 0, viewWidth, viewHeight);
        } else if (count == 3) {
            int image_width = (viewHeight - imageMargin) / 2;
            imageViews.get(0).layout(0, 0, image_width, image_width);
            imageViews.get(1).layout(image_width + imageMargin, 0, viewWidth, image_width);
            imageViews.get(2).layout(0, image_width + imageMargin, image_width, viewHeight);
        } else if (count == 4) {
            int image_width = (viewHeight - imageMargin) / 2;
            imageViews.get(0).layout(0, 0, image_width, image_width);
            imageViews.get(1).layout(image_width + imageMargin, 0, viewWidth, image_width);
            imageViews.get(2).layout(0, image_width + imageMargin, image_width, viewHeight);
            imageViews.get(3).layout(image_width + imageMargin, image_width + imageMargin, viewWidth, viewHeight);
        }
    }

    /**
     * Center-cropped with 1dp rounded corners; the wrap-content params do not decide placement,
     * since onLayout sets explicit bounds.
     */
    private ImageView getImageView() {
        RoundCornerImageView imageView = new RoundCornerImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setRadius(DensityUtils.dp2px(context, 1.0F));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);

        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures the children before this view's own size is replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is taken from the spec size whatever its mode.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = computeMeasuredHeight(viewWidth, heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // RelativeLayout positions the children first, then the methods below override their
        // bounds; other gravity values keep RelativeLayout's placement.
        super.onLayout(changed, l, t, r, b);
        if(gravity == CENTER) {
            layoutCenterImages();
        } else if(gravity == LEFT || gravity == RIGHT) {
            layoutSideImages();
        }
    }

    /**
     * 根据不同的位置数值和不同的图片个数来确定ViewGroup的最终值
     */
    private int computeMeasuredHeight(int viewWidth, int heightMeasureSpec) {
        // With no photos the height falls back to the spec size.
        if (photoPaths == null || photoPaths.size() == 0) {
            return MeasureSpec.getSize(heightMeasureSpec);
        }
        int count = photoPaths.size();

        if (gravity == CENTER) {
            if (count == 1) {//一张图的时候，按3:2的比例显示
                // Width 300 gives height 200.
                return viewWidth * 2 / 3;
            } else if (count == 2 || count == 3) {
                // One row of squares sized to fit three across with two gaps: width 300 and gap 12
                // give 92.
                return (viewWidth - imageSize * 2) / 3;
            } else if (count == 4) {
                // A square row, a gap and a 3:2 full-width row: 92 + 12 + 200 = 304 for width 300.
                return (viewWidth - imageSize * 2) / 3 + imageSize + viewWidth * 2 / 3;
            }
        } else if (gravity == LEFT || gravity == RIGHT) {
            if (count == 1) {
                return viewWidth;
            } else if (count == 2) {
                // Width 200 and gap 4 give 98.
                return (viewWidth - imageMargin) / 2;
            } else if (count == 3 || count == 4) {
                return viewWidth;
            }
        }

        // Reached for counts above four or an unknown gravity.
        return MeasureSpec.getSize(heightMeasureSpec);
    }

}
