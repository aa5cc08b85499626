/*
 * Shows an account-book entry, passed in as a serialized extra, on a shareable card whose
 * alignment, colour theme and money visibility the user can change. The card area is then rendered
 * to a bitmap that is either saved locally or handed to the Umeng share API. startActivity stores
 * the node under the "object" key that initIntent reads back, and onCreate must run initIntent
 * before initViewData, since the latter gives the node to the content view. Two bottom panels, one
 * for style choices and one for share targets, slide over each other, and every control's click
 * routes through the single onClick switch. A share first checks that the target's client app is
 * installed, then checks connectivity, and only then captures and sends the image.
 */
package com.alvovik.account.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.listener.MUMShareListener;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.XxtBitmapUtil;
import com.alvovik.account.view.BillShareContentView;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class BillShareActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Read once from the intent extra and afterwards only passed to the content view.
   */
  private AccountBookNode bookNode;
  private ImageView styleImage1, styleImage2, styleImage3;
  private ImageView colorImage1, colorImage2, colorImage3;
  /**
   * Kept as lists so selectStyle and selectColor can index them by position 0 to 2, matching the
   * order the views are added in initView.
   */
  private List<ImageView> styleImages, colorImages;
  private TextView cancelText, shareText;
  private BillShareContentView contentView;
  private RelativeLayout contentLayout, bottomStyleLayout, bottomShareLayout, closeLayout;
  private LinearLayout moneyLayout;
  private ImageView moneyImage, shareLogoImage;
  /**
   * Set in initView and read by finish, which passes them to overridePendingTransition.
   */
  protected int activityCloseEnterAnimation;
  protected int activityCloseExitAnimation;
  /**
   * Starts true, so the card shows amounts by default. Each tap on the money row flips it and
   * pushes the new value to the content view and the checkbox icon.
   */
  private boolean showMoney = true;

  /**
   * The node travels as an intent extra and is read back with getSerializableExtra under the same
   * "object" key, so both sides must keep that key in step.
   */
  public static void startActivity(Context from, AccountBookNode bookNode) {
    Intent intent = new Intent(from, BillShareActivity.class);
    intent.putExtra("object", bookNode);
    from.startActivity(intent);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_bill_share;
  }

  @Override
  public int getThemeTitlerColor() {
    return 0;
  }

  @Override
  public BarConfig.PageStyle pageScreenType() {
    return BarConfig.PageStyle.FULLSCREEN;
  }

  /**
   * Order matters: initIntent fills bookNode, initView binds the views, and initViewData needs
   * both to hand the node to contentView.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initIntent();
    initView();
    initViewData();
  }

  @Override public void initIntent() {
    super.initIntent();
    bookNode = (AccountBookNode) getIntent().getSerializableExtra("object");
  }

  @Override public void initView() {
    super.initView();

    contentLayout = (RelativeLayout) findViewById(R.id.contentRela);
    moneyLayout = (LinearLayout) findViewById(R.id.moneyRela);
    moneyImage = (ImageView) findViewById(R.id.moneyImg);

    styleImage1 = (ImageView) findViewById(R.id.styleImg1);
    styleImage2 = (ImageView) findViewById(R.id.styleImg2);
    styleImage3 = (ImageView) findViewById(R.id.styleImg3);

    styleImage1.setOnClickListener(this);
    styleImage2.setOnClickListener(this);
    styleImage3.setOnClickListener(this);

    styleImages = new ArrayList<>();
    styleImages.add(styleImage1);
    styleImages.add(styleImage2);
    styleImages.add(styleImage3);

    colorImage1 = (ImageView) findViewById(R.id.colorImg1);
    colorImage2 = (ImageView) findViewById(R.id.colorImg2);
    colorImage3 = (ImageView) findViewById(R.id.colorImg3);

    colorImage1.setOnClickListener(this);
    colorImage2.setOnClickListener(this);
    colorImage3.setOnClickListener(this);

    colorImages = new ArrayList<>();
    colorImages.add(colorImage1);
    colorImages.add(colorImage2);
    colorImages.add(colorImage3);

    cancelText = (TextView) findViewById(R.id.cancelTv);
    shareText = (TextView) findViewById(R.id.shareTv);
    cancelText.setOnClickListener(this);
    shareText.setOnClickListener(this);

    contentView = (BillShareContentView) findViewById(R.id.contentView);

    bottomStyleLayout = (RelativeLayout) findViewById(R.id.bottomStyleRela);
    bottomShareLayout = (RelativeLayout) findViewById(R.id.bottomShareRela);
    closeLayout = (RelativeLayout) findViewById(R.id.closeRela);
    closeLayout.setOnClickListener(this);

    // Stored rather than used here. finish applies the platform fade_in for the screen underneath
    // and activity_push_bottom_out for this one.
    activityCloseEnterAnimation = android.R.anim.fade_in;
    activityCloseExitAnimation = R.anim.activity_push_bottom_out;

    findViewById(R.id.shareWxZoneTv).setOnClickListener(this);
    findViewById(R.id.shareWxTv).setOnClickListener(this);
    findViewById(R.id.shareQqZoneTv).setOnClickListener(this);
    findViewById(R.id.shareQqTv).setOnClickListener(this);
    findViewById(R.id.shareSinaTv).setOnClickListener(this);
    findViewById(R.id.shareSaveTv).setOnClickListener(this);

    shareLogoImage = (ImageView) findViewById(R.id.shareLogoImg);
    // Found by the same id as moneyLayout, so a click on that row reaches the moneyRela case in
    // onClick.
    findViewById(R.id.moneyRela).setOnClickListener(this);
  }

  @Override public void initViewData() {
    super.initViewData();

    contentView.setBookNode(bookNode);
    // CENTER is what the first style applies, so the initial card matches styleImg1. Style
    // order and gravity do not follow each other: style 0 gives CENTER, style 1 gives LEFT, style 2
    // gives RIGHT.
    contentView.setBillGravity(BillShareContentView.CENTER);
  }

  /**
   * Single dispatcher for every listener set in initView; ids without a case are ignored.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancelTv:
        finish();
        break;
      case R.id.shareTv:
        showSharePanel();
        break;
      case R.id.shareWxZoneTv:
        checkAndShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        break;
      case R.id.shareWxTv:
        checkAndShare(SHARE_MEDIA.WEIXIN);
        break;
      case R.id.shareQqZoneTv:
        checkAndShare(SHARE_MEDIA.QZONE);
        break;
      case R.id.shareQqTv:
        checkAndShare(SHARE_MEDIA.QQ);
        break;
      case R.id.shareSinaTv:
        checkAndShare(SHARE_MEDIA.SINA);
        break;
      case R.id.shareSaveTv:
        // Captures the whole contentRela area rather than only contentView, so the background
        // colour and logo set by the colour buttons appear in the image. A toast appears only when
        // saveBitmap reports success, and nothing is shown on failure.
        Bitmap bitmap = XxtBitmapUtil.loadBitmapFromView(findViewById(R.id.contentRela));
        if (XxtBitmapUtil.saveBitmap(bitmap, this)) {
          ToastUtil.makeToast(this, R.string.photo_save_success);
        }
        break;
      // Each style button first moves the selection frame and then sets the card alignment.
      case R.id.styleImg1:
        selectStyle(0);
        contentView.setBillGravity(BillShareContentView.CENTER);
        break;
      case R.id.styleImg2:
        selectStyle(1);
        contentView.setBillGravity(BillShareContentView.LEFT);
        break;
      case R.id.styleImg3:
        selectStyle(2);
        contentView.setBillGravity(BillShareContentView.RIGHT);
        break;
      // Each colour option changes four things together: outer background, card background, logo
      // and the colour inside the card. Options 0 and 1 share the same logo drawable; only option
      // 2 switches it.
      case R.id.colorImg1:
        contentLayout.setBackgroundColor(getResources().getColor(R.color.bill_share_bg1));
        contentView.setBackgroundResource(R.drawable.bill_share_content_bg1);
        shareLogoImage.setImageResource(R.drawable.bill_share_logo1);
        contentView.setBillColor(BillShareContentView.color1);
        selectColor(0);
        break;
      case R.id.colorImg2:
        contentLayout.setBackgroundColor(getResources().getColor(R.color.bill_share_bg2));
        contentView.setBackgroundResource(R.drawable.bill_share_content_bg2);
        shareLogoImage.setImageResource(R.drawable.bill_share_logo1);
        contentView.setBillColor(BillShareContentView.color2);
        selectColor(1);
        break;
      case R.id.colorImg3:
        contentLayout.setBackgroundColor(getResources().getColor(R.color.bill_share_bg3));
        contentView.setBackgroundResource(R.drawable.bill_share_content_bg3);
        shareLogoImage.setImageResource(R.drawable.bill_share_logo2);
        contentView.setBillColor(BillShareContentView.color3);
        selectColor(2);
        break;
      case R.id.closeRela:
        showStylePanel();
        break;
      case R.id.moneyRela:
        // The toggle lives in the activity and is not read back from the view, so field, card and
        // icon stay in step only while every change goes through this case.
        showMoney = !showMoney;
        contentView.setShowMoney(showMoney);
        moneyImage.setImageResource(
            showMoney ? R.drawable.option_select : R.drawable.option_unselect);
        break;
    }
  }

  /**
   * Slides the style panel out and the share panel in over 237 dp converted to pixels for this
   * screen's density. showStylePanel runs the same distance in reverse.
   */
  private void showSharePanel() {
    AnimatorUtil.pushOutAnimator(bottomStyleLayout, 0, DensityUtils.dp2px(this, 237));
    AnimatorUtil.pushInAnimator(bottomShareLayout, DensityUtils.dp2px(this, 237), 0);
  }

  private void showStylePanel() {
    AnimatorUtil.pushOutAnimator(bottomShareLayout, 0, DensityUtils.dp2px(this, 237));
    AnimatorUtil.pushInAnimator(bottomStyleLayout, DensityUtils.dp2px(this, 237), 0);
  }

  /**
   * Clears every style frame before setting the chosen one, so exactly one style shows the
   * selection background. position must be 0 to 2, or get throws IndexOutOfBoundsException.
   */
  private void selectStyle(int position) {
    clearStyleSelection();
    styleImages.get(position).setBackgroundResource(R.drawable.bill_share_color_select_bg);
  }

  private void clearStyleSelection() {
    // Removes the background of each image, including any background given in the layout.
    for (int i = 0; i < styleImages.size(); i++) {
      styleImages.get(i).setBackgroundDrawable(null);
    }
  }

  private void selectColor(int position) {
    clearColorSelection();
    colorImages.get(position).setBackgroundResource(R.drawable.bill_share_color_select_bg);
  }

  private void clearColorSelection() {
    for (int i = 0; i < colorImages.size(); i++) {
      colorImages.get(i).setBackgroundDrawable(null);
    }
  }

  /**
   * Each target is guarded by the client it needs: QQ and Qzone both require the QQ app, both
   * WeChat targets check WEIXIN, and Sina checks its own. A missing client shows a toast and stops
   * before the network check or capture. Targets not listed here go straight to doShare.
   */
  private void checkAndShare(SHARE_MEDIA shareMedia) {
    if (shareMedia == SHARE_MEDIA.QZONE || shareMedia == SHARE_MEDIA.QQ) {
      if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
        ToastUtil.makeToast(this, "请先安装QQ客户端");
        return;
      }
    }

    if (shareMedia == SHARE_MEDIA.SINA) {
      if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
        ToastUtil.makeToast(this, "请先安装微博客户端");
        return;
      }
    }

    if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
      if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
        ToastUtil.makeToast(this, "请先安装微信客户端");
        return;
      }
    }

    doShare(shareMedia);
  }

  private void doShare(SHARE_MEDIA shareMedia) {
    // Connectivity is checked before the capture, so no bitmap is made when the share cannot go
    // out.
    if (!NetUtils.isConnected(this)) {
      ToastUtil.makeToast(this, R.string.net_error);
      return;
    }

    // The bitmap is taken at click time, so it reflects the current style, colour and money
    // setting. MUMShareListener receives the share result.
    Bitmap bitmap = XxtBitmapUtil.loadBitmapFromView(findViewById(R.id.contentRela));
    new ShareAction(this).setPlatform(shareMedia)
        .withMedia(new UMImage(this, bitmap))
        .setCallback(new MUMShareListener(this))
        .share();
  }

  /**
   * Forwarding to UMShareAPI lets the share SDK complete flows that return through another app's
   * activity result.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Calling overridePendingTransition right after super.finish replaces the default exit animation
   * for every finish, including the one from cancelTv.
   */
  @Override public void finish() {
    super.finish();
    overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
  }
}
