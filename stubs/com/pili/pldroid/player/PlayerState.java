// Stand-in for the Qiniu PLDroidPlayer SDK's player states, as the stand-in PLVideoView tracks
// them.
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE,
    PREPARING,
    PREPARED,
    PLAYING,
    PAUSED,
    COMPLETED,
    ERROR
}
