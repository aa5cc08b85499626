// Stand-in for the Qiniu PLDroidPlayer SDK's video size listener, called by the stand-in PLVideoView.
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {

    void onVideoSizeChanged(int width, int height);
}
