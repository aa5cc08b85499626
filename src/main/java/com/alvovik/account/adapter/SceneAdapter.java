/*
 * Shows one row per scene, with an icon and name looked up from the scene id and a line listing
 * that scene's account books.
 */
package com.alvovik.account.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.node.SceneNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.util.BookSceneUtil;
import com.alvovik.account.util.type.ImgColorResArray;

import java.util.List;

public class SceneAdapter extends BaseQuickAdapter<SceneNode, BaseViewHolder> {

    private Context context;

    public SceneAdapter(Context context, List<SceneNode> data) {
        super(R.layout.item_scene, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneNode item) {
        helper.setImageResource(R.id.scene_icon, ImgColorResArray.getAccountListSceneIcon(item.getScene_id()));
        // A new BookSceneUtil is built on every bind to turn the id into a name.
        helper.setText(R.id.scene_name, new BookSceneUtil(context).getSceneForId(item.getScene_id()));
        List<AccountNode> mlist = item.getmList();
        // A null or empty list clears the text, so a recycled row never shows another scene's
        // books.
        if (mlist != null && mlist.size() > 0) {
            StringBuilder sceBuilder = new StringBuilder();
            // Uses the base adapter's mContext, not the context field. The result is a prefix
            // followed by names joined with commas: books A and B give the prefix then "A,B".
            sceBuilder.append(mContext.getResources().getString(R.string.existing_account_book));
            for (AccountNode node : mlist) {
                sceBuilder.append(node.getAccount_name());
                sceBuilder.append(",");
            }
            // Removes the trailing comma left by the loop; the list is non-empty here, so there is
            // always one to remove.
            sceBuilder.deleteCharAt(sceBuilder.length() - 1);
            helper.setText(R.id.scene_account, sceBuilder.toString());
        } else {
            helper.setText(R.id.scene_account, "");
        }
    }

}
