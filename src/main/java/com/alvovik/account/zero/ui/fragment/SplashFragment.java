/*
 * Splash screen that shows a loaded splash ad under a five-second skip countdown, then opens
 * MainActivity with a fade animation. The presenter reports the ad result through onSplashAdLoad,
 * onError or onTimeout. A failure, a missing ad view, the ad's own skip or time-over events, a tap
 * on the countdown and the end of the countdown all lead to setupActivityBlankViews. Two flags
 * shared with onResume record whether the countdown reached its end or had its subscription
 * disposed. On return to the fragment, MainActivity is launched again or the countdown restarts
 * from five.
 */
package com.alvovik.account.zero.ui.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.alvovik.account.R;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.util.Logger;
import com.alvovik.account.util.Views;
import com.alvovik.account.zero.contract.SplashContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 闪屏页
 */
public class SplashFragment extends AppFragment<SplashContract.IPresenter>
        implements SplashContract.IView {
    private static final String SPLASH_TAG = SplashFragment.class.getSimpleName();
    private ViewGroup splashAdContainer;
    private TextView countDownView;
    /**
     * Set when the countdown shows 1, so onResume launches MainActivity again instead of counting.
     */
    private boolean countDownFinished;
    /**
     * Set when the countdown subscription is disposed, so onResume restarts the countdown.
     */
    private boolean countDownInterrupted;

    @Override
    public int getContentView() {
        return R.layout.frag_splash;
    }

    @Override
    public void onInitView(View view) {
        splashAdContainer = Views.find(view, R.id.splashAdHolder);
        countDownView = Views.find(view, R.id.countDownTv);
        countDownView.setOnClickListener(this);
        // Stays hidden until an ad view is attached and the countdown starts.
        countDownView.setVisibility(View.GONE);
        Views.find(view, R.id.button).setOnClickListener(this);
        Views.find(view, R.id.adButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // After the parent's handling, only a tap on the countdown text acts here, skipping
        // straight to MainActivity.
        if (v.getId() == R.id.countDownTv) {
            setupActivityBlankViews();
        }
    }

    private void setupFragmentBlankViews() {
        // Both flags are reset so a restarted countdown begins with no recorded result.
        countDownFinished = false;
        countDownInterrupted = false;
        countDownView.setVisibility(View.VISIBLE);
        // interval emits 0 at once and then one value per second; take(5) keeps 0 to 4 and map
        // turns them into 5, 4, 3, 2, 1. The text reads "5 跳过" at once and "1 跳过" after four
        // seconds.
        addUiTask(Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .take(5)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(@NonNull Long val) throws Exception {
                        return (int) (5 - val);
                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public void run() {
                        Logger.i(SPLASH_TAG, "onInterrputed");
                        countDownInterrupted = true;
                    }
                })
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object value) {
                        showCountDown((Integer) value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    void showCountDown(Integer value) {
                        Logger.i(SPLASH_TAG, "onCountDown= " + value);
                        String text = String.format(Locale.getDefault(), "%d 跳过", value);
                        countDownView.setText(text);
                        // At 1 the countdown counts as finished and MainActivity opens at once,
                        // since take(5) never lets a 0 through.
                        if (value == 1) {
                            countDownFinished = true;
                            setupActivityBlankViews();
                        }
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finished wins: if both flags are set, MainActivity is launched again rather than the
        // countdown restarting.
        if (countDownFinished) {
            setupActivityBlankViews();
        } else if (countDownInterrupted) {
            setupFragmentBlankViews();
        }
    }

    private void setupActivityBlankViews() {
        // Uses requireContext, so it must run while the fragment is attached.
        startActivity(new Intent(requireContext(), MainActivity.class),
                ActivityOptions.makeCustomAnimation(requireContext(), R.anim.fade_in, R.anim.fade_out).toBundle());
    }

    @Override
    public void onError(int code, String message) {
        Logger.d(SPLASH_TAG, String.format(Locale.getDefault(), "TT splash ad load failed, code = %d, message = %s", code, message));
        setupActivityBlankViews();
    }

    @Override
    public void onTimeout() {
        Logger.d(SPLASH_TAG, "TT splash ad load timeout.");
        setupActivityBlankViews();
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        Logger.d(SPLASH_TAG, "TT splash ad load success.");
        // The ad's skip and time-over events lead to MainActivity; clicks and shows are only
        // logged.
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.d(SPLASH_TAG, "onAdClicked, " + type);
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.d(SPLASH_TAG, "onAdShow, " + type);
            }

            @Override
            public void onAdSkip() {
                Logger.d(SPLASH_TAG, "onAdSkip");
                setupActivityBlankViews();
            }

            @Override
            public void onAdTimeOver() {
                Logger.d(SPLASH_TAG, "onAdTimeOver");
                setupActivityBlankViews();
            }
        });
        View splashView = ad.getSplashView();
        // A null splash view goes straight to MainActivity. Otherwise the view replaces whatever
        // the container holds, the ad's built-in countdown is turned off and the fragment's own
        // countdown decides when to leave.
        if (splashView != null) {
            splashAdContainer.removeAllViews();
            splashAdContainer.addView(splashView);
            ad.setNotAllowSdkCountdown();
            setupFragmentBlankViews();
        } else {
            setupActivityBlankViews();
        }
    }
}
