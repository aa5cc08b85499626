/*
 * Shows the result of the daily check-in: the day in a seven-day streak, a message and the beans
 * earned, with a bounce-in and slide-out animation. The caller passes the check-in data with
 * setSignCheckInNode before the dialog is created, since onCreate binds it once; without it, the
 * views keep the layout's content. Closing through the close icon, a tap on the root or the back
 * key records the user's sign time and runs the exit animation, which isExiting lets start only
 * once. Every dismiss posts an RxBus event. The lucky-egg button opens either a configured
 * activity read from the cached launch data or the skin list.
 */
package com.alvovik.account.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.user.SkinListActivity;
import com.alvovik.account.base.net.http3.node.SignCheckInNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.XxtBitmapUtil;
import com.alvovik.account.util.type.ImgColorResArray;

import java.util.List;

/**
 * Describe: 每日签到
 */
public class DailySignInDialog extends Dialog implements View.OnClickListener {

    /**
     * 根容器
     */
    private RelativeLayout contentLayout;
    /**
     * 签到动画根布局
     */
    private RelativeLayout animationLayout;
    /**
     * 签到动画
     */
    private ImageView animationImg;
    /**
     * 星星 right
     */
    private ImageView starsRightImg;
    /**
     * 星星 left
     */
    private ImageView starsLeftImg;
    /**
     * 签到第几天
     */
    private ImageView dayImg;
    /**
     * 签到提示
     */
    private TextView signTv;
    /**
     * 豆子个数
     */
    private TextView beansTv;
    /**
     * 签到满7天或者签到当天数组
     */
    private ImageView[] dayImgs;

    /**
     * Used for resources, preferences and starting activities; the lucky-egg action casts it to
     * Activity, so an Activity context is required when a lucky-egg entry exists.
     */
    private Context context;

    /**
     * 活动数据
     */
    private LaunchNode.ActivitiesBean luckEggActivity;
    /**
     * 签到接口获取数据
     */
    private SignCheckInNode signCheckInNode;
    /**
     * 退出动画是否已开始
     */
    private boolean isExiting;

    public DailySignInDialog(@NonNull Context context) {
        this(context, R.style.dialog_transparent);
    }

