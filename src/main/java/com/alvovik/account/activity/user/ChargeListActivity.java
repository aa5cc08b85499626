/*
 * Lists the user's phone charge history fetched from the server; tapping a row opens
 * PhoneChargeSuccessActivity with that row's record. initView runs before initRMethod because the
 * response handlers switch between the RecyclerView and the empty text and fill the adapter. The
 * class is marked deprecated.
 */
package com.alvovik.account.activity.user;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.PhoneChargeHistoryAdapter;
import com.alvovik.account.base.net.net.ChargeListNode;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.ApiBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.List;

/**
 * 充值历史
 */
@Deprecated
public class ChargeListActivity extends BaseActivity {

    private RecyclerView historyList;
    private TextView emptyText;
    private PhoneChargeHistoryAdapter historyAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_charge_list;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initView();
        initRMethod();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this).setTitle(R.string.charge_list);
    }

    @Override
    public void initView() {
        super.initView();
        emptyText = (TextView) findViewById(R.id.emptyTv);
        historyList = (RecyclerView) findViewById(R.id.recyclerView);

        historyList.setLayoutManager(new WrapContentLinLayoutManage(this));

        // The adapter starts with no data; showList later hands it the list through setNewData.
        historyAdapter = new PhoneChargeHistoryAdapter(this, null);
        historyList.setAdapter(historyAdapter);
        historyList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's current data at the tapped position and cast
                // to ChargeListNode.ListBean.
                PhoneChargeSuccessActivity.startActivityOrder(ChargeListActivity.this, (ChargeListNode.ListBean) adapter.getData().get(position));
            }
        });
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        HttpClient.getInstance().enqueue(ApiBuild.getChargeHistoryList(), new BaseResponseHandler<ChargeListNode>(this, ChargeListNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ChargeListNode listNode = (ChargeListNode) response.getObject();
                // A null node, a null list and a list of size 0 all show the empty text, as does a
                // failed request. The user sees the same state whether there is no history or the
                // call failed.
                if (null == listNode || listNode.getList() == null || listNode.getList().size() == 0) {
                    showEmpty();
                    return;
                }
                showList(listNode.getList());
            }

            @Override
            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
                showEmpty();
            }
        });
    }

    /**
     * showEmpty and showList are opposites: each makes one of the two views visible and hides the
     * other.
     */
    private void showEmpty() {
        historyList.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    private void showList(List<ChargeListNode.ListBean> list) {
        historyList.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        historyAdapter.setNewData(list);
    }
}
