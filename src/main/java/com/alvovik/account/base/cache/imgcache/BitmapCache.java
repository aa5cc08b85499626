/*
 * Keeps bitmaps in a least-recently-used cache bounded by total byte size. When an entry is
 * evicted to make room, the callback is told its key and the bitmap is then recycled.
 */
package com.alvovik.account.base.cache.imgcache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache<K, V extends Bitmap> extends LruCache<K, V> {

    private BitmapRemovedCallBack removedCallback;
    public interface BitmapRemovedCallBack<K>{
        void onBitmapRemoved(K k);
    }

    public BitmapCache(int maxSize, BitmapRemovedCallBack bitmapRemovedCallBack) {
        super(maxSize);
        this.removedCallback = bitmapRemovedCallBack;
    }

    @Override
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // Only evictions count here; entries dropped by remove() or replaced by put() skip the
        // callback and are not recycled.
        if (evicted) {
            if (oldValue != null) {
                removedCallback.onBitmapRemoved(key);
                oldValue.recycle();
            }
        }
    }

    @Override
    protected int sizeOf(K key, V bitmap) {
        // Size is counted in bytes, so maxSize is a byte budget; a 100×100 ARGB_8888 bitmap weighs
        // 40000.
        return bitmap != null ? bitmap.getByteCount() : 0;
    }
}
