/*
 * Binds the fragment's view fields to views found by ID under the inflated root, and sets them
 * back to null on unbind. ButterKnife.bind(this, rootView) in the fragment creates it. Lookups
 * happen once, in the constructor, so the fields point only at views of the root passed in, and a
 * newly inflated root would need a new binding.
 */
package com.alvovik.account.moudle.enjoy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.widget.limitscroll.JDAdverView;

public class EnjoyCardFragment_ViewBinding implements Unbinder {
  private EnjoyCardFragment target;

  @UiThread
  public EnjoyCardFragment_ViewBinding(EnjoyCardFragment target, View source) {
    this.target = target;

    // vheight is a plain View, so it needs no type check; every other field is looked up with its
    // class.
    target.vheight = Utils.findRequiredView(source, R.id.vheight, "field 'vheight'");
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.tvmoney = Utils.findRequiredViewAsType(source, R.id.tvmoney, "field 'tvmoney'", TextView.class);
    target.tvorder = Utils.findRequiredViewAsType(source, R.id.tvorder, "field 'tvorder'", TextView.class);
    // The field name and the ID differ here and for nickNameText; the quoted text uses the field
    // name, so a failure points at the Java field.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.addcon, "field 'mContainer'", LinearLayout.class);
    target.rlvipcard = Utils.findRequiredViewAsType(source, R.id.rlvipcard, "field 'rlvipcard'", RelativeLayout.class);
    target.rlnullcard = Utils.findRequiredViewAsType(source, R.id.rlnullcard, "field 'rlnullcard'", RelativeLayout.class);
    target.nickNameText = Utils.findRequiredViewAsType(source, R.id.uname, "field 'nickNameText'", TextView.class);
    target.ivhead = Utils.findRequiredViewAsType(source, R.id.ivhead, "field 'ivhead'", ImageView.class);
    target.ivlevel = Utils.findRequiredViewAsType(source, R.id.ivlevel, "field 'ivlevel'", ImageView.class);
    target.xufei = Utils.findRequiredViewAsType(source, R.id.xufei, "field 'xufei'", TextView.class);
    target.outtime = Utils.findRequiredViewAsType(source, R.id.outtime, "field 'outtime'", TextView.class);
    target.llempty = Utils.findRequiredViewAsType(source, R.id.llempty, "field 'llempty'", LinearLayout.class);
    target.tvyetmoney = Utils.findRequiredViewAsType(source, R.id.tvyetmoney, "field 'tvyetmoney'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tvnousenum = Utils.findRequiredViewAsType(source, R.id.tvnousenum, "field 'tvnousenum'", TextView.class);
    target.rlenv = Utils.findRequiredViewAsType(source, R.id.rlenv, "field 'rlenv'", RelativeLayout.class);
    target.tvlookdetail = Utils.findRequiredViewAsType(source, R.id.tvlookdetail, "field 'tvlookdetail'", TextView.class);
    target.shouc = Utils.findRequiredViewAsType(source, R.id.shouc, "field 'shouc'", ImageView.class);
    target.rlgob = Utils.findRequiredViewAsType(source, R.id.rlgob, "field 'rlgob'", RelativeLayout.class);
    target.ivanimal = Utils.findRequiredViewAsType(source, R.id.ivanimal, "field 'ivanimal'", ImageView.class);
    // JDAdverView is the only custom class checked; a layout that used another class for this ID
    // would fail at bind time.
    target.jdsel = Utils.findRequiredViewAsType(source, R.id.jdsel, "field 'jdsel'", JDAdverView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnjoyCardFragment target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every bound field is null, so fragment code must not use them past this point.
    target.vheight = null;
    target.price = null;
    target.tvmoney = null;
    target.tvorder = null;
    target.mContainer = null;
    target.rlvipcard = null;
    target.rlnullcard = null;
    target.nickNameText = null;
    target.ivhead = null;
    target.ivlevel = null;
    target.xufei = null;
    target.outtime = null;
    target.llempty = null;
    target.tvyetmoney = null;
    target.recycler = null;
    target.tvnousenum = null;
    target.rlenv = null;
    target.tvlookdetail = null;
    target.shouc = null;
    target.rlgob = null;
    target.ivanimal = null;
    target.jdsel = null;
  }
}
