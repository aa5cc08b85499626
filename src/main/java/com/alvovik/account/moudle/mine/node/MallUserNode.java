/*
 * Holds the mall user profile returned by the mall host and caches it as JSON in shared
 * preferences, under a key built from "store_userinfo" plus the current user's uid. The two
 * network methods hand each result to a Transit callback, and only the profile fetch writes the
 * cache. All the static getters read that cache back, so until a successful fetch has stored JSON
 * they fall back to defaults such as an empty string, false, 0 or null. A second key, "mall_level"
 * plus uid, remembers the last agent level so that BIndTag.bind runs only when the level changes.
 */
package com.alvovik.account.moudle.mine.node;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.external.getui.BIndTag;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;

import java.io.Serializable;

public class MallUserNode extends BNode {

    public ResultBean result;
    public static String newgift = "new_gift";

    public static class ResultBean implements Serializable {
        public String avatar;
        public int reg_time;
        public AgentBean agent;
        public String username;
        public int uid;
        public String mobile;
        public DrawBean withdraw;
        public int agent_level;
        public int vip_level;
        public String auth_url;
        public int tbk_auth;
        public RewardBean reward;
        public UpgradeBean upgrade_reward;
        public ComMission commission;
        public int fans_alpha_count;
        public int fans_bravo_count;

        public String invite_code = "";
        public int agent_alpha_uid = 0;
        /**
         * Only the value 1 counts as a card VIP in getIsCardVip.
         */
        public int vip = 0;


        public static class ComMission {
            public int today;
            public int month;
        }

        public static class RewardBean {
            public String icon;
            public String image;
            public String name;
            public String action;
            public String title;
        }

        public static class DrawBean implements Serializable {
            public String alipay;
            public String alipay_realname;

        }

        public static class UpgradeBean {
            public String name;
            public int reward_momey;
            public String link;
        }

        public static class AgentBean {
            public String image;
            public String name;
            public String action;
            public String title;
        }
    }

    /**
     * This string is what the cache stores and what every static getter parses back.
     */
    public String toJson() {
        return PinkJSON.toJSON(this).toString();
    }

