/*
 * Inflates a content layout, overlays optional loading and empty views on it, and fires
 * onFirstShow once the fragment is both created and visible to the user. onCreateView wraps the
 * content in a FrameLayout when needed and adds the empty and loading views, hidden, on top; the
 * show and hide methods then switch between them. The blank views must be set before onCreateView
 * to be overlaid. The firstShow flag resets in onDestroyView, so each new view gets onFirstShow
 * again.
 */
package com.alvovik.account.zero.ui.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.alvovik.account.zero.ui.activity.BaseActivity;
import com.alvovik.account.zero.util.Logger;
import com.alvovik.account.zero.util.Views;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";
    private View loadingView;
    private View emptyView;
    /**
     * True until onFirstShow has run for the current view.
     */
    private boolean firstShow = true;

    /**
     * Returns null when getContentView is 0, leaving the fragment without a view and without
     * overlays.
     */
    public View onGenerateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int contentLayout = getContentView();
        View view = null;
        if (contentLayout != 0) {
            view = inflater.inflate(contentLayout, container, false);
        }
        return view;
    }

    @LayoutRes
    public int getContentView() {
        return 0;
    }

    public boolean isFirstShow() {
        return firstShow;
    }

    public void setLoadingView(int loadingViewId) {
        // Inflated without a parent, so the layout's root params are dropped; onCreateView adds it
        // with match_parent instead.
        View loadingView = LayoutInflater.from(getContext()).inflate(loadingViewId, null);
        setLoadingView(loadingView);
    }

    public void setEmptyView(int emptyViewId) {
        View emptyView = LayoutInflater.from(getContext()).inflate(emptyViewId, null);
        setEmptyView(emptyView);
    }

    public View getLoadingView() {
        return loadingView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public BaseActivity getAssociateActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onGenerateView(inflater, container, savedInstanceState);
        // Overlays are added only when there is content and at least one blank view.
        if (view != null && (emptyView != null || loadingView != null)) {
            FrameLayout frameLayout;
            // ScrollView, HorizontalScrollView and NestedScrollView extend FrameLayout but hold
            // one child only, so they are checked explicitly; they and any non-FrameLayout get a
            // match_parent FrameLayout wrapper, while a plain FrameLayout is used as is.
            if (view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof NestedScrollView || !(view instanceof FrameLayout)) {
                Logger.w(TAG, " create framelayout wrapper ");
                FrameLayout wrapper = new FrameLayout(container.getContext());
                wrapper.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                wrapper.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view = wrapper;
            }
            frameLayout = (FrameLayout) view;
            if (emptyView != null) {
                // addView throws for a view that still has a parent, as after the view is
                // recreated, so it is detached first.
                ViewParent vgND = emptyView.getParent();
                if (vgND instanceof ViewGroup) {
                    ((ViewGroup) vgND).removeView(emptyView);
                }
                // Added after the content so it draws above it, then hidden until showEmptyView.
                frameLayout.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                emptyView.setVisibility(View.GONE);
            }

            if (loadingView != null) {
                ViewParent vgND = loadingView.getParent();
                if (vgND instanceof ViewGroup) {
                    Logger.w(TAG, " remove LoadingView");
                    ((ViewGroup) vgND).removeView(loadingView);
                }
                Logger.w(TAG, " add LoadingView ");
                // Added last, so it draws above both the content and the empty view.
                frameLayout.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                loadingView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitView(view);
    }

    public void onInitView(View rootView) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Logger.e(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Fires for a fragment already visible when created; setUserVisibleHint covers one made
        // visible later.
        if (firstShow && getUserVisibleHint()) {
            onFirstShow();
            firstShow = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.e(TAG, "setUserVisibleHint");
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible keeps this from firing before the view exists, leaving that case to
        // onActivityCreated.
        if (firstShow && getUserVisibleHint() && isVisible()) {
            onFirstShow();
            firstShow = false;
        }
    }

    protected void onFirstShow() {
    }

    @Override
    public void onDestroyView() {
        Logger.e(TAG, "onDestroyView");
        super.onDestroyView();
        // Lets onFirstShow run again when the view is recreated.
        firstShow = true;
    }

    protected void hideAll() {
        hideEmptyView();
        hideLoadingView();
    }

    protected void hideEmptyView() {
        if (Views.isVisible(emptyView)) {
            emptyView.setVisibility(View.GONE);
        }
    }

    protected void hideLoadingView() {
        if (Views.isVisible(loadingView)) {
            loadingView.setVisibility(View.GONE);
        }
    }

    protected void showLoadingView() {
        // Hides the empty view first so the two blank views are not shown together; a null loading
        // view is skipped.
        hideEmptyView();
        Logger.w(TAG, (loadingView != null) + "," + Views.isGone(loadingView));
        if (loadingView != null && Views.isGone(loadingView)) {
            loadingView.setVisibility(View.VISIBLE);
        }

    }

    protected void showEmptyView() {
        // Hides the loading view first; a null empty view is skipped.
        hideLoadingView();
        if (emptyView != null && Views.isGone(emptyView)) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
