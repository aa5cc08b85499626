/*
 * Keeps the user's exchange-rate settings: a base currency, a comma-joined selection of
 * currencies, and the rate table. The table comes from the JSON stored under "exchange_rate" or,
 * when that is empty, from the embedded table. Each value is read through SPUtils with a built-in
 * default on every call, so a put is visible to the next get. getSelectExchangeRateData filters
 * the table by the selection and drops the base. getBasicCurrency and putSelectSymbol fall back to
 * the first entry of that filtered list, so putSelectSymbol must save the selection before that
 * lookup.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.base.net.net.node.ExchangeRateNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇率信息
 */
public class ExchangeRateUtil {

    /**
     * Serves twice: as the preference key under which the base currency name is stored
     * (getBasicSymbol, putBasicSymbol and putSelectSymbol all use it), and as the default name
     * returned when nothing is stored.
     */
    public static final String EXCHANGE_RATE_BASIC = "CNY";       //基础币种
    /**
     * Default selection used when no selection is stored; it includes the default base, which
     * getSelectExchangeRateData filters out, so the default selection yields the other four
     * currencies.
     */
    public static final String EXCHANGE_RATE_SELECT = "CNY,USD,EUR,HKD,JPY";    //选择币种
    /**
     * Fallback table of twelve entries, one per currency name, parsed by getExchangeRateData
     * whenever nothing is stored under "exchange_rate". Every name in the default selection
     * appears here, and the first entry, CNY, is the one getUpdateTime reads.
     */
    public static final String EXCHANGE_RATE_JSON = "[\n" +
            "        {\n" +
            "            \"title\": \"人民币\",\n" +
            "            \"name\": \"CNY\",\n" +
            "            \"price\": \"6.9076\",\n" +
            "            \"symbol\": \"CNY=X\",\n" +
            "            \"time\": \"1489384801\",\n" +
            "            \"icon_url\": \"http://cdn.example/rate/rate_small_cny.png\",\n" +
            "            \"big_icon_url\": \"http://cdn.example/rate/rate_big_cny.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"美元\",\n" +
            "            \"name\": \"USD\",\n" +
            "            \"price\": \"1.00\",\n" +
            "            \"symbol\": \"USD=X\",\n" +
            "            \"time\": \"1489384801\",\n" +
            "            \"icon_url\": \"http://cdn.example/rate/rate_small_usd.png\",\n" +
            "            \"big_icon_url\": \"http://cdn.example/rate/rate_big_usd.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"欧元\",\n" +
            "            \"name\": \"EUR\",\n" +
            "            \"price\": \"0.9345\",\n" +
            "            \"symbol\": \"EUR=X\",\n" +
            "            \"time\": \"1489384801\",\n" +
            "            \"icon_url\": \"http://cdn.example/rate/rate_small_eur.png\",\n" +
            "            \"big_icon_url\": \"http://cdn.example/rate/rate_big_eur.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"英镑\",\n" +
            "            \"name\": \"GBP\",\n" +
            "            \"price\": \"0.8207\",\n" +
            "            \"symbol\": \"GBP=X\",\n" +
            "            \"time\": \"1489384801\",\n" +
            "            \"icon_url\": \"http://cdn.example/rate/rate_small_gbp.png\",\n" +
            "            \"big_icon_url\": \"http://cdn.example/rate/rate_big_gbp.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"澳大利亚元\",\n" +
            "            \"name\": \"AUD\",\n" +
            "            \"price\": \"1.3204\",\n" +
            "            \"symbol\": \"AUD=X\",\n" +
            "            \"time\": \"1489384801\",\n" +
            "            \"icon_url\": \"http://cdn.example/rate/rate_small_aud.png\",\n" +
            "            \"big_icon_url\": \"http://cdn.example/rate/rate_big_aud.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"港币\",\n" +
            "            \"name\": \"HKD\",\n" +
            "            \"price\": \"7.7642\",\n" +
            "            \"symbol\": \"HKD=X\",\n" +
            "            \"time\": \"1489384801\",\n" +
            "            \"icon_url\": \"http://cdn.example/rate/rate_small_hkd.png\",\n" +
            "            \"big_icon_url\": \"http://cdn.example/rate/rate_big_hkd.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"新台币\",\n" +
            "            \"name\": \"TWD\",\n" +
            "            \"price\": \"30.9300\",\n" +
            "            \"symbol\": \"TWD=X\",\n" +
            "            \"time\": \"1489384801\",\n" +
            "            \"icon_url\": \"http://cdn.example/rate/rate_small_twd.png\",\n" +
            "            \"big_icon_url\": \"http://cdn.example/rate/rate_big_twd.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"日元\",\n" +
            "            \"name\": \"JPY\",\n" +
            "            \"price\": \"114.7050\",\n" +
            "            \"symbol\": \"JPY=X\",\n" +
            "            \"time\": \"1489384801\",\n" +
            "            \"icon_url\": \"http://cdn.example/rate/rate_small_jpy.png\",\n" +
            "            \"big_icon_url\": \"http://cdn.example/rate/rate_big_jpy.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"韩元\",\n" +
            "            \"name\": \"KRW\",\n" +
            "            \"price\": \"1146.2200\",\n" +
            "            \"symbol\": \"KRW=X\",\n" +
            "            \"time\": \"1489384801\",\n" +
            "            \"icon_url\": \"http://cdn.example/rate/rate_small_krw.png\",\n" +
            "            \"big_icon_url\": \"http://cdn.example/rate/rate_big_krw.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"新加坡元\",\n" +
            "            \"name\": \"SGD\",\n" +
            "            \"price\": \"1.4107\",\n" +
            "            \"symbol\": \"SGD=X\",\n" +
            "            \"time\": \"1489384801\",\n" +
            "            \"icon_url\": \"http://cdn.example/rate/rate_small_sgd.png\",\n" +
            "            \"big_icon_url\": \"http://cdn.example/rate/rate_big_sgd.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"泰铢\",\n" +
            "            \"name\": \"THB\",\n" +
            "            \"price\": \"35.2800\",\n" +
            "            \"symbol\": \"THB=X\",\n" +
            "            \"time\": \"1489384801\",\n" +
            "            \"icon_url\": \"http://cdn.example/rate/rate_small_thb.png\",\n" +
            "            \"big_icon_url\": \"http://cdn.example/rate/rate_big_thb.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"马来西亚林吉特\",\n" +
            "            \"name\": \"MYR\",\n" +
            "            \"price\": \"4.2800\",\n" +
            "            \"symbol\": \"MYR=X\",\n" +
            "            \"time\": \"1489384801\",\n" +
            "            \"icon_url\": \"http://cdn.example/rate/rate_small_myr.png\",\n" +
            "            \"big_icon_url\": \"http://cdn.example/rate/rate_big_myr.png\"\n" +
            "        }\n" +
            "    ]";

