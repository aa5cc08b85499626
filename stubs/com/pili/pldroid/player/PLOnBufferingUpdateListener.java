// Stand-in for the Qiniu PLDroidPlayer SDK's buffering listener, called by the stand-in PLVideoView.
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {

    void onBufferingUpdate(int percent);
}
