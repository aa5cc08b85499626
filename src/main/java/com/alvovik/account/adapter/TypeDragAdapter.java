/*
 * Shows account types in a draggable grid with a usage count on each, and in edit mode shakes the
 * icons and shows a delete button per row. Counts come from a map set by setTypeNum and keyed by
 * type identifier; it must be set before any row is bound, since convert reads it without a null
 * check. Deleting asks for confirmation in a ToastDialog, then passes the node to
 * AccountTypeStorage.hide and removes it from the adapter. The one-argument setParams also leaves
 * edit mode.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.type.ImgColorResArray;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class TypeDragAdapter extends BaseItemDraggableAdapter<AccountTypeNode, BaseViewHolder> {
    private Context context;
    private boolean editMode = false;
    private Animation shakeAnimation;
    /**
     * The same list handed to the adapter as data; the delete handler reads its size and nodes.
     */
    private List<AccountTypeNode> nodes;
    private AccountTypeStorage storage;
    private HashMap<String, Integer> typeNums;

    public TypeDragAdapter(Context context, List<AccountTypeNode> nodes) {
        super(R.layout.item_type, nodes);
        this.nodes = nodes;
        init(context);
    }

    public void setTypeNum(HashMap<String, Integer> typeNums) {
        this.typeNums = typeNums;
    }

    public void setParams(List<AccountTypeNode> nodes) {
        this.nodes = nodes;
        this.editMode = false;
        super.setNewData(nodes);
    }

    public void setParams(boolean editMode, List<AccountTypeNode> nodes) {
        this.editMode = editMode;
        this.nodes = nodes;
        super.setNewData(nodes);
    }

    private void init(Context context) {
        this.context = context;

        storage = new AccountTypeStorage(context);
        //震动
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.icon_shake);
    }

    @Override
    protected void convert(final BaseViewHolder holder, AccountTypeNode item) {
        //icon
        if (item.getTypeIcon() == -1) {
            holder.setImageResource(R.id.type_icon, R.drawable.add_type_add);
        } else {
            holder.setImageResource(R.id.type_icon, ImgColorResArray.getResTypeIcon(item.getMoneyType(), item.getTypeIcon()));
        }

        //text
        holder.setText(R.id.type_text, item.getTypeName());

        //隐藏删除按钮
        holder.setVisible(R.id.type_delete, false);

        //文本数
        if (typeNums.get(item.getIdentifier()) == null) {
            if (item.getTypeIcon() == -1) {
                holder.setText(R.id.type_num, "");
            } else {
                holder.setText(R.id.type_num, "(" + 0 + context.getString(R.string.type_num) + ")");
            }

        } else {
            holder.setText(R.id.type_num, "(" + typeNums.get(item.getIdentifier()) + context.getString(R.string.type_num) + ")");
        }

        //删除显示
        if (editMode) {
            holder.setVisible(R.id.type_delete, true);
            // One Animation object, loaded once in init, is started on both the delete button and
            // the icon of every row in edit mode.
            holder.getView(R.id.type_delete).startAnimation(shakeAnimation);
            holder.getView(R.id.type_icon).startAnimation(shakeAnimation);
        } else {
            // Stops the shake on rows rebound after edit mode ends.
            holder.getView(R.id.type_delete).clearAnimation();
            holder.getView(R.id.type_icon).clearAnimation();

        }

        holder.setOnClickListener(R.id.type_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                // At least one type must remain, so with a single node left the delete is refused
                // with a toast.
                if (nodes.size() == 1) {
                    ToastUtil.makeToast(context, R.string.type_min_1);
                    return;
                }
                // Read at click time rather than at bind time because dragging moves rows; -1 or
                // an out-of-range value means the holder no longer maps to a row.
                final int layoutPosition = holder.getLayoutPosition();
                if (layoutPosition < 0 || layoutPosition >= nodes.size()) {
                    return;
                }
                ToastDialog toastDialog = new ToastDialog(context);
                toastDialog.setType(1);
                toastDialog.setHintText(R.string.type_delete_hint);
                toastDialog.setOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "type_long_press_delete");
                        // The node is read and hidden in storage before remove, since removing
                        // first would shift a different node into layoutPosition.
                        storage.hide(nodes.get(layoutPosition));
                        /**
                         * 删除源
                         */
                        remove(layoutPosition);
                    }
                });
                toastDialog.show();

            }
        });
    }
}
