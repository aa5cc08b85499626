/*
 * Base MVP fragment that drives the loading, empty and error UI for its presenter's requests. Pre
 * requests show full-screen loading and empty views, either inside this fragment or in the hosting
 * BaseActivity depending on BlankType, which onCreate reads to build them. Post requests show a
 * PostLoadingDialog added as a child fragment tagged POST_LOADING, removed by clearPostUi or a
 * back press. UI disposables and EventBus registration live between onResume and onStop, and the
 * jump helpers start activities with args as extras.
 */
package com.alvovik.account.zero.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.moudle.userinfo.login.pink.LoginActivity;
import com.alvovik.account.zero.AppManager;
import com.alvovik.account.zero.contract.AbsPaginationContract;
import com.alvovik.account.zero.contract.BaseContract;
import com.alvovik.account.zero.data.model.event.LogStatusEvent;
import com.alvovik.account.zero.deps.EventBusManager;
import com.alvovik.account.zero.interfaze.OnLoadingDialogBackPressedListener;
import com.alvovik.account.zero.interfaze.OnPermissionActionListener;
import com.alvovik.account.zero.net.AppExp;
import com.alvovik.account.zero.net.PostIView;
import com.alvovik.account.zero.net.PreIView;
import com.alvovik.account.zero.ui.activity.BaseActivity;
import com.alvovik.account.zero.ui.dialog.PostLoadingDialog;
import com.alvovik.account.zero.util.Logger;
import com.alvovik.account.zero.util.Msgs;
import com.alvovik.account.zero.util.Strings;
import com.alvovik.account.zero.util.Views;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AppFragment<P extends BaseContract.BaseIPresenter> extends MvpFragment<P> implements View.OnClickListener, View.OnLongClickListener,
        OnLoadingDialogBackPressedListener, OnPermissionActionListener, PostIView, PreIView, BaseActivity.OnPreFinishListener {

    private static final String TAG = "AppFragment";
    /**
     * Holds disposables passed to addUiTask; onStop clears it, which disposes each one while
     * leaving the container usable for the next start.
     */
    private CompositeDisposable uiTaskDisposables = new CompositeDisposable();
    /**
     * Resolved once by ensureArgs; jump calls without their own Bundle use it as the default
     * extras.
     */
    protected Bundle args;
    /**
     * Message text view inside the empty layout; stays null for NONE or when the layout has no
     * R.id.emptyTxt, which showApiErrorTxt checks.
     */
    private TextView emptyTextView;
    /**
     * Defaults to FRAGMENT. onCreate reads it to build the blank views, and the show, clear and
     * retry methods read it again on each call, so setBlankType belongs before onCreate.
     */
    private BlankType blankType = BlankType.FRAGMENT;

    public enum BlankType {
        NONE, ACTIVITY, FRAGMENT
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ready before setupBlankView and before any subclass reads args in later lifecycle steps.
        args = ensureArgs();
        setupBlankView();
    }

    /**
     * Falls back from the cached field to getArguments and then to a new empty Bundle, so the
     * result is never null and repeated calls return the same instance.
     */
    protected Bundle ensureArgs() {
        if (args == null) {
            args = getArguments();
            if (args == null) {
                args = new Bundle();
            }
        }
        return args;
    }

    /**
     * Returns null when the fragment has no view yet, otherwise the found views in the same order
     * as viewIds, each wired to this fragment's onClick.
     */
    protected View[] registerClickTargets(int... viewIds) {
        View rootView = getView();
        if (rootView == null)
            return null;
        View[] result = new View[viewIds.length];
        int index = 0;
        for (int id : viewIds) {
            View targetView = Views.find(rootView, id);
            result[index] = targetView;
            targetView.setOnClickListener(this);
            index++;
        }
        return result;
    }

    @Override
    protected void onFirstShow() {
        start();
    }

    private void setupBlankView() {
        // NONE builds no blank views, which is why every show and clear switch below does nothing
        // for it.
        BlankType blankType = getBlankType();
        switch (blankType) {
            case NONE:
                break;
            case ACTIVITY:
                setupActivityBlankViews();
                break;
            case FRAGMENT:
                setupFragmentBlankViews();
                break;
        }
    }

    public void setBlankType(BlankType blankType) {
        this.blankType = blankType;
    }

    public BlankType getBlankType() {
        return blankType;
    }

    /**
     * Runs in onCreate, before onCreateView, so BaseFragment finds both views already set and
     * overlays them on the content. Clicks on the empty view reach onClick, which retries only if
     * the view's id is R.id.emptyHolder.
     */
    private void setupFragmentBlankViews() {
        setLoadingView(getFragmentLoadingLayout());
        setEmptyView(getFragmentEmptyLayout());
        getEmptyView().setOnClickListener(this);
        emptyTextView = Views.find(getEmptyView(), R.id.emptyTxt);

    }

    /**
     * A null view, as when a layout has no R.id.close, is skipped; a click finishes the hosting
     * activity.
     */
    private void bindCloseButton(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().finish();
            }
        });
    }

    /**
     * Installs the blank layouts on the hosting BaseActivity instead of the fragment, which needs
     * the activity attached by onCreate. Both layouts get a close button that finishes the
     * activity, and clicks on the empty view reach onClick for retry.
     */
    private void setupActivityBlankViews() {
        getAssociateActivity().setEmptyView(getActivityEmptyLayout());
        View emptyView = getAssociateActivity().getEmptyView();

        emptyTextView = Views.find(emptyView, R.id.emptyTxt);
        bindCloseButton(Views.find(emptyView, R.id.close));
        emptyView.setOnClickListener(this);

        getAssociateActivity().setLoadingView(getActivityLoadingLayout());
        bindCloseButton(Views.find(getAssociateActivity().getLoadingView(), R.id.close));
    }

    protected void showPreLoading() {
    }

    protected void dismissPreLoading() {
        // Only a dialog tagged PRE_LOADING and currently added is dismissed; otherwise nothing
        // happens.
        DialogFragment dialog = (DialogFragment) getChildFragmentManager().findFragmentByTag("PRE_LOADING");
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }
    }

    protected void showNoaDDRjOINHintDialog(String code) {
    }

    protected void toastApiError(AppExp exception) {
        String msg = exception.msg();
        int code = exception.code();
        // Empty messages and ERROR_CODE_NO_ADDR_JOIN are never toasted. The application context
        // keeps the toast independent of this fragment's attachment.
        if (!Strings.isNullOrEmpty(msg) && code != AppExp.ERROR_CODE_NO_ADDR_JOIN) {
            Msgs.shortToast(FApplication.getInstance(), msg);
        }
    }

    protected void showApiErrorTxt(String msg) {
        // A non-empty msg is shown only when emptyTextView is set. That happens only for ACTIVITY or
        // FRAGMENT blank types, and only when the empty layout has R.id.emptyTxt.
        if (!Strings.isNullOrEmpty(msg) && emptyTextView != null) {
            emptyTextView.setText(msg);
        }
    }

    protected void showInteractiveApiErrorTxt(@StringRes int noSyncApi, Class<?> nextClz, boolean finish) {
    }

    protected void showNotInsHintDialog() {
    }

    @Override
    public void showPrePrepareUi(AbsPaginationContract.UpdateType updateType) {
        Logger.w(TAG, "showPrePrepareUi");
        switch (getBlankType()) {
            case NONE:
                break;
            case ACTIVITY:
                getAssociateActivity().showLoadingView();
                break;
            case FRAGMENT:
                showLoadingView();
                break;
        }
    }

    @Override
    public void showPreSuccessUi() {
    }

    @Override
    public void showPreFailureUi(AbsPaginationContract.UpdateType updateType, AppExp appException) {
        switch (getBlankType()) {
            case NONE:
                break;
            case ACTIVITY:
                getAssociateActivity().showEmptyView();
                break;
            case FRAGMENT:
                showEmptyView();
                break;
        }
        showApiErrorTxt(appException.msg());
        handleApiError(appException);
    }

    @Override
    public void clearPreUi(AbsPaginationContract.UpdateType updateType) {
        Logger.w(TAG, "clearPreUi");
        switch (getBlankType()) {
            case NONE:
                break;
            case ACTIVITY:
                getAssociateActivity().hideAll();
                break;
            case FRAGMENT:
                hideAll();
                break;
        }
    }

    /**
     * Adds at most one dialog: a POST_LOADING dialog that is already added is kept.
     * commitAllowingStateLoss lets this run after the state is saved, where commit would throw.
     */
    protected void showPostLoading() {
        Logger.e(TAG, "showPostLoading");
        PostLoadingDialog dialog = (PostLoadingDialog) getChildFragmentManager().findFragmentByTag("POST_LOADING");
        if (dialog != null && dialog.isAdded()) {
            return;
        }
        dialog = new PostLoadingDialog();
        getChildFragmentManager().beginTransaction()
                .add(dialog, "POST_LOADING")
                .commitAllowingStateLoss();
    }

    /**
     * Dismisses only an added POST_LOADING dialog, so calling it twice or before showPostLoading
     * does nothing.
     */
    protected void dismissPostLoading() {
        Logger.e(TAG, "dismissPostLoading");
        DialogFragment dialog = (DialogFragment) getChildFragmentManager().findFragmentByTag("POST_LOADING");
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showPostPrepareUi(AbsPaginationContract.UpdateType updateType) {
        showPostLoading();
    }

    @Override
    public void showPostSuccessUi() {
    }

    @Override
    public void showPostFailureUi(AbsPaginationContract.UpdateType updateType, AppExp appException) {
        handleApiError(appException);
        toastApiError(appException);
    }

    @Override
    public void clearPostUi(AbsPaginationContract.UpdateType updateType) {
        Logger.e(TAG, "clearPostUi >> post");
        dismissPostLoading();
    }

    /**
     * Calls stop() and, for TYPE_POST, dismisses the post loading dialog.
     */
    @Override
    public void onDialogBackPressed(int type) {
        // stop() runs for every dialog type, before TYPE_POST also dismisses the post loading
        // dialog.
        stop();
        if (type == TYPE_POST) {
            Logger.e(TAG, "onDialogBackPressed >> post");
            dismissPostLoading();
        }
    }

    @Override
    public void onIgnoreDeniedPermission(int requestCode) {
    }

    @Override
    public void onTryRequestPermissionsAgain(int requestCode, String[] permissions) {
    }

    /**
     * Shows loading in the chosen target, then calls onFirstShow, so a subclass overriding
     * onFirstShow also changes what a retry does.
     */
    protected void onRetry() {
        switch (getBlankType()) {
            case NONE:
                break;
            case ACTIVITY:
                getAssociateActivity().showLoadingView();
                break;
            case FRAGMENT:
                showLoadingView();
                break;
        }
        onFirstShow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.emptyHolder) {
            onRetry();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public boolean onPreFinish(int delayTimeMs) {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.w(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        // Removed before the base teardown so the activity no longer calls back into a destroyed
        // fragment.
        getAssociateActivity().removeOnPreFinishListener(this);
        super.onDestroy();
    }

    public void addUiTask(Disposable disposable) {
        // Disposables added here are disposed by the clear in onStop.
        uiTaskDisposables.add(disposable);
    }

    /**
     * CompositeDisposable.remove also disposes the removed item; null is ignored.
     */
    public void stopUiTask(Disposable disposable) {
        if (disposable == null) return;
        uiTaskDisposables.remove(disposable);
    }

    protected void handleApiError(AppExp exception) {
        // The base version only reads the code and acts on nothing.
        exception.code();
    }

    protected void onUnLogin() {

    }

    /**
     * Clears the cached user first, then calls onUnLogin, then optionally goes to LoginActivity,
     * then optionally posts an EXPIRED status event. The sticky subscriber below passes both flags
     * as false, so a received EXPIRED event neither reposts itself nor jumps.
     */
    protected void onTokenExpired(boolean showDialog, boolean logout) {
        AppManager.get().clearUserCache();
        onUnLogin();
        if (logout) {
            handleUnloginAction();
        }
        if (showDialog) {
            EventBusManager.postLoginStatusEvent(LogStatusEvent.LogStatus.EXPIRED);
        }
    }

    protected void handleUnloginAction() {
        jump(LoginActivity.class);
    }

    /**
     * Uses this fragment's args as extras.
     */
    public void jump(Class<?> clz) {
        jump(clz, args);
    }

    public void jump(Class<?> clz, Bundle args) {
        // The intent names a class, so getComponent is set and the log line can flatten it.
        Intent intent = new Intent(getContext(), clz);
        Logger.w(TAG, "intent uri >>> " + intent.toUri(Intent.URI_INTENT_SCHEME) + "," + intent.getComponent().flattenToString());
        jump(intent, args);
    }

    public void jump(Intent intent, Bundle args) {
        if (args != null)
            intent.putExtras(args);
        // args is used only as extras.
        startActivity(intent);
    }

    public void jump(Intent intent) {
        this.jump(intent, args);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void emptyEventbusSubscriberMethod(Void empty) {
        Logger.w(TAG, "emptyEventbusSubscriberMethod");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogStatusChanged(LogStatusEvent event) {
        Logger.w(TAG, "onLoginStatusChanged=" + event.status.name());
        if (event.status == LogStatusEvent.LogStatus.EXPIRED) {
            onTokenExpired(false, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws when an already registered subscriber registers again, so this is
        // checked first; register failures are only logged.
        if (!EventBusManager.get().getEventBus().isRegistered(this)) {
            try {
                EventBusManager.get().getEventBus().register(this);
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onStop() {
        // Calls stop() and disposes UI tasks before unregistering and before the base onStop, so
        // no events or UI tasks reach a stopped fragment; onResume registers again.
        stop();
        uiTaskDisposables.clear();

        if (EventBusManager.get().getEventBus().isRegistered(this)) {
            try {
                EventBusManager.get().getEventBus().unregister(this);
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        super.onStop();
    }

    @LayoutRes
    protected int getActivityEmptyLayout() {
        return R.layout.blank_empty_acti;
    }

    @LayoutRes
    protected int getActivityLoadingLayout() {
        return R.layout.blank_loading_pre_acti;
    }

    @LayoutRes
    protected int getFragmentEmptyLayout() {
        return R.layout.part_empty_data_unavailable;
    }

    @LayoutRes
    protected int getFragmentLoadingLayout() {
        return R.layout.part_loading_pre;
    }

}
