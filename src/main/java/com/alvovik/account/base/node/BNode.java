/*
 * Holds the status code and message of a network response. It also offers a callback type that
 * keeps a context and receives a serializable node, and a helper that masks part of an identifier
 * string.
 */
package com.alvovik.account.base.node;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 网络请求数据node模板
 * 该类主要要求http请求业务类继承此类，使其具有http业务能力
 */
public class BNode implements Serializable {
    /**
     * 成功码
     */
    public int code;

    /**
     * 网络请求提示消息，如果该字段为空，请使用通用的错误信息进行提示
     */
    public String msg;

    /**
     * 数据收益接口
     */
    public static abstract class Transit<bT extends Serializable> {
        private Context context = null;

        public Transit(Context context) {
            super();
            this.context = context;
        }

        public abstract void onSucccess(bT pNode, int response, String msg);

        public abstract void onBorn(bT pNode, int response, String msg);

        public Context getContext() {
            return context;
        }
    }


    /**
     * Keeps the characters at indexes 0 to 2 and from 7 on, and replaces indexes 3 to 6 with '*'.
     * For example, "abcdefghij" becomes "abc****hij" and "abcde" becomes "abc**". Null or empty
     * input returns an empty string.
     */
    public static String getXP(String id) {
        if (!TextUtils.isEmpty(id)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < id.length(); i++) {
                char c = id.charAt(i);
                if (i < 3 || i > 6) {
                    stringBuilder.append(c);
                } else {
                    stringBuilder.append('*');
                }
            }
            return stringBuilder.toString();
        }
        return "";
    }

}
