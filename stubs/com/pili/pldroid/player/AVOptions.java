// Stand-in for the Qiniu PLDroidPlayer SDK's player options. The stand-in PLVideoView plays
// through android.widget.VideoView, which takes none of them, so they are only held.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {

    private final Map<String, Integer> options = new HashMap<>();

    public void setInteger(String key, int value) {
        options.put(key, value);
    }
}
