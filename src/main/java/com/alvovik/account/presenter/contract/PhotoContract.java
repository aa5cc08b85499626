package com.alvovik.account.presenter.contract;

import android.view.View;
import android.widget.TextView;

import com.alvovik.account.external.multiimageselector.bean.Image;

import java.util.List;

/**
 * 描述:选择照片界面的契约类
 */
public class PhotoContract {

    // 更新View
    public interface IPhotoView{
        // 更新当前选中的图片文件
        void updateImageList(List<Image> imageList);

    }

    // 实现标准方法
    public interface IPhotoPresenter{
        // 获取照片的列表
        void getImageList();

        // 显示文件夹的面板
        void showFolderList(View parent, TextView tvTitle);
    }
}
