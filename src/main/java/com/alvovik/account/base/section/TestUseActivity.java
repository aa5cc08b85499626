/*
 * Test screen for switching the backend server, overriding the session and creating sample
 * records. Clicks are dispatched by view id, and the two data buttons work only for a logged-in
 * user. Each server button stores a selection index under "server_select" (release 2, pre-release
 * 1, test 0), loads the matching base URL and logs the user out. The session button stores
 * non-empty text in a static application field and then logs out.
 */
package com.alvovik.account.base.section;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.db.storage.RecordStorage;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.LoginUserUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;

public class TestUseActivity extends BaseActivity implements View.OnClickListener {

    private EditText sessionInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new TitleBarBuilder(this).setTitle(R.string.test_title);
        sessionInput = (EditText) findViewById(R.id.session_input);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test_use;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_add_data:
                if (PeopleNodeManager.getInstance().isLogin()) {
                    RecordStorage recordStorage = new RecordStorage(this);
                    recordStorage.createRandomData();
                } else {
                    ToastUtil.makeToast(this, "死鬼，先登录");
                    // Without a login, only the toast is shown and no records are created.
                    return;
                }
                break;
            case R.id.wallet_add_all_data:
                if (PeopleNodeManager.getInstance().isLogin()) {
                    RecordStorage recordStorage = new RecordStorage(this);
                    recordStorage.createRandomAllData();
                } else {
                    ToastUtil.makeToast(this, "死鬼，先登录");
                    // Returning here also skips the success toast below.
                    return;
                }
                // Only this branch reports success; the single-record button shows no toast.
                ToastUtil.makeToast(this, "添加成功");

                break;
            case R.id.mine_server_release:
                SPUtils.put(this, "server_select", 2);
                ApiUtil.loadReleaseURL();
                logoutUser();
                break;
            case R.id.mine_server_pre_release:
                SPUtils.put(this, "server_select", 1);
                ApiUtil.loadPreReleaseURL();
                logoutUser();
                break;
            case R.id.mine_server_test:
                // The test server is index 0; here the URL is loaded before the selection is
                // saved, and the stored value is the same either way.
                ApiUtil.loadURL();
                SPUtils.put(this, "server_select", 0);
                logoutUser();
                break;
            case R.id.btchangesession:
                String txt = sessionInput.getText().toString();
                // Empty text is rejected with a toast and leaves both the current session and the
                // login untouched.
                if (TextUtils.isEmpty(txt)) {
                    ToastUtil.makeToast(this, "不能为空");
                } else {
                    FApplication.test_session = txt;
                    logoutUser();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by every server and session button, so each change ends with the user logged out.
     */
    private void logoutUser() {
        LoginUserUtil.loginOut(this);
    }
}
