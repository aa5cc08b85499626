/*
 * Shows account types as TypeItemView tiles and tracks the checked ones in selectList, which
 * callers read through getSelectList. setParams maps a given selection onto the new type list.
 * getView brings each tile's check state in line with selectList on every bind. Clicking a tile
 * toggles its type in selectList and plays the check or uncheck animation.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvovik.account.R;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.view.TypeItemView;

import java.util.ArrayList;
import java.util.List;

public class PieTypeAdapter extends BaseAdapter {

    private List<AccountTypeNode> accountTypes;
    private Context context;
    /**
     * Created once in the constructor and never replaced; setParams only adds to it and does not
     * clear it.
     */
    private List<AccountTypeNode> selectList;

    public PieTypeAdapter(Context context) {
        this.context = context;
        selectList = new ArrayList<>();
    }

    public void setParams(List<AccountTypeNode> accountTypes, List<AccountTypeNode> selectList) {
        this.accountTypes = accountTypes;
        // With null types, nothing is mapped and no refresh is requested.
        if (this.accountTypes == null) {
            return;
        }
        if (selectList != null) {
            // A selection the same size as the type list counts as all selected, so every type is
            // added without matching. For example, 5 chosen out of 5 types adds all 5.
            if (selectList.size() == accountTypes.size()) {
                this.selectList.addAll(accountTypes);
            } else {
                // Otherwise each chosen node is matched by moneyType, typeIcon and typeName. The
                // node stored is the one from accountTypes, so later contains checks compare
                // against the objects that getView binds.
                for (AccountTypeNode selectNode : selectList) {
                    for (AccountTypeNode node : accountTypes) {
                        if (selectNode.getMoneyType() == node.getMoneyType() &&
                                selectNode.getTypeIcon() == node.getTypeIcon() &&
                                selectNode.getTypeName().equals(node.getTypeName())) {
                            this.selectList.add(node);
                            // Only the first matching type is taken for each chosen node.
                            break;
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<AccountTypeNode> getSelectList() {
        return selectList;
    }

    @Override
    public int getCount() {
        return accountTypes != null ? accountTypes.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return accountTypes != null ? accountTypes.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, and 0 when there is no list.
        return accountTypes != null ? i : 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        PieTypeViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_query_type, null);
            holder = new PieTypeViewHolder();
            holder.itemView = (TypeItemView) view.findViewById(R.id.type_item);
            view.setTag(holder);
        } else {
            holder = (PieTypeViewHolder) view.getTag();
        }
        final AccountTypeNode typeNode = accountTypes.get(i);
        holder.itemView.setIcon(ImgColorResArray.getResTypeIcon(typeNode.getMoneyType(), typeNode.getTypeIcon()));
        holder.itemView.setTypeName(typeNode.getTypeName());
        // Animations start only when the tile's isCheck flag differs from selectList, so rebinding
        // an unchanged tile plays nothing.
        if (selectList.contains(typeNode) && !holder.itemView.isCheck) {
            holder.itemView.startCheckDelayed();
        }
        if (!selectList.contains(typeNode) && holder.itemView.isCheck) {
            holder.itemView.endCheck();
        }
        // The listener is set again on each bind, so a recycled tile acts on its current position
        // i.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is read from accountTypes at click time, so the list in place when the
                // click happens decides the outcome.
                if (selectList.contains(accountTypes.get(i))) {
                    selectList.remove(accountTypes.get(i));
                    ((TypeItemView) view).endCheck();
                } else {
                    selectList.add(accountTypes.get(i));
                    ((TypeItemView) view).startCheck();
                }
            }
        });
        return view;
    }

    static class PieTypeViewHolder {
        private TypeItemView itemView;
    }
}
