/*
 * Base fragment that wires shared services into the lifecycle. On create it records stats under
 * the subclass's simple name, builds a skin helper from the attached context and subscribes to
 * RxBus events, passing each one to call. Resume and pause report page start and end to analytics
 * under the same name, and destroy clears the page cache and disposes the subscription. Progress
 * display is handed to the host activity, and the init and update methods are empty hooks for
 * subclasses.
 */
package com.alvovik.account.base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alvovik.account.base.load.ProgressManager;
import com.alvovik.account.base.load.TZUIAgent;
import com.alvovik.account.external.statistics.StatLib;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.skin.SkinManager;
import com.alvovik.account.util.skin.SkinResourceUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment implements ProgressManager, SkinManager.ISkinUpdate, Consumer<RxBusEvent> {
    public Context activity;

    public String TAG = "BaseFragment";
    public SkinResourceUtil skinResourceUtil;
    private int fragmentFlag;
    public BaseActivity mActivity;
    public Map<Object, String> mapSkin = new HashMap<>();
    public Disposable subscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is set here so stats and analytics use the concrete subclass name; until onCreate
        // runs it holds the default "BaseFragment".
        TAG = this.getClass().getSimpleName();
        skinResourceUtil = new SkinResourceUtil(activity);
        // The cast requires the host activity to extend BaseActivity; any other host throws
        // ClassCastException.
        mActivity = (BaseActivity) getActivity();
        StatLib.AddStatOnCreate(mActivity);
        StatLib.AddStatOnCreate(mActivity, TAG);
        subscription = RxBus.getDefault().toObserverable(RxBusEvent.class)
                .subscribe(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


    public void initIntent() {
    }

    public void initView() {
    }

    public void initPresenter() {
    }

    public void initData() {
    }

    public void initViewData() {
    }

    public void initRMethod() {

    }

    public void updateViewData() {

    }

    @Override
    public void updateSkin() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        TZUIAgent.clearCache(getActivity());//清理页面占用的缓存
        // Disposing stops bus events from reaching the fragment after it is destroyed.
        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public void removeView(View view) {
        // Does nothing if the view has no parent.
        ViewGroup parent = (ViewGroup) view.getParent();

        if (parent != null) {
            parent.removeView(view);
        }
    }

    @Override
    public void showProgress() {

        TZUIAgent.showProgress(getActivity());

    }

    @Override
    public void dismissProgress() {

        TZUIAgent.dismissProgress(getActivity());

    }

    @Override
    public void accept(RxBusEvent event) throws Exception {
        // Every bus event is passed to call, so subclasses override call rather than accept.
        call(event);
    }

    public void call(RxBusEvent event) {

    }


}
