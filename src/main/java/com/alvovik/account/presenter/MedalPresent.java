/*
 * Loads the user's medal list, claims a single medal and posts a medal count to the server. Each
 * call first checks network connectivity and shows a toast when offline. Requests go through
 * HttpMethods with a ProgressSubscriber, whose onNext hands the parsed node on to the view. Each
 * constructor fills only one of the two host fields, and the instance methods use the medal screen
 * when it is set and the plain activity otherwise.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alvovik.account.R;
import com.alvovik.account.activity.user.MedalActivity;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.node.MedalListNode;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.moudle.mine.ui.MineFragment;
import com.alvovik.account.node.MedalCreateNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.ReceiveMedalNodel;
import com.alvovik.account.presenter.contract.Medalcontract;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ToastUtil;

public class MedalPresent implements Medalcontract.IMedalPresenter {
    private Activity activity;
    private MedalActivity medalActivity;
    private Medalcontract.IMedalView view;
    /**
     * The log tag comes from the runtime class name, so a subclass would log under its own name.
     */
    public String TAG = getClass().getSimpleName();

    /**
     * Used from the mine tab, where medalActivity stays null. The fragment is stored as the view,
     * so MineFragment must be an IMedalView.
     */
    public MedalPresent(Activity activity, MineFragment view) {
        this.activity = activity;
        this.view = view;
    }

    public MedalPresent(MedalActivity activity, Medalcontract.IMedalView view) {
        this.medalActivity = activity;
        this.view = view;
    }

    @Override
    public void getMedalData() {
        Log.d(TAG, "getMedalData: "+PeopleNodeManager.getInstance().getUid());
        if (!NetUtils.isConnected(medalActivity == null ? activity : medalActivity)) {
            ToastUtil.makeToast(medalActivity == null ? activity : medalActivity, R.string.net_error);
            //如果没网络，则显示界面
            view.updateUI(null);
            return;
        }
        HttpMethods.getInstance().getMedalData(new ProgressSubscriber<MedalListNode>(medalActivity == null ? activity : medalActivity, new SubscriberOnNextListener<MedalListNode>() {
            @Override
            public void onNext(MedalListNode medalListNode) {
                updateMedalView(medalListNode);
            }

            public void updateMedalView(MedalListNode medalListNode) {
                view.updateUI(medalListNode);
            }
        }));
    }

    /**
     * 领取勋章
     */
    @Override
    public void receiveMedal(String uuId) {
        // Unlike getMedalData, the offline path here leaves the view untouched, so only the toast
        // appears.
        if (!NetUtils.isConnected(medalActivity == null ? activity : medalActivity)) {
            ToastUtil.makeToast(medalActivity == null ? activity : medalActivity, R.string.net_error);
            return;
        }
        HttpMethods.getInstance().receiveMedal(uuId, new ProgressSubscriber<ReceiveMedalNodel>(medalActivity == null ? activity : medalActivity, new SubscriberOnNextListener<ReceiveMedalNodel>() {
            @Override
            public void onNext(ReceiveMedalNodel receiveMedalNodel) {
                onMedalReceived(receiveMedalNodel);
            }

            public void onMedalReceived(ReceiveMedalNodel receiveMedalNodel) {
                // The response body is not inspected, so any delivered onNext counts as a
                // successful claim.
                view.resultOk();
            }
        }, true));
    }

    /**
     * Static and driven by the given context, so it can be called without a presenter. It repeats
     * the same offline check before sending the type and count.
     */
    public static void createMedalCount(final Context context, String type, final int count) {
        if (!NetUtils.isConnected(context)) {
            ToastUtil.makeToast(context, R.string.net_error);
            return;
        }
        HttpMethods.getInstance().createMedalCount(type, count, new ProgressSubscriber<MedalCreateNode>(context, new SubscriberOnNextListener<MedalCreateNode>() {
            @Override
            public void onNext(MedalCreateNode medalCreateNode) {
                onMedalCreated(medalCreateNode);
            }

            public void onMedalCreated(MedalCreateNode medalCreateNode) {

            }
        }));
    }

}
