/*
 * Builds the brand screen's two lists and keeps them in step. getData loads the brands and passes
 * them to the view's converData or error. setTop fills the horizontal thumbnail strip; setData
 * fills the vertical list of brand sections, each with a nested three-column goods grid, and then
 * calls hzok, which later leads to scrollself selecting the target brand. selectedPosition is
 * shared state: thumbnails read it to size themselves, while clicks and scrollself change it and
 * rebind the strip. layoutManager2 must be set by setData before a thumbnail click or scrollself
 * can move the main list.
 */
package com.alvovik.account.moudle.home.brand;

import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.ui.StoreDetailActivity;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.view.RoundCornerImageView;
import com.alvovik.account.widget.recycleview.decoration.HorientDividerItemDecoration;
import com.alvovik.account.widget.recycleview.decoration.SpaceGridItemDecoration;
import com.alvovik.account.widget.recycleview.manage.CenterLayoutManager;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.io.Serializable;
import java.util.List;

public class BrandPersent implements BrandViewControl {


    /**
     * Supplies the context for views, images and requests; view receives the callbacks, and the
     * activity passes itself as both.
     */
    private BrandDetailActivity activity;
    private BrandActiviControl view;

    public BrandPersent(BrandDetailActivity activity, BrandActiviControl view) {
        this.activity = activity;
        this.view = view;
    }


    @Override
    public void getData() {
        // Built on the raw Transit type, so both callbacks receive a Serializable and cast it back
        // to BrandNode.
        BNode.Transit<BrandNode> transit = new BNode.Transit(activity) {
            @Override
            public void onBorn(Serializable object, int msgId, String message) {
                handleError((BrandNode) object, msgId, message);
            }

            @Override
            public void onSucccess(Serializable object, int msgId, String message) {
                handleSuccess((BrandNode) object, msgId, message);
            }

            public void handleError(BrandNode data, int msgId, String message) {
                // Only the message reaches the view, because on failure the object is always null.
                view.error(message);
            }

            public void handleSuccess(BrandNode data, int msgId, String message) {
                // A non-null result goes to converData, which then calls setTop and setData.
                if (data != null) {
                    view.converData(data);
                }
            }
        };
        BrandNode.query(activity, transit);
    }

    /**
     * Index of the highlighted thumbnail; it starts at 0, so the first brand is highlighted until
     * a click or scrollself changes it.
     */
    private int selectedPosition;


    @Override
    public void setTop(List<String> urls, final RecyclerView recyclerView) {
        // The snap helper settles the strip on the nearest thumbnail after a fling.
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        CenterLayoutManager layoutManager = new CenterLayoutManager(activity);

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new HorientDividerItemDecoration(activity, urls.size()));

