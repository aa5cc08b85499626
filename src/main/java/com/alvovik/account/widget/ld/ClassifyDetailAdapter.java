/*
 * Two-row-type RecyclerView adapter over RightBean items. Beans with isTitle() true become header
 * rows (type 0, item_title layout, name only). All other beans become cell rows (type 1,
 * item_storecate_top layout, name plus a cover image loaded through GlideImageUtils). Row clicks
 * go to the RvListener through RvHolder.
 */
package com.alvovik.account.widget.ld;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.cache.glide.GlideImageUtils;

import java.util.List;

public class ClassifyDetailAdapter extends RvAdapter<RightBean> {

    public ClassifyDetailAdapter(Context context, List<RightBean> list, RvListener listener) {
        super(context, list, listener);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a bean whose isTitle() is true gives 0, and one whose isTitle() is false gives
        // 1. This must agree with getLayoutId and ClassifyHolder's switch.
        return (!list.get(position).isTitle()) ? 1 : 0;
    }

    @Override
    protected RvHolder getHolder(View view, int viewType) {
        return new ClassifyHolder(view, viewType, listener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return (viewType == 0) ? R.layout.item_title : R.layout.item_storecate_top;
    }

    public class ClassifyHolder extends RvHolder<RightBean> {
        ImageView coverImage;
        TextView nameText;
        TextView titleText;

        /**
         * The position parameter actually receives the view type from getHolder, so it is 0 or 1.
         */
        public ClassifyHolder(View view, int position, RvListener listener) {
            super(view, position, listener);
            // Only the views that exist in this row's layout are looked up. The other fields stay
            // null.
            switch (position) {
                case 0:
                    titleText = (TextView) view.findViewById(R.id.tv_title);
                    break;
                case 1:
                    nameText = (TextView) view.findViewById(R.id.deskTopName);
                    coverImage = (ImageView) view.findViewById(R.id.topImg);
                    break;
                default:
            }
        }

        @Override
        public void bindHolder(RightBean list, int position) {
            // The view type is computed again from the adapter position. This picks which of the
            // fields looked up in the constructor is safe to use.
            switch (ClassifyDetailAdapter.this.getItemViewType(position)) {
                case 0:
                    titleText.setText(list.getName());
                    break;
                case 1:
                    nameText.setText(list.getName());
                    GlideImageUtils.load(ClassifyDetailAdapter.this.mContext, coverImage, list.getImgcover(), GlideImageUtils.LOAD_TYPE_SQUARE_SMALL);
                    break;
                default:
            }
        }
    }
}
