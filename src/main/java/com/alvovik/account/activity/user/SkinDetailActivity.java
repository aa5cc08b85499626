/*
 * Shows one theme's images, name, size and description with a single action button whose label and
 * behaviour depend on a skin-type code from ThemeUtil. The id comes from the "object" extra; -1,
 * also the default when absent, builds a built-in theme from inline JSON, otherwise a detail
 * request fills theme and calls refreshViews. refreshViews recomputes skinType, and
 * handleUseAction switches on it to pay with beans, open the app's store page, download after a
 * permission grant, share or copy. Bus events refresh the button after a skin change, a finished
 * download or a purchase.
 */
package com.alvovik.account.activity.user;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.RequestClient;
import com.alvovik.account.base.net.net.build.SkinBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.moudle.userinfo.login.third.share.ShareUtil;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.ThemeDetail;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.skin.ThemeUtil;
import com.alvovik.account.view.GalleryView;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.socialize.UMShareAPI;

public class SkinDetailActivity extends BaseActivity implements View.OnClickListener {

    private GalleryView skinImages;
    private TextView skinTitle;
    private TextView skinSize;
    private TextView skinDesc;
    private TextView useText;
    private RelativeLayout useLayout;
    private ProgressBar loadingBar;

    private TitleBarBuilder titleBar;
    /**
     * Set only in refreshViews; it stays 0 until a theme loads, and 0 matches no branch in
     * handleUseAction.
     */
    private int skinType;
    private int themeId;
    /**
     * Null until the inline JSON is parsed or the detail request succeeds; handleUseAction returns
     * early while it is null.
     */
    private ThemeDetail theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initView();
        // initTitleBar must precede initRMethod because the -1 branch calls refreshViews
        // synchronously, and refreshViews writes to titleBar.
        initTitleBar();  // 需要在获取到Theme实例后更新title
        initRMethod();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_skin_detail;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // -1 means the built-in theme and is also the result when the extra is absent.
        themeId = getIntent().getIntExtra("object", -1);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        if (themeId == -1) {
            // 默认的主题
            theme = PinkJSON.parseObject("{\n  \"id\": \"-1\",\n  \"title\": \"\u53ef\u840c\u76ae\u80a4\",\n  \"desc\": \"\u4e00\u5207\u968f\u5fc3\u9020\uff0c\u4e07\u7269\u7686\u53ef\u840c\u301c\",\n  \"img_json\": [\n    \"http://skins.example/skin/ios/1/1.png\",\n    \"http://skins.example/skin/ios/1/2.png\",\n  ],\n  \"author\": {\n    \"username\": \"\u8bbe\u8ba1\u5e08\"\n  },\n  \"price\": 0,\n  \"type\": 1,\n  \"count_download\": 1,\n  \"zip_url\": \"\",\n  \"own\": 1\n}",
                    ThemeDetail.class);
            // The inline theme has id -1, price 0, type 1, own 1 and an empty zip_url; it is
            // rendered at once and no request is sent.
            refreshViews();
            return;
        }
        HttpClient.getInstance().enqueue(SkinBuild.getThemeDetail(themeId), new BaseResponseHandler<ThemeDetail>(this, ThemeDetail.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                theme = (ThemeDetail) response.getObject();
                refreshViews();
            }

            @Override
            public void onFailure(int errorCode, ErrorNode errorInfo) {
                // On failure theme stays null, so refreshViews is not called and the action button
                // does nothing.
                super.onFailure(errorCode, errorInfo);
            }
        });


    }

    @Override
    public void initView() {
        super.initView();
        skinImages = (GalleryView) findViewById(R.id.skin_imgs);
        skinTitle = (TextView) findViewById(R.id.skin_title);
        skinSize = (TextView) findViewById(R.id.skin_size);
        skinDesc = (TextView) findViewById(R.id.skin_desc);
        useText = (TextView) findViewById(R.id.skin_use_txt);
        useLayout = (RelativeLayout) findViewById(R.id.skin_detail_use_lay);
        useLayout.setOnClickListener(this);
        loadingBar = (ProgressBar) findViewById(R.id.sns_loading);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar = new TitleBarBuilder(this);
    }

    // 更新页面UI
    private void refreshViews() {
        if (theme != null) {
            skinImages.setTagNodes(theme.getImg_json());
            skinTitle.setText(getResources().getString(R.string.skin_name) + theme.getTitle());
            // The size line is set only for a non-zero zip size, divided by 1024.0 with scale 2,
            // e.g. 3584 / 1024.0 = 3.5 shown as "3.5M".
            if (theme.getZip_size() != 0)
                skinSize.setText(getResources().getString(R.string.skin_size) + ArithUtil.div(theme.getZip_size(), 1024.0, 2) + "M");
            skinDesc.setText(theme.getDesc());

            titleBar.setTitle(theme.getTitle());
            // The type is derived from the skin currently in use plus this theme's ownership,
            // type, id and zip URL.
            skinType = ThemeUtil.getSkinType(this, ThemeUtil.getUsingSkinId(this), theme.getOwn(), theme.getType(), theme.getId(), theme.getZip_url());
            useText.setText(ThemeUtil.getSkinText(this, skinType));
            // Type 1 gets the color9 background with color4 text; every other type gets cost_tv
            // with white text.
            if (skinType == 1) {
                useLayout.setBackgroundColor(getResources().getColor(R.color.color9));
                useText.setTextColor(getResources().getColor(R.color.color4));
            } else {
                useLayout.setBackgroundColor(getResources().getColor(R.color.cost_tv));
                useText.setTextColor(getResources().getColor(R.color.white));
            }
            // Type 6 replaces the label with the bean price, matching the bean-payment dialog in
            // handleUseAction.
            if (skinType == 6) {
                useText.setText(theme.getBeans() + getResources().getString(R.string.beans));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skin_detail_use_lay:
                handleUseAction();
                break;
        }
    }

    @Override
    public void permissionDialog(int curPermission) {
        super.permissionDialog(curPermission);
        // permissionFail runs after the tips dialog so the spinner shown while waiting is cleared.
        showTipsDialog();
        permissionFail(curPermission);
    }

    @Override
    public void permissionSuccess(final int permissions) {
        super.permissionSuccess(permissions);
        // 103 is the request code handleUseAction uses for READ_PHONE_STATE; a grant starts the
        // download of this theme's zip.
        if (permissions == 103) {
            ThemeUtil.downTheme(this, theme.getId(), theme.getZip_url());
        }
    }

    @Override
    public void permissionFail(int permissions) {
        super.permissionFail(permissions);
        // On denial, restores the button text that handleUseAction hid.
        if (permissions == 103) {
            loadingBar.setVisibility(View.GONE);
            useText.setVisibility(View.VISIBLE);
        }
    }

    // 点击下载or复制or使用主题
    private void handleUseAction() {
        if (theme == null) {
            return;
        }
        // Type 6 asks for confirmation first; payBeans is sent only from the dialog's button.
        if (skinType == 6) {
            final ToastDialog dialog = new ToastDialog(this);
            dialog.setType(1);
            dialog.setHintText(getResources().getString(R.string.beans_pay_skin_hint, theme.getBeans(), theme.getTitle()));
            dialog.setRightBtnString(getResources().getString(R.string.beans_pay2));
            dialog.setOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestClient q = new RequestClient(SkinDetailActivity.this);
                    q.payBeans(theme.getId(), "theme");
                }
            });
            dialog.show();
        } else if (skinType == 1) {
            //已使用状态无操作
        } else if (skinType == 4) {
        } else if (skinType == 7) {
            // Type 7 opens the app's detail page, stores a true flag under "theme_comment_" plus
            // the user id, and posts 1031 with the theme id, which SkinListActivity answers with a
            // buyTheme request.
            AppUtils.launchAppDetail(this);
            SPUtils.put(this, "theme_comment_" + PeopleNodeManager.getInstance().getUid(), true);
            RxBus.getDefault().send(new RxBusEvent(1031, theme.getId()));
        } else if (skinType == 3 || skinType == 8) {
            // A type-0 theme not yet owned gets a buyTheme request with no response handler; the
            // download itself starts only in permissionSuccess.
            if (theme.getType() == 0 && theme.getOwn() == 0) {
                HttpClient.getInstance().enqueue(SkinBuild.buyTheme(theme.getId()));
            }
            // The button text is hidden and the spinner shown until event 1033 arrives with true
            // or the permission is denied.
            loadingBar.setVisibility(View.VISIBLE);
            useText.setVisibility(View.GONE);
            requestPermission(new String[]{Manifest.permission.READ_PHONE_STATE}, 103);
        } else if (skinType == 5) {
            ShareUtil.shareSkin(SkinDetailActivity.this, theme.getId());
        } else if (skinType == 2) {
            ThemeUtil.copySkin(this, theme.detail2Theme());
        }
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getId()) {
            case 1030:    //更新皮肤显示
                updateSkin();
                refreshViews();
                break;
            case 1033://下载回调
                if ((boolean) event.getObject()) {
                    loadingBar.setVisibility(View.GONE);
                    useText.setVisibility(View.VISIBLE);
                    refreshViews();
                }
                break;
            case 1034:
                if (theme == null) {
                    return;
                }
                // The purchase is applied locally by marking the theme owned, and refreshViews
                // recomputes skinType without refetching.
                theme.setOwn(1);
                refreshViews();
                break;
        }
        super.call(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the share started by ShareUtil.shareSkin can get its
        // result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
