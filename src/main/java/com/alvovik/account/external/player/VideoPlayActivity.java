/*
 * Full-screen activity that reads url and tag extras from its intent, hands them to the
 * MediaPlayer view with itself as host, and starts playback straight away. It hides the system
 * bars and keeps the screen on. When the activity pauses it pauses the player, and on destroy it
 * releases it. The tag becomes the player's video type, which picks the flag and event sent on
 * completion.
 */
package com.alvovik.account.external.player;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.widget.statusbar.BarConfig;

public class VideoPlayActivity extends BaseActivity {

    private MediaPlayer player;
    private ImageView closeView;
    private String url;
    private String tag;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky mode needs KitKat; older versions keep only the FLAG_FULLSCREEN
            // window flag.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        player = (MediaPlayer) findViewById(R.id.ic_player);
        closeView = (ImageView) findViewById(R.id.ivclose);
        url = this.getIntent().getStringExtra("url");
        tag = this.getIntent().getStringExtra("tag");
        // Must run before startPlay and before any toast or close, because this is where the
        // player receives this activity.
        player.setVideoPath(url, this, tag);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayActivity.this.finish();
            }
        });
        player.startPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume does not resume playback, so the video stays paused until the user taps play.
        player.pausePlay();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    /**
     * Called by the player when its close button is tapped.
     */
    public void close() {
        finish();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.FULLSCREEN;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
