package com.alvovik.account.moudle.sync;

import android.content.Context;
import android.content.Intent;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.NetUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Process-wide singleton that both starts syncs and hears their outcome; it receives every
 * RxBusEvent, so call() acts only on id 1000.
 */
public class SyncClient implements Consumer<RxBusEvent> {


    @Override
    public void accept(RxBusEvent rxBusEvent) {
        call(rxBusEvent);
    }

    /**
     * The enum Sync model.
     */
    public enum SyncModel {
        /**
         * All sync model.
         */
        ALL,
        /**
         * Account sync model.
         */
        ACCOUNT,
        /**
         * Record sync model.
         */
        RECORD
    }

    private static SyncClient instance;
    private SyncModel syncModel = SyncModel.ALL;
    /**
     * Blocks overlapping syncs: set in startSync and cleared only when event 1000 arrives.
     */
    private boolean syncing = false;

    private Context context;

    private Disposable busSubscription;

    private Intent intent;

    private SyncClient() {
        context = FApplication.appContext;
        // The subscription lives as long as the singleton; nothing here disposes it.
        busSubscription = RxBus.getDefault().toObserverable(RxBusEvent.class).subscribe(this);

    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static SyncClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new SyncClient();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the sync model unless a sync is already running.
     *
     * @param model the model
     * @return the sync client
     */
    public SyncClient model(SyncModel model) {
        // Ignored while syncing, so the code reported in event 1001 is the model that actually
        // ran.
        if (!syncing)
            syncModel = model;
        return this;
    }

    /**
     * Start sync.
     */
    public void startSync() {
        // When offline, failure (1002) is reported at once and, unless a sync is running, the
        // model falls back to ALL, so the next caller doesn't inherit it.
        if (!NetUtils.isConnected(context)) {
            RxBus.getDefault().send(new RxBusEvent(1002));
            if (!syncing)
                syncModel = SyncModel.ALL;
            return;
        }
        if (syncing) {
            return;
        }
        // Set before the service starts, so a second call returns early instead of starting
        // another sync.
        syncing = true;
        intent = new Intent(context, SyncService.class);
        int code = modelToCode(syncModel);
        // The service reads the model as an int under "object": ALL=0, ACCOUNT=1, RECORD=2.
        intent.putExtra("object", code);
        context.startService(intent);
    }

    /**
     * Handles the sync result event.
     *
     * @param node the node
     */
    public void call(RxBusEvent node) {

        if (node.getId() == 1000) {
            // The payload must be a non-null Boolean, or the cast or the unboxing throws.
            if ((Boolean) node.getObject()) {
                syncing = false;
                // The code is read before the reset to ALL below, so listeners see the model that
                // ran.
                RxBus.getDefault().send(new RxBusEvent(1001,
                        Integer.valueOf(modelToCode(syncModel))));
                syncModel = SyncModel.ALL;
            } else {
                syncing = false;
                RxBus.getDefault().send(new RxBusEvent(1002));
                syncModel = SyncModel.ALL;
            }
        }
    }

    private int modelToCode(SyncModel model) {
        int code = 0;
        switch (model) {
            case ALL:
                code = 0;
                break;
            case ACCOUNT:
                code = 1;
                break;
            case RECORD:
                code = 2;
                break;
            default:
                code = 0;
                break;
        }
        return code;
    }
}
