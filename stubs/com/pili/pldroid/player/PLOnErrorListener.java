// Stand-in for the Qiniu PLDroidPlayer SDK's error listener, called by the stand-in PLVideoView.
package com.pili.pldroid.player;

public interface PLOnErrorListener {

    boolean onError(int errorCode);
}
