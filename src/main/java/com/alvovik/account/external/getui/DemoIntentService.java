/*
 * Receives Getui push SDK callbacks in a service and turns pass-through messages into system
 * notifications. A transmitted message is first acknowledged with a feedback call. Its payload is
 * then decoded as JSON into a PushMessageNode and handed to showNotifiCation. That method drops
 * the message unless it has extras with a link and an activity resolves the intent built by
 * NotificationUtil. When the SDK reports a client id, the service sets the user's level tag
 * through BIndTag and registers the id with the server, flagging success in SPUtils per user.
 * Command results for tags, aliases and feedback are decoded into string resources or fields and
 * only logged.
 */
package com.alvovik.account.external.getui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alvovik.account.R;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.node.PushMessageNode;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.IOLib;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.widget.notification.NotificationUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Extends the Getui SDK's GTIntentService; the SDK invokes the overridden callbacks below on push
 * events.
 */
public class DemoIntentService extends GTIntentService {
    private static final String logTag = "GetuiSdkDemo";

    /**
     * Shared across all instances and bumped only when a payload equals the push_transmission_data
     * string, so the first match becomes "<text>-0" and the next "<text>-1".
     */
    private static int payloadCounter = 0;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(logTag, "onReceiveServicePid -> " + pid);
    }

    /**
     * Handles pass-through messages: acknowledges first, whatever the payload, then turns a
     * non-empty payload into a notification.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The outcome of this feedback arrives later in onReceiveCommandResult as action 10006;
        // here only the immediate boolean is logged.
        Log.d(logTag, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d(logTag, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);

        if (payload == null) {
            Log.e(logTag, "receiver payload = null");
        } else {
            // Decodes with the platform default charset, since no charset is given.
            String data = new String(payload);
            Log.d(logTag, "receiver payload = " + data);
            // Only an exact match with the push_transmission_data text gets a counter suffix; any
            // other payload is parsed as is.
            if (data.equals(getResources().getString(R.string.push_transmission_data))) {
                data = data + "-" + payloadCounter++;
            }
            // An empty payload array gives an empty string and is skipped here; showNotifiCation
            // also returns early if parsing yields a null node.
            if (!TextUtils.isEmpty(data)) {
                PushMessageNode messageNode = PinkJSON.parseObject(data, PushMessageNode.class);
                showNotifiCation(context, messageNode);
            }
        }
    }

    private static MallUserNode userNode;

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        final String params = "?user_id=" + PeopleNodeManager.getInstance().getUid();
        Log.e(logTag, "onReceiveClientId -> " + "clientid = " + clientid + "  " + params);
        // Tags the user only if the profile is cached and no success flag exists for the current
        // level.
        BIndTag.bind(context);
        // The per-user "bind_push_oto" flag is written only inside onNext, so it stays unset
        // unless the request delivers a result.
        HttpMethods.getInstance().bindPushChannelId(clientid, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                //发送成功
                SPUtils.put(context, "bind_push_oto" + PeopleNodeManager.getInstance().getUid(), true);
            }
        }));
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(logTag, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(logTag, "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // 10009: 设置标签, 10010: 绑定别名, 10011: 解绑别名, 10006: 第三方回执
        if (action == 10009) {
            onSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((action == 10010)) {
            onBindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if ((action == 10011)) {
            onUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if (action == 10006) {
            onFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.d(logTag, "onNotificationMessageArrived -> " + "appid = " + msg.getAppid() + "\ntaskid = "
                + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName()
                + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent_list = "
                + msg.getContent()
        );
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.d(logTag, "onNotificationMessageClicked -> " + "appid = " + msg.getAppid() + "\ntaskid = "
                + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName()
                + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent_list = "
                + msg.getContent()
        );
    }

    /**
     * Maps the result code to a string resource for the log line only; unlisted codes such as
     * 20007 keep the unknown-exception text, which 20005 also maps to.
     */
    private void onSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        int text = R.string.add_tag_unknown_exception;
        // Integer.valueOf throws NumberFormatException for a null or non-numeric code, which would
        // end the callback before logging.
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.add_tag_success;
                break;

            case 20001:
                text = R.string.add_tag_error_count;
                break;

            case 20002:
                text = R.string.add_tag_error_frequency;
                break;

            case 20003:
                text = R.string.add_tag_error_repeat;
                break;

            case 20004:
                text = R.string.add_tag_error_unbind;
                break;

            case 20005:
                text = R.string.add_tag_unknown_exception;
                break;

            case 20006:
                text = R.string.add_tag_error_null;
                break;

            case 20008:
                text = R.string.add_tag_error_not_online;
                break;

            case 20009:
                text = R.string.add_tag_error_black_list;
                break;

            case 20010:
                text = R.string.add_tag_error_exceed;
                break;

            default:
                break;
        }

        Log.d(logTag, "settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Same pattern for alias binding; 30004 is not listed and logs the unknown-exception text.
     */
    private void onBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();

        int text = R.string.bind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.bind_alias_success;
                break;
            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;
            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        Log.d(logTag, "bindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Mirrors onBindAliasResult with the unbind_alias string set, covering the same codes.
     */
    private void onUnBindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String sn = unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();

        int text = R.string.unbind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.unbind_alias_success;
                break;
            case 30001:
                text = R.string.unbind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.unbind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.unbind_alias_error_request_filter;
                break;
            case 30005:
                text = R.string.unbind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.unbind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.unbind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.unbind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        Log.d(logTag, "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Logs every field of a feedback result, the reply to the sendFeedbackMessage call in
     * onReceiveMessageData.
     */
    private void onFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d(logTag, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    /**
     * Builds and posts one notification from a parsed push message, returning silently at the
     * first failed check.
     */
    public void showNotifiCation(Context mContext, PushMessageNode messageNode) {
        if (messageNode == null) {
            return;
        }
        // Counted for every non-null node, before the link and intent checks, so the event is sent
        // even when no notification follows.
        MobclickAgent.onEvent(this,"oto_notice_click");
        if (messageNode == null) {
            return;
        }
        PushMessageNode.ExtrasBean e = messageNode.extras;
        if (e == null) {
            return;
        }
        // Messages without a link are dropped, so a link is required for any notification.
        if (TextUtils.isEmpty(e.link)) {
            return;
        }
        Intent intent = NotificationUtil.getIntent(mContext, messageNode);
        if (intent == null) {
            return;
        }
        final PackageManager packageManager = mContext.getPackageManager();
        // A notification is posted only when at least one activity matches the intent, so its
        // PendingIntent has something to open.
        List resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo.size() <= 0) {
            return;
        }
        // A fresh request code per call gives each notification its own PendingIntent; with flags
        // 0 and a repeated code, getActivity would return an existing one with its old extras when
        // the intents match.
        int id = IOLib.UUID().hashCode();
        String packgename = getPackageName();
        int raw_id = R.raw.notify;
        Uri notifyuri = Uri.parse("android.resource://" + packgename + "/" + raw_id);
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, intent, 0);
        Notification notification;
        // All posts share this id, so a new notification replaces any earlier one from this method
        // still on screen.
        int NOTIFICATION_ID = 111123;
        // From API 26 a notification must name a channel; creating the same channel id again does
        // not reset an existing channel's importance.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String id1 = "my_channel_01";
            NotificationChannel mChannel = new NotificationChannel(id1, "baidu", NotificationManager.IMPORTANCE_LOW);

            mNotificationManager.createNotificationChannel(mChannel);

            // The custom sound is set only for message types 2 and 3; other types pass null.
            notification = new Notification.Builder(mContext)
                    .setChannelId(id1)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContentTitle(messageNode.title)
                    .setWhen(System.currentTimeMillis())
                    .setContentText(messageNode.content)
                    .setAutoCancel(true)
                    .setSound(messageNode.type == 2 || messageNode.type == 3 ? notifyuri : null)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .build();
        } else {
            // Pre-API 26 path; with setOngoing(true) the user cannot swipe it away, so it stays
            // until tapped (auto-cancel) or replaced under the same id.
            notification = new NotificationCompat.Builder(mContext)
                    // 设置通知的标题
                    .setContentTitle(messageNode.title)
                    // 设置通知的内容
                    .setContentText(messageNode.content)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    // 设置点击通知后的跳转
                    .setContentIntent(pendingIntent)
                    // 设置通知小ICON
                    .setSmallIcon(R.drawable.ic_launcher)
                    // 设置通知时间
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_launcher)
                    // 设置通知铃声
                    .setSound(messageNode.type == 2 || messageNode.type == 3 ? notifyuri : null)
                    // 设置通知被点击一次是否自动取消
                    .setAutoCancel(true)
                    // 设置通知长按不能删除
                    .setOngoing(true)
                    .build();
        }

        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }
}
