/*
 * The presenter loads a BeansTaskNode and handles a click on one JobListBean. The view shows the
 * task list or an empty state.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.base.net.net.node.BeansTaskNode;

public class BeansTaskContract {
    public interface IBeansTaskView{
        void updateBeansTaskList(BeansTaskNode taskNode);
        void updateEmptyView();
    }
    public interface  IBeansTaskPresenter{
        void getBeansTaskList();
        void itemClick(BeansTaskNode.JobListBean node);
    }
}
