package com.alvovik.account.external.player;

/**
 * Player controls; a player learns of taps on the speed buttons through OnClickSpeedAdjustListener.
 */
public class MediaController {

    public abstract static class OnClickSpeedAdjustListener {
        public abstract void onClickNormal();

        public abstract void onClickFaster();

        public abstract void onClickSlower();
    }
}
