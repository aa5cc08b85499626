/*
 * Callback for an ad's load result, its failure and later user interaction events.
 */
package com.calvovel.ad;

public interface AdCallback<T> {
    void onLoad(T entry);

    void onFail(AppExp e);

    void onInteract(AdInteraction interaction);
}
