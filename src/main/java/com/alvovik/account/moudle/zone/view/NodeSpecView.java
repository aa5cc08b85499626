/*
 * Horizontal strip of channel cards: setNode copies a result's channel list into a list owned by
 * this view and notifies a BRAdapter that binds each item to a card with a cover image, a title
 * drawn with an icon, a like count and a click that opens NotesSpecDetailActivity. The
 * RecyclerView setup and the adapter are created once, from the constructor through initViews, so
 * every setNode call works on that same adapter. Card sizes derive from the screen width, not from
 * the width of this view or its parent.
 */
package com.alvovik.account.moudle.zone.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.moudle.zone.NodeAdapter;
import com.alvovik.account.moudle.zone.NotesSpecDetailActivity;
import com.alvovik.account.moudle.zone.node.GoodNoteNode;
import com.alvovik.account.moudle.zone.node.GoodNoteNode.ResultBean.ChannelListBeanX;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.StringUtil;
import com.alvovik.account.widget.recycleview.decoration.HorientDividerItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.util.ArrayList;
import java.util.List;

public class NodeSpecView extends RelativeLayout {

    private View rootView;

    private RecyclerView recyclerView;


    private Context context;
    /**
     * Card height in pixels, computed once in initViews; the card width is a fixed fraction of it.
     */
    private int itemWidth;


    public NodeSpecView(Context context) {
        this(context, null);
    }

    public NodeSpecView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodeSpecView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = View.inflate(context, R.layout.goods_node_specview, this);
        initViews();
    }

    public void setNode(GoodNoteNode.ResultBean bean) {
        // A null or empty channel list only hides the view. A later non-empty call refills the
        // list and sets visibility back to VISIBLE.
        if (bean == null || bean.channel_list == null || bean.channel_list.size() == 0) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            // The list is refilled in place, so the same object handed to the adapter at
            // construction holds the new items.
            channelList.clear();
            channelList.addAll(bean.channel_list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Initialized at declaration, which runs before the constructor body, so the list already
     * exists when initViews hands it to the decoration and the adapter.
     */
    private List<ChannelListBeanX> channelList = new ArrayList<>();
    private com.alvovik.account.adapter.rvadapter.BRAdapter<GoodNoteNode.ResultBean.ChannelListBeanX> adapter;


    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        WrapContentLinLayoutManage wrapContentLinLayoutManage = new WrapContentLinLayoutManage(context);
        wrapContentLinLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(wrapContentLinLayoutManage);
        // The decoration receives channelList.size() here, which is 0 because nothing has been
        // loaded at this point.
        recyclerView.addItemDecoration(new HorientDividerItemDecoration(context, channelList.size()));

        // Example: a 1080px wide screen at density 3 gives 1080 / 3 + 30 = 390px.
        itemWidth = (ScreenUtils.getScreenWidth(context) / 3) + DensityUtils.dp2px(context, 10);
        adapter = new BRAdapter<ChannelListBeanX>(context, R.layout.item_gode_spechead, channelList) {
            @Override
            protected void convert(RvHolder holder, ChannelListBeanX item, int position) {
                bindItem(holder, item, position);
            }

            protected void bindItem(RvHolder holder, final ChannelListBeanX item, int position) {
                RelativeLayout view = (RelativeLayout) holder.getView(R.id.bg);
                final ImageView coverView = (ImageView) holder.getView(R.id.imgcover);
                // Each card is (int)(itemWidth * 0.8611111) wide and itemWidth tall, for example
                // 335 by 390 when itemWidth is 390.
                view.setLayoutParams(new LinearLayout.LayoutParams((int) (itemWidth * 0.8611111F), itemWidth));
                final TextView titleView= (TextView) holder.getView(R.id.title);
                // The icon is loaded as a bitmap and the title is set only once it is ready,
                // combining item.title with the icon as a drawable.
                Glide.with(mContext).load(R.drawable.icon_topic).asBitmap().dontAnimate().into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object o, GlideAnimation glideAnimation) {
                        Bitmap bm = (Bitmap) o;
                        Drawable drawable = new BitmapDrawable(bm);
                        // Casting mContext to Activity requires the adapter to have been given an
                        // Activity context.
                        titleView.setText(StringUtil.getSpannerValue((Activity) mContext,item.title, drawable, 1));
                    }
                });
                GlideImageUtils.load(mContext, coverView, item.img_cover);
                holder.setText(R.id.tvlikenum, NodeAdapter.getLikeTotle(item.like_total));
                holder.setOnClickListener(R.id.root, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NotesSpecDetailActivity.class);
                        // The detail screen receives the channel's id under the key "id".
                        intent.putExtra("id", item.id);
                        mContext.startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

    }

}
