/*
 * Shows a home-screen ad dialog built from a LaunchNode.DialogAdsBean, with an image that opens
 * the ad's link and a close button. Each of the two logs an analytics event before dismissing the
 * dialog. The constructor only stores the activity and the ad; the views exist only after onCreate
 * inflates the layout and binds them, so setupContent runs last there. Setting up the content also
 * saves the ad's created_time in SPUtils under a key that includes the current user's uid.
 */
package com.alvovik.account.moudle.ads.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.load.BDialog;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.SPUtils;
import com.umeng.analytics.MobclickAgent;

public class TaskDialog extends BDialog {


    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.ivimg)
    ImageView ivimg;
    @BindView(R.id.close)
    ImageView close;
    private Activity activity;
    private LaunchNode.DialogAdsBean dialogAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_task);
        ButterKnife.bind(this);
        // This call must follow bind, because before it the close and image fields are still null.
        setupContent(activity, dialogAd);
    }

    public TaskDialog(Activity context, LaunchNode.DialogAdsBean dialogAd) {
        super(context);
        this.activity = context;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.dialogAd = dialogAd;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }


    private void setupContent(final Activity activity, final LaunchNode.DialogAdsBean dialogAd) {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(FApplication.appContext, "dialog_task_close_click");
                dismiss();
            }
        });

        ivimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is started from the hosting activity given to the constructor.
                new ActionUtil(activity).startAction(dialogAd.link);
                MobclickAgent.onEvent(FApplication.appContext, "dialog_task_show_click");
                dismiss();
            }
        });


        GlideImageUtils.load(FApplication.appContext, ivimg, dialogAd.image);
        // The time is recorded when the content is set up, that is on creation, not on a click.
        // The key is per user, so each uid keeps its own last ad time.
        SPUtils.put(FApplication.appContext, "task_home_time" + PeopleNodeManager.getInstance().getUid(), this.dialogAd.created_time + "");

    }


    @Override
    public View getRootView() {
        return root;
    }

    @Override
    public int setPadWidth(float padWidth) {
        return 0;
    }

    @Override
    public int setPadHeight(float padHeight) {
        return 0;
    }

    @Override
    public int setGravity(int gravity) {
        return Gravity.CENTER;
    }

    @Override
    public boolean isCancelable(boolean cancelable) {
        return true;
    }

    @Override
    public void show() {
        super.show();

        // The show event is logged after super.show(), once for each call.
        MobclickAgent.onEvent(FApplication.appContext, "dialog_task_show");

    }

    @Override
    public void dismiss() {
        super.dismiss();

    }
}
