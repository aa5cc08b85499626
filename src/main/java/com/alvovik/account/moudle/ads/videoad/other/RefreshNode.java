/*
 * Message for OnListener.refresh: what selects the listener in ListenerNode's map and obj carries
 * an untyped payload; the no-arg form leaves what at 0 and obj null.
 */
package com.alvovik.account.moudle.ads.videoad.other;

@Deprecated
public class RefreshNode {

    private int what;
    private Object obj;

    public RefreshNode() {
    }

    public RefreshNode(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

}
