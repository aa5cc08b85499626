/*
 * Lets the user edit their nickname and saves it through UpdateUserInfoPresenter. The starting
 * name comes from the intent's "object" extra, or from the stored user's username when that extra
 * is empty. The field is filled with that name and the cursor placed at its end. When the title
 * bar's right button is pressed, the trimmed text is sent as "username" only if it differs from
 * the starting name; otherwise the screen just closes. On success, event id 1005 is posted on the
 * RxBus and the activity finishes.
 */
package com.alvovik.account.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.BindThirdNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.UpdateUserInfoPresenter;
import com.alvovik.account.presenter.contract.UpdateUserInfoContract;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.CustomClearEditText;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyNickActivity extends BaseActivity  implements View.OnClickListener, UpdateUserInfoContract.IUpdateUserInfoView {
    private CustomClearEditText nickEdit;
    private TextView hintView;
    private ImageView rightImage;

    private UpdateUserInfoPresenter presenter;
    /**
     * The name shown on entry, used to detect an unchanged edit; initIntent always replaces it
     * with a non-null string.
     */
    private String nickName = "";


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_nick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView and initIntent must both run before updateViewData, which writes the resolved
        // name into nickEdit.
        initView();
        initTitleBar();
        initPresenter();
        initIntent();
        updateViewData();
    }


    @Override
    public void initView() {
        super.initView();
        rightImage = (ImageView) findViewById(R.id.title_right_image);
        nickEdit = (CustomClearEditText) findViewById(R.id.nick_name);
        hintView = (TextView) findViewById(R.id.hint);
        KeyBoardUtils.openKeyboardDelayed(ModifyNickActivity.this, nickEdit);  //自动弹起软键盘
        nickEdit.setOnTextChanged(new CustomClearEditText.OnTextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Above 12 characters the hint shows and the right image is hidden; at 12 or fewer
                // it is the other way round. For example, 13 characters show the hint.
                if (s.length() > 12) {
                    hintView.setVisibility(View.VISIBLE);
                    rightImage.setVisibility(View.GONE);
                } else {
                    hintView.setVisibility(View.GONE);
                    rightImage.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(ModifyNickActivity.this, TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE).setTitle(R.string.modify_nick_title).setRightImageClick(this);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new UpdateUserInfoPresenter(ModifyNickActivity.this, this);
    }
    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        nickName = getIntent().getStringExtra("object");
        if(TextUtils.isEmpty(nickName) || nickName == null){
            // The "" concatenation turns a null username into the text "null", so nickName is
            // never null.
            nickName = ""+PeopleNodeManager.getInstance().getUserNode().getUsername();
        }
    }
    @Override
    public void updateViewData() {
        super.updateViewData();
        nickEdit.setText(nickName);
        // Puts the cursor after the last character.
        nickEdit.setSelection(nickEdit.getText().length());

    }

    @Override
    public void updateBindData(List<BindThirdNode> data) {}

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right) {
            // Trimmed, so a name of only spaces counts as empty and is rejected with a toast.
            final String nick = nickEdit.getText().toString().trim();
            if (TextUtils.isEmpty(nick)) {
                ToastUtil.makeToast(ModifyNickActivity.this,  R.string.update_nickname_error);
                return;
            }
            // Compared against the untrimmed starting name; if it is unchanged, the screen closes
            // without a request.
            if (!nickName.equals(nick)) {
                JSONObject params = new JSONObject();
                try {
                    params.put("username", nick);
                } catch (JSONException e) {
                    // The exception is only logged, and updateUserInfo is still called.
                    e.printStackTrace();
                }
                 presenter.updateUserInfo(ModifyNickActivity.this,params);
            }else{
                finish();
            }
        }
    }

    @Override
    public void updateSuccess() {
        // Posts event id 1005 on the RxBus before closing.
        RxBus.getDefault().send(new RxBusEvent(1005));
        finish();
    }

    @Override
    public void updateFailed() {

    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
