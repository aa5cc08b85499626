/*
 * Serializable set of boolean flags, one per video ad callback, recording which events occurred.
 * All start false, and each has its own getter and setter. AdRewardResult.Extra wraps an instance
 * so these flags travel with a reward result, and toString prints all twelve for logging.
 */
package com.alvovik.account.moudle.ads.videoad.common;

import java.io.Serializable;

public class TTAdCallbackInfo implements Serializable {

    /**
     * The flags are independent: nothing here ties one to another, such as completion to show, so
     * readers must check each flag they rely on.
     */
    private boolean onAdShow;
    private boolean onAdVideoBarClick;
    private boolean onSkippedVideo; // 跳过视频
    private boolean onAdClose;
    private boolean onVideoComplete; // 播放完成回调
    private boolean onVideoError; // 播放error失败回调
    /**
     * Unlike the other flags, this one carries an outcome: true means playback succeeded, false
     * that it failed or no callback has arrived yet.
     */
    private boolean onRewardVerify; // 激励视频播放完成回调，返回结果，true播放成功，false播放失败
    /**
     * These five download and install flags follow the states of a download button. More than one
     * can be true at once, since setting one does not clear the others.
     */
    private boolean onDownloadActive; //按钮文字    该状态回调常见于点击“激活”按钮的界面
    private boolean onDownloadPaused; //按钮文字    该状态回调常见于点击“暂停”按钮的界面
    private boolean onDownloadFailed; //按钮文字    该状态回调常见于点击“失败重试”按钮的界面
    private boolean onDownloadFinished; //按钮文字    该状态回调常见于点击“点击安装”按钮的界面
    private boolean onInstalled; //按钮文字    该状态回调常见于点击“点击打开”按钮的界面

    public boolean isOnAdShow() {
        return onAdShow;
    }

    public void setOnAdShow(boolean onAdShow) {
        this.onAdShow = onAdShow;
    }

    public boolean isOnAdVideoBarClick() {
        return onAdVideoBarClick;
    }

    public void setOnAdVideoBarClick(boolean onAdVideoBarClick) {
        this.onAdVideoBarClick = onAdVideoBarClick;
    }

    public boolean isOnSkippedVideo() {
        return onSkippedVideo;
    }

    public void setOnSkippedVideo(boolean onSkippedVideo) {
        this.onSkippedVideo = onSkippedVideo;
    }

    public boolean isOnAdClose() {
        return onAdClose;
    }

    public void setOnAdClose(boolean onAdClose) {
        this.onAdClose = onAdClose;
    }

    public boolean isOnVideoComplete() {
        return onVideoComplete;
    }

    public void setOnVideoComplete(boolean onVideoComplete) {
        this.onVideoComplete = onVideoComplete;
    }

    public boolean isOnVideoError() {
        return onVideoError;
    }

    public void setOnVideoError(boolean onVideoError) {
        this.onVideoError = onVideoError;
    }

    public boolean isOnRewardVerify() {
        return onRewardVerify;
    }

    public void setOnRewardVerify(boolean onRewardVerify) {
        this.onRewardVerify = onRewardVerify;
    }

    public boolean isOnDownloadActive() {
        return onDownloadActive;
    }

    public void setOnDownloadActive(boolean onDownloadActive) {
        this.onDownloadActive = onDownloadActive;
    }

    public boolean isOnDownloadPaused() {
        return onDownloadPaused;
    }

    public void setOnDownloadPaused(boolean onDownloadPaused) {
        this.onDownloadPaused = onDownloadPaused;
    }

    public boolean isOnDownloadFailed() {
        return onDownloadFailed;
    }

    public void setOnDownloadFailed(boolean onDownloadFailed) {
        this.onDownloadFailed = onDownloadFailed;
    }

    public boolean isOnDownloadFinished() {
        return onDownloadFinished;
    }

    public void setOnDownloadFinished(boolean onDownloadFinished) {
        this.onDownloadFinished = onDownloadFinished;
    }

    public boolean isOnInstalled() {
        return onInstalled;
    }

    public void setOnInstalled(boolean onInstalled) {
        this.onInstalled = onInstalled;
    }

    /**
     * Prints every field by name, so a new flag must be added here too or it will be missing from
     * logs.
     */
    @Override
    public String toString() {
        return "TTAdCallbackInfo{" +
                "onAdShow=" + onAdShow +
                ", onAdVideoBarClick=" + onAdVideoBarClick +
                ", onSkippedVideo=" + onSkippedVideo +
                ", onAdClose=" + onAdClose +
                ", onVideoComplete=" + onVideoComplete +
                ", onVideoError=" + onVideoError +
                ", onRewardVerify=" + onRewardVerify +
                ", onDownloadActive=" + onDownloadActive +
                ", onDownloadPaused=" + onDownloadPaused +
                ", onDownloadFailed=" + onDownloadFailed +
                ", onDownloadFinished=" + onDownloadFinished +
                ", onInstalled=" + onInstalled +
                '}';
    }
}
