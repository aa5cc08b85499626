/*
 * Shows the horizontal strip of photo filters for the wonderful-note flow, with back and next
 * buttons. The constructor loads the filter list from FilterUtil once. Tapping a filter marks it
 * in the adapter and passes its FilterNode to a PhotoFilterPresenter. setBookNode hides the strip
 * for video notes (type 1) and gives the area a plain background. The next button's alpha, set
 * through setNextImgAlpha, controls progress: at 0.5 a tap only jitters the presenter's hint text,
 * otherwise presenter.nextStep runs. setPresenter must be called before any tap.
 */
package com.alvovik.account.view.wonderful;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.PhotoFilterAdapter;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.filter.FilterNode;
import com.alvovik.account.presenter.PhotoFilterPresenter;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.FilterUtil;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.util.List;

public class LabelFilterView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private View contentView;
    private PhotoFilterAdapter filterAdapter;

    private PhotoFilterPresenter presenter;

    private RecyclerView recyclerView;
    private ImageView nextImg;

    public LabelFilterView(Context context) {
        this(context, null);
    }

    public LabelFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
        // The view is added after initViews, which creates the adapter that loadFilters fills.
        addView(contentView);

        loadFilters();
    }

    public void setPresenter(PhotoFilterPresenter presenter) {
        this.presenter = presenter;
    }

    public void setBookNode(AccountBookNode bookNode) {
        // Only note type 1 changes anything here; other types leave the strip as it is.
        if (bookNode.getLabelNode().getWonderNoteType() == 1) {
            recyclerView.setVisibility(GONE);
            contentView.findViewById(R.id.filterRela).setBackgroundColor(getResources().getColor(R.color.photo_filter_bg));
        }
    }

    public void setNextImgAlpha(float alpha) {
        nextImg.setAlpha(alpha);
    }

    private void initViews() {
        contentView = View.inflate(context, R.layout.view_label_filter, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(context, 12, 0));
        // The adapter starts with no data, and loadFilters fills it.
        filterAdapter = new PhotoFilterAdapter(context, null);
        recyclerView.setAdapter(filterAdapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((PhotoFilterAdapter) adapter).notifyItem(position);
                presenter.itemClickFilter((FilterNode) adapter.getData().get(position));
            }
        });

        nextImg = (ImageView) contentView.findViewById(R.id.nextImg);
        nextImg.setOnClickListener(this);

        contentView.findViewById(R.id.backImg).setOnClickListener(this);
    }

    private void loadFilters() {
        List<FilterNode> photoFilterList = FilterUtil.getPhotoFilterList();
        filterAdapter.setParams(photoFilterList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                ((Activity) context).finish();
                break;
            case R.id.nextImg:
                if (nextImg.getAlpha() == 0.5f) {
                    // isFastClick filters rapid repeated taps, so a dimmed button does not restart
                    // the jitter animation on every tap.
                    if (!ScreenUtils.isFastClick()) {
                        AnimatorUtil.jitterView(presenter.getLabelHintTv());
                    }
                    return;
                }
                presenter.nextStep();
                break;
        }
    }
}
