/*
 * Shows the photos of one bill as a swipeable pager, with a page counter in the title and the
 * bill's type icon, type name and signed amount below. The bill and starting page arrive through
 * the intent. initIntent derives pageCount from the bill's photo paths, and the pager adapter
 * reads bookNode and pageCount directly, so both must be set before initView attaches it. Bus
 * events either close the screen or swap in an edited bill, after which the adapter rebuilds every
 * page and the view returns to the first photo. Tapping the info row opens the bill's detail
 * screen.
 */
package com.alvovik.account.activity.account.wonderful;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.R;
import com.alvovik.account.activity.account.BillDetailActivity;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.XxtBitmapUtil;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.view.photoview.PhotoView;
import com.alvovik.account.view.wonderful.FilterImageVideo;
import com.alvovik.account.view.wonderful.LabelOverLayout;
import com.alvovik.account.view.wonderful.LabelView;
import com.alvovik.account.widget.statusbar.BarConfig;

/**
 *  图片详情
 */

public class WonderfulPhotoDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView titleTv, typeNameTv,moneyTv;
    private ImageView typeImg;

    private ViewPager viewPager;

    private AccountBookNode bookNode;
    private String identifier;
    private int pageIndex,pageCount;
    private PhotoPagerAdapter adapter;

    /**
     * Extras use the keys "object" and "object2", which initIntent reads back; the bill must be
     * Serializable because it is retrieved with getSerializableExtra.
     */
    public static void startActivity(Context context, AccountBookNode bookNode, int pageIndex){
        Intent intent = new Intent(context,WonderfulPhotoDetailActivity.class);
        intent.putExtra("object",bookNode);
        intent.putExtra("object2",pageIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initIntent fills bookNode and pageCount, initView builds the adapter that
        // reads them, and updateViewData needs the views found in initView.
        initIntent();
        initView();
        initViewData();
        updateViewData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wonderful_photo_detail;
    }

    @Override
    public int getThemeTitlerColor() {
        return R.color.photo_detail_bg;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        bookNode = (AccountBookNode) intent.getSerializableExtra("object");
        // A missing page index falls back to 0, the first photo.
        pageIndex = intent.getIntExtra("object2",0);
        pageCount = bookNode.getPhotoPaths().size();
        identifier = bookNode.getIdentifier();
    }

    @Override
    public void initView() {
        super.initView();
        titleTv = (TextView) findViewById(R.id.title);
        findViewById(R.id.title_left).setOnClickListener(this);

        typeImg = (ImageView)findViewById(R.id.typeImg);
        typeNameTv = (TextView) findViewById(R.id.typeNameTv);
        moneyTv = (TextView) findViewById(R.id.moneyTv);
        findViewById(R.id.dataRela).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        // Keeps pageIndex and the counter in step with swipes; e.g. selecting position 2 of 5
        // photos shows "3/5".
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                titleTv.setText((pageIndex + 1) + "/" + pageCount);
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        // The title is also set here, not just in onPageSelected, because setCurrentItem does not
        // deliver onPageSelected when the item is already current, such as index 0 on a fresh
        // pager.
        viewPager.setCurrentItem(pageIndex);
        titleTv.setText((pageIndex + 1) + "/" + pageCount);

        // Without a type node the icon and name keep their layout defaults; only the amount is
        // always written.
        if (bookNode.getTypeNode() != null) {
            typeImg.setImageResource(ImgColorResArray.getResTypeSmallIcon(bookNode.getMoney_type(), bookNode.getTypeNode().getTypeIcon()));
            typeNameTv.setText(bookNode.getTypeNode().getTypeName());
        }
        // money_type 0 gets a "-" prefix and any other value gets "+", followed by whatever
        // ArithUtil.showMoney returns for the amount.
        moneyTv.setText((bookNode.getMoney_type() == 0 ? "-" : "+") + ArithUtil.showMoney(bookNode.getMoney()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;

            case R.id.dataRela:
                // Passes the current bookNode, which may be an edited bill received through the
                // bus rather than the one from the intent.
                Intent intent = new Intent(this, BillDetailActivity.class);
                intent.putExtra("object",bookNode);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void call(RxBusEvent eventCenter) {
        super.call(eventCenter);
        switch (eventCenter.getId()){
            // Event 1009 only closes this screen; nothing is refreshed.
            case 1009:
                finish();
                break;

            case 1010:
                //账本修改
                AccountBookNode newBookNode = (AccountBookNode)eventCenter.getObject();
                refreshBookNode(newBookNode);
                break;
        }
    }

    /**
     * A bill left with no photos closes the screen, since the pager would have zero pages.
     * Otherwise pageCount is updated before notifyDataSetChanged so getCount reports the new size,
     * and the view is reset to the first photo.
     */
    private void refreshBookNode(AccountBookNode newBookNode) {
        bookNode = newBookNode;
        if (bookNode.getPhotoPaths() == null || bookNode.getPhotoPaths().size() == 0) {
            finish();
        }else{
            pageCount = bookNode.getPhotoPaths().size();
            adapter.notifyDataSetChanged();
            pageIndex = 0;
            updateViewData();
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        PhotoPagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView in instantiateItem; the object is that same page view, which
            // instantiateItem also returns as the page key.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, null);
            final PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.sns_viewatt_image);
            // Bill type 1 shows the filter image and label overlay built from the whole bill and
            // hides the PhotoView, so its page content does not depend on position. Other bills
            // show the photo at this position.
            if (bookNode.getBillType() == 1) {//趣图账单
                imageLayout.findViewById(R.id.wonderfulRela).setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                FilterImageVideo filterImg = (FilterImageVideo) imageLayout.findViewById(R.id.filterImg);
                filterImg.setParams(bookNode, null);

                LabelOverLayout overLayout = (LabelOverLayout) imageLayout.findViewById(R.id.labelOverLayout);
                LabelView labelView = (LabelView) imageLayout.findViewById(R.id.labelView);
                labelView.setBookNode(bookNode);
                overLayout.setLabelNode(bookNode.getLabelNode(), false);

            } else {
                imageLayout.findViewById(R.id.wonderfulRela).setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                // The bitmap arrives later through the Glide target and is scaled by
                // XxtBitmapUtil.zoomImg before display; the PhotoView stays empty until then.
                ImageLoadUtil.loadImageViewBitmap(WonderfulPhotoDetailActivity.this, bookNode.getPhotoPaths().get(position), new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Bitmap wxtBitmap = XxtBitmapUtil.zoomImg(resource);
                        photoView.setImageBitmap(wxtBitmap);
                    }
                });
            }
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and re-create all pages, so
            // refreshed bill data reaches pages already built.
            return POSITION_NONE;
        }
    }

}
