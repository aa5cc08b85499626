/*
 * Supplies a footer built from layout_store_foot whose text label can be changed from outside, in
 * both its wording and its background colour. getView must run before changeContent or
 * changeContentBGColor, because the label is only looked up there and both setters do nothing
 * while it is null. The drag and animation callbacks are empty, and the spring height is fixed at
 * zero.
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

public class SpecalCoustomFootView extends BaseFooter {
    private Context context;
    private int layoutRes;
    private View rootView;
    private TextView contentText;

    public SpecalCoustomFootView(Activity context) {
        this.context = context;
        layoutRes = R.layout.layout_store_foot;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With attachToRoot set to true, the layout joins viewGroup and the returned view is
        // viewGroup itself.
        rootView = inflater.inflate(layoutRes, viewGroup,//建立布局关系
                true);
        contentText = (TextView) rootView.findViewById(R.id.tvvalue);
        return rootView;
    }

    public void changeContent(String content){
        if (contentText!=null)
            contentText.setText(content);
    }

    /**
     * color is a colour resource id that is resolved through the resources, not an ARGB value.
     */
    public void changeContentBGColor(int color){
        if (contentText!=null)
            contentText.setBackgroundColor(context.getResources().getColor(color));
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
