/*
 * A MagicIndicator tab title that scales and bolds on top of the parent's color transition.
 * onEnter grows the title from minScale to 1 as enterPercent goes from 0 to 1, and onLeave shrinks
 * it back; with minScale 0.95 and a percent of 0.5 the scale is 0.975. Bold text is turned on when
 * entering and off when leaving.
 */
package com.alvovik.account.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float minScale = 0.95f; //最小缩放值

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
    }

    /**
     * @param index 前面索引
     * @param totalCount   指示器数量
     * @param enterPercent 幻化百分比
     * @param leftToRight  从从左至右出现还是从右至左
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear interpolation: at 0 the scale is minScale, at 1 it is full size. For example,
        // 0.95 + 0.05 × 0.2 = 0.96.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
        getPaint().setFakeBoldText(true);   //设置字体加粗
    }

    /**
     * @param index
     * @param totalCount
     * @param leavePercent 幻化百分比
     * @param leftToRight  从从左至右出现还是从右至左
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The reverse of onEnter: full size at 0 and minScale at 1.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
        getPaint().setFakeBoldText(false);  //取消字体加粗
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * A new value only takes effect at the next onEnter or onLeave call.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
