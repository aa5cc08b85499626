// Stand-in for the Tencent GDT ad SDK's generic ad event listener.
package com.qq.e.comm.adevent;

public interface ADListener {

    void onADEvent(ADEvent event);
}
