/*
 * Static lookups in maps keyed by ad position or any string key, each returning null rather than
 * throwing when the map, key or entry is missing or the entry fails a type or content check.
 * getVideoAdStdNodeByPosition accepts only PinkSSPAdStdNode entries whose video object has a
 * non-empty src. getAdStdNodeByPosition applies the same test to those entries but lets other node
 * types through when CustomerAdUtils.isShowingAd approves them.
 */
package com.alvovik.account.moudle.ads.videoad.common;

import android.text.TextUtils;

import com.alvovik.account.moudle.ads.videoad.ssp.PinkSSPAdStdNode;

import java.util.Map;

public class WeexH5AdUtils {
    public static String getValueByKey(Map map, String key) {
        if ((map == null) || (TextUtils.isEmpty(key)) || ((!map.containsKey(key)))) {
            return null;
        }

        Object value = map.get(key);
        // A value that is not a String, such as an Integer 5 under "count", gives null rather than
        // a converted "5".
        if ((value != null) && ((value instanceof String))) {
            return (String) value;
        }

        return null;
    }

    public static PinkSSPAdStdNode getVideoAdStdNodeByPosition(Map<String, AdStdNode> adNodeMap, String position) {
        if ((TextUtils.isEmpty(position)) || (adNodeMap == null) || ((!adNodeMap.containsKey(position)))) {
            return null;
        }
        AdStdNode adStdNode = (adNodeMap.get(position));
        if ((adStdNode != null) && ((adStdNode instanceof PinkSSPAdStdNode))) {
            PinkSSPAdStdNode sspAdNode = (PinkSSPAdStdNode) adStdNode;
            if ((sspAdNode.getVideoObject() != null) && (!TextUtils.isEmpty(sspAdNode.getVideoObject().getSrc()))) {
                return sspAdNode;
            }
        }
        return null;
    }

    public static AdStdNode getAdStdNodeByPosition(Map<String, AdStdNode> adNodeMap, String position) {
        if ((TextUtils.isEmpty(position)) || (adNodeMap == null) || ((!adNodeMap.containsKey(position)))) {
            return null;
        }
        AdStdNode adStdNode = adNodeMap.get(position);
        if (adStdNode != null) {
            // A PinkSSPAdStdNode without a usable src returns null here and never reaches the
            // isShowingAd check.
            if ((adStdNode instanceof PinkSSPAdStdNode)) {
                PinkSSPAdStdNode sspAdNode = (PinkSSPAdStdNode) adStdNode;
                if ((sspAdNode.getVideoObject() != null) && (!TextUtils.isEmpty(sspAdNode.getVideoObject().getSrc()))) {
                    return sspAdNode;
                }
            } else if (CustomerAdUtils.isShowingAd(adStdNode)) {
                return adStdNode;
            }
        }
        return null;
    }
}
