/*
 * About screen that shows the installed version name, opens the agreement and privacy pages in the
 * in-app web view, and runs update checks through UpdateVersion. On creation it reads a cached
 * launch JSON string and parses it into a LaunchNode. When that node advertises a newer version
 * with a download address, it records both and reveals the arrow and the new-version badge. The
 * update check starts from the version row, from the permission-granted callback for request 101,
 * or on return from the settings screen opened with request code 300.
 */
package com.alvovik.account.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.UpdateVersion;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.List;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout contractLayout;
    private ImageView newVersionIcon;
    private ImageView versionArrow;
    private RelativeLayout versionLayout;
    private TextView qqText;

    private String downloadUrl;
    private String newVersion;
    private TextView versionText;

    /**
     * AndPermission calls this for request code 101 once the permission is granted; it shows a
     * toast and then runs the update check.
     */
    @PermissionYes(value = 101)
    private void onPermissionGranted(List<String> grantedPermissions) {
        Toast.makeText(AboutActivity.this, R.string.message_post_succeed, Toast.LENGTH_SHORT).show();
        UpdateVersion version = new UpdateVersion(this);
        version.updateVersion();
    }

    @PermissionNo(value = 101)
    private void onPermissionDenied(List<String> deniedPermissions) {
        Toast.makeText(AboutActivity.this, R.string.message_post_failed, Toast.LENGTH_SHORT).show();
        // Opens the settings prompt with request code 300, so the user's return lands in
        // onActivityResult.
        AndPermission.defaultSettingDialog(this, 300).setTitle(R.string.title_dialog).setMessage(R.string.message_permission_failed)
                .setPositiveButton(R.string.btn_dialog_yes_permission)
                .setNegativeButton(getResources().getString(R.string.btn_dialog_no_permission), null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return with code 300 retries the update check,
        // whether or not the permission was given there.
        if (requestCode == 300) {
            UpdateVersion version = new UpdateVersion(this);
            version.updateVersion();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarBuilder builder = new TitleBarBuilder(this);
        builder.setTitle(getResources().getString(R.string.mine_about));
        versionText = (TextView) findViewById(R.id.app_version);
        // Both version views show the same text; for example, version name 2.3.1 becomes V2.3.1.
        versionText.setText("V" + AppUtils.getVersionName(this));
        ((TextView) findViewById(R.id.app_version_tv)).setText("V" + AppUtils.getVersionName(this));
        contractLayout = (RelativeLayout) findViewById(R.id.about_mark);
        contractLayout.setOnClickListener(this);
        findViewById(R.id.about_p).setOnClickListener(this);

        versionLayout = (RelativeLayout) findViewById(R.id.about_version);
        versionLayout.setOnClickListener(this);
        newVersionIcon = (ImageView) findViewById(R.id.version_new);
        versionArrow = (ImageView) findViewById(R.id.version_tv_arrow);
        qqText = (TextView) findViewById(R.id.qq_tv);

        // This runs last because it writes to qqText, versionArrow and newVersionIcon, which are
        // looked up above.
        loadLaunchInfo();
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
            case R.id.about_mark: {
                TBSWebviewActivity.startActivity(this, "用户协议", "http://app.example/contract.html");
            }
            break;
            case R.id.about_p: {
                TBSWebviewActivity.startActivity(this, "隐私政策", "http://app.example/privacy.html");
            }
            break;
            case R.id.about_version:{
                UpdateVersion version = new UpdateVersion(this);
                version.updateVersion();
            }
            break;
            case R.id.about_link_link: {
                Uri uri = Uri.parse("http://" + getResources().getString(R.string.about_link2));
                Intent link = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(link);
            }
            break;
            case R.id.about_email_link: {
                // ACTION_SENDTO with a mailto URI targets mail apps. The try keeps the page open
                // if starting the activity throws, for example when no app can handle the intent.
                try {
                    Intent it = new Intent(Intent.ACTION_SENDTO);
                    it.setData(Uri.parse("mailto:studio@mail.example"));
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Compares dotted numeric versions part by part, padding the shorter one with zeros, and
     * returns -1, 0 or 1. For example, 1.2 vs 1.10 compares 1 with 1, then 2 with 10, and gives
     * -1. 1.2 vs 1.2.0 pads the missing part to 0 and gives 0. Any part that is not an integer
     * throws NumberFormatException.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private void loadLaunchInfo() {
        // Any exception while parsing or comparing ends the method quietly, and the views updated
        // before it keep their new state.
        try {
            // An empty string means no launch data is cached, so the views keep their layout
            // defaults.
            String text = SPUtils.getString(this, "launch", "launch", "");
            if (TextUtils.isEmpty(text)) {
                return;
            }
            LaunchNode node = PinkJSON.parseObject(text, LaunchNode.class);

            if (node == null || node.getVersion() == null) {
                return;
            }

            LaunchNode.VersionBean versionNode = node.getVersion();
            if (versionNode == null) {
                return;
            }
            if (!TextUtils.isEmpty(versionNode.getQq())) {
                qqText.setText(versionNode.getQq());
            }

            // The arrow and badge are touched only when a download address exists and the
            // installed version is strictly older than the advertised one. An equal or newer
            // installed version leaves them as they are.
            if (!TextUtils.isEmpty(versionNode.getDown_url()) && compareVersion(AppUtils.getVersionName(this), versionNode.getVersion()) < 0) {
                downloadUrl = versionNode.getDown_url();
                newVersion = versionNode.getVersion();
                versionArrow.setVisibility(View.VISIBLE);
                // The badge stays hidden once the flag for the installed version name is true, for
                // example version_new_2.3.1.
                if (SPUtils.getBoolean(this, "version_new_" + AppUtils.getVersionName(this))) {
                    newVersionIcon.setVisibility(View.GONE);
                } else {
                    newVersionIcon.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }
}
