/*
 * Picks a one-line guide text for today. An exact match in a per-day table wins, then an exact
 * match in a second table, and otherwise a random line from a general pool. The constructor loads
 * all texts from string resources once, and getGuideData then looks them up with the current day's
 * key from CalendarUtil.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class GuideCurrentDayUtil {
    /**
     * Day-specific texts keyed by eight-digit strings; only exact-key get is used, so the TreeMap
     * ordering does not affect lookups.
     */
    public TreeMap<String, String> solarGuide;
    /**
     * Consulted only after solarGuide misses, with the same key format.
     */
    public TreeMap<String, String> monthGuide;
    /**
     * Fallback pool; getGuideData needs it non-empty, because get on an empty list throws.
     */
    public List<String> generalGuide;
    public GuideCurrentDayUtil(Context context) {
        solarGuide = new TreeMap<>();
        monthGuide = new TreeMap<>();
        generalGuide = new ArrayList<>();
        solarGuide.put("20180101",context.getString(R.string.s_20180101));    //元旦
        solarGuide.put("20180124",context.getString(R.string.s_20180124));
        solarGuide.put("20180214",context.getString(R.string.s_20180214));    //情人节
        solarGuide.put("20180215",context.getString(R.string.s_20180215));    //除夕
        solarGuide.put("20180216",context.getString(R.string.s_20180216));    //春节
        solarGuide.put("20180302",context.getString(R.string.s_20180302));
        solarGuide.put("20180312",context.getString(R.string.s_20180312));    //植树节
        solarGuide.put("20180315",context.getString(R.string.s_20180315));
        solarGuide.put("20180401",context.getString(R.string.s_20180401));    //愚人节
        solarGuide.put("20180501",context.getString(R.string.s_20180501));    //劳动节
        solarGuide.put("20180504",context.getString(R.string.s_20180504));    //青年节
        solarGuide.put("20180513",context.getString(R.string.s_20180513));    //母亲节
        solarGuide.put("20180520",context.getString(R.string.s_20180520));    //520 “爱你”的谐音
        solarGuide.put("20180601",context.getString(R.string.s_20180601));    //儿童节
        solarGuide.put("20180617",context.getString(R.string.s_20180617));    //父亲节
        solarGuide.put("20180618",context.getString(R.string.s_20180618));    //618年中购物狂欢节
        solarGuide.put("20180817",context.getString(R.string.s_20180817));    //七夕情人节
        solarGuide.put("20180924",context.getString(R.string.s_20180924));
        solarGuide.put("20181001",context.getString(R.string.s_20181001));    //国庆
        solarGuide.put("20181031",context.getString(R.string.s_20181031));    //万圣节
        solarGuide.put("20181111",context.getString(R.string.s_20181111));    //光棍节
        solarGuide.put("20181122",context.getString(R.string.s_20181122));    //小雪
        solarGuide.put("20181222",context.getString(R.string.s_20181222));    //冬至
        solarGuide.put("20181225",context.getString(R.string.s_20181225));    //圣诞节

        monthGuide.put("20180201",context.getString(R.string.s_20180201));    //二月
        monthGuide.put("20180301",context.getString(R.string.s_20180301));    //三月
        monthGuide.put("20180701",context.getString(R.string.s_20180701));    //七月
        monthGuide.put("20180801",context.getString(R.string.s_20180801));    //八月
        monthGuide.put("20180901",context.getString(R.string.s_20180901));    //九月
        monthGuide.put("20181101",context.getString(R.string.s_20181101));    //十一月
        monthGuide.put("20181201",context.getString(R.string.s_20181201));    //十二月


        generalGuide.add(context.getString(R.string.s_1));
        generalGuide.add(context.getString(R.string.s_2));
        generalGuide.add(context.getString(R.string.s_3));
        generalGuide.add(context.getString(R.string.s_4));
        generalGuide.add(context.getString(R.string.s_5));
        generalGuide.add(context.getString(R.string.s_6));
        generalGuide.add(context.getString(R.string.s_7));
        generalGuide.add(context.getString(R.string.s_8));
        generalGuide.add(context.getString(R.string.s_9));
        generalGuide.add(context.getString(R.string.s_10));
        generalGuide.add(context.getString(R.string.s_11));
        generalGuide.add(context.getString(R.string.s_12));
        generalGuide.add(context.getString(R.string.s_13));
        generalGuide.add(context.getString(R.string.s_14));

    }

    /**
     * 获取指导数据
     */
    public String getGuideData() {
        // Concatenation with an empty string gives the string form of whatever CalendarUtil
        // returns. That string must equal a map key exactly to match; any other form always falls
        // through to the random line.
        String currentDay = "" + CalendarUtil.getCurrentDate();
        String s;
        s = solarGuide.get(currentDay);
        // isEmpty covers both a missing key (null) and an empty resource text, so either one falls
        // through to the next table.
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        s = monthGuide.get(currentDay);
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        int i = generalGuide.size();
        // Math.random is in [0, 1), so the index runs from 0 to size minus 1: with 14 lines, 0.5
        // gives index 7 and 0.999 gives 13.
        int i1 = (int) (Math.random() * i);
        return generalGuide.get(i1);
    }

}
