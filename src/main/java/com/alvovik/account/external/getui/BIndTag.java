/*
 * Sets Getui push tags for the current user from the agent level in the user's cached store
 * profile. Both bind overloads read a JSON string from SPUtils under "store_userinfo" plus the uid
 * and parse it into the shared static mallUserNode. They then call setPushTags with "vip", "svip"
 * or "ceo" for levels 0, 1 and 2. setPushTags sends that grade tag together with "platform_1". On
 * success it records a per-user, per-level flag, which lets bind(Context) skip users already
 * tagged at their current level.
 */
package com.alvovik.account.external.getui;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

/**
 * 个推推送用到的工具
 * 用来根据用户的等级设置推送标签
 */
public class BIndTag {
    /**
     * Filled by each bind call before setPushTags runs; setPushTags reads result.agent_level from
     * it to build the success flag key.
     */
    private static MallUserNode mallUserNode;

    /**
     * Tags the user for the given level instead of the cached one. The level is written only into
     * the parsed copy, so the flag key uses it while the stored JSON keeps its old value. This
     * overload does not check the flag. It sends whenever the profile exists and the level is 0 to
     * 2, and other levels send nothing.
     */
    public static void bind(Context mContext, int level) {
        String userinfo = SPUtils.getString(mContext, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        if (TextUtils.isEmpty(userinfo)) {
            return;
        }
        mallUserNode = PinkJSON.parseObject(userinfo, MallUserNode.class);
        mallUserNode.result.agent_level = level;
        if (level == 0) {
            setPushTags(mContext, "vip");
        } else if (level == 1) {
            setPushTags(mContext, "svip");
        } else if (level == 2) {
            setPushTags(mContext, "ceo");
        }
    }

    /**
     * Sends tags once per level: for uid 42 at level 1 it checks the flag "isbvind421" and returns
     * if that is true.
     */
    public static void bind(Context mContext) {
        String userinfo = SPUtils.getString(mContext, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        if (TextUtils.isEmpty(userinfo)) {
            return;
        }
        mallUserNode = PinkJSON.parseObject(userinfo, MallUserNode.class);
        boolean isbind = SPUtils.getBoolean(mContext, "isbvind" + PeopleNodeManager.getInstance().getUid() + String.valueOf(mallUserNode.result.agent_level));
        if (isbind) {
            return;
        }
        if (mallUserNode.result.agent_level == 0) {
            setPushTags(mContext, "vip");
        } else if (mallUserNode.result.agent_level == 1) {
            setPushTags(mContext, "svip");
        } else if (mallUserNode.result.agent_level == 2) {
            setPushTags(mContext, "ceo");
        }
    }


    private static void setPushTags(Context mContext, String gradeTag) {
        String  tag = gradeTag+",platform_1";
        // Splitting yields two tags, e.g. "svip,platform_1" becomes ["svip", "platform_1"].
        String[] tags = tag.split(",");
        Tag[] tagParam = new Tag[tags.length];
        for (int i = 0; i < tags.length; i++) {
            Tag t = new Tag();
            t.setName(tags[i]);
            tagParam[i] = t;
        }
        // The timestamp string is passed as the sn argument of this call;
        // DemoIntentService.onSetTagResult logs the sn carried back with the tag result.
        int i = PushManager.getInstance().setTag(mContext, tagParam, System.currentTimeMillis() + "");
        // 0: 设置标签成功
        if (i == 0) {
            // The flag is written only when setTag returns 0; any other result leaves it unset, so
            // a later bind(Context) tries again. The key reads the static mallUserNode, which
            // both bind methods fill before calling here.
            SPUtils.put(mContext, "isbvind" + PeopleNodeManager.getInstance().getUid() + String.valueOf(mallUserNode.result.agent_level), true);
        }
    }

}
