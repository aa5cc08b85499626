/*
 * Shows the paged list of fans under one fan id inside RecomFansActivity, fetched through
 * FansNode.getFans with a page number, page size and level filter. Pull-to-refresh, scrolling to
 * the list end, the error view's retry button and the host's filter menu all lead to loadFans.
 * loadFans appends each returned page to fansList and advances pageNode. A generation counter
 * makes callbacks from superseded requests do nothing, so a refresh or filter change drops late
 * results. After each successful load it casts the host to RecomFansActivity and calls back to
 * update the title, counts and filter bar, so it only works inside that activity.
 */
package com.alvovik.account.moudle.vip.fans;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.up_yun.UpYunClient;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.node.PageNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.external.player.VideoPlayActivity;
import com.alvovik.account.external.pullanload.NorMalRefreshFootView;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.moudle.vip.URLConstant;
import com.alvovik.account.moudle.vip.invitation.InvitationActivity;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FansRecommenFragment extends BaseFragment implements View.OnClickListener,
        SpringView.OnFreshListener {

    /**
     * Inflated once and reused by later onCreateView calls, so the views, adapter and loaded list
     * survive the fragment's view being recreated.
     */
    private View rootView;
    /**
     * Built over fansList itself, so clearing or appending to fansList followed by
     * notifyDataSetChanged is how the rows change.
     */
    private BRAdapter<FansNode.ResultBean.FansListBean> adapter;
    private RecyclerView recyclerView;
    private View errorView;
    private SpringView springView;
    private RelativeLayout loadLayout, emptyView;
    private ImageView loadImage;
    private TextView inviteText;
    private TextView teachText;

    private boolean refreshing = true;
    private List<FansNode.ResultBean.FansListBean> fansList = new ArrayList<>();
    /**
     * Holds the page to request next; it only moves forward when a non-empty page arrives, and
     * restorePage resets it on refresh or filter change.
     */
    private PageNode pageNode = new PageNode();
    /**
     * Copied once when the fragment is constructed, so every request uses the same page size.
     */
    private int pageSize = pageNode.pagesize;
    /**
     * Latest successful response; the count getters read it and answer "0" until the first
     * success.
     */
    private FansNode fansNode;
    /**
     * Level sent with each request; -1 is the unfiltered "all" mode, and the host menu passes -1,
     * 0, 1 or 2 through notifyUI.
     */
    private int filterLevel = -1;
    private String fansId = "";
    private int level;
    /**
     * Stays 0 until a response carries a non-zero total, so the title is normally set from the
     * first load only and later filtered loads do not change it.
     */
    private int total = 0;
    /**
     * Bumped by every new request and by onRefresh; each request keeps its own number and ignores
     * its callbacks once this has moved on.
     */
    private int loadGeneration;

    /**
     * The id and level go into the arguments bundle so they survive recreation; onCreateView reads
     * them back.
     */
    public static FansRecommenFragment newInstance(String id, int level) {
        FansRecommenFragment fragment = new FansRecommenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fansId", id);
        bundle.putInt("level", level);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Arguments are re-read on every onCreateView, even when the cached rootView is returned.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fansId = bundle.getString("fansId");
            level = bundle.getInt("level");
        }
        // 防止多次加载同一个Frament，降低性能
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fans, container, false);
            initView();
            initData();
        }
        // A reused rootView can still be attached to its previous container; Android throws if a
        // view with a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        loadLayout = (RelativeLayout) rootView.findViewById(R.id.rlload);
        loadImage = (ImageView) rootView.findViewById(R.id.ivload);
        inviteText = (TextView) rootView.findViewById(R.id.tvinvite);
        teachText = (TextView) rootView.findViewById(R.id.tvteach);
        inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FApplication.appContext, InvitationActivity.class);
                startActivity(intent);
            }
        });
        // setFlags replaces all paint flags with only the underline flag, which drops
        // anti-aliasing, so it is switched back on in the next line.
        teachText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        teachText.getPaint().setAntiAlias(true);
        teachText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FApplication.appContext, VideoPlayActivity.class);
                // 获取视频路径
                String path = URLConstant.VIDEO_PATH;
                intent.putExtra("url", path);
                intent.putExtra("tag", "-1");
                startActivity(intent);
            }
        });
        // Plays the animated loading image while the first page is fetched; showEmpty and showFans
        // hide loadLayout when an answer arrives.
        Glide.with(this).load(R.drawable.store_loading).asGif()
                .fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadImage);
        recyclerView.setHasFixedSize(true);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.emptyview);
        TextView goStr = (TextView) emptyView.findViewById(R.id.empty1);
        goStr.setText(getResources().getString(R.string.nofans));
        springView = (SpringView) rootView.findViewById(R.id.refresh);
        springView.setEnable(true);
        springView.setType(SpringView.Type.FOLLOW);
        // This footer-style view is installed as the pull-down header, and the fragment itself
        // listens for the refresh gesture.
        NorMalRefreshFootView footerView = new NorMalRefreshFootView(activity);
        springView.setHeader(footerView);
        springView.setListener(this);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(getActivity()));
        adapter = new BRAdapter<FansNode.ResultBean.FansListBean>(getActivity(), R.layout
                .item_vip_fans, fansList) {
            @Override
            protected void convert(RvHolder holder, FansNode.ResultBean.FansListBean fans, int
                    position) {
                bindItem(holder, fans, position);
            }

            // Fills one row: avatar through UpYunClient with a default image, formatted
            // registration time, name, a badge chosen by agent_level, the fan's own fan count and
            // the phone.
            protected void bindItem(RvHolder holder, FansNode.ResultBean.FansListBean fans, int
                    position) {
                ImageLoadUtil.load(getActivity(), UpYunClient.getAvatar
                        (fans.avatar), (ImageView) holder.getView(R.id
                        .icon), R.drawable.icon_default_fans);
                holder.setText(R.id.tvtime, CalendarUtil.format2String(fans.reg_time,
                        activity.getString(R.string.line_pattern)));
                holder.setText(R.id.name, fans.username);
                // agent_level 0, 1 and 2 pick the normal, super and CEO badges; any other value
                // falls back to the normal badge.
                if (fans.agent_level == 0) {
                    holder.setBackgroundRes(R.id.name, R.drawable.icon_normal_vip, 0);
                } else if (fans.agent_level == 1) {
                    holder.setBackgroundRes(R.id.name, R.drawable.icon_super_vip, 0);
                } else if (fans.agent_level == 2) {
                    holder.setBackgroundRes(R.id.name, R.drawable.icon_ceo_vip, 0);
                } else {
                    holder.setBackgroundRes(R.id.name, R.drawable.icon_normal_vip, 0);
                }
                // With a non-zero count the row shows the count text between the two string
                // resources; the arrow icon is hidden in both branches.
                if (fans.fans_alpha_count != 0) {
                    holder.setText(R.id.tbrejest, getResources().getString(R.string.rejest) + "" +
                            fans.fans_alpha_count + getResources().getString(R.string.people));
                    holder.setVisible(R.id.ivright, false);
                    holder.setVisible(R.id.tbrejest, true);

                } else {
                    holder.setVisible(R.id.ivright, false);
                    holder.setVisible(R.id.tbrejest, false);
                }
                // The phone line appears only for a non-empty mobile, shown through FansNode.getXP
                // with two trailing spaces.
                if (fans.mobile != null && !TextUtils.isEmpty(fans.mobile)) {
                    holder.setText(R.id.tvphone, FansNode.getXP(fans.mobile) + "  ");
                    holder.setVisible(R.id.tvphone, true);
                } else {
                    holder.setVisible(R.id.tvphone, false);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // Reaching the end of the list asks for the page held in pageNode, which showFans has
        // already advanced past the last non-empty page.
        recyclerView.addOnScrollListener(new RecyclerOnNextListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                refreshing = false;
                initData();
            }
        });
        // The retry text inside the error view is routed to onClick, which re-runs initData.
        errorView = rootView.findViewById(R.id.errorView);
        errorView.findViewById(R.id.tv).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Without a connection the method only toasts; no request is made and the loading, error
        // and list views stay as they were.
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.makeToast(activity, R.string.net_error);
            return;
        }
        loadFans();
    }

    private void loadFans() {
        // Pre-increment gives this request a number no earlier request holds, and the callbacks
        // below compare against the current value.
        final int generation = ++loadGeneration;
        FansNode.getFans(pageNode.page, pageSize, filterLevel, 0, getActivity(), fansId, new
                BNode.Transit(getActivity()) {
                    @Override
                    public void onBorn(Serializable data, int what, String message) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        showEmpty((FansNode) data, what, message);
                    }

                    @Override
                    public void onSucccess(Serializable data, int what, String message) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        showFans((FansNode) data, what, message);
                    }

                    public void showEmpty(FansNode data, int what, String message) {
                        loadLayout.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }

                    public void showFans(FansNode data, int what, String message) {
                        // Stored before the list checks so getFanNum, getSuperNum and getNormalNum
                        // see this response when rebuDown runs below.
                        fansNode = data;
                        loadLayout.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        // A null list skips the page advance and shows the empty view, so the next
                        // scroll or retry asks for the same page again.
                        if (data.result.list != null) {
                            // An empty page leaves the page number unchanged, so repeated scrolls
                            // at the end keep asking for the same page rather than skipping ahead.
                            if (data.result.list.size() != 0)
                                pageNode.selfIncrease();
                            fansList.addAll(data.result.list);
                            adapter.notifyDataSetChanged();
                            if (total == 0) {
                                total = data.result.total;
                                ((RecomFansActivity) getActivity()).rebuTitle(data.result.total);
                            }
                            // The level counts in the host are only rewritten while unfiltered.
                            if (filterLevel == -1) {
                                ((RecomFansActivity) getActivity()).rebuDown();
                            }
                            ((RecomFansActivity) getActivity()).reloadDownAlone(filterLevel);
                            // Emptiness is judged on the accumulated list, not on this page, so an
                            // empty second page keeps the rows already shown.
                            if (fansList.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv) {
            initData();
        }
    }

    @Override
    public void onRefresh() {
        // The generation is bumped before clearing so an in-flight page cannot land in the emptied
        // list; loadFans then bumps it again for the new request.
        refreshing = true;
        loadGeneration++;
        fansList.clear();
        adapter.notifyDataSetChanged();
        pageNode.restorePage();
        initData();
        // The spring animation is ended right after the request starts, not when it answers; when
        // offline the list stays cleared with only a toast.
        finishRefresh();
    }

    @Override
    public void onLoadmore() {
        // Only resets the flag; the next page is loaded by the RecyclerView scroll listener, not
        // by this callback.
        refreshing = false;
    }

    private void finishRefresh() {
        springView.onFinishFreshAndLoad();
    }

    public String getFanNum() {
        if (fansNode == null) {
            return "0";
        }
        // Returned as text because the host inserts it straight into a label.
        return fansNode.result.total + "";
    }

    public String getSuperNum() {
        if (fansNode == null) {
            return "0";
        }
        return fansNode.result.count_lv1 + "";
    }

    public String getNormalNum() {
        if (fansNode == null) {
            return "0";
        }
        return fansNode.result.count_lv0 + "";
    }

    /**
     * For example notifyUI(1) from the menu clears the rows, resets the page, sets filterLevel to
     * 1 and requests page one for level 1; choosing the current level again does nothing. Unlike
     * initData, this path does not check connectivity first.
     */
    public void notifyUI(int level) {
        if (level == filterLevel) {
            return;
        }
        fansList.clear();
        adapter.notifyDataSetChanged();
        pageNode.restorePage();
        refreshing = true;
        filterLevel = level;
        loadFans();
    }

    /**
     * Read by RecomFansActivity.reloadDownAlone after each load to decide whether the filter bar
     * has anything to describe.
     */
    public int getListSize() {
        return fansList.size();
    }
}
