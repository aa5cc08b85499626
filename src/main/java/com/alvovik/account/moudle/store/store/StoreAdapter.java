/*
 * Binds store list items (StoreNode.ListBean) into a BaseQuickAdapter grid. convert passes each
 * item to bindItem, which fills views through the holder's setText, setVisible and getView
 * helpers. The constructor works out the square cover size and loads cached user info for the
 * earnings field. The cover container is tagged with its item, and both asynchronous steps (the
 * logo title callback and the posted relayout for labelled items) compare that tag so work for a
 * recycled holder is dropped.
 */
package com.alvovik.account.moudle.store.store;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.auth.third.core.context.KernelContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.node.StoreNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.StringUtil;

import java.util.List;

public class StoreAdapter extends BaseQuickAdapter<StoreNode.ListBean, BaseViewHolder> {

    private Context context;
    private int columns;

    private int itemSize;

    private MallUserNode userNode;
    public StoreAdapter(Context context, List<StoreNode.ListBean> data, int columns, int layoutId) {
        super(layoutId, data);
        this.context = context;
        this.columns = columns;

        // Half the screen width less 1.5 dp, so two squares fit side by side.
        itemSize = (ScreenUtils.getScreenWidth(context) / 2) - DensityUtils.dp2px(context, 1.5f);
        String userInfo = SPUtils.getString(context, "store_userinfo"+ PeopleNodeManager.getInstance().getUid());
        if (!TextUtils.isEmpty(userInfo)) {
            userNode = PinkJSON.parseObject(userInfo, MallUserNode.class);
        }
    }


    @Override
    protected void convert(final BaseViewHolder helper, final StoreNode.ListBean item) {
        bindItem(helper, item);
    }

    private void bindItem(final BaseViewHolder holder, final StoreNode.ListBean item) {
        final RelativeLayout container = holder.getView(R.id.rlyg);
        final ImageView coverView = holder.getView(R.id.ivImage);
        final ImageView specView = holder.getView(R.id.inspec);

        container.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
        // The tag is keyed by R.id.rlyg. The logo callback and the posted runnable compare it by
        // identity before touching the views.
        container.setTag(R.id.rlyg, item);
        GlideImageUtils.load(context.getApplicationContext(), coverView, item.getImg_cover(), GlideImageUtils.LOAD_TYPE_SQUARE_BIG);
        // The plain title is set first and replaced with the logo title after the logo bitmap
        // loads. shop_type 2 selects style 2, and anything else selects style 1.
        holder.setText(R.id.nick, item.getTitle());
        Glide.with(KernelContext.getApplicationContext())
                .load(item.taobao_logo)
                .asBitmap()
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                        // Skips a logo that arrives after this holder has been rebound to another
                        // item.
                        if (container.getTag(R.id.rlyg) != item) {
                            return;
                        }
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        if (2 == item.getShop_type()) {
                            // mContext is cast to Activity here, so the adapter works only when
                            // that context is an Activity.
                            holder.setText(R.id.nick, StringUtil.getSpannerValue((Activity) mContext, item.getTitle(), drawable, 2));
                        } else {
                            holder.setText(R.id.nick, StringUtil.getSpannerValue((Activity) mContext, item.getTitle(), drawable, 1));
                        }

                    }
                });


        TextView postageView = holder.getView(R.id.pro1);
        if (postageView != null) {
            if (1 == item.getPostage()) {
                postageView.setVisibility(RelativeLayout.VISIBLE);
            } else {
                postageView.setVisibility(RelativeLayout.GONE);
            }
        }

        if (!TextUtils.isEmpty("" + item.getVolume())) {
            holder.setText(R.id.pro2, item.getVolume() + "人付款");
        } else {
            holder.setText(R.id.pro2, "");
        }

        if (item.getCoupon_price() != 0) {
            holder.setText(R.id.catsTv, "券" + ArithUtil.showMoneyAdd("" + (float) item.getCoupon_price() / 100) + context.getResources().getString(R.string.yuan));
            holder.setVisible(R.id.catsTv, true);
        } else {
            holder.setVisible(R.id.catsTv, false);
        }

        TextView earnView = (TextView) holder.getView(R.id.earnnum);
        if (earnView != null && userNode!=null) {
            earnView.setText(" " + ArithUtil.showMoneyAdd("" + item.getEarnnum(userNode.result.agent_level) / 100));
        }

        TextView originalPriceView = (TextView)holder.getView(R.id.tvtaobaoprice);
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The price is divided as a float. For example, an original_price of 2590 becomes 25.9
        // before formatting.
        holder.setText(R.id.tvtaobaoprice, "¥" + ArithUtil.showMoneyAdd("" + item.getOriginal_price().longValue() / 100.0f));
        holder.setText(R.id.tv1, item.price_text);
        TextView couponPriceView = (TextView)holder.getView(R.id.tvcoupprice);
        couponPriceView.setText("" + ArithUtil.showMoneyAdd("" + item.getGoods_price().longValue() / 100.0f));

        // Even positions show the left spacer and odd positions show the right one, matching the
        // two columns.
        if ( holder.getPosition() % 2 == 0) {
            holder.setVisible(R.id.left,true);
            holder.setVisible(R.id.right,false);
        } else {
            holder.setVisible(R.id.left,false);
            holder.setVisible(R.id.right,true);
        }



        // For a labelled item, the change waits in post until the root has been laid out, so
        // getHeight returns the measured card height rather than zero. The else branch restores
        // the bottom bar and hides specView, because a recycled holder may still show a labelled
        // item's layout.
        if (item.label_id != 0) {
            final LinearLayout rootView = (LinearLayout) holder.getView(R.id.root);
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    // The holder may have been rebound between post and run, so the tag is checked
                    // again.
                    if (container.getTag(R.id.rlyg) != item) {
                        return;
                    }
                    int defWidth = itemSize;
                    int defHeight = rootView.getHeight();
                    holder.setVisible(R.id.llbtdown,false);
                    // Stretches the cover container to the full card height and hides the bottom
                    // bar, so the picture in specView fills the card.
                    container.setLayoutParams(new LinearLayout.LayoutParams(defWidth, defHeight));
                    GlideImageUtils.load(context.getApplicationContext(), specView, item.getImg_cover(), GlideImageUtils.LOAD_TYPE_SQUARE_BIG);
                    specView.setVisibility(View.VISIBLE);

                }
            });

        } else {
            holder.setVisible(R.id.llbtdown,true);
            specView.setVisibility(View.GONE);
        }


    }


}
