/*
 * Shows the bean task list through a presenter. The presenter is built with this fragment as its
 * view and calls back updateBeansTaskList with data, or updateEmptyView when there is nothing to
 * show. RxBus events 1021, 1034 and 1051 reload the list, while event 1050 either reloads it or
 * just redraws the current rows, depending on its Boolean payload.
 */
package com.alvovik.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovik.account.R;
import com.alvovik.account.adapter.BeansTaskAdapter;
import com.alvovik.account.base.net.net.node.BeansTaskNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.BeansTaskPresenter;
import com.alvovik.account.presenter.contract.BeansTaskContract;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

public class BeansTaskFragment extends BaseFragment implements BeansTaskContract.IBeansTaskView {
    private View rootView;
    private Context context;
    private RecyclerView recyclerView;
    private BeansTaskAdapter adapter;
    private BeansTaskPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On first creation the order matters: the presenter must exist before initViewData hands
        // it to the adapter and asks it for the list, and initView must set up recyclerView before
        // the adapter is attached.
        if (rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_beans, container, false);
            initPresenter();
            initView();
            initViewData();
        }
        // Detaching the cached view from its old parent lets it be returned again when the
        // fragment's view is recreated.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent!=null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new BeansTaskPresenter(getActivity(),this);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(context));
        recyclerView.addItemDecoration(new SpaceItemDecoration(context,5));
    }

    @Override
    public void initViewData() {
        super.initViewData();
        adapter = new BeansTaskAdapter(context,null,presenter);
        recyclerView.setAdapter(adapter);
        presenter.getBeansTaskList();
    }

    @Override
    public void updateBeansTaskList(BeansTaskNode beansTaskNode) {
        // The list is made visible again in case an earlier empty result hid it.
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setNewData(beansTaskNode.getJob_list());
    }

    @Override
    public void updateEmptyView() {
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void call(RxBusEvent mRxBusEvent) {
        switch (mRxBusEvent.getId()) {
            case 1021:
            case 1034:
                presenter.getBeansTaskList();
                break;
            case 1050:
                // The payload is unboxed as a Boolean, so a 1050 event must carry a non-null
                // Boolean. True reloads the list from the presenter, and false only rebinds the
                // existing rows.
                if ((boolean)mRxBusEvent.getObject()){
                    //刷新列表
                    presenter.getBeansTaskList();
                }else{
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1051:
                presenter.getBeansTaskList();
                break;
        }
        super.call(mRxBusEvent);
    }
}
