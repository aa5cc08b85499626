/*
 * Shows a brand detail screen: a horizontal strip of brand thumbnails sits above a vertical list
 * with one section per brand, and the screen opens scrolled to the brand whose id came in the
 * intent. onCreate binds the views, builds a BrandPersent and asks it to load data. The presenter
 * calls back converData, which collects the thumbnails and finds the target index, then hands both
 * lists back to the presenter to fill. After the presenter fills the main list it calls hzok,
 * which a second later asks the presenter to select and scroll to the target. An app-bar listener
 * fades a title background in and out as the header collapses and expands.
 */
package com.alvovik.account.moudle.home.brand;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.MAnimationUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.ArrayList;
import java.util.List;

public class BrandDetailActivity extends BaseActivity implements BrandActiviControl {

    /**
     * Created in initPresenter before initData uses it, and it receives this activity as both
     * context and callback view.
     */
    private BrandPersent presenter;

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @BindView(R.id.back)
    ImageView back;

    private int brandId;

    @BindView(R.id.app_bar)
    AppBarLayout appBar;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @BindView(R.id.headrecy)
    RecyclerView headrecy;

    @BindView(R.id.recycleview)
    RecyclerView recycleview;

    @BindView(R.id.rlbg)
    RelativeLayout rlbg;

    @BindView(R.id.vheight)
    View vheight;

    @BindView(R.id.ivback)
    ImageView ivback;


    @Override
    protected int getLayoutResId() {
        return R.layout.brand_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initPresenter, which repositions back and registers a listener
        // on appBar.
        ButterKnife.bind(this);
        initPresenter();
        // Read before initData so converData can match it against the loaded brands; a missing
        // extra gives 0, and if no brand's id matches, targetPosition stays 0.
        brandId = getIntent().getIntExtra("id", 0);
        initData();
        // Gives the spacer view the status bar's height so the content under it starts below the
        // bar.
        ViewGroup.LayoutParams layoutParams = vheight.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusHeight(this);
        vheight.setLayoutParams(layoutParams);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new BrandPersent(this, this);
        // Copies back's current params and places it 16 dp from the left and 18 dp below the
        // status bar, keeping it clear of the bar on this image-behind-status-bar page.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(back.getLayoutParams());
        layoutParams.setMargins(DensityUtils.dp2px(this, 16), ScreenUtils.getStatusHeight(this) + DensityUtils.dp2px(this, 18), 0, 0);
        back.setLayoutParams(layoutParams);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The header counts as collapsed once less than 44 dp of scroll range remains; with a 600
        // px range and 44 dp at 132 px, offsets of -468 or further count as collapsed.
        final int collapse = DensityUtils.dp2px(this, 44);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // rlbg is touched only when the state changes, so repeated offsets within one
                // state do not restart the fade; appBarState starts null, so the first callback
                // always applies a state.
                if (verticalOffset == 0) {
                    if (appBarState != AppBarState.EXPANDED) {
                        appBarState = AppBarState.EXPANDED;
                        rlbg.setVisibility(View.GONE);
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - collapse) {
                    if (appBarState != AppBarState.COLLAPSED) {
                        appBarState = AppBarState.COLLAPSED;
                        rlbg.setAnimation(MAnimationUtils.setAlphaAnimation(0f, 1f));
                        rlbg.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (appBarState != AppBarState.INTERNEDIATE) {
                        // rlbg fades out only when leaving COLLAPSED; moving from EXPANDED to the
                        // middle leaves it hidden.
                        if (appBarState == AppBarState.COLLAPSED) {
                            rlbg.setAnimation(MAnimationUtils.setAlphaAnimation(1f, 0f));
                            rlbg.setVisibility(View.GONE);
                        }
                        appBarState = AppBarState.INTERNEDIATE;
                    }
                }
            }
        });
    }

    private enum AppBarState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    /**
     * Null until the first offset callback.
     */
    private AppBarState appBarState;

    @Override
    public void initData() {
        super.initData();
        presenter.getData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }


    private List<String> topImages;

    @Override
    public void converData(BrandNode data) {
        // Rebuilt on each call; index i in topImages is brand i in data.result.brand, which the
        // main list also uses, so one position means the same brand in both lists.
        topImages = new ArrayList<>();
        for (int i = 0; i < data.result.brand.size(); i++) {
            topImages.add(data.result.brand.get(i).img_detail_thumb);
            // If several brands match, the last match wins; with no match targetPosition keeps its
            // previous value.
            if (data.result.brand.get(i).id == brandId) {
                targetPosition = i;
            }
        }
        // With no brands neither list is filled, so setData never runs and hzok is never called.
        if (topImages.size() > 0) {
            presenter.setTop(topImages, headrecy);
            presenter.setData(data, recycleview);
        }
    }

    @Override
    public void error(String msg) {
        ToastUtil.makeToast(this, msg);
    }

    @Override
    public void smothPosition(LinearLayoutManager linearLayoutManager, RecyclerView recyclerView, int position) {
        // The recyclerView argument is not used: recycleview is scrolled, then
        // linearLayoutManager, which the presenter passes as the manager it set on recycleview,
        // pins the item's top to the list's top at offset 0.
        recycleview.scrollToPosition(position);
        linearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    private int targetPosition = 0;

    @Override
    public void hzok() {
        // Runs the scroll 1000 ms later on the looper of the calling thread; topImages is already
        // set here because hzok is only reached through the setData call in converData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topImages.size() > 0) {
                    presenter.scrollself(headrecy, targetPosition);
                }
            }
        }, 1000);
    }
}
