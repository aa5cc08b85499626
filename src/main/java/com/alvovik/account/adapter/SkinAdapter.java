/*
 * Shows themes in a three-column grid. Each tile has a preview, title, download size and an action
 * button. The button's look, label and click behavior depend on a code from ThemeUtil.getSkinType,
 * which is computed from the in-use skin id and the theme's ownership, type, id and zip url.
 * usingSkinId is read at construction and refreshed only by updateSkinUse. The click handler
 * dispatches on that code to a bean payment dialog, no action, AppUtils.launchAppDetail, a
 * download, sharing, or applying the skin.
 */
package com.alvovik.account.adapter;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.RequestClient;
import com.alvovik.account.base.net.net.build.SkinBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.external.permission.RequestPremisstionView;
import com.alvovik.account.moudle.userinfo.login.third.share.ShareUtil;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.Theme;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.skin.ThemeUtil;

import java.util.List;

public class SkinAdapter extends BaseAdapter {

    private List<Theme> themes;
    public Activity context;
    /**
     * Cached; after the active skin changes, updateSkinUse must be called or the tiles keep their
     * old states.
     */
    private int usingSkinId;
    private int itemWidth;
    private int itemHeight;

    public SkinAdapter(Activity context) {
        this.context = context;
        usingSkinId = ThemeUtil.getUsingSkinId(context);
        // The screen width minus 6dp is split into three columns, and the height keeps a 246:328
        // ratio in integer math. For example, 1080 px with 18 px of margin gives width (1080 - 18)
        // / 3 = 354 and height 354 × 328 / 246 = 472.
        itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 6)) / 3;
        itemHeight = itemWidth * 328 / 246;
    }

    public void setParams(List<Theme> themes) {
        this.themes = themes;
        notifyDataSetChanged();
    }

    public void updateSkinUse() {
        usingSkinId = ThemeUtil.getUsingSkinId(context);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return themes == null ? 0 : themes.size();
    }

    @Override
    public Object getItem(int i) {
        return themes == null ? null : themes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_skin, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.skin_icon);
            holder.title = (TextView) convertView.findViewById(R.id.skin_title);
            holder.size = (TextView) convertView.findViewById(R.id.skin_size);
            holder.useLayout = (RelativeLayout) convertView.findViewById(R.id.skin_detail_use_lay);
            holder.useText = (TextView) convertView.findViewById(R.id.skin_use_txt);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.sns_loading);
            // Set only on inflation, because the tile size never changes.
            holder.icon.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A download click hides the label and shows the spinner, so every bind resets both in
        // case the view is recycled.
        holder.progressBar.setVisibility(View.GONE);
        holder.useText.setVisibility(View.VISIBLE);
        final Theme theme = themes.get(position);
        ImageLoadUtil.load(context, theme.getImg_s(), holder.icon, R.drawable.skin_default);
        holder.title.setText(theme.getTitle());
        if (theme.getZip_size() != 0) {
            // Divides zip_size by 1024 at two decimals and adds "M"; for example, 1536 shows 1.5M.
            holder.size.setText(ArithUtil.div(theme.getZip_size(), 1024.0, 2) + "M");
        } else {
            holder.size.setText("");
        }
        String url = theme.getZip_url();
        // final so the click listener below sees the code computed for this bind.
        final int skinType = ThemeUtil.getSkinType(context, usingSkinId, theme.getOwn(), theme.getType(), theme.getId(), url);
        // 1: skin currently in use
        if (skinType == 1) {
            holder.useLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.color2_stroke));
            holder.useText.setTextColor(context.getResources().getColor(R.color.color2));
        } else {
            holder.useLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.skin_item_btn));
            holder.useText.setTextColor(context.getResources().getColor(R.color.cost_tv));
        }
        // The standard label comes from getSkinText, and code 6 replaces it with the bean price.
        holder.useText.setText(ThemeUtil.getSkinText(context, skinType));
        // 6: skin paid with beans
        if (skinType == 6) {
            holder.useText.setText(theme.getBeans() + context.getResources().getString(R.string.beans));
        }
        holder.useLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (skinType == 6) {
                    // Type-1 dialog with a pay button; confirming calls payBeans with the theme id
                    // and the kind "theme".
                    ToastDialog toastDialog = new ToastDialog(context);
                    toastDialog.setType(1);
                    toastDialog.setHintText(context.getResources().getString(R.string.beans_pay_skin_hint, theme.getBeans(), theme.getTitle()));
                    toastDialog.setRightBtnString(context.getResources().getString(R.string.beans_pay2));
                    toastDialog.setOnclick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RequestClient client = new RequestClient(context);
                            client.payBeans(theme.getId(), "theme");
                        }
                    });
                    toastDialog.show();
                    return;
                }
                // Codes 1 and 4 return with no action.
                if (skinType == 1) {
                    return;
                }
                if (skinType == 4) {
                    return;
                }
                // 7: unlocked by rating the app
                if (skinType == 7) {
                    AppUtils.launchAppDetail(context);
                    // Stores a per-user flag keyed by uid and posts RxBusEvent 1031 with the theme
                    // id.
                    SPUtils.put(context, "theme_comment" + "_" + PeopleNodeManager.getInstance().getUid(), true);
                    RxBus.getDefault().send(new RxBusEvent(1031, theme.getId()));
                    return;
                }
                // 3 and 8: skin needs to be downloaded
                if (skinType == 3 || skinType == 8) {
                    // The buyTheme request is queued only when both the theme's type and own are
                    // 0.
                    if (theme.getType() == 0 && theme.getOwn() == 0) {
                        HttpClient.getInstance().enqueue(SkinBuild.buyTheme(theme.getId()));
                    }

                    // The spinner and label are looked up under the clicked view and switched into
                    // the loading state before the download starts.
                    ProgressBar bar = (ProgressBar) view.findViewById(R.id.sns_loading);
                    TextView textView = (TextView) view.findViewById(R.id.skin_use_txt);
                    bar.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    ThemeUtil.downTheme(context, theme.getId(), theme.getZip_url());

                    // The permission request comes after downloadTheme has started; only a refusal
                    // has a visible effect, a toast.
                    RequestPremisstionView.requestPermission(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 104, new RequestPremisstionView.PermisstionCallback() {
                        @Override
                        public void dialogShow() {

                        }

                        @Override
                        public void success() {

                        }

                        @Override
                        public void failed() {
                            ToastUtil.makeToast(context,"暂无权限,无法下载皮肤.");
                        }
                    });
                    return;
                }
                // 5: unlocked by sharing
                if (skinType == 5) {
                    ShareUtil.shareSkin(context, theme.getId());
                    return;
                }
                // Code 2 applies the theme through ThemeUtil.copySkin, and any other code does
                // nothing.
                if (skinType == 2) {
                    //使用主题
                    ThemeUtil.copySkin(context, theme);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the child views of one tile so getView skips findViewById on reuse.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView size;
        private RelativeLayout useLayout;
        public TextView useText;
        public ProgressBar progressBar;
    }

}
