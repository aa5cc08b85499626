/*
 * Picks time-of-day scene artwork for the home, push, add-account and mine screens from the hour
 * returned by CalendarUtil.getHour(). The Drawable methods build a new SkinResourceUtil on each
 * call and pass it both a resource name and the matching bundled R.drawable id. The int methods
 * skip the skin lookup and return a bundled drawable id for the caller to load. Each call reads
 * the hour afresh, so the result follows the time of day.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alvovik.account.R;
import com.alvovik.account.util.skin.SkinResourceUtil;

public class SceneTimeUtil {

    /**
     * Only three images are used: hours 7 to 11 give home_scene_1, hours 12 to 16 give
     * home_scene_2, and every other hour gives home_scene_3. For example, hour 15 matches the 14
     * to 17 branch and returns home_scene_2, while hour 3 matches the night branch and returns
     * home_scene_3.
     */
    public static Drawable sceneDayHomeChange3(Context context) {
        SkinResourceUtil mSkinResourceUtil = new SkinResourceUtil(context);
        int hour = CalendarUtil.getHour();
        // 上午
        if (hour >= 7 && hour < 12) {
            return mSkinResourceUtil.getResApkDrawable("home_scene_1", R.drawable.home_scene_1);
        }
        // 中午
        else if (hour >= 12 && hour < 14) {
            return mSkinResourceUtil.getResApkDrawable("home_scene_2", R.drawable.home_scene_2);

        }
        // 下午
        else if (hour >= 14 && hour < 17) {
            return mSkinResourceUtil.getResApkDrawable("home_scene_2", R.drawable.home_scene_2);
        }
        // 傍晚
        else if (hour >= 17 && hour < 19) {
            return mSkinResourceUtil.getResApkDrawable("home_scene_3", R.drawable.home_scene_3);
        }
        // 晚上
        else if (((hour >= 19) && (hour < 24))
                || ((hour >= 0) && (hour < 4))) {
            return mSkinResourceUtil.getResApkDrawable("home_scene_3", R.drawable.home_scene_3);
        }
        // 凌晨
        else if (((hour >= 4) && (hour < 7))) {
            return mSkinResourceUtil.getResApkDrawable("home_scene_3", R.drawable.home_scene_3);
        }

        // Reached only when the hour lies outside 0 to 23, and it returns the same image as the
        // last three branches.
        return mSkinResourceUtil.getResApkDrawable("home_scene_3", R.drawable.home_scene_3);
    }

    /**
     * Uses the same hour bands and three-image mapping as sceneDayHomeChange3 but with the
     * home_push_scene_ names, so keep the two in step when a band changes.
     */
    public static Drawable scenePushDayHomeChange3(Context context) {
        SkinResourceUtil mSkinResourceUtil = new SkinResourceUtil(context);
        int hour = CalendarUtil.getHour();
        // 上午
        if (hour >= 7 && hour < 12) {
            return mSkinResourceUtil.getResApkDrawable("home_push_scene_1", R.drawable.home_push_scene_1);
        }
        // 中午
        else if (hour >= 12 && hour < 14) {
            return mSkinResourceUtil.getResApkDrawable("home_push_scene_2", R.drawable.home_push_scene_2);

        }
        // 下午
        else if (hour >= 14 && hour < 17) {
            return mSkinResourceUtil.getResApkDrawable("home_push_scene_2", R.drawable.home_push_scene_2);
        }
        // 傍晚
        else if (hour >= 17 && hour < 19) {
            return mSkinResourceUtil.getResApkDrawable("home_push_scene_3", R.drawable.home_push_scene_3);
        }
        // 晚上
        else if (((hour >= 19) && (hour < 24))
                || ((hour >= 0) && (hour < 4))) {
            return mSkinResourceUtil.getResApkDrawable("home_push_scene_3", R.drawable.home_push_scene_3);
        }
        // 凌晨
        else if (((hour >= 4) && (hour < 7))) {
            return mSkinResourceUtil.getResApkDrawable("home_push_scene_3", R.drawable.home_push_scene_3);
        }

        return mSkinResourceUtil.getResApkDrawable("home_push_scene_3", R.drawable.home_push_scene_3);
    }

    /**
     * Unlike the Drawable methods, each of the six bands maps to its own image, so hour 18 returns
     * home_scene_4 and hour 5 returns home_scene_6.
     */
    public static int sceneDeskDayHomeChange() {
        // Starts at the night image so that an hour outside 0 to 23, which matches no branch,
        // still yields a valid id.
        int res = R.drawable.home_scene_5;
        int hour = CalendarUtil.getHour();
        // 早晨
        if (hour >= 7 && hour < 12) {
            res = R.drawable.home_scene_1;
        }
        // 中午
        else if (hour >= 12 && hour < 14) {
            res = R.drawable.home_scene_2;

        }
        // 下午
        else if (hour >= 14 && hour < 17) {
            res = R.drawable.home_scene_3;
        }
        // 傍晚
        else if (hour >= 17 && hour < 19) {
            res = R.drawable.home_scene_4;
        }
        // 晚上
        else if (((hour >= 19) && (hour < 24))
                || ((hour >= 0) && (hour < 4))) {
            res = R.drawable.home_scene_5;
        }
        // 凌晨
        else if (((hour >= 4) && (hour < 7))) {
            res = R.drawable.home_scene_6;
        }

        return res;
    }


    /**
     * Push counterpart of sceneDeskDayHomeChange, with the same six bands and the same night
     * default.
     */
    public static int scenePushDayHomeChange() {
        int res = R.drawable.home_push_scene_5;
        int hour = CalendarUtil.getHour();
        // 上午
        if (hour >= 7 && hour < 12) {
            res = R.drawable.home_push_scene_1;
        }
        // 中午
        else if (hour >= 12 && hour < 14) {
            res = R.drawable.home_push_scene_2;

        }
        // 下午
        else if (hour >= 14 && hour < 17) {
            res = R.drawable.home_push_scene_3;
        }
        // 傍晚
        else if (hour >= 17 && hour < 19) {
            res = R.drawable.home_push_scene_4;
        }
        // 晚上
        else if (((hour >= 19) && (hour < 24))
                || ((hour >= 0) && (hour < 4))) {
            res = R.drawable.home_push_scene_5;
        }
        // 凌晨
        else if (((hour >= 4) && (hour < 7))) {
            res = R.drawable.home_push_scene_6;
        }

        return res;
    }

    public static Drawable sceneDayAddAccountChange(Context context) {
        SkinResourceUtil mSkinResourceUtil = new SkinResourceUtil(context);
        int hour = CalendarUtil.getHour();
        // Day covers hours 6 through 17 and hour 18 already counts as night, so these bands differ
        // from the home scene bands.
        if (hour >= 6 && hour < 18) {
            return mSkinResourceUtil.getResApkDrawable("addacount_personal_day", R.drawable.addacount_personal_day);
        } else {
            return mSkinResourceUtil.getResApkDrawable("addacount_personal_night", R.drawable.addacount_personal_night);
        }
    }

    /**
     * Returns mine_scene_1 whatever the hour, so the mine screen has a single scene.
     */
    public static Drawable sceneDayMineChange(Context context) {
        SkinResourceUtil mSkinResourceUtil = new SkinResourceUtil(context);
        CalendarUtil.getHour();
        return mSkinResourceUtil.getResApkDrawable("mine_scene_1", R.drawable.mine_scene_1);
    }
}
