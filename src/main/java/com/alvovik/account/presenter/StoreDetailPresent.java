/*
 * Fetches the detail of one store item and hands its result to the view. getDetail maps the
 * caller's type to the request's type code and parses the id as a long before sending the request.
 */
package com.alvovik.account.presenter;

import android.app.Activity;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.moudle.store.node.NewStoreDetailNoe;
import com.alvovik.account.presenter.contract.StoreDetailConstract;

public class StoreDetailPresent implements StoreDetailConstract.IControListener {
    private Activity activity;
    private StoreDetailConstract.IPageListener view;
    public StoreDetailPresent(Activity activity, StoreDetailConstract.IPageListener view) {
        this.activity=activity;
        this.view=view;
    }

    @Override
    public void getDetail(int type, String id) {
        // Types 1 and 2 both map to 0, type 3 maps to 1 and type 4 maps to 2; any other type keeps
        // 0.
        int type2 = 0;
        if (1 == type || 2 == type) {
            type2 = 0;
        } else if (3 == type) {
            type2 = 1;
        } else if (4 == type) {
            type2 = 2;
        }
        // Long.valueOf throws NumberFormatException for an id that is not a number, so in that
        // case no request is made.
        HttpMethods.getInstance().getTaoBaoStoreDetail(type2, Long.valueOf(id), new ProgressSubscriber(FApplication.appContext,
                new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object node) {
                        handleDetail((NewStoreDetailNoe) node);
                    }

                    public void handleDetail(NewStoreDetailNoe detailNoe) {
                        // A null node reaches neither branch below, so the view is left unchanged.
                        if (detailNoe == null) return;
                        // A non-zero code passes null to the view. The result is then not
                        // passed.
                        if (view!= null && detailNoe.code != 0){
                            view.updateUI(null);
                            return;
                        }
                        if (view!= null )  view.updateUI(detailNoe.result);
                    }
                }));
    }
}
