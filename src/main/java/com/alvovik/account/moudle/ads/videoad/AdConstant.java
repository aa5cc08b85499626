/*
 * Holds the reward condition strings for video ads and a list of all of them, filled once when the
 * class loads.
 */
package com.alvovik.account.moudle.ads.videoad;

import java.util.ArrayList;
import java.util.List;

public class AdConstant {
    /**
     * Entries are added in the order of the static block. Each entry is the whole "NAME=200"
     * string, not the bare name.
     */
    public static final List<String> AllAdRewradConditions = new ArrayList<>();

    static {
        AllAdRewradConditions.add(AdRewradCondition.SHOWFINISH);
        AllAdRewradConditions.add(AdRewradCondition.LOADFINISH);
        AllAdRewradConditions.add(AdRewradCondition.CLICKFINISH);
        AllAdRewradConditions.add(AdRewradCondition.VIDEOSTART);
        AllAdRewradConditions.add(AdRewradCondition.VIDEOEND);
        AllAdRewradConditions.add(AdRewradCondition.DOWNLOADSTART);
        AllAdRewradConditions.add(AdRewradCondition.DOWNLOADEND);
        AllAdRewradConditions.add(AdRewradCondition.INSTALLEND);
        AllAdRewradConditions.add(AdRewradCondition.CLKRESFINISH);
    }

    /**
     * Every constant is an event name joined to "=200", so a string comparison against these
     * values must match both parts.
     */
    public interface AdRewradCondition {
        String SHOWFINISH       = "SHOWFINISH=200";
        String LOADFINISH       = "LOADFINISH=200";
        String CLICKFINISH      = "CLICKFINISH=200";
        String VIDEOSTART       = "VIDEOSTART=200";
        String VIDEOEND         = "VIDEOEND=200";
        String DOWNLOADSTART    = "DOWNLOADSTART=200";
        String DOWNLOADEND      = "DOWNLOADEND=200";
        String INSTALLEND       = "INSTALLEND=200";
        String CLKRESFINISH     = "CLKRESFINISH=200";
    }
}
