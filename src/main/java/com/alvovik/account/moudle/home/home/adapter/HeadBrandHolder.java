/*
 * Builds a header row with a horizontal list of brand images taken from the first result's `brand`
 * list; tapping a brand opens `BrandDetailActivity` with that brand's id. When the list is null,
 * the row's root is collapsed to zero height and no list is set up.
 */
package com.alvovik.account.moudle.home.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RVAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.moudle.home.brand.BrandDetailActivity;
import com.alvovik.account.moudle.home.home.node.KeMengJieNode;
import com.alvovik.account.widget.recycleview.decoration.HorientDividerItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.util.List;

public class HeadBrandHolder extends RecyclerView.ViewHolder {

    private RecyclerView brandRecycler;
    private Context context;
    private List<KeMengJieNode.ResultBean.SpecialBean> brandList;
    private BRAdapter<KeMengJieNode.ResultBean.SpecialBean> brandAdapter;

    /**
     * Only the first element of `resultBeans` is read, so it must not be empty; the brand list is
     * held by reference, not copied.
     */
    public HeadBrandHolder(final Context context, View itemView, List<KeMengJieNode.ResultBean> resultBeans) {
        super(itemView);

        this.context = context;

        brandList = resultBeans.get(0).brand;
        // A null list collapses the row; a non-null but empty list still builds the recycler,
        // which just shows no items.
        if (null == brandList) {
            View view = itemView.findViewById(R.id.root);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = 0;
            view.setLayoutParams(layoutParams);
        }else {
            brandRecycler = (RecyclerView) itemView.findViewById(R.id.recycler);
            WrapContentLinLayoutManage wrapContentLinLayoutManage = new WrapContentLinLayoutManage(context);
            wrapContentLinLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
            brandRecycler.setLayoutManager(wrapContentLinLayoutManage);
            // The divider decoration is given the item count at construction time.
            brandRecycler.addItemDecoration(new HorientDividerItemDecoration(context, brandList.size()));
            // The adapter is built on `brandList` itself, so click positions index the same list
            // that is drawn.
            brandAdapter = new BRAdapter<KeMengJieNode.ResultBean.SpecialBean>(context, R.layout.kemengjie_brand_item, brandList) {
                @Override
                protected void convert(RvHolder holder, KeMengJieNode.ResultBean.SpecialBean item, int position) {
                    convertItem(holder, item, position);
                }

                protected void convertItem(RvHolder holder, KeMengJieNode.ResultBean.SpecialBean bean, int position) {
                    ImageView img = (ImageView) holder.getView(R.id.icon);
                    // Loads each brand's cover image into the item's icon view through Glide.
                    GlideImageUtils.load(mContext, img, bean.img_cover);
                }
            };
            brandAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Sends the clicked brand's `id` as the "id" extra, using the holder's
                    // `context` to start the activity.
                    Intent intent = new Intent(context, BrandDetailActivity.class);
                    intent.putExtra("id", brandList.get(position).id);
                    context.startActivity(intent);
                }

                @Override
                public void onItemLongClick(View v, int position) {

                }
            });
            brandRecycler.setAdapter(brandAdapter);
        }
    }
}
