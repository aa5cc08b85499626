/*
 * BaseAdapter over a list of image location strings. Each row inflates item_skin_img once, caches
 * its ImageView in a ViewHolder stored as the view tag, and loads the string through ImageLoadUtil
 * with skin_default as the placeholder. setParams swaps the list and notifies the attached view.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvovik.account.R;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;

import java.util.List;

public class ImgSkinAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> items;

    public ImgSkinAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Keeps the given list reference rather than a copy; a null list shows zero items.
     */
    public void setParams(List<String> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder = null;

        // A recycled view already carries its holder in its tag, so no inflate or lookup is
        // needed.
        if (view != null) {
            mHolder = (ViewHolder) view.getTag();
        } else {
            mHolder = new ViewHolder();
            // Inflated without a parent; the holder is set as the tag so later reuse skips
            // findViewById.
            view = inflater.inflate(R.layout.item_skin_img, null);
            mHolder.img = (ImageView) view.findViewById(R.id.skin_img);
            view.setTag(mHolder);
        }

        // getCount returns 0 for a null list, so getView is only reached with an index inside a
        // non-null list.
        String contentStr = items.get(i);

        ImageLoadUtil.load(context, contentStr, mHolder.img,R.drawable.skin_default);

        return view;
    }

    public class ViewHolder {

        public ImageView img;

    }
}
