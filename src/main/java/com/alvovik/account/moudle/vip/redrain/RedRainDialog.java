/*
 * Shows one red-envelope dialog whose texts, visible parts and bottom-button action change with a
 * numeric type, and lets the user open the envelope with a spin. The owner builds it with a
 * presenter and a LaunchNode, supplies the model through setModel, then calls updateType once the
 * views are bound. Tapping the open image spins it and, three seconds later, asks the presenter to
 * open the envelope by the model's id. updateType(type, result) or updateType(type, getRefresh)
 * then redraw the state and stop the spin. An optional ad image, taken from the node's first
 * envelope ad, runs that ad's action when tapped.
 */
package com.alvovik.account.moudle.vip.redrain;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ali.auth.third.core.context.KernelContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.R;
import com.alvovik.account.base.load.BDialog;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.moudle.vip.invitation.InvitationActivity;
import com.alvovik.account.moudle.vip.redpkg.RedPackageActivity;
import com.alvovik.account.moudle.vip.redrain.model.CopyRainInfo;
import com.alvovik.account.moudle.vip.redrain.model.RainDetailNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.widget.scheme.SchemeType;
import com.umeng.analytics.MobclickAgent;

public class RedRainDialog extends BDialog {


    /**
     * Inflated in onCreate; the annotated view fields below stay null until ButterKnife.bind runs
     * there.
     */
    private int layoutId = R.layout.dialog_rain_detail;
    @BindView(R.id.icclose)
    ImageView icclose;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.ivalipay)
    ImageView ivalipay;
    @BindView(R.id.ivopen)
    ImageView ivopen;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.ivsmalllogo)
    ImageView ivsmalllogo;
    @BindView(R.id.money_01)
    LinearLayout money_01;
    @BindView(R.id.money_02)
    TextView money_02;
    /**
     * True only when the node has at least one envelope ad and, for a link starting with the
     * third-party scheme prefix, the target app is installed; it gates loading the ad image.
     */
    private boolean adAvailable = false;
    @BindView(R.id.root)
    RelativeLayout root;
    private LaunchNode launchNode;
    private RedRainPresent presenter;
    private int dialogWidth;
    private View.OnClickListener clickListener;
    /**
     * Set by updateType; types 0 to 4 are handled, and any other value leaves the views as they
     * were.
     */
    private int rainType = 0;
    /**
     * Bottom-button action: -1 none, 0 opens MainActivity, 1 opens InvitationActivity, 2 opens
     * RedPackageActivity. Types 0 and 3 do not set it, so it keeps the value from an earlier
     * updateType.
     */
    private int actionType = -1;
    private Roate3DAnimation rotateAnimation;
    private RedEnvelopRainActivity activity;
    private CopyRainInfo rainInfo;
    /**
     * Created lazily on the first spin and cleared in dismiss, so a pending open request is
     * dropped when the dialog closes.
     */
    private Handler openHandler;

    public RedRainDialog(RedEnvelopRainActivity act, RedRainPresent present, final LaunchNode node) {
        super(act);
        this.launchNode = node;
        this.presenter = present;
        this.activity = act;
        // A null node dismisses at once and skips the rest of setup, so adAvailable stays false
        // and dialogWidth stays 0.
        if (launchNode == null) {
            dismiss();
            return;
        }

        if (node != null && node.envelope_ads != null && node.envelope_ads.size() > 0) {
            adAvailable = true;
            // Only the first ad is checked, and only links with the third-party prefix need the
            // installed-app check.
            if (node.envelope_ads.get(0).getLink().startsWith(SchemeType.THIRD_TYPE)) {
                if (!AppUtils.checkInstall(activity, node.envelope_ads.get(0).getLink())) {
                    adAvailable = false;
                }
            }
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Screen width less 64dp; e.g. a 1080-pixel screen where 64dp is 192 pixels gives 888.
        dialogWidth = ScreenUtils.getScreenWidth(act) - DensityUtils.dp2px(act, 64);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        ButterKnife.bind(this);
    }


    @Override
    public View getRootView() {
        return root;
    }


    public void setOnclick(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Precondition: onCreate has bound the views, and for type 1 setModel has supplied rainInfo,
     * whose packType is read.
     */
    public void updateType(final int type) {
        this.rainType = type;
        if (adAvailable && launchNode != null) {
            // Loads with the application context and sets the bitmap asynchronously once it is
            // ready, so the ad image may appear after the texts.
            Glide.with(KernelContext.getApplicationContext()).load(launchNode.envelope_ads.get(0).getImage()).asBitmap()
                    .dontAnimate()
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                            Bitmap bit = (Bitmap) resource;
                            ivalipay.setImageBitmap(bit);
                        }
                    });
        }

        switch (rainType) {
            case 0:
                tv1.setText("发了一个红包,金额随机");
                tv2.setText("省多多 ~ 赚多多");
                tv3.setText("");
                ivopen.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                money_01.setVisibility(View.GONE);
                tv5.setVisibility(View.GONE);
                ivsmalllogo.setVisibility(View.VISIBLE);
                tv4.setVisibility(View.INVISIBLE);
                break;
            // The amount area replaces the open image, and the amount shows 0 until
            // updateType(type, result) overwrites it. A packType of 0 picks one hint text, any
            // other value the other.
            case 1: //领取红包
                tv1.setText("省多多 ~ 赚多多");
                money_02.setText("0");
                if (rainInfo.packType == 0) {
                    tv3.setText("可直接提现");
                } else {
                    tv3.setText("下单后即可使用，确认收货之后可提现");
                }
                ivopen.setVisibility(View.GONE);
                money_01.setVisibility(View.VISIBLE);
                ivsmalllogo.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv4.setVisibility(View.GONE);
                tv4.setText("累计已经抢0元");
                tv5.setVisibility(View.VISIBLE);
                tv5.setText("立即使用");
                actionType = 2;
                break;
            // Types 2 and 4 show the bottom button with actions 0 and 1.
            case 2:
                tv1.setText("发了一个红包，金额随机");
                tv2.setText("遗憾~您暂无抢红包机会~");
                tv3.setText("每确认收货一笔订单 可获得一次抢红包机会~");
                ivopen.setVisibility(View.GONE);
                money_01.setVisibility(View.GONE);
                tv2.setVisibility(View.VISIBLE);
                ivsmalllogo.setVisibility(View.GONE);
                tv4.setVisibility(View.GONE);
                tv5.setVisibility(View.VISIBLE);
                tv5.setText("去逛街~买买买");
                actionType = 0;
                break;
            case 3://领完
                tv1.setText("发了一个红包，金额随机");
                tv2.setText("此红包已被抢光！");
                tv3.setText("积攒力量~下次再开吧~");
                ivopen.setVisibility(View.GONE);
                money_01.setVisibility(View.GONE);
                tv2.setVisibility(View.VISIBLE);
                ivsmalllogo.setVisibility(View.VISIBLE);
                tv4.setVisibility(View.GONE);
                tv5.setVisibility(View.GONE);
                break;
            case 4:
                tv1.setText("发了一个红包，金额随机");
                tv2.setText("亲亲~没有抢红包资格 超级VIP才可以抢红包~");
                tv3.setText("");
                tv5.setText("免费升级");
                ivopen.setVisibility(View.GONE);
                ivsmalllogo.setVisibility(View.GONE);
                money_01.setVisibility(View.GONE);
                tv4.setVisibility(View.GONE);
                tv5.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                actionType = 1;
                break;
        }
    }


    /**
     * All five views reach this handler through the generated binding, which passes the tapped
     * view so its id picks the branch.
     */
    @OnClick({R.id.icclose, R.id.ivopen, R.id.root, R.id.tv5, R.id.ivalipay})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.icclose:
                this.dismiss();
                break;
            case R.id.ivalipay:
                // Repeats the constructor's ad check, so a tap does nothing without ads; otherwise
                // it runs the first ad's type, link and title, then closes.
                if (launchNode != null && launchNode.envelope_ads != null && launchNode.envelope_ads.size() > 0) {

                    new ActionUtil(activity).startActionType(
                            launchNode.envelope_ads.get(0).getType(),
                            launchNode.envelope_ads.get(0).getLink(),
                            launchNode.envelope_ads.get(0).getTitle());
                    dismiss();
                }
                break;
            case R.id.ivopen:
                MobclickAgent.onEvent(activity, "dialog_redpack_open_click");
                // A new animation per tap lasts 2000 ms, so the 3000 ms delay below sends the
                // request about one second after the spin ends.
                rotateAnimation = new Roate3DAnimation();
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Disabled for the spin so a second tap cannot queue another request, and
                        // re-enabled when it ends.
                        ivopen.setEnabled(false);
                        if (openHandler == null)
                            openHandler = new Handler();
                        openHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // rainInfo.id is read when the delayed runnable runs, not at tap
                                // time.
                                if (presenter != null)
                                    presenter.openRedRain(rainInfo.id);
                            }
                        }, 3000);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ivopen.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ivopen.startAnimation(rotateAnimation);
                break;

            case R.id.root:
                this.dismiss();
                break;
            case R.id.tv5:
                if (actionType == -1)
                    return;
                if (actionType == 1) {

                    Intent intent = new Intent(activity, InvitationActivity.class);
                    activity.startActivity(intent);
                    // Each branch finishes the host activity after starting the next screen.
                    activity.finish();
                    MobclickAgent.onEvent(activity, "dialog_redpack_intoinvit_click");
                } else if (actionType == 0) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                    MobclickAgent.onEvent(activity, "dialog_redpack_intkemeng_click");
                    // Sends event code 1086 on the shared bus after starting MainActivity.
                    RxBus.getDefault().send(new RxBusEvent(1086));
                } else if (actionType == 2) {
                    activity.startActivity(new Intent(activity, RedPackageActivity.class));
                    activity.finish();
                }
                break;

        }
    }

    /**
     * Fixed returns whatever the argument: cancelable, zero padding and centred.
     */
    @Override
    public boolean isCancelable(boolean cancelable) {
        return true;
    }

    @Override
    public int setPadWidth(float padWidth) {
        return 0;
    }

    @Override
    public int setGravity(int gravity) {
        return Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    }

    @Override
    public int setPadHeight(float padHeight) {
        return 0;
    }

    public void setModel(CopyRainInfo info) {
        this.rainInfo = info;
    }

    /**
     * Redraws for the type first, then overwrites its amounts. Each value is divided by 100 as a
     * float: money 250 shows "2.5", and total_money 1234 shows 12.34. Any running spin is
     * cancelled.
     */
    public void updateType(int type, RainDetailNode result) {
        updateType(type);
        money_02.setText("" + result.result.money / 100.0f);
        tv4.setText("累计已抢" + result.result.total_money / 100.0f + "元");
        if (rotateAnimation != null)
            rotateAnimation.cancel();
    }

    /**
     * getRefresh is not read; it redraws for the type and stops any running spin.
     */
    public void updateType(int type, boolean getRefresh) {
        updateType(type);
        if (rotateAnimation != null)
            rotateAnimation.cancel();
    }

    /**
     * Removes every pending callback on openHandler before closing, so a spin in progress does not
     * send the open request afterwards.
     */
    @Override
    public void dismiss() {
        if (openHandler != null)
            openHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
}
