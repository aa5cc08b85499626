/*
 * Lays out a product share card and captures it as a bitmap once its images load. Each setModel
 * overload binds children through initViews, fills the title, prices and coupon area, then chains
 * Glide loads. The taobao_logo image becomes a drawable inside the title, and the main image, then
 * the QR code, are set before the whole view is drawn into a snapshot. Bitmaps and snapshots
 * collect in bitmapList, which getMapList reverses once. setModel must run after the child views
 * exist.
 */
package com.alvovik.account.moudle.vip.profit.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.auth.third.core.context.KernelContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.util.Util;
import com.alvovik.account.R;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.moudle.store.node.StoreDetailNode;
import com.alvovik.account.moudle.store.node.TKNode;
import com.alvovik.account.moudle.zone.node.ArticImgNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.StringUtil;
import com.alvovik.account.util.XxtBitmapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomImageView extends LinearLayout{
    private View titleView;
    private TextView couponPriceView,originalPriceView,myCouponPriceView,titleView2;
    private ImageView logoView,qrcodeView;
    /**
     * Latest snapshot, written at the end of either setModel chain; it stays null until both image
     * loads finish.
     */
    private Bitmap shotBitmap;
    private Context context;
    private LinearLayout couponNoLayout,quPriceLayout;
    private  TextView  quTextView;
    private boolean reversed=false;

    /**
     * Collects each main image bitmap and each snapshot in load order. It is never cleared, so
     * repeated setModel calls keep appending.
     */
    private List<Bitmap> bitmapList=new ArrayList<>();


    public CustomImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomImageView(Context context) {
        this(context,null);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Looks up the children by id, so it only works once they are inflated into this layout; both
     * setModel methods call it first.
     */
    private void initViews(){
        titleView2 = (TextView)findViewById(R.id.title);
        originalPriceView = (TextView)findViewById(R.id.tvoriginprice);
        couponNoLayout=(LinearLayout) findViewById(R.id.llcouno);
        quPriceLayout=(LinearLayout) findViewById(R.id.llquprc);
        quTextView=(TextView) findViewById(R.id.tvqutext);
        couponPriceView = (TextView)findViewById(R.id.tvcouprice);
        myCouponPriceView = (TextView)findViewById(R.id.mycouprice);
        logoView = (ImageView)findViewById(R.id.ivlogo);
        qrcodeView = (ImageView)findViewById(R.id.ivequ);
        //设置头部信息view根据宽度,高度的比例自适应
        LayoutParams layoutParams = (LayoutParams) logoView.getLayoutParams();
        // Sets the main image height to the screen width minus 64dp in pixels; e.g. a 1080px-wide
        // screen where 64dp is 192px gives 888px.
        layoutParams.height=ScreenUtils.getScreenWidth(context)-DensityUtils.dp2px(context,64);
        logoView.setLayoutParams(layoutParams);
    }

    @SuppressLint("NewApi")
    public void setModel(final Activity activity, final ArticImgNode.ResultBean.ListBean shareModel){
        initViews();
        // This writes to the caller's model, so calling setModel twice with the same model adds
        // the tag twice.
        if(shareModel.postage!=0){//包邮
            shareModel.title=shareModel.title+"【包邮】";
        }
        // Stops before any view is filled if the activity is gone; by then the title tag above has
        // already been appended.
        if(activity==null||activity.isDestroyed()||activity.isFinishing())
            return ;

        // Off the main thread both Glide chains are skipped, leaving the title and images unset
        // and no snapshot taken, while the prices below are still written.
        if(Util.isOnMainThread()) {
            Glide.with(KernelContext.getApplicationContext()).load(shareModel.taobao_logo).asBitmap().dontAnimate().into(new SimpleTarget() {

                @Override
                public void onResourceReady(Object resource, GlideAnimation animation) {
                    // The load may finish after the activity is destroyed; in that case the title
                    // is left alone.
                    if (activity.isDestroyed())
                        return;
                    Bitmap bitmap = (Bitmap) resource;
                    Drawable drawable = new BitmapDrawable(bitmap);

                    // A shop_type of 2 passes 2 to getSpannerValue; every other value passes 1.
                    if(2==shareModel.shop_type) {
                        titleView2.setText(StringUtil.getSpannerValue(activity, shareModel.title, drawable,2));
                    }else{
                        titleView2.setText(StringUtil.getSpannerValue(activity, shareModel.title, drawable,1));
                    }
                }
            });
        }

        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Prices are divided by 100f before formatting: goods_price 1990 gives the string 19.9 for
        // showMoneyAdd. Double.valueOf then prints that result in Java's double form, so a
        // returned 19.90 shows as 19.9.
        couponPriceView.setText("" + Double.valueOf(ArithUtil.showMoneyAdd("" + shareModel.goods_price / 100f)));
        originalPriceView.setText(""+Double.valueOf(ArithUtil.showMoneyAdd(""+shareModel.original_price/100f)));

        if(shareModel.coupon_price!=0){
            myCouponPriceView.setText("" + Double.valueOf(ArithUtil.showMoneyAdd("" + shareModel.coupon_price / 100f)));
        }else {

            couponNoLayout.setVisibility(View.INVISIBLE);
            quPriceLayout.setVisibility(View.INVISIBLE);
            quTextView.setText(getResources().getString(R.string.renminbi));
        }

        if(Util.isOnMainThread()){
            // The QR code load starts only inside the image callback, so the snapshot is taken
            // after both bitmaps are set on their views.
            Glide.with(KernelContext.getApplicationContext()).load(shareModel.img).asBitmap().dontAnimate().into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, GlideAnimation animation) {
                    Bitmap bitmap = (Bitmap) resource;
                    bitmapList.add(bitmap);
                    logoView.setImageBitmap(bitmap);
                    Glide.with(KernelContext.getApplicationContext()).load(shareModel.qrcode).asBitmap().dontAnimate().into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation animation) {
                            final Bitmap bitmap = (Bitmap) resource;
                            qrcodeView.setImageBitmap(bitmap);
                            // Draws this whole view into a bitmap that becomes the last entry in
                            // bitmapList and the value of shotBitmap.
                            final Bitmap snapshot = XxtBitmapUtil.loadBitmapFromView(CustomImageView.this);
                            bitmapList.add(snapshot);
                            shotBitmap = snapshot;

                        }
                    });
                }
            });
        }

    }

    /**
     * Works like the first overload, except that the main image and QR code come from node.result,
     * and there is no main-thread check. The finished snapshot is also shown in view, and
     * node.result.logo is loaded into imageView.
     */
    @SuppressLint("NewApi")
    public void setModel(final TKNode node, final StoreDetailNode shareModel, final ImageView view, final Activity activity
            , final ImageView imageView){
        initViews();
        if(shareModel.postage!=0){//包邮
            shareModel.title=shareModel.title+"【包邮】";
        }
        if(activity==null||activity.isDestroyed()||activity.isFinishing())
            return ;
        Glide.with(KernelContext.getApplicationContext()).load(shareModel.taobao_logo).asBitmap().dontAnimate().into(new SimpleTarget() {

            @Override
            public void onResourceReady(Object resource, GlideAnimation animation) {
                Bitmap bitmap = (Bitmap) resource;
                Drawable drawable = new BitmapDrawable(bitmap);
                if(2==shareModel.shop_type) {
                    titleView2.setText(StringUtil.getSpannerValue(activity, shareModel.title, drawable,2));
                }else{
                    titleView2.setText(StringUtil.getSpannerValue(activity, shareModel.title, drawable,1));
                }
            }
        });
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        couponPriceView.setText(""+Double.valueOf(ArithUtil.showMoneyAdd(""+shareModel.goods_price/100f)));
        originalPriceView.setText("" + Double.valueOf(ArithUtil.showMoneyAdd("" + shareModel.original_price / 100f)));
        if(shareModel.coupon_price!=0){
            myCouponPriceView.setText("" + Double.valueOf(ArithUtil.showMoneyAdd("" + shareModel.coupon_price / 100f)));
        }else {
            couponNoLayout.setVisibility(View.INVISIBLE);
            quPriceLayout.setVisibility(View.INVISIBLE);
            quTextView.setText(getResources().getString(R.string.renminbi));
        }

        Glide.with(KernelContext.getApplicationContext())
                .load(node.result.logo).asBitmap().dontAnimate()
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation animation) {
                        final Bitmap bitmap = (Bitmap) resource;
                        bitmapList.add(bitmap);
                        logoView.setImageBitmap(bitmap);
                        Glide.with(KernelContext.getApplicationContext()).load(node.result.qrcode).asBitmap().dontAnimate().into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, GlideAnimation animation) {
                                Bitmap bitmap = (Bitmap) resource;
                                qrcodeView.setImageBitmap(bitmap);
                                final Bitmap snapshot  = XxtBitmapUtil.loadBitmapFromView(CustomImageView.this);
                                bitmapList.add(snapshot);
                                view.setImageBitmap(snapshot);
                                ImageLoadUtil.load(context, node.result.logo, imageView);
                                shotBitmap=snapshot;
                            }
                        });
                    }
                });

    }

    /**
     * Reverses bitmapList in place on the first call only and returns the live list, not a copy.
     * After one setModel run, [image, snapshot] becomes [snapshot, image]; bitmaps added later are
     * appended after that reversal.
     */
    public List<Bitmap> getMapList(){
        if(!reversed){
            Collections.reverse(bitmapList);
            reversed=true;
        }
        return bitmapList;
    }

    /**
     * Counts entries without triggering the one-time reversal in getMapList.
     */
    public int getMapListSize(){
        return bitmapList.size();
    }

}