        recyclerView.setAdapter(new BRAdapter<String>(activity, R.layout.brand_top_item, urls) {
            @Override
            protected void convert(RvHolder holder, String item, int position) {
                convertItem(holder, item, position);
            }

            protected void convertItem(RvHolder holder, String item, final int position) {
                final ImageView imageView = (ImageView) holder.getView(R.id.iv);
                Glide.with(activity).load(item).asBitmap().into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {

                        // The size is set when the bitmap arrives, so a rebind after
                        // selectedPosition changes resizes each thumbnail: 67 by 41 dp when
                        // selected and 56 by 34 dp otherwise. The log prints the bitmap's
                        // width-to-height ratio.
                        Log.e("----", "setResource: " + (float) resource.getWidth() / resource.getHeight());
                        // the selected brand gets a larger thumbnail
                        if (selectedPosition == position) {
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.height = DensityUtils.dp2px(activity, 41);
                            layoutParams.width = DensityUtils.dp2px(activity, 67);
                            imageView.setLayoutParams(layoutParams);
                        } else {
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.height = DensityUtils.dp2px(activity, 34);
                            layoutParams.width = DensityUtils.dp2px(activity, 56);
                            imageView.setLayoutParams(layoutParams);
                        }

                        imageView.setImageBitmap(resource);
                    }
                });
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the selected thumbnail does nothing. Otherwise every thumbnail
                        // is rebound so the old and new selections resize, the strip scrolls to
                        // the new one, and the main list jumps to the same index through
                        // layoutManager2, which setData sets right after setTop.
                        if (selectedPosition != position) {
                            selectedPosition = position;
                            notifyDataSetChanged();
                            recyclerView.smoothScrollToPosition(selectedPosition);
                            view.smothPosition(layoutManager2, recyclerView, position);
                        }
                    }
                });
            }
        });
    }

    private WrapContentLinLayoutManage layoutManager2;
    private BRAdapter<BrandNode.ResultBean.BrandBean> brandAdapter;
    private int itemWidth;

    @Override
    public void setData(BrandNode data, final RecyclerView recyclerView) {
        layoutManager2 = new WrapContentLinLayoutManage(activity);
        recyclerView.setLayoutManager(layoutManager2);
        // Width of each grid cell: a third of the screen minus 16 dp; on a 1080 px screen with 16
        // dp at 48 px, images are 360 - 48 = 312 px square.
        itemWidth = ScreenUtils.getScreenWidth(activity) / 3 - DensityUtils.dp2px(activity, 16);
        brandAdapter = new BRAdapter<BrandNode.ResultBean.BrandBean>(activity, R.layout.brand_item_out, data.result.brand) {
            @Override
            protected void convert(RvHolder holder, BrandNode.ResultBean.BrandBean item, int position) {
                convertItem(holder, item, position);
            }

            protected void convertItem(RvHolder holder, final BrandNode.ResultBean.BrandBean item, final int position) {
                ImageView ivcover = (ImageView) holder.getView(R.id.ivcover);
                GlideImageUtils.load(activity,ivcover, item.img_detail);
                // A brand without goods clears the nested adapter, so a recycled holder does not
                // keep showing another brand's grid.
                if (item.list == null) {
                    ((RecyclerView) holder.getView(R.id.recy)).setAdapter(null);
                    return;
                }
                RecyclerView recy = (RecyclerView) holder.getView(R.id.recy);
                // Nested scrolling is turned off so the grid scrolls with the outer list instead
                // of on its own.
                recy.setNestedScrollingEnabled(false);
                recy.setHasFixedSize(true);
                // The grid already has a layout manager only if this holder was bound before, so
                // the spacing decoration is added once per view and not on every rebind.
                if (recy.getLayoutManager() == null) {
                    recy.addItemDecoration(new SpaceGridItemDecoration(activity));
                }
                // Each bind creates a new three-column layout manager and a new adapter for the
                // brand's goods.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
                recy.setLayoutManager(gridLayoutManager);
                BRAdapter<BrandNode.ResultBean.BrandBean.ListBean> adapter = new BRAdapter<BrandNode.ResultBean.BrandBean.ListBean>(activity, R.layout.brand_store_item, item.list) {
                    @Override
                    protected void convert(RvHolder holder, BrandNode.ResultBean.BrandBean.ListBean item, int position) {
                        convertItem(holder, item, position);
                    }

                    protected void convertItem(RvHolder holder, final BrandNode.ResultBean.BrandBean.ListBean item, int position) {
                        RoundCornerImageView ivImage = (RoundCornerImageView) holder.getView(R.id.ivImage);
                        ivImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));
                        GlideImageUtils.load(mContext, ivImage, item.img_cover,GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
                        TextView nick = (TextView) holder.getView(R.id.nick);
                        nick.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                        TextView yjcontain = (TextView) holder.getView(R.id.yjcontain);

                        TextView tvcoup = (TextView) holder.getView(R.id.tvcoupprice);
                        // goods_price is divided by 100 before formatting, so 1990 is passed as
                        // the string 19.9.
                        tvcoup.setText("" + ArithUtil.showMoneyAdd(item.goods_price / 100f + ""));
                        nick.setText(item.title);
                        // The saving line may be missing from the item layout; its amount is
                        // getEarnnum for the user's level divided by 100.
                        if (yjcontain != null) {
                            yjcontain.setText("省" + activity.getResources().getString(R.string.renminbi) + ArithUtil.showMoneyAdd(item.getEarnnum(MallUserNode.getLevel(activity))/100.00+""));
                        }
                        holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the goods detail screen with the item's goods id and shop
                                // type.
                                StoreDetailActivity.intoActivity(activity, item.goods_id, item.shop_type);
                            }
                        });

                        // the first three goods get a rank badge
                        if (position == 0) {
                            holder.setVisible(R.id.ivtop, true);
                            holder.setBackgroundRes(R.id.ivtop, R.drawable.brand_top_01);
                        } else if (position == 1) {
                            holder.setVisible(R.id.ivtop, true);
                            holder.setBackgroundRes(R.id.ivtop, R.drawable.brand_top_02);
                        } else if (position == 2) {
                            holder.setVisible(R.id.ivtop, true);
                            holder.setBackgroundRes(R.id.ivtop, R.drawable.brand_top_03);
                        } else {
                            // Hiding is needed because holders are recycled and may still show a
                            // badge from positions 0 to 2.
                            holder.setVisible(R.id.ivtop, false);
                        }

                    }
                };
                recy.setAdapter(adapter);
            }
        };
        recyclerView.setAdapter(brandAdapter);


        // Tells the activity the main list is ready, and the activity then schedules scrollself.
        view.hzok();


    }

    @Override
    public void scrollself(RecyclerView headrecy, int targetPosition) {
        // The target is stored even when it is 0, but then the method returns without rebinding or
        // scrolling either list.
        selectedPosition = targetPosition;

        if (targetPosition == 0) {
            return;
        }
        // Rebinds the thumbnails so they resize, scrolls the strip, and then moves the main list
        // to the same index; smothPosition ignores the headrecy it is given and scrolls the
        // activity's main list.
        headrecy.getAdapter().notifyDataSetChanged();
        headrecy.smoothScrollToPosition(selectedPosition);

        if (headrecy != null && layoutManager2 != null) {
            view.smothPosition(layoutManager2, headrecy, targetPosition);
        }
    }
}
