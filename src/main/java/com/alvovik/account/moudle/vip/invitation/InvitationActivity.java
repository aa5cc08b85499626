/*
 * Runs the invite-a-friend screen, offering three ways to share: a web link, a generated poster
 * image, or a copied text passphrase. On create it binds views, sets up the header tab switcher
 * and the poster pager, then requests the invitation data for the current user id. The success
 * callback stores that data in shareNode and fills the link card image, the poster pages and the
 * passphrase text. The header tabs set selectedWay, which later decides in doShare whether a link
 * or the currentPoster bitmap goes to the chosen platform. Posters are built by loading a picture
 * and a QR code into a holder layout, capturing it as a bitmap and caching it per pager position.
 */
package com.alvovik.account.moudle.vip.invitation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.up_yun.UpYunClient;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.listener.MUMShareListener;
import com.alvovik.account.moudle.store.node.CreateShareNode;
import com.alvovik.account.moudle.vip.invitation.view.HLView;
import com.alvovik.account.moudle.vip.invitation.view.HeadInvitationView;
import com.alvovik.account.moudle.vip.invitation.view.PictureView;
import com.alvovik.account.moudle.vip.invitation.view.ZoomOutPagerTransformer;
import com.alvovik.account.moudle.vip.invitation.view.ZoomOutViewPagerAdpter;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.SystemCopy;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.XxtBitmapUtil;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.liaoinstan.springview.utils.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 邀请好友：链接、海报、口令三种分享方式
 */
public class InvitationActivity extends BaseActivity {

    /**
     * Containers for the three ways. The header listener shows one of them and hides the other
     * two.
     */
    @BindView(R.id.way_1)
    RelativeLayout way_1;
    @BindView(R.id.way_2)
    RelativeLayout way_2;
    @BindView(R.id.way_3)
    RelativeLayout way_3;
    @BindView(R.id.TVwaythreetext)
    TextView TVwaythreetext;

    /**
     * Receives the user's avatar while a poster is being built.
     */
    @BindView(R.id.ivNoseeicon)
    ImageView ivNoseeicon;

    /**
     * Holds the selected poster picture, sized to screen width before capture.
     */
    @BindView(R.id.ivNoseeImg)
    ImageView ivNoseeImg;

    @BindView(R.id.ivshareone)
    ImageView ivshareone;

    /**
     * Receives the QR code image, the last piece loaded before the poster is captured.
     */
    @BindView(R.id.ivNoseeEqor)
    ImageView ivNoseeEqor;
    @BindView(R.id.head)
    HeadInvitationView head;
    @BindView(R.id.banner_main_ZoomOut)
    ViewPager banner_main_ZoomOut;

    @BindView(R.id.top_bar)
    RelativeLayout top_bar;

    /**
     * Backdrop behind the share sheet. Tapping it closes the sheet.
     */
    @BindView(R.id.sharebg)
    View sharebg;
    @BindView(R.id.bottomShareRela)
    RelativeLayout bottomShareRela;
    @BindView(R.id.tvCopyshare)
    TextView tvCopyshare;

    /**
     * Layout captured as the poster bitmap once its picture and QR code are set.
     */
    @BindView(R.id.rlNoseeContain)
    RelativeLayout rlNoseeContain;
    /**
     * Resized to the same height as the poster picture so the two stay aligned.
     */
    @BindView(R.id.lleqcotain)
    LinearLayout lleqcotain;

    /**
     * Shared with the adapter by reference. loadPictures clears and refills it, then notifies the
     * adapter.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    private ZoomOutViewPagerAdpter adapter;

    /**
     * Stays null until the server request succeeds. Sharing, copying, poster building and opening
     * a picture all read it.
     */
    private CreateShareNode shareNode;
    // 当前选择的分享方式 0、1、2 分别对应三种方式
    private int selectedWay = 0;
    /**
     * Parsed from the saved "launch" string, and stays null when nothing is saved.
     */
    private LaunchNode launchNode;

