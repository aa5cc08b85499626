/*
 * Screen where the user types a code into etyqm and submits it to the mall sign-up request in
 * SignUpNode.signup. onCreate binds the views and builds a transparent title bar. It then loads
 * the cached mall user for the current uid from shared preferences and sizes the vheig spacer to
 * the status bar height, so content starts below the bar under the IMAGE_TRANS page style. On
 * submit, the entered text is compared with the cached invite_code: a match only shows a toast;
 * otherwise the request runs and its message is toasted, and success also posts an RxBus event and
 * closes the screen.
 */
package com.alvovik.account.moudle.vip.redpkg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.niubieguide.util.ScreenUtils;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.vip.redpkg.node.SignUpNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.io.Serializable;

public class RewardActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    RelativeLayout top_bar;
    @BindView(R.id.etyqm)
    EditText etyqm;

    /**
     * Cached mall user parsed in updateViewData; it stays null when nothing is cached for this
     * uid, and onViewClicked allows for that.
     */
    private MallUserNode userInfo;
    public String url = "http://cdn.mall.example/shop/mall/public/images/new_gift.png";
    @BindView(R.id.vheig)
    View vheig;

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before initTitleBar, updateViewData and the spacer sizing below,
        // since vheig and etyqm are null until then.
        ButterKnife.bind(this);
        initTitleBar();
        updateViewData();
        // The cast assumes vheig sits in a LinearLayout; the spacer takes the status bar height in
        // pixels, e.g. a 72 px bar gives a 72 px tall spacer.
        LinearLayout.LayoutParams vlp = (LinearLayout.LayoutParams) vheig.getLayoutParams();
        int statusHeight = ScreenUtils.getStatusBarHeight(this);
        vlp.height = statusHeight;
              vheig.setLayoutParams(vlp);

    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        // The preference key is per user: uid 1234 reads "store_userinfo1234", so the cache of
        // another signed-in account is not picked up.
        String fileName = "store_userinfo" + PeopleNodeManager.getInstance().getUid();
        String nodeTxt = SPUtils.getString(this, fileName);
        // A missing or empty string skips parsing and leaves userInfo unchanged, which is null on
        // the first call.
        if (!TextUtils.isEmpty(nodeTxt)) {
            userInfo = PinkJSON.parseObject(nodeTxt, MallUserNode.class);
        }
    }


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL);
        // The title is empty, and the back arrow and title are white over a transparent background
        // so the screen's image shows through.
        titleBarBuilder.setCustomBg(R.color.transp)
                .setTitle("").setLeftImage(R.drawable.top_bar_back_white)
                .setTitleColor(R.color.white);
    }

    @OnClick(R.id.submitt)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submitt:
                // Trimming keeps leading or trailing spaces from making an equal code look
                // different in the comparison below.
                String yqm = etyqm.getText().toString().trim();
                // the user's own invite code is unknown when no mall user info is cached
                String pyqm = (userInfo != null && userInfo.result != null) ? userInfo.result.invite_code : null;
                // yqm is a non-null string, so a null pyqm simply gives false and the request goes
                // ahead.
                if(yqm.equals(pyqm)){
                    ToastUtil.makeToast(this,getResources().getString(R.string.notice_same_code));
                }else {
                    // Failures arrive in onBorn and successes in onSucccess; both only show the
                    // server's msg, and only success does more.
                    SignUpNode.signup(this, yqm, new BNode.Transit(this) {
                        @Override
                        public void onBorn(Serializable data, int code, String msg) {
                            SignUpNode mInfo = (SignUpNode) data;
                            showError(mInfo, code, msg);
                        }

                        @Override
                        public void onSucccess(Serializable data, int code, String msg) {
                            SignUpNode mInfo = (SignUpNode) data;
                            showSuccess(mInfo, code, msg);
                        }

                        public void showError(SignUpNode mInfo, int code, String msg) {
                            ToastUtil.makeToast(RewardActivity.this, msg);
                        }

                        public void showSuccess(SignUpNode mInfo, int code, String msg) {
                            ToastUtil.makeToast(RewardActivity.this, msg);
                            // The event with code 1082 goes out on the default bus before finish,
                            // so subscribers elsewhere can react to the completed sign-up.
                            RxBusEvent rxBusEvent = new RxBusEvent(1082);
                            RxBus.getDefault().send(rxBusEvent);
                            RewardActivity.this.finish();
                        }

                    });
                }


                break;

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_receive_pak;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }
}