    public DailySignInDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding needs the views found first, and the lucky-egg text change needs the layout set,
        // so these three calls run in this order.
        setContentView(R.layout.dialog_daily_sign_in);
        initViews();
        bindSignData();
        loadLuckEggActivity();
    }

    public void setSignCheckInNode(SignCheckInNode signCheckInNode) {
        this.signCheckInNode = signCheckInNode;
    }

    /**
     * 初始化
     */
    private void initViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.content);
        starsRightImg = (ImageView) findViewById(R.id.dailyStarsRightImg);
        starsLeftImg = (ImageView) findViewById(R.id.dailyStarsLeftImg);
        // Pivots set where each star image grows from during the scale-in: the right stars from
        // their left edge at a third of 97dp, the left stars from x = 159dp at half of 73dp.
        starsRightImg.setPivotX(0);
        starsRightImg.setPivotY(DensityUtils.dp2px(context, 97f) / 3);
        starsLeftImg.setPivotX(DensityUtils.dp2px(context, 159f));
        starsLeftImg.setPivotY(DensityUtils.dp2px(context, 73f) / 2);
        dayImg = (ImageView) findViewById(R.id.dailyDayImg);
        signTv = (TextView) findViewById(R.id.signTv);
        beansTv = (TextView) findViewById(R.id.dailyBeansTv);
        // Slot i stands for streak day i + 1.
        dayImgs = new ImageView[7];
        dayImgs[0] = (ImageView) findViewById(R.id.dailyDay1Img);
        dayImgs[1] = (ImageView) findViewById(R.id.dailyDay2Img);
        dayImgs[2] = (ImageView) findViewById(R.id.dailyDay3Img);
        dayImgs[3] = (ImageView) findViewById(R.id.dailyDay4Img);
        dayImgs[4] = (ImageView) findViewById(R.id.dailyDay5Img);
        dayImgs[5] = (ImageView) findViewById(R.id.dailyDay6Img);
        dayImgs[6] = (ImageView) findViewById(R.id.dailyDay7Img);
        findViewById(R.id.closeImg).setOnClickListener(this);
        findViewById(R.id.dailyLuckEggTv).setOnClickListener(this);

        animationLayout = (RelativeLayout) findViewById(R.id.animationLayout);
        animationImg = (ImageView) findViewById(R.id.animationImg);
        // Posted so it runs after layout, when animationLayout has a size and can be drawn into a
        // bitmap. The static snapshot is shown instead of the live layout while the card slides
        // in. If no bitmap is produced, the live layout stays visible. The entrance animation
        // plays in both cases.
        animationLayout.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = XxtBitmapUtil.loadBitmapFromView(animationLayout);
                if (bitmap != null) {
                    animationImg.setImageBitmap(bitmap);
                    animationLayout.setVisibility(View.GONE);
                }
                playEntranceAnimation();
            }
        });
        // A tap on the root view closes the dialog the same way as the close icon.
        findViewById(R.id.root).setOnClickListener(this);
    }

    /**
     * 数据绑定
     */
    private void bindSignData() {
        // Without check-in data, the views keep the layout's content.
        if (signCheckInNode == null) {
            return;
        }
        int day = signCheckInNode.getCheckin_day();
        // Days outside 1..7 are shown as day 1, so 0 or 8 both give the first icon and one filled
        // slot; this also keeps the loop below within the seven dayImgs slots.
        if (day < 1 || day > 7) {
            day = 1;
        }
        dayImg.setImageResource(ImgColorResArray.getDailyDayIcons()[day - 1]);
        signTv.setText(signCheckInNode.getMessage());
        beansTv.setText("+" + signCheckInNode.getBeans());

        for (int i = 0; i < day; i++) {
            dayImgs[i].setImageResource(R.drawable.daily_sign_success);
        }
        // Days 4 and 7 mark their own slot with a gift icon and a highlight instead of the check
        // mark. For example, day 4 leaves slots 0 to 2 checked and slot 3 as a gift.
        if (day == 4) {
            dayImgs[3].setImageResource(R.drawable.daily_sign_gift);
            findViewById(R.id.dailyLight4Img).setVisibility(View.VISIBLE);
        }
        if (day == 7) {
            dayImgs[6].setImageResource(R.drawable.daily_sign_gift);
            findViewById(R.id.dailyLight7Img).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // Reset so that a dialog shown again can run its exit once more.
        isExiting = false;
        super.show();
    }

    private void signIn() {
        // Repeated taps or back presses during the exit animation are ignored.
        if (isExiting) {
            return;
        }
        isExiting = true;
        // The sign time is stored under a key made of the current user's uid followed by
        // "_sign_time".
        SPUtils.put(context, PeopleNodeManager.getInstance().getUid() + "_sign_time", CalendarUtil.getCurrentDate());
        playExitAnimation();
    }

    @Override
    public void dismiss() {
        // Every dismiss path, animated or not, posts the same event code 1078 after the dialog
        // closes.
        super.dismiss();
        RxBus.getDefault().send(new RxBusEvent(1078));
    }

    /**
     * 进入动画
     */
    private void playEntranceAnimation() {
        contentLayout.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
        // Vertical drop over 700 ms: the card starts 309dp above, passes to 50dp and then 70dp
        // below its rest position between 50% and 75%, bounces to 20dp above at 90%, and settles
        // at 0.
        Keyframe kf0 = Keyframe.ofFloat(0.0f, -DensityUtils.dp2px(context, 309));
        Keyframe kf1 = Keyframe.ofFloat(0.2f, -DensityUtils.dp2px(context, 190));
        Keyframe kf2 = Keyframe.ofFloat(0.4f, -DensityUtils.dp2px(context, 50));
        Keyframe kf3 = Keyframe.ofFloat(0.5f, DensityUtils.dp2px(context, 50));
        Keyframe kf4 = Keyframe.ofFloat(0.75f, DensityUtils.dp2px(context, 70));
        Keyframe kf5 = Keyframe.ofFloat(0.9f, -DensityUtils.dp2px(context, 20));
        Keyframe kf6 = Keyframe.ofFloat(1.0f, 0);
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kf0, kf1, kf2, kf3, kf4, kf5, kf6);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(contentLayout, holder);
        objectAnimator.setDuration(700);

        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the card has landed, the snapshot bitmap is released and the live layout
                // with its stars is shown again.
                animationImg.setImageBitmap(null);
                animationImg.setVisibility(View.GONE);
                animationLayout.setVisibility(View.VISIBLE);
                // 声明动画
                ObjectAnimator scalerRightX = ObjectAnimator.ofFloat(starsRightImg, "scaleX", 0.0f, 1.0f);
                ObjectAnimator scalerRightY = ObjectAnimator.ofFloat(starsRightImg, "scaleY", 0.0f, 1.0f);

                // 动画合并
                AnimatorSet animatorRightSet = new AnimatorSet();
                // Both star groups start together and scale from 0 to full size about the pivots
                // set in initViews; each becomes visible only when its own set starts.
                animatorRightSet.playTogether(scalerRightX, scalerRightY);
                animatorRightSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        starsRightImg.setVisibility(View.VISIBLE);
                    }
                });
                animatorRightSet.start();

                ObjectAnimator scalerLeftX = ObjectAnimator.ofFloat(starsLeftImg, "scaleX", 0.0f, 1.0f);
                ObjectAnimator scalerLeftY = ObjectAnimator.ofFloat(starsLeftImg, "scaleY", 0.0f, 1.0f);
                AnimatorSet animatorLeftSet = new AnimatorSet();
                animatorLeftSet.playTogether(scalerLeftX, scalerLeftY);
                animatorLeftSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        starsLeftImg.setVisibility(View.VISIBLE);
                    }
                });
                animatorLeftSet.start();
            }
        });
        objectAnimator.start();
    }

    /**
     * 退出动画
     */
    private void playExitAnimation() {
        // Exit: a 20 to 25dp dip during the first 30% of 300 ms, then a rise to 450dp above the
        // rest position.
        Keyframe kf0 = Keyframe.ofFloat(0.0f, 0);
        Keyframe kf1 = Keyframe.ofFloat(0.2f, DensityUtils.dp2px(context, 20));
        Keyframe kf2 = Keyframe.ofFloat(0.3f, DensityUtils.dp2px(context, 25));
        Keyframe kf3 = Keyframe.ofFloat(1f, -DensityUtils.dp2px(context, 450));
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kf0, kf1, kf2, kf3);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(contentLayout, holder);
        objectAnimator.setDuration(300);

        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Dismissal waits until the exit movement has finished.
                dismiss();
            }
        });
        objectAnimator.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeImg:
                signIn();
                break;
            case R.id.dailyLuckEggTv:
                if (luckEggActivity == null) {
                    //暂无活动时，跳转到皮肤
                    context.startActivity(new Intent(context, SkinListActivity.class));
                } else {
                    //启动幸运彩蛋
                    new ActionUtil((Activity) context).startActionType(luckEggActivity.getType(), luckEggActivity.getLink(),
                            luckEggActivity.getTitle(), "", luckEggActivity.getDown_url());
                }
                // This path records the sign time and dismisses at once, without the exit
                // animation and without setting isExiting.
                SPUtils.put(context, PeopleNodeManager.getInstance().getUid() + "_sign_time", CalendarUtil.getCurrentDate());
                dismiss();
                break;
            case R.id.root:
                signIn();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is consumed so that it goes through the same animated close as the close icon
        // instead of an immediate cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            signIn();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 幸运彩蛋数据获取
     */
    private void loadLuckEggActivity() {
        // Reads the cached launch JSON. An empty value leaves luckEggActivity null, so the button
        // keeps its default text and opens the skin list.
        String launch = SPUtils.getString(context, "launch", "launch", "");
        if (!TextUtils.isEmpty(launch)) {
            LaunchNode node = PinkJSON.parseObject(launch, LaunchNode.class);
            if (node != null) {
                //我的中心
                List<LaunchNode.ActivitiesBean> activitiesBean = node.getMy_center();
                if (activitiesBean != null && activitiesBean.size() != 0) {
                    int length = activitiesBean.size();
                    for (int i = 0; i < length; i++) {
                        LaunchNode.ActivitiesBean bean = activitiesBean.get(i);
                        // The first my_center entry with id lucky_egg and a non-empty type is the
                        // one used.
                        if (!TextUtils.isEmpty(bean.getType()) && "lucky_egg".equals(bean.getId())) {
                            luckEggActivity = bean;
                            break;
                        }
                    }
                }
            }
        }
        //幸运彩蛋
        if (luckEggActivity != null) {
            ((TextView) findViewById(R.id.dailyLuckEggTv)).setText(R.string.daily_sign_luck_egg2);
        }
    }
}
