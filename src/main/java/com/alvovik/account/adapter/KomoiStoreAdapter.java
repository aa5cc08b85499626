/*
 * Binds a grouped list of store entries into three row layouts. Type 1 rows show a title and a
 * count. Type 2 rows show a month-and-day heading built from the entry's date, plus a count. Type
 * 3 rows show one store item: author, a cover image sized to the screen width, the title, and
 * collect and share counts. The constructor registers each type's layout and loads the month names
 * once, and convert dispatches on the item's type; rows of any other type are left unbound.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.KomoiStoreItemEntity;
import com.alvovik.account.base.net.net.node.KomoiStoreNode;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.StringUtil;
import com.alvovik.account.view.RoundCornerImageView;

import java.util.List;

public class KomoiStoreAdapter extends BaseMultiItemQuickAdapter<KomoiStoreItemEntity, BaseViewHolder> {

    private Context context;
    /**
     * Month names from a string array resource, indexed directly by the month number read from the
     * entry's date.
     */
    private String[] monthNames;

    public KomoiStoreAdapter(Context context, List<KomoiStoreItemEntity> data) {
        super(data);
        this.context = context;
        monthNames = context.getResources().getStringArray(R.array.home_month);

        // These type numbers must match the values the entities return from getItemType and the
        // cases handled in convert.
        addItemType(1, R.layout.item_group_store_command);
        addItemType(2, R.layout.item_group_store_history);
        addItemType(3, R.layout.item_child_store);
    }

    @Override
    protected void convert(BaseViewHolder helper, KomoiStoreItemEntity item) {
        switch (item.getItemType()) {
            case 1:
                setCommand(helper, item);
                break;
            case 2:
                setHistory(helper, item);
                break;
            case 3:
                setItem(helper, item);
                break;
            default:
                break;
        }
    }

    private void setCommand(BaseViewHolder helper, KomoiStoreItemEntity item) {
        helper.setText(R.id.titleTv, item.getData());
        // The count is passed as the format argument of the store_count string resource.
        helper.setText(R.id.countTv, context.getResources().getString(R.string.store_count, item.getCount()));
    }

    private void setHistory(BaseViewHolder helper, KomoiStoreItemEntity item) {
        int month = CalendarUtil.getMonth(item.getYmd());
        // A month outside 1 to 12 falls back to 1 before it is used as an index, so a parsed month
        // of 0 shows the name at index 1.
        if (month < 1 || month > 12) month = 1;
        int day = CalendarUtil.getDay(item.getYmd());
        helper.setText(R.id.titleTv, monthNames[month] + " " + day);
        helper.setText(R.id.countTv, context.getResources().getString(R.string.store_count, item.getCount()));
    }

    private void setItem(BaseViewHolder helper, KomoiStoreItemEntity item) {
        KomoiStoreNode.ListBean bean = item.getBean();
        UserNode userNode = bean.getUser_info();
        // Avatar and name are bound only when user info exists. Without it, the fields are
        // cleared.
        if (userNode != null) {
            ImageLoadUtil.load(context, userNode.result.getAvatar(), (ImageView) helper.getView(R.id.userImg));
            helper.setText(R.id.userNameTv, userNode.result.getUsername());
        } else {
            ((ImageView) helper.getView(R.id.userImg)).setImageDrawable(null);
            helper.setText(R.id.userNameTv, "");
        }

        // The cover spans the screen width minus 24dp on each side and keeps a 327:198 ratio. For
        // example, on a 1080px screen where 48dp is 144px, the width is 936 and the height is 936
        // * 198 / 327 = 566 after integer division.
        int marginTop = 24;
        int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 2 * marginTop);
        int imgH = width * 198 / 327;
        RoundCornerImageView mCoverImg = (RoundCornerImageView) helper.getView(R.id.storeImg);
        // The cast requires the cover's parent to be a RelativeLayout; the height is recomputed on
        // every bind, so recycled rows always get the current size.
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) mCoverImg.getLayoutParams();
        imgParams.height = imgH;
        mCoverImg.setLayoutParams(imgParams);
        ImageLoadUtil.load(context, bean.getCover_img(), mCoverImg);

        helper.setText(R.id.titleTv, bean.getTitle());
        helper.setText(R.id.loveTv, StringUtil.getCountShow(bean.getColl_count()));
        helper.setText(R.id.shareTv, StringUtil.getCountShow(bean.getShare_count()));

        if (item.isGroupLastData()) {//最后一条数据底部不显示间隔线
            helper.setVisible(R.id.lineView, false);
        } else {
            helper.setVisible(R.id.lineView, true);
        }

    }
}
