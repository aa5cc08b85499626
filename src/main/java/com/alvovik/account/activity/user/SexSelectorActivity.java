/*
 * Lets the user pick a sex, marks the choice with a star image and sends it to the server as a
 * numeric field. The current value comes in the object extra. It is normalised so that anything
 * but the boy string counts as girl, and initViewData then shows the matching star. This needs
 * initView to have found the images first. A tap updates the stars at once and posts the new value
 * through UserInfoBuild.updateUserInfo. The screen closes whether the request succeeds or fails,
 * and on success the user info is loaded again.
 */
package com.alvovik.account.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.UserInfoBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.statusbar.BarConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改性别
 */
public class SexSelectorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Always this activity; kept so the anonymous response handler can be given it as its context.
     */
    private SexSelectorActivity context;
    private String sex;
    private ImageView girl;
    private ImageView boy;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sex_selector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // initView must run before initViewData, which changes the visibility of the star views
        // found here.
        initView();

        initTitleBar();

        initIntent();

        initViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.sex_girl).setOnClickListener(this);
        findViewById(R.id.sex_boy).setOnClickListener(this);
        girl = (ImageView) findViewById(R.id.stars1);
        boy = (ImageView) findViewById(R.id.stars2);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        new TitleBarBuilder(this).setTitle(R.string.user_sex);
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        sex = getIntent().getStringExtra("object");
        // E.g. a null, empty or unknown extra becomes the girl string, so sex always equals one of
        // the two strings initViewData checks.
        if (TextUtils.isEmpty(sex)) {
            sex = getString(R.string.sex_girl);
        } else {
            if (!sex.equals(getString(R.string.sex_boy))) {
                sex = getString(R.string.sex_girl);
            }
        }
    }

    @Override
    public void initViewData() {
        super.initViewData();

        if (sex.equals(getString(R.string.sex_girl))) {
            girl.setVisibility(View.VISIBLE);
        } else if (sex.equals(getString(R.string.sex_boy))) {
            boy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sex_girl:
                // Index 0 stands for girl and 1 for boy, the same codes saveSex sends.
                showSelectedStars(0);
                saveSex(getString(R.string.sex_girl));
                break;

            case R.id.sex_boy:
                showSelectedStars(1);
                saveSex(getString(R.string.sex_boy));
                break;
        }
    }

    private void showSelectedStars(int i) {
        // Hides both first so only the chosen star stays visible.
        girl.setVisibility(View.GONE);
        boy.setVisibility(View.GONE);

        if (i == 0) {
            girl.setVisibility(View.VISIBLE);
        } else if (i == 1) {
            boy.setVisibility(View.VISIBLE);
        }
    }

    private void saveSex(String s) {

        // Any string other than the boy text is sent as 0, e.g. the girl text gives {"sex":0} and
        // the boy text {"sex":1}.
        int i = 0;

        if (s.equals(getString(R.string.sex_boy))) {
            i = 1;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("sex", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.getInstance().enqueue(UserInfoBuild.updateUserInfo(object), new BaseResponseHandler<String>(context, String.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                // After the server accepts the change, user info is requested again before the
                // screen closes.
                new OAuthClient(SexSelectorActivity.this).getUserInfo(false);
                SexSelectorActivity.this.finish();
            }

            @Override
            public void onFailure(int statusCode, ErrorNode errorNode) {
                super.onFailure(statusCode, errorNode);
                // The screen also closes on failure, after the base handler's onFailure has run,
                // so the star shown is not kept.
                SexSelectorActivity.this.finish();
            }
        });
    }
}
