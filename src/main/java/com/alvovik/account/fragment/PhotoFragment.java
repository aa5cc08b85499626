/*
 * Shows images in a three-column grid filled by PhotoPresenter, which receives this fragment as
 * its view and returns results through updateImageList. Tapping an image opens the filter screen
 * with that image's path. Tapping the title asks the presenter to show the folder list, and the
 * left title button only posts a bus event. The presenter is created before the view and the load
 * request, because initRMethod and the click handler both call it.
 */
package com.alvovik.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.activity.account.wonderful.PhotoFilterActivity;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.external.multiimageselector.RecyclerViewPauseOnScrollListener;
import com.alvovik.account.external.multiimageselector.bean.Image;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.PhotoPresenter;
import com.alvovik.account.presenter.contract.PhotoContract;
import com.alvovik.account.view.wonderful.PhotoAdapter;
import com.alvovik.account.widget.recycleview.decoration.SpaceGridItemDecoration;

import java.util.List;

public class PhotoFragment extends BaseFragment implements View.OnClickListener, PhotoContract.IPhotoView {

    private RecyclerView recyclerView;
    private PhotoAdapter adapter;
    private PhotoPresenter presenter;
    private TextView titleView;
    private View rootView;
    private RelativeLayout topBar;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Presenter, views and the first image request are set up only when the view is first
        // built.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_photo, container, false);
            // Must run before initRMethod, which calls getImageList on the presenter.
            initPresenter();
            initView();
            initRMethod();
            updateViewData();
        }
        super.removeView(rootView);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.addItemDecoration(new SpaceGridItemDecoration(activity));
        adapter = new PhotoAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(getActivity(), true, true));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the Image from the adapter's current data, so a click always matches the
                // list last passed to updateImageList.
                PhotoFilterActivity.startActivity(getActivity(), ((Image)adapter.getData().get(position)).path);
            }
        });
        titleView = (TextView) rootView.findViewById(R.id.titleTv);
        titleView.setOnClickListener(this);

        topBar = (RelativeLayout) rootView.findViewById(R.id.top_bar);

        rootView.findViewById(R.id.title_left).setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new PhotoPresenter(getActivity(), this);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        // Only starts the load; the images arrive later through updateImageList.
        presenter.getImageList();
    }

    @Override
    public void updateImageList(List<Image> images) {
        // Replaces the whole grid, for example when the presenter supplies a different folder's
        // images.
        adapter.setNewData(images);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // Posts bus event 1068 without acting locally; whatever handles that event decides
                // what happens next.
                RxBus.getDefault().send(new RxBusEvent(1068));
                break;
            case R.id.titleTv:
                // Hands the top bar and the title view to the presenter, which decides how the
                // folder list is shown.
                presenter.showFolderList(topBar, titleView);
                break;
        }
    }
}