    /**
     * 获取基础币种货币符号
     */
    public static String getBasicSymbol(Context context) {
        // An empty or missing stored value falls back to the key itself, so with nothing stored
        // the base is CNY.
        String temp = SPUtils.getString(context, EXCHANGE_RATE_BASIC);
        if (TextUtils.isEmpty(temp)) {
            temp = EXCHANGE_RATE_BASIC;
        }
        return temp;
    }

    /**
     * 获取基础币种
     */
    public static ExchangeRateNode.ListsBean getBasicCurrency(Context context) {
        List<ExchangeRateNode.ListsBean> rateData = getExchangeRateData(context);
        String temp = getBasicSymbol(context);
        // Searches the full table, not the selection, for the entry whose name equals the stored
        // base; the first match wins.
        for (ExchangeRateNode.ListsBean t : rateData) {
            if (temp.equals(t.getName())) {
                return t;
            }
        }
        // Reached when the base name is not in the table, for example a stored name the current
        // rate data lacks. It returns the first selected non-base currency instead, which needs
        // the selection to hold at least one currency other than the base, or get(0) throws
        // IndexOutOfBoundsException.
        return getSelectExchangeRateData(context).get(0);
    }

    /**
     * 保存基础币种
     *
     * @param symbol 货币符号
     */
    public static void putBasicSymbol(Context context, String symbol) {
        // Stores the name without checking it against the table or the selection; getBasicCurrency
        // copes with an unknown name by falling back to the selection.
        SPUtils.put(context, EXCHANGE_RATE_BASIC, symbol);
    }


