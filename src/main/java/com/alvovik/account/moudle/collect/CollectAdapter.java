/*
 * Binds a list of favourited goods to a swipe-menu RecyclerView, one row per entry, showing the
 * cover, a title with a shop logo, prices converted from cents, the earning for the user's level,
 * the remaining promotion time and the validity state. The caller supplies the list through
 * setParams, and the adapter keeps that list itself, so removals and selection flags made on it
 * show on the next bind. Every row reports the view type given to the constructor or to
 * setSwipCreator, and CollectMenuCreator uses that type to decide whether a row gets a delete
 * button. setEditMode shows or hides check boxes on every row, and clicks on them go to the
 * listener set through setOnItemCheckListener.
 */
package com.alvovik.account.moudle.collect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.auth.third.core.context.KernelContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.R;
import com.alvovik.account.activity.user.AddWantPurchaseActivity;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.external.multiimageselector.utils.TimeUtils;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.moudle.collect.node.CollectModel;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.ui.StoreDetailActivity;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.StringUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {
    /**
     * 0 hides the row check boxes; any other value shows them, with the icon taken from each
     * item's isSelect. Every bind reads this value, so change it through setEditMode, which also
     * redraws the rows.
     */
    int editMode = 0;

    private Context context;
    private List<CollectModel.CollectResultBean.ListBean> params;
    /**
     * When true, rows use the empty-state layout and holder and the no-menu view type; setParams
     * clears it.
     */
    private boolean emptyMode;
    private static final int DEFAULT_VIEW_TYPE = 0;
    /**
     * View type reported for every content row; CollectMenuCreator adds a right delete button for
     * VIEW_TYPE_MENU_RIGHT and nothing for VIEW_TYPE_MENU_NONE.
     */
    private int contentViewType;
    /**
     * Its result.agent_level picks which earning figure each row shows, so it and its result must
     * be non-null when rows bind.
     */
    private final MallUserNode userNode;

    public CollectAdapter(Context context, MallUserNode userNode, int viewType) {
        this.context = context;
        this.userNode = userNode;
        this.contentViewType = viewType;

    }

    /**
     * Stores the given list itself rather than a copy and redraws all rows; passing null makes the
     * item count zero.
     */
    public void setParams(List<CollectModel.CollectResultBean.ListBean> params) {
        this.emptyMode = false;
        this.params = params;
        notifyDataSetChanged();
    }

    public List<CollectModel.CollectResultBean.ListBean> getParams() {
        return params;
    }

    /**
     * 移除了一个item
     *
     * @param adapterPosition 移除了一个item的位置
     */
    public void onItemRemove(int adapterPosition) {
        // Removes the item from the same list the caller passed in, then animates only that row;
        // the list must be non-null and the position valid for it.
        this.params.remove(adapterPosition);
        notifyItemRemoved(adapterPosition);
    }

    /**
     * Changes the view type used for all rows and returns it unchanged; nothing is notified here,
     * so rows already on screen pick it up only after a refresh.
     */
    public int setSwipCreator(int type) {
        this.contentViewType = type;
        return type;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty state overrides the configured type so that no swipe menu is built for the
        // empty row.
        if (emptyMode) {
            return CollectMenuCreator.VIEW_TYPE_MENU_NONE;
        }
        return contentViewType;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        if (emptyMode) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_want_purchase_empty, parent, false);
        }

        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        if (emptyMode) {
            return new EmptyViewHolder(context, realContentView);
        }
        return new CollectViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Treats every row as a content row: the holder is cast to CollectViewHolder and the item
        // is read from params at this position.
        final CollectModel.CollectResultBean.ListBean bean = params.get(position);
        final CollectViewHolder viewHolder = (CollectViewHolder) holder;
        // Only the last row hides its divider; with 5 items, position 4 gets GONE and positions 0
        // to 3 get VISIBLE.
        if (position == params.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        // Mode 0 hides the check box and any other mode shows it; the second test also sets the
        // icon from isSelect, so a rebind after a selection change shows the new state.
        if (editMode == 1) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        if (editMode == 0) {
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            if (bean.isSelect) {
                viewHolder.checkBox.setImageResource(R.drawable.sel_check);
            } else {
                viewHolder.checkBox.setImageResource(R.drawable.sel_no);
            }
        }
        viewHolder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A holder that is being removed reports NO_POSITION; the position is read at
                // click time because the bound position can be stale after removals.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // itemCheckListener is called without a null check, so it must be set before the
                // first click; it gets the whole list so it can change isSelect.
                itemCheckListener.onItemCheckListener(holder.getAdapterPosition(), params);
            }
        });
        // The earning value for the user's level is divided by 100.0 before formatting; 1250
        // becomes the string "12.5" passed to showMoneyAdd.
        viewHolder.tvEarnMoney.setText("赚" + context.getResources().getString(R.string.renminbi) + ArithUtil.showMoneyAdd((bean.getEarnnum(userNode.result.agent_level)) / 100.0 + ""));
        // A zero coupon hides the coupon label; otherwise cents become yuan, so 500 gives "5.0"
        // before formatting.
        if (bean.coupon_price != 0) {
            viewHolder.tvCats.setText("券" + ArithUtil.showMoneyAdd(bean.coupon_price / 100f + "") + context.getResources().getString(R.string.yuan));
            viewHolder.tvCats.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvCats.setVisibility(View.GONE);
        }

        GlideImageUtils.load(context, viewHolder.ivCover, bean.img_cover, GlideImageUtils.LOAD_TYPE_SQUARE_BIG);
        // Uses the application context, so this request follows the app lifecycle rather than the
        // screen's. The plain title is shown first and replaced with the logo title once the logo
        // bitmap arrives for this row. context must be an Activity.
        viewHolder.tvName.setText(bean.title);
        // The bean is stored as the tag so the async logo callback can tell whether this view
        // still shows the same item.
        viewHolder.tvName.setTag(bean);
        Glide.with(KernelContext.getApplicationContext())
                .load(bean.taobao_logo)//这个logo  需要根据店铺的类型来显示
                .asBitmap()
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, final GlideAnimation<? super Bitmap> glideAnimation) {
                        // A recycled row can be bound to another bean before a slow logo load
                        // finishes; the identity check drops a bitmap meant for an earlier item.
                        if (viewHolder.tvName.getTag() != bean) {
                            return;
                        }
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                        // A shop_type of 2 passes 2 to getSpannerValue, and every other value
                        // passes 1.
                        if (2 == bean.shop_type) {//商城
                            viewHolder.tvName.setText(StringUtil.getSpannerValue((Activity) context, bean.title, bitmapDrawable, 2));
                        } else {
                            viewHolder.tvName.setText(StringUtil.getSpannerValue((Activity) context, bean.title, bitmapDrawable, 1));
                        }
                    }
                });

        //剩余时间
        long remainingSeconds = bean.end_time - System.currentTimeMillis() / 1000;
        // end_time is in seconds, so the current time is divided by 1000 before subtracting, and
        // the difference is multiplied back to milliseconds for formatting: 90 seconds left gives
        // 90000. Exactly zero still counts as running.
        if (remainingSeconds < 0) {
            viewHolder.tvErrTime.setText("已结束");
        } else {
            viewHolder.tvErrTime.setText(TimeUtils.updateCollectTextView(Long.valueOf(remainingSeconds * 1000)));
        }
        // Only a postage value of 1 shows the free-postage label.
        if (1 == bean.postage) {
            viewHolder.tvPostage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvPostage.setVisibility(View.GONE);
        }
        // An is_valid of 0 shows the error mark and disables the row; the click handler below
        // opens details only when is_valid is exactly 1.
        if (bean.is_valid == 0) {//已失效
            viewHolder.ivError.setVisibility(View.VISIBLE);
            viewHolder.rootLayout.setEnabled(false);
            viewHolder.rootLayout.setClickable(false);
        } else {
            viewHolder.rootLayout.setEnabled(true);
            viewHolder.rootLayout.setClickable(true);
            viewHolder.ivError.setVisibility(View.GONE);
        }
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is cast to FragmentActivity here, so the adapter must be built with one
                // for row clicks to work.
                if (bean.is_valid == 1)
                    StoreDetailActivity.intoActivity((FragmentActivity) context, bean.goods_id, bean.shop_type);
            }
        });
        // goods_price is in cents and is shown without a currency sign; 1999 gives "19.99" before
        // formatting.
        viewHolder.tvCouponPrice.setText("" + ArithUtil.showMoneyAdd(bean.goods_price / 100f + ""));
        // Adds the strike-through flag to the paint's existing flags.
        viewHolder.tvTaobaoPrice.setPaintFlags(viewHolder.tvTaobaoPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        viewHolder.tvTaobaoPrice.setText(" " + context.getResources().getString(R.string.renminbi) + ArithUtil.showMoneyAdd(bean.original_price / 100f + ""));
    }

    /**
     * Looks up the row's child views once for each inflated item_collect layout, so binding needs
     * no lookups.
     */
    static class CollectViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkBox;
        public TextView tvName;
        public TextView tvEarnMoney;
        public TextView tvTaobaoPrice;
        public TextView tvCouponPrice;
        public TextView tvCats;
        public TextView tvPostage;
        public TextView tvErrTime;
        public ImageView ivError;
        public ImageView ivCover;
        public View line;
        public RelativeLayout rootLayout;
        protected CommonListener.OnItemClickListener listener;
        public RelativeLayout checkLayout;

        public CollectViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvname);
            line = itemView.findViewById(R.id.line);
            tvCats = (TextView) itemView.findViewById(R.id.catsTv);
            tvEarnMoney = (TextView) itemView.findViewById(R.id.earnmoney);
            tvPostage = (TextView) itemView.findViewById(R.id.postage);
            tvCouponPrice = (TextView) itemView.findViewById(R.id.tvcoupprice);
            tvErrTime = (TextView) itemView.findViewById(R.id.errtime);
            tvTaobaoPrice = (TextView) itemView.findViewById(R.id.tvtaobaoprice);
            checkBox = (ImageView) itemView.findViewById(R.id.check_box);
            ivCover = (ImageView) itemView.findViewById(R.id.iv);
            ivError = (ImageView) itemView.findViewById(R.id.inerror);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root);
            checkLayout = (RelativeLayout) itemView.findViewById(R.id.elc);

        }
    }

    /**
     * Holder for the empty-state layout; its empty element opens AddWantPurchaseActivity with the
     * adapter's context.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(final Context context, View realContentView) {
            super(realContentView);
            realContentView.findViewById(R.id.empty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, AddWantPurchaseActivity.class));
                }
            });
        }
    }

    /*切换编辑模式*/
    public void setEditMode(int editMode) {
        // Redraws all rows, because each bind reads editMode to show or hide the check boxes.
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Unlike getParams, this never returns null: it creates and keeps an empty list, so items
     * added to it are the ones the adapter shows.
     */
    public List<CollectModel.CollectResultBean.ListBean> getMyLiveList() {
        if (params == null)
            params = new ArrayList<>();
        return params;
    }

    public int getEditModel() {
        return editMode;
    }

    //条目的选择
    public interface OnItemClickListener {
        void onItemCheckListener(int position, List<CollectModel.CollectResultBean.ListBean> params);
    }

    private OnItemClickListener itemCheckListener;

    public void setOnItemCheckListener(OnItemClickListener listener) {
        this.itemCheckListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setParams is
        // called.
        return params == null ? 0 : params.size();
    }
}
