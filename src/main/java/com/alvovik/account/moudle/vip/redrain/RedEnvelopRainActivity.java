/*
 * Screen that lists red-envelope rounds and lets the user grab them through a dialog. Startup asks
 * the presenter for settings; releaseSettingData stores the remaining grab count and then requests
 * the list, which releaseRedRainData flattens into rainList for the adapter. Tapping an envelope
 * row records its position and picks a dialog state from the row's status, the user's agent level,
 * the remaining count and the money left. releaseRedRainWindow then uses that stored position and
 * first-grab flag to update the count, mark the row grabbed and insert the user's own row under
 * it.
 */
package com.alvovik.account.moudle.vip.redrain;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.adapter.rain.BaseViewHolder;
import com.alvovik.account.adapter.rain.Raindapter;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.vip.redrain.model.CopyRainInfo;
import com.alvovik.account.moudle.vip.redrain.model.RainDetailNode;
import com.alvovik.account.moudle.vip.redrain.model.RainNode;
import com.alvovik.account.moudle.vip.redrain.model.RedSettingNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.alvovik.account.widget.statusbar.StatusBarUtils;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包雨
 */
public class RedEnvelopRainActivity extends BaseActivity implements RedContract.Viewcontrol {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;

    @BindView(R.id.tvnum)
    TextView tvnum;
    @BindView(R.id.llrule)
    LinearLayout llrule;
    @BindView(R.id.vt)
    View vt;
    private Raindapter adapter;

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<CopyRainInfo> rainList = new ArrayList<>();
    private RedRainPresent presenter;
    private RedRainDialog dialog;
    /**
     * 索引位置
     */
    private int clickedPosition = -1;
    /**
     * 剩余次数
     */
    private int remainingTimes;
    /**
     * 是否首次抢该红包
     */
    private boolean isNewGrab = true;

    /**
     * Null at first, so initPresenter always reads the stored launch JSON.
     */
    private String launchJson = null;