    /**
     * Returns "" when nothing is cached; with a parsed result it returns result.auth_url as
     * stored, which may itself be empty or null.
     */
    public static String getTbkAuthLink(Context act) {
        String auth_url = "";
        String userJson = SPUtils.getString(act, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        if (TextUtils.isEmpty(userJson)) {
            return auth_url;
        }
        MallUserNode bean = PinkJSON.parseObject(userJson, MallUserNode.class);
        if (bean.result != null) {
            return bean.result.auth_url;
        }
        return auth_url;
    }

    /**
     * Returns false only when the cached result has tbk_auth equal to 1; any other value, or a
     * missing result, yields true.
     */
    public static boolean getCouldTbkAuth(Context act) {
        boolean couldAuth = true;
        String userJson = SPUtils.getString(act, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        MallUserNode bean = PinkJSON.parseObject(userJson, MallUserNode.class);
        if (bean != null && bean.result != null && 1 == bean.result.tbk_auth) {
            return false;
        }
        return couldAuth;
    }


    /**
     * Fetches the profile. On success it notifies the callback first, then rebinds the tag if
     * needed and refreshes both cache keys.
     */
    public static void getMallUserLocalInfo(final Context act, final Transit<MallUserNode> transit) {
        HttpMethods.getInstance(ApiUtil.MALL_HOST).getMailInfo(new ProgressSubscriber<>(act, new SubscriberOnNextListener() {


            @Override
            public void onNext(Object resp) {
                MallUserNode bean = (MallUserNode) resp;
                handleUserInfoResult(bean);
            }

            public void handleUserInfoResult(MallUserNode bean) {
                if (bean == null || bean.code != 0) {
                    // A null response is reported with code -1 and a null message, so callers can
                    // tell it apart from a server error code.
                    transit.onBorn(null, bean == null ? -1 : bean.code, bean == null ? null : bean.msg);
                    return;
                }

                // The callback runs before the cache is rewritten, so getters called inside
                // onSucccess still see the previously cached profile.
                transit.onSucccess(bean, bean.code, bean.msg);
                //更新数据
                if (!String.valueOf(bean.result.agent_level).equals(SPUtils.getString(act, "mall_level" + PeopleNodeManager.getInstance().getUid()))) {
                    // The stored level is text, so the new level is compared as a string: level 2
                    // against a stored "2" skips the rebind, while a stored "1" triggers it.
                    BIndTag.bind(act, bean.result.agent_level);
                }
                SPUtils.put(act, "store_userinfo" + PeopleNodeManager.getInstance().getUid(), bean.toJson());
                // Written after the comparison above, so the next fetch compares against this
                // level.
                SPUtils.put(act, "mall_level" + PeopleNodeManager.getInstance().getUid(), "" + bean.result.agent_level);
            }
        }));

    }

    /**
     * Same success and failure split as the profile fetch, but the reward response is never
     * written to the cache.
     */
    public static void getMallUserTakeReward(final Context act, final Transit<MallUserNode> transit) {
        HttpMethods.getInstance(ApiUtil.MALL_HOST).takeReward(new ProgressSubscriber<>(act, new SubscriberOnNextListener() {


            @Override
            public void onNext(Object resp) {
                MallUserNode bean = (MallUserNode) resp;
                handleUserInfoResult(bean);
            }

            public void handleUserInfoResult(MallUserNode bean) {
                if (bean == null || bean.code != 0) {
                    transit.onBorn(null, bean == null ? -1 : bean.code, bean == null ? null : bean.msg);
                    return;
                }

                transit.onSucccess(bean, bean.code, bean.msg);
            }
        }));

    }

    /**
     * Returns null when no profile JSON has been cached for the current uid.
     */
    public static MallUserNode getMallUserLocalInfo(final Context act) {
        String userJson = SPUtils.getString(act, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        if (!TextUtils.isEmpty(userJson)) {
            MallUserNode bean = PinkJSON.parseObject(userJson, MallUserNode.class);
            return bean;
        }
        return null;
    }


    public static boolean getIsCardVip(final Context act) {
        String userJson = SPUtils.getString(act, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        if (TextUtils.isEmpty(userJson)) {
            return false;
        }
        MallUserNode bean = PinkJSON.parseObject(userJson, MallUserNode.class);
        if (bean.result != null) {
            return 1 == bean.result.vip;
        }
        return false;
    }

    /**
     * Falls back to 0 when nothing is cached or the parsed node has no result.
     */
    public static int getLevel(final Context act) {
        String userJson = SPUtils.getString(act, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        if (TextUtils.isEmpty(userJson)) {
            return 0;
        }
        MallUserNode bean = PinkJSON.parseObject(userJson, MallUserNode.class);
        if (bean.result != null) {
            return bean.result.agent_level;
        }
        return 0;
    }

    /**
     * Returns the cached result's uid, or 0 when there is no cache or no result.
     */
    public static int getId(final Context act) {
        String userJson = SPUtils.getString(act, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        if (TextUtils.isEmpty(userJson)) {
            return 0;
        }
        MallUserNode bean = PinkJSON.parseObject(userJson, MallUserNode.class);
        if (bean.result != null) {
            return bean.result.uid;
        }
        return 0;
    }

    /**
     * True only when withdraw.alipay holds non-blank text; a value made only of spaces counts as
     * not bound.
     */
    public static boolean getisBindAlipay(Context act) {
        MallUserNode userNode = MallUserNode.getMallUserLocalInfo(act);
        if (userNode == null || userNode.result == null || userNode.result.withdraw == null
                || userNode.result.withdraw.alipay == null || TextUtils.isEmpty(userNode.result.withdraw.alipay.trim())) {
            return false;
        }
        return true;
    }
}
