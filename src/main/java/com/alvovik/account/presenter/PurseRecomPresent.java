/*
 * Fetches pages of recommended purchase items from the server and turns a chosen item into a local
 * wish-list record. getRecomList sends each page, or null when offline, to the view;
 * saveWantPurchaseNode builds a record from one item, stores it and broadcasts a bus event.
 */
package com.alvovik.account.presenter;

import android.content.Context;

import com.alvovik.account.R;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.db.storage.WantPurchaseStorage;
import com.alvovik.account.node.Attachment;
import com.alvovik.account.node.Attachments;
import com.alvovik.account.node.ImageInfo;
import com.alvovik.account.node.PurseListNode;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.RecordNode;
import com.alvovik.account.node.db.WantPurchaseNode;
import com.alvovik.account.presenter.contract.PurseContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.ToastUtil;

public class PurseRecomPresent implements PurseContract.IValueConstra {

    private Context context;
    private PurseContract.IVlaueView view;
    /**
     * Number of items requested per page; the caller supplies the cursor.
     */
    private int pageSize = 20;
    private final WantPurchaseStorage wantPurchaseStorage;

    public PurseRecomPresent(Context context, PurseContract.IVlaueView appRecomAdapterViewValue) {
        this.context = context;
        this.view = appRecomAdapterViewValue;
        wantPurchaseStorage = new WantPurchaseStorage(context);
    }

    @Override
    public void getRecomList(int cursor) {
        // When offline, updateUI gets null after the toast, so the view can end its loading state
        // without data.
        if (!NetUtils.isConnected(context)) {
            ToastUtil.makeToast(context, R.string.net_error);
            view.updateUI(null);
            return;
        }
        // The ProgressSubscriber delivers the parsed page as an Object, which is cast to
        // PurseListNode before reaching the view.
        HttpMethods.getInstance().getPurseData(cursor, pageSize, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                updateRecomUi((PurseListNode) o);
            }

            public void updateRecomUi(PurseListNode o) {
                view.updateUI(o);
            }
        }));
    }

    @Override
    public void saveWantPurchaseNode(boolean alreadyPurchase, boolean updateItem, PurseListNode.ListBean item) {
        WantPurchaseNode wantPurchaseNode = buildWantPurchaseNode(item);
        // updateItem chooses between updating an existing stored record and inserting a new one.
        if (updateItem) {
            wantPurchaseStorage.update(wantPurchaseNode);
        } else {
            wantPurchaseStorage.create(wantPurchaseNode);
        }

        // Posts bus event 1042 after the write so any subscriber listening for that code can
        // react.
        RxBus.getDefault().send(new RxBusEvent(1042));
    }

    private WantPurchaseNode buildWantPurchaseNode(PurseListNode.ListBean item) {
        WantPurchaseNode wantPurchaseNode = new WantPurchaseNode();
        wantPurchaseNode.setTitle(item.title);
        wantPurchaseNode.setLink(item.goods_url);
        // The item's cover image becomes the record's only attachment, with the same attachments
        // stored both as objects and as serialized JSON.
        Attachments attachments = new Attachments();
        Attachment attachment = new Attachment();
        attachment.setServerPath(item.img_cover);
        attachment.setUpdateStatus(1);
        attachment.setInfo(new ImageInfo());
        attachments.addAttachment(attachment);
        wantPurchaseNode.setAttachments(attachments);
        wantPurchaseNode.setAttachment(PinkJSON.toJSON(attachments).toString());
        wantPurchaseNode.setComplete(0);
        wantPurchaseNode.setRecordNode(new RecordNode());
        // goods_price is parsed as a number and divided by 100 to two decimals: "1999" becomes
        // 19.99; a non-numeric price makes Double.valueOf throw NumberFormatException.
        wantPurchaseNode.setMoney("" + ArithUtil.div(Double.valueOf(item.goods_price).doubleValue(), 100.0, 2));
        return wantPurchaseNode;
    }
}
