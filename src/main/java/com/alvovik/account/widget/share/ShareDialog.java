/*
 * Bottom share sheet that sends a ShareNode's link, title, text and image to WeChat, WeChat
 * moments, QQ, QQ zone or Weibo through the Umeng share SDK. setType must be called before the
 * first show(), because onCreate, run by that show, reads the node's type to pick which buttons
 * appear. show() stretches the window to the display width and slides the panel in; every close
 * path goes through closeDialog, whose slide-out animation calls dismiss when it ends. A tap first
 * checks that the target client is installed, then builds the share, and the sheet closes when the
 * SDK reports success, error or cancel.
 */
package com.alvovik.account.widget.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.moudle.userinfo.login.third.share.ShareNode;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.presenter.MedalPresent;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareDialog extends Dialog implements  View.OnClickListener {
    //动画
    private Animation pushInAnim, pushOutAnim;

    /**
     * Share content and button-layout type; null until setType is called.
     */
    private ShareNode shareNode;

    private LinearLayout shareRootLayout;
    private Activity activity;
    private TextView qqButton,qqZoneButton,sinaButton,wxButton,wxZoneButton;

    public ShareDialog(Activity activity) {
        this(activity, R.style.dialog_transparent);
    }

    public ShareDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_share);
        initViews();
    }

    /**
     * Must run before the first show(): initViews reads the type during onCreate, and doShare
     * reads the content when a button is tapped.
     */
    public void setType(ShareNode shareNode) {
        this.shareNode = shareNode;
    }
    /**
     * Button visibility depends on the type: 1 hides WeChat; 2, 3 and 5 show QQ; 4 shows QQ and
     * hides QQ zone, Weibo and WeChat moments. Any other type keeps the layout's defaults.
     */
    private void initViews() {
        shareRootLayout = (LinearLayout) findViewById(R.id.share_root);
        qqZoneButton = (TextView) findViewById(R.id.shareQqZoneTv);
        sinaButton = (TextView) findViewById(R.id.shareSinaTv);
        wxButton = (TextView) findViewById(R.id.shareWxTv);
        qqButton = (TextView) findViewById(R.id.shareQqTv);
        wxZoneButton = (TextView) findViewById(R.id.shareWxZoneTv);
        if(shareNode.getType() == 1){
            wxButton.setVisibility(View.GONE);
        }
        if(shareNode.getType() == 3 || shareNode.getType() == 2|| shareNode.getType() == 5 ){
            qqButton.setVisibility(View.VISIBLE);
        }
        if(shareNode.getType() == 4){
            qqButton.setVisibility(View.VISIBLE);
            qqZoneButton.setVisibility(View.GONE);
            sinaButton.setVisibility(View.GONE);
            wxZoneButton.setVisibility(View.GONE);
        }
        findViewById(R.id.closeRela).setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        wxZoneButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        pushInAnim = AnimationUtils.loadAnimation(activity, R.anim.selector_anim_push_in);
        pushOutAnim = AnimationUtils.loadAnimation(activity,R.anim.selector_anim_push_out);
        // dismiss runs only after the slide-out finishes, so the panel is seen leaving before the
        // window goes away.
        pushOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 回退操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so all keys are consumed here; back plays the exit animation
        // instead of the default immediate dismiss.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeDialog();
        }
        return true;
    }
    /**
     * 关闭本分享页面
     */
    public void closeDialog() {
        shareRootLayout.startAnimation(pushOutAnim);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), once the window is attached, so the width change takes effect
        // before the slide-in starts.
        adjustWidth();
        shareRootLayout.startAnimation(pushInAnim);
    }

    private void adjustWidth() {
        // The window width becomes the full display width in pixels; other window attributes are
        // left as they are.
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    /**
     * 分享监听
     */
    @Override
    public void onClick(View v) {
        // Each share button maps to its SHARE_MEDIA target; the close area only plays the exit
        // animation.
        switch (v.getId()) {
            case R.id.closeRela:
                closeDialog();
                break;
            case R.id.shareWxTv://微信
                shareToPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.shareWxZoneTv://微信朋友圈
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.shareQqTv://qq好友
                shareToPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.shareQqZoneTv://qq空间
                shareToPlatform(SHARE_MEDIA.QZONE);
                break;
            case R.id.shareSinaTv://微博
                shareToPlatform(SHARE_MEDIA.SINA);
                break;
        }
    }

    /** 分享判断 */
    private void shareToPlatform(SHARE_MEDIA platform) {
        // QQ and QQ zone both need the QQ client, and WeChat and moments both need the WeChat
        // client. A missing client gives an "install the client first" toast, and the sheet stays
        // open.
        if ((platform == SHARE_MEDIA.QZONE || platform == SHARE_MEDIA.QQ) && !UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
            ToastUtil.makeToast(activity,"请先安装QQ客户端");
        }else if(platform == SHARE_MEDIA.SINA && !UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)){
            ToastUtil.makeToast(activity,"请先安装微博客户端");
        }else if((platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) && !UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)){
            ToastUtil.makeToast(activity,"请先安装微信客户端");
        }
        else {
            doShare(platform);
        }
    }

    /** 真正实现分享  */
    private void doShare(SHARE_MEDIA platform) {
        // Weibo gets its own text when the node has a non-empty one; every other platform, and
        // Weibo without that text, uses the general content.
        String content = shareNode.getContent();
        if(platform == SHARE_MEDIA.SINA && !TextUtils.isEmpty(shareNode.getSinaContent())){
            content = shareNode.getSinaContent();
        }
        UMImage image;
        // With no image URL, the node's drawable resource is decoded into a bitmap for the card.
        if (TextUtils.isEmpty(shareNode.getImage_url())) {
            image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(),shareNode.getDrawable()));
        }else{
            if(NetUtils.isConnected(activity) && !NetUtils.isWifi(activity) && shareNode.getImage_url().startsWith("https")){
                shareNode.setImage_url(shareNode.getImage_url().replace("https://","http://"));
            }
            image = new UMImage(activity, shareNode.getImage_url());
        }
        // The shared card is a web link made of the target URL, the title, the chosen text and the
        // image.
        new ShareAction(activity).setPlatform(platform)
                .withMedia(new UMWeb(shareNode.getTargetUrl(), shareNode.getTitle(), content, image))
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // On success the sheet closes, a success toast shows, the node's optional
                        // RxBus event is posted, and achievement id 6 is recorded through
                        // MedalPresent.
                        closeAfterShare();
                        ToastUtil.makeToast(activity, R.string.share_success);
                        if(shareNode.getRxBusEvent() != null){
                            RxBus.getDefault().send(shareNode.getRxBusEvent());
                        }
                        // 记录分享的6成就
                        StringBuffer achievedIds = new StringBuffer("6,");
                        MedalPresent.createMedalCount(activity, achievedIds.toString(), 0);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // Errors close the sheet without a toast.
                        closeAfterShare();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastUtil.makeToast(activity, R.string.share_cancel);
                        closeAfterShare();
                    }
                }).share();
    }

    private void closeAfterShare() {
       closeDialog();
    }

}
