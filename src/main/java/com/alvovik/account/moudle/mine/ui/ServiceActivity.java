/*
 * Shows a customer-service contact screen built from the launch JSON cached in preferences.
 * initData loads the WeChat QR image into an ImageView through Glide, and fills in the service
 * account text and the title. The save button asks for storage permissions and then writes the
 * loaded bitmap to the gallery. The copy button puts the shown account text on the clipboard.
 * qrBitmap links the two halves: the Glide callback sets it and the permission callback reads it.
 * The permission result has to be forwarded to RequestPremisstionView for that callback to run.
 */
package com.alvovik.account.moudle.mine.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.permission.RequestPremisstionView;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.downimg.DownLoadImage;
import com.alvovik.account.widget.statusbar.BarConfig;

public class ServiceActivity extends BaseActivity {

    /**
     * Set only when Glide delivers the QR image, so it stays null until the load finishes and if
     * the launch data has no service section.
     */
    private Bitmap qrBitmap;


    @BindView(R.id.top_bar)
    RelativeLayout top_bar;
    @BindView(R.id.ivequcode)
    ImageView ivequcode;
    @BindView(R.id.tvcode)
    TextView tvcode;
    @BindView(R.id.tvtitle)
    TextView tvtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come first, because initData writes to the bound views ivequcode, tvcode
        // and tvtitle.
        ButterKnife.bind(this);
        initTitleBar();
        initData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.SAME_BGWITH_TITLEBAR;
    }

    @Override
    public void initData() {
        super.initData();

        // An empty default is used, so missing launch data returns at once and the views keep
        // whatever the layout gives them.
        String launchData = SPUtils.getString(this, "launch", "launch", "");
        if(TextUtils.isEmpty(launchData))return;
        LaunchNode launchNode = PinkJSON.parseObject(launchData, LaunchNode.class);

        // A failed parse or a launch object without a service section also leaves every view
        // untouched.
        if (launchNode == null || launchNode.getService() == null) return;
        // The image loads asynchronously, so the account and title text below are set before the
        // bitmap arrives.
        Glide.with(getApplicationContext())
                .load(launchNode.getService().getWechat_img())
                .asBitmap()
                .dontAnimate()
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        // The bitmap is kept so the save button can later write out this same
                        // image.
                        qrBitmap = (Bitmap) resource;
                        ivequcode.setImageBitmap(qrBitmap);
                    }
                });
        tvcode.setText(launchNode.getService().getService_wechat());
        // An empty or null service_title falls back to the string resource gongzonghao.
        if (TextUtils.isEmpty(launchNode.getService().service_title)) {
            tvtitle.setText(getResources().getString(R.string.gongzonghao));
        } else {
            tvtitle.setText(launchNode.getService().service_title);
        }

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL)
                .setCustomBg(R.color.color6)
                .setTitle(R.string.kefu)
                .setLeftImage(R.drawable.top_bar_back_white)
                .setTitleColor(R.color.white);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_connet_kefu;
    }

    @Override
    public int getThemeTitlerColor() {
        return R.color.color6;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that the save waits for the storage permission result.
        RequestPremisstionView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick({R.id.btsave, R.id.tcopy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btsave:
                // Both storage permissions are requested in one call, with 104 as the request
                // code.
                String[] storagePermission = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                RequestPremisstionView.requestPermission(this, storagePermission, 104, new RequestPremisstionView.PermisstionCallback() {
                    @Override
                    public void success() {
                        // The image may not have loaded yet; nothing to save until it has.
                        if (qrBitmap != null) {
                            DownLoadImage.saveImageToGallery(ServiceActivity.this, qrBitmap);
                        }
                    }

                    @Override
                    public void failed() {
                        // Only a denial is reported to the user; dialogShow does nothing.
                        ToastUtil.makeToast(ServiceActivity.this, "暂无权限,无法保存图片.");
                    }

                    @Override
                    public void dialogShow() {

                    }
                });
                break;
            case R.id.tcopy:
                // Copies whatever text tvcode shows at the moment, which is the service account
                // only if the launch data loaded.
                copyToClipboard(this, tvcode.getText().toString());
                break;
        }
    }



    // 复制文本到剪贴板并提示
    public void copyToClipboard(Context context, String text) {
        // The clip is labelled "text" and replaces the current primary clip.
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context
                .CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        manager.setPrimaryClip(clipData);

        // The toast uses this activity rather than the passed context.
        ToastUtil.makeToast(this,"已成功复制客服微信到粘贴板");
    }
}
