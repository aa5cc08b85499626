/*
 * Binds the recyclerView and springView fields of a JdStoreFragment from its root view. It fails
 * at once if either id is missing or has the wrong class. unbind nulls both fields.
 */
package com.alvovik.account.moudle.jingdong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.view.springview.SpringView;

public class JdStoreFragment_ViewBinding implements Unbinder {
    private JdStoreFragment target;

    @UiThread
    public JdStoreFragment_ViewBinding(JdStoreFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.springView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'springView'", SpringView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JdStoreFragment t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw.
        this.target = null;

        t.recyclerView = null;
        t.springView = null;
    }
}