    /**
     * 获取汇率数据
     */
    public static List<ExchangeRateNode.ListsBean> getExchangeRateData(Context context) {
        // Stored JSON takes precedence over the built-in table; only an empty or missing value
        // triggers the fallback, and the text is parsed again on every call.
        String temp = SPUtils.getString(context, "exchange_rate");
        if (TextUtils.isEmpty(temp)) {
            temp = EXCHANGE_RATE_JSON;
        }
        List<ExchangeRateNode.ListsBean> r = PinkJSON.parseArray(temp, ExchangeRateNode.ListsBean.class);
        return r;
    }

    /**
     * 获取选中的币种
     * 不包含基础币种
     */
    public static List<ExchangeRateNode.ListsBean> getSelectExchangeRateData(Context context) {
        List<ExchangeRateNode.ListsBean> rateData = getExchangeRateData(context);
        String selectSymbol = getSelectSymbol(context);
        List<ExchangeRateNode.ListsBean> temp = new ArrayList<>();
        String basicSymbol = getBasicSymbol(context);
        for (ExchangeRateNode.ListsBean t : rateData) {
            // Matching uses String.contains on the comma-joined selection, so the result keeps the
            // table's order, not the selection's. Example with the defaults: selection
            // "CNY,USD,EUR,HKD,JPY" and base "CNY" give USD, EUR, HKD, JPY.
            if (selectSymbol.contains(t.getName()) && !basicSymbol.equals(t.getName())) {
                temp.add(t);
            }
        }
        return temp;
    }

    /**
     * 获取选中的币种符号
     */
    public static String getSelectSymbol(Context context) {
        // Reads the comma-joined names written by putSelectSymbol; an empty or missing value falls
        // back to EXCHANGE_RATE_SELECT.
        String temp = SPUtils.getString(context, "exchange_rate_select_symbol");
        if (TextUtils.isEmpty(temp)) {
            temp = EXCHANGE_RATE_SELECT;
        }
        return temp;
    }

    /**
     * 缓存选择的币种
     */
    public static void putSelectSymbol(Context context, List<ExchangeRateNode.ListsBean> exchangeRateChoose) {
        // A null list or fewer than two currencies leaves both the stored selection and the base
        // unchanged.
        if (exchangeRateChoose == null || exchangeRateChoose.size() < 2) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        int size = exchangeRateChoose.size();
        // Joins names with commas and no trailing comma, e.g. [USD, EUR] becomes "USD,EUR".
        for (int i = 0; i < size; i++) {
            builder.append(exchangeRateChoose.get(i).getName());
            if (i != size - 1) {
                builder.append(",");
            }
        }
        SPUtils.put(context, "exchange_rate_select_symbol", builder.toString());

        //更换基础币种
        String basicSymbol = getBasicSymbol(context);
        // If the new selection no longer contains the current base, the base moves to the first
        // selected non-base entry in table order. Example: base CNY, new selection "USD,EUR":
        // getSelectExchangeRateData returns USD, EUR, and USD becomes the base. This relies on the
        // selection having been saved just above, so the lookup reads the new list.
        if (!builder.toString().contains(basicSymbol)) {
            ExchangeRateNode.ListsBean listsBean = getSelectExchangeRateData(context).get(0);
            SPUtils.put(context, EXCHANGE_RATE_BASIC, listsBean.getName());
        }
    }


    /**
     * 汇率最后更新时间戳
     */
    public static long getUpdateTime(Context context) {
        List<ExchangeRateNode.ListsBean> rateData = getExchangeRateData(context);
        // Uses the time of the table's first entry as the timestamp for the whole table; with the
        // built-in table that is the CNY entry. An empty table makes get(0) throw.
        return rateData.get(0).getTime();
    }
}
