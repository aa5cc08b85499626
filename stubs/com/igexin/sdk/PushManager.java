// Stand-in for the Getui push SDK's client. There is no push server behind it: it records what
// the app sets up (service classes, tags, receipts) and delivers nothing by itself.
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private Class<?> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private final List<String> tags = new ArrayList<>();
    private final List<String> feedbacks = new ArrayList<>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void initialize(Context context, Class<?> pushServiceClass) {
        this.pushServiceClass = pushServiceClass;
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
    }

    /**
     * Records the tags in place of the earlier ones and returns 0, the code for "tags set".
     */
    public synchronized int setTag(Context context, Tag[] tagParam, String sn) {
        tags.clear();
        for (Tag tag : tagParam) {
            tags.add(tag.getName());
        }
        return 0;
    }

    /**
     * Records the receipt and returns true, as the call was taken.
     */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedbacks.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }

    public synchronized void stopService(Context context) {
        pushServiceClass = null;
        intentServiceClass = null;
    }
}
