/*
 * Lists invited users, binding for each row the nickname, the creation date in the birthday
 * pattern, the bean count followed by the beans string, and a circular avatar with logo_70 as its
 * placeholder. The row count is taken once at construction and used to hide the divider line under
 * the last row only.
 */
package com.alvovik.account.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.InvitationNode;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.util.CalendarUtil;

import java.util.List;

public class InvitationUserAdapter extends BaseQuickAdapter<InvitationNode.ListBean, BaseViewHolder> {

    private Activity activity;
    /**
     * Set only in the constructor, from the size of the list passed there.
     */
    private int itemCount = 0;

    public InvitationUserAdapter(Activity activity, List<InvitationNode.ListBean> list) {
        super(R.layout.item_invitation_user, list);
        this.activity = activity;
        if(list!= null){
            itemCount = list.size();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, InvitationNode.ListBean item) {

        helper.setText(R.id.user_nick, item.getUsername());
        helper.setText(R.id.user_date, CalendarUtil.format2String(item.getCreated_time(), activity.getString(R.string.birthday_pattern)));
        helper.setText(R.id.num, item.getBeans() +activity.getResources().getString(R.string.beans));

        String icon = item.getAvatar();
        // relative avatar paths get the icon host prepended
        if (!(TextUtils.isEmpty(icon) || icon.startsWith("http"))) {
            icon = "http://icon.example" + icon;
        }
        ImageView userIcon = helper.getView(R.id.user_icon);
        // An empty avatar string is passed through unchanged, leaving the loader to show the logo
        // placeholder.
        ImageLoadUtil.loadCircleImageView(activity, icon, userIcon, R.drawable.logo_70);

        // The row whose layout position equals the item count minus one has no divider, e.g. with
        // 5 users only position 4 hides the line, and every other row shows it again so recycled
        // rows do not keep a hidden line.
        if(itemCount-1 == helper.getLayoutPosition()){
            helper.setVisible(R.id.line, false);
        }else{
            helper.setVisible(R.id.line, true);
        }


    }
}
