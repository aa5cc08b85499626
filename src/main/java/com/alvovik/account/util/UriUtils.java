/*
 * Reads query parameters from a URL string given at construction. It splits the text after the
 * first '?' on '&' and '='. Names and values come back exactly as written, with no
 * percent-decoding.
 */
package com.alvovik.account.util;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 对 URL 的参数进行操作
 */
public class UriUtils {

    private String url;

    public UriUtils(String path) {
        this.url = path;
    }


    /***
     * 返回编码的字符串
     *
     * @return 如果没有返回"" 字符串
     */
    public String getEncodedQuery() {
        if (ActivityLib.isEmpty(url)) return "";
        if (!url.contains("?")) return "";
        // Takes everything after the first '?', including any '#' fragment. For example, "p?x=1#f"
        // gives "x=1#f".
        String paras = url.substring(url.indexOf("?") + 1);
        return paras;
    }


    public Set<String> getQueryParameterNames() {
        final String query = getEncodedQuery();
        int start = 0;
        Set<String> names = new LinkedHashSet<String>();
        // The do-while runs at least once, so an empty query yields a set holding one empty name.
        // For example, "x=1&y" gives {"x", "y"}.
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;

            int separator = query.indexOf('=', start);
            // An '=' beyond this entry's '&' belongs to a later entry, so the whole entry is the
            // name.
            if (separator > end || separator == -1) {
                separator = end;
            }

            String name = query.substring(start, separator);
            names.add(name);
            // locate the next entry
            start = end + 1;
        } while (start < query.length());
        // Keeps first-seen order; repeated names appear once.
        return Collections.unmodifiableSet(names);
    }

    /**
     * Returns "" for an empty key or query, and null when no entry with this key has a non-empty
     * value.
     */
    public String getQueryParameter(String key) {
        if (ActivityLib.isEmpty(key)) return "";
        String query = getEncodedQuery();
        if (ActivityLib.isEmpty(query)) return "";
        int start = 0;
        int length = query.length();
        do {
            int next = query.indexOf('&', start);
            int end = (next != -1) ? next : length;
            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }

            if (key.equals(query.substring(start, separator))) {
                // An empty value is skipped and the search continues. For example, "a=&a=5" with
                // key a returns "5".
                if (++separator < end) {
                    return query.substring(separator, end);
                }
            }

            if (next == -1) {
                return null;
            }
            start = next + 1;
        } while (true);
    }


}
