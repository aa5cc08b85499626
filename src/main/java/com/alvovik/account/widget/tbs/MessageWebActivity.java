/*
 * Shows a message's web page and, beneath it, the read, collect and praise counts for that
 * message. initIntent reads the extras and fetches the message detail; the reply fills detail,
 * collected and praised, and initWebView redraws the counters and icons from those three fields.
 * Collect and praise taps send a toggle request; only a successful reply flips the local flag,
 * changes the stored count by one, broadcasts the new state and redraws. Sharing, collecting and
 * praising all do nothing until the detail has arrived.
 */
package com.alvovik.account.widget.tbs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.ApiBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.ResultCode;
import com.alvovik.account.base.net.net.node.message.MessageDetailNode;
import com.alvovik.account.base.net.net.node.message.MessageNode;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.moudle.userinfo.login.third.share.ShareUtil;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.StringUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.umeng.socialize.UMShareAPI;

public class MessageWebActivity extends TBSWebviewActivity {
    private boolean collected;
    private boolean praised;
    private TitleBarBuilder titleBarBuilder2;
    /**
     * Null until the detail request succeeds; every action below checks it first, so taps before
     * then are ignored.
     */
    private MessageNode.ListBean detail;
    private String messageId;

    private TextView readView;
    private TextView praiseView;
    private TextView collectView;
    /**
     * Bounds are set once in initView, because setCompoundDrawables draws a drawable at its
     * current bounds.
     */
    private Drawable notLoveIcon, loveIcon, notPraiseIcon, praiseIcon;

    /**
     * The id is the message id sent with the detail request; the url is what the page loads,
     * separate from the url in the detail.
     */
    public static void startActivity(Context context, String title, String url, String id) {
        Intent intent = new Intent(context, MessageWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TBSWebviewActivity.onCreate has already run initIntent before initTitleBar: it reads the title
        // and starts the one detail request, whose result fills the counters later.
        initView();
        initTitleBar();
        initMargin();
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        messageId = intent.getStringExtra("id");
        // Starts the asynchronous detail fetch right after the id is read, since the fetch sends
        // messageId.
        checkChannel();
    }

    @Override
    public void initTitleBar() {
        // The right image is the share button; its clicks reach onClick as R.id.title_right.
        titleBarBuilder2 = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE)
                .setTitle(title)
                .setLeftImageClick(this)
                .setRightImage(R.drawable.top_bar_share_black)
                .setRightImageClick(this);
    }

    @Override
    public void initView() {
        super.initView();
        notLoveIcon = getResources().getDrawable(R.drawable.message_not_love);
        notLoveIcon.setBounds(0, 0, notLoveIcon.getMinimumWidth(), notLoveIcon.getMinimumHeight());
        loveIcon = getResources().getDrawable(R.drawable.message_love);
        loveIcon.setBounds(0, 0, loveIcon.getMinimumWidth(), loveIcon.getMinimumHeight());
        notPraiseIcon = getResources().getDrawable(R.drawable.message_not_praise);
        notPraiseIcon.setBounds(0, 0, notPraiseIcon.getMinimumWidth(), notPraiseIcon.getMinimumHeight());
        praiseIcon = getResources().getDrawable(R.drawable.message_praise);
        praiseIcon.setBounds(0, 0, praiseIcon.getMinimumWidth(), praiseIcon.getMinimumHeight());

        readView = (TextView) findViewById(R.id.readTv);
        collectView = (TextView) findViewById(R.id.collectTv);
        praiseView = (TextView) findViewById(R.id.praiseTv);
        // Only collect and praise take taps; the read count is display only.
        collectView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
    }

    @Override
    public void updateViewData() {
        // The counters are drawn straight after starting the page load, but detail is usually
        // still null here, so initWebView does nothing until the detail reply calls it again.
        webView.loadUrl(url);
        initWebView();
    }

