/*
 * Declares the view and presenter interfaces for the photo filter and labelling screen. The view
 * hands out its label views, label container, hint and filter panel so the presenter can work on
 * them directly, and it takes back filtered bitmaps and label text. The presenter applies a
 * FilterNode, opens the label dialog at a point given as x and y fractions of the image, moves
 * between steps and reloads the original image into a FilterImageVideo.
 */
package com.alvovik.account.presenter.contract;

import android.graphics.Bitmap;
import android.view.View;

import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.filter.FilterNode;
import com.alvovik.account.view.wonderful.FilterImageVideo;
import com.alvovik.account.view.wonderful.LabelOverLayout;
import com.alvovik.account.view.wonderful.LabelView;

/**
 * 描述:图片滤镜模块的契约类
 */
public class PhotoFilterContract {
    /**
     * 滤镜界面的View
     */
    public interface IPhotoFilterView {
        // 更新滤镜的图片
        void updateFilterBitmap(Bitmap bitmap);

        // 标签的根View
        LabelView getLabelView();

        // 获取包裹容器的View
        View getLabelBillView();

        // 获取标签的容器
        LabelOverLayout getLabelOverLayout();

        // 获取标签提示的View
        View getLabelHintTv();

        // 获取使用滤镜界面
        View getLabelFilterView();

        // 更新label的文案
        void updateLabelView(AccountBookNode node);
    }

    /**
     * 滤镜界面的标准样式
     */
    public interface IPhotoFilterPresenter {
        // 显示标签弹出框
        void showLabelDialog(boolean reset, AccountBookNode node, double xPercent, double yPercent);

        // 应用图片的滤镜
        void itemClickFilter(FilterNode node);

        // 清除滤镜的缓存文件
        void clearCache();

        /**
         * Has the same signature as the view's getLabelHintTv, so a class that implements both
         * interfaces meets both with a single method.
         */
        View getLabelHintTv();

        // 保存数据成功
        void successWonderful(boolean isInProgress, AccountBookNode node);

        // 回到最开始的状态
        void lastStep();

        // 下一步
        void nextStep();

        // 重新加载原始图片
        void loadOriginalResource(FilterImageVideo imageVideo, AccountBookNode node);
    }
}
