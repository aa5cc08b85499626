/*
 * Full-screen waiting screen shown while data syncs. onCreate starts SyncClient's sync and posts
 * message 6004 after 3000 ms, and each of the two outcomes sets one flag. Bus event 1001 or 1002
 * sets syncDone, and the timer sets delayElapsed; whichever arrives second leads
 * navigateToMainIfReady to open MainActivity. Back is swallowed so the user cannot leave early.
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.io.Serializable;

import pl.droidsonroids.gif.GifImageView;

public class DownDataActivity extends BaseActivity implements Handler.Callback {

    private GifImageView gifView;
    private Handler handler;
    /**
     * Becomes true when the 3-second message arrives.
     */
    private boolean delayElapsed = false;
    /**
     * Becomes true on either bus event 1001 or 1002; both take the same path.
     */
    private boolean syncDone;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_import_data;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.FULLSCREEN;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLocalUserInfo();
        initView();
        initViewData();
        // Handler(Callback) uses the looper of the creating thread, here the main thread, so
        // handleMessage and the flag updates run on it.
        handler = new Handler(this);
        handler.sendEmptyMessageDelayed(6004, 3000);
        SyncClient.getInstance().startSync();
    }

    private void loadLocalUserInfo() {
        // Both callbacks forward to empty handlers, so this screen does not use the loaded info.
        MallUserNode.getMallUserLocalInfo(this, new BNode.Transit(FApplication.appContext) {
            @Override
            public void onBorn(Serializable info, int code, String message) {
                onLocalUserBorn((MallUserNode) info, code, message);
            }

            @Override
            public void onSucccess(Serializable info, int code, String message) {
                onLocalUserSuccess((MallUserNode) info, code, message);
            }

            public void onLocalUserBorn(MallUserNode info, int code, String message) {
            }

            public void onLocalUserSuccess(MallUserNode info, int code, String message){

            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        gifView = (GifImageView) findViewById(R.id.gif);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // The animation is chosen by the user's role; an UnsatisfiedLinkError is logged and the
        // screen carries on without it.
        try {
            int role = PeopleNodeManager.getInstance().getUserNode().getRole();
            gifView.setImageResource(ImgColorResArray.getCharacterGif(role));
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getId()) {
            case 1001:
                syncDone = true;
                navigateToMainIfReady();
                break;
            case 1002:
                syncDone = true;
                navigateToMainIfReady();
                break;
            default:
                break;
        }
    }

    private void navigateToMainIfReady() {
        // 确保同步完成且至少展示3秒
        if (delayElapsed && syncDone) {
            // Records the first-time flag under the current uid before leaving; finish keeps back
            // from returning here.
            SPUtils.put(this, "user_first_time_" + PeopleNodeManager.getInstance().getUid(), true);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 6004:
                delayElapsed = true;
                navigateToMainIfReady();
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the sync screen cannot be dismissed; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
