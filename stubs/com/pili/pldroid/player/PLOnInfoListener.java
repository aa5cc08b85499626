// Stand-in for the Qiniu PLDroidPlayer SDK's info listener, called by the stand-in PLVideoView.
package com.pili.pldroid.player;

public interface PLOnInfoListener {

    void onInfo(int what, int extra);
}
