// Stand-in for the Qiniu PLDroidPlayer SDK's audio frame
// listener. Never called: the stand-in PLVideoView plays
// through android.widget.VideoView, which gives no raw frames.
package com.pili.pldroid.player;

public interface PLOnAudioFrameListener {

    void onAudioFrameAvailable(byte[] data, int size, int sampleRate, int channels, int dataFormat, long timestamp);
}
