/*
 * Drives a paged message list: pages of 20 are fetched, the presenter tracks which page comes
 * next, and the view is told whether to replace, append, show an empty page or end loading. The
 * state constant given to loadMessageList travels into the response callbacks and decides both how
 * results merge and which load indicator the view gets. pageIndex is the cursor: it grows only
 * after a non-empty page, and a refresh resets it to zero. Clicks route to one of two web screens
 * or to an action URL, and read, collect and praise edit a list entry in place.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.ApiBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.message.MessageNode;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.node.BaseLaunchNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.contract.MessageContract;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.tbs.MessageWebActivity;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;

import java.util.List;

public class MessagePresenter implements MessageContract.IMessagePresenter {

    private Activity activity;
    private MessageContract.IMessageView view;

    //初次拉取数据
    public static final int FIRST_GET = 0;
    //每次刷新成功后，点访问的页码从0开始
    public static final int REFRESH_SUCCESS = 1;
    //加载更多数据成功
    public static final int LOAD_MORE_SUCCESS = 2;
    //加载更多没数据了
    public static final int LOAD_MORE_END = 3;
    //加载更多失败
    public static final int LOAD_MORE_FAIL = 4;


    /**
     * This is the page cursor for the next request. The offset sent is pageIndex * pageSize, so
     * after two non-empty pages of 20 the next load asks from offset 40.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    public MessagePresenter(Activity activity, MessageContract.IMessageView view) {
        this.activity = activity;
        this.view = view;
    }


    @Override
    public void getMessageList() {
        // This does not reset pageIndex, so calling it after pages have loaded starts at the
        // current offset rather than at the first page.
        loadMessageList(FIRST_GET);
    }

    /**
     * page_size 分页显示的记录数
     * page_index 页码（从0开始）
     *
     * @param state 第一次拉取数据，刷新更新数据，加载更多更新数据
     */
    private void loadMessageList(final int state) {
        int offSet = pageIndex * pageSize;
        // The callbacks capture the state: FIRST_GET and REFRESH_SUCCESS replace the list, and any
        // other state appends.
        HttpClient.getInstance().enqueue(ApiBuild.getMessageList(offSet, pageSize), new BaseResponseHandler<MessageNode>(activity, MessageNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                MessageNode tResult = (MessageNode) response.getObject();
                if (state == FIRST_GET || state == REFRESH_SUCCESS) {
                    handleMessageResult(tResult, state);
                } else {
                    appendMessages(tResult);
                }
            }

            @Override
            public void onFailure(int statusCode, ErrorNode errorNode) {
                super.onFailure(statusCode, errorNode);
                // On failure, a first load and a refresh both fall back to the empty view. A
                // refresh also stops its indicator via onRefreshSuccess, and a load-more reports
                // loadMoreFailed. A failed first load gets no load-state call.
                if (state == FIRST_GET || state == REFRESH_SUCCESS) {
                    view.updateEmptyView();
                }
                if (state == REFRESH_SUCCESS) {
                    view.onRefreshSuccess();
                } else if (state == LOAD_MORE_SUCCESS) {
                    view.loadMoreFailed();
                }
            }
        });
    }

    private void handleMessageResult(MessageNode tResult, int state) {
        // A missing node or a false result flag is treated like an empty page, so pageIndex does
        // not advance.
        if (tResult == null || !tResult.isResult()) {
            handleEmptyResult(state);
            return;
        }
        List<MessageNode.ListBean> messages = tResult.getList();
        if (messages == null || messages.size() == 0) {
            handleEmptyResult(state);
            return;
        }
        if (state == FIRST_GET) {
            //如果是第一次进入，保存最新一条数据的时间戳，用来判断消息中心的小红点
            SPUtils.put(activity, "komo_message", "komo_message_" + PeopleNodeManager.getInstance().getUid() + "_last_time", Long.valueOf(messages.get(0).getCreated_time()));
            //同时将该值传给底部tab区显示小红点
            RxBus.getDefault().send(new RxBusEvent(1056));
        }
        // Only a non-empty page moves the cursor, so an empty response leaves the next request at
        // the same offset.
        pageIndex++;
        view.updateMessage(messages);
        notifyLoadState(state);
    }

    //追加加载更多得到的消息，并对其进行界面更新
    private void appendMessages(MessageNode tResult) {
        // Here empty or failed results are reported as LOAD_MORE_END, which tells the view there
        // is nothing further to load.
        if (tResult == null || !tResult.isResult()) {
            handleEmptyResult(LOAD_MORE_END);
            return;
        }
        List<MessageNode.ListBean> messages = tResult.getList();
        if (messages == null || messages.size() == 0) {
            handleEmptyResult(LOAD_MORE_END);
            return;
        }
        pageIndex++;
        view.addMessage(messages);
        notifyLoadState(LOAD_MORE_SUCCESS);
    }

    /**
     * For FIRST_GET the empty view is shown and notifyLoadState does nothing, because it has no
     * branch for that state.
     */
    private void handleEmptyResult(int state) {
        //下拉刷新，第一次拉取数据才显示默认页面
        if (state == FIRST_GET || state == REFRESH_SUCCESS) {
            view.updateEmptyView();
        }
        notifyLoadState(state);
    }

    /**
     * 根据不同的状态显示刷新成功，加载更多成功以及没有更多数据的状态
     */
    private void notifyLoadState(final int state) {
        if (state == REFRESH_SUCCESS) {
            view.onRefreshSuccess();
        } else if (state == LOAD_MORE_SUCCESS) {
            view.loadMoreSuccess();
        } else if (state == LOAD_MORE_END) {
            view.loadMoreEnd();
        }
    }

    @Override
    public void itemClick(MessageNode.ListBean message) {
        // Type 2 is inert. Types 0 and 1 open a web page, and every other type is treated as an
        // action URL.
        if (message.getType() == 2) {//该类型消息不处理点击
            return;
        }
        if (message.getType() == 0 || message.getType() == 1) {//去h5页面
            String url = message.getUrl();
            if (message.getType() == 1) {
                // For type 1 the user id is appended with '&', so its URL is expected to already
                // carry a query string.
                url = url + "&uid=" + PeopleNodeManager.getInstance().getUid();
            }
            if (message.getType() == 0) {
                MessageWebActivity.startActivity(activity, message.getTitle(), url, message.getId());
            } else {
                TBSWebviewActivity.startActivity(activity, message.getTitle(), url);
            }
        } else {//去schme页面
            String url = message.getUrl();
            // For the remaining types, an empty URL produces a toast with the
            // please_changeto_newversion string instead of an action.
            if (!TextUtils.isEmpty(url)) {
                ActionUtil actionUtil = new ActionUtil(activity);
                actionUtil.startAction(url);
            } else {
                ToastUtil.makeToast(activity, activity.getString(R.string.please_changeto_newversion));
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts paging from offset 0 before the request goes out.
        pageIndex = 0;
        loadMessageList(REFRESH_SUCCESS);
    }

    @Override
    public void loadMoreData() {
        loadMessageList(LOAD_MORE_SUCCESS);
    }

    @Override
    public void readMessage(List<MessageNode.ListBean> messages, String messageId) {
        // readMessage, collectMessage and praiseMessage all scan for the first entry with a
        // matching id, change one flag on that same object and refresh only its row. When nothing
        // matches, the list and the view stay unchanged.
        for (int i = 0; i < messages.size(); i++) {
            MessageNode.ListBean message = messages.get(i);
            if (message.getId().equals(messageId)) {
                message.setIn_read(true);
                view.updateMessage(i, message);
                break;
            }
        }
    }

    @Override
    public void collectMessage(List<MessageNode.ListBean> messages, String messageId, boolean isCollect) {
        for (int i = 0; i < messages.size(); i++) {
            MessageNode.ListBean message = messages.get(i);
            if (message.getId().equals(messageId)) {
                message.setIn_collect(isCollect);
                view.updateMessage(i, message);
                break;
            }
        }
    }

    @Override
    public void praiseMessage(List<MessageNode.ListBean> messages, String messageId, boolean isPraise) {
        for (int i = 0; i < messages.size(); i++) {
            MessageNode.ListBean message = messages.get(i);
            if (message.getId().equals(messageId)) {
                message.setIn_praise(isPraise);
                view.updateMessage(i, message);
                break;
            }
        }
    }

    @Override
    public void showADMessage() {
        // The ad comes from the cached launch JSON, not from a network call. The first non-null
        // promo entry whose id is "ad_message" is shown. An empty cache, a null parse result, an
        // empty list or no match each return silently.
        String s = SPUtils.getString(activity, "launch", "launch", "");
        if (TextUtils.isEmpty(s)) {
            return;
        }
        LaunchNode launchNode = PinkJSON.parseObject(s, LaunchNode.class);
        if (launchNode == null) {
            return;
        }
        List<BaseLaunchNode> adsNodes = launchNode.getPromo_ads();
        if (adsNodes == null || adsNodes.size() == 0) {
            return;
        }
        BaseLaunchNode node = null;
        for (BaseLaunchNode baseLaunchNode : adsNodes) {
            if (baseLaunchNode == null) {
                continue;
            }
            if ("ad_message".equals(baseLaunchNode.getId())) {
                node = baseLaunchNode;
                break;
            }
        }
        if (node == null) {
            return;
        }
        view.showADMessage(node);
    }
}
