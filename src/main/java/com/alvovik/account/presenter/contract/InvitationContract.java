/*
 * Invitation screen. The presenter fetches invites and puts a code on the clipboard. The view
 * lists invites with an end time, shows an empty state, and shows the code together with an isCopy
 * flag.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.base.net.net.node.InvitationNode;

import java.util.List;

public class InvitationContract {

    //IInvitationView
    public interface IInvitationView{
        void updateEmptyData();
        void updateInvitationData(List<InvitationNode.ListBean> listBeen, String endtime);
        void updateInvitationCode(String invitationCode, boolean isCopy);
    }


    //IInvitationPresenter
    public interface IInvitationPresenter{
        void getInvitationData();
        void clipboardCode(String invitationCode);
    }

}
