/*
 * Shows a prompt offering to search a text passed in the "key" extra. Three buttons each store a
 * query_type in preferences (2 for tvpdd, 1 for jingdong, 0 for tvsearch) and open
 * StoreQueryActivity with the same key. Tapping the root area or the close icon only dismisses the
 * prompt. Every exit path stores an empty "COPY" preference, clears the system clipboard through
 * SystemCopy and finishes.
 */
package com.alvovik.account.moudle.store.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.SystemCopy;
import com.umeng.analytics.MobclickAgent;

public class SmartSearchActivity extends FragmentActivity implements View.OnClickListener {
    private String searchKey="";
    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set only below Jelly Bean.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏幕
        }
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_smare_search);
        // Replaces the empty default, and is null when the caller passes no "key" extra.
        searchKey=getIntent().getStringExtra("key");
        initViews();
        MobclickAgent.onEvent(this,"dialog_shart_query_show");
    }

    private void initViews() {
        findViewById(R.id.jingdong).setOnClickListener(this);
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.ivclose).setOnClickListener(this);
        findViewById(R.id.tvsearch).setOnClickListener(this);
        findViewById(R.id.tvpdd).setOnClickListener(this);
        contentView=findViewById(R.id.tvcontent);
        contentView.setText(searchKey);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvpdd:
                // The stored query_type is the only difference between the three search buttons;
                // the key extra and the cleanup are the same.
                SPUtils.put(this,"query_type",2);
                Intent intent2 = new Intent(SmartSearchActivity.this, StoreQueryActivity.class);
                intent2.putExtra("key", searchKey);
                startActivity(intent2);
                // Called right after startActivity so the slide animation applies to this launch
                // instead of the default one.
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                SPUtils.put(SmartSearchActivity.this, "COPY","");
                SystemCopy.clearCopy(this);
                finish();
               break;
               case R.id.jingdong:
                SPUtils.put(this,"query_type",1);
                Intent intent = new Intent(SmartSearchActivity.this, StoreQueryActivity.class);
                intent.putExtra("key", searchKey);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                SPUtils.put(SmartSearchActivity.this, "COPY","");
                SystemCopy.clearCopy(this);
                finish();
                break;

            // Tapping the background and tapping the close icon are handled alike: no search is
            // started.
            case R.id.root:
            case R.id.ivclose:
                SPUtils.put(this, "COPY","");
                SystemCopy.clearCopy(this);
                finish();
                break;
            case R.id.tvsearch:
                SPUtils.put(this,"query_type",0);
                // Only this button logs an analytics event on click.
                MobclickAgent.onEvent(this,"dialog_shart_query_go_click");
                 Intent intent1 = new Intent(SmartSearchActivity.this, StoreQueryActivity.class);
                intent1.putExtra("key", searchKey);
                startActivity(intent1);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                SPUtils.put(SmartSearchActivity.this, "COPY","");
                SystemCopy.clearCopy(this);
                finish();
                break;
            default:
                break;
        }
    }
}
