package com.alvovik.account.presenter.contract;

import com.alvovik.account.base.net.net.node.message.MessageNode;
import com.alvovik.account.node.BaseLaunchNode;

import java.util.List;

/**
 * 描述: 历史消息模块
 */
public class MessageContract {

    // 消息View
    public interface IMessageView {

        // 更新消息列表数据
        void updateMessage(List<MessageNode.ListBean> listBean);

        // 加入更多的消息列表
        void addMessage(List<MessageNode.ListBean> listBean);

        // 更新消息列表
        void updateMessage(int position, MessageNode.ListBean listBean);

        // 加载更多成功
        void loadMoreSuccess();

        // 加载完全部的消息
        void loadMoreEnd();

        // 加载更多失败
        void loadMoreFailed();

        // 更新空数据
        void updateEmptyView();

        // 刷新成功
        void onRefreshSuccess();

        // 显示广告消息
        void showADMessage(BaseLaunchNode data);

    }

    // 消息的Presenter
    public interface IMessagePresenter {

        // 获取消息列表数据
        void getMessageList();

        // 点赞消息
        void praiseMessage(List<MessageNode.ListBean> allData, String messageId, boolean isPraise);

        // 收藏消息
        void collectMessage(List<MessageNode.ListBean> allData, String messageId, boolean isCollect);

        // 阅读消息
        void readMessage(List<MessageNode.ListBean> allData, String messageId);

        // item的点击事件
        void itemClick(MessageNode.ListBean data);

        // 刷新数据
        void onRefresh();

        // 加载更多
        void loadMoreData();

        // 请求广告消息
        void showADMessage();
    }
}
