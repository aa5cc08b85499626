package com.alvovik.account.widget.imgpages;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pager adapter that shows one zoomable PhotoView per image URL, loaded by Picasso, and closes the
 * host screen when a photo is tapped. Each page view is its own key, and POSITION_NONE makes every
 * data change rebuild the live pages.
 */
public class PImageAdapter extends PagerAdapter {

    public static final String TAG = PImageAdapter.class.getSimpleName();
    private List<String> images;
    private FragmentActivity activity;

    public PImageAdapter(List<String> images, FragmentActivity activity) {

        this.images = images;
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imgUrl = images.get(position);
        PhotoView photoView = new PhotoView(activity);
        // The host is cast to PhotoViewActivity, so this adapter works only inside that activity;
        // any other FragmentActivity throws ClassCastException on tap.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                ((PhotoViewActivity) activity).finish();
            }
        });

        Picasso.with(activity).load(imgUrl).into(photoView);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero pages.
        return images != null ? images.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        //让更新对象的方法表现生效
        return POSITION_NONE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
