/*
 * Shows a shareable invitation card built from a CreateShareNode. The picture at index tag goes
 * into the honor image, the current user's avatar into the avatar image, and node.result.qrcode
 * into the QR image. setModelZone additionally widens the honor image to the screen width at the
 * bitmap's aspect ratio and gives the lltain container the same height. getBitmap captures the
 * rlroot child as a bitmap.
 */
package com.alvovik.account.moudle.vip.invitation.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ali.auth.third.core.context.KernelContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.up_yun.UpYunClient;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.moudle.store.node.CreateShareNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.XxtBitmapUtil;

public class HLView extends RelativeLayout {
    private ImageView avatarView;
    private ImageView honorImageView;
    private Context context;
    /**
     * Screen width and height are read once, in the constructor, and are used only by setModelZone
     * for sizing.
     */
    private int screenWidth;
    private int screenHeight;
    private LinearLayout zoneContainer;
    private ImageView qrCodeView;

    public HLView(Context context) {
        this(context, null);
    }

    public HLView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HLView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML exist only after inflation finishes, so the image fields stay
        // null if this view is built in code without them.
        bindViews();
    }

    private void bindViews() {
        honorImageView= (ImageView) findViewById(R.id.class_honor_img);
        avatarView= (ImageView) findViewById(R.id.ivicon);
        qrCodeView= (ImageView) findViewById(R.id.ivqer);
    }
    /**
     * tag must be a valid index into node.result.pics, or List.get throws. The user node from
     * PeopleNodeManager must also be present for the avatar lookup.
     */
    public  void setModel(Activity activity, CreateShareNode node, int tag){
        //荣耀图片
        ImageLoadUtil.load(activity,node.result.pics.get(tag),honorImageView);
        // 头像
        String avatarUrl = PeopleNodeManager.getInstance().getUserNode().getAvatar();
        // The stored avatar value goes through UpYunClient.getAvatar before loading; the zone
        // variant also passes ic_launcher to ImageLoadUtil.load.
        ImageLoadUtil.load(activity,UpYunClient.getAvatar(avatarUrl),avatarView);
        //扫码组件
        ImageLoadUtil.load(activity,node.result.qrcode,qrCodeView);


    }
    public  void setModelZone(Activity activity, CreateShareNode node, int tag){
        // Looked up on each call; it is null when the layout has no lltain, and the load callback
        // checks for that.
        zoneContainer= (LinearLayout) findViewById(R.id.lltain);
        //头像
        String avatarUrl = PeopleNodeManager.getInstance().getUserNode().getAvatar();
        ImageLoadUtil.load(activity,UpYunClient.getAvatar(avatarUrl),avatarView,R.drawable.ic_launcher);
      //扫码
        ImageLoadUtil.load(activity,node.result.qrcode,qrCodeView);

        //荣耀图片
        honorImageView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
        // Until the bitmap arrives, the honor image fills the whole screen. The request uses the
        // application context, so it is not bound to the activity's lifecycle.
        Glide.with(KernelContext.getApplicationContext()).load(node.result.pics.get(tag)).asBitmap().dontAnimate().into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                Bitmap bitmap= (Bitmap) resource;
                honorImageView.setImageBitmap(bitmap);
                // Height scales with width, e.g. a 750x1334 bitmap on a 1080-wide screen gives
                // ratio 1.77867 and h = (int) 1920.96 = 1920.
                float aspectRatio = bitmap.getHeight() / (float) bitmap.getWidth();
                int w = screenWidth;
                int h = (int) (w * aspectRatio);
                honorImageView.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
                if (zoneContainer!=null){
                    zoneContainer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, h));
                }

            }
        });

    }


    public Bitmap getBitmap() {
        View rootView = findViewById(R.id.rlroot);
        // Draws the rlroot child, so the view should already be laid out; the
        // XxtBitmapUtil.zoomImg result is what gets returned.
        Bitmap bitmap = XxtBitmapUtil.loadBitmapFromView(rootView);
        return XxtBitmapUtil.zoomImg(bitmap);
    }
}
