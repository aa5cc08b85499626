/*
 * Shows a paged list of fan accounts fetched through FansNode.getFans, filtered by the fragment's
 * type argument and a selectable agent level. onCreateView inflates the layout once and reuses it;
 * initView wires the views, the adapter, pull-to-refresh, next-page scrolling and the retry
 * button, and initData then checks connectivity before calling loadFans. Each loadFans call
 * increments loadGeneration, and its callbacks drop any response whose captured generation is no
 * longer current. Accepted pages are appended to the shared fansList, advance pageNode and update
 * the host FansActivity's title and dropdown, while onRefresh and notifyUI clear the list and
 * reset paging before reloading.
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
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.vip.URLConstant;
import com.alvovik.account.moudle.vip.invitation.InvitationActivity;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must be a FansActivity, because successful loads cast getActivity() to it.
 */
public class FansFragment extends BaseFragment implements View.OnClickListener, SpringView.OnFreshListener {

    /**
     * Backing list handed to BRAdapter; loads append to it and refresh or filter changes clear it
     * in place, so it must stay the same instance the adapter holds.
     */
    private List<FansNode.ResultBean.FansListBean> fansList = new ArrayList<>();
    private BRAdapter<FansNode.ResultBean.FansListBean> adapter;
    private RecyclerView recyclerView;
    private SpringView springView;
    /**
     * Read from the "type" argument and sent with every request; in rows it decides which count
     * label appears, and only type 1 makes rows clickable.
     */
    private int type;

    private RelativeLayout loadLayout;
    private ImageView loadImage;
    private TextView inviteText;
    private TextView teachText;

    /**
     * Current page for requests; advanced after each non-empty page and reset by restorePage on
     * refresh or filter change.
     */
    private PageNode pageNode = new PageNode();

    /**
     * Copied once from pageNode when the fragment is constructed.
     */
    private int pageSize = pageNode.pagesize;

    private View rootView;
    private View errorView;

    private RelativeLayout emptyView;

    private FansNode fansNode;

    /**
     * Agent-level filter sent with requests; -1 is the starting value, and while it stays -1 each
     * success also calls the activity's rebuDown.
     */
    private int agentLevel = -1;
    /**
     * Counter of issued requests; onRefresh also increments it so that any in-flight response is
     * discarded.
     */
    private int loadGeneration;

    /**
     * The type is stored in the arguments so that it is read back in onCreateView.
     */
    public static FansFragment newInstance(int type) {
        Bundle args = new Bundle();
        FansFragment fragment = new FansFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // rootView survives view recreation, so initView and initData run only on the first
        // creation and later calls return the already loaded list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fans, container, false);
            initView();
            initData();
        }
        // A view can have only one parent, so the reused root is detached from its old container
        // before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }


