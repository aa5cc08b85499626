// Stand-in for the Qiniu PLDroidPlayer SDK's completion listener, called by the stand-in PLVideoView.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {

    void onCompletion();
}
