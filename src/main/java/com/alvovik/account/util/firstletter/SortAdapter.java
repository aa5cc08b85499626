/*
 * Adapts a list of SortModel to bank rows showing an icon, a name and an optional group header. A
 * row shows the header only when it is the first row of its group, found by scanning the list from
 * the top, so each group's rows must sit together (for example after sorting with
 * PinyinComparator). The getPositionForSection lookups let a side index jump to a group.
 */
package com.alvovik.account.util.firstletter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;

import java.util.List;

/**
 * 银行列表: each row shows the bank's icon and name, and the first row of a group its group name.
 * Online banks (type 4) are not grouped, so their rows show no group name.
 */
public class SortAdapter extends BaseAdapter {

    private Context context;
    private List<SortModel> list;
    private int bankType;

    public SortAdapter(Context context, List<SortModel> list, int bankType) {
        this.context = context;
        this.list = list;
        this.bankType = bankType;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 分组首字母第一次出现的位置, -1 when no group starts with it.
     */
    public int getPositionForSection(char section) {
        // Linear scan for the first row whose group starts with section. For rows grouped A, A, B,
        // C, 'B' gives 2.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 分组第一次出现的位置, -1 when there is no such group.
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().equals(section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_bank_sort, null);
        }
        SortModel model = list.get(position);
        TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
        String letter = model.getSortLetters();
        // The row is a header row only if the scan for its own group lands on this position; with
        // bank type 4 no row ever shows one. The scan makes each getView call linear in the list
        // size.
        if (bankType != 4 && getPositionForSection(letter) == position) {
            catalog.setVisibility(View.VISIBLE);
            // The three symbol groups show fixed texts for common, popular and other banks; letter
            // groups show the letter itself.
            if ("?".equals(letter)) {
                catalog.setText(R.string.bank_common);
            } else if ("@".equals(letter)) {
                catalog.setText(R.string.bank_hot);
            } else if ("[".equals(letter)) {
                catalog.setText(R.string.bank_other);
            } else {
                catalog.setText(letter);
            }
        } else {
            // A recycled convertView may still show an earlier row's header, so it is hidden
            // explicitly.
            catalog.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(model.getName());
        ImageLoadUtil.load(context, model.getPath(), (ImageView) convertView.findViewById(R.id.icon));
        return convertView;
    }
}
