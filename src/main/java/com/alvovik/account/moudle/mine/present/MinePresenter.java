/*
 * Presenter for the "mine" screen. It builds a tool grid and a cooperation list from the launch
 * configuration JSON cached in shared preferences and pushes both to the view. The click handlers
 * look entries up by position in those lists, so initListParams, which also builds the cooperation
 * list, must run before either click handler. It also counts unread messages from a cached message
 * list, picks the promo entry whose id is "ad_mine", and routes each click through ActionUtil
 * together with an analytics event.
 */
package com.alvovik.account.moudle.mine.present;

import android.app.Activity;
import android.text.TextUtils;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.message.MessageNode;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.node.BaseLaunchNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.MineGridNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.presenter.contract.MineContract;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.ActivityLib;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MinePresenter implements MineContract.IMinePresenter {

    private Activity activity;
    private MineContract.IMineView view;
    /**
     * Grid cells as shown, including empty padding cells and the optional "more tools" cell, so
     * view positions index straight into this list.
     */
    private List<MineGridNode> mineGrids;
    private List<MineGridNode> cooperationGrids;
    /**
     * Created on the first grid click and reused after that.
     */
    private ActionUtil actionUtil;
    private BaseLaunchNode promoBanner;

    public MinePresenter(Activity activity, MineContract.IMineView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void initListParams() {
        mineGrids = new ArrayList<>();
        MineGridNode mineGridNode;
        MineGridNode mineGridNode_2; //更多工具
        // Built up front but inserted only when the grid ends up with more than 8 cells.
        mineGridNode_2 = new MineGridNode.Builder().title(activity.getString(R.string.moretools)).isLocal(true).resIcon(R.drawable.icon_mine_more).action("android.intent.action.MORE").link("pinkwalletsns://app/more").build();

        // When nothing is cached, both lists stay empty and the view receives empty data.
        String launch = SPUtils.getString(activity, "launch", "launch", "");
        if (!TextUtils.isEmpty(launch)) {
            LaunchNode bean = PinkJSON.parseObject(launch, LaunchNode.class);
            if (bean != null) {
                List<LaunchNode.ActivitiesBean> tools = bean.getTools();
                if (tools != null && tools.size() != 0) {
                    int size = tools.size();
                    for (int i = 0; i < size; i++) {
                        LaunchNode.ActivitiesBean activitiesBean = tools.get(i);
                        String actionType = activitiesBean.getType();
                        // Tools with an empty type are skipped entirely.
                        if (!TextUtils.isEmpty(actionType)) {
                            boolean isNew = false;
                            // The new badge applies only when new_status is 1, and it shows until
                            // a false flag is stored under "id_createdtime"; for example, id 12
                            // with created time 34 uses key "12_34".
                            if(1 == activitiesBean.getNew_status()){
                                isNew = SPUtils.getBoolean(activity, activitiesBean.getId() + "_" +activitiesBean.getCreated_time(), true );
                            }
                            mineGridNode = new MineGridNode.Builder().
                                    title(activitiesBean.getTitle()).
                                    isLocal(false)
                                    .urlIcon(activitiesBean.getImage())
                                    .link(activitiesBean.getLink())
                                    .activities_id(activitiesBean.getId())
                                    .hint(activitiesBean.getHint())
                                    .type(actionType)
                                    .isNew(isNew)
                                    .isHot(1 == activitiesBean.getHot())
                                    .spKey(activitiesBean.getId() +"_" +activitiesBean.getCreated_time())
                                    .down_url(activitiesBean.getDown_url())
                                    .build();
                            mineGrids.add(mineGridNode);
                        }
                    }
                }
            }
        }

        // Pads the grid to whole rows of 4: 6 entries give over 2, so 2 empty cells are added and
        // the grid has 8.
        int over = mineGrids.size() % 4;
        if (over != 0) {
            int padNum = 4 - over;
            for (int i = 0; i < padNum; i++) {
                mineGrids.add(new MineGridNode.Builder().isEmpty(true).build());
            }
        }
        // With 9 tools the grid pads to 12, then "more tools" is inserted at index 7, making 13
        // cells. A grid of exactly 8 cells gets no "more" entry.
        if (mineGrids.size() > 8) {
            mineGrids.add(7, mineGridNode_2);
        }

        // The cooperation list is parsed from the same launch string.
        loadCooperationList(launch);
        view.updateListView(mineGrids);
    }

    private void loadCooperationList(String launch) {
        cooperationGrids = new ArrayList<>();

        if (!TextUtils.isEmpty(launch)) {
            LaunchNode bean = PinkJSON.parseObject(launch, LaunchNode.class);
            if (bean != null) {
                List<LaunchNode.ActivitiesBean> activities = bean.getActivities();
                if (activities != null && activities.size() != 0) {
                    int size = activities.size();
                    for (int i = 0; i < size; i++) {
                        LaunchNode.ActivitiesBean activitiesBean = activities.get(i);
                        String type = activitiesBean.getType();
                        // Native entries appear only when ActionUtil reports their link as
                        // installed; entries of any other non-empty type are always kept.
                        if (!TextUtils.isEmpty(type) && !("native".equals(type) && !ActionUtil.isInstalled(activity, activitiesBean.getLink()))) {
                            // Cooperation entries are always built with the new badge off.
                            MineGridNode mineGridNode = new MineGridNode.Builder()
                                    .title(activitiesBean.getTitle())
                                    .isLocal(false)
                                    .urlIcon(activitiesBean.getImage())
                                    .link(activitiesBean.getLink())
                                    .activities_id(activitiesBean.getId())
                                    .hint(activitiesBean.getHint())
                                    .subtitle(activitiesBean.getSubtitle())
                                    .type(type)
                                    .isNew(false)
                                    .isHot(1 == activitiesBean.getHot())
                                    .spKey(activitiesBean.getId() + "_" + activitiesBean.getCreated_time())
                                    .down_url(activitiesBean.getDown_url())
                                    .build();
                            cooperationGrids.add(mineGridNode);
                        }
                    }
                }
            }
        }
        view.updateCooperationData(cooperationGrids);
    }

    @Override
    public void itemClick(int position) {
        // The position counts padding cells, which are ignored on click.
        MineGridNode mineGridNode = mineGrids.get(position);
        if (mineGridNode.isEmpty()) return;
        if (actionUtil == null) {
            actionUtil = new ActionUtil(activity);
        }
        // For users with a nonzero cached agent level, this link is swapped for a help page. The
        // new link stays on the node object until the lists are rebuilt.
        if ("pinkwalletsns://app/alifeedback".equals( mineGridNode.getLink() )){
            MallUserNode bean = MallUserNode.getMallUserLocalInfo(activity);
            if (bean != null && bean.result != null && bean.result.agent_level != 0){
                mineGridNode.setLink( "http://help.app.example/web/app/help2/index.html" );
            }
        }

        // These analytics events are chosen by matching the cell title against string resources.
        if(activity.getString(R.string.mine_skin).equals(mineGridNode.getTitle()) ){
            MobclickAgent.onEvent(activity,"theme_shop_entrance");
        }
        if(activity.getString(R.string.mine_set).equals(mineGridNode.getTitle()) ){
            MobclickAgent.onEvent(activity,"mine_set_account");
        }

        if(activity.getString(R.string.use_help).equals(mineGridNode.getTitle()) ){
            MobclickAgent.onEvent(activity,"function_use_help");
        }

        // Clears the badge flag and rebuilds the lists so the view drops the badge. The local node
        // reference is still used below for the action.
        if(mineGridNode.isNew()){
            SPUtils.put(activity, mineGridNode.getSpKey(), false);
            initListParams();
        }
        // The entry's activities_id doubles as the analytics event id.
        MobclickAgent.onEvent(activity, mineGridNode.getActivities_id());
        actionUtil.startActionType(mineGridNode.getType(), mineGridNode.getLink(), mineGridNode.getTitle(), mineGridNode.getActivities_id(), mineGridNode.getDown_url());
    }

    @Override
    public void itemCooperationClick(int position) {
        MineGridNode mineGridNode = cooperationGrids.get(position);
        if (mineGridNode.isEmpty()) return;

        if (actionUtil == null) {
            actionUtil = new ActionUtil(activity);
        }

        if(mineGridNode.isNew()){
            SPUtils.put(activity, mineGridNode.getSpKey(), true);
            initListParams();
        }

        MobclickAgent.onEvent(activity, mineGridNode.getActivities_id());

        actionUtil.startActionType(mineGridNode.getType(), mineGridNode.getLink(), mineGridNode.getTitle(), mineGridNode.getActivities_id(), mineGridNode.getDown_url());
    }

    @Override
    public void getMessageRead() {
        // Reads the cached message list from the "komo_message" store under a per-uid key.
        String read_message = SPUtils.getString( "komo_message", "komo_message_" + PeopleNodeManager.getInstance().getUid(),activity);
        if( ActivityLib.isEmpty( read_message ) ){
            view.updateMessage( false ,0 );
            return;
        }
        List<MessageNode.ListBean> unreadIdList = PinkJSON.parseArray( read_message , MessageNode.ListBean.class);
        if(unreadIdList == null){
            view.updateMessage( false ,0 );
        }else {
            // A message counts as unread only if it is not marked read and is newer than the last
            // read time. With a last read time of 100, unread messages created at 90 and 120 give
            // a count of 1.
            long lastReadTime = SPUtils.getLong(activity , "komo_message" ,"komo_message_" + PeopleNodeManager.getInstance().getUid() + "_last_time" );
            int unreadNum = 0;
            for( MessageNode.ListBean bean : unreadIdList){
                if( !bean.isIn_read() && bean.getCreated_time() > lastReadTime){
                    unreadNum += 1;
                }
            }
            // The badge flag is true only when the count is above 0.
            if(unreadNum == 0){
                view.updateMessage( false ,unreadNum );
            }else {
                view.updateMessage( true ,unreadNum );
            }
        }
    }

    @Override
    public void itemClickBanner(LaunchNode.BannerBean bannerBean) {
        MobclickAgent.onEvent(activity, "mine_banner_" + bannerBean.getId());
        // A fresh ActionUtil is created for each banner click instead of reusing the cached field.
        ActionUtil actionUtil = new ActionUtil(activity);
        actionUtil.startActionType(bannerBean.getType(), bannerBean.getLink(), bannerBean.getTitle());
    }


    @Override
    public void uploadUserInfo() {
        // Only increments a counter stored in shared preferences, capped at 3: values 0, 1 and 2
        // are bumped by one, and at 3 the method returns at once.
        int gather = SPUtils.getInt(activity, "upload_user_info_gather", 0);
        if (gather >= 3) return;
        try {
            SPUtils.put(activity, "upload_user_info_gather", gather + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPromosImg() {
        String launch = SPUtils.getString(activity, "launch", "launch", "");
        if (TextUtils.isEmpty(launch)) return;

        LaunchNode bean = PinkJSON.parseObject(launch, LaunchNode.class);
        if (bean == null) return;
        List<BaseLaunchNode> list = bean.getPromo_ads();
        if (list == null || list.size() == 0) return;

        // The first non-null entry with id "ad_mine" wins.
        for (BaseLaunchNode node : list) {
            if (node != null && "ad_mine".equals(node.getId())) {
                promoBanner = node;
                break;
            }
        }
        // When no entry has matched on this or an earlier call, the view is not updated.
        if (promoBanner == null) return;

        view.updatePromosImg(promoBanner);
    }
}
