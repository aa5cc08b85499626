/*
 * Shows the home screen as a RefreashRecyclerView that has a header holding a web view, a footer
 * holding a pager and indicator, and UIHomeAdapter rows in between. On the first onCreateView it
 * binds the view, creates the presenter and runs initData. initData sets up the list, collapses
 * the header and finally asks the presenter for labels. updateLabel requests main data for page 0.
 * success appends results to the adapter's list, and the channel callback fills the pager found
 * inside the footer. initData needs the presenter, and the channel callback needs the footer, so
 * the calls must happen in this order.
 */
package com.alvovik.account.moudle.home.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.StoreTypeNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.moudle.home.home.mvp.KemengJiePresent;
import com.alvovik.account.moudle.home.home.mvp.KemengJieUIControl;
import com.alvovik.account.moudle.home.home.node.KeMengJieNode;
import com.alvovik.account.moudle.home.home.view.RefreashRecyclerView;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.tbs.X5WebView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class UIHomeFragment extends BaseFragment implements KemengJieUIControl {
    @BindView(R.id.recy)
    RefreashRecyclerView recyView;
    private View rootView;
    private Context context;
    private KemengJiePresent presenter;
    private UIHomeAdapter adapter;
    private View headerView;
    private View footerView;
    private X5WebView webView;
    /**
     * The adapter holds this same list; success adds seven entries per call and refreshes.
     */
    private List<KeMengJieNode.ResultBean> dataList = new ArrayList<>();

    /**
     * Forwards to the recycler view, so it may only be called after onCreateView has bound
     * recyView.
     */
    public void adjustIntercept(boolean isContent) {
        recyView.setNeedIntercept(isContent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup happens once; later calls return the cached root view with the same presenter and
        // adapter.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_home_ui, container, false);
            ButterKnife.bind(this, rootView);
            initPresenter();
            initData();
        }

        super.removeView(rootView);


        return rootView;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new KemengJiePresent(getActivity(), this);
    }

    @Override
    public void initData() {
        super.initData();
        WrapContentLinLayoutManage layoutManage = new WrapContentLinLayoutManage(getActivity());
        recyView.setLayoutManager(layoutManage);
        // Inflating with recyView as parent but not attached gives the header layout params.
        // collapseHeader and expandHeaderToScreen read those params and change them.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_header, recyView, false);
        webView = (X5WebView) headerView.findViewById(R.id.webview);
        // The header is set to zero height before it is attached, so the web view starts hidden.
        collapseHeader();
        recyView.setHeaderView(headerView);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_footer, recyView, false);
        recyView.setFooterView(footerView);
        adapter = new UIHomeAdapter(getActivity());
        recyView.setAdapter(adapter);
        recyView.setOnPullDownListener(new RefreashRecyclerView.OnPullDownListener() {

            @Override
            public void onPullDownProgress(float progress) {
                if (progress > 1f) {
                } else if (progress == 1f) {
                }
            }
        });
        recyView.setOnLoadMoreListener(new RefreashRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMoreStart() {
            }
        });

        recyView.setNestedScrollingEnabled(true);
        // The list is still empty here, so the adapter reports 0 rows until success fills it.
        adapter.setParams(dataList);
        recyView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Called last, because its callbacks use the adapter and footer created above.
        presenter.getLabelO();
    }

    /**
     * Sets the header's height to the full screen height reported by ScreenUtils, the opposite of
     * collapseHeader.
     */
    private void expandHeaderToScreen() {
        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenHeight(getActivity());
        headerView.setLayoutParams(layoutParams);
    }

    /**
     * Height 0 keeps the header in the list but gives it no space.
     */
    private void collapseHeader() {
        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        layoutParams.height = 0;
        headerView.setLayoutParams(layoutParams);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void updateLabel(StoreTypeNode storeTypeNode) {
        // The label node is ignored; page 0 is always requested.
        presenter.getMainData(0);
    }

    @Override
    public void error(String s) {
        ToastUtil.makeToast(getActivity(), s);
    }

    @Override
    public void succcess_headTop(List<KeMengJieNode.ResultBean.ToolsBean> tools, List<KeMengJieNode.ResultBean.SpecialBean> specialAll) {
        if (tools != null) {
            tools.size();
        }
    }

    @Override
    public void succcess_headSpec(List<KeMengJieNode.ResultBean.SpecialBean> stepList) {
    }

    @Override
    public void succcess_headBnaner(List<KeMengJieNode.ResultBean.BannerBean> banner) {
    }

    @Override
    public void succcess_headBrand(List<KeMengJieNode.ResultBean.SpecialBean> brands) {
    }

    @Override
    public void succcess_headHotSale(KeMengJieNode.ResultBean.PostedBean goods) {
    }

    @Override
    public void succcess_headChannel(List<KeMengJieNode.ResultBean.SpecialBean> channels) {
        // The pager and indicator are looked up inside the footer, so this depends on initData
        // having inflated footerView. Empty or null channels leave them untouched.
        if (channels != null && channels.size() != 0) {
            presenter.initIndicator(channels, (ViewPager) footerView.findViewById(R.id.viewpager), (MagicIndicator) footerView.findViewById(R.id.magicIndicator), getChildFragmentManager());
        }
    }

    @Override
    public void success(KeMengJieNode.ResultBean bean) {
        // Seven copies of the same bean are added each call, so a second call leaves 14 rows, and
        // rows from 6 on take the adapter's fallback type.
        for (int i = 0; i < 7; i++) {
            dataList.add(bean);
        }
        // Passes the same list reference again; its only effect is the adapter's full refresh.
        adapter.setParams(dataList);
        presenter.converStatus();

    }

    private void emptyHook() {
    }

    private void spareHook() {

    }


    @Override
    public void success_headTopActiv(List<KeMengJieNode.ResultBean.SpecialBean> result) {

    }

}
