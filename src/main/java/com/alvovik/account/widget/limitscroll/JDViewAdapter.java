/*
 * Supplies notice cards to a JDAdverView. It holds a non-empty list of AdverNotice, inflates a new
 * card on each getView call, and setItem fills a card with one notice's name and avatar. Callers
 * pick a notice through getCount and getItem, then pair getView with setItem.
 */
package com.alvovik.account.widget.limitscroll;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.cache.glide.GlideImageUtils;

import java.util.List;

public class JDViewAdapter {

    private List<AdverNotice> items;

    public JDViewAdapter(List<AdverNotice> items) {
        this.items = items;
        // Rejects a null or empty list at construction, so getItem(0) always has an item.
        if (null == items || items.isEmpty()) {
            throw new RuntimeException("nothing to show");
        }
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public AdverNotice getItem(int index) {
        return items.get(index);
    }

    public View getView(JDAdverView parent) {
        // Inflates with no parent, so the card is not attached; the caller adds it.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jdcard, null);
    }

    public void setItem(View view, AdverNotice item) {
        TextView device_name= (TextView) view.findViewById(R.id.title);
        device_name.setText(item.username);
        ImageView img= (ImageView) view.findViewById(R.id.tag);
        // Loads through the application context rather than the card's context.
        GlideImageUtils.load(FApplication.appContext,img,item.avatar);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


}
