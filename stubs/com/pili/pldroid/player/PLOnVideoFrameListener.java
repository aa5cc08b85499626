// Stand-in for the Qiniu PLDroidPlayer SDK's video frame
// listener. Never called: the stand-in PLVideoView plays
// through android.widget.VideoView, which gives no raw frames.
package com.pili.pldroid.player;

public interface PLOnVideoFrameListener {

    void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long timestamp);
}
