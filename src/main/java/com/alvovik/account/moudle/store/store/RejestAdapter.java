/*
 * Shows recommended store goods as cards in a RecyclerView, one item layout per entry. replaceAll
 * fills the adapter's own list. onBindViewHolder passes each entry to ItemViewHolder.bind, which
 * sets the cover, title with logo, postage, sales count, coupon, prices and earnings. The
 * constructor works out the square cover size and loads the cached user info that earnings depend
 * on. setScrolling sets a flag that bind reads to skip cover loading, and clicks go to the
 * listener passed to setOnItemClickListener.
 */
package com.alvovik.account.moudle.store.store;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.auth.third.core.context.KernelContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.R;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.node.PromotionBean;
import com.alvovik.account.moudle.store.node.StoreDetailNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class RejestAdapter extends RecyclerView.Adapter<RejestAdapter.BaseViewHolder> {

    /**
     * The adapter owns this list. replaceAll refills the same instance, so getItemCount and
     * onBindViewHolder always read one list.
     */
    private ArrayList<StoreDetailNode.RecommendBean> recommendList = new ArrayList<StoreDetailNode.RecommendBean>();


    private Activity activity;
    private OnItemClickListener itemClickListener;


    private int itemWidth;
    private MallUserNode userNode;

    /**
     * bind reads this flag. While it is true, no cover is requested and the placeholder drawable
     * is shown instead.
     */
    protected boolean isScrolling = false;

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    /**
     * Copies each entry into the adapter's own list instead of keeping the caller's list, so later
     * changes to that list do not reach the adapter. A null or empty argument just clears the
     * cards, and every change triggers a full refresh.
     */
    public void replaceAll(ArrayList<StoreDetailNode.RecommendBean> list) {
        recommendList.clear();
        if (list != null && list.size() > 0) {
            for (StoreDetailNode.RecommendBean result : list) {
                recommendList.add(result);
            }
        }
        notifyDataSetChanged();
    }

    public RejestAdapter(Activity activity) {
        this.activity = activity;

        // Half the screen width less 12 dp. For example, on a 1080-pixel screen where 12 dp is 36
        // px, this gives 540 − 36 = 504 px.
        itemWidth = (ScreenUtils.getScreenWidth(activity) / 2) - UIUtil.dip2px(activity, 12);
        // User info is cached per uid under "store_userinfo" plus the uid. When nothing is stored,
        // userNode stays null and bind leaves the earnings text untouched.
        String userInfo = SPUtils.getString(activity, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        if (!TextUtils.isEmpty(userInfo)) {
            userNode = PinkJSON.parseObject(userInfo, MallUserNode.class);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every viewType inflates the same layout as an
        // ItemViewHolder.
        switch (viewType) {
            default:
                return new RejestAdapter.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_home_layout_supvip, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        StoreDetailNode.RecommendBean item = recommendList.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return recommendList != null ? recommendList.size() : 0;
    }

    private class ItemViewHolder extends BaseViewHolder {


        private ImageView coverView;
        private TextView nickView;
        private RelativeLayout imageContainer;
        private LinearLayout bottomLayout;

        private TextView earnView;


        private TextView postageView;
        private TextView volumeView;
        private TextView couponView;
        private View leftView;
        private View rightView;

        private TextView couponPriceView;
        private TextView priceTextView;
        private TextView originalPriceView;
        private LinearLayout promotionContainer;
        private TextView titleView;

        public ItemViewHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.ivImage);
            nickView = (TextView) view.findViewById(R.id.nick);
            postageView = (TextView) view.findViewById(R.id.pro1);
            volumeView = (TextView) view.findViewById(R.id.pro2);
            couponView = (TextView) view.findViewById(R.id.catsTv);
            imageContainer = (RelativeLayout) view.findViewById(R.id.rlyg);
            bottomLayout = (LinearLayout) view.findViewById(R.id.llyg);
            earnView = (TextView) view.findViewById(R.id.earnnum);
            couponPriceView = (TextView) view.findViewById(R.id.tvcoupprice);
            priceTextView = (TextView) view.findViewById(R.id.tv1);
            originalPriceView = (TextView) view.findViewById(R.id.tvtaobaoprice);
            // setFlags replaces the paint's whole flag set with the strike-through flag alone.
            // bind sets it again on every bind.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            leftView = view.findViewById(R.id.left);
            rightView = view.findViewById(R.id.right);


        }


        /**
         * Returns early on a null item. Otherwise it fills every view from one RecommendBean, and
         * the logo title is applied later in an async callback.
         */
        @Override
        void bind(Object item) {
            if (item == null) {
                return;

            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // the listener gets the current layout position after inserts or moves.
                    int position = getLayoutPosition();
                    itemClickListener.onItemClick(itemView,position);
                }
            });
            final StoreDetailNode.RecommendBean recommend = (StoreDetailNode.RecommendBean) item;
            // Forces the cover container to a square of itemWidth on each side, whatever the
            // layout file says.
            imageContainer.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
            // A cover is requested only when there is a URL and the list is not scrolling. In
            // every other case the placeholder is set, so a recycled card never keeps the previous
            // item's picture.
            if (!TextUtils.isEmpty(recommend.img_cover) && !isScrolling) {
                ImageLoadUtil.load(activity.getApplicationContext(), recommend.img_cover, coverView);
            } else {
                coverView.setImageResource(R.drawable.about_icon);
            }
            if (!TextUtils.isEmpty(recommend.img_cover) && !isScrolling) {
                GlideImageUtils.load(KernelContext.getApplicationContext(), coverView, recommend.img_cover, GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
            }
            // The view is tagged with the item so the logo callback below can tell whether this
            // holder still shows the same item.
            nickView.setTag(recommend);
            Glide.with(KernelContext.getApplicationContext())
                    .load(recommend.taobao_logo)
                    .asBitmap()
                    .dontAnimate()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                            // The holder may have been rebound to another item before the logo
                            // arrived. The identity check drops the stale bitmap instead of
                            // writing another item's title.
                            if (nickView.getTag() != recommend) {
                                return;
                            }
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            // A shop_type of 2 builds the title with style 2, and any other value
                            // uses style 1.
                            if (2 == recommend.shop_type) {
                                nickView.setText(StringUtil.getSpannerValue(activity, recommend.title, drawable, 2));
                            } else {
                                nickView.setText(StringUtil.getSpannerValue(activity, recommend.title, drawable, 1));
                            }

                        }
                    });


            if (postageView != null) {
                // Only a postage value of 1 shows the pro1 view. Any other value hides it.
                if (1 == recommend.postage) {
                    postageView.setVisibility(View.VISIBLE);
                } else {
                    postageView.setVisibility(View.GONE);
                }

            }

            if (!TextUtils.isEmpty("" + recommend.volume)) {
                volumeView.setText(recommend.volume + "人付款");
            } else {
                volumeView.setText("");
            }

            // Amounts are stored in hundredths. For example, a coupon_price of 500 becomes 5.0
            // before formatting, and a zero coupon hides the tag.
            if (recommend.coupon_price != 0) {
                couponView.setText("券" + ArithUtil.showMoneyAdd("" + (float) recommend.coupon_price / 100) + activity.getResources().getString(R.string.yuan));
                couponView.setVisibility(View.VISIBLE);
            } else {
                couponView.setVisibility(View.GONE);
            }

            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // original_price 1999 becomes 19.99 after the float division and is shown struck
            // through after the ¥ sign.
            originalPriceView.setText("¥" + ArithUtil.showMoneyAdd("" + (float) recommend.original_price / 100));
            priceTextView.setText(recommend.price_text);
            couponPriceView.setText("" + ArithUtil.showMoneyAdd("" + (float) recommend.goods_price / 100));

            // Even positions show the left spacer and odd positions show the right one. For
            // example, position 4 shows left and position 5 shows right.
            if (getPosition() % 2 == 0) {
                leftView.setVisibility(View.VISIBLE);
                rightView.setVisibility(View.GONE);
            } else {
                leftView.setVisibility(View.GONE);
                rightView.setVisibility(View.VISIBLE);
            }


            // Earnings depend on the user's agent_level through getEarnnum, so they are shown only
            // when cached user info was found.
            if (userNode != null) {
                earnView.setText(" " + ArithUtil.showMoneyAdd("" + recommend.getEarnnum(userNode.result.agent_level) / 100));
            }
        }

        /**
         * Creates one styled TextView per promotion and appends it to promotionContainer. Each has
         * 10 sp text, 10 px side padding, an 18 dp height and a 20 px right margin. Because of the
         * break, no later promotions are added either.
         */
        private void addPromotionTags(int backgroundId, List<PromotionBean> list, int colorId, StoreDetailNode.RecommendBean recommend) {
            for (int i = 0; i < list.size(); i++) {
                PromotionBean promotionBean = list.get(i);
                TextView textView = new TextView(activity);
                textView.setTextColor(activity.getResources().getColor(colorId));
                textView.setTextSize(10);
                textView.setPadding(10, 0, 10, 0);
                textView.setGravity(Gravity.CENTER);
                // stop adding tags at a type-1 promotion when there is no price text
                if (1 == promotionBean.type && TextUtils.isEmpty(recommend.price_text)) {
                    break;
                }
                textView.setText(promotionBean.text);
                textView.setBackground(activity.getResources().getDrawable(backgroundId));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtil.dip2px(activity, 18));
                params.setMargins(0, 0, 20, 0);
                textView.setLayoutParams(params);
                promotionContainer.addView(textView);
            }
        }
    }

    /**
     * onBindViewHolder calls bind on whatever holder it gets. This base version does nothing, and
     * subclasses override it to fill their views.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }

        void bind(Object item) {

        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //设置监听
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // The click handler set in bind calls this listener with the clicked view and its layout
        // position.
        this.itemClickListener = itemClickListener;
    }
}
