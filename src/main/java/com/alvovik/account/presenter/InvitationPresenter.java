/*
 * Loads the user's invitation info through HttpClient and shows the invite code, plus the invited
 * entries and total beans when there are any. It also copies an invite code to the system
 * clipboard. The activity serves as context for the response handler, the clipboard service and
 * the toasts.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.InvitationBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.InvitationNode;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.presenter.contract.InvitationContract;
import com.alvovik.account.util.ToastUtil;

public class InvitationPresenter implements InvitationContract.IInvitationPresenter {

    private InvitationContract.IInvitationView view;

    private Activity activity;

    public InvitationPresenter(Activity activity, InvitationContract.IInvitationView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void getInvitationData() {
        HttpClient.getInstance().enqueue(InvitationBuild.getInvitationInfo(), new BaseResponseHandler<InvitationNode>(activity,
                InvitationNode.class, true) {

            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                InvitationNode node = (InvitationNode) httpResponse.getObject();
                if (node == null) {
                    return;
                }
                // The code and its flag are shown whenever a node arrives, even when there are no
                // entries. The list is shown only when count is above zero.
                view.updateInvitationCode(node.getRec_code(), node.isIsRec());
                if (node.getCount() > 0) {
                    view.updateInvitationData(node.getList(), node.getTotal_beans());
                } else {
                    view.updateEmptyData();
                }
            }

            @Override
            public void onFailure(int statusCode, ErrorNode errorNode) {
                super.onFailure(statusCode, errorNode);
                // A failed request shows the same empty state as a response with no entries.
                view.updateEmptyData();
            }
        });
    }

    @Override
    public void clipboardCode(String code) {
        // A null or empty code copies nothing and shows no toast.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // "label" is only the clip's description. The code itself is the copied text.
        cmb.setPrimaryClip(ClipData.newPlainText("label", code));
        ToastUtil.makeToast(activity, R.string.copy_success);
    }
}
