/*
 * Callbacks that ListenerNode invokes by id for refresh and finish events.
 */
package com.alvovik.account.moudle.ads.videoad.other;

/**
 * 页面监听接口
 */
@Deprecated
public interface OnListener {

    void refresh(int id);

    void refresh(RefreshNode node);

    void finishListener(int id);

}
