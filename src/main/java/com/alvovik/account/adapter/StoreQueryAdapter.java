/*
 * Binds store goods rows: cover image, title, prices, coupon, sales volume, an earning figure and
 * optional seller info for each StoreNode.ListBean. The constructor reads a cached MallUserNode
 * once from SPUtils under a key built from the current uid, and convert uses its agent level to
 * work out each row's earning. Titles are first set as plain text, then set again through
 * StringUtil.getSpannerValue when Glide delivers the item's taobao_logo bitmap asynchronously.
 * Because rows are recycled, each optional field is written in both branches of its check.
 */
package com.alvovik.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.auth.third.core.context.KernelContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.node.StoreNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.StringUtil;
import com.alvovik.account.view.RoundCornerImageView;

import java.util.List;

public class StoreQueryAdapter extends BaseQuickAdapter<StoreNode.ListBean, BaseViewHolder> {
    private Context context;
    /**
     * Stays null when no JSON is stored, and is only read in the constructor, so later profile
     * changes need a new adapter.
     */
    private MallUserNode userInfo;

    public StoreQueryAdapter(Context context, List<StoreNode.ListBean> listnode) {
        super(R.layout.item_store, listnode);
        this.context = context;
        loadUserInfo();
    }

    private void loadUserInfo() {
        // The key is "store_userinfo" followed by the uid, so each signed-in user has a separate
        // cache entry.
        String userJson = SPUtils.getString(context, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        if (!TextUtils.isEmpty(userJson)) {
            userInfo = PinkJSON.parseObject(userJson, MallUserNode.class);
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, final StoreNode.ListBean item) {
        ImageLoadUtil.load(context, item.getImg_cover(), (RoundCornerImageView) holder.getView(R.id.iconpre));
        final TextView tvname = holder.getView(R.id.tvname);
        // The item bound to this title view is kept under the R.id.tvname key; the Glide callback
        // compares against it by reference to spot a row that was recycled before the bitmap
        // arrived.
        tvname.setTag(R.id.tvname, item);
        holder.setText(R.id.tvname, item.getTitle());
        //获取淘宝logo并拼接到标题前
        Glide.with(KernelContext.getApplicationContext()).load(item.taobao_logo).asBitmap().dontAnimate().into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                // The plain title is set in convert; the logo is prepended here when the bitmap
                // arrives, unless the row has since been rebound.
                if (tvname.getTag(R.id.tvname) != item) {
                    return;
                }
                Bitmap bitmap = (Bitmap) resource;
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                if (2 == item.getShop_type()) {
                    // Only the flag passed to getSpannerValue differs between the branches, and
                    // both cast context to Activity, so the adapter must be built with an Activity
                    // context.
                    holder.setText(R.id.tvname, StringUtil.getSpannerValue((Activity) context, item.getTitle(), drawable, 2));
                } else {
                    holder.setText(R.id.tvname, StringUtil.getSpannerValue((Activity) context, item.getTitle(), drawable, 1));
                }
            }
        });
        // Prices are stored in hundredths: goods_price 1990 becomes 19.9, and its string form is
        // passed to showMoneyAdd.
        holder.setText(R.id.tvbeanNum, ArithUtil.showMoneyAdd((item.getGoods_price() / 100.0f) + ""));
        // Uses the same hundredths conversion, e.g. coupon_price 500 gives "5.0" before
        // formatting, followed by the yuan string.
        holder.setText(R.id.catsTv, "券减" + ArithUtil.showMoneyAdd((item.getCoupon_price() / 100.0f) + "") + context.getResources().getString(R.string.yuan));

        final TextView tvbeanun = holder.getView(R.id.tvbeanun);
        tvbeanun.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //销量
        if (!TextUtils.isEmpty(item.getVolume() + "")) {
            holder.setText(R.id.volume, item.getVolume() + context.getResources().getString(R.string.goxiaoshou));
        } else {
            holder.setText(R.id.volume, "");
        }
        if (!TextUtils.isEmpty(item.getOriginal_price() + "")) {
            holder.setText(R.id.tvbeanun, "¥" + ArithUtil.showMoneyAdd((item.getOriginal_price() / 100.0f) + ""));
        } else {
            holder.setText(R.id.tvbeanun, "");
        }
        if (TextUtils.isEmpty(item.getVolume() + "")) {
            holder.setVisible(R.id.volume, false);
        } else {
            holder.setVisible(R.id.volume, true);
        }
        holder.setTextColor(R.id.volume, context.getResources().getColor(R.color.color5_tv));
        // A zero coupon hides the coupon label entirely.
        if (item.getCoupon_price() == 0) {
            holder.setVisible(R.id.catsTv, false);
        } else {
            holder.setVisible(R.id.catsTv, true);
        }

        // Without cached user info the earning is the string "0"; otherwise getEarnnum for the
        // user's agent_level is divided by 100.0 and formatted.
        String earn = userInfo == null ? "0" : ArithUtil.showMoneyAdd((item.getEarnnum(userInfo.result.agent_level) / 100.0) + "");
        holder.setText(R.id.tvearn, context.getResources().getString(R.string.store_earn) + earn);


        // Hidden whenever earn equals "0", which covers every row while no user info is cached.
        holder.setVisible(R.id.tvearn, !"0".equals(earn));

        /**
         * 判断店铺信息是否存在，不存在则隐藏，存在则显示
         */
        if (item.seller != null) {
            /**
             * 店铺logo
             */
            holder.setVisible(R.id.sellimg, true);
            // Both seller views are shown again here because a recycled holder may have hidden
            // them for a row with no seller.
            holder.setVisible(R.id.sellername, true);

            // An empty shop_picture still leads to a load call with an empty path, so the image
            // view gets a new request in every case instead of being left untouched.
            if (!TextUtils.isEmpty(item.seller.shop_picture)) {
                GlideImageUtils.load(context, (ImageView) holder.getView(R.id.sellimg), item.seller.shop_picture);
            } else {
                GlideImageUtils.load(context, (ImageView) holder.getView(R.id.sellimg), "");
            }
            /**
             * 店铺名称
             */
            if (!TextUtils.isEmpty(item.seller.shop_title)) {
                holder.setText(R.id.sellername, item.seller.shop_title);
            } else {
                holder.setText(R.id.sellername, "");
            }

        } else {
            GlideImageUtils.load(context, (ImageView) holder.getView(R.id.sellimg), "");
            /**
             * 店铺名称
             */
            holder.setText(R.id.sellername, "");
            // With no seller, both views are hidden after their contents are cleared.
            holder.setVisible(R.id.sellimg, false);
            holder.setVisible(R.id.sellername, false);
        }
    }
}
