/*
 * Hosts three tabs (photo, camera and template), each a fragment placed in R.id.content with a
 * highlighted title and underline. The int extra "object" chooses the first tab. The fragments
 * array caches instances, and initData re-finds existing ones by the tag "tab" plus the index, so
 * fragments the FragmentManager restored after recreation are shown again instead of being added
 * twice. RxBus events 1011 and 1068 close the screen with a fade-in and slide-to-bottom
 * transition.
 */
package com.alvovik.account.activity.account.wonderful;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.fragment.PhotoFragment;
import com.alvovik.account.fragment.TemplateFragment;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.widget.camer.CameraFragment;
import com.alvovik.account.widget.statusbar.BarConfig;

/**
 * 功能：拍照记账
 */
public class WonderfulActivity extends BaseActivity implements View.OnClickListener {

    //添加布局
    private FrameLayout contentLayout;
    /**
     * fragment管理
     */
    private FragmentManager fragmentManager;

    private TextView photoTv;
    private TextView cameraTv;

    private TextView formworkTv;

    private View photoLine;
    private View cameraLine;
    private View formworkLine;
    /**
     * 线性布局
     */
    private LinearLayout photoItem;

    private LinearLayout cameraItem;
    private LinearLayout formworkItem;

    /**
     * Index 0, 1 and 2 match the tab positions used in onClick, createFragment and the lines
     * array.
     */
    private TextView[] textViews = new TextView[3];

    private View[] lines = new View[3];

    /**
     * A null entry means the fragment has not been created yet; showFragment fills it on first
     * display.
     */
    private Fragment[] fragments = new Fragment[3];

    /**
     * 分类
     */
    private int tabSelection = -1;
    /**
     * The value is -1 when the extra is missing, and setTabSelection maps that to tab 0.
     * tabSelection starts at -1, so the first call from onCreate never matches and always shows a
     * tab.
     */
    private int activityType = 0;  // 0.图片记账   1.拍照记账   2.模版记账

    /**
     * Both animation ids are set in initData and read by finish(); until then they stay 0.
     */
    protected int activityCloseEnterAnimation;//activity 关闭时进入的Animation
    protected int activityCloseExitAnimation;//activity 关闭时退出的Animation

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, WonderfulActivity.class);
        intent.putExtra("object", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initView();
        initData();
        // This runs last, because it needs the views, arrays and fragmentManager that initView and
        // initData set up.
        setTabSelection(activityType);
    }

    @Override
    public BarConfig.PageStyle pageScreenType(){
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        activityType = getIntent().getIntExtra("object", -1);
    }

    @Override
    public void initView() {
        super.initView();
        contentLayout = findViewById(R.id.content);
        photoItem = findViewById(R.id.photoItem);
        cameraItem = findViewById(R.id.cameraItem);
        formworkItem = findViewById(R.id.formworkItem);
        photoItem.setOnClickListener(this);
        cameraItem.setOnClickListener(this);
        formworkItem.setOnClickListener(this);
        photoTv = findViewById(R.id.photoTv);
        cameraTv = findViewById(R.id.cameraTv);
        formworkTv = findViewById(R.id.formworkTv);
        photoLine = findViewById(R.id.photoLine);
        cameraLine = findViewById(R.id.cameraLine);
        formworkLine = findViewById(R.id.formworkLine);
    }

    @Override
    public void initData() {
        super.initData();
        fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            // After recreation, fragments the system restored are found by their tag, so
            // showFragment shows them instead of adding duplicates.
            fragments[i] = fragmentManager.findFragmentByTag("tab" + i);
        }
        textViews[0] = photoTv;
        textViews[1] = cameraTv;
        textViews[2] = formworkTv;
        lines[0] = photoLine;
        lines[1] = cameraLine;
        lines[2] = formworkLine;
        activityCloseEnterAnimation  = android.R.anim.fade_in;
        activityCloseExitAnimation = R.anim.activity_push_bottom_out;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photoItem:
                setTabSelection(0);
                break;
            case R.id.cameraItem:
                setTabSelection(1);
                break;
            case R.id.formworkItem:
                setTabSelection(2);
                break;
        }
    }

    /**
     * -1 becomes tab 0, and choosing the tab that is already selected does nothing. For example,
     * startActivity(context, 1) selects tab 1 and creates a CameraFragment on first display.
     */
    public void setTabSelection(int tabPosition) {
        if (-1 == tabPosition) {
            tabPosition = 0;
        }
        if (tabSelection == tabPosition) {
            return;
        }
        tabSelection = tabPosition;
        updateTabColors(tabPosition);
        showFragment(tabPosition);
    }

    /**
     * All titles are first reset to color4 with their lines hidden, then only the chosen tab gets
     * cost_tv and a visible line.
     */
    private void updateTabColors(int tabPosition) {
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setTextColor(getResources().getColor(R.color.color4));
            lines[i].setVisibility(View.INVISIBLE);
        }
        textViews[tabPosition].setTextColor(getResources().getColor(R.color.cost_tv));
        lines[tabPosition].setVisibility(View.VISIBLE);
    }

    /**
     * 显示当前fragment
     */
    private void showFragment(int index) {
        // Every cached fragment is hidden in the same transaction, so only the chosen one stays
        // visible. It is added the first time and shown after that.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        Fragment fragment = fragments[index];
        if (fragment == null) {
            fragment = createFragment(index);
            // 注意这里使用缓存
            fragments[index] = fragment;
            // The tag "tab" plus the index is the same key initData looks up after recreation.
            fragmentTransaction.add(R.id.content, fragment, "tab" + index);
        } else {
            fragmentTransaction.show(fragment);
        }
        // commitAllowingStateLoss does not throw if the state is already saved, at the cost of
        // possibly losing this change on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 创建fragment
     */
    private Fragment createFragment(int index) {
        Fragment fragment;
        switch (index) {
            case 0:
                fragment = new PhotoFragment();
                break;
            case 1:
                fragment = new CameraFragment();
                break;
            // Index 2, and any other index, gets the template fragment.
            default:
                fragment = new TemplateFragment();
                break;
        }
        return fragment;
    }

    /**
     * 隐藏所有的fragment
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // The bound 2 covers the three slots of fragments.
        for (int i = 0; i <= 2; i++) {
            if (fragments[i] != null) {
                fragmentTransaction.hide(fragments[i]);
            }
        }
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        int tag = event.getId();
        switch (tag){
            // Either event closes this screen. 1011 also triggers a reload in
            // WonderfulPhotoActivity.
            case 1011:
            case 1068:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The closing animations are applied after super.finish(), so they replace the default
        // transition for this exit.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wonderful;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

}
