/*
 * Shows the logged-in user's profile and sends edits to it: avatar, nickname, city, role,
 * birthday, sex, password and linked third-party accounts. onCreate builds the views and the
 * presenter before updateViewData fills them from the cached user node held by PeopleNodeManager,
 * so every later refresh reads that cache again. Edits leave the screen in several ways: other
 * activities, dialogs, the presenter, a direct HTTP call for role, and a background upload for the
 * avatar. Role and sex changes write the cache themselves and broadcast RxBus event 1021, which
 * call() answers by reloading the views.
 */
package com.alvovik.account.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.layoutmanager.AutoLinearLayoutManager;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.BindAdapter;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.UserInfoBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.AuthData;
import com.alvovik.account.base.net.net.node.BindThirdNode;
import com.alvovik.account.base.net.net.node.UpYunNode;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.net.net.up_yun.UpYunClient;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.BirthdaySelectorDialog;
import com.alvovik.account.dialog.OptionListDialog;
import com.alvovik.account.dialog.OptionRoleDialog;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.external.multiimageselector.bean.SelectedImages;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.external.multiimageselector.utils.ImageSelector;
import com.alvovik.account.external.multiimageselector.utils.MultiSelectorUtils;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.Attachments;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.UpdateUserInfoPresenter;
import com.alvovik.account.presenter.contract.UpdateUserInfoContract;
import com.alvovik.account.task.AttachmentTask;
import com.alvovik.account.util.BookSceneUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.LoginUserUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.location.LocationUtils;
import com.alvovik.account.view.CircleImageView;
import com.alvovik.account.view.RectangleView;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, UpdateUserInfoContract.IUpdateUserInfoView, AttachmentTask.HandleAttachmentCallback {
    /**
     * Displays the avatar; a picked image is shown here at once, before its upload finishes.
     */
    private CircleImageView avatarView;
    private RectangleView nicknameView;
    private RectangleView lbsView;
    private RectangleView characterView;
    private RectangleView birthdayView;
    private RadioButton boyRadio;
    private RadioButton girlRadio;
    private RelativeLayout passwordLayout;
    private RecyclerView recyclerView;
    private BindAdapter bindAdapter;
    /**
     * Snapshot of the cached user node taken by updateViewData; finish() compares the radio
     * buttons against it.
     */
    private UserNode.UserModel userModel;
    private UpdateUserInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started before the views exist; this line leaves its outcome to OAuthClient.
        new OAuthClient(this).getUserInfo(false);
        initView();
        initTitleBar();
        initPresenter();
        updateViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }


    @Override
    public void initView() {
        super.initView();

        nicknameView = (RectangleView) findViewById(R.id.user_nickname);
        avatarView = (CircleImageView) findViewById(R.id.icon);
        nicknameView.setOnClickListener(this);

        lbsView = (RectangleView) findViewById(R.id.user_lbs);
        lbsView.setOnClickListener(this);

        findViewById(R.id.user_icon).setOnClickListener(this);

        findViewById(R.id.login_out).setOnClickListener(this);

        passwordLayout = (RelativeLayout) findViewById(R.id.update_password);
        passwordLayout.setOnClickListener(this);

        characterView = (RectangleView) findViewById(R.id.user_character);
        characterView.setOnClickListener(this);
        birthdayView = (RectangleView) findViewById(R.id.user_birthday);
        birthdayView.setOnClickListener(this);

        boyRadio = (RadioButton) findViewById(R.id.radioBoyBtn);
        girlRadio = (RadioButton) findViewById(R.id.radioGirlBtn);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new AutoLinearLayoutManager(this));
        // With nested scrolling off, the bind list scrolls together with the outer
        // NestedScrollView instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        // Starts with no data; updateBindData fills it later through the presenter.
        bindAdapter = new BindAdapter(this, null);
        recyclerView.setAdapter(bindAdapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's position goes to the presenter unchanged, and the presenter
                // handles it from there.
                presenter.itemClickBind(position);
            }
        });

        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        // Starts the page at the top after the list has been attached.
        scrollView.smoothScrollTo(0,0);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this).setTitle(R.string.user_title);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new UpdateUserInfoPresenter(this, this);
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        // When no user is logged in, every view keeps its layout default and userModel is left
        // unset.
        if (PeopleNodeManager.getInstance().isLogin()) {
            userModel = PeopleNodeManager.getInstance().getUserNode();
            // The stored avatar value goes through UpYunClient.getAvatar before loading, with
            // R.drawable.avatar passed to the loader.
            loadAvatar(UpYunClient.getAvatar(userModel.getAvatar()));

            if (!TextUtils.isEmpty(userModel.getUsername()))
                nicknameView.updateRightTitle(userModel.getUsername());

            String loginType = SPUtils.getString(this, "login_type");
            // The password row is hidden only for a non-empty login type other than "phone" or
            // "pink". For example, "phone" keeps it, "qq" hides it, and an empty value keeps it.
            if (!TextUtils.isEmpty(loginType)) {
                if (!"phone".equals(loginType) && !"pink".equals(loginType)) {
                    passwordLayout.setVisibility(View.GONE);
                }
            }

            // A province of 0 means none is set, so the row keeps its default text and colour.
            // Otherwise the province and city codes are resolved to an address.
            if (0 != userModel.getProvince()) {
                lbsView.setRightTitleColor(getResources().getColor(R.color.color2));
                LocationUtils locationTools = new LocationUtils(this);
                String address = locationTools.getAddress(userModel.getProvince(), userModel.getCity());
                lbsView.updateRightTitle(address);
            }

            // Sex 1 checks the boy button and 0 the girl button. Any other value leaves both
            // unchecked, so finish() sends nothing unless the user picks one.
            if (1 == userModel.getSex())
                boyRadio.setChecked(true);
            else if (0 == userModel.getSex())
                girlRadio.setChecked(true);

            long birthday = userModel.getBirthday();
            // A birthday of 0 is taken as unset; any other value is formatted with the
            // birthday_pattern string.
            if (0 != birthday) {
                birthdayView.setRightTitleColor(getResources().getColor(R.color.color2));
                birthdayView.updateRightTitle(CalendarUtil.format2String(birthday, getString(R.string.birthday_pattern)));
            }

            updateRoleView();
            List<BindThirdNode> authData = userModel.getAuth_data_list();
            // The presenter gets the raw auth list together with the login type and reports back
            // through updateBindData.
            presenter.showBindData(authData, loginType);
        }
    }

    private void loadAvatar(String url) {
        ImageLoadUtil.loadCircleImageView(this, url, avatarView, R.drawable.avatar);
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // Any granted request opens the image selector in edit mode 1, because this class asks for
        // permission only from the avatar row.
        MultiSelectorUtils.selectImage(this, new ImageSelector.Builder().editMode(1).build());
    }

    @Override
    public void permissionDialog(int requestCode) {
        super.permissionDialog(requestCode);
        showTipsDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_nickname:
                MobclickAgent.onEvent(this, "user_modify_nick");
                Intent intent = new Intent(this, ModifyNickActivity.class);
                // The nickname screen receives the currently displayed name under the "object"
                // key.
                intent.putExtra("object", nicknameView.getRight_title());
                startActivity(intent);
                break;
            case R.id.user_icon:
                // Request code 106 asks for storage and camera access together. The result comes
                // back through permissionSuccess or permissionDialog, and the analytics event
                // below is sent either way.
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 106);
                MobclickAgent.onEvent(this, "user_modify_avatar");
                break;
            case R.id.user_lbs:
                startActivity(new Intent(this, CityListActivity.class));
                break;
            case R.id.login_out:
                ToastDialog int_out_dialog = new ToastDialog(this);
                int_out_dialog.setType(1);
                int_out_dialog.setHintText(R.string.login_out_hint);
                int_out_dialog.setOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(UserInfoActivity.this, "user_switch_user");
                        // Logging out happens only after the user confirms in the type-1
                        // ToastDialog.
                        LoginUserUtil.loginOut(UserInfoActivity.this);
                    }
                });
                int_out_dialog.show();
                break;
            case R.id.update_password:
                startActivity(new Intent(this, ModifyPswActivity.class));
                break;
            case R.id.user_birthday:
                // The dialog is built with no callback here, so a new birthday reaches this screen
                // only through another path, such as an RxBus event.
                new BirthdaySelectorDialog(this).show();
                break;
            case R.id.user_character:
                showRoleDialog();
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the UMeng share SDK first, whatever its code, so third-party
        // authorisation flows started from this screen can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case MultiSelectorUtils.SELECTOR_REQUES_CODE:
                    if (data != null) {
                        // Only the first edited image is used. It is shown locally right away and
                        // then handed to AttachmentTask, which calls back into handleAttachment.
                        SelectedImages selected = (SelectedImages) data.getSerializableExtra("select_result");
                        final String editPath = selected.getEditPath(0);
                        ImageLoadUtil.load(this, editPath, avatarView);

                        new AttachmentTask(this)
                                .setPath("", editPath)
                                .setCallback(this)
                                .execute();
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getId()) {
            // Events 1005 and 1021 both reload every view from the cached user node. Event 1021 is
            // the one this class sends after a role or sex change.
            case 1005:
                updateViewData();
                break;
            case 1018:
                // Event 1018 carries an AuthData object that the presenter binds to the account.
                AuthData data = (AuthData) event.getObject();
                presenter.bindAuthData(data);
                break;
            case 1021:
                updateViewData();
                break;
            default:
        }
    }

    @Override
    public void updateSuccess() {
        // Reloads everything from the cache after the presenter reports a saved change, such as
        // the new avatar key.
        updateViewData();
    }

    @Override
    public void updateFailed() {

    }

    @Override
    public void handleAttachment(final Attachments attachments) {
        // A null result or an empty path list counts as a failed upload. runOnUiThread lets the
        // toast appear from whichever thread delivers this callback.
        if (attachments == null || attachments.getPaths().size() <= 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.makeToast(UserInfoActivity.this, R.string.avatar_update_fail);
                }
            });
            return;
        }
        // The upload runs on its own thread. Only a non-null, successful UpYunNode leads to a
        // profile update, and that update carries the upload's save key as "avatar".
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The bucket name passed to UpYunClient decides where the portrait file is stored.
                UpYunClient upYunClient = new UpYunClient(UserInfoActivity.this, "xxt-pink-portrait");
                UpYunNode upYunNode = upYunClient.fromUpLoad(attachments.getPaths().get(0));
                if (upYunNode != null && upYunNode.isSuccess()) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("avatar", upYunNode.getSaveKey());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    presenter.updateUserInfo(UserInfoActivity.this, json);
                }
            }
        }).start();
    }

    @Override
    public void updateBindData(List<BindThirdNode> authData) {
        bindAdapter.setNewData(authData);
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info;
    }

    private void updateRoleView() {

        int role = userModel.getRole();
        // BookSceneUtil turns the role number into its label. Role 0 gets color5_tv, any other
        // role gets color2.
        characterView.updateRightTitle(BookSceneUtil.getCharacterString(this, role));
        characterView.setRightTitleColor(getResources().getColor(role == 0 ? R.color.color5_tv : R.color.color2));
    }

    private void showRoleDialog() {
        OptionRoleDialog optionRoleDialog = new OptionRoleDialog(this);
        optionRoleDialog.setTitle(getResources().getString(R.string.character_select));
        optionRoleDialog.setSelector(new OptionListDialog.OnSuccessSelectorListener() {
            @Override
            public void successSelector(int index, String item) {
                // Wheel indexes start at 0 and roles start at 1, so picking the first item gives
                // role 1. No request is sent when the pick equals the current role, so role 0
                // can't be chosen here.
                int select = index + 1;
                if (select != userModel.getRole())
                    updateCharacter(select);
            }
        });

        optionRoleDialog.setWheelData(BookSceneUtil.getRoleSelectNodes(this));
        optionRoleDialog.show();
    }

    private void updateCharacter(final int role) {
        // The cache changes only when the server reports success. It is then written back and
        // event 1021 is broadcast, which makes call() redraw the role row.
        HttpClient.getInstance().enqueue(UserInfoBuild.updateCharacter(role), new BaseResponseHandler<String>(this, String.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The local variable hides the field and reads the cached node fresh.
                UserNode.UserModel userModel = PeopleNodeManager.getInstance().getUserNode();
                userModel.setRole(role);
                PeopleNodeManager.getInstance().setUserNode(userModel);
                RxBus.getDefault().send(new RxBusEvent(1021));

            }
        });
    }

    @Override
    public void finish() {
        // The sex check runs when the screen closes, not when a radio button is clicked. It reads
        // the userModel snapshot from the last updateViewData.
        super.finish();
        // Gender is 1 only when the boy button is checked and 0 otherwise. The stored sex is
        // written back only when a button is checked and it differs from that value.
        int gender = boyRadio.isChecked() ? 1 : 0;
        if ((boyRadio.isChecked() || girlRadio.isChecked()) && gender != userModel.getSex()) {
            // The sex update is queued without a response handler, and the cache is updated right
            // away without waiting for the server.
            HttpClient.getInstance().enqueue(UserInfoBuild.updateSex(gender));
            UserNode.UserModel userModel = PeopleNodeManager.getInstance().getUserNode();
            userModel.setSex(gender);
            PeopleNodeManager.getInstance().setUserNode(userModel);
            RxBus.getDefault().send(new RxBusEvent(1021));
        }
    }
}
