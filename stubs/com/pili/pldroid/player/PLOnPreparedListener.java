// Stand-in for the Qiniu PLDroidPlayer SDK's prepared listener, called by the stand-in PLVideoView.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {

    void onPrepared(int preparedTime);
}
