/*
 * Builds a collapsing home screen whose header sections are filled by KemengJiePresent callbacks.
 * On the first onCreateView it inflates and binds the layout, creates the presenter, asks it for
 * labels, and lets it wire the app bar, toolbar and spacer views. updateLabel then requests main
 * data for page 0. Each succcess_ callback shows or hides one header view depending on whether its
 * list has items. success stores the result and sets up the search box text and its click target.
 * The presenter must exist before initData runs, because initData calls it straight away.
 */
package com.alvovik.account.moudle.home.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.StoreTypeNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.moudle.home.home.adapter.HeadBannerHolderView;
import com.alvovik.account.moudle.home.home.adapter.HeadBrandHolderView;
import com.alvovik.account.moudle.home.home.adapter.HeadHotSaleHolderView;
import com.alvovik.account.moudle.home.home.adapter.HeadSpecHolderView;
import com.alvovik.account.moudle.home.home.adapter.HeadTopHolderView;
import com.alvovik.account.moudle.home.home.mvp.KemengJiePresent;
import com.alvovik.account.moudle.home.home.mvp.KemengJieUIControl;
import com.alvovik.account.moudle.home.home.node.KeMengJieNode;
import com.alvovik.account.moudle.store.ui.StoreQueryActivity;
import com.alvovik.account.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class StickHomeFragment extends BaseFragment implements KemengJieUIControl{
    @BindView(R.id.head_top)
    HeadTopHolderView headTopView;
    @BindView(R.id.head_spec)
    HeadSpecHolderView headSpecView;
    @BindView(R.id.head_banner)
    HeadBannerHolderView head_banner;
    @BindView(R.id.head_brand)
    HeadBrandHolderView head_band;
    @BindView(R.id.head_hotsel)
    HeadHotSaleHolderView head_hotsel;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.vheight)
    View vheight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @BindView(R.id.iclue)
    RelativeLayout iclue;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.main_input_edittext)
    TextView main_input_edittext;

    /**
     * Cached root view; it keeps later onCreateView calls from inflating, binding or creating a
     * presenter again.
     */
    private View rootView;
    private Context context;
    private KemengJiePresent presenter;
    /**
     * Receives seven copies of each ResultBean passed to success, and is handed to the top header
     * view. It is never cleared, so it grows by seven on every success call.
     */
    private List<KeMengJieNode.ResultBean> dataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only while no root view exists; a recreated view reuses the bound hierarchy
        // and the existing presenter.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.activity_stck_home, container, false);
            ButterKnife.bind(this, rootView);
            // initPresenter has to come first: initData calls presenter.getLabelO, and initMagent
            // needs both the presenter and views bound by ButterKnife just above.
            initPresenter();
            initData();
            presenter.initMagent(vheight, appBar, iclue, toolbar);
        }

        // Runs on every call, including when the cached root view is returned.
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
        // Starts the load chain; updateLabel answers by requesting main data.
        presenter.getLabelO();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void updateLabel(StoreTypeNode storeTypeNode) {
        // The label node is ignored; the request always uses 0.
        presenter.getMainData(0);
    }

    @Override
    public void error(String s) {
        ToastUtil.makeToast(getActivity(), s);
    }

    @Override
    public void succcess_headTop(List<KeMengJieNode.ResultBean.ToolsBean> tools, List<KeMengJieNode.ResultBean.SpecialBean> specialAll) {
        // Null and empty lists both hide the section. specialAll is not used, and the view
        // receives the shared dataList together with tools.
        if (tools == null || tools.size() == 0) {
            headTopView.setVisibility(View.GONE);
        } else {
            headTopView.setVisibility(View.VISIBLE);
            headTopView.setParms(getActivity(), dataList, tools);
        }
    }

    @Override
    public void succcess_headSpec(List<KeMengJieNode.ResultBean.SpecialBean> stepList) {
        if (stepList == null || stepList.size() == 0) {
            headSpecView.setVisibility(View.GONE);
        } else {
            headSpecView.setVisibility(View.VISIBLE);
            headSpecView.setParms(getActivity(), stepList);
        }
    }

    @Override
    public void succcess_headBnaner(List<KeMengJieNode.ResultBean.BannerBean> banner) {
        if (banner == null || banner.size() == 0) {
            head_banner.setVisibility(View.GONE);
        } else {
            head_banner.setVisibility(View.VISIBLE);
            head_banner.setParms(getActivity(), banner);
        }
    }

    @Override
    public void succcess_headBrand(List<KeMengJieNode.ResultBean.SpecialBean> brands) {
        if (brands == null || brands.size() == 0) {
            head_band.setVisibility(View.GONE);
        } else {
            head_band.setVisibility(View.VISIBLE);
            head_band.setParms(getActivity(), brands);
        }
    }

    @Override
    public void succcess_headHotSale(KeMengJieNode.ResultBean.PostedBean goods) {
        // Hidden when there is no goods object or its list is empty; otherwise only goods.list is
        // passed on.
        if (goods == null || goods.list.size() == 0) {
            head_hotsel.setVisibility(View.GONE);
        } else {
            head_hotsel.setVisibility(View.VISIBLE);
            head_hotsel.setParms(getActivity(), goods.list);
        }
    }

    @Override
    public void succcess_headChannel(List<KeMengJieNode.ResultBean.SpecialBean> channels) {
        // With no channels the call does nothing, so the pager and indicator keep whatever they
        // showed before.
        if (channels != null && channels.size() != 0) {
            presenter.initIndicator(channels, viewpager, magicIndicator, getChildFragmentManager());
        }
    }

    @Override
    public void success(KeMengJieNode.ResultBean bean) {
        // The same bean is appended seven times, and each call adds seven more entries.
        for (int i = 0; i < 7; i++) {
            dataList.add(bean);
        }
        presenter.converStatus();
        // Index 0 is used when there are no search terms. Otherwise a random term is picked; with
        // three terms nextInt(3) gives 0, 1 or 2.
        int index=0;
        if(bean.searchs!=null&& bean.searchs.size()>0){
            index=  new Random().nextInt(bean.searchs.size());
            main_input_edittext.setText("搜\"" + bean.searchs.get(index) + "\"有惊喜");
        }
        // The anonymous listener can only capture an effectively final copy of the chosen index.
        int finalIndex = index;
        main_input_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StoreQueryActivity.class);
                // The listener is set even when there are no search terms; in that case the query
                // screen opens without a "key" extra.
                if(bean.searchs!=null&&bean.searchs.size()>0){
                    intent.putExtra("key", bean.searchs.get(finalIndex));
                }

                StickHomeFragment.this.startActivity(intent);
            }
        });


    }

    @Override
    public void success_headTopActiv(List<KeMengJieNode.ResultBean.SpecialBean> result) {

    }


}
