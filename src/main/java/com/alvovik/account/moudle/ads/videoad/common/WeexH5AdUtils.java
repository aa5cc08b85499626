package com.alvovik.account.moudle.ads.videoad.common;

import android.text.TextUtils;

import com.alvovik.account.moudle.ads.videoad.ssp.PinkSSPAdStdNode;

import java.util.Map;

public class WeexH5AdUtils {
    /**
     * Returns the value only when it is a String. A null map, an empty key, a missing key or a
     * non-String value all give null.
     */
    public static String getValueByKey(Map paramMap, String paramString) {
        if ((paramMap == null) || (TextUtils.isEmpty(paramString)) || ((!paramMap.containsKey(paramString)))) {
            return null;
        }

        Object str = paramMap.get(paramString);
        if ((str != null) && ((str instanceof String))) {
            return (String) str;
        }

        return null;
    }

    /**
     * A node is returned only if it is a PinkSSPAdStdNode whose video object exists and has a
     * non-empty source. Anything else gives null.
     */
    public static PinkSSPAdStdNode getVideoAdStdNodeByPosition(Map<String, AdStdNode> paramMap, String paramString) {
        if ((TextUtils.isEmpty(paramString)) || (paramMap == null) || ((!paramMap.containsKey(paramString)))) {
            return null;
        }
        AdStdNode localAdStdNode = (paramMap.get(paramString));
        if ((localAdStdNode != null) && ((localAdStdNode instanceof PinkSSPAdStdNode))) {
            PinkSSPAdStdNode sspAdNode = (PinkSSPAdStdNode) localAdStdNode;
            if ((sspAdNode.getVideoObject() != null) && (!TextUtils.isEmpty(sspAdNode.getVideoObject().getSrc()))) {
                return sspAdNode;
            }
        }
        return null;
    }

    /**
     * SSP nodes must have a non-empty video source. Any other node is returned only while
     * CustomerAdUtils.isShowingAd accepts it.
     */
    public static AdStdNode getAdStdNodeByPosition(Map<String, AdStdNode> paramMap, String paramString) {
        if ((TextUtils.isEmpty(paramString)) || (paramMap == null) || ((!paramMap.containsKey(paramString)))) {
            return null;
        }
        AdStdNode localAdStdNode = paramMap.get(paramString);
        if (localAdStdNode != null) {
            if ((localAdStdNode instanceof PinkSSPAdStdNode)) {
                PinkSSPAdStdNode sspAdNode = (PinkSSPAdStdNode) localAdStdNode;
                if ((sspAdNode.getVideoObject() != null) && (!TextUtils.isEmpty(sspAdNode.getVideoObject().getSrc()))) {
                    return sspAdNode;
                }
            } else if (CustomerAdUtils.isShowingAd(localAdStdNode)) {
                return localAdStdNode;
            }
        }
        return null;
    }
}
