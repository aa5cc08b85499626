/*
 * Lists bean welfare entries and grants beans the first time each entry is tapped on a given day.
 * initData fetches the list, and showList keeps it in items for the click handler. A tap opens the
 * entry's action and calls claimBeans, which checks a per-user, per-entry date in SPUtils before
 * asking the server for beans. A successful claim refreshes the user info, shows a toast, stores
 * today's date and broadcasts RxBus event 1050 with true, which the other bean fragments use to
 * reload or redraw.
 */
package com.alvovik.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.BeansWelfareAdapter;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.OrderBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.BeansWelfareNode;
import com.alvovik.account.base.net.net.node.ResultCode;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeansWelfareFragment extends BaseFragment{

    private View rootView;
    private RecyclerView recyclerView;
    private BeansWelfareAdapter adapter;
    /**
     * Only showList sets this list, and the click handler reads it by position, so it stays null
     * until a non-empty list has loaded.
     */
    private List<BeansWelfareNode.ListBean> items;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and the data fetched only once. Later calls return the same view.
        if (rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_beans, container, false);
            initView();
            initData();
        }
        removeView(rootView);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(activity));
        recyclerView.addItemDecoration(new SpaceItemDecoration(activity,5));
        adapter = new BeansWelfareAdapter(activity,null);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The rows come from the same list that was passed to the adapter, so position
                // indexes items directly.
                BeansWelfareNode.ListBean item = items.get(position);
                new ActionUtil(getActivity()).startActionType(item.getType(), item.getLink(), item.getTitle());
                // The action starts on every tap, while claimBeans skips the server call if this
                // entry was already handled today.
                claimBeans(item);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        HttpClient.getInstance().enqueue(OrderBuild.getBeansWelfare(),new BaseResponseHandler<BeansWelfareNode>(activity,BeansWelfareNode.class){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                BeansWelfareNode beansWelfareNode = (BeansWelfareNode) response.getObject();
                // Null, missing or empty data hides the list, and so does a failed request below.
                if (beansWelfareNode==null||beansWelfareNode.getList()==null||beansWelfareNode.getList().size()==0){
                    hideList();
                    return;
                }
                showList(beansWelfareNode.getList());
            }
            @Override
            public void onFailure(int errorCode, ErrorNode node) {
                super.onFailure(errorCode, node);
                hideList();
            }
        });
    }

    private void hideList() {
        recyclerView.setVisibility(View.GONE);
    }

    private void showList(List<BeansWelfareNode.ListBean> list) {
        recyclerView.setVisibility(View.VISIBLE);
        items = list;
        adapter.setNewData(list);
    }

    @Override
    public void call(RxBusEvent mRxBusEvent) {
        super.call(mRxBusEvent);
        if (mRxBusEvent.getId() == 1050){
            // Any 1050 event redraws the rows without reloading them, whatever its payload.
            adapter.notifyDataSetChanged();
        }
    }

    // 每天每个福利只领取一次智豆
    private void claimBeans(final BeansWelfareNode.ListBean item) {
        // The key combines the user id and the entry id, so each user claims each entry
        // separately. For example, uid 42 and entry 7 give beans_welfare_add_beans_42_7.
        int addSameDay = SPUtils.getInt(activity,"beans_welfare_add_beans_"+ PeopleNodeManager.getInstance().getUid()+"_"+item.getId());
        int today = CalendarUtil.getCurrentDate();
        // A stored date equal to today means this entry was already claimed or attempted today.
        if (today == addSameDay)
            return;
        HttpClient.getInstance().enqueue(OrderBuild.addBeans(item.getId()),new BaseResponseHandler<ResultCode>(activity,ResultCode.class){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ResultCode resultCode = (ResultCode) response.getObject();
                // A false or missing result stores no date, so the next tap on this entry tries
                // again.
                if (resultCode!=null&&resultCode.isResult()){
                    try {
                        JSONObject jsonObject = new JSONObject(response.getResult());
                        // The beans amount is read from the raw response JSON, and optString does
                        // not throw when the field is absent.
                        String beans = jsonObject.optString("beans");
                        OAuthClient client = new OAuthClient(getActivity());
                        client.getUserInfo(false);
                        ToastUtil.makeToast(context,context.getString(R.string.beans_from_welfare,beans));
                        SPUtils.put(context,"beans_welfare_add_beans_"+ PeopleNodeManager.getInstance().getUid()+"_"+item.getId(), CalendarUtil.getCurrentDate());
                        // Event 1050 with true makes the task list reload, the flow list restart
                        // from page 0, and this list redraw.
                        RxBus.getDefault().send(new RxBusEvent(1050,true));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, ErrorNode node) {
                super.onFailure(errorCode, node);
                // A failed request also records today's date, so the entry is not retried until
                // the date changes.
                SPUtils.put(context,"beans_welfare_add_beans_"+ PeopleNodeManager.getInstance().getUid()+"_"+item.getId(), CalendarUtil.getCurrentDate());
            }
        });
    }

}
