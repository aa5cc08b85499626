/*
 * Binds home article entries into list rows that show a title, two counters and up to three square
 * cover images taken from the entry's own list. Each row's images get a size computed once from
 * the screen width, are filled from the first three covers with empty URLs for missing slots, and
 * all three open the entry's url through ActionUtil. The separator line is hidden on the last row,
 * and the top marker shows only on row 0 unless hideTopMarker is set.
 */
package com.alvovik.account.moudle.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.moudle.home.node.HomeAriticalNode;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;

import java.util.List;

public class HomePageAdapter extends BaseQuickAdapter<HomeAriticalNode.ResultBean.ListBeanX, BaseViewHolder> {

    /**
     * Same list handed to the base adapter; its size decides which row counts as last.
     */
    private List<HomeAriticalNode.ResultBean.ListBeanX> items;
    private boolean hideTopMarker;
    private int itemWidth;
    private Context context;

    public HomePageAdapter(Context context, List<HomeAriticalNode.ResultBean.ListBeanX> items, int layoutResId, boolean hideTopMarker) {
        super(layoutResId, items);
        this.items = items;
        this.hideTopMarker = hideTopMarker;
        this.context=context;
        // Three images share the width left after 46 dp of margins; on a 1080 px screen at density
        // 3 that is (1080 - 138) / 3 = 314 px each, with integer division dropping any remainder.
        itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 46)) / 3;
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeAriticalNode.ResultBean.ListBeanX listBeanX) {
        bindItem(baseViewHolder, listBeanX);
    }

    private void bindItem(BaseViewHolder baseViewHolder, final HomeAriticalNode.ResultBean.ListBeanX item) {
        ImageView iv1 = baseViewHolder.getView(R.id.iv1);
        ImageView iv2 = baseViewHolder.getView(R.id.iv2);
        ImageView iv3 = baseViewHolder.getView(R.id.iv3);
        ImageView imageView = baseViewHolder.getView(R.id.top);
        TextView title = baseViewHolder.getView(R.id.title);
        TextView pagenum = baseViewHolder.getView(R.id.pagenum);
        TextView storenum = baseViewHolder.getView(R.id.storenum);
        View lineView = baseViewHolder.getView(R.id.line);
        // Square layout params are reapplied on every bind, replacing whatever the row layout
        // declared.
        iv1.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
        iv2.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
        iv3.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));

        // Branches run from most to fewest covers; a list of two fills iv1 and iv2 and loads an
        // empty URL into iv3 instead of leaving that view as a recycled row had it.
        if(item!=null&&item.list.size()>2){
            GlideImageUtils.load(context.getApplicationContext(),iv1,item.list.get(0).img_cover,GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
            GlideImageUtils.load(context.getApplicationContext(),iv2,item.list.get(1).img_cover,GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
            GlideImageUtils.load(context.getApplicationContext(),iv3,item.list.get(2).img_cover,GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
        }else if(item!=null&&item.list.size()>1){
            GlideImageUtils.load(context.getApplicationContext(),iv1,item.list.get(0).img_cover,GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
            GlideImageUtils.load(context.getApplicationContext(),iv2,item.list.get(1).img_cover,GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
            GlideImageUtils.load(context.getApplicationContext(),iv3,"",GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
        }else if(item!=null&&item.list.size()>0){
            GlideImageUtils.load(context.getApplicationContext(),iv1,item.list.get(0).img_cover,GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
            GlideImageUtils.load(context.getApplicationContext(),iv2,"",GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
            GlideImageUtils.load(context.getApplicationContext(),iv3,"",GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
        }else{
            GlideImageUtils.load(context.getApplicationContext(),iv1,"",GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
            GlideImageUtils.load(context.getApplicationContext(),iv2,"",GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
            GlideImageUtils.load(context.getApplicationContext(),iv3,"",GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
        }


        title.setText(item.content);
        // Both counters are shown as raw values followed by fixed suffix text.
        pagenum.setText(item.page_num+"人在逛");
        storenum.setText(item.goods_num+"个单品");

        // The last row is found by comparing the holder's layout position with items.size() - 1.
        if (baseViewHolder.getLayoutPosition() == items.size() - 1) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        // The marker appears only when hideTopMarker is false and the row sits at position 0;
        // every other case hides it.
        if (!hideTopMarker) {
            if (baseViewHolder.getLayoutPosition() == 0) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }

        // One listener is shared by the three images; only they get it here, not the title or
        // counters.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mContext is the base adapter's context and is cast to Activity, so clicks need
                // the adapter to sit in an Activity context.
                new ActionUtil((Activity) mContext).startAction(item.url);
            }
        };
        iv1.setOnClickListener(onClickListener);
        iv2.setOnClickListener(onClickListener);
        iv3.setOnClickListener(onClickListener);
    }}
