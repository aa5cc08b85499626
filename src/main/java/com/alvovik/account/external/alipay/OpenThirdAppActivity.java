/*
 * Copies an optional clip text, checks that the requested package is installed, then opens the
 * link through AppUtils and closes itself straight away.
 */
package com.alvovik.account.external.alipay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.SystemCopy;
import com.alvovik.account.util.SystemShareUtil;
import com.alvovik.account.widget.statusbar.BarConfig;

/**
 *  外部链接打开新APP的连接中转站
 */
public class OpenThirdAppActivity extends BaseActivity {

    private String link;
    private String clip;
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        link = uri.getQueryParameter("link"); // 链接地址
        clip = uri.getQueryParameter("clip"); // 复制内容
        packageName = uri.getQueryParameter("package"); // 包名

        // Copying needs both a link and a clip; a clip on its own is ignored.
        if(!TextUtils.isEmpty(link) && !TextUtils.isEmpty(clip)){
            SystemCopy.copy(this, clip, "复制成功");
        }
        // An absent package parameter leaves packageName null, and it is passed to the check
        // unchanged.
        final boolean isInstall = SystemShareUtil.checkInstall(this, packageName);
        // If the package is not installed, the activity closes without opening anything.
        if (!isInstall) {
            finish();
            return;
        }
        AppUtils.startOpenThird(this, link);
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.FULLSCREEN;
    }
}
