/*
 * Process-wide registry that maps integer ids to OnListener objects in two maps, one for refresh
 * calls and one for finish calls. Callers register under an id, then fire refreshListener with ids
 * or with a RefreshNode whose what is the id, or fire finishListener with ids. Ids with no entry
 * are skipped, and registering again under an id replaces the earlier listener.
 */
package com.alvovik.account.moudle.ads.videoad.other;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面监听中心
 */
@Deprecated
public class ListenerNode {

    private static ListenerNode instance;
    private Map<Integer, OnListener> listeners = new HashMap<Integer, OnListener>();

    private Map<Integer, OnListener> finishListeners = new HashMap<Integer, OnListener>();

    public static ListenerNode getListenerNode() {
        if (instance == null)
            instance = new ListenerNode();
        return instance;
    }

    private String tag = "ListenerNode";

    public void registerListener(int id, OnListener l) {
        if (listeners != null) {
            listeners.put(id, l);
        }
    }

    /**
     * 注销监听
     */
    public void unRegisterListener(int id) {
        // Removes the id from both maps, so one call drops both the refresh and the finish
        // listener held under that id.
        if (listeners != null) {
            listeners.remove(id);
        }

        if (finishListeners != null) {
            finishListeners.remove(id);
        }
    }

    /**
     * 注册finish监听
     */
    public void registerFinishListener(int id, OnListener l) {
        if (listeners != null) {
            finishListeners.put(id, l);
        }
    }

    public void refreshListener(Integer... ids) {
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                // Unboxing throws NullPointerException if any element of ids is null.
                int id = (int) ids[i];
                if (listeners != null) {
                    OnListener l = listeners.get(id);
                    if (l != null) {
                        l.refresh(id);
                    }
                }
            }
        }
    }

    public void refreshListener(RefreshNode node) {
        if (node != null) {
            if (listeners != null) {
                // The node's what field is the lookup key, and the listener receives the whole
                // node rather than the id.
                OnListener l = listeners.get(node.getWhat());
                if (l != null) {
                    l.refresh(node);
                }
            }
        }
    }

    public void finishListener(Integer... ids) {
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                int id = (int) ids[i];
                if (finishListeners != null) {
                    OnListener l = finishListeners.get(id);
                    if (l != null) {
                        l.finishListener(id);
                    }
                }
            }
        }
    }

    public void removeListener() {
        if (listeners != null)
            listeners.clear();
        if (finishListeners != null)
            finishListeners.clear();
    }

    public void onDestroy() {
        // Once this runs, listeners is null, so registerListener and refreshListener on this
        // object do nothing; if this object was the singleton, the next getListenerNode call
        // creates a fresh one.
        if (instance == this) {
            instance.removeListener();
            instance = null;
        }

        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

}
