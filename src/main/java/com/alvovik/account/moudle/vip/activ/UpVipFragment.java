/*
 * Shows one of two screens chosen by the stored user level: at level 0 a guide scroll with a
 * banner and a column of images from the upgrade-info request, otherwise a scroll with rotating
 * instruction lines and a category list kept in step with a child SortDetailFragment. The upgrade
 * button chains three requests (one-key upgrade, local mall-user info, equity) and redraws the
 * screen in its upgraded form once user info arrives. An app-bar offset listener fades a compact
 * bar in and out, and a dropdown picks the query type, which is saved under "query_type".
 */
package com.alvovik.account.moudle.vip.activ;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.moudle.jingdong.JdMainActivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.node.StoreBannerNode;
import com.alvovik.account.moudle.store.ui.StoreQueryActivity;
import com.alvovik.account.moudle.store.view.SearchEditText;
import com.alvovik.account.moudle.store.view.scrollads.LimitScrollerView;
import com.alvovik.account.moudle.vip.activ.node.ActiLabNode;
import com.alvovik.account.moudle.vip.activ.node.EquityNode;
import com.alvovik.account.moudle.vip.invitation.InvitationActivity;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.MAnimationUtils;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.view.youbanner.GlideImageLoader;
import com.alvovik.account.widget.ld.CheckListener;
import com.alvovik.account.widget.ld.ItemHeaderDecoration;
import com.alvovik.account.widget.ld.RvListener;
import com.alvovik.account.widget.ld.SortAdapter;
import com.alvovik.account.widget.ld.SortDetailFragment;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements CheckListener so that the SortDetailFragment it creates can report which category its
 * scroll position has reached. Clicks on every wired view go to the single onClick switch.
 */
public class UpVipFragment extends BaseFragment implements View.OnClickListener, CheckListener {
    /**
     * Set in onAttach and used by the requests and by the image views built in loadImages.
     */
    private Context context;

    private LinearLayout imageContainer;
    private Banner banner;
    private ImageView upVipImage;
    private ImageView ceoImage;
    /**
     * The banner is given this same list in setupBanner and again after upgrade info loads, which
     * is when its contents are replaced.
     */
    private List<String> bannerUrls = new ArrayList<>();
    /**
     * Each URL here becomes one ImageView appended by loadImages.
     */
    private List<String> imageUrls = new ArrayList<>();
    private RelativeLayout queryEntry;
    private ScrollView corrScroll;
    private ScrollView guideScroll;

