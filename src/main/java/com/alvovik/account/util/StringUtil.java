/*
 * Small text helpers: a compact count format, spannables that put an image or a colour on the
 * start of a string, substring extraction between two markers, and a mapping from login type codes
 * to short names.
 */
package com.alvovik.account.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.alvovik.account.view.CenterAlignImageSpan;

public class StringUtil {

    /**
     * @param price
     * @return
     * @Desc: 获取统计的数字 1000以下直接显示 1000以上1.2k类似的显示
     */
    public static String getCountShow(long price) {
        // Values under 1000 print as-is, including negatives. Otherwise the value is divided by
        // 1000 and passed as a string with scale 1 to ArithUtil.ceil, e.g. 1234 gives "1.234",
        // which the call reduces to one decimal before "k" is appended.
        if (price < 1000) {
            return price + "";
        } else {
            float result = price * 1.0f / 1000;
            String res = ArithUtil.ceil(result + "", 1);
            return res + "k";
        }

    }


    /**
     * @param act
     * @param value
     * @param bg
     * @param count
     * @return
     * @Desc: 返回带图片的文本
     */
    public static SpannableString getSpannerValue(Activity act, String value, Drawable bg, int count) {
        String aa = value;
        //设置图片位置和大小
        bg.setBounds(0, 0, DensityUtils.dp2px(act, 13 * count), DensityUtils.dp2px(act, 13));
        // 用ImageSpan对象替换你需要替换的文字
        CenterAlignImageSpan span = new CenterAlignImageSpan(bg);

        // 创建SpannableString对象
        SpannableString msp = new SpannableString(aa = "     " + aa);

        // Five spaces are prepended and the image covers indices 0 to 4. The fifth space stays as
        // a gap before value. The drawable is 13dp high and 13dp times count wide.
        msp.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return msp;
    }


    public static SpannableString getCostSpenString(String title, int color) {

        SpannableString msp = new SpannableString(title);
        // Only titles starting with "【红包" get coloured. The span runs from 0 to the inner text
        // length plus 2 so that both brackets are included, e.g. "【红包】x" has inner "红包" of length
        // 2 and colours indices 0 to 4.
        if (title.startsWith("【红包")) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            int length = getInsideString(title, "【", "】").length();

            // With no inner text the span is empty (0 to 0), so nothing is coloured.
            if (length == 0) {
                msp.setSpan(foregroundColorSpan, 0, 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else
                msp.setSpan(foregroundColorSpan, 0, length + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return msp;
    }

    //返回指定字符串中间的字符
    public static String getInsideString(String fullString, String start, String end)
    //第一个参数为父字符串，第二个为子字符串的前字符串
    //，第三个为子字符串的后字符串
    {
        //fullString为父字符串，start起始字符串，end这是结束字符串。
        if (fullString.indexOf(start) < 0) return "";

        // Either marker missing yields "". The first occurrence of each marker is used.
        if (fullString.indexOf(end) < 0) return "";

        int indexFrom = fullString.indexOf(start) + start.length();

        int indexTo = fullString.indexOf(end);

        fullString = fullString.substring(indexFrom, indexTo);

        return fullString;
    }


    /**
     * Any code outside 1 to 5 returns "".
     */
    public static String getLoginType(int loginType) {
        String loginApi = "";
        switch (loginType) {
            case 1://自有帐号登录
                loginApi = "pink";
                break;
            case 2://微信登录
                loginApi = "wx";
                break;
            case 3://QQ登录
                loginApi = "qq";
                break;
            case 4://微博登录
                loginApi = "weibo";
                break;
            case 5://手机号登录
                loginApi = "phone";
                break;
        }
        return loginApi;
    }



}
