/*
 * Hosts the main screen: a three-tab bottom bar (store, home, mine) that swaps fragments inside
 * R.id.content, plus a left drawer holding a HomeBookView. onCreate builds the presenter, views
 * and fragments, selects the first tab, sets up push, and prepares an optional
 * notification-settings dialog and task dialog, which a one-second delayed runnable then hands to
 * the shared DialogQueue. Clicks, the store gesture detector, deep links in onNewIntent and RxBus
 * events in call all change tabs through setTabSelection, which keeps currentTab and
 * currentFragment in step and repaints the tab icons. Back presses close the drawer first, then
 * need a second press within two seconds to send the task to the back.
 */
package com.alvovik.account.moudle.home.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.alvovik.account.R;
import com.alvovik.account.activity.account.AddAccountActivity;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.dialogqueue.DialogQueue;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.receiver.NetChangeReceiver;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.getui.BIndTag;
import com.alvovik.account.external.getui.DemoIntentService;
import com.alvovik.account.external.getui.DemoPushService;
import com.alvovik.account.fragment.ImageBrowseFragment;
import com.alvovik.account.moudle.ads.home.TaskDialog;
import com.alvovik.account.moudle.home.present.MainPresenter;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.mine.ui.MineFragment;
import com.alvovik.account.moudle.store.ui.HomeStoreFragment;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.moudle.zone.ZoneActivity;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.contract.MainContract;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.EventDayUtil;
import com.alvovik.account.util.LockUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.HomeBookView;
import com.alvovik.account.widget.notification.NotificationUtil;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements Handler.Callback, View.OnClickListener,
        MainContract.IMainView {

    /**
     * Holds the activity only through a weak reference; it runs the delayed dialog-queue runnable
     * posted in onCreate and is emptied in onDestroy.
     */
    QueueHandler queueHandler = new QueueHandler(this);

    /**
     * Reads both permission states through PackageManager, then either requests them or
     * initializes push at once; after a request, push is initialized in onRequestPermissionsResult
     * under request code 0.
     */
    private void checkPermissions() {
        PackageManager pkgManager = getPackageManager();

        // 读写 sd card 权限
        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // read phone state 权限
        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // Because && binds tighter than ||, this reads as (API 23+ and no storage permission) or
        // no phone-state permission, so a missing phone-state permission leads to a request on any
        // API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !sdCardWritePermission || !phoneSatePermission) {
            requestStoragePermissions();
        } else {
            PushManager.getInstance().initialize(this.getApplicationContext(), pushServiceClass);
        }
        // Runs after either branch, so the intent service is registered whether or not initialize
        // has run yet.
        PushManager.getInstance().registerPushIntentService(MainActivity.this.getApplicationContext(), DemoIntentService.class);

        // SUPPORTED_ABIS only exists from Lollipop on, so older builds log the single CPU_ABI
        // field instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Log.d("OTO", "cpu arch = " + Build.CPU_ABI);
        } else {
            Log.d("OTO", "cpu arch = " + Build.SUPPORTED_ABIS[0]);
        }
        // Only logs whether this native library file is present in the app's native library
        // directory; nothing else reads the result.
        File file = new File(getApplicationInfo().nativeLibraryDir + File.separator + "libgetuiext2.so");
        Log.e("OTO", "libgetuiext2.so exist = " + file.exists());
    }

    private void requestStoragePermissions() {
        // Request code 0 is what onRequestPermissionsResult checks before it initializes push.
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
    }

    @Override
    protected void onDestroy() {
        // Resets receiverRegistered before the activity is torn down, so a later
        // registerNetReceiver call would register again.
        unregisterNetReceiver();
        super.onDestroy();
        if (queueHandler != null) {
            // A null token removes every pending callback and message, including the one-second
            // dialog runnable if it has not run yet.
            queueHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventDayUtil.checkEventDay(MainActivity.this);
        OAuthClient oAuthClient = new OAuthClient(this);
        oAuthClient.getUserInfo(false);
        int color = R.drawable.yw_1222;
        bgResId = color;
        // Order matters: initView fills tabIcons and the icon resource arrays and createFragments
        // fills fragments, and setTabSelection needs both.
        initPresenter();
        initView();
        createFragments();
        // currentTab is still -1 here, and setTabSelection maps -1 to tab 1, so the home tab is
        // shown first.
        setTabSelection(currentTab);
        initExtraState();
        presenter.isShowMineNew();
        checkPermissions();
        setRecode(true);
        // Both calls only build their dialogs and leave the fields null when nothing is due, so
        // the runnable below queues only dialogs that exist.
        showNotificationGuide();
        loadTaskDialog();
        // Posted on queueHandler so that onDestroy can cancel it; the notification dialog is
        // queued ahead of the task dialog.
        queueHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notifyDialog != null) {
                    DialogQueue.getInstance().pushToQueue(notifyDialog);
                }
                if (taskDialog != null) {
                    DialogQueue.getInstance().pushToQueue(taskDialog);
                }
            }
        }, 1000);
        registerNetReceiver();
        refreshState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Push is initialized whatever the grant results are, so denying the permissions still
        // starts it.
        if (requestCode == 0) {
            PushManager.getInstance().initialize(this.getApplicationContext(), pushServiceClass);
        }
    }

    /**
     * Reads the per-user sign date key; when it equals today's value from CalendarUtil nothing
     * happens, otherwise the home fragment's header shows the gift view, and getHead may be null
     * before that header exists.
     */
    private void showGiftIfNeeded() {
        int signTime = SPUtils.getInt(this, PeopleNodeManager.getInstance().getUid() + "_sign_time");
        if (signTime == CalendarUtil.getCurrentDate()) {
            return;
        }

        if (homeFragment.getHead() != null) {
            homeFragment.getHead().showGiftView();
        }
    }

    private NetChangeReceiver netChangeReceiver;
    private boolean receiverRegistered = false;

    private void registerNetReceiver() {
        // The flag stops a second registration; the receiver only gets broadcasts that match the
        // one action in the filter.
        if (!receiverRegistered) {
            receiverRegistered = true;
            netChangeReceiver = new NetChangeReceiver(MainActivity.this);
            IntentFilter intentFilter = new IntentFilter("com.zd.yuyi.intent.action.VideoCancel");
            registerReceiver(netChangeReceiver, intentFilter);
        }
    }

    private void unregisterNetReceiver() {
        if (netChangeReceiver != null) {
            receiverRegistered = false;
            unregisterReceiver(netChangeReceiver);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        setTabSelection(currentTab);
    }

    /**
     * Without the super call the framework's default saving of view and fragment state does not
     * take place; the annotation silences the lint check for that.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The activity is passed twice, as the context and as the IMainView the presenter reports
        // to.
        presenter = new MainPresenter(MainActivity.this, MainActivity.this);
    }

    @Override
    public void initView() {
        super.initView();
        // ceoLevel is read again in changeCeoTab; in this file it is only checked in the rl_mine
        // click branch.
        ceoLevel = MallUserNode.getLevel(getApplicationContext());
        // Must run before any clearSelection call, because that loop reads normalIconRes and
        // pressIconRes.
        loadTabIcons();
        fragmentManager = getSupportFragmentManager();

        kemengjieImage = findViewById(R.id.iv_kemengjie);
        zoneImage = (ImageView) findViewById(R.id.iv_zone);
        oneKeyImage = (ImageView) findViewById(R.id.iv_oneKey);
        // A single tap selects the store tab; a double tap also sends RxBus event 1065, e.g. a
        // double tap from home switches to store and then sends 1065, while one on store only
        // sends it.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                setTabSelection(TAB_STORE);
                AnimatorUtil.clickTypeItemAnimator(kemengjieLayout, null);
                return true;

            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (currentTab != TAB_STORE) {
                    setTabSelection(TAB_STORE);
                    AnimatorUtil.clickTypeItemAnimator(kemengjieLayout, null);
                }
                RxBus.getDefault().send(new RxBusEvent(1065));
                return true;
            }
        });
        kemengjieLayout = findViewById(R.id.kemengjie);
        // Returning true consumes every touch, so the layout's own onTouchEvent does not run and
        // taps reach the tab only through the gesture detector.
        kemengjieLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        recordImage = findViewById(R.id.main_record);
        mineImage = findViewById(R.id.main_mine);
        kemengjieLayout.setOnClickListener(this);

        findViewById(R.id.center).setOnClickListener(this);
        findViewById(R.id.rl_mine).setOnClickListener(this);
        findViewById(R.id.oneKey).setOnClickListener(this);

        findViewById(R.id.zone).setOnClickListener(this);

        // Array positions match fragments and the icon resources: 0 store, 1 home, 2 mine.
        tabIcons[TAB_STORE] = kemengjieImage;
        tabIcons[1] = recordImage;
        tabIcons[2] = mineImage;
        mineNewImage = (ImageView) findViewById(R.id.mineNewImg);
        // The red badge on the mine tab stays visible until the "mengcard" preference is true.
        if (!SPUtils.getBoolean(this, "mengcard", false)) {
            mineNewImage.setVisibility(View.VISIBLE);
        } else {
            mineNewImage.setVisibility(View.GONE);
        }
        // Only slots 0 and 2 get Lottie views, and clearSelection only touches those two, so slot
        // 1 staying null is never read.
        tabLotties[TAB_STORE] = findViewById(R.id.main_store_lottie);
        tabLotties[2] = findViewById(R.id.main_mine_lottie);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Locked closed so it cannot be swiped open; RxBus event 1071 opens it, onDrawerOpened
        // unlocks it so it can be swiped shut, and onDrawerClosed locks it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeBookView = findViewById(R.id.homeBookView);
        drawerLayout.setScrimColor(getResources().getColor(R.color.dialog_bg));
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                homeBookView.clearStatus();
                // Each close clears the book view's status and starts a full sync.
                SyncClient.getInstance().model(SyncClient.SyncModel.ALL).startSync();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        });
    }

    /**
     * Rebuilds both arrays on each call, including from changeCeoTab; their length of 3 bounds the
     * loop in clearSelection.
     */
    private void loadTabIcons() {
        normalIconRes = new int[3];
        pressIconRes = new int[3];

        normalIconRes[TAB_STORE] = R.drawable.store_normal;
        normalIconRes[1] = R.drawable.home_normal;
        normalIconRes[2] = R.drawable.mine_normal;

        pressIconRes[TAB_STORE] = R.drawable.store_press;
        pressIconRes[1] = R.drawable.home_press;
        pressIconRes[2] = R.drawable.mine_press;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.center:
                // Tab clicks do nothing while tabClickEnabled is false; only the center button
                // also has the fast-click guard.
                if (!tabClickEnabled) {
                    break;
                }
                if (ScreenUtils.isFastClick())
                    return;
                // The first tap on the center button switches to home; a tap while home is already
                // showing logs an analytics event and opens AddAccountActivity.
                if (currentTab != TAB_HOME) {
                    setTabSelection(TAB_HOME);
                    AnimatorUtil.clickTypeItemAnimator(v, null);
                } else {
                    MobclickAgent.onEvent(MainActivity.this, "main_add_wallet");
                    Intent intent = new Intent(MainActivity.this, AddAccountActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.kemengjie:
                if (!tabClickEnabled) {
                    break;
                }
                setTabSelection(TAB_STORE);
                AnimatorUtil.clickTypeItemAnimator(v, null);
                break;
            case R.id.rl_mine:
                if (!tabClickEnabled) {
                    break;
                }
                if (ceoLevel == 0) {
                    setTabSelection(2);
                } else if (ceoLevel > 0 && ceoLevel <= 4) {
                    setTabSelection(2);
                } else {
                    setTabSelection(2);
                }
                break;
            // Not gated by tabClickEnabled, so the zone screen opens even while tab clicks are
            // off.
            case R.id.zone:
                startActivity(new Intent(MainActivity.this, ZoneActivity.class));
                break;

            // Both loading targets hide the layout and set the "VIIPLOAD" preference; ivload also
            // switches to the store tab.
            case R.id.rlloading: {
                loadingLayout.setVisibility(View.GONE);
                SPUtils.put(this, "VIIPLOAD", true);
                break;
            }
            case R.id.ivload: {
                loadingLayout.setVisibility(View.GONE);
                SPUtils.put(this, "VIIPLOAD", true);
                setTabSelection(TAB_STORE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setTabSelection(int index) {
        // Maps the unset value -1 to the home tab, which covers the very first call from onCreate.
        if (index == -1) {
            index = 1;
        }
        // Reselecting the current tab returns early, so no transaction runs and the icons are not
        // repainted.
        if (this.currentTab == index) return;
        this.currentTab = index;
        // commitAllowingStateLoss lets the switch commit without throwing even after the state has
        // been saved.
        switchFragment(fragments[index]).commitAllowingStateLoss();
        clearSelection(index);
    }

    /**
     * Returns an uncommitted transaction. A fragment that is not yet added is added with its class
     * name as tag after the current one is hidden; an added one is shown while the current one is
     * hidden. E.g. home first (nothing to hide, add), then store (hide home, add store), then home
     * again (hide store, show home).
     */
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.content, targetFragment, targetFragment.getClass().getName());
        } else {
            transaction.hide(currentFragment).show(targetFragment);
        }
        // Set before the caller commits, so it already names the target when the next switch hides
        // it.
        this.currentFragment = targetFragment;
        return transaction;
    }

    @Override
    public void clearSelection(int index) {
        // Resets every tab to its normal icon, then paints the selected one pressed; index must be
        // 0 to 2, which changeCeoTab only meets once a tab has been chosen.
        for (int i = 0; i < normalIconRes.length; i++) {
            tabIcons[i].setImageDrawable(getResources().getDrawable(normalIconRes[i]));
        }
        tabIcons[index].setImageDrawable(getResources().getDrawable(pressIconRes[index]));

        tabLotties[TAB_STORE].setVisibility(View.GONE);
        tabLotties[2].setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a data URI with an "index" query parameter is acted on; e.g. "?index=2" selects the
        // mine tab.
        Uri uri = intent.getData();
        if (uri != null) {
            String index = uri.getQueryParameter("index");
            if (TextUtils.isEmpty(index)) {
                return;
            }
            // A non-numeric index is ignored. A numeric value outside 0..2 is
            // stored but does not change the tab.
            try {
                pendingTabIndex = Integer.parseInt(index);
            } catch (NumberFormatException e) {
                return;
            }
            if (pendingTabIndex >= 0 && pendingTabIndex < 3) {
                setTabSelection(pendingTabIndex);
            }
        }
    }

    //services模式
    private Class pushServiceClass = DemoPushService.class;


    @Override
    protected boolean enableSliding() {
        return false;
    }

    /**
     * -1 means no tab has been chosen yet; setTabSelection treats it as home.
     */
    private int currentTab = -1;
    private static final int TAB_STORE = 0;
    private static final int TAB_HOME = 1;
    private GestureDetector gestureDetector;
    /**
     * Starts at 0, so the first back press always shows the exit toast.
     */
    private long lastBackPressTime;
    private Fragment currentFragment;
    private DrawerLayout drawerLayout;
    private HomeBookView homeBookView;
    /**
     * Set by RxBus event 1072 and used up in onRestart.
     */
    private boolean closeDrawerOnRestart = false;
    private int ceoLevel;
    private FragmentManager fragmentManager;

    private RelativeLayout kemengjieLayout;
    private ImageView kemengjieImage;
    private ImageView zoneImage;
    private ImageView oneKeyImage;
    private ImageView recordImage;
    private ImageView mineImage;
    private ImageView mineNewImage;

    private ImageView[] tabIcons = new ImageView[3];
    private LottieAnimationView[] tabLotties = new LottieAnimationView[3];

    private Fragment[] fragments = new Fragment[3];
    private HomeFragment homeFragment;

    private HomeStoreFragment storeFragment;
    private MineFragment mineFragment;

    private int[] normalIconRes = null;
    private int[] pressIconRes = null;

    private RelativeLayout loadingLayout;

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    private void initExtraState() {
    }

    private void loadTaskDialog() {
        // Parses the cached launch JSON, then looks only at the first dialog ad: when its
        // created_time as text equals the stored per-user "task_home_time" value, e.g. 100 and
        // "100", no dialog is built, otherwise a TaskDialog is made for it.
        String launch = SPUtils.getString(this, "launch", "launch", "");
        if (!TextUtils.isEmpty(launch)) {
            // launchNode is also read by onResume and onPermissionsDenied.
            launchNode = PinkJSON.parseObject(launch, LaunchNode.class);
        }
        if (launchNode != null) {
            if (launchNode.getDialog_ads() != null && launchNode.getDialog_ads().size() != 0) {
                if (("" + launchNode.getDialog_ads().get(0).created_time).equals(SPUtils
                        .getString(FApplication.appContext, "task_home_time" + PeopleNodeManager.getInstance().getUid()))) {
                    return;
                } else {
                    taskDialog = new TaskDialog(this, launchNode.getDialog_ads().get(0));
                }
            }
        }
    }

    private TaskDialog taskDialog;

    /**
     * The slots follow the TAB constants, and this must run before the first setTabSelection,
     * which indexes fragments.
     */
    private void createFragments() {
        storeFragment = new HomeStoreFragment();
        homeFragment = new HomeFragment();
        mineFragment = new MineFragment();
        fragments[TAB_STORE] = storeFragment;
        fragments[TAB_HOME] = homeFragment;
        fragments[2] = mineFragment;
    }

    /**
     * Re-reads the level, rebuilds the icon arrays and repaints the current tab's icons without
     * switching fragments.
     */
    public void changeCeoTab() {
        ceoLevel = MallUserNode.getLevel(getApplicationContext());
        loadTabIcons();
        clearSelection(currentTab);
    }

    public void adjustIntercept(boolean intercept) {

    }

    /**
     * QueueHandler forwards every message here; returning false marks each one as not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main_drawer;
    }

    private LaunchNode launchNode;
    private AlertDialog notifyDialog;
    private int bgResId;
    private ImageView vpimg;

    /**
     * Every key, back included, returns false, and super.onKeyDown is not called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                break;
        }
        return false;
    }

    /**
     * Two-step exit: press at 10000 ms shows the toast; a press at 11500 (1500 apart) sends the
     * task to the back, while one at 12500 (2500 apart) shows the toast again and restarts the
     * window.
     */
    private void handleBackPress() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            return;
        }
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.makeToast(this, getResources().getString(R.string.ui_exit_press, getResources().getString(R.string.app_name)));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // When the app lock is on, the lock's open flag is cleared before the task goes to the
            // back.
            if (FApplication.isLock) {
                LockUtil.pwdlocker_open = false;
            }
            moveTaskToBack(true);
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // Events 1001, 1002, 1023 and 1024 all reload the book view.
        switch (event.getId()) {
            case 1001:
            case 1002:
                homeBookView.refreshBook();
                break;
            case 1023:
            case 1024:
                homeBookView.refreshBook();
                break;
            case 1086:
                // Falls through into 1030, so event 1086 selects the store tab and then updates
                // the skin.
                setTabSelection(0);
                // 无 break：继续执行换肤
            case 1030:
                updateSkin();
                break;
            case 1052:
                presenter.shareAPPSuccess();
                break;
            case 1061:
                // Event 1061 carries a Bundle; the image viewer replaces the root content view and
                // goes on the back stack, so back removes it, and an IllegalStateException from
                // committing after state was saved is swallowed, leaving the viewer unshown.
                Bundle bundle = (Bundle) event.getObject();

                try {
                    getSupportFragmentManager().beginTransaction()
                            .replace(android.R.id.content, ImageBrowseFragment.newInstance(bundle), "PhotoFragment")
                            .addToBackStack(null)
                            .commit();
                } catch (IllegalStateException e) {
                }
                break;
            case 1071:
                //打开抽屉
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case 1072:
                // Only sets the flag; onRestart closes the drawer.
                closeDrawerOnRestart = true;
                break;
            default:
                break;
        }
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    private void refreshState() {
    }

    /**
     * Being static, it holds no hidden reference to the activity; once the activity is collected,
     * arriving messages are dropped.
     */
    public static class QueueHandler extends Handler {
        WeakReference<MainActivity> activityRef;

        public QueueHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().handleMessage(msg);
        }
    }

    private MainPresenter presenter;

    /**
     * Skips when the per-user "setting_guide" flag is set or notifications are already on;
     * otherwise it builds, but does not show, the dialog that the delayed runnable in onCreate
     * queues.
     */
    private void showNotificationGuide() {
        if (SPUtils.getBoolean(FApplication.appContext, "setting_guide" + PeopleNodeManager.getInstance().getUid())) {
            return;
        }

        if (NotificationUtil.isNotificationEnabled(this)) {
            return;
        }

        notifyDialog = new AlertDialog.Builder(this)
                .setMessage(getResources().getText(R.string.notifi_dialog_text))
                .setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getResources().getString(R.string.into_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        NotificationUtil.appNotificationSettingsActivity(MainActivity.this);

                    }
                }).create();
        notifyDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The flag is written only when the dialog is actually shown, so a dialog that
                // never appears does not use up the one-time guide.
                SPUtils.put(FApplication.appContext, "setting_guide" + PeopleNodeManager.getInstance().getUid(), true);
            }
        });
    }

    @PermissionYes(101)
    private void onPermissionsGranted(List<String> grantedPermission) {
        Toast.makeText(this, R.string.message_post_succeed, Toast.LENGTH_SHORT).show();
        refreshState();
    }

    @PermissionNo(101)
    private void onPermissionsDenied(List<String> deniedPermission) {
        Toast.makeText(this, R.string.message_post_failed, Toast.LENGTH_SHORT).show();
        // Request code 300 matches the check in onActivityResult; the negative button gets the
        // normal "no" label when is_forced_update is 0 and a different string otherwise, and
        // launchNode must be non-null here.
        AndPermission.defaultSettingDialog(MainActivity.this, 300)
                .setTitle(R.string.title_dialog)
                .setMessage(R.string.message_permission_failed)
                .setPositiveButton(R.string.btn_dialog_yes_permission)
                .setNegativeButton(launchNode.getVersion().is_forced_update == 0 ? R.string.btn_dialog_no_permission : R.string.nulle, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to UMShareAPI so its share and login callbacks receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300) { // 从授权设置页回来
            refreshState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the global child account, child type account and group ids on every resume.
        FApplication.childAccountId = null;
        FApplication.childTypeAccountId = null;
        FApplication.group_id = null;
        BIndTag.bind(this);
        // Both callbacks are empty, so this screen does nothing with the fetched mall user info.
        MallUserNode.getMallUserLocalInfo(FApplication.appContext, new BNode.Transit<MallUserNode>(FApplication.appContext) {
            @Override
            public void onBorn(MallUserNode t, int requestCode, String msg) {
            }

            @Override
            public void onSucccess(MallUserNode t, int requestCode, String msg) {
            }
        });
        startReco();
        showGiftIfNeeded();
        if (launchNode != null) {
            // With a forced update flagged (is_forced_update == 1), refreshState runs on every
            // resume.
            if (launchNode.getVersion().is_forced_update == 1) {
                refreshState();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes without animation only when the drawer is open and event 1072 was seen; the flag
        // is reset either way, so it covers a single restart.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT) && closeDrawerOnRestart) {
            drawerLayout.closeDrawer(Gravity.LEFT, false);
        }
        closeDrawerOnRestart = false;
    }

    /**
     * Shared gate for the center, store and mine tab clicks.
     */
    private boolean tabClickEnabled = true;

    /**
     * Last numeric index parsed from a deep link; -1 until one arrives.
     */
    private int pendingTabIndex = -1;
}