    // 分享标题
    private String shareTitle;
    // 分享描述
    private String shareSubtitle;
    // 第二种方式生成的海报
    private Bitmap currentPoster;
    // 海报宽度
    private int screenWidth;
    // 分享使用的缩略图
    private Bitmap shareThumb;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invitation_vip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitleBar();
        initView();
        // 加载数据
        initData();
        loadLaunchNode();
    }

    private void loadLaunchNode() {
        // An empty saved value returns early without parsing.
        String json = SPUtils.getString(this, "launch", "launch", "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        launchNode = PinkJSON.parseObject(json, LaunchNode.class);
    }


    /**
     * 初始化方式切换与海报列表
     */
    @Override
    public void initView() {
        super.initView();

        // Header tab values 0, 1 and 2 select a way, and any other value is ignored. Each switch
        // also closes the share sheet, so a sheet opened for one way cannot share content for
        // another.
        head.setclickListener(new HeadInvitationView.HeadCliclListener() {
            @Override
            public void convert(int model) {
                switch (model) {
                    case 0:
                        selectedWay = 0;
                        visable(View.VISIBLE, way_1);
                        visable(View.GONE, way_2, way_3);
                        hideShareDialog();
                        break;

                    case 1:
                        selectedWay = 1;
                        visable(View.VISIBLE, way_2);
                        visable(View.GONE, way_1, way_3);
                        hideShareDialog();
                        break;

                    case 2:
                        selectedWay = 2;
                        visable(View.VISIBLE, way_3);
                        visable(View.GONE, way_2, way_1);
                        hideShareDialog();
                        break;
                }
            }
        });

        // A negative 50dp page margin pulls neighbouring pages into view beside the current one.
        banner_main_ZoomOut.setPageMargin(-DensityUtil.dip2px(getApplicationContext(), 50));
        // Keeps up to four pages on each side alive, so the custom transformer has views to act on
        // while swiping.
        banner_main_ZoomOut.setOffscreenPageLimit(4);
        banner_main_ZoomOut.setPageTransformer(false, new ZoomOutPagerTransformer(0.7f));
        adapter = new ZoomOutViewPagerAdpter(pageViews);
        banner_main_ZoomOut.setAdapter(adapter);
        // Tapping a page logs an event and opens the full picture view for that position.
        adapter.setClick(new ZoomOutViewPagerAdpter.clickInterFace() {
            @Override
            public void callBack(int postion) {
                MobclickAgent.onEvent(InvitationActivity.this, "posters_click");
                openPicture(postion);
            }
        });
    }

    private void openPicture(int pos) {
        Intent intent = new Intent(this, PictureView.class);
        // Passes the whole server result, which is still null if the request has not succeeded
        // yet.
        intent.putExtra("data", shareNode);
        intent.putExtra("pos", pos);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so platform share flows started here can deliver their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initData() {
        // The progress indicator is dismissed in onBorn on failure, or at the end of loadPictures
        // on success.
        showProgress();
        screenWidth = ScreenUtils.getScreenWidth(this);
        // The numeric uid is turned into a String by concatenation before being sent.
        CreateShareNode.createshare(this, PeopleNodeManager.getInstance().getUid() + "", new BNode.Transit(this) {
            @Override
            public void onBorn(Serializable data, int code, String msg) {
                dismissProgress();
                ToastUtil.makeToast(InvitationActivity.this, msg);
            }

            @Override
            public void onSucccess(Serializable data, int code, String msg) {
                CreateShareNode node = (CreateShareNode) data;
                shareNode = node;

                // Order matters only for display. The poster views need node.result.pics, and
                // loadPictures is what ends the progress indicator.
                loadImages(node);
                loadPictures(node);
                showShareText(node);
            }
        });
    }

    private void showShareText(CreateShareNode node) {
        // Guards against a missing result so the passphrase view simply stays as it was.
        if (node == null || node.result == null)
            return;
        TVwaythreetext.setText(node.result.text);
    }

    private void loadPictures(CreateShareNode node) {
        // Clears old pages first, so a repeated load replaces pages instead of appending
        // duplicates.
        pageViews.clear();
        try {
            int size = node.result.pics.size();
            for (int i = 0; i < size; i++) {
                 // Inflates with no parent and keeps only the inner HLView as the page.
                 HLView view = (HLView) LayoutInflater.from(this)
                        .inflate(R.layout.gallery_item_imgview, null, false).findViewById(R.id.icinviitem);
                view.setModel(this, node, i);
                pageViews.add(view);
            }
            // A NullPointerException from a missing result or pics list is swallowed, which leaves
            // the pager empty. The progress indicator is dismissed in either case.
            adapter.notifyDataSetChanged();
        } catch (NullPointerException e) {

        }
        dismissProgress();

    }

    /**
     * 加载方式一的图片及分享缩略图
     */
    private void loadImages(CreateShareNode node) {
        if (node == null || node.result == null)
            return;
        // Card width is screen width minus 48dp. For example, a 1080px screen at density 3 gives
        // 1080 - 144 = 936px.
        final int cardWidth = ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 48);
        Glide.with(getApplicationContext()).load(node.result.channel_one_url)
                .asBitmap().listener(new RequestListener<String, Bitmap>() {

            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // Keeps the image's aspect ratio. For example, a 750x1000 image gives wh = 1.333
                // and a height of 936 × 1.333 ≈ 1248px.
                float wh = (float) height / width;
                float realHeight = cardWidth * wh;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivshareone.getLayoutParams();
                params.width = cardWidth;
                params.height = (int) realHeight;
                ivshareone.setLayoutParams(params);
                // Returning false lets Glide still place the bitmap into ivshareone after the
                // resize.
                return false;
            }

        }).into(ivshareone);
        // Loads the link thumbnail in the background. If it has not arrived before sharing,
        // doShare sends the link without a thumbnail.
        Glide.with(getApplicationContext()).load(node.result.share_info.share_logo).asBitmap().dontAnimate()
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        shareThumb = resource;
                    }
                });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL).setCustomBg(R.color.white).setTitle(R.string.intimate_title)
                .setLeftImage(R.drawable.top_bar_back).setTitleColor(R.color.color2);
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @OnClick({R.id.submitt, R.id.way_2share, R.id.sharebg, R.id.closeRela, R.id.shareWxTv,
            R.id.shareQqTv, R.id.shareQqZoneTv, R.id.shareSinaTv, R.id.shareWxZoneTv, R.id.tvCopyshare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the share sheet for the link way. Content is picked later from selectedWay.
            case R.id.submitt:
                // 分享
                showShareDialog();
                break;
            // Poster way: builds or reuses the poster, then opens the share sheet.
            case R.id.way_2share:
                // 生成海报
                generatePoster();
                MobclickAgent.onEvent(this, "invi_way02_share_click");
                break;
            case R.id.sharebg:
            case R.id.closeRela:
                // 取消分享
                hideShareDialog();
                break;
            case R.id.shareWxTv:// 分享到微信
                checkAndShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.shareWxZoneTv:
                checkAndShare(SHARE_MEDIA.WEIXIN_CIRCLE);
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
            case R.id.tvCopyshare:
                // When the passphrase view is empty, a toast is shown and nothing is copied.
                if (TextUtils.isEmpty(TVwaythreetext.getText().toString())) {
                    ToastUtil.makeToast(this, "注册成功!");
                    return;
                }
                if (shareNode == null || shareNode.result == null)
                    return;
                // Copies the passphrase from shareNode, the same value that showShareText put on
                // screen.
                SystemCopy.copy(this, shareNode.result.text,"已成功复制注册口令到粘贴板");
                MobclickAgent.onEvent(this, "invi_way03_share_click");
                break;

        }
    }

    /**
     * One poster bitmap per pager position, stored after the first successful build so later
     * shares of that page skip all loading.
     */
    private Bitmap[] posterCache = new Bitmap[100];

    /**
     * 生成海报
     */
    private void generatePoster() {
        // The progress indicator is dismissed by showShareDialog or on a failed build.
        showProgress();
        final int position = banner_main_ZoomOut.getCurrentItem();
        // A cached poster opens the share sheet immediately.
        if (posterCache[position] != null) {
            currentPoster = posterCache[position];
            showShareDialog();
            return;
        }
        // Loads the avatar into the poster layout, using the launcher icon as placeholder.
        ImageLoadUtil.load(this, UpYunClient.getAvatar(PeopleNodeManager.getInstance().getUserNode().getAvatar()), ivNoseeicon, R.drawable.ic_launcher);

        try {
            // A null shareNode, result or pics throws here, and the catch dismisses progress.
            // Exceptions inside the later callbacks are outside this try.
            Glide.with(getApplicationContext()).load(shareNode.result.pics.get(position))
                    .asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    ivNoseeImg.setImageBitmap(resource);
                    int mWidth = resource.getWidth();
                    int mHeight = resource.getHeight();
                    float wh = (float) mHeight / mWidth;
                    // Scales the picture to screen width. For example, a 1000x1500 picture on a
                    // 1080px screen gives 1.5 × 1080 = 1620px.
                    int currentHeigh = (int) (wh * screenWidth);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, currentHeigh);
                    ivNoseeImg.setLayoutParams(params);
                    lleqcotain.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, currentHeigh));
                    // 加载二维码
                    Glide.with(getApplicationContext()).load(shareNode.result.qrcode).asBitmap().dontAnimate()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    ivNoseeEqor.setImageBitmap(resource);
                                    // Capture runs only after the QR code is set, so the bitmap
                                    // includes it. A null capture ends progress without caching or
                                    // opening the sheet.
                                    currentPoster = XxtBitmapUtil.loadBitmapFromView(rlNoseeContain);
                                    if (currentPoster == null) {
                                        dismissProgress();
                                        return;
                                    }
                                    // Cached under the position read when generation started, even
                                    // if the pager has moved since.
                                    posterCache[position] = currentPoster;
                                    showShareDialog();
                                }
                            });
                }
            });

        } catch (NullPointerException e) {
            dismissProgress();
        }

    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        // Ends any pending progress, because both the share button and the poster path arrive
        // here.
        dismissProgress();
        sharebg.setVisibility(View.VISIBLE);
        // Slides the bottom sheet in along translationY.
        AnimatorUtil.pushIn(this, bottomShareRela, 206, "translationY");
        // This event is logged on every sheet opening, including the poster path.
        MobclickAgent.onEvent(this, "invi_way01_share_click");
    }

    /**
     * 隐藏分享对话框
     */
    private void hideShareDialog() {
        sharebg.setVisibility(View.GONE);
        // The sheet is pushed out even if it is not showing, because tab switches call this on
        // every change.
        AnimatorUtil.pushOut(this, bottomShareRela, 206, "translationY");
    }

    /**
     * 检查当前环境，并执行分享
     */
    private void checkAndShare(final SHARE_MEDIA media) {
        // QQ and QQ Zone both require the QQ app, and WeChat Moments requires the WeChat app. Any
        // missing app stops the share with a toast.
        if (media == SHARE_MEDIA.QZONE || media == SHARE_MEDIA.QQ) {
            if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                ToastUtil.makeToast(this, "请先安装QQ客户端");
                return;
            }
        }
        if (media == SHARE_MEDIA.SINA) {
            if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
                ToastUtil.makeToast(this, "请先安装微博客户端");
                return;
            }
        }
        if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                ToastUtil.makeToast(this, "请先安装微信客户端");
                return;
            }
        }
        doShare(media);
    }

    /**
     * 执行分享
     */
    private void doShare(SHARE_MEDIA media) {
        // With no network, a toast is shown and the sheet stays open.
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, R.string.net_error);
            return;
        }
        // Default title and subtitle from resources. Way 0 replaces them with the server's
        // share_info values.
        shareTitle = getResources().getString(R.string.invtitle);
        shareSubtitle = getResources().getString(R.string.invsubtitle);
        // Way 0 shares a web link. Ways 1 and 2 share whatever bitmap currentPoster holds.
        if (selectedWay == 0) {
            // 方式1：分享链接
            try {
                shareTitle = shareNode.result.share_info.title;
                shareSubtitle = shareNode.result.share_info.sub_title;
                UMWeb web = new UMWeb(shareNode.result.url);
                web.setTitle(shareTitle);
                if (shareThumb != null)
                    web.setThumb(new UMImage(this, shareThumb));
                web.setDescription(shareSubtitle);
                // MUMShareListener receives the platform's result for this share.
                new ShareAction(this).setPlatform(media).withMedia(web)
                        .setCallback(new MUMShareListener(this)).share();

            } catch (NullPointerException e) {

            }
        } else {
            // 其他方式：分享海报图片
            try {
                new ShareAction(this).setPlatform(media).withMedia(new UMImage(this, currentPoster))
                        .setCallback(new MUMShareListener(this)).share();
            } catch (NullPointerException e) {

            }

        }

        // Closes the sheet after any share attempt, including one whose NullPointerException was
        // swallowed above.
        hideShareDialog();
    }


}
