/*
 * Supplies a footer built from layout_store_foot with a replaceable text label, like the custom
 * footer but without a background-colour setter. changeContent has no effect until getView has
 * filled in the label reference. The limit and max heights come from the base class, the spring
 * height is zero, and the other callbacks are empty.
 */
package com.alvovik.account.external.pullanload;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.view.springview.BaseFooter;

public class SpecalFootView extends BaseFooter {
    private Context context;
    private int layoutRes;
    private View rootView;
    private TextView contentText;

    public SpecalFootView(Activity context) {
        this.context = context;
        layoutRes = R.layout.layout_store_foot;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // attachToRoot adds the layout to viewGroup and returns viewGroup, so tvvalue is looked up
        // within that container.
        rootView = inflater.inflate(layoutRes, viewGroup,//建立布局关系
                true);
        contentText = (TextView) rootView.findViewById(R.id.tvvalue);
        return rootView;
    }

    public void changeContent(String content){
        if (contentText!=null)
            contentText.setText(content);
    }

    @Override
    public void onPreDrag(View rootView) {

    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {

    }

    @Override
    public void onStartAnim() {

    }

    @Override
    public void onFinishAnim() {

    }

    @Override
    public int getDragLimitHeight(View rootView) {
        return super.getDragLimitHeight(rootView);
    }

    @Override
    public int getDragMaxHeight(View rootView) {
        return super.getDragMaxHeight(rootView);
    }

    @Override
    public int getDragSpringHeight(View rootView) {
        return 0;
    }

    @Override
    public void onDropAnim(View rootView, int dy) {

    }
}
