/*
 * Returns the store category list for immediate display, preferring the copy cached under the
 * "store_type" preference and falling back to the built-in storeTypeJson. Each call also starts a
 * request through HttpMethods whose result only rewrites that cache. The node returned from a call
 * is therefore never the one fetched by that same call; fresh categories show up on a later call.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.node.StoreTypeNode;

public class StoreUtil {
    /**
     * Fallback category list, used when nothing usable is cached. Each entry has id, title,
     * sub_title and img_cover, and the same parse path reads it as a cached value.
     */
    public static final String storeTypeJson = "{\"types\":[{\"id\":0,\"title\":\"今日特卖\",\"sub_title\":\"\",\"img_cover\":\"\"},{\"id\":1,\"title\":\"美妆\",\"sub_title\":\"\",\"img_cover\":\"\"},{\"id\":2,\"title\":\"女装\",\"sub_title\":\"\",\"img_cover\":\"\"},{\"id\":10,\"title\":\"内衣\",\"sub_title\":\"\",\"img_cover\":\"\"},{\"id\":6,\"title\":\"鞋包\",\"sub_title\":\"\",\"img_cover\":\"\"},{\"id\":12,\"title\":\"配饰\",\"sub_title\":\"\",\"img_cover\":\"\"},{\"id\":5,\"title\":\"数码\",\"sub_title\":\"\",\"img_cover\":\"\"},{\"id\":3,\"title\":\"吃货\",\"sub_title\":\"\",\"img_cover\":\"\"},{\"id\":7,\"title\":\"居家\",\"sub_title\":\"\",\"img_cover\":\"\"},{\"id\":4,\"title\":\"母婴\",\"sub_title\":\"\",\"img_cover\":\"\"},{\"id\":11,\"title\":\"男友\",\"sub_title\":\"\",\"img_cover\":\"\"}]}";

    public static StoreTypeNode getStoreType(final Context context) {
        String storeType = SPUtils.getString(context, "store_type");
        // An unset or empty preference parses the default JSON directly.
        StoreTypeNode node = PinkJSON.parseObject(TextUtils.isEmpty(storeType) ? storeTypeJson : storeType, StoreTypeNode.class);
        // A cached string that parses to null, or to a node with no types, is replaced by the
        // default list, so the caller always gets a non-empty node as long as the default parses.
        if (node == null || node.getTypes() == null || node.getTypes().size() == 0) {
            node = PinkJSON.parseObject(storeTypeJson, StoreTypeNode.class);
        }
        // The response is handed only to saveStoreType below; node is not touched, so the return
        // value does not depend on when or whether this request completes.
        HttpMethods.getInstance().getStoreGoodsTitle(
                new ProgressSubscriber(context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        StoreTypeNode storeTypeNode = (StoreTypeNode) o;
                        saveStoreType(storeTypeNode);
                    }

                    private void saveStoreType(StoreTypeNode storeTypeNode) {
                        // An empty or missing response stores "", which makes the next call's
                        // isEmpty check pick storeTypeJson.
                        if (storeTypeNode == null || storeTypeNode.getTypes() == null || storeTypeNode.getTypes().size() == 0) {
                            SPUtils.put(context, "store_type", "");
                        } else {
                            // Appending "" turns the toJSON result into the String that is cached.
                            SPUtils.put(context, "store_type", PinkJSON.toJSON(storeTypeNode) + "");
                        }
                    }
                }));
        return node;
    }
}
