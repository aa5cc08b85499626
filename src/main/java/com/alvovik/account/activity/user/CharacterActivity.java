/*
 * Full-screen picker where the user chooses one of three characters, numbered 1 high school, 2
 * college and 3 social, after which the chosen bubble gives way to an animated GIF and a caption.
 * CharacterPresenter runs the bubble animations. The activity forwards clicks and views to it and
 * receives upAnimEnd and animEnd through the ICharacterView contract. In download-data mode, set
 * by the "object" extra, the screen then starts a sync. It opens MainActivity only once both a
 * 2-second handler message and an RxBus event 1001 or 1002 have arrived; otherwise it just closes.
 */
package com.alvovik.account.activity.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvovik.account.R;
import com.alvovik.account.activity.account.DownDataActivity;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.CharacterPresenter;
import com.alvovik.account.presenter.contract.CharacterContract;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.widget.statusbar.BarConfig;

import pl.droidsonroids.gif.GifImageView;

public class CharacterActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, CharacterContract.ICharacterView {

    private ImageView highSchoolBackground;
    private ImageView highSchoolCharacter;
    private TextView characterTitle, characterText, characterCreateText;
    private GifImageView gifView;
    private ImageView gifBackground;

    private RelativeLayout highSchoolLayout, collegeLayout, socialLayout;
    private ImageView highSchoolHint, collegeHint, socialHint;

    private CharacterPresenter presenter;
    /**
     * The chosen character, 1 to 3. It is 0 until a bubble is clicked and is read again by
     * upAnimEnd and its animation listener.
     */
    private int selected;

