// Stand-in for the Aliyun feedback SDK: the hosted feedback service is not part of this build, so
// there is nothing to configure and no feedback page opens.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

import org.json.JSONObject;

public class FeedbackAPI {

    public static void init(Application application, String appKey, String appSecret) {
    }

    public static void setBackIcon(int resId) {
    }

    public static void setAppExtInfo(JSONObject extInfo) {
    }

    public static void openFeedbackActivity() {
    }
}
