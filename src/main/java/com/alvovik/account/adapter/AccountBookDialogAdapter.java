/*
 * Binds account-book summaries to rows of a draggable list, showing book icon, scene icon, name,
 * and totals spent and earned. One edit flag, shared by every row, decides whether each row shows
 * its sort and edit images. Taps on the edit image are reported through the base adapter's
 * child-click listener.
 */
package com.alvovik.account.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.node.AccountTotalNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.type.ImgColorResArray;

import java.util.List;

public class AccountBookDialogAdapter extends BaseItemDraggableAdapter<AccountTotalNode,BaseViewHolder> {

    private Context context;
    private boolean editMode = false;

    public AccountBookDialogAdapter(Context context,List<AccountTotalNode> data) {
        super(R.layout.item_account_book_dialog, data);
        this.context = context;
    }

    /**
     * Turning edit mode on removes every footer view, and turning it off does not add them back.
     * All rows are then rebound so the sort and edit images appear or hide together.
     */
    public void setEdit(boolean edit){
        editMode = edit;
        if(editMode) {
            removeAllFooterView();
        }
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, final AccountTotalNode item) {
        final AccountNode node = item.getAccountNode();
        helper.setText(R.id.bookNameTv, node.getAccount_name());
        helper.setImageResource(R.id.bookIconImg,
                ImgColorResArray.getBookListIcon(node.getAccount_icon()));
        helper.setImageResource(R.id.bookSceneImg,
                ImgColorResArray.getAccountSceneIcon(node.getAccount_type()));
        helper.setText(R.id.bookOutTv, context.getResources().getString(R.string.book_total_cost)
                + ArithUtil.showMoney(item.getOut()));
        helper.setText(R.id.bookInTv, context.getResources().getString(R.string.book_total_income)
                + ArithUtil.showMoney(item.getIn()));

        if (editMode) {
            helper.setVisible(R.id.bookSortImg, true);
            helper.setVisible(R.id.bookEditImg, true);
        } else {
            helper.setVisible(R.id.bookSortImg, false);
            helper.setVisible(R.id.bookEditImg, false);
        }

        // Registers the edit image as a clickable child so the host's item-child click listener
        // receives its taps with the row position.
        helper.addOnClickListener(R.id.bookEditImg);

    }
}
