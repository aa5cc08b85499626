package com.calvovel.ad;

/**
 * The meaning of code depends on the ad type.
 */
public class AdInteraction {
    /**
     * Tengxun banner: 1 closed, 2 clicked.
     * Tengxun reward video: 1 video complete, 2 closed.
     */
    public int code;
}
