/*
 * Web page activity that adds a share icon to the inherited title bar and shares the loaded page
 * as a promotion. Tapping the icon passes a fixed title and text, the current url and an app
 * drawable to ShareUtil.shareActivities. onActivityResult forwards every result to UMShareAPI so
 * the share SDK gets the outcome from the client app.
 */
package com.alvovik.account.widget.tbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.moudle.userinfo.login.third.share.ShareUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.umeng.socialize.UMShareAPI;

public class ActivitiesWebViewActivity extends TBSWebviewActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The title bar is rebuilt in right-image mode, showing the inherited title and a share
        // icon handled by onClick.
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE)
                .setTitle(title)
                .setRightImage(R.drawable.mine_share)
                .setRightImageClick(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right://分享
                ShareUtil.shareActivities(this,getString(R.string.share_huodong_title),getString(R.string.share_huodong),url, R.drawable.share_app
               );
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_view;
    }
}
