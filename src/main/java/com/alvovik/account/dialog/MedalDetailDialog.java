/*
 * Shows one medal's details and, depending on the medal's type, a receive button and share
 * controls. The constructor stores the medal and host activity. onCreate then finds the views,
 * fills them from the medal, and sets the button and animation state for the medal's type. Clicks
 * on the share entry slide a bottom panel in or out. Each platform button first checks that its
 * client app is installed and that the network is connected. It then renders the hidden share view
 * to a bitmap and shares it through the Umeng API. Receiving is delegated to an optional
 * presenter, and updateResved later switches the button to its received look.
 */
package com.alvovik.account.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alvovik.account.R;
import com.alvovik.account.activity.user.MedalActivity;
import com.alvovik.account.base.net.http3.node.MedalListNode;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.listener.MUMShareListener;
import com.alvovik.account.presenter.MedalPresent;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.XxtBitmapUtil;
import com.alvovik.account.view.MedalScreenShareView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class MedalDetailDialog extends BaseDialog implements View.OnClickListener {
    private LottieAnimationView animView;
    private RelativeLayout rootLayout;
    private TextView medalNameText;
    private ImageView medalIcon;
    private TextView medalDemandText;
    private TextView beanNumText;
    private RelativeLayout shareLayout;
    private TextView receiveText;
    private MedalScreenShareView screenShareView;
    /**
     * Host activity, used for resources, image loading, screen metrics, toasts and as the Umeng
     * share context.
     */
    private MedalActivity activity;
    private ImageView closeIcon;
    private ImageView rotateIcon;
    /**
     * Source of every displayed value and of the branch taken in adjustWidth; it is set in the
     * constructor and never replaced.
     */
    private MedalListNode.MedalsBean medal;
    private RelativeLayout bottomShareLayout;
    private RelativeLayout closeLayout;
    private LinearLayout shareButton;
    private LinearLayout addBeanLayout;
    /**
     * Optional; while it is null, tapping the receive button does nothing.
     */
    private MedalPresent present;

    public MedalDetailDialog(MedalActivity activity, MedalListNode.MedalsBean medal, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        this.medal = medal;
    }

    @Override
    protected View getEmptyView() {
        return null;
    }


    @Override
    protected View getDataView() {
        return findViewById(R.id.root);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_medal_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindData();
        adjustWidth();
    }

    private void adjustWidth() {
        // Only types 0, 1 and 2 change anything; for any other value the views keep their layout
        // defaults.
        switch (medal.getType()) {
            // Type 0 disables the receive button with the notmedal text, hides the share entry and
            // the rotating icon, and reverses the animation if it is running.
            case 0:
                if (animView.isAnimating()) {
                    animView.reverseAnimation();
                }
                receiveText.setText(activity.getResources().getString(R.string.notmedal));
                receiveText.setEnabled(false);
                receiveText.setBackgroundResource(R.drawable.cost_tv_radius_gray_24);
                receiveText.setTextColor(context.getResources().getColor(R.color.medla_text_noget));
                shareLayout.setVisibility(View.GONE);
                rotateIcon.setVisibility(View.GONE);
                break;
            // Type 1 leaves the receive button as the layout defines it, so it stays clickable; it
            // only resumes the animation and starts the rotating icon.
            case 1:
                if (!animView.isAnimating()) {
                    animView.resumeAnimation();
                }
                AnimatorUtil.startPropertyAnim(rotateIcon);
                break;
            // Type 2 disables the button with the gotmedal text but keeps sharing available, as
            // well as the animation and the rotation.
            case 2:
                if (!animView.isAnimating()) {
                    animView.resumeAnimation();
                }
                receiveText.setText(activity.getResources().getString(R.string.gotmedal));
                receiveText.setEnabled(false);
                receiveText.setBackgroundResource(R.drawable.cost_tv_radius_gray_24);
                receiveText.setTextColor(context.getResources().getColor(R.color.medla_text_noget));
                AnimatorUtil.startPropertyAnim(rotateIcon);
                break;
        }

    }


    /**
     * The same medal is also handed to screenShareView, whose rendered bitmap is what doShare
     * sends, so the shared image matches this medal. The bean count is shown with a leading plus,
     * so 20 beans displays as "+20".
     */
    private void bindData() {
        medalNameText.setText(medal.medal_name);
        ImageLoadUtil.load(activity, medal.medal_path_b, medalIcon);
        medalDemandText.setText(medal.getReason());
        beanNumText.setText("+" + medal.beans);
        screenShareView.setModel(medal);
    }

    private void initViews() {
        screenShareView = (MedalScreenShareView) findViewById(R.id.ilScreen);
        rotateIcon = (ImageView) findViewById(R.id.ivroate);
        addBeanLayout = (LinearLayout) findViewById(R.id.ll_addbeannum);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        bottomShareLayout = (RelativeLayout) findViewById(R.id.bottomShareRela);
        closeIcon = (ImageView) findViewById(R.id.ivclose);
        animView = (LottieAnimationView) findViewById(R.id.animal);
        medalIcon = (ImageView) findViewById(R.id.icon);
        medalNameText = (TextView) findViewById(R.id.medal_name);
        medalDemandText = (TextView) findViewById(R.id.medal_demand);
        beanNumText = (TextView) findViewById(R.id.tvbeanNum);
        receiveText = (TextView) findViewById(R.id.tvreceive);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        closeLayout = (RelativeLayout) findViewById(R.id.closeRela);
        shareButton = (LinearLayout) findViewById(R.id.share_bt);
        // These five targets map one-to-one onto the share platforms in onClick; each one is
        // routed through checkAndShare.
        findViewById(R.id.shareWxZoneTv).setOnClickListener(this);
        findViewById(R.id.shareWxTv).setOnClickListener(this);
        findViewById(R.id.shareQqZoneTv).setOnClickListener(this);
        findViewById(R.id.shareQqTv).setOnClickListener(this);
        findViewById(R.id.shareSinaTv).setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        receiveText.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }


    /**
     * Reads the platform dimension status_bar_height through getIdentifier; if the identifier
     * lookup returns 0, the height used is 0.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeRela:
                // Passes the same two values as the rl_share case but in reverse order. For
                // example, with a screen height of 1920 px, 230 dp equal to 690 px and a status
                // bar of 72 px, the values are 1302 and 1920.
                AnimatorUtil.pushOutAnimator(bottomShareLayout, ScreenUtils.getScreenHeight(activity) - DensityUtils.dp2px(activity, 230.0F) + getStatusBarHeight(activity), ScreenUtils.getScreenHeight(activity));
                break;
            case R.id.ivclose:
                dismiss();
                break;
            case R.id.rl_share:
                // screenHeight - (230dp - statusBar) equals the closeRela value of screenHeight -
                // 230dp + statusBar, so both animations run between the same two positions.
                AnimatorUtil.pushInAnimator(bottomShareLayout, ScreenUtils.getScreenHeight(activity), ScreenUtils.getScreenHeight(activity) - (DensityUtils.dp2px(activity, 230.0F) - getStatusBarHeight(activity)));
                break;
            case R.id.shareQqTv:
                checkAndShare(SHARE_MEDIA.QQ);
                break;
            case R.id.shareQqZoneTv:
                checkAndShare(SHARE_MEDIA.QZONE);
                break;
            case R.id.shareSinaTv:
                checkAndShare(SHARE_MEDIA.SINA);
                break;
            case R.id.shareWxTv:
                checkAndShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.shareWxZoneTv:
                checkAndShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tvreceive:
                // Only the medal id is passed on; the button's look changes later, through
                // updateResved, not here.
                if (present != null) {
                    present.receiveMedal(medal.id);
                }
                break;

        }
    }

    /**
     * QQ and QZONE both require the QQ client, WEIXIN and WEIXIN_CIRCLE both require the WeChat
     * client, and SINA requires the Weibo client. Any other platform skips the check. A missing
     * client shows a toast and stops before doShare.
     */
    private void checkAndShare(SHARE_MEDIA which) {
        if (which == SHARE_MEDIA.QZONE || which == SHARE_MEDIA.QQ) {
            if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                ToastUtil.makeToast(activity, "请先安装QQ客户端");
                return;
            }
        }
        if (which == SHARE_MEDIA.SINA) {
            if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                ToastUtil.makeToast(activity, "请先安装微博客户端");
                return;
            }
        }
        if (which == SHARE_MEDIA.WEIXIN || which == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                ToastUtil.makeToast(activity, "请先安装微信客户端");
                return;
            }
        }
        doShare(which);
    }

    private void doShare(SHARE_MEDIA which) {
        // The connectivity check comes before the bitmap is built, so no rendering happens while
        // offline.
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.makeToast(activity, R.string.net_error);
            return;
        }
        // The bitmap is captured from screenShareView as it is currently laid out; it was filled
        // with the medal in bindData.
        Bitmap bitmapFromView = XxtBitmapUtil.loadBitmapFromView(screenShareView);
        UMImage image = new UMImage(activity, bitmapFromView);
        new ShareAction(activity).setPlatform(which)
                .withMedia(image)
                .setCallback(new MUMShareListener(activity))
                .share();
    }

    /**
     * Must be called for the receive button to do anything; it can be set before or after the
     * dialog is shown.
     */
    public void setPresent(MedalPresent present) {
        this.present = present;
    }

    /**
     * Applies the same disabled gotmedal styling that adjustWidth uses for type 2, but leaves the
     * animations and the share entry unchanged.
     */
    public void updateResved() {
        receiveText.setText(activity.getResources().getString(R.string.gotmedal));
        receiveText.setEnabled(false);
        receiveText.setBackgroundResource(R.drawable.cost_tv_radius_gray_24);
        receiveText.setTextColor(context.getResources().getColor(R.color.medla_text_noget));
    }
}
