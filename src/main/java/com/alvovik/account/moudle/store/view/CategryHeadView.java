/*
 * Shows a grid of category tiles, each with a cover image and a title, built from the list passed
 * to setNode. Tapping a tile opens SpecialStoreActivity for that category. It then sends a
 * "store_cate_click" event to Umeng analytics carrying the category id and title as a JSON string.
 * cateList is the adapter's own backing list, so setNode refills it in place and notifies the
 * adapter.
 */
package com.alvovik.account.moudle.store.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RVAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.moudle.store.node.StoreBannerNode;
import com.alvovik.account.moudle.store.ui.SpecialStoreActivity;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.widget.recycleview.manage.ScrollGridLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategryHeadView extends RelativeLayout {
    private Context context;
    /**
     * This list object is given to the adapter once, so it must be changed in place and never
     * reassigned.
     */
    private List<StoreBannerNode.Bean> cateList = new ArrayList<>();
    private RecyclerView recyclerView;
    private BRAdapter<StoreBannerNode.Bean> cateAdapter;


    public CategryHeadView(Context context) {
        this(context, null);
    }

    public CategryHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategryHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this view itself, so the lookup below searches
        // its children.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recycler_cate_view, this, true);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.item_group_recycler);
        ScrollGridLayoutManager manager = new ScrollGridLayoutManager(4, 1);
        manager.setScrollEnabled(false);
        recyclerView.setLayoutManager(manager);
        cateAdapter = new BRAdapter<StoreBannerNode.Bean>(context, R.layout.item_storecate_top, cateList) {
            @Override
            protected void convert(RvHolder holder, StoreBannerNode.Bean item, int position) {
                bindItem(holder, item, position);
            }

            protected void bindItem(RvHolder holder, StoreBannerNode.Bean item, int position) {
                ImageView topImg = (ImageView) holder.getView(R.id.topImg);
                GlideImageUtils.load(mContext.getApplicationContext(), topImg, item.img_cover, GlideImageUtils.LOAD_TYPE_SQUARE_SMALL);

                holder.setText(R.id.deskTopName, item.title);
            }
        };
        cateAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // position indexes cateList, so the activity and the event always describe the
                // tapped tile. The id is turned into a string with "" + id.
                startSpecialStoreActivity(position, "cate");
                JSONObject obj = new JSONObject();
                try {
                    obj.put(UMAgentEvent.keyId_store, "" + cateList.get(position).id);
                    obj.put(UMAgentEvent.keyTitle_store, cateList.get(position).title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(context, "store_cate_click", obj.toString());
            }

            @Override
            public void onItemLongClick(View itemView, int position) {

            }
        });
        recyclerView.setAdapter(cateAdapter);
    }

    /**
     * 打开分类专题商店页
     */
    private void startSpecialStoreActivity(int position, String from) {
        // The extras are packed in a nested bundle under "banner", so the receiver must read that
        // bundle rather than the top-level extras.
        Intent intent = new Intent(context, SpecialStoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", cateList.get(position).id);
        bundle.putString("title", cateList.get(position).title);
        bundle.putString("from", from);
        intent.putExtra("banner", bundle);
        context.startActivity(intent);
    }

    /**
     * Copies the entries, so later changes to the caller's list do not show; topList must be
     * non-null.
     */
    public void setNode(List<StoreBannerNode.Bean> topList) {
        cateList.clear();
        cateList.addAll(topList);
        cateAdapter.notifyDataSetChanged();
    }
}
