/*
 * Full-screen pager over a list of image URLs from the intent, with optional delete and save
 * buttons. Each page loads its image, zooms it, shows it and caches it under its position. Save
 * writes the bitmap cached for currentIndex; delete removes the current URL, empties the cache,
 * rebuilds the pages and goes back to the first one. The edited list is set as the result under
 * "object" on back, on the title-left button, or when the last image is deleted. Cached bitmaps
 * are recycled on each deletion and when the activity is destroyed.
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.external.multiimageselector.view.CirclePageIndicator;
import com.alvovik.account.external.multiimageselector.view.HackyViewPager;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.XxtBitmapUtil;
import com.alvovik.account.view.photoview.PhotoView;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 图片查看
 **/

public class PhotoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private HackyViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * The list from the intent; deletions remove from it, and it is both handed back as the result
     * and given to the adapter.
     */
    private List<String> photoUrls;
    private CirclePageIndicator indicator;
    /**
     * Delete button; hidden when the caller disallows deletion.
     */
    private RelativeLayout rightButton;
    private ImageView saveButton;
    /**
     * 是否允许删除
     */
    private boolean allowDelete = true;
    private boolean showSaveButton = false;
    /**
     * The page on screen, kept current by onPageSelected and used by delete and save.
     */
    private int currentIndex = 0;
    /**
     * Keyed by pager position and filled when each image finishes loading. Every entry is recycled
     * when the activity is destroyed.
     */
    private Map<Integer, Bitmap> bitmapCache = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView and initIntent must both run before updateViewData, which needs the views and
        // the extras.
        initView();
        initIntent();
        updateViewData();
    }

    @Override
    public void initView() {
        super.initView();

        findViewById(R.id.title_left).setOnClickListener(this);

        rightButton = (RelativeLayout) findViewById(R.id.title_right);
        rightButton.setOnClickListener(this);

        saveButton = (ImageView) findViewById(R.id.saveImg);
        saveButton.setOnClickListener(this);

        viewPager = (HackyViewPager) findViewById(R.id.viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        viewPager.addOnPageChangeListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the base class handles the key, so the edited list is in place
        // when the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        // Extras: URL list, delete permission (default true), start index (default 0) and save
        // button (default false). A missing list stays null, which getCount reports as zero pages.
        photoUrls = (List<String>) intent.getSerializableExtra("object");
        allowDelete = intent.getBooleanExtra("object2", true);
        currentIndex = intent.getIntExtra("object3", 0);
        showSaveButton = intent.getBooleanExtra("object4", false);
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        // A new adapter is built and attached on every call.
        pagerAdapter = new PhotoPagerAdapter();
        pagerAdapter.setPhotos(photoUrls);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        indicator.setCurrentItem(currentIndex);

        if (!allowDelete) {
            // Only hidden here; when deletion is allowed the layout's own visibility stays.
            rightButton.setVisibility(View.GONE);
        }

        if (showSaveButton) {
            saveButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // The result is set before finish so the caller gets the list even when nothing
                // was deleted.
                returnResult();
                this.finish();
                break;
            case R.id.title_right:
                ToastDialog toastDialog = new ToastDialog(this);
                toastDialog.setType(1);
                toastDialog.setHintText("确定删除该图片");
                toastDialog.setOnclick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (photoUrls != null) {
                            // Removes the image at the current page; with 3 URLs and currentIndex
                            // 1 the list drops to 2 and the pager restarts at index 0.
                            photoUrls.remove(currentIndex);
                        }
                        // Deleting the last image returns the empty list right away and closes the
                        // viewer.
                        if (photoUrls == null || photoUrls.size() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("object", (Serializable) photoUrls);
                            setResult(RESULT_OK, intent);
                            PhotoActivity.this.finish();
                        } else {
                            // The old pages go now, so the position-keyed cache is emptied first
                            // and refilled as the pages reload.
                            recycleCachedBitmaps();
                            pagerAdapter.setPhotos(photoUrls);
                            pagerAdapter.notifyDataSetChanged();
                            // Moves back to the first page, since the old index may now be past
                            // the end.
                            currentIndex = 0;
                            indicator.setViewPager(viewPager);
                            indicator.setCurrentItem(currentIndex);
                        }
                    }
                });
                toastDialog.show();
                break;

            case R.id.saveImg://保存图片
                // Saves whatever is cached for the current page, which is absent until that page's
                // image has loaded; a toast shows only when saveBitmap reports success.
                if (XxtBitmapUtil.saveBitmap(bitmapCache.get(currentIndex), this)) {
                    ToastUtil.makeToast(this, R.string.photo_save_success);//图片保存成功
                }
                break;
        }
    }

    /*发送更新后图片列表到父结构*/
    private void returnResult() {
        // Sends the current list back under the same "object" key it came in with.
        Intent intent = new Intent();
        intent.putExtra("object", (Serializable) photoUrls);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps currentIndex in step with swipes, so delete and save act on the visible image.
        currentIndex = arg0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.finish() does not destroy the activity at once, so the cached bitmaps are
        // recycled here, once no page draws them any more.
        recycleCachedBitmaps();
    }

    private void recycleCachedBitmaps() {
        // Each bitmap is recycled only once, skipping nulls and bitmaps already recycled; the map
        // is emptied afterwards so later loads start from a clean cache.
        if (bitmapCache != null && bitmapCache.size() != 0) {
            for (Bitmap bitmap : bitmapCache.values()) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmapCache.clear();
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater = getLayoutInflater();
        /**
         * The adapter's own reference, replaced by setPhotos; getCount and instantiateItem read
         * it.
         */
        private List<String> photoUrls;

        public void setPhotos(List<String> photoUrls) {
            this.photoUrls = photoUrls;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getCount() {
            // A null list gives no pages.
            return photoUrls == null ? 0 : photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with no parent and added at index 0 of the container; the returned layout
            // is the key object that isViewFromObject and destroyItem work with.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, null);
            final PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.sns_viewatt_image);
            photoView.enable();
            ImageLoadUtil.loadImageViewBitmap(PhotoActivity.this, photoUrls.get(position), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
                    // The zoomed bitmap is the one displayed and cached, so it is also the one
                    // recycled later.
                    bitmap = XxtBitmapUtil.zoomImg(bitmap);
                    photoView.setImageBitmap(bitmap);
                    // Keyed by the pager position, so the entry for currentIndex is the bitmap the
                    // save button writes.
                    bitmapCache.put(position, bitmap);
                }
            });
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page after
            // notifyDataSetChanged, so after a deletion each position reloads its new URL.
            return POSITION_NONE;
        }
    }
}
