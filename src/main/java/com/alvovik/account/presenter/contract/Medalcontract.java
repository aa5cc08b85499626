/*
 * Medals. The presenter loads a MedalListNode for the view's updateUI and claims a medal by its
 * String id, and the view's resultOk is the matching callback.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.base.net.http3.node.MedalListNode;

public class Medalcontract {

    //IMedalView
    public interface IMedalView {
        void updateUI(MedalListNode node);
        void resultOk();
    }

    //IMedalPresenter
    public interface IMedalPresenter {
        void getMedalData();
        void receiveMedal(String id);
    }
}
