/*
 * Shows a vertical list of seven tutorial images, each stretched to screen width with its height
 * kept in proportion. Tapping one opens a video, a dialog or the invitation screen. Three per-user
 * flags, read through SPUtils, decide whether the fourth, fifth and sixth images show an alternate
 * drawable and whether taps on them go through. onCreate reads the flags and loadIvs picks each
 * image. RxBus events 1083 to 1085 later swap single images, and each tap rereads its flag from
 * storage at click time.
 */
package com.alvovik.account.moudle.vip.activ;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.player.VideoPlayActivity;
import com.alvovik.account.moudle.vip.invitation.InvitationActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;

public class TeachMedalActivity extends BaseActivity {

    /**
     * Default drawables in on-screen order. Index i goes to the i-th ImageView passed to loadIvs,
     * so this array and that argument list must keep the same order.
     */
    private int[] teachImageIds = {R.drawable.teach_01, R.drawable.teach_02, R.drawable.teach_03, R.drawable.teach_04, R.drawable.teach_05, R.drawable.teach_get_coup, R.drawable.teach_yaoqing_text};
    /**
     * Indices 0 to 3 are played by taps on iv_02, iv_03, iv_04 and iv_05 respectively.
     */
    private String[] videoUrls = {"http://k0.cdn.example/mall/video/20180703/what-is-VIP.mp4", "http://k0.cdn.example/mall/video/20180703/make-money-from-sharing.mp4", "http://k0.cdn.example/mall/video/20180703/how-to-invite-friends.mp4", "http://k0.cdn.example/mall/video/20180703/hunt-coupons-to-order.mp4"};

    @BindView(R.id.iv_01)
    ImageView iv01;
    @BindView(R.id.iv_02)
    ImageView iv02;
    @BindView(R.id.iv_03)
    ImageView iv03;
    @BindView(R.id.iv_04)
    ImageView iv04;
    @BindView(R.id.iv_05)
    ImageView iv05;
    @BindView(R.id.iv_06)
    ImageView iv06;
    @BindView(R.id.iv_07)
    ImageView iv07;

