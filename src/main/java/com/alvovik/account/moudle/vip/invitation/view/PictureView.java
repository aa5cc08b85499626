/*
 * onCreate reads the CreateShareNode from the intent, builds one HLView for each entry in
 * result.pics, and hands them to a PicsAdpter set on the ViewPager, which opens at "pos".
 * pageViews is the same list the adapter shows, so the save button takes the bitmap of the view at
 * the pager's current item.
 */
package com.alvovik.account.moudle.vip.invitation.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.store.node.CreateShareNode;
import com.alvovik.account.util.downimg.DownLoadImage;

import java.util.ArrayList;

/**
 * A poster of the invitation screen at full size: extra "data" is the CreateShareNode, "pos" the
 * poster tapped. Posters can be swiped, a tap closes the screen, "save" puts the shown one in
 * the gallery.
 */
public class PictureView extends BaseActivity {
    private ViewPager viewPager;
    private ArrayList<View> pageViews = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_picture_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry "data", since node is used without a null check.
        CreateShareNode node = (CreateShareNode) getIntent().getSerializableExtra("data");
        for (int i = 0; i < node.result.pics.size(); i++) {
            // The layout is inflated without a parent; only the HLView inside it becomes the page.
            HLView view = (HLView) LayoutInflater.from(this)
                    .inflate(R.layout.gallery_item_imgview, null, false).findViewById(R.id.icinviitem);
            // Index i selects which poster of node this view draws.
            view.setModelZone(this, node, i);
            pageViews.add(view);
        }
        PicsAdpter adapter = new PicsAdpter(pageViews);
        adapter.setClick(new PicsAdpter.clickInterFace() {
            @Override
            public void callBack(int position) {
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // ViewPager clamps an out-of-range pos to the first or last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager's current item indexes pageViews directly, because the adapter was
                // built on this list in the same order.
                DownLoadImage.saveImageToGallery(PictureView.this, ((HLView) pageViews.get(viewPager.getCurrentItem())).getBitmap());
            }
        });
    }
}
