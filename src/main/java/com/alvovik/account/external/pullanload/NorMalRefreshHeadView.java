/*
 * Supplies a pull-to-refresh header that only inflates the home_push_down layout. Each drag and
 * animation callback is either empty or returns the base class's heights, so nothing in the header
 * changes while it is pulled.
 */
package com.alvovik.account.external.pullanload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovik.account.R;
import com.alvovik.account.view.springview.BaseHeader;

public class NorMalRefreshHeadView extends BaseHeader {

    private View rootView;
    private Context context;
    public NorMalRefreshHeadView(Context mContext){
        this.context = mContext;

    }
    // 初始化布局view
    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Passing viewGroup as the root attaches the layout, and View.inflate then returns
        // viewGroup, which is what gets stored and returned.
        rootView = View.inflate(context, R.layout.home_push_down, viewGroup);
        return rootView;
    }

    public void onPreDrag(View rootView) {
    }

    // 开始刷新
    public void onStartAnim() {

    }

    // 刷新完成
    public void onFinishAnim() {

    }

    public int getDragLimitHeight(View rootView) {
        return super.getDragLimitHeight(rootView);
    }

    public int getDragMaxHeight(View rootView) {
        return super.getDragMaxHeight(rootView);
    }

    public int getDragSpringHeight(View rootView) {
        return super.getDragSpringHeight(rootView);
    }

    public void onLimitDes(View rootView, boolean isChangeCloseLimit) {

    }

    public void onDropAnim(View rootView, int dy) {

    }
}
