/*
 * A fragment for a shop home screen with a collapsing app bar, a tab indicator and a pager of
 * per-category store pages. On its first onCreateView it inflates and binds the layout, creates
 * the presenter, sizes the status-bar spacers and wires scroll handling on the app bar. It then
 * requests category labels; each label becomes a PddStoreFragment, and the presenter links the
 * pager and indicator. The root view is cached and detached from any old parent, so a recreated
 * view reuses the same hierarchy. Header buttons open the order, profit, search and tutorial
 * screens.
 */
package com.alvovik.account.moudle.pdd;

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

public class PddFragment extends BaseFragment implements PddConstract.ViewControl {
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.vheight)
    View vheight;
    @BindView(R.id.vheight1)
    View vheight1;
    @BindView(R.id.iclue)
    LinearLayout iclue;

    private View rootView;
    private ArrayList<PddLableNode.ResultBean.TypesBean> types;
    private ArrayList<PddStoreFragment> storeFragments;
    private PddHomePresent presenter;
    private int level;

    /**
     * level travels in the arguments Bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static PddFragment newInstance(int level) {
        PddFragment fragment = new PddFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            level = bundle.getInt("level");
        }
        // Only the first call inflates and initialises. Later calls reuse rootView, so binding and
        // the label request are not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_pdd_home, container, false);
            ButterKnife.bind(this, rootView);
            initPresenter();
            initView();
            initData();
        }
        // A view can have only one parent. Returning the cached root while it is still attached to
        // the old container would make adding it again throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter must exist before initData, because the success callback calls initMagin
        // on it.
        presenter = new PddHomePresent(getActivity(), this);
    }

    @SuppressLint("NewApi")
    @Override
    public void initView() {
        // Both lists must be created before initData, since handleSuccess fills them.
        types = new ArrayList<>();
        storeFragments = new ArrayList<>();

        // The casts assume vheight sits in a RelativeLayout and vheight1 in a LinearLayout; any
        // other parent throws ClassCastException. Both spacers take the status bar's height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vheight.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusHeight(getActivity());
        vheight.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) vheight1.getLayoutParams();
        layoutParams1.height = ScreenUtils.getStatusHeight(getActivity());
        vheight1.setLayoutParams(layoutParams1);

        final int toolbarHeight = DensityUtils.dp2px(getActivity(), 44);//44是toolbar的height
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.e(TAG, "onOffsetChanged: " + Math.abs(verticalOffset) + "   "
                        + DensityUtils.dp2px(getActivity(), 44) + "  " + appBarLayout.getTotalScrollRange());
                // An offset of 0 means expanded. Being within toolbarHeight of the full scroll
                // range counts as collapsed, and anything between is intermediate. For example,
                // with a 500px range and a 132px toolbar, offsets from -368 to -500 are collapsed
                // and -1 to -367 are intermediate. iclue fades in only on entering collapsed and
                // fades out on leaving it for intermediate. appBarState starts null, so the first
                // callback always sets a state.
                if (verticalOffset == 0) {
                    if (appBarState != AppBarState.EXPANDED) {
                        appBarState = AppBarState.EXPANDED;//修改状态标记为展开
                        iclue.setVisibility(View.GONE);
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - toolbarHeight) {
                    if (appBarState != AppBarState.COLLAPSED) {
                        appBarState = AppBarState.COLLAPSED;//修改状态标记为折叠
                        iclue.setAnimation(MAnimationUtils.setAlphaAnimation(0, 1));
                        iclue.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (appBarState != AppBarState.INTERNEDIATE) {
                        if (appBarState == AppBarState.COLLAPSED) {
                            iclue.setAnimation(MAnimationUtils.setAlphaAnimation(1, 0));
                            iclue.setVisibility(View.GONE);
                        }
                        appBarState = AppBarState.INTERNEDIATE;//修改状态标记为中间
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        PddLableNode.getLabel(getActivity(), new BNode.Transit(FApplication.appContext) {
            @Override
            public void onBorn(Serializable result, int status, String msg) {
                handleFailure((PddLableNode) result, status, msg);
            }

            @Override
            public void onSucccess(Serializable result, int status, String msg) {
                handleSuccess((PddLableNode) result, status, msg);
            }

            public void handleFailure(PddLableNode pddLableNode, int status, String msg) {
                ToastUtil.makeToast(getActivity(), msg);
            }

            public void handleSuccess(PddLableNode pddLableNode, int status, String msg) {
                types.clear();
                // A null or empty type list leaves the pager and indicator untouched. Pages are
                // created in the same order as types, so tab i matches page i.
                if (pddLableNode != null && pddLableNode.result != null && pddLableNode.result.types != null && pddLableNode.result.types.size() > 0) {
                    types.addAll(pddLableNode.result.types);
                    for (int i = 0; i < pddLableNode.result.types.size(); i++) {
                        storeFragments.add(PddStoreFragment.newInstance(pddLableNode.result.types.get(i).id));
                    }
                    presenter.initMagin(storeFragments, types, viewpager, magicIndicator);
                }
            }
        });
    }

    @OnClick({R.id.title_left, R.id.ivjdorder, R.id.ivjdprofit, R.id.rlsearch, R.id.rlclick, R.id.rlteach, R.id.title_left_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left:
            // Both back buttons finish the host Activity.
            case R.id.title_left_bt:
                getActivity().finish();
                break;
            case R.id.ivjdorder:
                Intent intent = new Intent(getActivity(), TjOrderActivity.class);
                // Opens the order screen with type 2 and the profit screen with position 2.
                intent.putExtra("type",2);
                startActivity(intent);
                break;
            case R.id.ivjdprofit:
                Intent intent1 = new Intent(getActivity(), ProfitActivity.class);
                intent1.putExtra("position",2);
                startActivity(intent1);
                break;
            case R.id.rlclick:
            case R.id.rlsearch:
                // Stores query_type 2 in shared preferences before starting the search screen.
                // Both search entries take this path.
                SPUtils.put(getActivity(), "query_type", 2);
                startActivity(new Intent(getActivity(), StoreQueryActivity.class));
                break;
            case R.id.rlteach:
                // Opens the tutorial page in TBSWebviewActivity.
                TBSWebviewActivity.startActivity(getActivity(), "http://cdn.example/mall/act/search-coupons/index.html");
                break;
        }
    }

    @Override
    public void setMagin() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // 定义枚举类用于标记AppBarLayout的状态
    private enum AppBarState {
        EXPANDED, COLLAPSED, INTERNEDIATE;
    }

    /**
     * Sets iclue's height to statesBarHeight. The white argument is not read.
     */
    public void resetView(int statesBarHeight, int white) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iclue.getLayoutParams();
        layoutParams.height = statesBarHeight;
        iclue.setLayoutParams(layoutParams);
    }

    /**
     * Null until the first offset callback sets it.
     */
    private PddFragment.AppBarState appBarState;//定义变量用于标记AppBarLayout滑动的状态
}
