/*
 * Lets the user choose one of three roles, stored as codes 1, 2 and 3, and shows a light next to
 * the current one. Tapping a role hides all lights, shows that role's progress bar and sends the
 * code to the server. On success, the cached user model gets the new role, event 1021 goes out on
 * RxBus and the screen closes; on failure, the screen simply closes.
 */
package com.alvovik.account.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.UserInfoBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.statusbar.BarConfig;

public class UserCharacterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView                highSchoolLight;     // 高中灯
    private ImageView                collegeLight;        // 大学灯
    private ImageView                socialLight;         // 社会灯

    /**
     * There is one progress bar per role, shown while that role's update request is pending.
     */
    private ProgressBar highSchoolProgress, collegeProgress,socialProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initView();
        initViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_charecter;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this).setTitle(R.string.character_title);
    }

    @Override
    public void initView() {
        super.initView();
        highSchoolLight       = (ImageView) findViewById(R.id.high_school_light);
        collegeLight          = (ImageView) findViewById(R.id.college_light);
        socialLight           = (ImageView) findViewById(R.id.social_light);
        findViewById(R.id.high_school).setOnClickListener(this);
        findViewById(R.id.college).setOnClickListener(this);
        findViewById(R.id.social).setOnClickListener(this);

        highSchoolProgress = (ProgressBar) findViewById(R.id.high_school_progressbar);
        collegeProgress =  (ProgressBar)findViewById(R.id.college_progressbar);
        socialProgress =  (ProgressBar)findViewById(R.id.social_progressbar);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        UserNode.UserModel model = PeopleNodeManager.getInstance().getUserNode();
        // Lights up the role already stored on the cached user.
        showLightFor(model.getRole());
    }

    // 显示选中的信息
    private void showLightFor(int role){
        // This only makes the matching light visible and never hides the others; a role outside 1
        // to 3 lights nothing.
        if(role==1){   // 高中
            highSchoolLight.setVisibility(View.VISIBLE);
        }else if(role==3){    // 社会
            socialLight.setVisibility(View.VISIBLE);
        }else if(role==2){   // 大学
            collegeLight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click area maps to a role code: high school is 1, college 2 and social 3, so the
        // social case sends 3 even though it is listed before college.
        switch (v.getId()){
            case R.id.high_school:   // 高中
                setCharacter(1);
                break;
            case R.id.social:  // 社会
                setCharacter(3);
                break;
            case R.id.college: // 大学
                setCharacter(2);
                break;
        }
    }

    private void setCharacter(final int character){
        // All lights are cleared first, so only the new choice can light up once the request
        // succeeds.
        highSchoolLight.setVisibility(View.GONE);
        socialLight.setVisibility(View.GONE);
        collegeLight.setVisibility(View.GONE);
        if(character==1){   // 高中
            highSchoolProgress.setVisibility(View.VISIBLE);
        }else if(character==3){    // 社会
            socialProgress.setVisibility(View.VISIBLE);
        }else if(character==2){   // 大学
            collegeProgress.setVisibility(View.VISIBLE);
        }

        // The role is sent as its numeric code; the local model is changed only after the server
        // replies with success.
        HttpClient.getInstance().enqueue(UserInfoBuild.updateCharacter(character),new BaseResponseHandler<String>(this, String.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                // The progress bars are hidden before the light for the chosen code is shown.
                hideProgressBars();
                showLightFor(character);
                UserNode.UserModel model = PeopleNodeManager.getInstance().getUserNode();
                // The cached user gets the new role and is stored back, then event 1021 is posted
                // on RxBus before the screen closes.
                model.setRole(character);
                PeopleNodeManager.getInstance().setUserNode(model);
                RxBus.getDefault().send(new RxBusEvent(1021));
                UserCharacterActivity.this.finish();
            }

            @Override
            public void onFailure(int httpErrorCode, ErrorNode errorNode) {
                super.onFailure(httpErrorCode, errorNode);
                // On failure, the cached role is left unchanged and the screen closes anyway,
                // without hiding the progress bar or restoring the cleared light.
                UserCharacterActivity.this.finish();
            }
        });

    }

    private void hideProgressBars(){
        highSchoolProgress.setVisibility(View.GONE);
        socialProgress.setVisibility(View.GONE);
        collegeProgress.setVisibility(View.GONE);
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
