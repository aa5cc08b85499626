/*
 * Looks up the fragment's three bound views in the inflated root and assigns them to its fields,
 * and clears those fields again on unbind.
 */
package com.alvovik.account.moudle.vip.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TBOrderContainFragment_ViewBinding implements Unbinder {
    private TBOrderContainFragment target;

    @UiThread
    public TBOrderContainFragment_ViewBinding(TBOrderContainFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // naming the field in the message.
        target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TBOrderContainFragment target = this.target;
        // A second unbind fails loudly because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_bar = null;
        target.magicIndicator = null;
        target.viewpager = null;
    }
}
