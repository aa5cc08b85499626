/*
 * Feeds a swipe-menu RecyclerView with wish-list entries and switches between two modes through
 * the shared emptyMode flag, which the creation, binding and counting methods all read. setParams
 * loads a list and leaves empty mode. setParamsNull enters empty mode, where one placeholder row
 * offers three suggestion texts and an empty area, each of which opens AddWantPurchaseActivity. In
 * list mode each row shows its title, price, type icon and a link button that opens
 * PurchSuccessActivity. A tap on the row itself goes to the listener from
 * setRecyclerViewClickListener, unless it follows too quickly after the last tap. onItemRemove and
 * onItemDragMoving change the held list in place and send the matching fine-grained notifications.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.PurchSuccessActivity;
import com.alvovik.account.activity.user.AddWantPurchaseActivity;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.WantPurchaseNode;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.type.ImgColorResArray;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 心愿清单Adapter
 */
public class WantPurchaseAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so onItemRemove and onItemDragMoving change the caller's list
     * directly, and getParams returns that same list.
     */
    private List<WantPurchaseNode> nodes;
    private Context context;
    //是否是空记录的模式
    private boolean emptyMode;
    /**
     * Handed to each ItemViewHolder when it is created, so holders built before
     * setRecyclerViewClickListener is called keep the earlier value, which is null at first.
     */
    private CommonListener.OnItemClickListener itemClickListener;

    public WantPurchaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Leaves empty mode and swaps in the list. A null list gives a count of zero, not the
     * placeholder row.
     */
    public void setParams(List<WantPurchaseNode> nodes) {
        emptyMode = false;
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    /**
     * In empty mode getItemCount reports exactly one row, the suggestions placeholder, whatever
     * data was held before.
     */
    public void setParamsNull() {
        emptyMode = true;
        this.nodes = null;
        notifyDataSetChanged();
    }

    public List<WantPurchaseNode> getParams() {
        return nodes;
    }

    /**
     * 设置列表的点击监听
     *
     * @param mClickListener
     */
    public void setRecyclerViewClickListener(CommonListener.OnItemClickListener mClickListener) {
        itemClickListener = mClickListener;
    }

    /**
     * position must be a valid index into nodes. Only that row is animated out, so the rows below
     * shift up without a full rebind.
     */
    public void onItemRemove(int position) {
        nodes.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Moves the item by a chain of adjacent swaps, so every element in between shifts by one,
     * matching what notifyItemMoved animates. For example, moving from 1 to 3 in [A,B,C,D] swaps
     * (1,2) and then (2,3), giving [A,C,D,B].
     */
    public void onItemDragMoving(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(nodes, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(nodes, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // 1 is the placeholder, 3 a completed entry (getComplete() == 1) and 2 any other entry.
        // The recycler pools holders by type, so the separate value 1 keeps a placeholder holder
        // from being reused as a list row after a mode switch, and the other way round.
        if (emptyMode) {
            return 1;
        } else if (nodes.get(position).getComplete() == 1) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // The layout is chosen from emptyMode, not from viewType, so types 2 and 3 share the same
        // item layout.
        if (emptyMode) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_want_purchase_empty, parent, false);
        } else {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_want_purchase, parent, false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        if (emptyMode) {
            return new EmptyViewHolder(context, realContentView);
        } else {
            return new ItemViewHolder(realContentView, itemClickListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each of the three suggestion texts opens the add screen with start_type false and a new
        // node whose only field set is a title copied from that text.
        if (emptyMode) {
            final EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            emptyHolder.firstText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WantPurchaseNode node = new WantPurchaseNode();
                    node.setTitle(emptyHolder.firstText.getText().toString());
                    Intent intent = new Intent(context, AddWantPurchaseActivity.class);
                    intent.putExtra("start_type", false);
                    intent.putExtra("object", node);
                    context.startActivity(intent);
                }
            });
            emptyHolder.secondText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WantPurchaseNode node = new WantPurchaseNode();
                    node.setTitle(emptyHolder.secondText.getText().toString());
                    Intent intent = new Intent(context, AddWantPurchaseActivity.class);
                    intent.putExtra("start_type", false);
                    intent.putExtra("object", node);
                    context.startActivity(intent);
                }
            });
            emptyHolder.thirdText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WantPurchaseNode node = new WantPurchaseNode();
                    node.setTitle(emptyHolder.thirdText.getText().toString());
                    Intent intent = new Intent(context, AddWantPurchaseActivity.class);
                    intent.putExtra("start_type", false);
                    intent.putExtra("object", node);
                    context.startActivity(intent);
                }
            });
            // Returning here keeps the placeholder holder from reaching the ItemViewHolder cast
            // below.
            return;
        }
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final WantPurchaseNode node = nodes.get(position);
        itemHolder.nameText.setText(node.getTitle());
        FApplication.setTypeface(itemHolder.moneyText);
        FApplication.setTypeface(itemHolder.moneyText2);

        // Both money views are filled on every bind and only visibility picks one, so a recycled
        // row never shows the previous item's state. A null or empty money value shows the
        // no-price string; otherwise the layout holding moneyText2 shows the amount.
        itemHolder.moneyText.setText(context.getResources().getString(R.string.input_none_price));
        itemHolder.moneyText2.setText(node.getMoney());
        if (TextUtils.isEmpty(node.getMoney())) {
            itemHolder.moneyText.setVisibility(View.VISIBLE);
            itemHolder.moneyLayout.setVisibility(View.GONE);
        } else {
            itemHolder.moneyText.setVisibility(View.GONE);
            itemHolder.moneyLayout.setVisibility(View.VISIBLE);
        }
        // complete 0 gets the active colours and any other value the muted color5_tv. The link
        // colour set in this block is set again by the link branch below, which reads the same
        // complete flag.
        if (node.getComplete() == 0) {
            itemHolder.nameText.setTextColor(context.getResources().getColor(R.color.color2));
            itemHolder.linkText.setTextColor(context.getResources().getColor(R.color.cost_tv));
        } else {
            itemHolder.nameText.setTextColor(context.getResources().getColor(R.color.color5_tv));
            itemHolder.linkText.setTextColor(context.getResources().getColor(R.color.color5_tv));
        }
        // With no type node the icon falls back to getResTypeIcon(0, 0).
        AccountTypeNode typeNode = node.getTypeNode();
        if (typeNode != null) {
            itemHolder.typeIcon.setImageResource(ImgColorResArray.getResTypeIcon(typeNode.getMoneyType(), typeNode.getTypeIcon()));
        } else {
            itemHolder.typeIcon.setImageResource(ImgColorResArray.getResTypeIcon(0, 0));
        }
        // A null or empty link gives the first label on a gray outline. A set link gives the
        // second label on a cost-coloured outline. Completed entries use color5_tv text in both
        // cases.
        if (TextUtils.isEmpty(node.getLink())) {
            itemHolder.linkText.setText("好物推荐");
            itemHolder.linkText.setTextColor(context.getResources().getColor(node.getComplete() == 0 ? R.color.color2_40 : R.color.color5_tv));
            itemHolder.linkText.setBackground(context.getResources().getDrawable(R.drawable.strock_order_gray_12));
        } else {
            itemHolder.linkText.setText("直达链接");
            itemHolder.linkText.setTextColor(context.getResources().getColor(node.getComplete() == 0 ? R.color.color8 : R.color.color5_tv));
            itemHolder.linkText.setBackground(context.getResources().getDrawable(R.drawable.strock_order_cost_12));
        }
        // The button opens PurchSuccessActivity with the title, the link (which may be empty) and
        // from = 1, whether or not a link is set.
        itemHolder.linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PurchSuccessActivity.class);
                intent.putExtra("title", node.getTitle());
                intent.putExtra("link", node.getLink());
                intent.putExtra("from", 1);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One placeholder row in empty mode, otherwise the list size, or 0 while no list is held.
        if (emptyMode) {
            return 1;
        }
        return nodes == null ? 0 : nodes.size();
    }

    /**
     * The whole row view is the click target for the list listener. The link button inside it has
     * its own listener, set in onBindViewHolder.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected ImageView typeIcon;
        protected TextView nameText;
        protected TextView moneyText;
        protected LinearLayout moneyLayout;
        protected TextView linkText;
        protected CommonListener.OnItemClickListener clickListener;
        protected TextView moneyText2;

        public ItemViewHolder(View view, CommonListener.OnItemClickListener clickListener) {
            super(view);
            nameText = view.findViewById(R.id.name);
            moneyText = view.findViewById(R.id.money);
            moneyText2 = view.findViewById(R.id.tvmoney2);
            moneyLayout = view.findViewById(R.id.llmoney);
            linkText = view.findViewById(R.id.link);
            view.setOnClickListener(this);
            this.clickListener = clickListener;
            typeIcon = view.findViewById(R.id.typeIconImg);
        }

        /**
         * Does nothing when no listener is set, and drops the tap when ScreenUtils.isFastClick()
         * reports it came too soon after the last one. Otherwise it reports getLayoutPosition, the
         * row's place in the current layout.
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                //避免快速点击
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                clickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        protected TextView firstText;
        protected TextView secondText;
        protected TextView thirdText;
        protected TextView placeholderText;

        public EmptyViewHolder(final Context context, View view) {
            super(view);
            firstText = view.findViewById(R.id.tv01);
            secondText = view.findViewById(R.id.tv02);
            thirdText = view.findViewById(R.id.tv03);
            // Tapping the empty area logs the analytics event and opens the add screen with no
            // extras, unlike the suggestion texts, which pass a node prefilled with a title.
            view.findViewById(R.id.empty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "preOrder_click_add");
                    context.startActivity(new Intent(context, AddWantPurchaseActivity.class));
                }
            });
        }

    }

}
