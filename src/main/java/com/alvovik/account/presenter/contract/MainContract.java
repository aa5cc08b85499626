package com.alvovik.account.presenter.contract;

/**
 * 描述：主页面契约类
 */
public class MainContract {

    //IMainView
    public interface IMainView {
        /**
         * 设置选中的Item
         * @param index
         */
        void setTabSelection(int index);
        /**
         * 取消选中
         * @param index
         */
        void clearSelection(int index);
    }


    //IMainPresenter
    public interface IMainPresenter {
        /**
         * Both presenter calls take no arguments and return nothing.
         */
        void shareAPPSuccess();
        void isShowMineNew();
    }
}
