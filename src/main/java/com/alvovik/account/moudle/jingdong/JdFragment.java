/*
 * Builds the store home tab. It fetches label types, creates one JdStoreFragment per type, and
 * hands both lists to JdHomePresent so it can wire the pager and its indicator. The root view is
 * inflated once and cached, and later onCreateView calls detach and return it, so binding,
 * presenter and data setup run only on first creation. An app bar offset listener tracks three
 * states and fades a hint bar in when nearly collapsed and out when it scrolls back. Click
 * handling opens search, a tutorial web page, orders or profit, or closes the host activity.
 */
package com.alvovik.account.moudle.jingdong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.moudle.store.ui.StoreQueryActivity;
import com.alvovik.account.moudle.vip.order.TjOrderActivity;
import com.alvovik.account.moudle.vip.profit.ProfitActivity;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.MAnimationUtils;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;

import java.io.Serializable;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Description: 京东首页入口
 */
public class JdFragment extends BaseFragment implements JdConstract.ViewControl {

    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.iclue)
    LinearLayout iclue;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.vheight)
    View vheight;
    @BindView(R.id.vheight1)
    View vheight1;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private View rootView;
    private ArrayList<JdLableNode.ResultBean.TypesBean> labelTypes;
    /**
     * It is read from the "level" argument on each onCreateView and stays 0 when there are no
     * arguments.
     */
    private int level;
    private JdHomePresent presenter;
    private ArrayList<JdStoreFragment> storeFragments;

    /**
     * The level is stored in the arguments bundle so the framework keeps it when it recreates the
     * fragment.
     */
    public static JdFragment newInstance(int level){
        JdFragment fragment = new JdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("level",level);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments!=null){
            level = arguments.getInt("level");
        }
        // Everything in this branch runs only for the first view. Later calls reuse rootView with
        // its existing bindings, presenter and loaded data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_jd_home, container, false);
            ButterKnife.bind(this,rootView);
            initPresenter();
            initView();
            initData();
        }
        // A view that still has a parent can't be added to a new container, so the cached root is
        // detached from its previous parent first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter must exist before initData, because the label callback calls
        // presenter.initMagin.
        presenter = new JdHomePresent(getActivity(),this);
    }

    /**
     * These states let the offset listener act only on a change of state, not on every scroll
     * pixel.
     */
    private enum AppBarState{
        EXPANDED, COLLAPSED, INTERNEDIATE
    }

    /**
     * It starts as null, so the first offset callback always matches one branch and applies its
     * visibility.
     */
    private AppBarState appBarState;
    @SuppressLint("NewApi")
    @Override
    public void initView() {
        labelTypes = new ArrayList<JdLableNode.ResultBean.TypesBean>();
        storeFragments = new ArrayList<JdStoreFragment>();

        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) vheight.getLayoutParams();
        // Both spacer views are set to the status bar height so the content clears the status bar.
        linearParams.height = ScreenUtils.getStatusHeight(getActivity());
        vheight.setLayoutParams(linearParams);

        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) vheight1.getLayoutParams();
        linearParams1.height = ScreenUtils.getStatusHeight(getActivity());
        vheight1.setLayoutParams(linearParams1);
        // When |offset| gets within 44dp of the total scroll range, the bar counts as collapsed.
        // For example, with a 300px range and 44dp equal to 132px, it is collapsed from |offset|
        // 168 onward.
        final int maxOffset = DensityUtils.dp2px(getActivity(),44);//收缩时候 高度差 伪的总滑动距离= appbarlayout.getTotalScrollRange()-maxOffset
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.e(TAG, "onOffsetChanged: "+Math.abs(verticalOffset)+"   "+DensityUtils.dp2px(getActivity(),44)+"  "+appBarLayout.getTotalScrollRange());
                // An offset of 0 means fully expanded, so the hint bar is hidden without
                // animation.
                if (verticalOffset == 0) {
                    if (appBarState != AppBarState.EXPANDED) {
                        appBarState = AppBarState.EXPANDED;
                        iclue.setVisibility(View.GONE);
                    }
                } else if (Math.abs(verticalOffset) >= (appBarLayout.getTotalScrollRange()-maxOffset)) {
                    if (appBarState != AppBarState.COLLAPSED) {
                        appBarState = AppBarState.COLLAPSED;
                        iclue.setAnimation(MAnimationUtils.setAlphaAnimation(0.0f,1.0f));
                        iclue.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (appBarState != AppBarState.INTERNEDIATE) {
                        // A fade-out is needed only when leaving COLLAPSED. Coming from EXPANDED,
                        // the hint bar is already hidden.
                        if (appBarState == AppBarState.COLLAPSED) {
                            iclue.setAnimation(MAnimationUtils.setAlphaAnimation(1.0f,0.0f));
                            iclue.setVisibility(View.GONE);
                        }
                        appBarState = AppBarState.INTERNEDIATE;
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        JdLableNode.getLabel(getActivity(),  new BNode.Transit(FApplication.appContext) {
            @Override
            public void onBorn(Serializable result, int bnodeID, String response) {
                JdLableNode response1 = (JdLableNode) result;
                onLabelFailure(response1,bnodeID,response);
            }

            @Override
            public void onSucccess(Serializable result, int bnodeID, String response) {
                JdLableNode response1 = (JdLableNode) result;
                onLabelsLoaded(response1,bnodeID,response);
            }

            public void onLabelFailure(JdLableNode response,int nodeId,String msg){
                // On failure only the message is toasted, and the pager stays unbuilt.
                ToastUtil.makeToast(getActivity(),msg);
            }

            public void onLabelsLoaded(JdLableNode response,int nodeId,String msg){
                //初始化tablayout  viewpager
                labelTypes.clear();
                // labelTypes is cleared first. The pager is built only when the response carries
                // at least one type, so an empty or null result leaves it untouched.
                if(response!=null&&response.result!=null&&response.result.types!=null&&response.result.types.size()>0){
                    labelTypes.addAll(response.result.types);
                    for(int i=0;i<response.result.types.size();i++){
                        // Fragments are created in the same order as the types and keyed by each
                        // type's id, so index i of storeFragments matches index i of labelTypes.
                        storeFragments.add(JdStoreFragment.newInstance(response.result.types.get(i).id));
                    }
                    presenter.initMagin(storeFragments, labelTypes, viewpager, magicIndicator);
                }
            }
        });
    }

    @OnClick({R.id.rlsearch, R.id.rlclick, R.id.rlteach,
            R.id.title_left,R.id.title_left_bt, R.id.ivjdorder, R.id.ivjdprofit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlsearch:
            case R.id.rlclick:
                // Both search entries store query_type 1 before opening the search screen, which
                // can then read it.
                SPUtils.put(getActivity(),"query_type",1);
                startActivity(new Intent(getActivity(), StoreQueryActivity.class));
                break;
            case R.id.rlteach:
                // It opens a fixed tutorial page in the in-app web view.
                TBSWebviewActivity.startActivity(getActivity(),"http://cdn.ledger.example/mall/act/search-coupons/index.html");
                break;
            case R.id.title_left:
            case R.id.title_left_bt:
                getActivity().finish();
                break;
            case R.id.ivjdorder:
                Intent intent = new Intent(getActivity(), TjOrderActivity.class);
                // The order screen is opened with type 1.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ivjdprofit:
                Intent intent1 = new Intent(getActivity(), ProfitActivity.class);
                // The profit screen is opened at position 1.
                intent1.putExtra("position", 1);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only the hint bar's height changes here. It is set to padding and nothing else is applied.
     */
    public void resetView(int padding,int right){
        //iclue
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iclue.getLayoutParams();
        layoutParams.height = padding;
        iclue.setLayoutParams(layoutParams);
    }

    @Override
    public void setMagin() {

    }
}