    /**
     * Boxed Booleans that start as false. onCreate overwrites them with what SPUtils.getBoolean
     * returns, and loadIvs reads them unboxed.
     */
    private Boolean teach2Done = false;
    private Boolean teach3Done = false;
    private Boolean teach4Done = false;

    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The key joins the literal prefix, the step digit and the uid with no separator, so step
        // 2 with a uid of 123 gives teach_2123.
        teach2Done = SPUtils.getBoolean(this, "teach_"+2+ PeopleNodeManager.getInstance().getUid());
        teach3Done = SPUtils.getBoolean(this, "teach_"+3+ PeopleNodeManager.getInstance().getUid());
        teach4Done = SPUtils.getBoolean(this, "teach_"+4+ PeopleNodeManager.getInstance().getUid());
        // Cached once here because the load callback sizes every image to this width.
        screenWidth = ScreenUtils.getScreenWidth(this);
        // Argument order matters: position in the list, not view id, selects the image in loadIvs.
        loadIvs(iv01, iv02 ,iv03, iv04, iv05, iv06, iv07);
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        // Each case changes only the image, not the matching flag field. teach2Done and the other
        // flags keep their old value until a tap rereads them.
        switch (rxBusEvent.getId()) {
            case 1083:
                load(iv04 ,R.drawable.teach_04_s);
                break;
            case 1084:
                load(iv05 ,R.drawable.teach_05_s);
                break;
            case 1085:
                load(iv06 ,R.drawable.teach_get_coup_red);
                break;
        }
    }

    /**
     * Positions other than 3, 4 and 5 take their default drawable. Positions 3, 4 and 5 take the
     * alternate drawable when teach2Done, teach3Done or teach4Done is true, and the default
     * otherwise. Seven views give i from 0 to 6, and passing more than seven exceeds the length of
     * teachImageIds.
     */
    public void loadIvs(ImageView... ivs) {
        for (int i = 0; i < ivs.length; i++) {
            if (!(i == 3 || i == 4 || i== 5)) {
                load(ivs[i], teachImageIds[i]);
            }
            if (i == 3) {
                if (teach2Done) {
                    load(ivs[i] ,R.drawable.teach_04_s);
                }else {
                    load(ivs[i], teachImageIds[i]);
                }
            }
            if (i == 4) {
                if (teach3Done) {
                    load(ivs[i] ,R.drawable.teach_05_s);
                }else {
                    load(ivs[i], teachImageIds[i]);
                }
            }
            if (i == 5) {
                if (teach4Done) {
                    load(ivs[i] ,R.drawable.teach_get_coup_red);
                }else {
                    load(ivs[i], teachImageIds[i]);
                }
            }
        }
    }

    /**
     * Loads the drawable as a bitmap. Once it is decoded, the view is resized to screenWidth wide
     * by screenWidth times height/width high. For example, a 750x1334 image on a 1080-pixel screen
     * gives 1080 by 1920, since 1080 times 1.7787 is truncated.
     */
    public void load(final ImageView imageView, int ref) {
        // Using the application context ties the Glide request to the app's lifetime rather than
        // this activity's.
        Context context = getApplicationContext();
        Glide.with(context)
                .load(ref)
                .asBitmap()
                .listener(new RequestListener<Integer, Bitmap>() {

                    @Override
                    public boolean onException(Exception e, Integer model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, and the view keeps its
                        // previous size.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Integer model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        float scaleWidth = ((float) height / (float) width);
                        int newHeight = (int) (screenWidth * scaleWidth);
                        // The cast requires the ImageView's parent to be a LinearLayout; any other
                        // parent would throw ClassCastException here.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        lp.width = screenWidth;
                        lp.height = newHeight;
                        imageView.setLayoutParams(lp);
                        // Returning false lets Glide still put the bitmap into the view after the
                        // size change.
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_teach_list;
    }

    /**
     * iv_01 has no handler. iv_02 and iv_03 always play their video, iv_04 to iv_06 depend on
     * their stored flag, and iv_07 opens the invitation screen.
     */
    @OnClick({R.id.iv_02, R.id.iv_03, R.id.iv_04, R.id.iv_05, R.id.iv_06, R.id.iv_07})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_02:
                Intent intent1 = new Intent(this, VideoPlayActivity.class);
                intent1.putExtra("url", videoUrls[0]);
                // The tag extra is the video's index as a string, matching its position in
                // videoUrls.
                intent1.putExtra("tag", "0");
                startActivity(intent1);
                break;
            case R.id.iv_03:
                Intent intent2 = new Intent(this, VideoPlayActivity.class);
                intent2.putExtra("url", videoUrls[1]);
                intent2.putExtra("tag", "1");
                startActivity(intent2);
                break;
            case R.id.iv_04:
                // Reread at tap time so a flag saved since onCreate takes effect; the field is
                // updated as well.
                teach2Done = SPUtils.getBoolean(this, "teach_"+2+ PeopleNodeManager.getInstance().getUid());
                if (teach2Done) {
                    Intent intent3 = new Intent(this, VideoPlayActivity.class);
                    intent3.putExtra("url", videoUrls[2]);
                    intent3.putExtra("tag", "2");
                    startActivity(intent3);
                } else {
                    // When the step is locked, a toast with the look_last string is shown instead
                    // of the video.
                    ToastUtil.makeToast(this, getResources().getString(R.string.look_last));
                }
                break;
            case R.id.iv_05:
                teach3Done = SPUtils.getBoolean(this, "teach_"+3+ PeopleNodeManager.getInstance().getUid());
                if (teach3Done) {
                    Intent intent4 = new Intent(this, VideoPlayActivity.class);
                    intent4.putExtra("url", videoUrls[3]);
                    intent4.putExtra("tag", "3");
                    startActivity(intent4);
                } else {
                    ToastUtil.makeToast(this, getResources().getString(R.string.look_last));
                }
                break;

            case R.id.iv_06:
                teach4Done = SPUtils.getBoolean(this, "teach_"+4+ PeopleNodeManager.getInstance().getUid());
                // Unlike the other gated cases, success here opens UpLevelDialog rather than a
                // video, and failure shows the jiaocheng_last string.
                if (teach4Done)
                    new UpLevelDialog(this).show();
                else
                ToastUtil.makeToast(this, getResources().getString(R.string.jiaocheng_last));
                break;
            case R.id.iv_07:
                startActivity(new Intent(this, InvitationActivity.class));
                break;
        }
    }
}
