/*
 * Full-screen pager of bitmaps with a "current/total" indicator and a button that saves the
 * current bitmap to the gallery. Child views come from XML and are looked up in onFinishInflate,
 * so setList and setCurrentItem must not be called before inflation finishes. The outer bitmaps
 * list is handed to the adapter by reference, so setList refills that one list in place and the
 * adapter sees the new contents on notifyDataSetChanged. Tapping any page hides the whole view.
 */
package com.alvovik.account.widget.imgpage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvovik.account.R;
import com.alvovik.account.external.permission.RequestPremisstionView;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.downimg.DownLoadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 大图viewpager
 */

public class BigImageViewPager extends RelativeLayout {

    private ViewPager viewPager;//viewPager
    private ViewPagerAdatper pagerAdapter;//适配器
    private List<Bitmap> bitmaps = new ArrayList<>();//图片list
    private Button indicatorButton;//指示灯
    private Button saveButton;
    /**
     * Updated by onPageSelected and setCurrentItem; the save button and the indicator read it.
     */
    private int currentPosition = 0;//当前位置
    /**
     * Kept for the adapter's inflater, the toasts and the permission request.
     */
    private Context context;

    public BigImageViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigImageViewPager(Context context) {
        this(context, null);
    }

    public BigImageViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicatorButton = (Button) findViewById(R.id.indicator);
        // Keeps up to five pages on each side of the current one alive, so nearby bitmaps are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(5);//设置缓存数量
        viewPager.setCurrentItem(currentPosition);//设置当前的
        pagerAdapter = new ViewPagerAdatper(bitmaps);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The indicator is one-based: on the third of five pages it reads 3/5.
                indicatorButton.setText((currentPosition + 1) + "/" + bitmaps.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the page currently shown once storage is granted; a denial shows a toast.
                // context is cast to Activity, so this view must be inflated with an Activity
                // context.
                RequestPremisstionView.requestPermission((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 104
                        , new RequestPremisstionView.PermisstionCallback() {
                    @Override
                    public void dialogShow() {

                    }

                    @Override
                    public void success() {
                        // Saves whichever bitmap currentPosition points to when the grant arrives,
                        // which may be later than the tap.
                        DownLoadImage.saveImageToGallery(context, bitmaps.get(currentPosition));
                    }

                    @Override
                    public void failed() {
                        ToastUtil.makeToast(context, "暂无权限,无法保存图片.");
                    }
                });
            }
        });
        viewPager.setAdapter(pagerAdapter);
    }


    /**
     * 给viewpager 装载图片
     */
    public void setList(List<Bitmap> bitmaps) {
        // Clearing and refilling keeps the same list object the adapter holds, so no new adapter
        // is needed.
        this.bitmaps.clear();
        this.bitmaps.addAll(bitmaps);
        // Uses the stored currentPosition rather than waiting for a page selection, so the total
        // reflects the new list size at once.
        indicatorButton.setText((currentPosition + 1) + "/" + this.bitmaps.size());
        pagerAdapter.notifyDataSetChanged();
    }


    /**
     * 设置当前页
     */
    public void setCurrentItem(int currentPosition) {
        this.currentPosition = currentPosition;
        // An index outside the loaded list is still stored, but the pager is not moved; with three
        // bitmaps, setCurrentItem(3) only sets the field.
        if (this.currentPosition < bitmaps.size()) {
            viewPager.setCurrentItem(this.currentPosition);
        }
    }

    public class ViewPagerAdatper extends PagerAdapter {

        /**
         * The same list object as the outer bitmaps field.
         */
        private List<Bitmap> bitmaps;
        private LayoutInflater inflater;

        public ViewPagerAdatper(List<Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.image_picker_page_layout, container, false);
            ImageView iv = (ImageView) view.findViewById(R.id.touch_image_view);
            iv.setImageBitmap(bitmaps.get(position));
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the whole pager, not just the tapped page.
                    BigImageViewPager.this.setVisibility(View.GONE);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Every notifyDataSetChanged therefore removes and re-instantiates each live page, so
         * replaced bitmaps show at once.
         */
        @Override
        public int getItemPosition(Object object) {
            //让更新对象的方法表现生效
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, because instantiateItem returns the inflated view itself.
            return view == object;
        }
    }
}
