/*
 * Lets the user join a shared group in two steps. In step 1 the typed group id is looked up on the
 * server, and a hit switches to step 2, which shows the group id and its owner's name. Submit then
 * asks the server to join that group. On success it shows a toast, closes the dialog and starts a
 * sync. initSkin recolors the text views through SkinResourceUtil using the color keys in mapSkin.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.IntimateBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.GroupInfoNode;
import com.alvovik.account.base.net.net.node.ResultCode;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.skin.SkinResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class InputIntimateDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout step1Layout;
    private RelativeLayout step2Layout;

    private EditText inputEdit;
    private TextView accountIdView;
    private TextView accountFromView;

    private GroupInfoNode groupInfo;
    private Activity activity;

    private SkinResourceUtil skinUtil;
    /**
     * Maps each view to the skin color key that changeSkin applies to it.
     */
    public Map<Object, String> mapSkin = new HashMap<Object, String>();

    public InputIntimateDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
    }

    public InputIntimateDialog(Activity context) {
        this(context, R.style.dialog_transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_intimate);
        initViews();
        initSkin();
    }

    private void initViews() {
        step1Layout = findViewById(R.id.step1);
        step2Layout = findViewById(R.id.step2);

        inputEdit = (EditText) findViewById(R.id.input);
        findViewById(R.id.next_step).setOnClickListener(this);

        accountIdView = (TextView) findViewById(R.id.account_id);
        accountFromView = (TextView) findViewById(R.id.account_from);
        findViewById(R.id.cancle).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);

        findViewById(R.id.root).setOnClickListener(this);
    }

    private void initSkin(){
        skinUtil = new SkinResourceUtil(activity);
        mapSkin.put(findViewById(R.id.step1_title),"color1");
        mapSkin.put(findViewById(R.id.input),"color1");
        mapSkin.put(findViewById(R.id.hint),"color3");
        mapSkin.put(findViewById(R.id.account_id),"color1");
        mapSkin.put(findViewById(R.id.account_from),"color1");
        skinUtil.changeSkin(mapSkin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                dismiss();
                break;
            case R.id.next_step:
                queryGroup();
                break;
            case R.id.root:
                // In step 2 a tap on the backdrop does nothing; only cancel or a successful submit
                // closes the dialog.
                if (step1Layout.getVisibility() == View.VISIBLE) {
                    dismiss();
                }
                break;
            case R.id.submit:
                joinGroup();
                break;
        }
    }

    private void queryGroup() {
        String groupId = inputEdit.getText().toString().trim();
        // Blank or whitespace-only input sends no request.
        if(TextUtils.isEmpty(groupId)){
            return;
        }
        HttpClient.getInstance().enqueue(IntimateBuild.getGroupInfo(groupId), new BaseResponseHandler<GroupInfoNode>(activity, GroupInfoNode.class, true) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                GroupInfoNode groupInfo = (GroupInfoNode) response.getObject();
                // A false result shows a failure toast and keeps step 1 open so the id can be
                // corrected.
                if (groupInfo.isResult()) {
                    InputIntimateDialog.this.showGroupInfo(groupInfo);
                } else {
                    ToastUtil.makeToast(context, R.string.book_intimate_id_fail);
                }
            }
        });
    }

    private void showGroupInfo(GroupInfoNode groupInfo) {
        // Stored so that joinGroup can send this group's id; submit depends on this having run.
        this.groupInfo = groupInfo;
        step1Layout.setVisibility(View.GONE);
        step2Layout.setVisibility(View.VISIBLE);
        accountIdView.setText(activity.getString(R.string.book_intimate_id) + " " + groupInfo.getGroup_id());
        accountFromView.setText(activity.getString(R.string.book_intimate_from) + " " + groupInfo.getUsername());
    }

    private void joinGroup() {
        HttpClient.getInstance().enqueue(IntimateBuild.joinIntimateGroup(groupInfo.getGroup_id()), new BaseResponseHandler<ResultCode>(activity, ResultCode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ResultCode result = (ResultCode) response.getObject();
                // A null or false result shows the join-failed toast and leaves the dialog open.
                if (null != result && result.isResult()) {
                    ToastUtil.makeToast(context, R.string.book_intimate_join_success);
                    InputIntimateDialog.this.dismiss();
                    // A sync starts only after a successful join.
                    SyncClient.getInstance().startSync();
                } else {
                    ToastUtil.makeToast(context, R.string.book_intimate_join_empty);
                }
            }
        });
    }
}
