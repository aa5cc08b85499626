/*
 * onCreate builds a FrameLayout root holding a full-size container. Its generated id is the target
 * of every fragment replacement, so onCreate must run before showFragment or the blank-view
 * setters. Loading and empty views are stacked above that container in the same root. showFragment
 * keeps the pre-finish list in step with the shown fragment, and both back and Up walk that list
 * before the default behaviour. The action bar helpers do nothing when there is no support action
 * bar.
 */
package com.alvovik.account.zero.ui.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one fragment, with optional loading and empty views over it, and the action bar helpers
 * of the zero screens. Back asks each OnPreFinishListener first; any of them may keep the screen.
 */
public abstract class BaseActivity<T extends Fragment> extends AppCompatActivity {

    /**
     * Return false to keep the screen open. Returning true lets the next listener run, and after
     * the last one the default back behaviour. onBackPressed always passes 0.
     */
    public interface OnPreFinishListener {
        boolean onPreFinish(int delayTimeMs);
    }

    /**
     * Only showFragment adds to this list, and only fragments that implement the interface are
     * added.
     */
    private final List<OnPreFinishListener> preFinishListeners = new ArrayList<>();
    private FrameLayout rootView;
    private int containerId;
    private T showingFragment;
    private View loadingView;
    private View emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new FrameLayout(this);
        FrameLayout container = new FrameLayout(this);
        // A generated id cannot clash with ids in inflated layouts, and replace() uses it to find
        // the container.
        containerId = View.generateViewId();
        container.setId(containerId);
        // The container is added first, so views that replaceBlankView adds later draw above it.
        rootView.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
    }

    protected void showFragment(T fragment) {
        // Dropping the old fragment's listener means a replaced fragment can no longer block back.
        if (showingFragment instanceof OnPreFinishListener) {
            preFinishListeners.remove(showingFragment);
        }
        showingFragment = fragment;
        if (fragment instanceof OnPreFinishListener) {
            preFinishListeners.add((OnPreFinishListener) fragment);
        }
        // commit() runs later, not right away, and throws IllegalStateException if called after
        // the activity has saved its state.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    public T getShowingFragment() {
        return showingFragment;
    }

    public void removeOnPreFinishListener(OnPreFinishListener listener) {
        preFinishListeners.remove(listener);
    }

    @Override
    public void onBackPressed() {
        // Looping over a copy lets a listener remove itself or others during the call without a
        // ConcurrentModificationException.
        for (OnPreFinishListener listener : new ArrayList<>(preFinishListeners)) {
            // The first false stops the loop, and any later listeners are not asked.
            if (!listener.onPreFinish(0)) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow goes through the same listener check as the back key.
        onBackPressed();
        return true;
    }

    // ----------------------------- Action bar -----------------------------
    public void hideSysActionbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void hideSysActionbarTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Puts the layout in the action bar and returns its root (also when there is no action bar).
     */
    public View setCustomViewForToolbar(@LayoutRes int layoutId) {
        // The layout is inflated with no parent, so the layout_ attributes on its root are
        // dropped.
        View view = getLayoutInflater().inflate(layoutId, null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(view);
        }
        return view;
    }

    public void setBackNaviAction() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    // ---------------------- Loading and empty views -----------------------
    public void setLoadingView(@LayoutRes int layoutId) {
        // Calling this again removes the previous loading view instead of stacking another one.
        loadingView = replaceBlankView(loadingView, layoutId);
    }

    public View getLoadingView() {
        return loadingView;
    }

    public void setEmptyView(@LayoutRes int layoutId) {
        emptyView = replaceBlankView(emptyView, layoutId);
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Only one overlay is visible at a time. Until the matching setter has run, its view is null
     * and nothing changes.
     */
    public void showLoadingView() {
        setVisible(emptyView, false);
        setVisible(loadingView, true);
    }

    public void showEmptyView() {
        setVisible(loadingView, false);
        setVisible(emptyView, true);
    }

    public void hideAll() {
        setVisible(loadingView, false);
        setVisible(emptyView, false);
    }

    private View replaceBlankView(View old, int layoutId) {
        if (old != null) {
            rootView.removeView(old);
        }
        // addView below gives the view match-parent size, whatever the layout itself asks for.
        View view = getLayoutInflater().inflate(layoutId, rootView, false);
        // Overlays start hidden; only the show methods make them visible.
        view.setVisibility(View.GONE);
        rootView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
