/*
 * Holds validation patterns for phone, email, account and password input, all matched through
 * getIsMatched, plus helpers that switch an EditText between visible and hidden password text.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.alvovik.account.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtil {

    /**
     * Accepts exactly 11 digits starting with 1; the second character class allows every digit, so
     * any 1 followed by ten digits passes.
     */
    public static final String REGIST_MOBILE = "^1[0123456789]\\d{9}$";
    public final static String REGIST_EMAIL = "^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$";
    /**
     * The first character must be a letter or underscore, followed by 5 to 19 letters, digits or .
     * _ @ -, giving 6 to 20 characters in total.
     */
    public final static String REGIST_ACCOUNT = "^[a-zA-Z_]{1}([a-zA-Z0-9]|[._@-]){5,19}$";
    // 密码正则表达式（6到18位字母、数字或下划线的组合）
    public static final String PWD_RULES = "^[a-zA-Z0-9_]{6,18}$";

    /**
     * 判断内容是否匹配正则(如果content为null，则匹配失败，返回假)
     *
     * @param regex
     * @param content
     * @return true:匹配；false:不匹配
     */
    public static boolean getIsMatched(String regex, String content) {
        if (content == null)
            return false;
        // 判断内容是否匹配
        Pattern pattern = Pattern.compile(regex);
        // matches() requires the whole string to match, and the pattern is compiled anew on every
        // call.
        Matcher matcher = pattern.matcher(content);
        return matcher.matches();
    }

    /**
     * 设置密码输入框中的文字密码可见
     *
     * @param editText
     */
    public static void showPassword(EditText editText) {
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Places the cursor after the last character once the input type has changed.
        editText.setSelection(editText.length());
    }

    /**
     * 设置密码输入框中的文本不可见
     *
     * @param editText
     */
    public static void hidePassword(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setSelection(editText.length());
    }

    /**
     * desc:手机号码校验
     */
    public static boolean checkPhoneNumber(Context ctx, String phoneNumber) {
        // Unlike the one-argument overloads, this version shows a toast on failure; a null number
        // also fails.
        if (!getIsMatched(REGIST_MOBILE, phoneNumber)) {
            ToastUtil.makeToast(ctx, R.string.phone_number_error);
            return false;
        }
        return true;
    }

    public static boolean checkPhoneNumber(String phoneNumber) {
        return getIsMatched(REGIST_MOBILE, phoneNumber);
    }

    public static boolean isPhone(String phoneNumber) {
        return getIsMatched(REGIST_MOBILE, phoneNumber);
    }

    public static boolean isRulesPwd(String pwd) {
        return getIsMatched(PWD_RULES, pwd);
    }
}
