/*
 * Runs the screen for entering a new bill or editing an existing one: a custom keypad fills the
 * amount, three radio buttons switch between cost (moneyType 0), income (1) and transfer (3), and
 * a type pager, labels, remark, date, location, wallet, book and photos fill in the rest. All
 * edits go into the working node bookNode, which is built in updateViewData from the intent's
 * originalBookNode and later handed to AddAccountPresenter for validation and saving. The
 * presenter reports back through the view-contract callbacks and through RxBus events in call().
 * walletSelectType routes a picked wallet to the right slot, and treasX/treasY carry the tap point
 * used by the flying-icon animation. onCreate must create the presenter before the views, and the
 * views before data and skin, because each step reads what the previous one set.
 */
package com.alvovik.account.activity.account;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.LabelAdapter;
import com.alvovik.account.adapter.TypePagerAdapter;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.bean.SelectedImages;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.external.multiimageselector.utils.MultiSelectorUtils;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.Attachments;
import com.alvovik.account.node.GeoNode;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.SelectNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.presenter.AddAccountPresenter;
import com.alvovik.account.presenter.contract.AddAccountContract;
import com.alvovik.account.task.BillAttachmentTask;
import com.alvovik.account.util.ActivityLib;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.FileUtil;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.MAnimationUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.SceneTimeUtil;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.TypeLabelUtil;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.util.type.NodeUtil;
import com.alvovik.account.view.AnimalGridView;
import com.alvovik.account.view.CircleImageView;
import com.alvovik.account.view.KeyBoardView;
import com.alvovik.account.view.ObservableScrollView;
import com.alvovik.account.view.RoundCornerImageView;
import com.alvovik.account.view.pageIndicator.RoundCornerIndicaor;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, the keypad's listener, the type pager's click and tap-location
 * listener, and the click handler for most controls. Any of these callbacks can change the shared
 * fields below, so a change to one field usually has to be checked against the others.
 */
