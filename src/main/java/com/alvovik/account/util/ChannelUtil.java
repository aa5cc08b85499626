package com.alvovik.account.util;

import android.content.Context;

public class ChannelUtil {

    /**
     * The channel text from the manifest meta-data "UMENG_CHANNEL", in the form
     * "<channel>_<id>[_<issue>]"; "" when the manifest names none.
     */
    public static String getChannel(Context context) {
        String channel = Res.getManifestMetadata(context, "UMENG_CHANNEL");
        return channel == null ? "" : channel;
    }
}
