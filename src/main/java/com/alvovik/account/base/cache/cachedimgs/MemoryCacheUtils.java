/*
 * Keeps decoded bitmaps in memory keyed by URL, evicting least recently used entries once their
 * total byte size exceeds an eighth of the heap limit.
 */
package com.alvovik.account.base.cache.cachedimgs;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 创建内存缓存
 */
public class MemoryCacheUtils {
    private LruCache<String,Bitmap> lruCache;

    public MemoryCacheUtils() {
        // Both the limit and sizeOf count bytes: a 256 MB heap limit gives 32 MB, room for eight
        // 1000x1000 ARGB_8888 bitmaps of 4,000,000 bytes each.
        long maxMemory = Runtime.getRuntime().maxMemory()/8;//获取最大内存
        lruCache = new LruCache<String, Bitmap>((int) maxMemory){
            //返回每个条目的大小
            @Override
            protected int sizeOf(String key, Bitmap value) {
                int byteCount = value.getRowBytes() * value.getHeight();
                return byteCount;
            }
        };
    }
    //从内存读图片
    public Bitmap getBitmapFromMemory(String url){
        Bitmap bitmap = lruCache.get(url);
        return bitmap;
    }
    //保存图片到内存
    public void setBitmapToMemory(String url,Bitmap bitmap){
        lruCache.put(url, bitmap);
    }
}
