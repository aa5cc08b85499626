/*
 * Loads the bean task list from the server and handles taps on tasks. The response decides whether
 * the view shows the list or its empty state. A tap on a task with complete 1 sends a claim
 * request and marks the task as 2 on success. A task with complete 0 records an analytics event
 * and runs the task's action string through a lazily created ActionUtil. Any other complete value
 * is ignored.
 */
package com.alvovik.account.presenter;

import android.app.Activity;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.OrderBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.BeansTaskNode;
import com.alvovik.account.base.net.net.node.ResultCode;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.contract.BeansTaskContract;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class BeansTaskPresenter implements BeansTaskContract.IBeansTaskPresenter{

    private BeansTaskContract.IBeansTaskView view;
    /**
     * Created on the first tap of a task with complete 0, then reused.
     */
    private ActionUtil actionUtil;
    private Activity activity;
    public BeansTaskPresenter(Activity activity, BeansTaskContract.IBeansTaskView view) {
        this.activity=activity;
        this.view=view;
    }

    @Override
    public void getBeansTaskList() {
        HttpClient.getInstance().enqueue(OrderBuild.getBeansTask(), new BaseResponseHandler<BeansTaskNode>(activity, BeansTaskNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                // The base handler runs before the node is read.
                super.onSuccess(response);
                BeansTaskNode node= (BeansTaskNode) response.getObject();
                // A null node, a null job list or an empty job list all show the empty view.
                if(node==null||node.getJob_list()==null||node.getJob_list().size()==0){
                    view.updateEmptyView();
                }else{
                    view.updateBeansTaskList(node);
                }
            }

            @Override
            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
                // A failed request also falls back to the empty view.
                view.updateEmptyView();
            }
        });
    }

    @Override
    public void itemClick(final BeansTaskNode.JobListBean jobListBean) {
        if(jobListBean.getComplete()==1){
            HttpClient.getInstance().enqueue(OrderBuild.receiveBeans(jobListBean.getCode()), new BaseResponseHandler<ResultCode>(activity, ResultCode.class) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    ResultCode node= (ResultCode) response.getObject();
                    // A true result marks the task as 2 in memory, broadcasts event 1050 with
                    // false, and shows a success toast. A false result only shows a failure toast.
                    if(node.isResult()){
                        /*完成领取任务*/
                        jobListBean.setComplete(2);
                        RxBus.getDefault().send(new RxBusEvent(1050,false));
                        // context here is the response handler's own context.
                        ToastUtil.makeToast(context,context.getResources().getString(R.string. beans_task_success));
                    }else{
                        ToastUtil.makeToast(context,context.getResources().getString(R.string.beans_task_fail));
                    }
                }

                @Override
                public void onFailure(int code, ErrorNode errorNode) {
                    super.onFailure(code, errorNode);
                }
            });
        }else if(jobListBean.getComplete()==0){
            /*友盟事件统计*/
            MobclickAgent.onEvent(activity, "beans_task");
            if(actionUtil==null){
                actionUtil=new ActionUtil(activity);
            }
            String action=jobListBean.getAction();
            // The task's action string is passed to ActionUtil unchanged.
            actionUtil.startAction(action);
        }

    }
}