    /**
     * Reloaded from local storage at the start of each loadFans; rows read its result.agent_level,
     * and rows are only bound after a load has set it.
     */
    private MallUserNode mallUser;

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
                Intent inIntent = new Intent(FApplication.appContext, InvitationActivity.class);
                startActivity(inIntent);
            }
        });

        teachText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        teachText.getPaint().setAntiAlias(true);
        teachText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inIntent = new Intent(FApplication.appContext, VideoPlayActivity.class);
                inIntent.putExtra("url", URLConstant.VIDEO_PATH);
                inIntent.putExtra("tag", "-1");
                startActivity(inIntent);
            }
        });

        // Animated loading indicator that stays visible until the first response or the offline
        // check hides loadLayout.
        Glide.with(FansFragment.this).load(R.drawable.store_loading)
                .asGif().fitCenter().diskCacheStrategy(
                DiskCacheStrategy.SOURCE).into(loadImage);
        recyclerView.setHasFixedSize(true);

        emptyView = (RelativeLayout) rootView.findViewById(R.id.emptyview);
        TextView textView = (TextView) emptyView.findViewById(R.id.empty1);
        textView.setText(getResources().getString(R.string.nofans));
        springView = (SpringView) rootView.findViewById(R.id.refresh);
        springView.setEnable(true);
        springView.setType(SpringView.Type.FOLLOW);
        NorMalRefreshFootView footView = new NorMalRefreshFootView(activity);
        springView.setHeader(footView);
        springView.setListener(this);

        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(getActivity()));
        // The adapter binds fansList items to item_vip_fans rows through convertFans.
        adapter = new BRAdapter<FansNode.ResultBean.FansListBean>(getActivity(), R.layout.item_vip_fans, fansList) {
            @Override
            protected void convert(RvHolder holder, FansNode.ResultBean.FansListBean mall, int position) {
                convertFans(holder, mall, position);
            }


            // Fills one recycled row, so every view it may show is also explicitly hidden in the
            // other branches; otherwise a reused holder would keep the previous fan's label or
            // phone.
            protected void convertFans(RvHolder holder, final FansNode.ResultBean.FansListBean bean, int position) {
                ImageLoadUtil.load(getActivity(), UpYunClient.getAvatar(bean.avatar), (ImageView) holder.getView(R.id.icon), R.drawable.icon_default_fans);
                holder.setText(R.id.tvtime, CalendarUtil.format2String(bean.reg_time, activity.getString(R.string.line_pattern)));

                holder.setText(R.id.name, bean.username);
                // Levels 1 and 2 get their own badge drawables; level 0 and any unexpected value
                // share icon_normal_vip.
                if (bean.agent_level == 0) {
                    holder.setBackgroundRes(R.id.name, R.drawable.icon_normal_vip, 0);
                } else if (bean.agent_level == 1) {
                    holder.setBackgroundRes(R.id.name, R.drawable.icon_super_vip, 0);
                } else if (bean.agent_level == 2) {
                    holder.setBackgroundRes(R.id.name, R.drawable.icon_ceo_vip, 0);
                } else {
                    holder.setBackgroundRes(R.id.name, R.drawable.icon_normal_vip, 0);
                }

                //选择type类型
                if (mallUser.result.agent_level == 2) {
                    // Reached only when the viewer's own agent_level is 2: type 0 shows
                    // fans_ceo_count for level-2 fans only, type 1 shows fans_alpha_count for fans
                    // of levels 0 to 2, and everything else hides the label and the arrow.
                    // Example: type 1, fan level 1, fans_alpha_count 3 gives the rejest string,
                    // then 3, then the people string.
                    if (type == 0) {
                        if (bean.agent_level == 2) {
                            if (bean.fans_ceo_count != 0) {
                                holder.setText(R.id.tbrejest, getResources().getString(R.string.fans_tea)
                                        + bean.fans_ceo_count + getResources().getString(R.string.people));
                                holder.setVisible(R.id.ivright, true);
                                holder.setVisible(R.id.tbrejest, true);
                            } else {
                                holder.setVisible(R.id.ivright, false);
                                holder.setVisible(R.id.tbrejest, false);
                            }
                        } else {
                            holder.setVisible(R.id.ivright, false);
                            holder.setVisible(R.id.tbrejest, false);
                        }
                    } else if(type == 1){

                        if (bean.agent_level == 1 || bean.agent_level == 0) {
                            if (bean.fans_alpha_count != 0) {
                                holder.setText(R.id.tbrejest, getResources().getString(R.string.rejest)
                                        + bean.fans_alpha_count + getResources().getString(R.string.people));
                                holder.setVisible(R.id.ivright, true);
                                holder.setVisible(R.id.tbrejest, true);
                            } else {
                                holder.setVisible(R.id.ivright, false);
                                holder.setVisible(R.id.tbrejest, false);
                            }
                        }else if (bean.agent_level == 2) {
                            if (bean.fans_alpha_count != 0) {
                                holder.setText(R.id.tbrejest, getResources().getString(R.string.rejest)
                                        + bean.fans_alpha_count + getResources().getString(R.string.people));
                                holder.setVisible(R.id.ivright, true);
                                holder.setVisible(R.id.tbrejest, true);
                            } else {
                                holder.setVisible(R.id.ivright, false);
                                holder.setVisible(R.id.tbrejest, false);
                            }
                        } else {
                            holder.setVisible(R.id.ivright, false);
                            holder.setVisible(R.id.tbrejest, false);
                        }
                    }else{
                        holder.setVisible(R.id.ivright, false);
                        holder.setVisible(R.id.tbrejest, false);
                    }
                } else {
                    // For any other viewer level only type 1 shows fans_alpha_count, whatever the
                    // fan's own level, and a zero count hides the label.
                    if(type == 1){
                        if (bean.fans_alpha_count != 0) {
                            holder.setText(R.id.tbrejest, getResources().getString(R.string.rejest)
                                    + bean.fans_alpha_count + getResources().getString(R.string.people));
                            holder.setVisible(R.id.ivright, true);
                            holder.setVisible(R.id.tbrejest, true);
                        } else {
                            holder.setVisible(R.id.ivright, false);
                            holder.setVisible(R.id.tbrejest, false);
                        }
                    }else {
                        holder.setVisible(R.id.ivright, false);
                        holder.setVisible(R.id.tbrejest, false);
                    }
                }


                //手机号码
                if (bean.mobile != null&&!TextUtils.isEmpty(bean.mobile)) {
                    // The number is passed through FansNode.getXP before display, with two
                    // trailing spaces appended.
                    holder.setText(R.id.tvphone, FansNode.getXP(bean.mobile) + "  ");
                    holder.setVisible(R.id.tvphone, true);
                } else {
                    holder.setVisible(R.id.tvphone, false);
                }


                // Tapping opens RecomFansActivity only for type 1 and a positive fans_alpha_count;
                // selectedUid holds the fan's uid only during the call and is set back to "" right
                // after, so later loads still send "".
                holder.setOnClickListener(R.id.llroot, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == 1) {
                            if (bean.fans_alpha_count > 0) {
                                selectedUid = bean.uid + "";
                                RecomFansActivity.intoStance(getActivity(), selectedUid, bean.username, bean.agent_level);
                                selectedUid = "";
                            }
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        // Reaching the end of the list requests the next pageNode.page; a new call raises
        // loadGeneration, so an earlier page response still pending is ignored.
        recyclerView.addOnScrollListener(new RecyclerOnNextListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                isRefreshing = false;
                initData();
            }
        });
        errorView = rootView.findViewById(R.id.errorView);
        // The retry button in the error view runs the same connectivity check and load as the
        // first load.
        errorView.findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefreshing = false;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // Offline: the error view replaces the spinner, no request is sent and loadGeneration is
        // unchanged.
        if (!NetUtils.isConnected(activity)) {
            errorView.setVisibility(View.VISIBLE);
            loadLayout.setVisibility(View.GONE);
            return;
        }
        loadFans();
    }

    private void loadFans() {
        // Re-read here so that rows bound from this response use the current local user level.
        mallUser = MallUserNode.getMallUserLocalInfo(FApplication.appContext);
        errorView.setVisibility(View.GONE);
        // Captured per request; both callbacks compare it with the field so that only the newest
        // request updates the UI.
        final int generation = ++loadGeneration;
        FansNode.getFans(pageNode.page, pageSize, agentLevel, type, getActivity(), selectedUid, new BNode.Transit<FansNode>(getActivity()) {

            @Override
            public void onSucccess(FansNode data, int code, String msg) {
                if (generation != loadGeneration) {
                    return;
                }
                showSuccess(data, code, msg);
            }

            @Override
            public void onBorn(FansNode data, int code, String msg) {
                if (generation != loadGeneration) {
                    return;
                }
                showError(data, code, msg);
            }

            // Data is ignored here; FansNode passes null data on every failure.
            public void showError(FansNode data, int code, String msg) {
                loadLayout.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

            public void showSuccess(FansNode data, int code, String msg) {
                // Kept for getSuperNum and getNormalNum, which read the counts of the latest
                // successful page.
                fansNode = data;
                loadLayout.setVisibility(View.GONE);
                if (data.result.list != null) {
                    // The page advances only when items came back, so an empty page is requested
                    // again with the same number on the next scroll.
                    if (data.result.list.size() != 0)
                        pageNode.selfIncrease();
                    fansList.addAll(data.result.list);
                    adapter.notifyDataSetChanged();
                    // totalCount is taken from the first successful response only while it is
                    // still 0, and only type 0 pushes it into the activity title; a total of 0
                    // leaves it open to the next response.
                    if(totalCount == 0){
                        totalCount = data.result.total;
                        if(type == 0)
                            ((FansActivity) getActivity()).rebuTitle(data.result.total);
                    }

                    if(agentLevel == -1){
                        ((FansActivity) getActivity()).rebuDown();
                    }

                    ((FansActivity) getActivity()).reloadDownAlone(agentLevel);
                } else {
                    // A null list shows the empty view and returns without touching fansList or
                    // the activity.
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                // Visibility follows the accumulated list, not this page alone, so an empty later
                // page keeps earlier rows shown.
                if (fansList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    private boolean isRefreshing = true;

    @Override
    public void onRefresh() {
        // The generation bump comes before the clear, so a response still in flight cannot re-add
        // old rows; finishRefresh then closes the header at once, without waiting for the new
        // response.
        isRefreshing = true;
        loadGeneration++;
        fansList.clear();
        adapter.notifyDataSetChanged();
        pageNode.restorePage();
        initData();
        finishRefresh();
    }

    /**
     * Only sets the flag; next pages are loaded by the scroll listener instead.
     */
    @Override
    public void onLoadmore() {
        isRefreshing = false;
    }

    private void finishRefresh() {
        springView.onFinishFreshAndLoad();
    }


    private int totalCount = 0;
    /**
     * Pushes the cached totalCount and agentLevel back into FansActivity; it does nothing when
     * activity is null, and a NullPointerException thrown inside is swallowed.
     */
    public void resetParentTitle(){
        if(activity!=null){
            try{
                ((FansActivity) activity).rebuTitle(totalCount);
                ((FansActivity) activity).reloadDownAlone(agentLevel);
            }catch (NullPointerException e){
            }
        }
    }


    /**
     * Sent as the uid argument of every request.
     */
    private String selectedUid = "";




    /**
     * Returns count_lv1 from the last successful response as text, or "0" before any success.
     */
    public String getSuperNum(){
        if (fansNode == null) return "0";
        return  fansNode.result.count_lv1 + "";
    }

    /**
     * Same as getSuperNum but for count_lv0.
     */
    public String getNormalNum(){
        if (fansNode == null) return "0";
        return fansNode.result.count_lv0 + "";
    }



    /**
     * Choosing the current filter again returns without reloading; otherwise the list and paging
     * are reset and loadFans is called directly, skipping initData's connectivity check.
     */
    public  void notifyUI(int selectedAgentLevel){
        if (selectedAgentLevel == agentLevel) return;
        fansList.clear();
        adapter.notifyDataSetChanged();
        pageNode.restorePage();
        isRefreshing = true;
        agentLevel = selectedAgentLevel;
        loadFans();
    }



    /**
     * Counts the rows loaded across all pages so far, which is 0 after a refresh or filter change
     * until data arrives.
     */
    public int getListSize(){
        return this.fansList.size();
    }
}
