/*
 * Adapter that shows each store banner bean as a cover image and, on tap, routes by the bean's
 * type: 0 opens SpecialStoreActivity with id, title and from="spec" packed in a "banner" bundle, 1
 * opens the product detail screen, and 2 hands the bean's url to ActionUtil. After the type check,
 * each tap sends a store_specs_click event with the bean's id and title to Umeng analytics. Items
 * appear only after setParams. The context must be an Activity, and a FragmentActivity for type 1,
 * because the click code casts it.
 */
package com.alvovik.account.moudle.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvovik.account.R;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.moudle.store.node.StoreBannerNode;
import com.alvovik.account.moudle.store.ui.SpecialStoreActivity;
import com.alvovik.account.moudle.store.ui.StoreDetailActivity;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.UMAgentEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecAdapter extends BaseAdapter {
    private Context context;
    private List<StoreBannerNode.Bean> items;

    public SpecAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and redraws; passing null shows zero rows.
     */
    public void setParams(List<StoreBannerNode.Bean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setParams is called.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null == items ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated once and then recycled; the ViewHolder tag avoids a findViewById on
        // each rebind.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_store_theme,null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final StoreBannerNode.Bean item = items.get(position);
        GlideImageUtils.load(context, holder.icon, item.img_cover);
        // The listener is set on every bind, so a recycled view acts on its current item rather
        // than the one it showed before.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type values other than 0, 1 and 2 open no screen, but the tap is still logged
                // below.
                if(item.type == 0) {
                    Intent specialintent = new Intent(context, SpecialStoreActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("id", item.id);
                    b.putString("title", item.title);
                    b.putString("from", "spec");
                    specialintent.putExtra("banner", b);
                    context.startActivity(specialintent);
                } else if(item.type == 1) {
                    StoreDetailActivity.intoActivity((FragmentActivity) context, item.taobao_goods_id, item.shop_type);
                } else if(item.type == 2) {
                    new ActionUtil((Activity) context).startAction(item.url);
                }


                // A JSONException is only printed; the event is still sent with whatever keys were
                // put before it.
                JSONObject obj = new JSONObject();
                try {
                    obj.put(UMAgentEvent.keyId_store, item.id +"");
                    obj.put(UMAgentEvent.keyTitle_store, item.title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(context, "store_specs_click", obj.toString());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public ImageView icon;
    }

}
