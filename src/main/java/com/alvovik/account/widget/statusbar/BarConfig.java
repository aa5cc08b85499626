/*
 * Status bar styles a page returns from its pageScreenType override.
 */
package com.alvovik.account.widget.statusbar;

public class BarConfig {
    public enum PageStyle {
        IMAGE_TRANS,       //图片透明
        SAME_BGWITH_TITLEBAR,   //与标题栏颜色相同
        UNNORMAL, //非正常的状态栏模式
        FULLSCREEN;    //全屏
    }
}
