/*
 * Logs the current user out. It clears per-user flags, stops the push service, drops the loaded
 * skin resources and the user record, sends an RxBus event and opens LoginActivity.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.content.Intent;

import com.alvovik.account.moudle.userinfo.login.pink.LoginActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.skin.SkinManager;
import com.igexin.sdk.PushManager;

public class LoginUserUtil {

    /**
     * 用户登出
     * @param context
     */
    public static void loginOut(Context context){
        // These keys include the current uid, so they must be written before clearUserNode clears
        // the user; each of the three suffixes 0 to 2 is set to false.
        SPUtils.put(context, "isbvind" + PeopleNodeManager.getInstance().getUid() + "0", false);
        SPUtils.put(context, "isbvind" + PeopleNodeManager.getInstance().getUid() + "1", false);
        SPUtils.put(context, "isbvind" + PeopleNodeManager.getInstance().getUid() + "2", false);
        PushManager.getInstance().stopService(context.getApplicationContext());
        SkinManager.getSkinManager(context.getApplicationContext()).skinResource = null;
        PeopleNodeManager.getInstance().clearUserNode();
        RxBus.getDefault().send(new RxBusEvent(1089));
        context.startActivity(new Intent(context, LoginActivity.class));
    }

}
