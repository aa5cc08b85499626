/*
 * Binds the views of a JdFragment layout into the fragment's fields and sends clicks on seven of
 * them to the fragment's single onViewClicked handler. unbind undoes all of it. The constructor
 * looks up each view by id in the source view, casting it where a class is given. Each description
 * string names the field or method that an id feeds, for the error thrown when that view is
 * missing. Only the views that take listeners are also kept here, so that unbind can detach them
 * later. Call unbind once: a second call throws.
 */
package com.alvovik.account.moudle.jingdong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class JdFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private JdFragment target;

    /**
     * JdFragment has no fields for these clickable views, so they are held here only so unbind can
     * remove their listeners.
     */
    private View titleLeftView;
    private View searchView;
    private View teachView;
    private View jdOrderView;
    private View jdProfitView;
    private View clickView;
    private View titleLeftButtonView;

    @UiThread
    public JdFragment_ViewBinding(final JdFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from source or the view is not of the
        // given class, so a layout without any of these ids cannot bind at all.
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        // vheight and vheight1 are bound as plain View with no cast.
        target.vheight = Utils.findRequiredView(source, R.id.vheight, "field 'vheight'");
        target.vheight1 = Utils.findRequiredView(source, R.id.vheight1, "field 'vheight1'");
        target.iclue = Utils.findRequiredViewAsType(source, R.id.iclue, "field 'iclue'", LinearLayout.class);
        titleLeftView = Utils.findRequiredView(source, R.id.title_left, "method 'onViewClicked'");
        // All seven listeners call the same onViewClicked, so the fragment has to tell the views
        // apart by the View it receives. DebouncingOnClickListener drops rapid repeat clicks.
        titleLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        searchView = Utils.findRequiredView(source, R.id.rlsearch, "method 'onViewClicked'");
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        teachView = Utils.findRequiredView(source, R.id.rlteach, "method 'onViewClicked'");
        teachView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        jdOrderView = Utils.findRequiredView(source, R.id.ivjdorder, "method 'onViewClicked'");
        jdOrderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        jdProfitView = Utils.findRequiredView(source, R.id.ivjdprofit, "method 'onViewClicked'");
        jdProfitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        clickView = Utils.findRequiredView(source, R.id.rlclick, "method 'onViewClicked'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        titleLeftButtonView = Utils.findRequiredView(source, R.id.title_left_bt, "method 'onViewClicked'");
        titleLeftButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target and nulling it before anything else makes a second unbind throw instead
        // of clearing already-null fields.
        JdFragment t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the fragment stop holding views from a layout that is no
        // longer shown.
        t.collapsingToolbar = null;
        t.appBar = null;
        t.magicIndicator = null;
        t.viewpager = null;
        t.vheight = null;
        t.vheight1 = null;
        t.iclue = null;

        // Each anonymous listener captures target, so it is detached before the reference is
        // dropped. Otherwise a view that is still alive would keep the fragment reachable.
        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        teachView.setOnClickListener(null);
        teachView = null;
        jdOrderView.setOnClickListener(null);
        jdOrderView = null;
        jdProfitView.setOnClickListener(null);
        jdProfitView = null;
        clickView.setOnClickListener(null);
        clickView = null;
        titleLeftButtonView.setOnClickListener(null);
        titleLeftButtonView = null;
    }
}
