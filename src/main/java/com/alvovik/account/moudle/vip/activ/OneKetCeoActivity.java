/*
 * Shows the CEO direct-upgrade page: it binds its views, starts six blinking images, reads the
 * cached launch config and requests upgrade info for the user's level. A successful response is
 * copied into the local image and condition lists, which are turned into image views and progress
 * rows; it also fills the price label on the buy button. The launch config's envelope flag decides
 * whether that button and its padding view are shown. The service button compares the first
 * condition's progress with its target to choose a dialog, and the buy button opens a PayDialog.
 * Payment results come back through onActivityResult under the Pingpp request code.
 */
package com.alvovik.account.moudle.vip.activ;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.vip.pay.ConKfDialog;
import com.alvovik.account.moudle.vip.pay.PayDialog;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.List;

/**
 * ceo 直升
 */
public class OneKetCeoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView animalImage1, animalImage2, animalImage3, animalImage4, animalImage5, animalImage6;
    private LinearLayout imageContainer;
    private View paddingView;
    private LinearLayout processContainer;
    private LinearLayout buyLayout;
    private TextView serviceButton, buyButton;
    /**
     * Both lists are cleared and refilled on each successful response, so they hold only the
     * latest data.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<OneKeyNode.ResultBean.CondBean> conditions = new ArrayList<>();
    /**
     * Null until the first successful response; both click branches read it, and the buy branch
     * checks it first.
     */
    private OneKeyNode oneKeyInfo;
    /**
     * Kept as a field so onActivityResult can dismiss the same dialog once payment succeeds.
     */
    private PayDialog payDialog;
    /**
     * Recomputed only when upgrade info with at least one condition exists; otherwise the previous
     * value, initially false, is used.
     */
    private boolean reachedTarget;
    private int userLevel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageContainer = findViewById(R.id.contain);
        animalImage1 = findViewById(R.id.animal01);
        animalImage2 = findViewById(R.id.animal02);
        animalImage3 = findViewById(R.id.animal03);
        animalImage4 = findViewById(R.id.animal04);
        animalImage5 = findViewById(R.id.animal05);
        animalImage6 = findViewById(R.id.animal06);
        paddingView = findViewById(R.id.vpad);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buyLayout = findViewById(R.id.rlbuy);
        serviceButton = findViewById(R.id.ivsq);
        buyButton = findViewById(R.id.ivbuy);
        processContainer = findViewById(R.id.llprocontain);


        serviceButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        // Runs after every view is bound, because the request callback writes to buyButton,
        // paddingView and the containers.
        initPage();
    }


    private void initPage() {
        loadOneKeyInfo();
        // Each image gets a different duration, so the six blink out of step with each other.
        startBlinkAnimation(animalImage1, 300);
        startBlinkAnimation(animalImage2, 500);
        startBlinkAnimation(animalImage3, 600);
        startBlinkAnimation(animalImage4, 790);
        startBlinkAnimation(animalImage5, 470);
        startBlinkAnimation(animalImage6, 666);
    }


    //构建VIP进度View
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void buildProcessViews(List<OneKeyNode.ResultBean.CondBean> conditions) {
        for (int i = 0; i < conditions.size(); i++) {
            // The last row gets false and all earlier rows true; with three conditions the flags
            // are true, true, false.
            VipProcessView vipProcessView = new VipProcessView(this);
            OneKeyNode.ResultBean.CondBean condbean = conditions.get(i);
            vipProcessView.setModel(condbean, i != conditions.size() - 1);
            // Rows are appended after any children the container already has.
            processContainer.addView(vipProcessView);
        }
    }

    private void addImages() {
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = new ImageView(this);
            GlideImageUtils.load(this, imageView, imageUrls.get(i));
            imageContainer.addView(imageView);
        }
    }


    /**
     * Called from the success callback; each URL gets a new ImageView loaded through Glide and
     * appended to the container.
     */
    private void reloadImages() {
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = new ImageView(this);
            GlideImageUtils.load(this, imageView, imageUrls.get(i));
            imageContainer.addView(imageView);
        }
    }

    private void loadOneKeyInfo() {
        showProgress();
        // The launch config is stored as JSON in shared preferences; if parsing gives null, the
        // spinner is dismissed and no request is sent.
        LaunchNode launchNode = PinkJSON.parseObject(SPUtils.getString(OneKetCeoActivity.this, "launch", "launch", ""), LaunchNode.class);
        if (launchNode == null) {
            dismissProgress();
            return;
        }
        // Captured as final so the anonymous callback can read it later.
        final int envelope = launchNode.getVersion().getEnvelope();
        userLevel = MallUserNode.getLevel(OneKetCeoActivity.this);
        OneKeyNode.getupgradeInfo(this, new BNode.Transit<OneKeyNode>(this) {
            @Override
            public void onBorn(OneKeyNode data, int code, String msg) {
                // On failure the spinner is the only thing touched; the page keeps whatever it
                // showed before.
                dismissProgress();
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onSucccess(OneKeyNode data, int code, String msg) {
                dismissProgress();
                oneKeyInfo = data;
                // The response is stored even when result is null, so the click handlers check
                // result before using it.
                if (data.result != null) {
                    imageUrls.clear();
                    conditions.clear();
                    imageUrls.addAll(data.result.imgs);
                    conditions.addAll(data.result.condition);

                    reloadImages();

                    buildProcessViews(conditions);

                    // Integer division drops the remainder: a ceo_price of 9950 is shown as
                    // "99元购买".
                    buyButton.setText(data.result.ceo_price / 100 + "元购买");
                    // An envelope of 1 hides the buy button and padding view; any other value
                    // shows both.
                    if (1 == envelope) {
                        buyButton.setVisibility(View.GONE);
                        paddingView.setVisibility(View.GONE);
                    } else {
                        buyButton.setVisibility(View.VISIBLE);
                        paddingView.setVisibility(View.VISIBLE);
                    }
                }
            }

        });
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivsq:
                if (oneKeyInfo != null && oneKeyInfo.result != null) {
                    List<OneKeyNode.ResultBean.CondBean> conditions = oneKeyInfo.result.condition;
                    if (conditions.size() > 0) {
                        OneKeyNode.ResultBean.CondBean condBean = conditions.get(0);
                        // A condition counts as reached when num is at least target: num 3 with
                        // target 5 gives false, and num 5 with target 5 gives true.
                        if (condBean.num < condBean.target) {
                            reachedTarget = false;
                        } else {
                            reachedTarget = true;
                        }

                    }

                }
                // When reached, the dialog gets the service WeChat id and mode 1; otherwise it
                // gets an empty string and mode 0.
                if (reachedTarget) {
                    new ConKfDialog(OneKetCeoActivity.this, "已达标", oneKeyInfo.result.service.service_wechat, 1).show();

                } else {
                    new ConKfDialog(OneKetCeoActivity.this, "未达标", "", 0).show();
                }
                break;
            case R.id.ivbuy:
                // Until the upgrade info has come there is no price, so the tap opens nothing.
                if (oneKeyInfo == null || oneKeyInfo.result == null) {
                    break;
                }
                initData();
                // The raw ceo_price from the response is passed, not the value divided by 100 that
                // the label shows.
                payDialog = new PayDialog(OneKetCeoActivity.this, oneKeyInfo.result.ceo_price);
                payDialog.show();
                break;
        }
    }

    //设置Animation Alpha 值从1到0，往返重复执行
    private void startBlinkAnimation(ImageView animalImage, int duration) {
        // The alpha goes from fully visible to invisible and then back, so one full blink takes
        // twice the duration; 300 ms gives a 600 ms cycle.
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        // The animation is attached with setAnimation rather than started with startAnimation.
        animalImage.setAnimation(alphaAnimation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // Only "fail", "invalid" and "success" are handled; any other value shows nothing.
                String result = data.getExtras().getString("pay_result");
                if ("fail".equals(result)) {
                    ToastUtil.makeToast(OneKetCeoActivity.this, R.string.pay_fail);
                } else if ("invalid".equals(result)) {
                    ToastUtil.makeToast(OneKetCeoActivity.this, R.string.pay_invalid);
                } else if ("success".equals(result)) {

                    // The dialog is dismissed only on success, so after a failure or invalid
                    // result it stays open for another attempt.
                    payDialog.dismiss();
                    ToastUtil.makeToast(OneKetCeoActivity.this, R.string.paysuccess);
                    new ConKfDialog(OneKetCeoActivity.this, "购买成功", "", 2).show();
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        // The findViewById calls in onCreate rely on this layout containing those ids.
        return R.layout.activity_onekey_ceo;
    }

}
