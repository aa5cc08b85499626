/*
 * Shows a four-column grid of tools read from the launch JSON cached in preferences. onCreate
 * binds the views, builds the title bar, fills toolNodes through initData, then wraps that list in
 * an adapter. The list is padded with empty nodes to whole rows, and those placeholders render
 * blank and ignore clicks. A click on a real tool clears its new badge, records an analytics event
 * and hands the tool to ActionUtil.
 */
package com.alvovik.account.moudle.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RVAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.MineGridNode;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NecesToolsActivity extends BaseActivity {
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.top_bar)
    RelativeLayout top_bar;
    /**
     * The number of grid rows after padding, equal to toolNodes.size() / 4.
     */
    private int rowCount;
    private ActionUtil actionUtil;
    private BRAdapter<MineGridNode> toolsAdapter;
    /**
     * Static and weak. It refers to the ActionUtil of the latest activity, which each activity
     * builds once and keeps in actionUtil.
     */
    private static WeakReference<ActionUtil> actionUtilRef;
    private List<MineGridNode> toolNodes;
    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alltools;
    }

    @Override
    public void initData() {
        initListParams();
    }

    /**
     * Views must be bound before the title bar and adapter use them. initData must run before
     * setupRecyclerView because the adapter wraps toolNodes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitleBar();
        initData();
        setupRecyclerView();

    }

    /**
     * Rebuilds toolNodes from scratch and drops tools that have no type. A missing launch JSON, a
     * null parse result or a null tools list leaves the list empty, which gives 0 rows.
     */
    public void initListParams()
    {
        toolNodes = new ArrayList<>();
        String launchJson = SPUtils.getString(this, "launch", "launch", "");
        if (!TextUtils.isEmpty(launchJson)) {
            LaunchNode li = PinkJSON.parseObject(launchJson, LaunchNode.class);
            if (li != null) {
                List<LaunchNode.ActivitiesBean> tools = li.getTools();
                if (tools != null && tools.size() != 0) {
                    for (int index = 0, len  = tools.size(); index < len; index++) {
                        LaunchNode.ActivitiesBean item = tools.get(index);
                        if (!TextUtils.isEmpty(item.getType())) {
                            boolean isNew = false;
                            /**
                             * new_status == 1 marks a tool as new; once clicked, the stored flag
                             * under id + "_" + created_time turns it off.
                             */
                            if (1 == item.getNew_status()) {
                                // Defaults to true, so a tool that has never been clicked shows as
                                // new. Tools whose new_status is not 1 are never new.
                                isNew = SPUtils.getBoolean(this, item.getId() + "_" + item.getCreated_time(), true);
                            }
                            // spKey uses the same id + "_" + created_time key that is read just
                            // above, so the click handler clears exactly the flag read here.
                            MineGridNode mineGridNode = new MineGridNode.Builder().title(item.getTitle()).isLocal(false).urlIcon(item.getImage()).link(item.getLink()).activities_id(item.getId()).hint(item.getHint()).type(item.getType()).isNew(isNew).isHot(item.getHot() == 1).spKey(item.getId() + "_" + item.getCreated_time()).down_url(item.getDown_url()).build();
                            toolNodes.add(mineGridNode);
                        }
                    }
                }
            }
        }
        // Pads to a multiple of four. Example: 10 tools leave a remainder of 2, so 2 empty nodes
        // are added for 12 cells and rowCount is 3. Eight tools need no padding, and zero tools
        // give 0 rows.
        int rowneed = toolNodes.size() % 4;
        if (rowneed != 0) {
            int needCount = 4 - rowneed;
            for (int i = 0; i < needCount; i++) {
                MineGridNode emptyNode = new MineGridNode.Builder().isEmpty(true).build();
                toolNodes.add(emptyNode);
            }
        }
        rowCount = toolNodes.size() / 4;
    }
    private void setupRecyclerView() {
        // The span of 4 must match the padding in initListParams, or the last row and the
        // separator rule below get out of step.
        recycleview.setLayoutManager(new GridLayoutManager(this, 4));
        toolsAdapter = new BRAdapter<MineGridNode>(this, R.layout.item_mine_grid, toolNodes) {
            @Override
            protected void convert(RvHolder holder, MineGridNode mineGridNode, int position) {
                bindNode(holder, mineGridNode, position);
            }

            // Placeholders get a blank title, hint and icon, but still go through the badge and
            // separator logic below.
            protected void bindNode(RvHolder holder, MineGridNode item, int position) {
                holder.setVisible(R.id.line, true);
                if (!item.isEmpty()) {
                    holder.setText(R.id.title, item.getTitle());
                    if (!TextUtils.isEmpty(item.getSubtitle())) {
                        holder.setVisible(R.id.hint, true);
                        holder.setText(R.id.hint, item.getSubtitle());
                    } else {
                        holder.setVisible(R.id.hint, false);
                    }
                    if (item.isLocal()) {
                        holder.setImageResource(R.id.icon, item.getResIcon());
                    } else {
                        ImageLoadUtil.load(NecesToolsActivity.this, item.getUrlIcon(), (ImageView) holder.getView(R.id.icon));
                    }
                } else {
                    holder.setText(R.id.title, "");
                    holder.setVisible(R.id.hint, false);
                    ((ImageView) holder.getView(R.id.icon)).setImageDrawable(null);
                }
                // When a tool is both new and hot, the new badge is shown.
                if (item.isNew() || item.isHot()) {
                    holder.setVisible(R.id.newImg, true);
                    if (item.isNew()) {
                        holder.setImageResource(R.id.newImg, R.drawable.new_img);
                    } else {
                        holder.setImageResource(R.id.newImg, R.drawable.mine_hot);
                    }
                } else {
                    holder.setVisible(R.id.newImg, false);
                }
                // Cells in the last four positions, which form the bottom row because the list is
                // padded to a multiple of four, get no separator. Example: with 12 nodes,
                // positions 8 to 11 hide the line.
                if (position >= toolNodes.size() - 4) {
                    holder.setVisible(R.id.line, false);
                } else {
                    holder.setVisible(R.id.line, true);
                }

            }
        };
        toolsAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Looks up the node by adapter position in the same list the adapter wraps, and
                // placeholders do nothing.
                MineGridNode mineGridNode = toolNodes.get(position);
                if (mineGridNode.isEmpty()) {
                    return;
                }
                // ActionUtil is created on the first real click, and the static weak reference is
                // pointed at it.
                if (actionUtil == null) {
                    actionUtil = new ActionUtil(NecesToolsActivity.this);
                    actionUtilRef = new WeakReference<>(actionUtil);
                }
                //修改问题反馈跳转
                if ("pinkwalletsns://app/alifeedback".equals(mineGridNode.getLink())) {
                    // agent users get the help page instead of the feedback link
                    int level = MallUserNode.getMallUserLocalInfo(NecesToolsActivity.this).result.agent_level;
                    if (level != 0) {
                        mineGridNode.setLink("http://help.example/web/app/help2/index.html");
                    }
                }
                // Clearing the stored flag and the in-memory flag together keeps the badge off now
                // and after the list is rebuilt from preferences.
                if (mineGridNode.isNew()) {
                    SPUtils.put(NecesToolsActivity.this, mineGridNode.getSpKey(), false);
                    mineGridNode.setNew(false);
                    toolsAdapter.notifyDataSetChanged();
                }
                // Local tools start their action and log an event for three known titles. Remote
                // tools log their activities id as the event and dispatch by type with link,
                // title, id and download URL.
                if (mineGridNode.isLocal()) {
                    actionUtil.startAction(mineGridNode.getAction());
                    if (getString(R.string.mine_skin).equals(mineGridNode.getTitle())) {
                        MobclickAgent.onEvent(NecesToolsActivity.this, "theme_shop_entrance");
                    }
                    if (getString(R.string.mine_set).equals(mineGridNode.getTitle())) {
                        MobclickAgent.onEvent(NecesToolsActivity.this, "mine_set_account");
                    }
                    if (getString(R.string.use_help).equals(mineGridNode.getTitle())) {
                        MobclickAgent.onEvent(NecesToolsActivity.this, "function_use_help");
                    }
                } else {
                    MobclickAgent.onEvent(NecesToolsActivity.this, mineGridNode.getActivities_id());
                    actionUtil.startActionType(mineGridNode.getType(), mineGridNode.getLink(), mineGridNode.getTitle(), mineGridNode.getActivities_id(), mineGridNode.getDown_url());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recycleview.setAdapter(toolsAdapter);
    }
    public static void intoInstance(Activity activity, List<MineGridNode> nodes) {
        Intent intent = new Intent(activity, NecesToolsActivity.class);
        activity.startActivity(intent);
    }
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Builds a normal title bar with a white background, the tools title and a back image.
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL)
                .setCustomBg(R.color.white)
                .setTitle(R.string.btools)
                .setLeftImage(R.drawable.top_bar_back)
                .setTitleColor(R.color.color2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the instance field. actionUtilRef is weak, so it does not keep that ActionUtil
        // reachable by itself.
        actionUtil = null;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
