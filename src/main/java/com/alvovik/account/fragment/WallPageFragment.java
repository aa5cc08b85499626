/*
 * Shows a two-column grid of cover images from pages of SuperBeansNode items that
 * WalletBillPresent fetches. Each page is appended to the list, and tapping an item opens a detail
 * screen. onCreateView creates the presenter, the views and the first request only once, then
 * detaches the cached root from any earlier parent before returning it. The presenter reports back
 * through updateUI: null shows the error layout; otherwise items are appended to beanList, which
 * the adapter shares by reference. Later pages are requested with the last loaded item's id, both
 * when the end is reached and on retry.
 */
package com.alvovik.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.PagerDetailActivity;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RVAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.node.SuperBeansNode;
import com.alvovik.account.presenter.WalletBillPresent;
import com.alvovik.account.presenter.contract.BeansValueContract;
import com.alvovik.account.view.RoundCornerImageView;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class WallPageFragment extends BaseFragment implements View.OnClickListener, BeansValueContract.IBillView {

    private View rootView;
    /**
     * Set in onAttach, which runs before onCreateView, so initView can pass it to the layout
     * manager, the decoration and the adapter.
     */
    private Context context;

    private RecyclerView recyclerView;
    private BRAdapter<SuperBeansNode.ListBean> adapter;
    /**
     * The same list instance is handed to BRAdapter, so addAll followed by notifyDataSetChanged is
     * enough to show new rows; assigning a new list object would break that link.
     */
    private List<SuperBeansNode.ListBean> beanList = new ArrayList<>();
    private WalletBillPresent presenter;
    /**
     * Used only for the first request and for a retry while nothing has loaded; later requests use
     * item ids.
     */
    private int pageIndex = 0;

    private TextView retryText;
    private RelativeLayout errorLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_beans, container, false);
            // The presenter must come first: initViewData calls presenter.getBillList with no null
            // check.
            initPresenter();
            initView();
            initViewData();
        }
        // A view can have only one parent, so the cached root is removed from any earlier
        // container before the framework attaches it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        retryText = (TextView) rootView.findViewById(R.id.tv);
        retryText.setOnClickListener(this);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.error);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new SpaceItemDecoration(context, 5));
        adapter = new BRAdapter<SuperBeansNode.ListBean>(context, R.layout.fragment_walletpage_item, beanList) {
            @Override
            protected void convert(RvHolder holder, SuperBeansNode.ListBean info, int position) {
                loadCover(holder, info, position);
            }

            protected void loadCover(RvHolder holder, SuperBeansNode.ListBean info, int pos) {
                RoundCornerImageView cover = (RoundCornerImageView) holder.getView(R.id.icon);
                // Images load with the fragment's own context field, captured in onAttach.
                ImageLoadUtil.load(WallPageFragment.this.context, info.img_cover, cover);
            }
        };
        adapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes beanList directly, which matches adapter positions because
                // the adapter shows this same list.
                PagerDetailActivity.intoActivity(getActivity(), beanList.get(position));
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerOnNextListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Skipped while the list is empty; the retry text covers that case with page index
                // 0.
                if (presenter != null && beanList.size() > 0) {
                    // For example, if the last loaded item has id 57, the next request is
                    // getBillList(57).
                    presenter.getBillList(beanList.get(beanList.size() - 1).id);
                }
            }
        });
    }

    @Override
    public void initPresenter() {
        presenter = new WalletBillPresent(getActivity(), this);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        presenter.getBillList(pageIndex);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void updateUI(SuperBeansNode bean) {
        // Null counts as a failed load; items already in beanList stay on screen under the error
        // layout.
        if (bean == null) {
            errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        errorLayout.setVisibility(View.GONE);
        // A page whose list is null still hides the error layout and refreshes the grid.
        if (bean.list != null) beanList.addAll(bean.list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Retry requests page 0 again when nothing is loaded yet, otherwise the page after the
        // last loaded item.
        if (v.getId() == R.id.tv && presenter != null) {
            if (beanList.size() > 0) {
                presenter.getBillList(beanList.get(beanList.size() - 1).id);
                return;
            }
            pageIndex = 0;
            presenter.getBillList(pageIndex);
        }
    }
}
