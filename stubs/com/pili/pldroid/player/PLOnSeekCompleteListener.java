// Stand-in for the Qiniu PLDroidPlayer SDK's seek completion listener, called by the stand-in PLVideoView.
package com.pili.pldroid.player;

public interface PLOnSeekCompleteListener {

    void onSeekComplete();
}
