package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.BaseLaunchNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.MineGridNode;

import java.util.List;

/**
 * 描述: 我的界面的契约类
 */
public class MineContract {

    // 更新视图
    public interface IMineView {
        // 根据数据初始化列表
        void updateListView(List<MineGridNode> data);

        // 更新合作计划
        void updateCooperationData(List<MineGridNode> data);

        // 更新用户消息
        void updateMessage(boolean more, int size);

        // 获取推广图片数据
        void updatePromosImg(BaseLaunchNode baseLaunchNode);
    }

    // 标准方法
    public interface IMinePresenter {
        // 我的界面列表的初始化
        void initListParams();

        // 我的界面的item点击事件
        void itemClick(int position);

        // 合作计划列表的item点击
        void itemCooperationClick(int position);


        // 获取推广图片
        void showPromosImg();

        // 上传用户信息
        void uploadUserInfo();

        // 获取更新信息
        void getMessageRead();

        // 首页banner点击事件
        void itemClickBanner(LaunchNode.BannerBean data);

    }
}