    /**
     * Redraws all three counters from detail and the two flags, so a caller changes state first
     * and then calls this once. Each label reads as the text resource, a " · " separator, then the
     * count as formatted by StringUtil.getCountShow.
     */
    private void initWebView() {
        if (detail != null) {
            readView.setText(getString(R.string.message_read) + " · " + StringUtil.getCountShow(detail.getHas_read()));
            collectView.setCompoundDrawables(collected ? loveIcon : notLoveIcon, null, null, null);
            praiseView.setCompoundDrawables(praised ? praiseIcon : notPraiseIcon, null, null, null);

            collectView.setText(getString(R.string.message_collect) + " · " + StringUtil.getCountShow(detail.getCollect()));
            praiseView.setText(getString(R.string.message_praise) + " · " + StringUtil.getCountShow(detail.getPraise()));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_web;
    }

    @Override
    public void onClick(View view) {
        // The superclass handler runs first; the cases below add this screen's title bar and
        // counter actions.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                if (detail != null) {
                    // Shares the detail's own title, summary, url and image, not the extras the
                    // screen was opened with.
                    ShareUtil.shareBanner(MessageWebActivity.this, detail.getTitle(), detail.getSummary(), detail.getUrl(), detail.getData().getImage());
                }
                break;
            case R.id.collectTv:
                getErrorView();
                break;
            case R.id.praiseTv:
                clearAdCallbacks();
                break;
        }
    }

    private void checkChannel() {
        HttpClient.getInstance().enqueue(ApiBuild.getMessageDetail(messageId), new BaseResponseHandler<MessageDetailNode>(this, MessageDetailNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                MessageDetailNode detailNode = (MessageDetailNode) response.getObject();
                // A null or unsuccessful reply returns here without redrawing, so the counters
                // stay hidden or unchanged.
                if (null == detailNode || !detailNode.isResult()) return;
                detail = detailNode.getDetail();
                if (detail != null) {
                    // The server decides the starting state of both toggles; each later tap flips
                    // it locally.
                    collected = detail.isIn_collect();
                    praised = detail.isIn_praise();
                }

                initWebView();
            }

            @Override
            public void onFailure(int statusCode, ErrorNode error) {
                super.onFailure(statusCode, error);
            }
        });
    }

    /**
     * Sends the collect toggle for the loaded message; the server reply decides whether the tap
     * takes effect.
     */
    private void getErrorView() {
        if (detail == null) return;
        HttpClient.getInstance().enqueue(ApiBuild.collectMessage(detail.getId()), new BaseResponseHandler<ResultCode>(this, ResultCode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ResultCode errorNode = (ResultCode) response.getObject();
                // On an unsuccessful result nothing changes locally, so the icon and count still
                // match the last successful state.
                if (errorNode.isResult()) {
                    collected = !collected;
                    if (collected) {
                        showCollectHint();
                        // The count is changed by one here instead of being fetched again: a
                        // collect count of 10 shows 11 after collecting and 10 again after
                        // uncollecting.
                        detail.setCollect(detail.getCollect() + 1);
                    } else {
                        detail.setCollect(detail.getCollect() - 1);
                    }

                    // Broadcasts event 1057 with the message id and the new collect state so other
                    // screens can update their copies.
                    RxBus.getDefault().send(new RxBusEvent(1057, detail.getId(), collected));
                    initWebView();
                    // The server message is shown as a toast only when ScreenUtils.isFastClick
                    // returns false.
                    if (!ScreenUtils.isFastClick()) {
                        ToastUtil.makeToast(context, errorNode.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ErrorNode error) {
                super.onFailure(statusCode, error);
            }
        });
    }

    private void clearAdCallbacks() {
        if (detail == null) return;
        // Works like the collect request: it sends the praise toggle, flips praised only on
        // success, changes the praise count by one, broadcasts event 1058 and redraws.
        HttpClient.getInstance().enqueue(ApiBuild.praiseMessage(detail.getId()), new BaseResponseHandler<ResultCode>(this, ResultCode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ResultCode errorNode = (ResultCode) response.getObject();
                if (errorNode.isResult()) {
                    praised = !praised;
                    if (praised) {
                        detail.setPraise(detail.getPraise() + 1);
                    } else {
                        detail.setPraise(detail.getPraise() - 1);
                    }

                    RxBus.getDefault().send(new RxBusEvent(1058, detail.getId(), praised));
                    initWebView();
                    if (!ScreenUtils.isFastClick()) {
                        ToastUtil.makeToast(context, errorNode.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ErrorNode error) {
                super.onFailure(statusCode, error);
            }
        });
    }

    private void showCollectHint() {
        // The hint shows only once per stored preference; the flag is saved before the dialog
        // opens, so it is not shown again even if the dialog is closed at once.
        if (SPUtils.getBoolean(this, "is_collect_message", false)) return;
        SPUtils.put(this, "is_collect_message", true);
        ToastDialog dialog = new ToastDialog(this);
        dialog.setHintText(R.string.collect_message_hint);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI, which completes the share flow started
        // from the title bar.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
