/*
 * Binds each account-book summary to a list row showing its scene icon, its name, and its total
 * spending and income. A row also shows member avatars when the book belongs to a group whose
 * member list is not a single entry. Tapping the add-member avatar opens the intimate-account
 * screen unless the group already has exactly two members. The edit button opens the book editor.
 * Both screens receive the book's AccountNode under "object".
 */
package com.alvovik.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.activity.account.AccountIntimateActivity;
import com.alvovik.account.activity.account.AddBookActivity;
import com.alvovik.account.base.net.net.up_yun.UpYunClient;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.AccountTotalNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.IntimateGroupNode;
import com.alvovik.account.node.db.MemberNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.type.ImgColorResArray;

import java.util.List;

public class AccountBookAdapter extends BaseQuickAdapter<AccountTotalNode, BaseViewHolder> {

    private Activity activity;
    /**
     * Resolved once in the constructor from the current user's avatar through
     * UpYunClient.getAvatar; row binding loads member avatars instead.
     */
    private String avatarUrl;

    public AccountBookAdapter(Activity activity, List<AccountTotalNode> data) {
        super(R.layout.item_account_book, data);
        this.activity = activity;
        avatarUrl = PeopleNodeManager.getInstance().getUserNode().getAvatar();
        avatarUrl = UpYunClient.getAvatar(avatarUrl);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AccountTotalNode item) {
        final AccountNode node = item.getAccountNode();
        helper.setImageResource(R.id.account_scene_icon, ImgColorResArray.getAccountSceneIcon(node.getAccount_type()));
        helper.setText(R.id.account_name, node.getAccount_name());
        helper.setText(R.id.account_total_out, activity.getString(R.string.book_total_cost) + ArithUtil.showMoney(item.getOut()));
        helper.setText(R.id.account_total_in, activity.getString(R.string.book_total_income) + ArithUtil.showMoney(item.getIn()));
        IntimateGroupNode groupNode = item.getGroupNode();
        if (groupNode != null) {
            List<MemberNode> groupNodeMemberNodes = groupNode.getMemberNodes();
            // A null member list or a single member hides both avatar slots. Otherwise both slots
            // show, and members 0 and 1 are loaded into the "mine" and "add" slots as circles,
            // with the logo drawable as placeholder.
            if (groupNodeMemberNodes == null||groupNodeMemberNodes.size() == 1) {
                helper.setVisible(R.id.intimate_mine, false);
                helper.setVisible(R.id.intimate_add, false);
            } else {
                helper.setVisible(R.id.intimate_mine, true);
                helper.setVisible(R.id.intimate_add, true);
                // A null member entry skips the image load for that slot.
                if(groupNodeMemberNodes.get(0) != null ) {
                    ImageLoadUtil.loadCircleImageView(activity,
                            UpYunClient.getAvatar(groupNodeMemberNodes.get(0).getAvatar()),
                            (ImageView) helper.getView(R.id.intimate_mine),
                            R.drawable.logo_70);
                }
                if(groupNodeMemberNodes.get(1) != null ) {
                    ImageLoadUtil.loadCircleImageView(activity,
                            UpYunClient.getAvatar(groupNodeMemberNodes.get(1).getAvatar()),
                            (ImageView) helper.getView(R.id.intimate_add),
                            R.drawable.logo_70);
                }

            }
        } else {
            helper.setVisible(R.id.intimate_mine, false);
            helper.setVisible(R.id.intimate_add, false);
        }

        // The group is checked again at tap time rather than at bind time. Exactly two members
        // returns without action; no group, a null list or any other size opens
        // AccountIntimateActivity with this book.
        helper.setOnClickListener(R.id.intimate_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getGroupNode() != null) {
                    if (item.getGroupNode().getMemberNodes() != null) {
                        if (item.getGroupNode().getMemberNodes().size() == 2) {
                            return;
                        }
                    }
                }
                Intent intent = new Intent(activity, AccountIntimateActivity.class);
                intent.putExtra("object", node);
                activity.startActivity(intent);
            }
        });

        helper.setOnClickListener(R.id.account_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AddBookActivity with start_type set to true and the row's book under
                // "object".
                Intent intent = new Intent(activity, AddBookActivity.class);
                intent.putExtra("start_type", true);
                intent.putExtra("object", node);
                activity.startActivity(intent);
            }
        });
    }
}
