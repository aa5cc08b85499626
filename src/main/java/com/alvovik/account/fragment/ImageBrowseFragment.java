/*
 * Shows a list of photo URLs on a black full-screen layer, one zoomable PhotoView per pager page,
 * with an "n/total" label at the bottom centre that a page listener keeps current. On a fresh
 * creation with a start rect, it waits for the first layout, places the layer over that rect and
 * animates it back to full size. A tap on any photo runs close, which shrinks the layer onto the
 * current page's rect before popping the back stack, or pops at once when that page has no rect.
 */
package com.alvovik.account.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.external.multiimageselector.view.HackyViewPager;
import com.alvovik.account.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen pager over a bill's photos ("imageUrls"), opened at "preImagePosition". It grows
 * out of the tapped photo's screen bounds ("clickImageInfo"); a tap shrinks it back into the
 * bounds of the photo now shown ("imageInfos") and leaves.
 */
public class ImageBrowseFragment extends Fragment {
    private static final int ANIM_DURATION = 250;

    private List<String> imageUrls;
    private ArrayList<Rect> imageInfos;
    private HackyViewPager viewPager;
    private View root;

    public static ImageBrowseFragment newInstance(Bundle bundle) {
        ImageBrowseFragment fragment = new ImageBrowseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        imageUrls = args.getStringArrayList("imageUrls");
        // A missing list becomes empty, so getCount returns 0 and the label reads "1/0" instead of
        // failing on null.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        imageInfos = args.getParcelableArrayList("imageInfos");
        FrameLayout layout = new FrameLayout(getContext());
        layout.setBackgroundColor(Color.BLACK);
        // A clickable layer consumes the touches that reach it, so they don't pass to the views
        // beneath the browser.
        layout.setClickable(true);
        viewPager = new HackyViewPager(getContext());
        viewPager.setAdapter(new BrowsePagerAdapter());
        layout.addView(viewPager);
        final TextView indexText = new TextView(getContext());
        indexText.setTextColor(Color.WHITE);
        layout.addView(indexText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based: page 2 of 5 shows "3/5".
                indexText.setText((position + 1) + "/" + imageUrls.size());
            }
        });
        int position = args.getInt("preImagePosition");
        viewPager.setCurrentItem(position);
        // The starting page's label is set here directly rather than left to the page listener.
        indexText.setText((position + 1) + "/" + imageUrls.size());
        root = layout;
        final Rect from = args.getParcelable("clickImageInfo");
        // Skipped on recreation from saved state, so the grow animation plays only on first
        // opening.
        if (from != null && savedInstanceState == null) {
            // Posted so it runs after root is laid out; before that getWidth and getHeight are 0
            // and the scale sums would divide by zero.
            root.post(new Runnable() {
                @Override
                public void run() {
                    placeAt(from);
                    root.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(ANIM_DURATION).start();
                }
            });
        }
        return layout;
    }

    /**
     * Scales and moves the whole browser so that it covers the given screen bounds.
     */
    private void placeAt(Rect bounds) {
        int[] location = new int[2];
        root.getLocationOnScreen(location);
        // With the pivot at the top-left corner, scaling leaves that corner fixed, so the
        // translation is just the gap between the two top-left corners. Example: root at (0,0)
        // sized 1080x1920 and bounds (100,300)-(370,570) give scale 270/1080 = 0.25 by 270/1920 =
        // 0.140625 and translation (100,300).
        root.setPivotX(0);
        root.setPivotY(0);
        root.setScaleX(bounds.width() / (float) root.getWidth());
        root.setScaleY(bounds.height() / (float) root.getHeight());
        root.setTranslationX(bounds.left - location[0]);
        root.setTranslationY(bounds.top - location[1]);
    }

    private void close() {
        int current = viewPager.getCurrentItem();
        // With no rect for the current page (no list, a list shorter than the page index, or a
        // null entry), the browser leaves without the shrink animation.
        if (imageInfos == null || current >= imageInfos.size() || imageInfos.get(current) == null) {
            getFragmentManager().popBackStack();
            return;
        }
        Rect to = imageInfos.get(current);
        int[] location = new int[2];
        root.getLocationOnScreen(location);
        root.setPivotX(0);
        root.setPivotY(0);
        root.animate().scaleX(to.width() / (float) root.getWidth()).scaleY(to.height() / (float) root.getHeight())
                .translationX(to.left - location[0]).translationY(to.top - location[1]).setDuration(ANIM_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The end action fires ANIM_DURATION ms later, when the fragment may
                        // already have left its activity; then nothing is popped.
                        if (isAdded()) {
                            getFragmentManager().popBackStack();
                        }
                    }
                }).start();
    }

    /**
     * Builds a fresh PhotoView per page and uses that view as the page key, which is why
     * isViewFromObject compares identity and destroyItem removes the same view.
     */
    private class BrowsePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.enable();
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    close();
                }
            });
            ImageLoadUtil.load(container.getContext(), imageUrls.get(position), photoView);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