    private Handler handler;
    private boolean downloadDataMode = false;
    /**
     * The two conditions tryEnterMain waits for. They can arrive in either order, so each arrival
     * calls tryEnterMain and only the second one passes.
     */
    private boolean userSelected, animationDone = false;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_character;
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
        handler = new Handler(this);
        // Stores true under "character_create_" plus the user id as soon as the screen opens, so
        // the flag is set even if the user skips.
        SPUtils.put(this, "character_create_" + PeopleNodeManager.getInstance().getUid(), true);
        initIntent();
        initPresenter();
        initView();
        updateViewData();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        downloadDataMode = intent.getBooleanExtra("object", false);
    }

    @Override
    public void initView() {
        super.initView();
        highSchoolLayout = (RelativeLayout) findViewById(R.id.character_high_school);
        collegeLayout = (RelativeLayout) findViewById(R.id.character_college);
        socialLayout = (RelativeLayout) findViewById(R.id.character_social);
        highSchoolLayout.setOnClickListener(this);
        collegeLayout.setOnClickListener(this);
        socialLayout.setOnClickListener(this);

        highSchoolHint = (ImageView) findViewById(R.id.high_school_hint);
        collegeHint = (ImageView) findViewById(R.id.college_hint);
        socialHint = (ImageView) findViewById(R.id.social_hint);

        characterTitle = (TextView) findViewById(R.id.character_title);
        characterText = (TextView) findViewById(R.id.character_tv);
        characterCreateText = (TextView) findViewById(R.id.character_create_tv);
        highSchoolBackground = (ImageView) findViewById(R.id.high_school_bg);

        highSchoolCharacter = (ImageView) findViewById(R.id.high_school_character);
        gifView = (GifImageView) findViewById(R.id.gif);

        gifBackground = (ImageView) findViewById(R.id.gif_bg);

        findViewById(R.id.skip).setOnClickListener(this);

    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new CharacterPresenter(this, this);
    }


    @Override
    public void updateViewData() {
        super.updateViewData();
        // All three bubbles animate in at once: high school and social from the left, college from
        // the right.
        presenter.startAnimLeftIn(highSchoolLayout, highSchoolHint);
        presenter.startAnimRightIn(collegeLayout, collegeHint);
        presenter.startAnimLeftIn(socialLayout, socialHint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.character_social:
                chooseCharacter(3);

                break;
            case R.id.character_high_school:
                chooseCharacter(1);

                break;
            case R.id.character_college:
                chooseCharacter(2);

                break;
            case R.id.skip:
                // Skip leaves without choosing. In download mode it opens DownDataActivity first;
                // otherwise it only closes.
                if (downloadDataMode) {
                    startActivity(new Intent(CharacterActivity.this, DownDataActivity.class));
                }
                finish();
                break;
            default:

                break;
        }
    }

    private void chooseCharacter(int selected) {
        // Stored before the presenter calls so that upAnimEnd and the animation listener can read
        // the choice later. RxBus event 1005 is then broadcast before any bubble moves.
        this.selected = selected;
        RxBus.getDefault().send(new RxBusEvent(1005));

        // Each bubble gets a flag telling the presenter whether it is the chosen one. With
        // selected 2, only collegeLayout gets true.
        presenter.leftToCenter(selected == 1, highSchoolLayout, highSchoolHint);
        presenter.rightToCenter(selected == 2, collegeLayout, collegeHint);
        presenter.leftToCenter(selected == 3, socialLayout, socialHint);

        // All three bubbles stop taking clicks, so a second tap cannot start another choice while
        // the animation runs.
        highSchoolLayout.setClickable(false);
        collegeLayout.setClickable(false);
        socialLayout.setClickable(false);
    }

    @Override
    public RelativeLayout getTopCharacter() {
        return highSchoolLayout;
    }


    @Override
    public void upAnimEnd() {
        // GifImageView decodes through a native library. If that library fails to link, Glide
        // loads the same resource as a bitmap instead, which shows a still image.
        try {
            gifView.setImageResource(ImgColorResArray.getCharacterGif(selected));
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Glide.with(this).load(Integer.valueOf(ImgColorResArray.getCharacterGif(selected))).asBitmap().into(gifView);
        }
        int[] leftLocation = new int[2];
        highSchoolCharacter.getLocationOnScreen(leftLocation);
        int leftX = leftLocation[0];
        int leftCenter = highSchoolCharacter.getWidth() / 2;
        // hsY is the screen Y of the character's vertical center. Halves use integer division, so
        // a height of 201 adds 100.
        float hsY = leftLocation[1] + highSchoolCharacter.getHeight() / 2;

        //以角色头位置做中心对gif图定位
        int[] location = new int[2];
        gifView.getLocationOnScreen(location);
        float gifCenterY = location[1] + gifView.getHeight() / 2;
        // Worked case: a character with top 300 and height 200 gives hsY 400. A gif with top 100
        // and height 300 has its center at 250, so topMargin becomes 150. The margin is set to
        // this offset, not added to the old one.
        float gifTop = hsY - gifCenterY;
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) gifView.getLayoutParams();
        llp.topMargin = (int) gifTop;
        gifView.requestLayout();

        //以角色头位置做中心对bg进行定位
        int[] bgLocation = new int[2];
        gifBackground.getLocationOnScreen(bgLocation);
        float gifBgCenterY = bgLocation[1] + gifBackground.getHeight() / 2;
        // The same centering for the background: a background with top 100 and height 100 has its
        // center at 150, so with hsY 400 its margin becomes 250.
        float gifBgTop = hsY - gifBgCenterY;
        RelativeLayout.LayoutParams llp1 = (RelativeLayout.LayoutParams) gifBackground.getLayoutParams();
        llp1.topMargin = (int) gifBgTop;
        gifBackground.requestLayout();


        //显示gif和它的背景
        gifView.setVisibility(View.VISIBLE);
        gifBackground.setVisibility(View.VISIBLE);
        //隐藏被选中的角色泡泡
        if (selected == 1) {
            highSchoolLayout.setVisibility(View.INVISIBLE);
        } else if (selected == 2) {
            collegeLayout.setVisibility(View.INVISIBLE);
        } else {
            socialLayout.setVisibility(View.INVISIBLE);
        }

        //放大gif的背景
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(gifBackground, "scaleX", 1f, 2.111f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(gifBackground, "scaleY", 1f, 2.111f);

        //隐藏gif的下方标题和字
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(characterTitle, "alpha", 1f, 0f);
        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(characterText, "alpha", 1f, 0f);
        //显示gif的下方创建中字样
        ObjectAnimator alphaAnim3 = ObjectAnimator.ofFloat(characterCreateText, "alpha", 0f,1f);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(scaleX, scaleY, alphaAnim, alphaAnim2, alphaAnim3);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                gifBackground.setVisibility(View.INVISIBLE);
                presenter.selectCharacter(selected);
            }
        });
        // The five animations run together for 400 ms. When they end, the background is hidden and
        // presenter.selectCharacter receives the choice.
        animatorSet.setDuration(400);

        animatorSet.start();

    }

    @Override
    public void animEnd() {
        // Waits one second on a worker thread so the UI thread is not blocked, then returns to the
        // UI thread to change views. An interrupt only cuts the wait short.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                CharacterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadDataMode) {
                            characterCreateText.setText(R.string.character_down_data);
                        }
                        startSyncOrExit();
                    }
                });
            }
        }).start();

    }

    private void startSyncOrExit() {
        if (downloadDataMode) {
            // Message 6004 is posted 2 seconds ahead, before startSync, so MainActivity opens no
            // earlier than 2 seconds after this point.
            handler.sendEmptyMessageDelayed(6004, 2000);
            SyncClient.getInstance().startSync();
        } else {
            finish();
        }
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        // Events 1001 and 1002 are handled alike: both set userSelected and retry entry. Other ids
        // only reach the base class.
        switch (event.getId()) {
            case 1001:
                userSelected = true;

                tryEnterMain();
                break;
            case 1002:
                userSelected = true;

                tryEnterMain();
                break;
            default:
        }
    }


    private void tryEnterMain() {
        // Outside download mode this does nothing; that path closes from startSyncOrExit instead.
        if (!downloadDataMode) return;

        if (animationDone && userSelected) {
            // Before MainActivity opens, true is stored under "user_first_time_" plus the user id.
            SPUtils.put(CharacterActivity.this, "user_first_time_" + PeopleNodeManager.getInstance().getUid(), true);
            startActivity(new Intent(CharacterActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 6004 is acted on, and false is returned for every message.
        if (msg.what == 6004) {
            animationDone = true;
            tryEnterMain();
        }
        return false;
    }
}
