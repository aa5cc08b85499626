/*
 * Opens the share dialog for several kinds of share. Each public entry point builds a ShareNode,
 * passes it to ShareDialog.setType and then calls show, always in that order. The get...Node
 * builders fill the node from string and drawable resources, from the current user in
 * PeopleNodeManager, or from caller arguments, so they can also be used without opening the
 * dialog. Some entry points first log an analytics event or attach an RxBusEvent to the node.
 */
package com.alvovik.account.moudle.userinfo.login.third.share;

import android.app.Activity;
import android.content.Context;

import com.alvovik.account.R;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.widget.share.ShareDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 分享Util类
 */

public class ShareUtil {

    /**
     * 分享
     * @param activity
     */
    public static void share(Activity activity, ShareNode shareNode){
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setType(shareNode);
        shareDialog.show();
    }

    /**
     * 分享app
     */
    public static void shareApp(Activity activity){
        // Logs the share_app event through the analytics agent before the dialog is built, so it
        // records each request to share whether or not a share follows.
        MobclickAgent.onEvent(activity, "share_app");
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setType(getShareAPPNode(activity));
        shareDialog.show();
    }

    /**
     * 分享app，并附带提示文字
     */
    public static void shareApp(Activity activity, String toast){
        MobclickAgent.onEvent(activity, "share_app");
        ShareDialog shareDialog = new ShareDialog(activity);
        ShareNode shareNode = getShareAPPNode(activity);
        // Uses the same node as shareApp with a toast message added. A null toast leaves the node
        // as it would be without one, since the field defaults to null.
        shareNode.setToast(toast);
        shareDialog.setType(shareNode);
        shareDialog.show();
    }

    /**
     * 分享皮肤
     * @param activity
     */
    public static void shareSkin(Activity activity,int skinId){
        ShareNode shareNode = getShareSkinNode(activity);
        // Attaches event code 1031 carrying the skin id boxed as an Integer. getShareSkinNode sets
        // no event of its own, so this is the only event on the node.
        shareNode.setRxBusEvent(new RxBusEvent(1031, Integer.valueOf(skinId)));
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setType(shareNode);
        shareDialog.show();
    }

    /**
     * 分享邀请,好友邀请
     * @param activity
     */
    public static void shareInvitation(Activity activity) {
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setType(getShareInvitationNode(activity));
        shareDialog.show();
    }

    /**
     * 分享活动，一般分享活动的话，都要带有文字说明
     * @param activity
     */
    public static void shareActivities(Activity activity, String title, String content, String targetUrl,int drawable) {
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setType(getShareActivitiesNode(title,content,targetUrl,drawable));
        shareDialog.show();
    }

    /**
     * 分享轮播图，都要带有文字说明
     * @param activity
     */
    public static void shareBanner(Activity activity, String title, String content, String targetUrl,String imageUrl) {
        ShareDialog shareDialog = new ShareDialog(activity);
        // Built inline rather than through getShareActivitiesNode. It uses the same type, but
        // content is not joined with the link, and an image URL is set instead of a drawable, so
        // drawable stays 0.
        ShareNode shareNode = new ShareNode();
        shareNode.setTitle(title);
        shareNode.setType(ShareNode.SHARE_ACTIVITIES);
        shareNode.setContent(content);
        shareNode.setSinaContent(content);
        shareNode.setTargetUrl(targetUrl);
        shareNode.setImage_url(imageUrl);
        shareDialog.setType(shareNode);
        shareDialog.show();
    }

    /**
     * 分享亲密好友，Activity
     * @param activity
     * @param account
     * @param groupId
     */
    public static void shareIntimate(Activity activity, String account, String groupId) {
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setType(getShareIntimateNode(activity,account,groupId));
        shareDialog.show();
    }

    /**
     * app share
     * @return
     */
    public static ShareNode getShareAPPNode(Context context){
        ShareNode shareNode = new ShareNode();
        shareNode.setType(ShareNode.SHARE_APP);
        shareNode.setDrawable(R.drawable.share_app);
        shareNode.setTitle(context.getString(R.string.app_name));
        // The body is the share text followed directly by the link with no separator, while the
        // other-target text leaves the link out.
        shareNode.setContent(context.getString(R.string.share_content) + context.getString(R.string.share_link));
        shareNode.setSinaContent(context.getString(R.string.share_content));
        shareNode.setTargetUrl(context.getString(R.string.share_link));
        // Every app node carries event code 1052, which shareApp and its toast variant pass on to
        // the dialog.
        RxBusEvent shareRxBusEvent = new RxBusEvent(1052);
        shareNode.setRxBusEvent(shareRxBusEvent);
        return shareNode;
    }

    /**
     * app invitation
     * @return
     */
    public static ShareNode getShareInvitationNode(Context context){
        ShareNode shareNode = new ShareNode();
        shareNode.setType(ShareNode.SHARE_INVITATION);
        shareNode.setDrawable(R.drawable.share_app);
        shareNode.setTitle(context.getString(R.string.invitation_share_title));
        shareNode.setContent(context.getString(R.string.invitation_share_content));
        // The current user's uid is appended directly to the invitation link resource, with no
        // separator.
        shareNode.setTargetUrl(context.getString(R.string.invitation_share_link) + PeopleNodeManager.getInstance().getUid());
        return shareNode;
    }

    /**
     * 分享皮肤
     * @param context
     */
    public static ShareNode getShareSkinNode(Context context){
        ShareNode shareNode = new ShareNode();
        shareNode.setType(ShareNode.SHARE_SKIN);
        shareNode.setDrawable(R.drawable.share_app);
        shareNode.setTitle(context.getString(R.string.app_name));
        shareNode.setContent(context.getString(R.string.share_skin) + context.getString(R.string.share_link));
        shareNode.setSinaContent(context.getString(R.string.share_skin));
        shareNode.setTargetUrl(context.getString(R.string.share_link));
        return shareNode;
    }

    /**
     * 分享活动
     */
    public static ShareNode getShareActivitiesNode(String title,String content,String targetUrl,int drawable){
        ShareNode shareNode = new ShareNode();
        shareNode.setTitle(title);
        shareNode.setType(ShareNode.SHARE_ACTIVITIES);
        // For example, content "Join us " and targetUrl "u" give a body of "Join us u", while
        // sinaContent stays "Join us ".
        shareNode.setContent(content + targetUrl);
        shareNode.setSinaContent(content);
        shareNode.setTargetUrl(targetUrl);
        shareNode.setDrawable(drawable);
        return shareNode;
    }

    /**
     * 分享亲密好友
     * @param context
     * @return
     */
    public static ShareNode getShareIntimateNode(Context context, String account,String groupId){
        ShareNode shareNode = new ShareNode();
        shareNode.setType(ShareNode.SHARE_INTIMATE);
        shareNode.setTitle(context.getString(R.string.app_name));
        // Formats the intimate_share_content resource with the current username and the given
        // account as its two arguments, so it reads the user node from PeopleNodeManager at call
        // time.
        shareNode.setContent(context.getString(R.string.intimate_share_content, PeopleNodeManager.getInstance().getUserNode().getUsername(),account));
        // Query values are appended as given, so for account a1 and groupId 7 the link ends in
        // ?account=a1&group_id=7.
        shareNode.setTargetUrl(context.getString(R.string.intimate_share_link) + "?account=" + account + "&group_id=" + groupId);
        shareNode.setDrawable(R.drawable.share_app);
        return shareNode;
    }
}