    private ImageView animalImage01, animalImage02, animalImage03, animalImage04, animalImage05, animalImage06, animalImage07;
    /**
     * Holds the last upgrade-info response and is assigned only in loadUpgradeInfo's success
     * handler.
     */
    private OneKeyNode upgradeNode;
    private View rootView;
    private LimitBannerAdapter limitAdapter;
    private LinearLayout collapsedBar;
    /**
     * 44dp converted to pixels in onAttach. The app bar counts as collapsed once its offset comes
     * within this many pixels of the total scroll range.
     */
    private int collapseThreshold;
    private View statusBarSpace;
    private AppBarLayout appBar;
    /**
     * Raw list of instruction beans, cleared and refilled by each setupLimitScroller call and
     * handed to the adapter by reference.
     */
    private List storeItems = new ArrayList();
    private CollapsingToolbarLayout collapsingToolbar;
    private LimitScrollerView limitScroller;
    /**
     * 0 or 1, set by the two type tabs, which also save the same value under "query_type".
     */
    private int queryType = 0;
    private LinearLayout typeSelectLayout;
    private TextView selectTypeText;
    private TextView taobaoTab, jdTab;
    private ImageView topArrow, floatArrow;
    /**
     * Last app-bar state seen, null until the first offset callback. Comparing against it means
     * visibility and animations change only on transitions, not on every scroll pixel.
     */
    private OffsetState offsetState;
    private SearchEditText searchEditText;
    private TextView selectedLabel;
    private ImageView clearImage;
    private View backButton;
    /**
     * Read from MallUserNode and forced to 1 after an upgrade. 0 selects the guide layout, and 2
     * hides the CEO image.
     */
    private int level;
    private ActiLabNode actiLabNode;
    private WrapContentLinLayoutManage layoutManager;
    private RecyclerView titleRecycler;
    private SortAdapter sortAdapter;
    private SortDetailFragment detailFragment;
    /**
     * Category index of the last title click, used as the header tag in the click branch of
     * selectCategory.
     */
    private int clickedPosition;
    /**
     * Raised on a title click so that the next scroll report from the detail fragment does not
     * move the highlight away from the clicked title. That report clears it again.
     */
    private boolean suppressCheck;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in the field, so view lookups, listeners and the first
        // refreshLayout(false) run only on the first call for this fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_onekey, container, false);
            appBar = (AppBarLayout) rootView.findViewById(R.id.app_bar);
            collapsingToolbar = (CollapsingToolbarLayout)rootView.findViewById(R.id.collapsing_toolbar);
            collapsedBar = (LinearLayout) rootView.findViewById(R.id.iclue);
            statusBarSpace = rootView.findViewById(R.id.vheight1);
            backButton = rootView.findViewById(R.id.title_left_bt);
            corrScroll=((ScrollView)rootView.findViewById(R.id.corr));
            backButton.setVisibility(View.GONE);
            queryEntry = (RelativeLayout) rootView.findViewById(R.id.rlclick);
            imageContainer = (LinearLayout) rootView.findViewById(R.id.contain);
            animalImage01 = (ImageView) rootView.findViewById(R.id.animal01);
            animalImage02 = (ImageView) rootView.findViewById(R.id.animal02);
            animalImage03 = (ImageView) rootView.findViewById(R.id.animal03);
            animalImage04 = (ImageView) rootView.findViewById(R.id.animal04);
            animalImage05 = (ImageView) rootView.findViewById(R.id.animal05);
            animalImage06 = (ImageView) rootView.findViewById(R.id.animal06);
            animalImage07 = (ImageView) rootView.findViewById(R.id.animal07);
            upVipImage = (ImageView) rootView.findViewById(R.id.ivupvip);
            ceoImage = (ImageView) rootView.findViewById(R.id.ivtoceo);
            banner = (Banner) rootView.findViewById(R.id.banner);
            selectTypeText = (TextView) rootView.findViewById(R.id.tvsel);
            guideScroll = (ScrollView) rootView.findViewById(R.id.sc01);
            typeSelectLayout = (LinearLayout) rootView.findViewById(R.id.llseltype);
            topArrow = (ImageView) rootView.findViewById(R.id.ivtop);
            floatArrow = (ImageView) rootView.findViewById(R.id.ivfloat);
            taobaoTab = (TextView) rootView.findViewById(R.id.taobaosel);
            jdTab = (TextView) rootView.findViewById(R.id.jdsel);
            searchEditText = (SearchEditText) rootView.findViewById(R.id.editText);
            clearImage = (ImageView) rootView.findViewById(R.id.cancleimg);
            selectedLabel = (TextView) rootView.findViewById(R.id.tv_01);
            rootView.findViewById(R.id.lluse).setOnClickListener(this);
            rootView.findViewById(R.id.lljingdong).setOnClickListener(this);
            rootView.findViewById(R.id.llmoney).setOnClickListener(this);
            rootView.findViewById(R.id.llinv).setOnClickListener(this);
            taobaoTab.setOnClickListener(this);
            jdTab.setOnClickListener(this);
            queryEntry.setOnClickListener(this);
            upVipImage.setOnClickListener(this);
            backButton.setOnClickListener(this);
            clearImage.setOnClickListener(this);
            selectTypeText.setOnClickListener(this);
            ceoImage.setOnClickListener(this);

            appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    Log.e(TAG, "onOffsetChanged: "+Math.abs(verticalOffset)+"   "+DensityUtils.dp2px(getActivity(), 44)+"  "+appBarLayout.getTotalScrollRange() );
                    // Worked example: with a total scroll range of 600px and a threshold of 132px
                    // (44dp at density 3), offset 0 counts as expanded, offsets of absolute value
                    // 468 or more count as collapsed, and 1 to 467 count as intermediate.
                    if (verticalOffset == 0) {
                        if (offsetState != OffsetState.EXPANDED) {
                            offsetState = OffsetState.EXPANDED;
                            collapsedBar.setVisibility(View.GONE);
                        }
                    } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - collapseThreshold) {
                        if (offsetState != OffsetState.COLLAPSED) {
                            offsetState = OffsetState.COLLAPSED;
                            // Alpha animation from 0 to 1 attached as the compact bar becomes
                            // visible.
                            AlphaAnimation animation = MAnimationUtils.setAlphaAnimation(0, 1);
                            collapsedBar.setAnimation(animation);
                            collapsedBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (offsetState != OffsetState.INTERNEDIATE) {
                            // A fade-out is run only when leaving the collapsed state. Moving from
                            // expanded to intermediate changes just the stored state.
                            if (offsetState == OffsetState.COLLAPSED) {
                                AlphaAnimation animation = MAnimationUtils.setAlphaAnimation(1, 0);
                                collapsedBar.setAnimation(animation);
                                collapsedBar.setVisibility(View.GONE);
                            }
                            offsetState = OffsetState.INTERNEDIATE;
                        }
                    }
                }
            });
            // The cast requires the spacer's parent to be a LinearLayout. Its height is set to the
            // status-bar height so content starts below the status bar.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarSpace.getLayoutParams();
            params.height = ScreenUtils.getStatusHeight(getActivity());
            statusBarSpace.setLayoutParams(params);
            refreshLayout(false);
        }
        // A cached rootView may still be attached to an earlier container. Returning a view that
        // already has a parent would make the framework throw IllegalStateException when it adds
        // the view.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Adds one ImageView per URL in order. Views already in imageContainer are left in place.
     */
    private void loadImages() {
        for (int i=0;i<imageUrls.size();i++) {
            ImageView item = new ImageView(context);
            GlideImageUtils.load(context, item, imageUrls.get(i));

            imageContainer.addView(item);
        }
    }

    /**
     * Shows progress and requests upgrade info. onBorn is routed to handleFailure and onSucccess
     * to handleSuccess, and both dismiss the progress.
     */
    private void loadUpgradeInfo() {
        showProgress();
        OneKeyNode.getupgradeInfo(context, new BNode.Transit(context) {
            @Override
            public void onBorn(Serializable node, int status, String msg) {
                OneKeyNode t = (OneKeyNode) node;
                handleFailure(t, status, msg);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public void onSucccess(Serializable node, int status, String msg) {
                OneKeyNode t = (OneKeyNode) node;
                handleSuccess(t, status, msg);
            }

            public void handleFailure(OneKeyNode node, int status, String msg) {
                dismissProgress();
            }

            @TargetApi(Build.VERSION_CODES.N)
            public void handleSuccess(OneKeyNode node, int status, String msg) {
                dismissProgress();
                upgradeNode = node;
                // With a null result, the banner and image column keep what they already show. The
                // banner is reloaded only when a banner list is present.
                if (node.result != null) {
                    if (node.result.banner != null) {
                        bannerUrls.clear();
                        bannerUrls.addAll(node.result.banner);
                        banner.setImages(bannerUrls);
                        banner.start();
                    }
                    imageUrls.clear();
                    imageUrls.addAll(node.result.imgs);
                    loadImages();
                }
            }
        });

    }

    /**
     * Logs an analytics event, then runs the one-key request. On success it fetches local user
     * info, and on that success it fetches equity. The progress shown here stays up until the
     * user-info step ends.
     */
    private void upgradeVip() {
        showProgress();
        MobclickAgent.onEvent(getContext(), UMAgentEvent.onekey_uplevel);
        OneKeyNode.getOnekey(context, new BNode.Transit(context) {
            @Override
            public void onBorn(Serializable node, int status, String msg) {
                OneKeyNode t = (OneKeyNode) node;
                handleFailure(t, status, msg);
            }

            @Override
            public void onSucccess(Serializable node, int status, String msg) {
                OneKeyNode t = (OneKeyNode) node;
                handleSuccess(t, status, msg);
            }

            public void handleFailure(OneKeyNode node, int status, String msg) {
                dismissProgress();
            }

            public void handleSuccess(OneKeyNode node, int status, String msg) {
                // Runs only after the one-key request succeeds and uses the application context.
                // Its failure path shows the returned message as a toast.
                MallUserNode.getMallUserLocalInfo(FApplication.appContext, new BNode.Transit(FApplication.appContext) {
                    @Override
                    public void onBorn(Serializable node, int status, String msg) {
                        handleFailure((MallUserNode) node, status, msg);
                    }

                    @Override
                    public void onSucccess(Serializable node, int status, String msg) {
                        handleSuccess((MallUserNode) node, status, msg);
                    }

                    public void handleFailure(MallUserNode node, int status, String msg) {
                        ToastUtil.makeToast(context, msg);
                        dismissProgress();

                    }

                    public void handleSuccess(MallUserNode node, int status, String msg) {
                        dismissProgress();
                        if(node==null){
                            return;
                        }
                        // Forces the level-1 layout, whatever level is stored.
                        refreshLayout(true);
                        // Saves a per-user flag keyed by "upgrade" plus the user id.
                        // onHiddenChanged reads it to redraw the upgraded layout when this
                        // fragment is shown again.
                        if (node.result.upgrade_reward != null) {
                            SPUtils.put(getActivity(), "upgrade" + MallUserNode.getId(getActivity()), true);
                        }
                        // On success it redraws the upgraded layout again. When the result status
                        // is 0 it shows an EquityDialog.
                        EquityNode.getEquity(0, getActivity(), new BNode.Transit(FApplication.appContext) {
                            @Override
                            public void onBorn(Serializable node, int status, String msg) {
                                handleFailure((EquityNode) node, status, msg);
                            }

                            @Override
                            public void onSucccess(Serializable node, int status, String msg) {
                                handleSuccess((EquityNode) node, status, msg);
                            }

                            public void handleFailure(EquityNode node, int status, String msg) {
                                dismissProgress();
                            }

                            public void handleSuccess(EquityNode node, int status, String msg) {
                                dismissProgress();
                                if(node==null){
                                    return;
                                }
                                refreshLayout(true);
                                if (node.result.status == 0) {
                                    EquityDialog dialog = new EquityDialog(getActivity(), node, true);
                                    dialog.show();
                                    // Dismissing the dialog finishes the host only when it is
                                    // OneKeyVipActivity. Hosted in MainActivity, the fragment
                                    // stays on screen.
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (getActivity() instanceof OneKeyVipActivity)
                                                getActivity().finish();

                                        }
                                    });
                                    dialog.setFrom(3);
                                }
                            }
                        });
                        // Runs right after the equity request is sent, without waiting for its
                        // result. Any exception from the tab change is swallowed.
                        try {
                        if(getActivity()instanceof MainActivity){
                            ((MainActivity)getActivity()).changeCeoTab();
                        }

                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Configures the banner with style 0, Glide loading, default transition, auto-play every 3000
     * ms and indicator gravity 7, then starts it with the current bannerUrls list.
     */
    private void setupBanner() {
        banner.setBannerStyle(0);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(bannerUrls);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(7);
        banner.start();
    }

    /**
     * Replaces corrScroll's layout params with a new RelativeLayout.LayoutParams built from the
     * old ones. That constructor carries over only width and height, and margins are set to zero.
     */
    public void setMargin()
    {


        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(corrScroll.getLayoutParams());
        lp.setMargins(0, 0, 0, 0);
        corrScroll.setLayoutParams(lp);
    }

    /**
     * Chooses the layout from the stored level unless upgrade is true. Example: stored level 2
     * without upgrade gives the category layout with the CEO image hidden, while upgrade true
     * gives level 1 with it shown.
     */
    private void refreshLayout(boolean upgrade) {

        level = MallUserNode.getLevel(context);
        if (upgrade) level = 1;
        // Each call issues a fresh network request in whichever branch runs, either upgrade info
        // or categories.
        if (level == 0) {
            guideScroll.setVisibility(View.VISIBLE);
            corrScroll.setVisibility(View.GONE);
            collapsedBar.setVisibility(View.GONE);
            setupBanner();
            loadUpgradeInfo();
        } else {
            guideScroll.setVisibility(View.GONE);
            corrScroll.setVisibility(View.VISIBLE);
            collapsedBar.setVisibility(View.VISIBLE);
            setupLimitScroller();
            loadCategories();

        }
        if (level == 2) ceoImage.setVisibility(View.GONE);
        else ceoImage.setVisibility(View.VISIBLE);
        // Seven independent blinks with different periods, so they drift out of phase. They are
        // reattached on every refresh.
        startBlinkAnimation(animalImage01, 300);
        startBlinkAnimation(animalImage02, 500);
        startBlinkAnimation(animalImage03, 600);
        startBlinkAnimation(animalImage04, 790);
        startBlinkAnimation(animalImage05, 470);
        startBlinkAnimation(animalImage06, 666);
        startBlinkAnimation(animalImage07, 1000);
    }

    /**
     * Fetches the categories, builds the title list and its RecyclerView, then creates the detail
     * fragment. Every successful load replaces the adapter and the fragment.
     */
    private void loadCategories() {
        showProgress();

        ActiLabNode.getCate(getActivity(), new BNode.Transit(getActivity()) {
            @Override
            public void onBorn(Serializable node, int status, String msg) {
                ActiLabNode t = (ActiLabNode) node;
                handleFailure(t, status, msg);

            }

            @Override
            public void onSucccess(Serializable node, int status, String msg) {
                ActiLabNode t = (ActiLabNode) node;
                handleSuccess(t, status, msg);
            }

            public void handleFailure(ActiLabNode node, int status, String msg) {
                dismissProgress();
            }

            public void handleSuccess(ActiLabNode node, int status, String msg) {
                dismissProgress();
                if(node!=null) {
                    actiLabNode = node;
                    List<String> titleList = new ArrayList<>();
                    // Expects result and categorys to be present. One title is added per category,
                    // in order.
                    for (int i = 0; i < actiLabNode.result.categorys.size(); i++){
                        titleList.add(actiLabNode.result.categorys.get(i).title);
                    }
                    titleRecycler = (RecyclerView) rootView.findViewById(R.id.titleRecy);
                    layoutManager = new WrapContentLinLayoutManage(getActivity());
                    titleRecycler.setLayoutManager(layoutManager);
                    // Title clicks do nothing until the detail fragment exists. A click raises
                    // suppressCheck and records the position before selecting with isClick true.
                    sortAdapter = new SortAdapter(getActivity(), titleList, new RvListener() {
                        @Override
                        public void onItemClick(int groupPosition, int position) {
                            if (detailFragment != null) {
                                suppressCheck = true;
                                clickedPosition = position;
                                selectCategory(position, true);
                            }
                        }
                    });
                    titleRecycler.setAdapter(sortAdapter);

                    createFragment();
                }
            }
        });
    }

    /**
     * Reads a whole asset into a String with the platform default charset. The buffer is sized by
     * available() and filled with one read. On IOException it logs and returns an empty string.
     */
    private String readAsset(String name) {

        InputStream is;

        try {

            is = getActivity().getAssets().open(name);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            return new String(buffer);

        } catch (IOException ex) {

            ex.printStackTrace();

            Log.e("fuck", ex.getMessage());

            return "";

        }

    }

    /**
     * Fills three fixed instruction lines, each with the launcher icon, and binds them to the
     * vertical scroller.
     */
    private void setupLimitScroller() {
        storeItems.clear();
        storeItems.add(new StoreBannerNode.DataBean(R.drawable.ic_launcher, "1.打开淘宝/京东，复制商品的链接"));
        storeItems.add(new StoreBannerNode.DataBean(R.drawable.ic_launcher, "2.在搜索框内粘贴，并搜索商品名称"));
        storeItems.add(new StoreBannerNode.DataBean(R.drawable.ic_launcher, "3.点击搜索结果，领券转跳至淘宝/京东   "));
        limitScroller = (LimitScrollerView) rootView.findViewById(R.id.limitScroll);
        limitScroller.setOnItemClickListener(new LimitScrollerView.OnItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                if (item instanceof StoreBannerNode.DataBean) {

                }
            }
        });

        // setItems calls startScroll, so the adapter must already be set on the scroller when it
        // runs.
        limitAdapter = new LimitBannerAdapter();
        limitScroller.setDataAdapter(limitAdapter);
        limitAdapter.setItems(storeItems);

    }

    /**
     * Called by the SortDetailFragment, which receives this fragment as its listener in
     * createFragment.
     */
    @Override
     public void check(int position, boolean isClick){
        selectCategory(position, isClick);
     }

    /**
     * isClick true means a title was tapped, so the detail list jumps to that category. False
     * means the detail list scrolled there, so the title highlight follows.
     */
    private void selectCategory(int position, boolean isClick){
            Log.d("p-------->", String.valueOf(position));
        if (isClick) {
            sortAdapter.setCheckedPosition(position);
            // The detail index counts the sub-categories of every earlier category plus one slot
            // per category. With sub_category sizes 3 and 2, position 0 maps to 0, position 1 to
            // 4, and position 2 to 3+2+2=7.
            int subCategoryCount = 0;
            for (int i = 0; i < position; i++) {
                subCategoryCount += actiLabNode.result.categorys.get(i).sub_category.size();
            }
            detailFragment.setData(subCategoryCount + position);
            // clickedPosition equals position here when the call comes from a title click.
            ItemHeaderDecoration.setCurrentTag(String.valueOf(clickedPosition));
        } else {
            // The first scroll report after a click only clears the flag, so the clicked title
            // stays highlighted.
            if (suppressCheck) suppressCheck = false;
            else sortAdapter.setCheckedPosition(position);
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
        }
        scrollToCategory(position);
    }

    /**
     * Converts the category index into a child index among the laid-out rows. If that row is not
     * laid out, getChildAt returns null and nothing scrolls.
     */
    private void scrollToCategory(int position) {
        int n = position - layoutManager.findFirstVisibleItemPosition();
        View childAt = titleRecycler.getChildAt(n);
        if (childAt != null) {
            // Scrolling by the row's top minus half the list height brings the row's top to the
            // middle. Example: top 400 in a 600px list scrolls by 100, leaving the top at 300.
            int y = childAt.getTop() - titleRecycler.getHeight() / 2;
            titleRecycler.smoothScrollBy(0, y);
        }

    }

    /**
     * Needs actiLabNode to be set. Each call replaces the SortDetailFragment in lin_fragment, and
     * that fragment reports scroll selections back through check().
     */
    public void createFragment() {
        // The child manager keeps the detail fragment inside this fragment's lifecycle.
        FragmentManager manager = getChildFragmentManager();//创键FragmentMananger
        FragmentTransaction transaction = manager.beginTransaction();//创键FragmentTransaction
        detailFragment = new SortDetailFragment();//创建Fragment实例
        Bundle bundle = new Bundle();
        // The whole category result is passed to the detail fragment under the key "right".
        bundle.putSerializable("right", actiLabNode.result);
        detailFragment.setArguments(bundle);
        detailFragment.setListener(this);
        transaction.replace(R.id.lin_fragment, detailFragment);
        // commit schedules the replace and does not run it at once.
        transaction.commit();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Computed after super.onAttach so that getActivity is available. The offset listener
        // reads this value.
        collapseThreshold = DensityUtils.dp2px(getActivity(), 44);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Runs when a show/hide transaction reveals this fragment. The flag is not cleared
            // here, so every reveal after an upgrade redraws and reloads the categories.
            boolean updated = SPUtils.getBoolean(getActivity(), "upgrade" + MallUserNode.getId(getActivity()));
            if (updated) refreshLayout(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlclick:
                // Saves type 1 before opening the query screen, whatever queryType the tabs have
                // set.
                SPUtils.put(getActivity(), "query_type", 1);
                Intent intent = new Intent(getActivity(), StoreQueryActivity.class);
                startActivity(intent);
                break;
            case R.id.lluse:
                // Opens a fixed web page in TBSWebviewActivity.
                TBSWebviewActivity.startActivity(getActivity(), "http://cdn.example/mall/act/search-coupons/index.html");
                break;
            case R.id.lljingdong:
                Intent intent3 = new Intent(getActivity(), JdMainActivity.class);

                startActivity(intent3);
                break;
            case R.id.llmoney:

                startActivity(new Intent(getActivity(), ChargeActivity.class));
                break;
            case R.id.llinv:
                startActivity(new Intent(getActivity(), InvitationActivity.class));
                break;
            case R.id.ivupvip:
                upgradeVip();
                break;
            case R.id.ivtoceo:
                startActivity(new Intent(getActivity(), OneKetCeoActivity.class));
                break;
            case R.id.tvsel:
                // Toggles the dropdown and keeps both arrow icons matching its open or closed
                // state.
                if (typeSelectLayout.getVisibility() != View.VISIBLE) {
                    typeSelectLayout.setVisibility(View.VISIBLE);
                    topArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_up));
                    floatArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_up));
                } else {
                    typeSelectLayout.setVisibility(View.GONE);
                    topArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_down));
                    floatArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_down));
                }
                break;
            // Picking a type stores it, updates both labels and closes the dropdown.
            case R.id.taobaosel:
                queryType = 0;
                SPUtils.put(getActivity(), "query_type", 0);
                selectTypeText.setText("淘宝");
                selectedLabel.setText("淘宝");
                typeSelectLayout.setVisibility(View.GONE);
                topArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_down));
                floatArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_down));
                break;
            case R.id.jdsel:
                // Same as the taobao case with the types swapped.
                queryType = 1;
                SPUtils.put(getActivity(), "query_type", 1);

                selectTypeText.setText("京东");
                selectedLabel.setText("京东");
                typeSelectLayout.setVisibility(View.GONE);
                topArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_down));
                floatArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_down));
                break;
            // Despite the view's name, this acts as submit: non-empty text opens the query screen
            // with a "key" extra, and the field is then emptied. Empty text does nothing.
            case R.id.cancleimg:
                if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                    Intent i2 = new Intent(getActivity(), StoreQueryActivity.class);
                    i2.putExtra("key", searchEditText.getText().toString());
                    startActivity(i2);
                    searchEditText.setText("");
                }

                break;
        }
    }


    /**
     * App-bar states tracked by the offset listener. INTERNEDIATE covers any offset between fully
     * expanded and within the threshold of collapsed.
     */
    private static enum OffsetState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }


    /**
     * Linear alpha from 1 to 0 over stepTime, then reversed and repeated forever, so one
     * fade-out-and-in takes twice stepTime, e.g. 600 ms for 300.
     */
    private void startBlinkAnimation(ImageView image,int stepTime) {

        Animation animation = new AlphaAnimation(1, 0);

        animation.setDuration(stepTime);

        animation.setInterpolator(new LinearInterpolator());

        animation.setRepeatCount(Animation.INFINITE);

        animation.setRepeatMode(Animation.REVERSE);

        image.setAnimation(animation);

    }

    /**
     * Inner class because setItems starts the fragment's limitScroller.
     */
    class LimitBannerAdapter implements LimitScrollerView.LimitScrollAdapter {
        private List<StoreBannerNode.DataBean> items;

        public LimitBannerAdapter() {

        }

        /**
         * Keeps the caller's list by reference and starts scrolling immediately.
         */
        public void setItems(List<StoreBannerNode.DataBean> items) {
            this.items = items;
            limitScroller.startScroll();
        }

        @Override
        public int getCount() {
            // Reports zero before setItems has been called.
            return items == null ? 0 : items.size();
        }


        @Override
        public View getView(int position) {
            // Inflates a new row on every call with no view reuse. The row's tag is set to its
            // bean.
            View view = LayoutInflater.from(FApplication.appContext).inflate(R.layout.limit_scroller_item, null, false);// 将xml布局转换为view对象
            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView tvText = (TextView) view.findViewById(R.id.tv_text);
            StoreBannerNode.DataBean item = items.get(position);
            view.setTag(item);
            ivIcon.setImageResource(item.getIcon());
            tvText.setText(item.getText());
            return view;
        }
    }
}
