/*
 * Backs a list of type filters on the wish-list home screen, where each cell shows a type icon,
 * its name and a count. setTypeNum supplies counts keyed by type identifier, and setParams
 * supplies the SelectTypeNode entries, clears the selection and redraws. The selection lives in
 * selectedNodes: getView adds each entry flagged isSelect as it is drawn, and a tap on a cell
 * toggles its type in or out while restyling that cell directly. getSelectNodes returns this live
 * list, and reset empties it and redraws.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.node.SelectTypeNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.type.ImgColorResArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 心愿清单首页分类统计Adapter
 */
public class WantPurchaseTypeNumAdapter extends BaseAdapter {

    private Context context;

    private List<SelectTypeNode> selectTypes;
    /**
     * Must be set before the first getView, which reads it without a null check.
     */
    private HashMap<String, Integer> typeNumMap;
    /**
     * Created once and never replaced, so the list returned by getSelectNodes stays the same
     * object across setParams and reset.
     */
    private List<AccountTypeNode> selectedNodes;

    public WantPurchaseTypeNumAdapter(Context context) {
        this.context = context;
        this.selectedNodes = new ArrayList<>();
    }

    public void setTypeNum(HashMap<String, Integer> typeNumMap) {
        this.typeNumMap = typeNumMap;
    }

    /**
     * The selection is cleared before the redraw so that entries flagged isSelect are added again
     * from the new data as getView runs.
     */
    public void setParams(List<SelectTypeNode> selectTypes) {
        this.selectTypes = selectTypes;
        selectedNodes.clear();
        notifyDataSetChanged();
    }

    /**
     * The redraw adds back every entry whose isSelect flag is true. Tap-added types are therefore
     * dropped, while flagged types the user had tapped off come back.
     */
    public void reset() {
        selectedNodes.clear();
        notifyDataSetChanged();
    }

    public List<AccountTypeNode> getSelectNodes() {
        return selectedNodes;
    }

    @Override
    public int getCount() {
        return selectTypes == null ? 0 : selectTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return selectTypes == null ? null : selectTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TypeNumViewHolder holder = null;
        final View view;
        // On first use the cell is inflated and its holder cached in the view tag; recycled cells
        // reuse that holder.
        if (convertView == null) {
            holder = new TypeNumViewHolder();

            view = View.inflate(context, R.layout.item_want_purchase_type_num, null);

            holder.typeIcon = view.findViewById(R.id.typeIconImg);
            holder.typeName = view.findViewById(R.id.typeNameTv);
            holder.typeNum = view.findViewById(R.id.typeNumTv);
            holder.rootLayout = view.findViewById(R.id.root);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TypeNumViewHolder) view.getTag();
        }
        final AccountTypeNode typeNode = selectTypes.get(position).typeNode;

        // The icon and name colour follow the isSelect flag, not selectedNodes, so a cell toggled
        // by a tap shows its flagged look again whenever it is redrawn.
        int res = selectTypes.get(position).isSelect ? ImgColorResArray.getResTypeIcon(typeNode.getMoneyType(), typeNode.getTypeIcon())
                : ImgColorResArray.getResTypeGrayIcon(typeNode.getMoneyType(), typeNode.getTypeIcon());
        holder.typeIcon.setImageResource(res);
        holder.typeName.setText(typeNode.getTypeName());
        holder.typeName.setTextColor(selectTypes.get(position).isSelect ? context.getResources().getColor(R.color.color2) : context.getResources().getColor(R.color.color4));
        // A missing count shows as 0. For example, a map of {"a": 3} and identifier "a" show 3
        // followed by the want_type_num string.
        if (typeNumMap.get(typeNode.getIdentifier()) == null) {
            holder.typeNum.setText("0" + context.getString(R.string.want_type_num));
        } else {
            int num = typeNumMap.get(typeNode.getIdentifier());
            holder.typeNum.setText(num + context.getString(R.string.want_type_num));
        }
        // The contains check stops repeated redraws from adding the same node twice.
        if (selectTypes.get(position).isSelect && !selectedNodes.contains(typeNode)) {
            selectedNodes.add(typeNode);
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon and name are reached as children 0 and 1 of the root RelativeLayout,
                // not through the holder, so the layout must keep that child order.
                RelativeLayout root = (RelativeLayout) view;
                ImageView iconImg = (ImageView) root.getChildAt(0);
                TextView nameText = (TextView) root.getChildAt(1);
                // Toggles the type: a selected type turns gray and is removed, any other type
                // turns coloured and is added, and both cases play the click animation.
                if (selectedNodes.contains(typeNode)) {
                    iconImg.setImageResource(ImgColorResArray.getResTypeGrayIcon(typeNode.getMoneyType(), typeNode.getTypeIcon()));
                    nameText.setTextColor(context.getResources().getColor(R.color.color4));
                    AnimatorUtil.clickTypeItemAnimator(iconImg, null);
                    selectedNodes.remove(typeNode);
                } else {
                    iconImg.setImageResource(ImgColorResArray.getResTypeIcon(typeNode.getMoneyType(), typeNode.getTypeIcon()));
                    nameText.setTextColor(context.getResources().getColor(R.color.color2));
                    AnimatorUtil.clickTypeItemAnimator(iconImg, null);
                    selectedNodes.add(typeNode);
                }
            }
        });

        return view;
    }

    /**
     * 各个分类项的ViewHolder
     */
    static class TypeNumViewHolder {
        ImageView typeIcon;
        TextView typeName;
        TextView typeNum;
        RelativeLayout rootLayout;
    }

}