    private String nextTime;
    private LaunchNode launchNode;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rain_list;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitleBar();
        initPresenter();
        initView();
        // Settings come first; their callback requests the list, so rows are bound after the
        // remaining count is known.
        presenter.getRedRainSetting();
    }

    @Override
    public void initView() {
        super.initView();
        // Sizes the spacer view to the status bar height so content starts below the bar on the
        // IMAGE_TRANS page style.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vt.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        vt.setLayoutParams(layoutParams);

        recycleview.setLayoutManager(new WrapContentLinLayoutManage(this));
        adapter = new Raindapter(this, R.layout.item_rain_red, rainList) {

            @Override
            protected void convert(BaseViewHolder holder, Object item, int position) {
                convertItem(holder, (CopyRainInfo) item, position);
            }

            protected void convertItem(BaseViewHolder holder, CopyRainInfo item, final int position) {
                // Each bind first resets every optional view, because recycled holders keep
                // whatever the previous row showed.
                holder.setVisible(R.id.tvtime, true);
                holder.setVisible(R.id.rlred, false);
                holder.setVisible(R.id.lljl, false);
                holder.setVisible(R.id.tvouttime, false);
                holder.setVisible(R.id.oldrain, false);

                if (position == 0) {
                    if (!TextUtils.isEmpty(nextTime)) {
                        holder.setText(R.id.bexttime, nextTime);
                        holder.setVisible(R.id.bexttime, true);
                    } else {
                        holder.setVisible(R.id.bexttime, false);
                    }
                } else {
                    holder.setVisible(R.id.bexttime, false);
                }

                holder.setText(R.id.tvstatus, item.status == 1 ? "已经抢过该红包" : "抢红包");
                // The iv view appears only on the last row of the flattened list.
                if (position == rainList.size() - 1) {
                    holder.setVisible(R.id.iv, true);
                } else {
                    holder.setVisible(R.id.iv, false);
                }
                if (item.type == CopyRainInfo.REDRAIN) {
                    holder.setText(R.id.tvtime, CalendarUtil.format2String(item.created_time, RedEnvelopRainActivity.this.getString(R.string.ydhs_pattern)));
                    holder.setVisible(R.id.rlred, true);
                    holder.setText(R.id.tvtitle, item.title);
                    holder.setVisible(R.id.oldrain, item.isOutTimeRed);
                } else if (item.type == CopyRainInfo.REDRAIN_GOT) {
                    holder.setVisible(R.id.lljl, true);
                    holder.setVisible(R.id.tvtime, false);
                    holder.setText(R.id.tvname, item.username + RedEnvelopRainActivity.this.getResources().getString(R.string.rain_got));
                } else if (item.type == CopyRainInfo.REDRAIN_OUT) {
                    holder.setVisible(R.id.tvouttime, true);
                    holder.setVisible(R.id.tvtime, false);
                }
                RelativeLayout rlred = (RelativeLayout) holder.getView(R.id.rlred);
                // A listener is attached on every row, but the click returns early unless the row
                // is a REDRAIN header.
                rlred.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(RedEnvelopRainActivity.this, "redpack_item_click");
                        CopyRainInfo model = rainList.get(position);
                        if (rainList.get(position).type != CopyRainInfo.REDRAIN) {
                            return;
                        }
                        clickedPosition = position;
                        // A row already grabbed (status 1) only reopens its detail, so this grab
                        // must not use up a remaining count.
                        if (model.status == 1) { //已经抢过第一次
                            isNewGrab = false;
                        } else {
                            isNewGrab = true;
                        }
                        dialog.show();
                        dialog.setModel(model);
                        MallUserNode userNode = MallUserNode.getMallUserLocalInfo(RedEnvelopRainActivity.this);
                        // Checks run in a fixed order: already grabbed, then agent level 0, then
                        // no grabs left, then no money left. For example, remainingTimes 0 with
                        // last_money 0 shows type 2, because the count is checked first.
                        if (model.status == 1) {//已经抢过第一次
                            dialog.updateType(1);
                            if (presenter != null) {
                                presenter.openRedRain(model.id);
                            }
                            return;
                        } else {
                            // If the stored user has no result, the agent-level check is skipped.
                            if (userNode.result != null && userNode.result.agent_level == 0) {
                                dialog.updateType(4);
                                return;
                            }
                        }
                        if (remainingTimes <= 0) {
                            dialog.updateType(2);
                            return;
                        } else {
                            if (model.last_money <= 0) {
                                dialog.updateType(3);
                                return;
                            }
                        }
                        // Reaching here means remainingTimes > 0 and last_money > 0; a status
                        // other than 0 or 1 leaves the dialog shown without a type update.
                        if (remainingTimes > 0 && model.status == 0) {
                            dialog.updateType(0);
                            return;
                        }
                    }
                });
            }
        };
        recycleview.setAdapter(adapter);
        llrule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSWebviewActivity.startActivity(RedEnvelopRainActivity.this, "null", "http://cdn.app-host.example/mall/act/red_packet_rule/index.html");
            }
        });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL)
                .setCustomBg(R.color.white)
                .setTitle(R.string.red_rain_title)
                .setLeftImage(R.drawable.top_bar_back)
                .setTitleColor(R.color.color2);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new RedRainPresent(this, this);
        if (TextUtils.isEmpty(launchJson)) {
            launchJson = SPUtils.getString(this, "launch", "launch", "");
        }
        launchNode = PinkJSON.parseObject(launchJson, LaunchNode.class);
        // The dialog is built after the presenter because it takes the presenter and the parsed
        // launch node.
        dialog = new RedRainDialog(this, presenter, launchNode);
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    /**
     * 初始化列表
     */
    @Override
    public void releaseRedRainData(RainNode rainNode) {
        // Replaces the whole list; a new round also resets which row shows the next-time label,
        // since only position 0 displays it.
        nextTime = rainNode.result.next_time;
        rainList.clear();
        rainList.addAll(RainDataHelper.getDataAfterHandle(rainNode.result.list));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void releaseRedRainWindow(RainDetailNode rainDetailNode) {
        // Code 0 is a successful grab; the count drops only on a first grab, so reopening an
        // already grabbed envelope leaves it unchanged.
        if (rainDetailNode.result.code == 0) {  //抢到了
            if (isNewGrab) {  //当前是第一次抢只有减一
                remainingTimes--;
            }
            tvnum.setText("可抢" + remainingTimes + "个现金红包");
            dialog.updateType(1, rainDetailNode);
            //修改状态
            rainList.get(clickedPosition).status = 1;
            // The user's own row goes directly under the clicked header; with the header at index
            // 3 it lands at 4 and pushes the existing rows down.
            if (isNewGrab) {//新增一条抢到的用户信息
                CopyRainInfo copyRainInfo = new CopyRainInfo();
                copyRainInfo.username = PeopleNodeManager.getInstance().getUserNode().getUsername();
                copyRainInfo.type = CopyRainInfo.REDRAIN_GOT;
                rainList.add((clickedPosition + 1), copyRainInfo);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Failure codes 1, 2 and 3 map to dialog types 4, 2 and 3; any other code leaves the
            // dialog as it is.
            if (rainDetailNode.result.code == 1) {
                dialog.updateType(4, true);
            } else if (rainDetailNode.result.code == 2) { //到达上线
                dialog.updateType(2, true);
            } else if (rainDetailNode.result.code == 3) {
                dialog.updateType(3, true);
            }
        }
    }

    @Override
    public void releaseSettingData(RedSettingNode rainDetailNode) {
        // Stores the count and shows it before the list request, so the row click handler sees the
        // current count.
        remainingTimes = rainDetailNode.result.times;
        tvnum.setText("可抢" + remainingTimes + "个现金红包");
        presenter.getRedInfo();
    }
}
