/*
 * Provides a standalone view that inflates a horizontal brand strip once in its constructor, bound
 * to an initially empty list. `setParms` later swaps the list contents in place and notifies the
 * adapter, and stores the activity that item clicks use to open `BrandDetailActivity` with the
 * brand's id. Because the same list instance is kept for the view's lifetime, the adapter always
 * sees the current brands without being rebuilt.
 */
package com.alvovik.account.moudle.home.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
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
import com.alvovik.account.moudle.home.brand.BrandDetailActivity;
import com.alvovik.account.moudle.home.home.node.KeMengJieNode;
import com.alvovik.account.widget.recycleview.decoration.HorientDividerItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.util.ArrayList;
import java.util.List;

public class HeadBrandHolderView extends RelativeLayout {

    private RecyclerView brandRecycler;
    private Context context;
    /**
     * Created empty and never reassigned; the adapter holds this instance, so updates must go
     * through `clear`/`addAll` on it, as `setParms` does.
     */
    private List<KeMengJieNode.ResultBean.SpecialBean> brandList = new ArrayList<>();
    private BRAdapter<KeMengJieNode.ResultBean.SpecialBean> brandAdapter;
    private View rootView;
    /**
     * Set only by `setParms`; the click handler uses it to start the detail screen, so clicks
     * depend on `setParms` having run.
     */
    private Activity activity;

    public HeadBrandHolderView(Context context) {
        this(context,null);
    }

    public HeadBrandHolderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HeadBrandHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initBrandList();
    }

    private void initBrandList() {
        // Inflates with `attachToRoot` true, so the layout is added to this view and `rootView`
        // refers to this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_header_04, HeadBrandHolderView.this, true);
        brandRecycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        WrapContentLinLayoutManage wrapContentLinLayoutManage = new WrapContentLinLayoutManage(context);
        wrapContentLinLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        brandRecycler.setLayoutManager(wrapContentLinLayoutManage);
        // The divider receives `brandList.size()` once here, while the list is still empty, so the
        // value is 0.
        brandRecycler.addItemDecoration(new HorientDividerItemDecoration(context, brandList.size()));
        brandAdapter = new BRAdapter<KeMengJieNode.ResultBean.SpecialBean>(context, R.layout.kemengjie_brand_item, brandList) {
            @Override
            protected void convert(RvHolder holder, KeMengJieNode.ResultBean.SpecialBean item, int position) {
                convertItem(holder, item, position);
            }

            protected void convertItem(RvHolder holder, KeMengJieNode.ResultBean.SpecialBean bean, int position) {
                ImageView img = (ImageView) holder.getView(R.id.icon);
                GlideImageUtils.load(mContext, img, bean.img_cover);
            }
        };
        brandAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Opens the detail screen with the clicked brand's `id` as the "id" extra.
                Intent intent = new Intent(activity, BrandDetailActivity.class);
                intent.putExtra("id", brandList.get(position).id);
                activity.startActivity(intent);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        brandRecycler.setAdapter(brandAdapter);
    }

    /**
     * Replaces the shown brands with a copy of `brands` taken through `addAll`; a null `brands`
     * would throw inside `addAll` after the list had already been cleared.
     */
    public void setParms(Activity activity,List<KeMengJieNode.ResultBean.SpecialBean> brands) {
        this.activity = activity;
        brandList.clear();
        brandList.addAll(brands);
        // A full data-set change tells the adapter to redraw all rows for the new contents.
        brandAdapter.notifyDataSetChanged();
    }
}
