/*
 * Fills TaskDialog's three view fields by finding each required ID under a source view, and clears
 * them again on unbind. The one-argument constructor uses the dialog window's decor view as that
 * source.
 */
package com.alvovik.account.moudle.ads.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class TaskDialog_ViewBinding implements Unbinder {
    private TaskDialog target;

    @UiThread
    public TaskDialog_ViewBinding(TaskDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskDialog_ViewBinding(TaskDialog target, View source) {
        this.target = target;

        // Each lookup fails, naming the field, if the ID is missing or the view is of another
        // type.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
        target.ivimg = Utils.findRequiredViewAsType(source, R.id.ivimg, "field 'ivimg'", ImageView.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskDialog target = this.target;
        // A second unbind throws, because target is set to null after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.ivimg = null;
        target.close = null;
    }
}
