/*
 * Holds a fixed table of eleven photo filters as parallel arrays indexed the same way, and turns
 * it into a selectable FilterNode list and into GPUImage lookup filters. The filters are built
 * from lookup bitmaps read from assets and kept in one static map keyed by display name.
 * getGPUImageFilterInstances fills that map in bulk, and getGPUImageFilter reads it and replaces
 * single entries. Index 0 is the unfiltered entry and maps to a null filter.
 * createBitmapWithFilterApplied renders a filtered bitmap on a background pool and hands it to a
 * callback.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alvovik.account.R;
import com.alvovik.account.node.filter.FilterNode;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class FilterUtil {
    /**
     * Each position value indexes FILTER_EFFECT_EG_IMGS, so every position must stay within 0 to
     * 10 and the entries must stay in step with the arrays below.
     */
    public static final String FILTER_JSON = "[\n" +
            "        {'id':'0','position':'0','name':'原图'},\n" +
            "        {'id':'1','position':'1','name':'蜂蜜'},\n" +
            "        {'id':'2','position':'2','name':'流年'},\n" +
            "        {'id':'3','position':'3','name':'食物'},\n" +
            "        {'id':'4','position':'4','name':'蔬森'},\n" +
            "        {'id':'5','position':'5','name':'加州'},\n" +
            "        {'id':'6','position':'6','name':'胶片'},\n" +
            "        {'id':'7','position':'7','name':'黑'},\n" +
            "        {'id':'8','position':'8','name':'优雅'},\n" +
            "        {'id':'9','position':'9','name':'维也纳'},\n" +
            "        {'id':'10','position':'10','name':'清新'}]";
    public static final int[] FILTER_EFFECT_EG_IMGS = {R.drawable.icon_filter_none,
            R.drawable.icon_filter_fengmi, R.drawable.icon_filter_liunian, R.drawable.icon_filter_shiwu,
            R.drawable.icon_filter_suseng, R.drawable.icon_filter_jiazhou, R.drawable.icon_filter_jiaopian,
            R.drawable.icon_filter_heibai, R.drawable.icon_filter_youya, R.drawable.icon_filter_weiyena,
            R.drawable.icon_filter_qingxin};
    /**
     * Same order as FILTER_EFFECT_NAMES; index 0 has no lookup image because it stands for the
     * original picture.
     */
    public static final String[] FILTER_ASSETS_PATHS = {"", "icon_filter_yuv_fengmi.png", "icon_filter_yuv_liunian.png",
            "icon_filter_yuv_shiwu.png", "icon_filter_yuv_suseng.png", "icon_filter_yuv_jiazhou.png",
            "icon_filter_yuv_jiaopian.png", "icon_filter_yuv_hei.png", "icon_filter_yuv_youya.png",
            "icon_filter_yuv_weiyena.png", "icon_filter_yuv_qingxin.png"};
    public static final String[] FILTER_EFFECT_NAMES = {"原图", "蜂蜜", "流年", "食物", "蔬森",
            "加州", "胶片", "黑", "优雅", "维也纳", "清新"};


    /**
     * Parses a fresh list on every call, attaches each item's preview drawable by its position,
     * and marks the first item as the checked default.
     */
    public static List<FilterNode> getPhotoFilterList() {
        List<FilterNode> photoFilterList = PinkJSON.parseArray(FILTER_JSON, FilterNode.class);
        for (FilterNode filterNode : photoFilterList) {
            filterNode.setResImg(FILTER_EFFECT_EG_IMGS[filterNode.getPosition()]);
        }

        photoFilterList.get(0).setChecked(true);

        return photoFilterList;
    }

    /**
     * Shared by both lookup methods; a name mapped to null means the unfiltered image.
     */
    private static Map<String, GPUImageFilter> filterInstances;

    /**
     * 获取所有的滤镜实例
     */
    public static Map<String, GPUImageFilter> getGPUImageFilterInstances(Context context) {
        if (filterInstances == null) {
            filterInstances = new HashMap<String, GPUImageFilter>();
        }

        // Once filled, the same map is returned on later calls without reloading any bitmaps.
        if (filterInstances.size() > 0) {
            return filterInstances;
        }

        int size = FILTER_EFFECT_NAMES.length;
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                filterInstances.put(FILTER_EFFECT_NAMES[i], null);
                continue;
            }

            // A failed asset read yields a null bitmap, which is still handed to the filter.
            Bitmap bitmap = getBitmapResourceFromAssets(context, FILTER_ASSETS_PATHS[i]);
            GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
            lookupFilter.setBitmap(bitmap);
            filterInstances.put(FILTER_EFFECT_NAMES[i], lookupFilter);
        }

        return filterInstances;
    }

    public static GPUImageFilter getGPUImageFilter(Context context, String filterName) {
        //1.如果缓存里面没有滤镜实例,则重新生成,获取所有的滤镜实例(会自动缓存在内存里面)
        if (filterInstances == null) {
            filterInstances = getGPUImageFilterInstances(context);
        }

        //2.取出缓存里对应名字的滤镜实例
        GPUImageFilter gpuImageFilter = filterInstances.containsKey(filterName) ?
                filterInstances.get(filterName) : null;

        //3.如果有缓存并且已经初始化了,就直接返回即可;否则就是需要重新生成实例了啊
        if (gpuImageFilter != null && gpuImageFilter.isInitialized()) {
            return gpuImageFilter;
        }

        List<String> asList = Arrays.asList(FILTER_EFFECT_NAMES);
        int selectIndex = asList.indexOf(filterName);

        //4.如果不匹配的话,滤镜名字不合法
        if (selectIndex == -1) {
            ToastUtil.makeToast(context, context.getResources().getString(R.string.filter_is_invalid));
            return null;
        } else if (FILTER_EFFECT_NAMES[0].equals(filterName)) {//5.原图可以直接放回null
            filterInstances.put(filterName, null);
            return null;
        }

        //6.针对于别的滤镜要先得到对应的bitmap,然后在缓存的Map里面重新生成对应的GPUImageLookupFilter对象
        Bitmap filterBitmap = getBitmapResourceFromAssets(context, FILTER_ASSETS_PATHS[selectIndex]);
        GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
        lookupFilter.setBitmap(filterBitmap);
        filterInstances.put(filterName, lookupFilter);
        gpuImageFilter = lookupFilter;

        return gpuImageFilter;
    }


    public static ExecutorService filterPool = Executors.newCachedThreadPool();

    /**
     * 生成带滤镜效果的新图片(异步的)
     */
    public static void createBitmapWithFilterApplied(final GPUImage gpuImage,
                                                     final GPUImageFilter filter,
                                                     final FilterBitmapCallback callback) {
        // The callback runs on a pool thread, so UI updates made from it must be moved to the main
        // thread. A null callback makes the task do nothing, and a null filter or GPUImage
        // delivers null. setFilter also leaves the shared GPUImage set to this filter.
        filterPool.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (filter == null || gpuImage == null) {
                        callback.get(null);
                    } else {
                        gpuImage.setFilter(filter);
                        callback.get(gpuImage.getBitmapWithFilterApplied());
                    }
                }
            }
        });
    }

    public interface FilterBitmapCallback {
        void get(Bitmap bitmap);
    }

    /**
     * 从assets目录下读取文件
     */
    public static Bitmap getBitmapResourceFromAssets(Context context, String assetPath) {
        // Returns null when opening or decoding fails; the exception is printed, and the stream is
        // closed in finally either way.
        Bitmap bitmap = null;
        InputStream is = null; //读取本地assets里的小图片
        try {
            is = context.getResources().getAssets().open(assetPath);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(is);
        }

        return bitmap;
    }
}