public class AddAccountActivity
        extends BaseActivity
        implements View.OnClickListener,
        CommonListener.OptionTypeListener,
        AddAccountContract.IAddAcountView,
        AnimalGridView.ItemClickLocationListener,
        KeyBoardView.NumClickListener {

    private RelativeLayout photoSelectLayout;
    private RelativeLayout lbsLayout;
    private TextView lbsText;
    private TextView dateText;
    private TextView walletText;
    /**
     * Place that saveBill stores on the bill. Set from the auto-detected fix, from the location
     * picker result, or cleared by the clear-address button.
     */
    private GeoNode selectedGeoNode;
    /**
     * Latest fix from onLocationChanged. It is passed to the location picker, and for new bills it
     * is also serialized as JSON into statisLbs on save, whatever place was finally selected.
     */
    private GeoNode currentGeoNode;
    /**
     * Wallet for ordinary cost and income bills. Set by onWalletAccountChanged and passed to
     * presenter.saveBookNode.
     */
    private WalletAccountNode selectedWallet;
    private ImageView bookImage;
    private TextView bookNameText;
    /**
     * Book currently chosen, set only by updateAccount. Its account id is read by
     * getSelectAccountId, the book-selector click and RxBus event 1013.
     */
    private AccountNode selectedAccount;
    private ImageView topImage;
    private ViewPager typeViewPager;
    private TypePagerAdapter typePagerAdapter;
    private RoundCornerIndicaor typeIndicator;
    private RelativeLayout billLayout;
    private RelativeLayout transferLayout;
    private ImageView transferFromImage;
    private ImageView transferToImage;
    /**
     * Source and target wallets of a transfer. They are filled by onWalletFromChanged and
     * onWalletToChanged and passed to presenter.transferWallet.
     */
    private WalletAccountNode transferFromWallet;
    private WalletAccountNode transferToWallet;
    /**
     * Read from SharedPreferences key "key_skin_open", defaulting to true, before any other setup.
     * It decides whether colors and label drawables come from the skin lookup or straight from app
     * resources.
     */
    private boolean skinOpen;
    private FrameLayout bottomLayout;
    private AddAccountPresenter presenter;
    private Drawable transferTopDrawable;
    private Drawable incomeTopDrawable;
    private ImageView tagBackgroundImage;
    private Drawable costButtonBackground;
    private Drawable incomeButtonBackground;
    private Drawable transferButtonBackground;
    private View spacerView;
    private RelativeLayout topBar;
    /**
     * Screen point where a type item was tapped, recorded by treasXY and used as the flying icon's
     * start. Each apply*Style method resets treasX to 0, and createImageViw only animates while
     * treasX is non-zero.
     */
    private int treasX;
    private int treasY;
    private int primaryColor;
    private Drawable primaryDrawable;
    private Drawable defaultButtonBackground;
    private TextView saveText;
    private RelativeLayout clearAddressLayout;
    private RelativeLayout typeContentLayout;
    /**
     * Enter and exit animations used by finish(), assigned in initData.
     */
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;
    private CircleImageView typeIcon;
    private TextView selectionText;
    private ObservableScrollView scrollView;
    private LinearLayout labelInputLayout;
    private LinearLayout photoContainer;
    private LabelAdapter labelAdapter;
    private RelativeLayout labelListLayout;
    private ImageView inputTagImage;
    private FrameLayout animalLayout;
    private ImageView flyImage;
    private FrameLayout.LayoutParams flyParams;
    private TextView treasureNameText;
    private ImageView keyViewBackground;
    private int costColor;
    private int incomeColor;
    private int transferColor;
    private Drawable costTopDrawable;
    /**
     * Type lists for the current book, split out of presenter.getTypeNodes() by queryTypeNodes.
     * The last entry is the "add type" item with typeIcon -1.
     */
    private List<AccountTypeNode> costTypes;
    private List<AccountTypeNode> incomeTypes;
    /**
     * Working node that every control writes into and saveBill persists. updateViewData fills it
     * from originalBookNode.copy().
     */
    private AccountBookNode bookNode;
    /**
     * Bill as it arrived in the intent, or a fresh cost bill dated now. saveBill compares its
     * photo paths with bookNode's to decide whether attachments must be rebuilt or old files
     * deleted.
     */
    private AccountBookNode originalBookNode;
    private AccountTypeNode selectedTypeNode;
    /**
     * Second node from intent extra "object2". It is passed unchanged to both save paths.
     */
    private AccountBookNode relatedBookNode;
    private int labelColor;
    private KeyBoardView keyBoard;
    private TextView moneyText;
    private RadioButton costButton;
    private RadioButton incomeButton;
    private RadioButton transferButton;
    private RelativeLayout remarkLayout;
    private TextView remarkText;
    private TextView emptyLabelText;
    private RecyclerView labelRecyclerView;
    /**
     * Name of the chosen label. It is stored as the bill's tagname and shown after the type name
     * as "Type-Label". An empty string or null means no label.
     */
    private String selectedLabel;
    private LottieAnimationView labelAnimation;
    private Drawable emptyNoteDrawable;
    private Drawable noteDrawable;
    private RelativeLayout photoDefaultLayout;
    private int moneyType = 0;//=0表示支出,=1表示收入,=3表示转账
    /**
     * Also decides which handler receives the wallet chosen in RxBus event 1037.
     */
    private int walletSelectType = 0;//默认账户钱包编辑,=1表示转账转出钱包编辑,=2表示转账转入钱包编辑
    /**
     * A true value comes from intent extra "start_type". It hides the transfer button, skips
     * auto-location and restores the stored place and label.
     */
    private boolean startType = false;//false表示新增账单
    private String remark = "";
    /**
     * Lets only the first queryTypeNodes call keep an already chosen type. Later calls reset the
     * pager selection.
     */
    private boolean firstTypeQuery = true;
    /**
     * Set when event 1013 arrives with a null object. The next queryTypeNodes then passes -1
     * instead of 0 to the pager, and the flag is cleared.
     */
    private boolean typeDeleted = false;
    private boolean skinDummy = true;
    /**
     * Mirrors whether the keypad panel bottomLayout is visible. onKeyDown reads it to decide
     * whether Back closes the panel or the screen.
     */
    private boolean bottomShown = false;
    /**
     * Labels of the selected type as shown by labelAdapter. It is refilled by updateLabel and
     * cleared each time a real type is selected.
     */
    private List<SelectNode> selectNodes = new ArrayList<>();
    /**
     * Every flying ImageView created by addFlyingIcon. None of them is removed from animalLayout
     * in this class.
     */
    private List<ImageView> flyImages = new ArrayList<>();
    /**
     * Both stay 0 until fly() first measures typeIcon on screen. After that the measured point is
     * reused for every flight.
     */
    private int iconScreenX = 0;//类型图标的x坐标
    private int iconScreenY = 0;//类型图标的y坐标
    private boolean isAboveMarshmallow = false;//6.0以上的开关

    /**
     * Order matters: the presenter must exist before initView calls presenter.setKeyBoard, the
     * buttons must exist before initData colors them, and bookNode must exist before updateSkin
     * and updateTypeStyle read moneyType. getSystemVersion runs before any tap, so treasXY sees
     * the right isAboveMarshmallow value. togoBoard(true) opens the keypad as soon as the screen
     * appears.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first because initData and the style methods branch on it.
        skinOpen = SPUtils.getBoolean(this, "key_skin_open", true);
        initPresenter();
        initView();
        initData();
        updateViewData();
        updateSkin();
        togoBoard(true);
        getSystemVersion();
        canScroll();
    }

    /**
     * Finds the views, wires click listeners and sets up the label list, the type pager and its
     * indicator. It does not fill in any bill data; updateViewData does that later.
     */
    @Override
    public void initView() {
        spacerView = findViewById(R.id.vtllo);
        keyViewBackground = (ImageView) findViewById(R.id.ivKeyviewbg);
        treasureNameText = (TextView) findViewById(R.id.tvtreanName);
        animalLayout = (FrameLayout) findViewById(R.id.rlanimal);
        inputTagImage = (ImageView) findViewById(R.id.ivinputtag);
        labelListLayout = (RelativeLayout) findViewById(R.id.rltaglist);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        tagBackgroundImage = (ImageView) findViewById(R.id.ivtagbac);
        photoContainer = (LinearLayout) findViewById(R.id.llphototcontain);
        labelInputLayout = (LinearLayout) findViewById(R.id.llbz);
        scrollView = (ObservableScrollView) findViewById(R.id.scv);
        selectionText = (TextView) findViewById(R.id.tvsel);
        typeIcon = (CircleImageView) findViewById(R.id.civdeficon);
        typeContentLayout = (RelativeLayout) findViewById(R.id.typeContentRela);
        // Fixes the type area at 190dp tall.
        setHeightForView(typeContentLayout);
        clearAddressLayout = (RelativeLayout) findViewById(R.id.clearaddress);
        saveText = (TextView) findViewById(R.id.tvSave);
        bottomLayout = (FrameLayout) findViewById(R.id.add_bottom);
        topImage = (ImageView) findViewById(R.id.topImage);
        topImage.setImageDrawable(SceneTimeUtil.sceneDayAddAccountChange(this));
        moneyText = (TextView) findViewById(R.id.account_money);
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);

        costButton = (RadioButton) findViewById(R.id.add_type_cost_btn);
        incomeButton = (RadioButton) findViewById(R.id.add_type_income_btn);
        transferButton = (RadioButton) findViewById(R.id.add_type_transfer_btn);
        costButton.setOnClickListener(this);
        incomeButton.setOnClickListener(this);
        transferButton.setOnClickListener(this);
        moneyText.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
        clearAddressLayout.setOnClickListener(this);

        labelInputLayout.setOnClickListener(this);

        FApplication.setTypeface(moneyText);
        findViewById(R.id.add_account_rela).setOnClickListener(this);

        keyBoard = (KeyBoardView) findViewById(R.id.keyboard_view);
        keyBoard.enableKeySkin();
        keyBoard.setNumClickListener(this);
        // Gives the presenter the same keypad instance, so presenter-side logic and numClick work
        // on one input.
        presenter.setKeyBoard(keyBoard);
        remarkLayout = (RelativeLayout) findViewById(R.id.note_rela);
        remarkLayout.setOnClickListener(this);
        remarkText = (TextView) findViewById(R.id.noteTv);

        emptyLabelText = (TextView) findViewById(R.id.labelEmptyTv);
        labelRecyclerView = (RecyclerView) findViewById(R.id.labelRecyclerView);
        // Horizontal, non-reversed layout, so labels scroll sideways in one row.
        labelRecyclerView.setLayoutManager(new WrapContentLinLayoutManage(this, LinearLayoutManager.HORIZONTAL, false));
        labelRecyclerView.addItemDecoration(new SpaceItemDecoration(this, 8, 0));
        labelRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The presenter handles the selection first. The header then shows the type name,
                // with the clicked label appended when it is non-empty; for example, type "Food"
                // with label "Lunch" shows "Food-Lunch", and an empty label shows just "Food".
                presenter.onItemClickLabel(position, view, null, remarkLayout);
                if (presenter != null && selectedTypeNode != null && selectedTypeNode.getTypeName() != null) {
                    String clickLabel = presenter.getClickLabel(position);
                    if (!"".equals(clickLabel) && clickLabel != null) {
                        selectionText.setText(selectedTypeNode.getTypeName() + "-" + clickLabel);
                    } else {
                        selectionText.setText(selectedTypeNode.getTypeName());
                    }
                }
            }
        });
        // labelColor is still its default 0 here because initData runs later. Real theme colors
        // reach the adapter through resetThemeColor in applyCostStyle and applyIncomeStyle.
        labelAdapter = new LabelAdapter(this, null, labelColor);
        labelRecyclerView.setAdapter(labelAdapter);
        labelAnimation = (LottieAnimationView) findViewById(R.id.labelLottie);
        photoDefaultLayout = (RelativeLayout) findViewById(R.id.addPhotoDefaultRela);
        photoDefaultLayout.setOnClickListener(this);
        photoSelectLayout = (RelativeLayout) findViewById(R.id.addPhotoSelectRela);
        photoSelectLayout.setOnClickListener(this);

        dateText = (TextView) findViewById(R.id.add_account_time);
        dateText.setOnClickListener(this);

        lbsText = (TextView) findViewById(R.id.lbs_tv);
        lbsText.setOnClickListener(this);
        lbsLayout = (RelativeLayout) findViewById(R.id.lbsRela);

        walletText = (TextView) findViewById(R.id.add_account_tv);
        walletText.setOnClickListener(this);

        bookImage = (ImageView) findViewById(R.id.bookImg);
        bookNameText = (TextView) findViewById(R.id.bookNameTv);
        findViewById(R.id.book_selector).setOnClickListener(this);
        transferFromImage = (ImageView) findViewById(R.id.transfer_from_wallet_img);
        transferToImage = (ImageView) findViewById(R.id.transfer_to_wallet_img);

        typeViewPager = (ViewPager) findViewById(R.id.viewpager);
        typePagerAdapter = new TypePagerAdapter(this);
        typePagerAdapter.setOptionTypeListener(this);
        typePagerAdapter.setOnCreateImageViewListener(this);
        typeViewPager.setAdapter(typePagerAdapter);
        typeIndicator = (RoundCornerIndicaor) findViewById(R.id.indicator_round_rectangle);

        typePagerAdapter.setIndicaor(typeIndicator, typeViewPager);

        billLayout = (RelativeLayout) findViewById(R.id.billRela);
        transferLayout = (RelativeLayout) findViewById(R.id.transferRela);
        // In transfer mode the whole transfer block opens or closes the keypad, instead of the
        // amount text doing it.
        transferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomPanel();
            }
        });
        findViewById(R.id.transfer_from).setOnClickListener(this);
        findViewById(R.id.transfer_to).setOnClickListener(this);

        // Only downward content scrolls of more than 15px in one callback hide the keypad.
        // Scrolling back never reopens it; a tap on the amount or on a type does.
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (oldy < y) {
                    if (y - oldy > 15) {   //当手指向上滑动的距离大于15个像素时隐藏
                        // Already hidden: returning early avoids replaying the slide-out
                        // animation.
                        if (bottomLayout.getVisibility() == View.GONE) {
                            return;
                        }
                        bottomLayout.setAnimation(MAnimationUtils.moveToViewBottom());
                        bottomLayout.setVisibility(View.GONE);
                        bottomShown = false;
                    }
                }
            }
        });

        // Top bar height is the status bar plus 40dp. For example, a 63px status bar at density
        // 2.625 gives 63 + 105 = 168px, which keeps the title below a translucent status bar. The
        // cast assumes the bar sits in a LinearLayout.
        int statusHeight = ScreenUtils.getStatusHeight(this);
        int topbar = dip2px(this, 40);
        int top = statusHeight + topbar;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topBar.getLayoutParams();
        params.height = top;
        topBar.setLayoutParams(params);
    }

    /**
     * Resolves the per-mode colors, top images and save-button backgrounds, then colors the three
     * radio buttons.
     */
    @Override
    public void initData() {
        super.initData();
        // Closing uses a fade-in for the screen below and a push-out-at-bottom for this one.
        activityCloseEnterAnimation = android.R.anim.fade_in;
        activityCloseExitAnimation = R.anim.activity_push_bottom_out;
        primaryColor = skinResourceUtil.getResApkColor("color5", R.color.colorPrimary);
        primaryDrawable = new ColorDrawable(primaryColor);
        defaultButtonBackground = skinResourceUtil.getResApkDrawable("cost_tv_radius_12_bg", R.drawable.always_cost_tv_radius_06_bg);
        if (skinOpen) {
            costColor = primaryColor;
            incomeColor = primaryColor;
            transferColor = primaryColor;
        } else {
            costColor = primaryColor;
            incomeColor = primaryColor;
            transferColor = primaryColor;
        }
        costTopDrawable = primaryDrawable;
        incomeTopDrawable = primaryDrawable;
        transferTopDrawable = primaryDrawable;
        costButtonBackground = defaultButtonBackground;
        incomeButtonBackground = defaultButtonBackground;
        transferButtonBackground = defaultButtonBackground;
        // These assignments decide the final values. With the skin on, each color is looked up by
        // skin key with an app resource as fallback; with it off, the colors come straight from
        // app resources.
        if (skinOpen) {
            costColor = skinResourceUtil.getResApkColor("color5", R.color.colorPrimary);
            incomeColor = skinResourceUtil.getResApkColor("color16", R.color.color16);
            transferColor = skinResourceUtil.getResApkColor("treasColor", R.color.balance_tv);
        } else {
            costColor = getResources().getColor(R.color.colorPrimary);
            incomeColor = getResources().getColor(R.color.color16);
            transferColor = getResources().getColor(R.color.balance_tv);
        }
        // Top images and save-button backgrounds always go through the skin lookup, each with its
        // own fallback drawable.
        costTopDrawable = skinResourceUtil.getResApkDrawable("activity_addcount_topbac_cost", R.drawable.activity_addcount_topbac_cost);
        incomeTopDrawable = skinResourceUtil.getResApkDrawable("activity_addcount_topbac_income", R.drawable.activity_addcount_topbac_income);
        transferTopDrawable = skinResourceUtil.getResApkDrawable("activity_addcount_topbac_trans", R.drawable.activity_addcount_topbac_trans);
        costButtonBackground = skinResourceUtil.getResApkDrawable("cost_tv_radius_12_bg", R.drawable.cost_tv_radius_06_bg);
        incomeButtonBackground = skinResourceUtil.getResApkDrawable("cost_tv_radius_12_bg", R.drawable.cost_tv_radius_12_bill);
        transferButtonBackground = skinResourceUtil.getResApkDrawable("cost_tv_radius_12_bg", R.drawable.cost_tv_radius_12_transl);
        // Each button text is white when unchecked and takes its mode color when checked.
        setSelectorColor(costButton, getResources().getColor(R.color.white), costColor);
        setSelectorColor(incomeButton, getResources().getColor(R.color.white), incomeColor);
        setSelectorColor(transferButton, getResources().getColor(R.color.white), transferColor);

        // Remark backgrounds for the empty and the filled state, kept for later use.
        emptyNoteDrawable = skinResourceUtil.getResApkDrawable("add_account_empty_note_bg", R.drawable.add_account_empty_note_bg);
        noteDrawable = skinResourceUtil.getResApkDrawable("add_account_note_bg", R.drawable.add_account_note_bg);
    }

    @Override
    public void initPresenter() {
        presenter = new AddAccountPresenter(this, this);
    }

    /**
     * Sets the view's height to 190dp. The cast requires the view to sit inside a RelativeLayout.
     */
    public void setHeightForView(View v) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        layoutParams.height = dip2px(this, 190);
        v.setLayoutParams(layoutParams);
    }

    /**
     * Shows the chosen book's name and icon and copies its account id into bookNode's record. It
     * then rebuilds the type lists, because the types come from the selected book. bookNode must
     * already exist, so this may only run after updateViewData has built it.
     */
    @Override
    public void updateAccount(AccountNode node) {
        selectedAccount = node;
        bookNameText.setText(node.getAccount_name());

        // The id "no_choose_account" marks that no book is chosen. It gets the unselected icon and
        // no round background.
        if ("no_choose_account".equals(node.getRecordNode().getAccount_id())) {
            bookImage.setImageResource(R.drawable.add_bill_book_unselect);
            bookImage.setBackgroundDrawable(null);
        } else {
            bookImage.setImageResource(ImgColorResArray.getAddBillIcon(node.getAccount_icon()));
            bookImage.setBackgroundResource(R.drawable.add_bill_book_bg);
        }
        bookNode.getRecordNode().setAccount_id(node.getRecordNode().getAccount_id());
        queryTypeNodes();
    }

    /**
     * Splits the presenter's types into cost (money type 0) and income (1) and sorts both through
     * the presenter. Any moneyType other than 0, including transfer's 3, loads the income list
     * into the pager.
     */
    public void queryTypeNodes() {
        List<AccountTypeNode> typeNodes = presenter.getTypeNodes();
        costTypes = NodeUtil.getTypeNodes(typeNodes, 0);
        incomeTypes = NodeUtil.getTypeNodes(typeNodes, 1);
        sortTypes();
        // On the first call with a type already known, for example when editing, the pager keeps
        // that type highlighted and its labels are loaded. Every later call resets the pager to
        // index 0, or to -1 right after a type deletion.
        if (firstTypeQuery && selectedTypeNode != null) {
            firstTypeQuery = false;
            if (moneyType == 0) {
                typePagerAdapter.setParams(costTypes, selectedTypeNode);
            } else {
                typePagerAdapter.setParams(incomeTypes, selectedTypeNode);
            }
            presenter.queryTypeLabel(selectedTypeNode);
        } else {
            if (moneyType == 0) {
                typePagerAdapter.setParams(costTypes, typeDeleted ? -1 : 0);
            } else {
                typePagerAdapter.setParams(incomeTypes, typeDeleted ? -1 : 0);
            }
            typeDeleted = false;
        }
    }

    private void sortTypes() {
        presenter.addAddSort(costTypes, incomeTypes);
    }


    /**
     * Builds the working bill from the intent: extra "object" is the bill, "object2" is the
     * related node and "start_type" is the mode. It then pushes each field into its control, in an
     * order where later steps depend on earlier ones.
     */
    @Override
    public void updateViewData() {
        Intent intent = getIntent();
        originalBookNode = (AccountBookNode) intent.getSerializableExtra("object");
        relatedBookNode = (AccountBookNode) intent.getSerializableExtra("object2");
        startType = intent.getBooleanExtra("start_type", false);
        // Without a bill in the intent, a new cost bill dated now is created, so every later step
        // can assume originalBookNode exists.
        if (originalBookNode == null) {
            originalBookNode = new AccountBookNode();
            originalBookNode.setMoney_type(0);
            originalBookNode.getRecordNode().setYmd_hms(CalendarUtil.getNowTimeMillis());
        }
        if (originalBookNode.getTypeNode() != null) {
            selectedTypeNode = originalBookNode.getTypeNode();
        }
        // From here on, edits go to bookNode. originalBookNode is kept for the photo comparison in
        // saveBill.
        bookNode = (AccountBookNode) originalBookNode.copy();
        // selectedTypeNode may still be null here. In that case selectFirst below picks the first
        // type.
        bookNode.setTypeNode(selectedTypeNode);
        moneyType = bookNode.getMoney_type();
        selectedGeoNode = bookNode.getGeoNode();
        // Looks up the book by the bill's account id through the presenter.
        presenter.showSelectBookName(originalBookNode.getRecordNode().getAccount_id());
        setDateText(bookNode.getRecordNode().getYmd_hms());
        if (bookNode != null && bookNode.getTypeNode() != null) {
            if (selectedTypeNode != null) {
                typeIcon.setImageResource(ImgColorResArray.getResTypeIcon(selectedTypeNode.getMoneyType(), selectedTypeNode.getTypeIcon()));
            }
            selectionText.setText(bookNode.getTypeNode().getTypeName());
        }
        // When editing, or when a type was passed in, the transfer option is hidden and the income
        // button takes the right-edge background, because it becomes the last button. Otherwise
        // the first type of the current mode is picked.
        if (startType || selectedTypeNode != null) {
            transferButton.setVisibility(View.GONE);
            incomeButton.setBackgroundResource(R.drawable.addcount_top_bacselector_right);
            if (moneyType == 0) {
                applyCostStyle();
            } else {
                applyIncomeStyle();
            }
        } else {
            selectFirst();
        }
        // An empty amount or "0" leaves the display and the keypad blank. Any other amount is
        // formatted for display and seeded into the keypad, so typing continues from it.
        if (!TextUtils.isEmpty(bookNode.getMoney()) && !"0".equals(bookNode.getMoney())) {
            moneyText.setText(ArithUtil.showMoneyAdd(bookNode.getMoney()));
            keyBoard.setInitVaule(bookNode.getMoney());
        }
        presenter.initWalletAccountNode(startType, bookNode.getRecordNode().getWalletAccountUUID());
        refreshPhotos();

        // New bills ask the presenter for a location fix, which arrives in onLocationChanged.
        // Edited bills show their stored place name instead, if it has one.
        if (!startType) {
            presenter.startLocation();
        } else if (bookNode.getGeoNode() != null && !TextUtils.isEmpty(bookNode.getGeoNode().getName())) {
            lbsText.setText(bookNode.getGeoNode().getName());
            clearAddressLayout.setVisibility(View.VISIBLE);
        }

        // Marks the first label whose name equals the stored tagname as selected and remembers it,
        // then rebuilds the header as "Type-Label", or just "Type" when no label matched.
        if (startType) {
            for (SelectNode node : selectNodes) {
                if (node.getName().equals(bookNode.getTagname())) {
                    node.setSelect(true);
                    selectedLabel = bookNode.getTagname();
                    break;
                }
            }
            labelAdapter.setNewData(selectNodes);
            if (!"".equals(selectedLabel) && selectedLabel != null && selectedTypeNode != null && selectedTypeNode.getTypeName() != null) {
                selectionText.setText(selectedTypeNode.getTypeName() + "-" + selectedLabel);
            } else if (selectedTypeNode != null && selectedTypeNode.getTypeName() != null) {
                selectionText.setText(selectedTypeNode.getTypeName());
            }
        }

        // Shows the grey placeholder text when there is no note and the darker note color
        // otherwise. resetRemark applies the same rule later.
        remarkText.setTextColor(getResources().getColor(R.color.txt_color_3));
        remark = bookNode.getNote();
        if (TextUtils.isEmpty(remark)) {
            remarkText.setText(getResources().getString(R.string.addremark));
            remarkText.setTextColor(getResources().getColor(R.color.txt_color_3));
        } else {
            remarkText.setText(remark);
            remarkText.setTextColor(getResources().getColor(R.color.txt_color_1));
        }
        // Runs last, so the keypad mode, top image and visible blocks match the moneyType read
        // above.
        updateTypeStyle();
    }


    /**
     * With the skin on, the keypad background is registered for skinning, the label adapter is
     * redrawn and the mode visuals are reapplied. changeSkin then applies every registered view in
     * either case.
     */
    @Override
    public void updateSkin() {
        super.updateSkin();
        if (skinOpen) {
            mapSkin.put(keyViewBackground, "addcound_keyview_bg");
            labelAdapter.notifyDataSetChanged();
            skinDummy = false;
            updateTypeStyle();
        }
        skinResourceUtil.changeSkin(mapSkin);
    }

    /**
     * ColorStateList uses the first state set that matches, so the order is: unchecked gives
     * normalColor, checked gives selectColor, and the empty set is the fallback with normalColor.
     */
    public void setSelectorColor(final RadioButton radioButton, final int normalColor, final int selectColor) {
        int[] colors = new int[]{normalColor, selectColor, normalColor};
        int[][] states = new int[3][];
        states[0] = new int[]{-android.R.attr.state_checked};
        states[1] = new int[]{android.R.attr.state_checked};
        states[2] = new int[]{};
        ColorStateList list = new ColorStateList(states, colors);
        radioButton.setTextColor(list);
    }


    /**
     * 选中第一个类型并更新界面
     */
    @Override
    public void selectFirst() {
        // Applies the cost style and selects costTypes[0], then shows its icon and name in the
        // header. The list must be non-empty. Because applyCostStyle has just set treasX to 0,
        // this selection plays no flying icon.
        if (moneyType == 0) {
            applyCostStyle();
            if (!ActivityLib.isEmpty(costTypes)) {
                selectTypeNode(costTypes.get(0));
                typeIcon.setImageResource(ImgColorResArray.getResTypeIcon(selectedTypeNode.getMoneyType(), selectedTypeNode.getTypeIcon()));
                if (selectedTypeNode.getTypeName() != null) {
                    selectionText.setText(selectedTypeNode.getTypeName());
                }
            }
        } else {
            // The income branch only selects incomeTypes[0] when a type is already selected.
            // Otherwise it only restyles the screen.
            applyIncomeStyle();
            if (!ActivityLib.isEmpty(incomeTypes) && selectedTypeNode != null) {
                selectTypeNode(incomeTypes.get(0));
                typeIcon.setImageResource(ImgColorResArray.getResTypeIcon(selectedTypeNode.getMoneyType(), selectedTypeNode.getTypeIcon()));
                if (selectedTypeNode.getTypeName() != null) {
                    selectionText.setText(selectedTypeNode.getTypeName());
                }
            }
        }
    }

    /**
     * 选中最后一个真实的类型
     */
    private void selectPreviousType() {
        // Needs more than one entry, because the last one is the add item. For example, with 5
        // cost types index 3 is selected; with only 1 entry nothing changes.
        if (moneyType == 0) {
            if (!ActivityLib.isEmpty(costTypes) && costTypes.size() > 1) {
                // 最后一个是添加类型 选中倒数第二个即最后一个真是的类型
                selectTypeNode(costTypes.get(costTypes.size() - 2));
            }
        } else {
            if (!ActivityLib.isEmpty(incomeTypes) && incomeTypes.size() > 1) {
                selectTypeNode(incomeTypes.get(incomeTypes.size() - 2));
            }
        }
    }

    /**
     * The keypad passes the whole current amount string, not a single digit. The label hint
     * animation runs for cost and income only, not for transfers.
     */
    @Override
    public void numClick(String value) {
        moneyText.setText(value);
        if (moneyType != 3) {
            presenter.inputMoneyLabelCheckAnimator(labelAnimation, value);
        }
    }

    @Override
    public void okClick() {
        toggleBottomPanel();
    }

    /**
     * 保存账单
     */
    private void saveBill() {
        // Transfers go straight to presenter.transferWallet with the amount, note, date and both
        // wallets. Cost and income first copy the mode, place, label and note into bookNode and
        // are validated again before saving.
        String money = moneyText.getText().toString().trim();
        if (moneyType == 3) {
            presenter.transferWallet(money, remark, bookNode.getRecordNode().getYmd_hms(), transferFromWallet, transferToWallet, relatedBookNode);
        } else {
            bookNode.setMoney_type(moneyType);
            bookNode.setGeoNode(selectedGeoNode);
            bookNode.setTagname(selectedLabel);
            // Only new bills record the raw fix, as JSON in statisLbs. It is stored even when the
            // user picked another place or cleared it.
            if (!startType && currentGeoNode != null) {
                bookNode.setStatisLbs("" + PinkJSON.toJSON(currentGeoNode));
            }
            bookNode.setNote(remark);
            if (presenter.validation(bookNode, money)) {
                // With no photos left, the original bill's files are deleted and the attachment
                // fields are cleared before saving. The screen then closes right away.
                if (!bookNode.hasSelectPhoto()) {//如果没有选择照片
                    if (originalBookNode.hasSelectPhoto()) {
                        FileUtil.deleteFile(originalBookNode.getPhotoPaths());
                    }
                    bookNode.setAttachment("");
                    bookNode.setAttachments(null);
                    presenter.saveBookNode(startType, bookNode, selectedWallet, relatedBookNode);
                    finish();
                } else {//如果选择了照片
                    // Unchanged photo paths need no new attachments, so the bill is saved as is.
                    // Changed paths start BillAttachmentTask and leave the screen open; saving and
                    // closing then happen in handleAttachment, which is reached through RxBus
                    // event 1016.
                    if (ActivityLib.equals(bookNode.getPhotoPaths(), originalBookNode.getPhotoPaths())) {
                        presenter.saveBookNode(startType, bookNode, selectedWallet, relatedBookNode);
                        finish();
                    } else {
                        new BillAttachmentTask().setParams(originalBookNode, bookNode).execute();
                    }
                }
            }
        }
    }


    @Override
    public void resetRemark(String remark) {
        this.remark = remark;
        if (TextUtils.isEmpty(this.remark)) {
            remarkText.setText(getResources().getString(R.string.addremark));
            remarkText.setTextColor(getResources().getColor(R.color.txt_color_3));
        } else {
            remarkText.setText(this.remark);
            remarkText.setTextColor(getResources().getColor(R.color.txt_color_1));
        }
    }

    @Override
    public void selectCostType(boolean flag) {
        if (moneyType == 0 && flag) return;
        moneyType = 0;
        applyCostStyle();
        typePagerAdapter.setParams(costTypes);
        if (flag) {
            selectFirst();
        }
        updateTypeStyle();
    }

    @Override
    public void selectIncomeType(boolean flag) {
        if (moneyType == 1 && flag) return;
        moneyType = 1;
        applyIncomeStyle();
        typePagerAdapter.setParams(incomeTypes);
        if (flag) {
            selectFirst();
        }
        updateTypeStyle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before any request code is looked at.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request codes: 6010 LbsActivity, 5003 photo list under "object".
            case MultiSelectorUtils.SELECTOR_REQUES_CODE: {//选择照片返回
                if (data == null) {
                    return;
                }
                SelectedImages selectedImages = (SelectedImages) data.getSerializableExtra("select_result");
                // The selector's returned list becomes the bill's full photo list, replacing the
                // earlier one. refreshPhotos then redraws the strip.
                List<String> paths = selectedImages.getGestureList();
                bookNode.setPhotoPaths(paths);
                refreshPhotos();
            }
            break;
            case InputLableActivity.REQUESTFORLABLECODE: {
                Bundle bundle = data.getExtras();
                @SuppressWarnings("unchecked")
                List<String> resultList = (List<String>) bundle.getSerializable("resultlist");
                // The edited label list from the label screen goes back to the presenter.
                presenter.resaveModel(resultList);
            }
            break;
            case 6010: {
                //lbs
                selectedGeoNode = (GeoNode) data.getSerializableExtra("object");
                // A null place means the user turned location off. The off state is saved under
                // "boolean_location", so onLocationChanged stops filling in places automatically.
                if (selectedGeoNode == null) {
                    lbsText.setText(getString(R.string.lbs_close));
                    SPUtils.put(this, "boolean_location", false);
                    clearAddressLayout.setVisibility(View.GONE);
                } else {
                    lbsText.setText(selectedGeoNode.getName());
                    clearAddressLayout.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 5003:
                List<String> paths = (List<String>) data.getSerializableExtra("object");
                bookNode.setPhotoPaths(paths);
                refreshPhotos();
                break;
            default:
                break;
        }
    }

    /**
     * Central click handler for the ids wired in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_selector: {
                // When editing a bill whose record has a group id, a toast is shown and the book
                // cannot be changed.
                if (startType && originalBookNode != null && !TextUtils.isEmpty(originalBookNode.getRecordNode().getGroup_id())) {
                    ToastUtil.makeToast(this, R.string.intimate_book_not_edit);
                    return;
                }
                if (selectedAccount != null) {
                    presenter.showBookSelector(startType, selectedAccount.getRecordNode().getAccount_id());
                }
            }
            break;
            case R.id.add_account_tv://钱包编辑框
                // Slot 0 is the ordinary wallet. The chosen wallet comes back as RxBus event 1037
                // and is routed by walletSelectType.
                walletSelectType = 0;
                presenter.showWalletAccountDialog(selectedWallet, walletSelectType);
                break;
            case R.id.add_account_time://修改时间
                MobclickAgent.onEvent(this, "add_click_date");
                presenter.selectDate(bookNode);
                break;
            case R.id.add_type_cost_btn://支出
                selectCostType(true);
                break;
            case R.id.add_type_income_btn://收入
                selectIncomeType(true);
                break;
            case R.id.add_type_transfer_btn://转账
                // Switching to transfer only restyles the screen and sets moneyType 3. The type
                // lists and the selected type are left as they are.
                moneyType = 3;
                applyTransferStyle();
                updateTypeStyle();
                break;
            case R.id.title_left://返回
                finish();
                break;
            case R.id.title_right://
                // Both the title's right action and the save text run the same validate-then-save
                // path.
                validateAndSave();
                break;

            case R.id.tvSave:
                validateAndSave();
                break;
            case R.id.note_rela: {
                presenter.showRemarkDialog(remark);
                // Opens the soft keyboard together with the remark dialog.
                KeyBoardUtils.openKeyboard(this, remarkLayout);
            }
            break;
            case R.id.llbz:
                MobclickAgent.onEvent(this, "add_click_note");
                presenter.showInputLabelDialog();//标签
                break;
            case R.id.addPhotoDefaultRela:
                // Both photo entries request storage and camera permissions. Codes 101 and 102 are
                // told apart in permissionSuccess.
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 101);
                MobclickAgent.onEvent(this, "add_click_photo");
                break;
            case R.id.addPhotoSelectRela:
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 102);
                MobclickAgent.onEvent(this, "add_click_photo");
                break;
            case R.id.lbs_tv:
                MobclickAgent.onEvent(this, "add_click_lbs");
                // Opens the location picker with the current fix and the selected place. Its
                // result returns under request code 6010.
                Intent intent2 = new Intent(this, LbsActivity.class);
                intent2.putExtra("object", currentGeoNode);
                intent2.putExtra("object2", selectedGeoNode);
                startActivityForResult(intent2, 6010);
                break;
            case R.id.account_money:
                toggleBottomPanel();
                break;
            case R.id.clearaddress:  //清除定位
                // Clearing the address also saves the location switch as off, the same as picking
                // "none" in the location picker.
                selectedGeoNode = null;
                lbsText.setText(getString(R.string.lbs_close));
                SPUtils.put(this, "boolean_location", false);
                clearAddressLayout.setVisibility(View.GONE);
                break;
            case R.id.transfer_from:
                // Slots 1 and 2 are the transfer source and target. The keypad panel is also
                // hidden and bottomShown is cleared.
                walletSelectType = 1;
                presenter.showWalletAccountDialog(transferFromWallet, walletSelectType);
                bottomLayout.setAnimation(MAnimationUtils.moveToViewBottom());
                bottomLayout.setVisibility(View.GONE);
                bottomShown = false;
                break;
            case R.id.transfer_to:
                walletSelectType = 2;
                presenter.showWalletAccountDialog(transferToWallet, walletSelectType);
                bottomLayout.setAnimation(MAnimationUtils.moveToViewBottom());
                bottomLayout.setVisibility(View.GONE);
                bottomShown = false;
                break;
            default:
                break;
        }
    }

    /**
     * 选择所有的权限后主要做的事情
     */
    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        switch (requestCode) {
            case 101://照相机
                presenter.selectCamera(bookNode);
                break;
            case 102://照片
                presenter.selectPhoto(bookNode);
                break;
        }

    }

    @Override
    public void permissionFail(int requestCode) {
        super.permissionFail(requestCode);
    }

    @Override
    public void permissionDialog(int requestCode) {
        super.permissionDialog(requestCode);
        showTipsDialog();
    }

    /**
     * Slides the keypad panel in or out and keeps bottomShown equal to the new visibility.
     */
    private void toggleBottomPanel() {
        if (bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setAnimation(MAnimationUtils.moveToViewLocation());
            bottomLayout.setVisibility(View.VISIBLE);
            bottomShown = true;
        } else {
            bottomLayout.setAnimation(MAnimationUtils.moveToViewBottom());
            bottomLayout.setVisibility(View.GONE);
            bottomShown = false;
        }
    }

    /**
     * Validates bookNode against the typed amount before saveBill. For cost and income, saveBill
     * validates a second time after filling in its fields.
     */
    private void validateAndSave() {
        String money = moneyText.getText().toString().trim();
        if (presenter.validation(bookNode, money)) {
            saveBill();
        }
    }


    /**
     * 设置日期控件文本
     */
    @Override
    public void setDateText(long time) {
        // Today's time shows the "today" string; any other day uses the line_pattern format. The
        // hour and minute are appended after two spaces unless CalendarUtil returns them empty.
        String yyyy_mm_dd = CalendarUtil.isToday(time) ? getString(R.string.today) : CalendarUtil.format2String(
                time, getString(R.string.line_pattern));
        String hm = CalendarUtil.getDateHm(time);
        dateText.setText(yyyy_mm_dd
                + (TextUtils.isEmpty(hm) ? "" : ("  " + hm)));
    }

    @Override
    public void selectTypeNode(AccountTypeNode typeNode) {
        if (typeNode.getTypeIcon() == -1) {
            bookNode.setIdentifier("");
            bookNode.setTypeNode(null);
        } else {
            selectNodes.clear();
            bookNode.setIdentifier(typeNode.getIdentifier());
            bookNode.setTypeNode(typeNode);
            presenter.queryTypeLabel(typeNode);
            selectedTypeNode = typeNode;
            createImageViw(treasX, treasY, selectedTypeNode);
        }
    }

    /**
     * Stores the attachments both as an object and as a JSON string, then saves the bill. finish
     * is posted through runOnUiThread so it runs on the main thread whichever thread delivered the
     * event.
     */
    public void handleAttachment(Attachments attachments) {
        bookNode.setAttachments(attachments);
        bookNode.setAttachment(PinkJSON.toJSON(bookNode.getAttachments()).toString());
        presenter.saveBookNode(startType, bookNode, selectedWallet, relatedBookNode);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getId()) {
            case 1023: // 切换账本
                // Ignored when the event has no book. Otherwise the child book is switched, the
                // screen is updated and the first type is selected.
                AccountNode switchedAc = (AccountNode) rxBusEvent.getObject();
                if (switchedAc != null) {
                    NodeUtil.switchChildBook(this, switchedAc.getRecordNode().getAccount_id());
                    updateAccount(switchedAc);
                    selectFirst();
                }
                break;
            case 1013:
                // A null payload sets typeDeleted and then selects the last real type. Any payload
                // selects the first type instead. Both paths first refresh the book by its account
                // id, so selectedAccount must be set.
                if (rxBusEvent.getObject() == null) {
                    typeDeleted = true;
                }
                presenter.showSelectBookName(selectedAccount.getRecordNode().getAccount_id());
                if (rxBusEvent.getObject() == null) {
                    selectPreviousType();
                } else {
                    selectFirst();
                }
                break;
            case 1012:
                // selectedTypeNode is set before selectTypeNode, so it also changes when the event
                // carries the add item.
                selectedTypeNode = (AccountTypeNode) rxBusEvent.getObject();
                selectTypeNode(selectedTypeNode);
                break;
            case 1014:
                initRMethod();
                break;
            case 1015:
                initRMethod();
                selectFirst();
                break;
            case 1016:
                handleAttachment((Attachments) rxBusEvent.getObject());
                break;
            // Depends on walletSelectType having been set by the click that opened the dialog. Any
            // other value drops the wallet.
            case 1037: { // 选择钱包
                if (walletSelectType == 0) {
                    onWalletAccountChanged((WalletAccountNode) rxBusEvent.getObject());
                } else if (walletSelectType == 1) {
                    onWalletFromChanged((WalletAccountNode) rxBusEvent.getObject());
                } else if (walletSelectType == 2) {
                    onWalletToChanged((WalletAccountNode) rxBusEvent.getObject());
                }
            }
            break;
            default:
                break;
        }

    }

    @Override
    public void jitterMoney(PropertyValuesHolder holder) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(moneyText, holder).setDuration(1000);
        animator.setRepeatCount(1);
        animator.start();
    }

    @Override
    public void onLocationChanged(GeoNode geoNode) {
        currentGeoNode = geoNode;
        if (!startType) {
            if (SPUtils.getBoolean(this, "boolean_location", true)) {
                selectedGeoNode = geoNode;
                if (geoNode != null) {
                    lbsText.setText(geoNode.getName());
                    clearAddressLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (geoNode == null) {
            lbsText.setText(getString(R.string.lbs_close));
            clearAddressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWalletAccountChanged(WalletAccountNode walletAccountNode) {
        selectedWallet = walletAccountNode;
        walletText.setText(walletAccountNode.getName());
        if ("none".equals(walletAccountNode.getWalletAccountUUID())) {
            bookNode.getRecordNode().setWalletAccountUUID(null);
        } else {
            bookNode.getRecordNode().setWalletAccountUUID(walletAccountNode.getWalletAccountUUID());
        }
    }

    @Override
    public void onWalletFromChanged(WalletAccountNode walletAccountNode) {
        transferFromWallet = walletAccountNode;
        findViewById(R.id.transfer_from_icon).setVisibility(View.GONE);
        transferFromImage.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(transferFromWallet.getBankIcon())) {
            transferFromImage.setImageResource(ImgColorResArray.getWalletAccountSelectIcon(transferFromWallet.getWalletAccountType()));
        } else {
            ImageLoadUtil.load(this, transferFromWallet.getBankIcon(), transferFromImage);
        }
        ((TextView)findViewById(R.id.transfer_from_tv)).setText(walletAccountNode.getName());
    }

    @Override
    public void onWalletToChanged(WalletAccountNode walletAccountNode) {
        transferToWallet = walletAccountNode;
        findViewById(R.id.transfer_to_icon).setVisibility(View.GONE);
        transferToImage.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(transferToWallet.getBankIcon())) {
            transferToImage.setImageResource(ImgColorResArray.getWalletAccountSelectIcon(transferToWallet.getWalletAccountType()));
        } else {
            ImageLoadUtil.load(this, transferToWallet.getBankIcon(), transferToImage);
        }
        ((TextView)findViewById(R.id.transfer_to_tv)).setText(walletAccountNode.getName());

    }

    @Override
    public String getSelectAccountId() {
        return selectedAccount.getRecordNode().getAccount_id();
    }

    @Override
    public void onTypeClickListener(AccountTypeNode accountTypeNode) {
        if (accountTypeNode.getTypeIcon() == -1) {
            MobclickAgent.onEvent(this, "type_custom");
            Intent intent = new Intent(this, TypeManagerActivity.class);
            intent.putExtra(AccountTypeNode.MONEYTYPE, moneyType);
            intent.putExtra("object", getSelectAccountId());
            startActivity(intent);
        } else {
            selectTypeNode(accountTypeNode);
        }
    }

    /**
     * Turns on the cost layout. treasX is reset so a programmatic selection right after a mode
     * switch shows no flying icon. labelColor must be set before resetColorForViews, which reads
     * it.
     */
    private void applyCostStyle() {
        treasX = 0;
        costButton.setChecked(true);
        incomeButton.setChecked(false);
        transferButton.setChecked(false);
        labelColor = costColor;
        resetColorForViews(moneyText, emptyLabelText);
        saveText.setBackground(costButtonBackground);
        tagBackgroundImage.setImageDrawable(skinResourceUtil.getResApkDrawable("keepaccount_tag_bg_cost", R.drawable.keepaccount_tag_bg_cost));
        inputTagImage.setImageDrawable(skinResourceUtil.getResApkDrawable("icon_tag_inmark_cost", R.drawable.icon_tag_inmark_cost));

        findViewById(R.id.book_selector).setVisibility(View.VISIBLE);//选择账本
        findViewById(R.id.add_account_wallet_rela).setVisibility(View.VISIBLE);
        findViewById(R.id.transferTv).setVisibility(View.GONE);//转账
        findViewById(R.id.lbs_tv).setVisibility(View.VISIBLE);//定位
        findViewById(R.id.add_bill_lbs_icon).setVisibility(View.VISIBLE);
        // Cost shows the book, wallet, location and label controls and hides the transfer name
        // text.
        visable(View.VISIBLE, labelListLayout, typeIcon, selectionText);
        visable(View.GONE, treasureNameText);
        if (skinOpen) {
            labelAdapter.resetThemeColor(costColor,
                    skinResourceUtil.getResApkDrawable("keepaccount_label_select_cost", R.drawable.icon_tag_select));
        } else {
            labelAdapter.resetThemeColor(costColor,
                    getResources().getDrawable(R.drawable.cost_tv_radius_24_bg));
        }

        refreshPhotos();
        // Keypad sits 48dp down for cost and income, and 0dp for transfers.
        setMargin(48, keyBoard);
        togoBoard(false);
    }

    /**
     * 设置收入的风格
     */
    private void applyIncomeStyle() {
        treasX = 0;
        costButton.setChecked(false);
        incomeButton.setChecked(true);
        transferButton.setChecked(false);
        labelColor = incomeColor;
        resetColorForViews(moneyText,
                emptyLabelText);
        saveText.setBackground(incomeButtonBackground);
        resetBackgroundForViews(R.drawable.activity_income_tag_bac, labelListLayout);

        tagBackgroundImage.setImageDrawable(skinResourceUtil.getResApkDrawable("keepaccount_tag_bg_income", R.drawable.keepaccount_tag_bg_income));
        inputTagImage.setImageDrawable(skinResourceUtil.getResApkDrawable("icon_tag_inmark_income", R.drawable.icon_tag_inmark_income));
        findViewById(R.id.book_selector).setVisibility(View.VISIBLE);
        findViewById(R.id.add_account_wallet_rela).setVisibility(View.VISIBLE);
        findViewById(R.id.transferTv).setVisibility(View.GONE);
        findViewById(R.id.lbs_tv).setVisibility(View.VISIBLE);//定位
        findViewById(R.id.add_bill_lbs_icon).setVisibility(View.VISIBLE);
        visable(View.VISIBLE, labelListLayout, typeIcon, selectionText);
        visable(View.GONE, treasureNameText);

        if (skinOpen) {
            labelAdapter.resetThemeColor(incomeColor,
                    skinResourceUtil.getResApkDrawable("keepaccount_label_select_income", R.drawable.icon_tag_select_income));
        } else {
            labelAdapter.resetThemeColor(incomeColor,
                    getResources().getDrawable(R.drawable.cost_tv_radius_24_bg_bill));
        }
        refreshPhotos();
        togoBoard(false);
        setMargin(48, keyBoard);

    }

    /**
     * Hides the book, wallet, location and label controls and shows the transfer name text. The
     * label adapter's colors are left unchanged.
     */
    private void applyTransferStyle() {
        treasX = 0;
        costButton.setChecked(false);
        incomeButton.setChecked(false);
        transferButton.setChecked(true);
        labelColor = transferColor;
        resetColorForViews(moneyText, emptyLabelText);
        saveText.setBackground(transferButtonBackground);
        findViewById(R.id.book_selector).setVisibility(View.GONE);
        findViewById(R.id.transferTv).setVisibility(View.VISIBLE);
        findViewById(R.id.add_account_wallet_rela).setVisibility(View.GONE);
        findViewById(R.id.lbs_tv).setVisibility(View.GONE);//定位
        findViewById(R.id.add_bill_lbs_icon).setVisibility(View.GONE);
        visable(View.GONE, labelListLayout, typeIcon, selectionText);
        visable(View.VISIBLE, treasureNameText);
        togoBoard(false);
        setMargin(0, keyBoard);
    }

    /**
     * Matches the keypad model, top image, indicator color, visible blocks and label animation to
     * moneyType. Values other than 0, 1 and 3 change nothing.
     */
    private void updateTypeStyle() {
        if (moneyType == 0) {
            keyBoard.updateModel(KeyBoardView.COST);
            topImage.setImageDrawable(costTopDrawable);
            typeIndicator.setSelectColor(getResources()
                    .getColor(R.color.add_bill_cost_top_bg));
            billLayout.setVisibility(View.VISIBLE);
            transferLayout.setVisibility(View.GONE);
            lbsLayout.setVisibility(View.VISIBLE);
            // Lottie asset paths are relative to the app's assets folder.
            labelAnimation.setAnimation("animation/label/cost.json");
        } else if (moneyType == 1) {
            keyBoard.updateModel(KeyBoardView.INCOME);
            topImage.setImageDrawable(incomeTopDrawable);
            typeIndicator.setSelectColor(getResources()
                    .getColor(R.color.add_bill_income_top_bg));
            billLayout.setVisibility(View.VISIBLE);
            transferLayout.setVisibility(View.GONE);
            lbsLayout.setVisibility(View.VISIBLE);
            labelAnimation.setAnimation("animation/label/income.json");
        } else if (moneyType == 3) {
            // moneyType 3 maps to the TRANSFER keypad model. Transfers load labels for the fixed
            // transfer type node.
            keyBoard.updateModel(KeyBoardView.TRANSFER);
            topImage.setImageDrawable(transferTopDrawable);
            typeIndicator.setSelectColor(getResources()
                    .getColor(R.color.transfer_tv));
            billLayout.setVisibility(View.GONE);
            transferLayout.setVisibility(View.VISIBLE);
            lbsLayout.setVisibility(View.GONE);

            presenter.queryTypeLabel(TypeLabelUtil.getTransferTypeNode());
        }
    }

    /**
     * 刷新照片显示位置
     */
    private void refreshPhotos() {
        // A null or empty photo list shows only the default "add photo" block. Otherwise the strip
        // is cleared and rebuilt from the paths.
        if (bookNode.getPhotoPaths() == null || bookNode.getPhotoPaths().size() == 0) {
            photoSelectLayout.setVisibility(View.GONE);
            photoDefaultLayout.setVisibility(View.VISIBLE);
        } else {
            photoDefaultLayout.setVisibility(View.GONE);
            photoSelectLayout.setVisibility(View.VISIBLE);
            photoContainer.removeAllViews();    //清除imageview
            layoutPhoto(bookNode.getPhotoPaths().size());
        }
    }

    /**
     * 显示照片
     */
    public void layoutPhoto(int size) {
        Boolean isCamera = true;
        RoundCornerImageView iv;
        Drawable addDrawable = getResources().getDrawable(R.drawable.icon_add_photo);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = dip2px(this, 40);
        params.width = dip2px(this, 40);
        params.setMargins(0, 10, 10, 0);
        // Four or more photos get no add tile, so the loop draws exactly size tiles.
        if (size < 4) {//小于4显示添加
            isCamera = true;
            size++;
        } else {
            isCamera = false;
        }
        for (int i = 0; i < size; i++) {
            iv = new RoundCornerImageView(this);
            iv.setRadius(4);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(params);
            if (i == (size - 1) && isCamera) {
                iv.setBackground(addDrawable);
            } else {
                ImageLoadUtil.load(this, bookNode.getPhotoPaths().get(i), iv);
            }
            photoContainer.addView(iv);
        }
        final Boolean finalIsCamera = isCamera;
        photoContainer.getChildAt(size - 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalIsCamera) {
                    MobclickAgent.onEvent(AddAccountActivity.this, "add_click_photo");
                    presenter.selectCamera(bookNode);
                } else {
                    MobclickAgent.onEvent(AddAccountActivity.this, "add_click_photo");
                    presenter.selectPhoto(bookNode);
                }
            }
        });
    }

    @Override
    public void updateEmptyLabel() {
        emptyLabelText.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateNote(String note) {
        this.selectedLabel = note;
    }

    @Override
    public void updateLabel(List<SelectNode> result) {
        emptyLabelText.setVisibility(View.GONE);
        selectNodes.clear();
        selectNodes.addAll(result);
        labelAdapter.setNewData(selectNodes);
        for (SelectNode node : result) {
            if (!node.isSelect()) {
                selectedLabel = "";
                continue;
            } else {
                if (selectedTypeNode != null && selectedTypeNode.getTypeName() != null) {
                    selectionText.setText(selectedTypeNode.getTypeName() + "-" + node.getName());
                }
                selectedLabel = node.getName();
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the keypad panel is open, Back only closes it and returns false. Otherwise the key
        // is handled as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bottomShown) {
                toggleBottomPanel();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 状态栏的类型
     */
    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    /**
     * 通过  int颜色 对view进行属性
     */
    public void resetColorForViews(TextView... views) {
        for (TextView v : views) {
            v.setTextColor(labelColor);
        }
    }

    /**
     * 通过 int background 对view进行属性修改
     */
    public void resetBackgroundForViews(int res, View... views) {
        for (View v : views) {
            v.setBackgroundResource(res);
        }
    }

    /**
     * 确定键盘是否布局
     */
    public void togoBoard(boolean dummy) {
        if (dummy == false) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                bottomLayout.setAnimation(MAnimationUtils.moveToViewBottom());
                bottomLayout.setVisibility(View.GONE);
                bottomShown = dummy;
            }
        } else {
            if (bottomLayout.getVisibility() == View.GONE) {
                bottomLayout.setAnimation(MAnimationUtils.moveToViewLocation());
                bottomLayout.setVisibility(View.VISIBLE);
                bottomShown = dummy;
            }
        }
    }

    /**
     * 判断是否为6.0以上
     */
    public boolean getSystemVersion() {
        // The result is cached in isAboveMarshmallow for the coordinate math in treasXY and fly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isAboveMarshmallow = true;
        }
        return isAboveMarshmallow;
    }

    /**
     * 记录点击类型栏目的坐标
     */
    @Override
    public void treasXY(int x, int y) {
        Log.d(TAG, "treasXY1: " + x + "............" + y);
        treasX = x;
        if (isAboveMarshmallow) {
            treasY = y;
        } else {
            treasY = y - ScreenUtils.getStatusHeight(this);
        }
        if (bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setAnimation(MAnimationUtils.moveToViewLocation());
            bottomLayout.setVisibility(View.VISIBLE);
            bottomShown = true;
        }
        Log.d(TAG, "treasXY2: " + treasX + "............" + treasY);
    }

    /**
     * 判断是否要创建飞动图标
     */
    @Override
    public void createImageViw(int x, int y, AccountTypeNode accountTypeNode) {
        if (treasX != 0) {
            if (!ScreenUtils.isFastClick()) {
                addFlyingIcon(accountTypeNode);
            }
        }

    }


    /**
     * 执行到上方添加图标
     */
    @Override
    public void fly(final AccountTypeNode accountTypeNode) {
        if (iconScreenX == 0) {
            final int flyIconLocationXY[] = new int[2];//创建上方图标的位置数组
            typeIcon.getLocationOnScreen(flyIconLocationXY);//获取添加图标的位置
            iconScreenX = flyIconLocationXY[0];
            iconScreenY = flyIconLocationXY[1];
        }
        Log.d(TAG, "treasXY3: " + iconScreenX + "............" + iconScreenY);
        ObjectAnimator animatorY;
        if (isAboveMarshmallow) {
            animatorY = ObjectAnimator.ofFloat(flyImage, "y", treasY, iconScreenY);
        } else {
            // Below Android 6.0 the target y is shifted by the status bar height, matching the
            // shift treasXY applied to the start point.
            animatorY = ObjectAnimator.ofFloat(flyImage, "y", treasY, iconScreenY - ScreenUtils.getStatusHeight(this));
        }
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(flyImage, "x", treasX, iconScreenX);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY);       //两个动画同时执行
        set.setDuration(500);    //执行时间
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The header icon comes from selectedTypeNode, not from the argument. The text
                // shows just the type name when the label is null, or when it is empty and the
                // name is set; otherwise it shows "Type-Label". For example, "Food" with "Lunch"
                // gives "Food-Lunch".
                typeIcon.setImageResource(ImgColorResArray.getResTypeIcon(selectedTypeNode.getMoneyType(), selectedTypeNode.getTypeIcon()));
                AnimatorUtil.clickTypeItemAnimator(typeIcon, null);
                if (selectedLabel == null || ("".equals(selectedLabel) && accountTypeNode.getTypeName() != null)) {
                    selectionText.setText(accountTypeNode.getTypeName());
                } else {
                    if (accountTypeNode.getTypeName() != null) {
                        selectionText.setText(accountTypeNode.getTypeName() + "-" + selectedLabel);
                    }
                }
                visable(View.INVISIBLE, flyImage);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * 添加飞动图标
     */
    private void addFlyingIcon(AccountTypeNode accountTypeNode) {
        // A new ImageView is created and added for every flight and recorded in flyImages. With
        // Gravity.LEFT the x/y animation is measured from the left edge.
        flyImage = new ImageView(this);
        // Each flight uses a new 41dp icon, and flyImage points at the newest one for fly().
        flyImages.add(flyImage);
        flyParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flyParams.height = dip2px(this, 41);
        flyParams.width = dip2px(this, 41);
        flyParams.gravity = Gravity.LEFT;
        if (accountTypeNode != null) {
            flyImage.setImageResource(ImgColorResArray.getResTypeIcon(accountTypeNode.getMoneyType(), accountTypeNode.getTypeIcon()));
        }
        flyImage.setLayoutParams(flyParams);
        animalLayout.addView(flyImage, flyParams);
        fly(accountTypeNode);

    }

    /**
     * 使布局可以滚动
     */
    public void canScroll() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                View child = scrollView.getChildAt(0);
                if (child != null) {
                    int scvHeight = ScreenUtils.getScreenHeight(AddAccountActivity.this);
                    int height1 = child.getHeight() + dip2px(AddAccountActivity.this, 34);
                    Log.d(TAG, "canScroll: " + child.getHeight() + "  " + dip2px(AddAccountActivity.this, 106) + "   " + (scvHeight) + "  " + height1);
                    if (height1 <= scvHeight) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) spacerView.getLayoutParams();
                        params.height = (scvHeight) - height1 + dip2px(AddAccountActivity.this, 112);
                        Log.d(TAG, "run: " + params.height);
                        spacerView.setLayoutParams(params);
                    }

                }
            }
        });
    }

    /**
     * dp转px
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置键盘的上边距
     */
    public void setMargin(int valueKeyboaed, KeyBoardView keyBoard) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) keyBoard.getLayoutParams();
        params.setMargins(0, dip2px(this, valueKeyboaed), 0, 0);
        keyBoard.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stopLocation();
        for (ImageView image : flyImages) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_account;
    }

    /**
     * 是否滑动
     */
    @Override
    protected boolean enableSliding() {
        return false;
    }

    /**
     * 设置标题栏颜色
     */
    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
