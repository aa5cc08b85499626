/*
 * Shows the screen after a withdrawal request succeeds: the user's avatars, name, VIP badge and
 * the amount passed in the launching intent. onCreate binds views, sizes a spacer to the status
 * bar and sets up the title bar. It then reads data before filling views, and only then asks the
 * server for share data. When the returned QR code image loads, it goes into the layout, the
 * scroll content is rendered into shareBitmap, and an invite dialog is shown; choosing to share
 * there opens the bottom share panel. Share buttons check that the matching client is installed
 * and the network is up, then send shareBitmap out through SystemShareUtil, or through a UMeng
 * ShareAction for QZone.
 */
package com.alvovik.account.moudle.vip.profit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.up_yun.UpYunClient;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.node.CreateShareNode;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.SystemShareUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.XxtBitmapUtil;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.alvovik.account.widget.toast.ToastPanel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;

/**
 * 提现申请成功
 */

public class SuccessActivity extends BaseActivity {
  @BindView(R.id.top_bar) RelativeLayout top_bar;
  @BindView(R.id.vheight) View vheight;
  /**
   * Amount string read from the "money" intent extra in initData; it is shown with a 元 suffix and
   * handed to the invite dialog.
   */
  private String money;
  @BindView(R.id.name) TextView name;
  @BindView(R.id.tvmoney) TextView tvmoney;
  @BindView(R.id.bottomShareRela) RelativeLayout bottomShareRela;
  @BindView(R.id.sharebg) RelativeLayout sharebg;
  /**
   * Server reply from createshare, kept once it arrives; its result.qrcode is what gets loaded
   * into ibquero.
   */
  private CreateShareNode shareNode;
  @BindView(R.id.ivhead) ImageView ivhead;
  @BindView(R.id.level) ImageView level;
  /**
   * Level read in initData: 0, 1 and 2 choose the normal, super and CEO badge, and any other value
   * leaves the level view as the layout defines it.
   */
  private int vipLevel;
  @BindView(R.id.ivsharepic) ImageView ivsharepic;
  @BindView(R.id.ibquero) ImageView ibquero;
  private UserNode.UserModel user;
  @BindView(R.id.ivheadsmall) ImageView ivheadsmall;
  @BindView(R.id.scroll) ScrollView scroll;
  /**
   * Rendered image of the scroll view's first child, used as the share image; it stays null until
   * the QR code image has loaded.
   */
  private Bitmap shareBitmap;
  private InvateDialog inviteDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    // The cast requires vheight to sit inside a RelativeLayout. Setting its height to the status
    // bar height pads the content down, because this page uses the IMAGE_TRANS bar style.
    RelativeLayout.LayoutParams layout1 =
        (RelativeLayout.LayoutParams) vheight.getLayoutParams();
    layout1.height = ScreenUtils.getStatusHeight(this);
    vheight.setLayoutParams(layout1);
    initTitleBar();
    // initData must run before initView, because initView reads money, user and vipLevel.
    initData();
    initView();
    // The request is sent last, after the views are filled, because the snapshot taken when the QR
    // code loads captures whatever the layout then shows.
    requestShareData();
  }

  private void requestShareData() {
    // The uid is turned into a string by concatenating it with an empty string.
    CreateShareNode.createshare(this, PeopleNodeManager.getInstance().getUid() + "",
        new BNode.Transit(this) {
          @Override
          public void onBorn(Serializable serializable, int statusCode, String msg) {
            // Failure path: only the server message is shown as a toast, so shareNode and
            // shareBitmap stay unset and no dialog appears.
            showError((CreateShareNode) serializable, statusCode, msg);
          }

          @Override
          public void onSucccess(Serializable serializable, int statusCode, String msg) {
            onShareCreated((CreateShareNode) serializable, statusCode, msg);
          }

          public void showError(CreateShareNode trader, int statusCode, String msg) {
            ToastUtil.makeToast(SuccessActivity.this, msg);
          }

          public void onShareCreated(CreateShareNode node, int statusCode, String msg) {
            shareNode = node;
            // Glide is bound to the application context, so the request is not cancelled when this
            // activity stops. The callback can therefore run after the activity has gone, and then
            // shows no dialog.
            Glide.with(SuccessActivity.this.getApplicationContext())
                .load(node.result.qrcode)
                .asBitmap()
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                  @Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                    ibquero.setImageBitmap(resource);
                    // The QR code is set before the snapshot so that the rendered share image
                    // includes it. The snapshot is taken even if the activity is finishing; only
                    // the dialog is skipped.
                    shareBitmap = XxtBitmapUtil.loadBitmapFromView(scroll.getChildAt(0));
                    if (isFinishing()) {
                      return;
                    }
                    inviteDialog = new InvateDialog(SuccessActivity.this, money);
                    inviteDialog.show();
                    // The listener is attached after show(), so it only receives the dialog's
                    // later dismissal choice.
                    inviteDialog.setDismissListener(new InvateDialog.DismissListener() {
                      // A true flag slides in the share panel; false only closes the dialog.
                      @Override public void conver(boolean isShare) {
                        if (isShare){
                          showSharePanel();
                        }
                      }
                    });
                    // Shows the same rendered bitmap as an on-screen preview of what will be
                    // shared.
                    ivsharepic.setImageBitmap(shareBitmap);
                  }
                });
          }
        });
  }

  /**
   * Launch entry point; money travels as the "money" extra and is read back in initData.
   */
  public static void intoInstance(Activity ctx, String money) {
    Intent intent = new Intent(ctx, SuccessActivity.class);
    intent.putExtra("money", money);
    ctx.startActivity(intent);
  }

  @Override protected int getLayoutResId() {
    return R.layout.activity_success;
  }

  @Override public void initData() {
    super.initData();
    money = getIntent().getStringExtra("money");
    user = PeopleNodeManager.getInstance().getUserNode();
    vipLevel = MallUserNode.getLevel(this);
  }

  @Override public void initView() {
    super.initView();
    // The avatar URL comes from UpYunClient.getAvatar and is loaded into both the large and small
    // head views, falling back to the launcher icon.
    ImageLoadUtil.load(this, UpYunClient.getAvatar(PeopleNodeManager.getInstance().getUserNode().getAvatar()), ivhead, R.drawable.ic_launcher);
    ImageLoadUtil.load(this, UpYunClient.getAvatar(PeopleNodeManager.getInstance().getUserNode().getAvatar()), ivheadsmall, R.drawable.ic_launcher);
    // An empty or null username leaves the name view with its layout text.
    if (!TextUtils.isEmpty(user.getUsername()))
      name.setText(user.getUsername());
    tvmoney.setText(money+"元");
    if (vipLevel == 0){
      level.setImageDrawable(getResources().getDrawable(R.drawable.icon_normal_vip));
    }else if (vipLevel == 1){
      level.setImageDrawable(getResources().getDrawable(R.drawable.icon_super_vip));
    }else if (vipLevel == 2){
      level.setImageDrawable(getResources().getDrawable(R.drawable.icon_ceo_vip));
    }
  }

  @Override public BarConfig.PageStyle pageScreenType() {
    return BarConfig.PageStyle.IMAGE_TRANS;
  }

  @Override public int getThemeTitlerColor() {
    return 0;
  }

  @Override public void initTitleBar() {
    super.initTitleBar();
    new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL).setCustomBg(R.color.white)
        .setTitle(R.string.tixiansucess)
        .setLeftImage(R.drawable.top_bar_back)
        .setTitleColor(R.color.color2);
  }

  private void showSharePanel() {
    // sharebg acts as a backdrop behind the panel; tapping it routes back through onViewClicked
    // and hides the panel again.
    sharebg.setVisibility(View.VISIBLE);
    AnimatorUtil.pushIn(SuccessActivity.this, bottomShareRela,
        206, "translationY");
  }

  private void hideSharePanel() {
    sharebg.setVisibility(View.GONE);
    AnimatorUtil.pushOut(SuccessActivity.this, bottomShareRela,
        206, "translationY");
  }

  @OnClick({
      R.id.sharebg, R.id.shareWxZoneTv, R.id.shareWxTv, R.id.shareQqZoneTv, R.id.shareQqTv,
      R.id.shareSinaTv, R.id.closeRela
  }) public void onViewClicked(View view) {
    // The backdrop and the close area both hide the panel, and each share button maps to one
    // SHARE_MEDIA platform.
    switch (view.getId()) {
      case R.id.sharebg:
      case R.id.closeRela:
        hideSharePanel();
        break;
      case R.id.shareWxZoneTv:
        shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        break;
      case R.id.shareWxTv:
        shareToPlatform(SHARE_MEDIA.WEIXIN);
        break;
      case R.id.shareQqZoneTv:
        shareToPlatform(SHARE_MEDIA.QZONE);
        break;
      case R.id.shareQqTv:
        shareToPlatform(SHARE_MEDIA.QQ);
        break;
      case R.id.shareSinaTv:
        shareToPlatform(SHARE_MEDIA.SINA);
        break;
    }
  }
  private void shareToPlatform(SHARE_MEDIA platform) {
    // QQ and QZone both need the QQ client, and WeChat friends and moments both need the WeChat
    // client. A missing client gives a toast and stops before doShare.
    if (platform == SHARE_MEDIA.QZONE || platform == SHARE_MEDIA.QQ) {
      if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
        ToastUtil.makeToast(this, "请先安装QQ客户端");
        return;
      }
    }
    if (platform == SHARE_MEDIA.SINA && !UMShareAPI.get(this)
        .isInstall(this, SHARE_MEDIA.SINA)) {
      ToastUtil.makeToast(this, "请先安装微博客户端");
      return;
    }
    if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
      if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
        ToastUtil.makeToast(this, "请先安装微信客户端");
        return;
      }
    }
    doShare(platform);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The result is passed on to UMShareAPI so the UMeng share started for QZone can finish and
    // call its ShareListener.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Used only by the QZone path in doShare; it shows success, error and cancel feedback, and
   * onStart does nothing.
   */
  class ShareListener implements UMShareListener {

    @Override public void onResult(SHARE_MEDIA platform) {
      ToastUtil.makeToast(SuccessActivity.this, R.string.share_success);
    }

    @Override public void onError(SHARE_MEDIA platform, Throwable p1) {
      ToastPanel.showMessage(SuccessActivity.this, p1.getMessage());
    }

    @Override public void onCancel(SHARE_MEDIA platform) {
      ToastUtil.makeToast(SuccessActivity.this, R.string.share_cancel);
    }

    @Override public void onStart(SHARE_MEDIA p1) {

    }
  }
  private void doShare(SHARE_MEDIA platform) {
    // The network check runs for every platform, after the install check in shareToPlatform.
    if (!NetUtils.isConnected(this)) {
      ToastUtil.makeToast(this, R.string.net_error);
      return;
    }
    // Only QZone goes through UMeng with a result callback; the other platforms hand shareBitmap
    // to SystemShareUtil and report nothing back here.
    switch (platform){
      case WEIXIN:
        SystemShareUtil.shareWechatFriend(this, shareBitmap);
        break;
      case WEIXIN_CIRCLE:
        SystemShareUtil.shareWechatMoment(this, shareBitmap);
        break;
      case QQ:
        SystemShareUtil.shareImageToQQ(this, shareBitmap);
        break;
      case QZONE:
        new ShareAction(this).setPlatform(platform)
            .withMedia(new UMImage(this, shareBitmap))
            .setCallback(new ShareListener())
            .share();
        break;
      case SINA:
        SystemShareUtil.shareSinaMoment(this, shareBitmap);
        break;
    }

  }

}
