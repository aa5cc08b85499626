/*
 * Backs a list widget with City rows, each using the platform's one-line text layout to show the
 * name. The item id is the city's own id, not its position.
 */
package com.alvovik.account.util.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the city names of the picked province, one a row; ProviceAdapter lists provinces the same way.
 */
public class CitysAdapter<T extends City> extends BaseAdapter {
    private Context context;
    private ArrayList<T> list = new ArrayList<>();

    public CitysAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the list reference; the rows refresh after notifyDataSetChanged, which
     * ProviceAdapter's override adds.
     */
    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so only its text changes.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}
