/*
 * Backs the add-bill screen: it checks entered amounts, creates or updates bills and
 * wallet-to-wallet transfers through the local storage classes, then posts RxBus events and starts
 * a record sync. It also opens the pickers for date, photos, book, wallet and remark, picks the
 * default book and wallet from per-user keys kept with SPUtils, and passes AMap location fixes to
 * the view. Label state is shared between methods: labelBeans holds the stored labels for the
 * current type, selectNodes mirrors it by index for the view, and selectedLabels holds the chosen
 * names. queryTypeLabel fills the first two, and saveLabelsForBook writes them back when a bill is
 * saved. setKeyBoard must be called before an amount that fails to parse can be recomputed.
 */
package com.alvovik.account.presenter;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.alvovik.account.R;
import com.alvovik.account.activity.account.AccountSceneActivity;
import com.alvovik.account.activity.account.InputLableActivity;
import com.alvovik.account.activity.account.PhotoActivity;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.OrderBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.ResultCode;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.db.storage.LabelStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.dialog.AddBillBookDialog;
import com.alvovik.account.dialog.CalendarDialog;
import com.alvovik.account.dialog.RemarkDialog;
import com.alvovik.account.dialog.WalletAccountDialog;
import com.alvovik.account.external.multiimageselector.utils.ImageSelector;
import com.alvovik.account.external.multiimageselector.utils.MultiSelectorUtils;
import com.alvovik.account.external.permission.PermissionUtil;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.node.GeoNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.SelectNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.LabelBean;
import com.alvovik.account.node.db.LabelNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.presenter.contract.AddAccountContract;
import com.alvovik.account.util.ActivityLib;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.BillTypeUtil;
import com.alvovik.account.util.BookSceneUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.TypeLabelUtil;
import com.alvovik.account.util.type.NodeUtil;
import com.alvovik.account.view.KeyBoardView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the AMap location listener by startLocation, so fixes arrive in onLocationChanged.
 */
public class AddAccountPresenter implements AMapLocationListener, AddAccountContract.IAddAcountPresenter {

    /**
     * Chosen label names in display order; updateNoteText joins them into the note, and
     * saveLabelsForBook puts them at the front of labelBeans.
     */
    private List<String> selectedLabels = new ArrayList<>();

    /**
     * One row per entry of labelBeans, with setPosition holding that entry's index;
     * saveLabelsForBook uses those indexes to find beans, so labelBeans must not be reordered
     * without rebuilding these rows.
     */
    private List<SelectNode> selectNodes;
    /**
     * Label history for the current type, loaded by queryTypeLabel; null until a type with labels
     * is queried.
     */
    private List<LabelBean> labelBeans;
    /**
     * Stored label record for the current type; when null, saveLabelsForBook creates a new record
     * instead of updating one.
     */
    private LabelNode labelNode;

    /**
     * Set while the matching-label animation runs, so repeated key presses do not start it again.
     */
    private boolean animating = false;

    private AMapLocationClient locationClient;
    private Activity activity;
    private AddAccountContract.IAddAcountView view;
    private AccountStorage accountStorage;
    /**
     * Latest plain amount seen by inputMoneyLabelCheckAnimator, read again when the animation ends
     * so the reordering uses the newest value.
     */
    private String inputMoney;
    private KeyBoardView keyBoard;

    public AddAccountPresenter(Activity activity,AddAccountContract.IAddAcountView view) {
        this.activity = activity;
        this.view = view;
        // Kept for showSelectBookName; the other methods create their own storage instances.
        this.accountStorage = new AccountStorage(activity);
    }

    @Override
    public List<AccountTypeNode> getTypeNodes() {
        // Only types that are not hidden are offered on the keypad.
        return new AccountTypeStorage(activity).queryNotHideAll();
    }

    @Override
    public boolean validation(AccountBookNode node,String money) {
        try {
            // A plain number such as "12.5" parses here; text such as "12+3" throws and goes to
            // the catch branch.
            float moneyCount = Float.parseFloat(money);
            if (moneyCount <= 0) {
                // Zero or negative also shakes the amount field.
                this.shakeMoneyInput();
                ToastUtil.makeToast(activity,"输入金额不能小于或等于零");
                return false;
            }
            if (TextUtils.isEmpty(node.getIdentifier())) {
                ToastUtil.makeToast(activity,activity.getString(R.string.type_error));
                return false;
            }
            // The text is stored exactly as typed when it parses directly.
            node.setMoney(money);
            return true;
        } catch (NumberFormatException e) {
            // Asks the keyboard to compute a value from its content; this needs setKeyBoard to
            // have been called.
            money = keyBoard.autoCalculate();
            float moneyCount = Float.parseFloat(money);
            if (moneyCount <= 0) {
                this.shakeMoneyInput();
                ToastUtil.makeToast(activity,"输入金额不能小于或等于零");
                return false;
            }
            if (TextUtils.isEmpty(node.getIdentifier())) {
                ToastUtil.makeToast(activity,activity.getString(R.string.type_error));
                return false;
            }
            // The recomputed value is stored as a float string, so a result of "15" is saved as
            // "15.0".
            node.setMoney(moneyCount+"");
            return true;
        }
    }

    /**
     * Shakes the money input to signal an invalid amount.
     */
    private void shakeMoneyInput() {
        // Rotates the target between -3 and 3 degrees at each tenth of the animation, starting and
        // ending at 0 so the view comes back upright; the view decides which widget runs it.
        PropertyValuesHolder keyBoradJitterAnimator = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.10f, -3f),
                Keyframe.ofFloat(.20f, -3f),
                Keyframe.ofFloat(.30f, 3f),
                Keyframe.ofFloat(.40f, -3f),
                Keyframe.ofFloat(.50f, 3f),
                Keyframe.ofFloat(.60f, -3f),
                Keyframe.ofFloat(.70f, 3f),
                Keyframe.ofFloat(.80f, -3f),
                Keyframe.ofFloat(.90f, 3f),
                Keyframe.ofFloat(1f, 0f)
        );
        view.jitterMoney(keyBoradJitterAnimator);
    }

    @Override
    public void addAddSort(List<AccountTypeNode> expendNodes, List<AccountTypeNode> incomeNodes) {
        if (expendNodes == null) {
            expendNodes = new ArrayList<>();
        }
        // The entry is added only when the list is empty or its last icon is not -1, so calling
        // this again on the same lists does not add a second tile.
        if (expendNodes.size() == 0 || (expendNodes.size()!=0 && expendNodes.get(expendNodes.size() - 1).getTypeIcon() != -1)) {
            AccountTypeNode addSort = new AccountTypeNode();
            addSort.setTypeIcon(-1);
            addSort.setTypeName(activity.getResources().getString(R.string.plus));
            expendNodes.add(addSort);
        }
        if (incomeNodes == null) {
            incomeNodes = new ArrayList<>();
        }
        if (incomeNodes.size() == 0 ||(incomeNodes.size()!=0&& incomeNodes.get(incomeNodes.size() - 1).getTypeIcon() != -1)) {
            AccountTypeNode addSort = new AccountTypeNode();
            addSort.setTypeIcon(-1);
            addSort.setTypeName(activity.getResources().getString(R.string.plus));
            incomeNodes.add(addSort);
        }
    }

    @Override
    public boolean insertBookNode(AccountBookNode node) {
        // Before the insert, an empty group id is filled from FApplication.group_id; if a group id
        // is then set, the bill is tagged with the current user's uid as its owner.
        AccountBookStorage addAccountStorage = new AccountBookStorage(activity);
        if(TextUtils.isEmpty(node.getRecordNode().getGroup_id())){
            node.getRecordNode().setGroup_id(FApplication.group_id);
        }
        if(!TextUtils.isEmpty(node.getRecordNode().getGroup_id())){
            node.getRecordNode().setData_belong_user(PeopleNodeManager.getInstance().getUid());
        }
        return addAccountStorage.create(node);
    }

    @Override
    public boolean updateBookNode(AccountBookNode node) {
        AccountBookStorage addAccountStorage = new AccountBookStorage(activity);
        // Returns true whatever the update does, so callers cannot detect a failed update.
        addAccountStorage.update(node);
        return true;
    }

    @Override
    public void selectDate(AccountBookNode node) {
        CalendarDialog dialog = new CalendarDialog(activity);
        // Opens on the bill's current timestamp.
        dialog.setDate(node.getRecordNode().getYmd_hms());
        dialog.setOnSelectDateListener(new CalendarDialog.OnSelectDateListener() {
            @Override
            public void okDate(long date) {
                // On confirm the dialog closes, and the chosen timestamp is written to the bill
                // and shown on the view.
                dialog.dismiss();
                node.getRecordNode().setYmd_hms(date);
                view.setDateText(date);
            }
        });
        // The dialog is handed to PermissionUtil instead of being shown directly here.
        PermissionUtil.getAlertPermission(activity, dialog);
    }

    @Override
    public void selectPhoto(AccountBookNode node) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        // The current photo list is passed as a Serializable extra; the result returns to the
        // activity under request code 5003.
        intent.putExtra("object", (Serializable) node.getPhotoPaths());
        activity.startActivityForResult(intent, 5003);
    }

    @Override
    public void selectCamera(AccountBookNode node) {
        if (node.getPhotoPaths() != null) {
            // Opens the image selector with at most 4 images, preselecting the bill's existing
            // photos when it has any.
            MultiSelectorUtils.selectImage(activity, new ImageSelector.Builder()
                    .selectedMode(1)
                    .editMode(2)
                    .maxNum(4)
                    .selectedImages(node.getPhotoPaths())
                    .build());

        } else {
            MultiSelectorUtils.selectImage(activity, new ImageSelector.Builder()
                    .selectedMode(1)
                    .editMode(2)
                    .maxNum(4)
                    .build());

        }

    }

    @Override
    public void startLocation() {
        // A new client is built on each call; stopLocation stops and destroys the latest one.
        locationClient = new AMapLocationClient(activity);
        locationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requests a single, most recent fix in high-accuracy mode.
        option.setOnceLocationLatest(true);
        locationClient.setLocationOption(option);
        // Results are delivered to onLocationChanged on this presenter.
        locationClient.startLocation();
    }

    @Override
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 is AMap's success case; any other code is only logged, and the
            // view gets nothing.
            if (aMapLocation.getErrorCode() == 0) {
                GeoNode node = new GeoNode(aMapLocation);
                view.onLocationChanged(node);
            } else {
                LogUtil.d("nnn", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void initWalletAccountNode(boolean useDefault, String walletId) {
        WalletAccountStorage storage = new WalletAccountStorage(activity);
        if (!useDefault) {
            // The same key that showWalletAccountDialog writes in mode 0.
            walletId = SPUtils.getString(activity, "wallet_account_" + PeopleNodeManager.getInstance().getUid());

            if (TextUtils.isEmpty(walletId)) {
                WalletAccountNode walletAccountNode = storage.queryAccountForSystemType(1);
                if (walletAccountNode != null && walletAccountNode.getHidden()==0) {
                    view.onWalletAccountChanged(walletAccountNode);
                    return;
                }
            }
        }
        // From here on an empty id and "none" both mean no wallet.
        if (TextUtils.isEmpty(walletId)) {
            walletId = "none";
        }
        if ("none".equals(walletId)) {
            view.onWalletAccountChanged(BillTypeUtil.getNoneWalletNode(activity));
        } else {
            WalletAccountNode walletAccountNode = storage.queryAccountForUUID(walletId);
            // A wallet that is missing or hidden (hidden == 1) also falls back to the no-wallet
            // node, so the view always receives a node.
            if(walletAccountNode==null){
                view.onWalletAccountChanged(BillTypeUtil.getNoneWalletNode(activity));
            }else{
                if(walletAccountNode.getHidden()==1){
                    view.onWalletAccountChanged(BillTypeUtil.getNoneWalletNode(activity));
                }else{
                    view.onWalletAccountChanged(walletAccountNode);
                }
            }
        }
    }

    @Override
    public void showBookSelector(boolean isTransfer, String currentUid) {
        MobclickAgent.onEvent(activity, "add_click_book");
        AddBillBookDialog dialog = new AddBillBookDialog(activity);
        // Transfers use the query that leaves out group books; the sub-list is ordered with the
        // "no_choose_account" book first.
        List<AccountNode> accountNodeList = queryAccountNodes(isTransfer);
        List<SelectNode> selectNodes = buildBookSelectNodes(accountNodeList, currentUid);
        dialog.setTitle(activity.getResources().getString(R.string.dialog_book_selector_title));
        dialog.setWheelData(selectNodes);
        dialog.setSelector(new AddBillBookDialog.OnSuccessSelectorListener() {
            @Override
            public void successSelector(int position, String modelName) {
                // buildBookSelectNodes appends one extra row after the books, so with 3 books
                // positions 0 to 2 are books and position 3 opens AccountSceneActivity.
                if (position == accountNodeList.size()) {
                    activity.startActivity(new Intent(activity, AccountSceneActivity.class));
                } else {
                    AccountNode node = accountNodeList.get(position);
                    NodeUtil.switchChildBook(activity, node.getRecordNode().getAccount_id());
                    view.updateAccount(node);
                    view.selectFirst();
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns the books not marked deleted for sync, with the "no_choose_account" entry swapped
     * into index 0.
     */
    private List<AccountNode> queryAccountNodes(boolean isTransfer){
        AccountStorage storage = new AccountStorage(activity);
        List<AccountNode> accountNodeList;
        if (isTransfer) {
            accountNodeList = storage.queryNotSyncDeleteNotGroup();
        } else {
            accountNodeList = storage.queryNotSyncDelete();
        }
        // Move the "no_choose_account" book to the front
        int inNoChooseAccount = 0;
        for (int i = 0; i < accountNodeList.size(); i++) {
            AccountNode node = accountNodeList.get(i);
            if ("no_choose_account".equals(node.getRecordNode().getAccount_id())) {
                inNoChooseAccount = i;
                break;
            }
        }

        // Index 0 means either the entry is already first or it was not found; in both cases the
        // list is left unchanged. With the entry at index 2, items 0 and 2 swap.
        if (inNoChooseAccount != 0) {
            AccountNode node1 = accountNodeList.get(0);
            AccountNode node2 = accountNodeList.get(inNoChooseAccount);
            accountNodeList.set(0, node2);
            accountNodeList.set(inNoChooseAccount, node1);
        }
        return accountNodeList;
    }

    /**
     * Builds one row per book in the same order as accountNodeList, so row indexes match list
     * indexes, then appends the "add book" row with icon index -2.
     */
    private List<SelectNode> buildBookSelectNodes(List<AccountNode> accountNodeList, String currentUid){
        List<SelectNode> selectNodes = new ArrayList<>();
        BookSceneUtil bookSceneUtil = new BookSceneUtil(activity);
        for (AccountNode node : accountNodeList) {
            SelectNode selectNode = new SelectNode();
            selectNode.setName(node.getAccount_name());
            selectNode.setUid(node.getRecordNode().getAccount_id());
            // The placeholder book gets its own description and icon index -1; other books show
            // their scene name and their stored icon.
            if ("no_choose_account".equals(selectNode.getUid())) {
                selectNode.setHint(activity.getResources().getString(R.string.no_choose_account_des));
                selectNode.setIconIndex(-1);
            } else {
                selectNode.setHint(bookSceneUtil.getSceneForId(node.getAccount_type()) + activity.getString(R.string.child_account_book));
                selectNode.setIconIndex(node.getAccount_icon());
            }
            // currentUid must not be null; the book whose id equals it is marked as selected.
            if (currentUid.equals(selectNode.getUid())) {
                selectNode.setSelect(true);
            }
            selectNodes.add(selectNode);
        }
        SelectNode selectNode = new SelectNode();
        selectNode.setName(activity.getString(R.string.add_bill_add_book));
        selectNode.setIconIndex(-2);
        selectNodes.add(selectNode);
        return selectNodes;
    }

    @Override
    public void showSelectBookName(String childBookId) {
        if (!TextUtils.isEmpty(FApplication.childAccountId)) {
            NodeUtil.switchChildBook(activity, FApplication.childAccountId);
            AccountNode node = accountStorage.queryForAccountId(FApplication.childAccountId);
            view.updateAccount(node);
            return;
        }
        List<AccountNode> accountNodes = accountStorage.queryNotSyncDelete();
        // Fall back to the last used book id
        if (TextUtils.isEmpty(childBookId)) {
            // The saved value is written by saveBookNode; with nothing saved the placeholder
            // "no_choose_account" book is tried.
            childBookId = SPUtils.getString(activity, "account_book_" + PeopleNodeManager.getInstance().getUid(), "no_choose_account");
        }
        AccountNode node = accountStorage.queryForAccountId(childBookId);
        if (node != null) {
            NodeUtil.switchChildBook(activity, node.getRecordNode().getAccount_id());
            view.updateAccount(node);
            return;
        }
        if (accountNodes != null && accountNodes.size() > 0) {
            NodeUtil.switchChildBook(activity, accountNodes.get(0).getRecordNode().getAccount_id());
            view.updateAccount(accountNodes.get(0));
        }
    }

    @Override
    public boolean saveBookNode(boolean bEdit, AccountBookNode node, WalletAccountNode walletAccountNode, AccountBookNode accountBookNode) {
        boolean result;
        if (!bEdit) {
            result = insertBookNode(node);
            // The daily bean grant is attempted only for new bills, not for edits.
            grantDailyBeans();
        } else {
            result = updateBookNode(node);
        }

        String walletAccountUUID = node.getRecordNode().getWalletAccountUUID();
        // The wallet's roles are set to "0" and stored only when the bill has a wallet UUID and
        // the roles differ.
        if (walletAccountNode != null && !TextUtils.isEmpty(walletAccountUUID)) {
            if (!walletAccountNode.getRoles().equals("0")) {
                walletAccountNode.setRoles("0");
                WalletAccountStorage walletAccountStorage = new WalletAccountStorage(activity);
                walletAccountStorage.update(walletAccountNode);
            }
        }

        if (accountBookNode != null) {
            // The source bill passed in is given event status 2 and stored.
            accountBookNode.getRecordNode().setEventBillStatus(2);
            AccountBookStorage storage = new AccountBookStorage(activity);
            storage.update(accountBookNode);
        }

        // Remember the book used for this bill
        SPUtils.put(activity, "account_book_" + PeopleNodeManager.getInstance().getUid(), node.getRecordNode().getAccount_id());

        try {
            // Waits 100 ms before posting the edit or create event; any exception in this block,
            // including an interrupt, is ignored and the save continues.
            Thread.sleep(100);
            if (bEdit) {
                RxBus.getDefault().send(new RxBusEvent(1010, node));
            } else {
                RxBus.getDefault().send(new RxBusEvent(1011, node));
            }
        } catch (Exception e) {
        }

        // Runs after the insert or update so the labels are stored with the bill's saved amount.
        saveLabelsForBook(node);
        MedalPresent.createMedalCount(activity, node.getInputMedalBuffer(), node.getPhotos());
        // The follow-up event and the sync start run on every save, edit or new.
        RxBus.getDefault().send(new RxBusEvent(1041));
        SyncClient.getInstance().model(SyncClient.SyncModel.RECORD).startSync();

        return result;
    }

    @Override
    public boolean transferWallet(String money, String remark
            , long ymd, WalletAccountNode fromWalletAccountNode,
                                  WalletAccountNode toWalletAccountNode, AccountBookNode event) {

        // An empty amount only shakes the field, with no toast.
        if(ActivityLib.isEmpty(money)){
            this.shakeMoneyInput();
            return false;
        }
        try {
            float moneyCount = Float.parseFloat(money);
            if (moneyCount <= 0) {
                this.shakeMoneyInput();
                return false;
            }
        } catch (NumberFormatException e) {
            // As in validation, text that does not parse is recomputed by the keyboard, and the
            // result is kept as a float string such as "15.0".
            money = keyBoard.autoCalculate();
            float moneyCount = Float.parseFloat(money);
            if (moneyCount <= 0) {
                this.shakeMoneyInput();
                ToastUtil.makeToast(activity,"输入金额不能小于或等于零");
                return false;
            }
            money = moneyCount+"";
        }

        if (fromWalletAccountNode == null) {
            ToastUtil.makeToast(activity,R.string.select_from_wallet_account);
            return false;
        }
        if (toWalletAccountNode == null) {
            ToastUtil.makeToast(activity,R.string.select_into_wallet_account);
            return false;
        }
        // Two wallets with the same UUID are rejected.
        if (fromWalletAccountNode.getWalletAccountUUID().equals(toWalletAccountNode.getWalletAccountUUID())) {
            ToastUtil.makeToast(activity,R.string.from_into_same);
            return false;
        }

        AccountBookStorage accountStorage = new AccountBookStorage(activity);
        AccountBookNode node = new AccountBookNode();
        node.getRecordNode().setFromWalletAccountUUID(fromWalletAccountNode.getWalletAccountUUID());
        node.getRecordNode().setToWalletAccountUUID(toWalletAccountNode.getWalletAccountUUID());
        node.setMoney(money);
        node.setNote(remark);
        node.getRecordNode().setYmd_hms(ymd);
        // The transfer is stored with wallet account type 4 and the inner-bill flag set to 1, with
        // no bill type of its own.
        node.getRecordNode().setWalletAccountType(4);
        node.getRecordNode().setWalletAccountInnerBill(1);
        accountStorage.create(node);

        WalletAccountStorage walletStorage = new WalletAccountStorage(activity);
        // Roles are written only for wallets whose roles are not already "0", so unchanged wallets
        // cause no database update.
        if (!"0".equals(fromWalletAccountNode.getRoles())) {
            fromWalletAccountNode.setRoles("0");
            walletStorage.update(fromWalletAccountNode);
        }
        if (!"0".equals(toWalletAccountNode.getRoles())) {
            toWalletAccountNode.setRoles("0");
            walletStorage.update(toWalletAccountNode);
        }

        // A linked event bill is given status 2 and stored, and the edit event is posted with the
        // new transfer record.
        if (event != null) {
            event.getRecordNode().setEventBillStatus(2);
            accountStorage.update(event);
            RxBus.getDefault().send(new RxBusEvent(1010, node));
        }

        // A separate node that is never stored, used only to carry the transfer type and amount
        // into saveLabelsForBook, so the selected labels are kept under the transfer type.
        AccountBookNode transferBookNode = new AccountBookNode();
        transferBookNode.setTypeNode(TypeLabelUtil.getTransferTypeNode());
        transferBookNode.setMoney(money);
        saveLabelsForBook(transferBookNode);

        RxBus.getDefault().send(new RxBusEvent(1038, fromWalletAccountNode, money));

        // The screen closes on success; callers should not touch views after a true return.
        activity.finish();
        return true;
    }

    @Override
    public void showWalletAccountDialog(WalletAccountNode node, int mode) {
        MobclickAgent.onEvent(activity, "add_click_wallet");
        WalletAccountDialog dialog = new WalletAccountDialog(activity);
        dialog.setSelectNode(node);
        // The dialog has only two models, so modes 1 and 2 both open it in model 1.
        dialog.setModel(mode==0?0:1);
        dialog.setItemListener(new WalletAccountDialog.OnWalletAccountItemListener() {
            @Override
            public void clickItem(WalletAccountNode node) {
                if (mode==0) {
                    view.onWalletAccountChanged(node);
                    // Saved under the key that initWalletAccountNode reads when no wallet is
                    // passed in.
                    SPUtils.put(activity, "wallet_account_" + PeopleNodeManager.getInstance().getUid(), node.getWalletAccountUUID());
                } else if (mode==1) {
                    view.onWalletFromChanged(node);
                }else{
                    view.onWalletToChanged(node);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void showRemarkDialog(String remark) {
        // The edited text is passed back to the view only when the dialog reports editOk.
        final RemarkDialog dialog = new RemarkDialog(activity);
        dialog.setEditListener(new RemarkDialog.OnRemarkEditListener() {
            @Override
            public void editOk(String remark) {
                view.resetRemark(remark);
            }
        },remark);
        dialog.show();
    }

    /**
     * Asks the server for the daily bean reward unless today's date is already stored for this
     * user; the date is stored only after a successful result.
     */
    private void grantDailyBeans() {
        // Beans are granted at most once per day
        int currentDate = CalendarUtil.getCurrentDate();
        // The stored value is compared with CalendarUtil.getCurrentDate for equality, so a missing
        // value never matches and the request is sent.
        int grantDate = SPUtils.getInt(activity, "keep_record_add_beans_" + PeopleNodeManager.getInstance().getUid());
        if (currentDate == grantDate) {
            return;
        }

        HttpClient.getInstance().enqueue(OrderBuild.addBeans("1009"), new BaseResponseHandler<ResultCode>(activity, ResultCode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ResultCode result = (ResultCode) response.getObject();
                if (result != null) {
                    if (result.isResult()) {
                        try {
                            JSONObject object = new JSONObject(response.getResult());
                            object.optString("beans");
                            // After a successful grant the user info is fetched again.
                            OAuthClient mOAuthclient = new OAuthClient(activity);
                            mOAuthclient.getUserInfo(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Storing today's date stops further requests until the date changes; the
                        // second key is set to the date plus 1 here and plus 2 on failure.
                        SPUtils.put(context, "keep_record_add_beans_" + PeopleNodeManager.getInstance().getUid(), CalendarUtil.getCurrentDate());
                        SPUtils.put(context, "keep_first_got_bean" + PeopleNodeManager.getInstance().getUid(), CalendarUtil.getCurrentDate()+1);
                        // Posted only when the server result is true.
                        RxBus.getDefault().send(new RxBusEvent(1050,true));
                    }
                }
            }

            @Override
            public void onFailure(int http_code, ErrorNode errorNode) {
                super.onFailure(http_code, errorNode);
                SPUtils.put(context, "keep_first_got_bean" + PeopleNodeManager.getInstance().getUid(), CalendarUtil.getCurrentDate()+2);
            }
        });
    }


    @Override
    public void queryTypeLabel(final AccountTypeNode typeNode) {

        TypeLabelUtil.getLabel(activity, typeNode, new TypeLabelUtil.OnTypeLabelNextListener() {
            @Override
            public void onTypeLabelNext(LabelNode node) {
                LabelNode labelNode = node;
                AddAccountPresenter.this.labelNode = labelNode;
                // A record with no labels is treated like no record: the label lists are cleared
                // and the view shows its empty state, while labelNode keeps the record so a later
                // save updates it.
                if (labelNode != null && labelNode.getLabels() != null && labelNode.getLabels().size() != 0) {
                    AddAccountPresenter.this.labelBeans = labelNode.getLabels();
                    LogUtil.d("nnn","pink="+ PinkJSON.toJSON(labelBeans));
                    refreshLabelNodes();
                } else {
                    AddAccountPresenter.this.labelBeans = null;
                    AddAccountPresenter.this.selectNodes = null;
                    view.updateEmptyLabel();
                }
            }
        });
    }

    /**
     * Replaces selectNodes with one row per bean, marking rows whose name is in selectedLabels,
     * and pushes them to the view.
     */
    private void refreshLabelNodes() {
        selectNodes = new ArrayList<>();
        for (int i = 0; i < labelBeans.size(); i++) {
            LabelBean bean = labelBeans.get(i);
            SelectNode selectNode = new SelectNode();
            selectNode.setName(bean.getName());
            // The index in labelBeans, later used by saveLabelsForBook to find the bean.
            selectNode.setPosition(i);
            if(selectedLabels.contains(bean.getName())){
                selectNode.setSelect(true);
            }
            selectNodes.add(selectNode);
        }
        view.updateLabel(selectNodes);
    }

    @Override
    public void onItemClickLabel(int position, View view, TextView textLabelDelete, RelativeLayout itemLableViewId) {
        String selectNodeText = selectNodes.get(position).getName();
        if(selectNodes.get(position).isSelect()){
            for(int i=0;i<selectNodes.size();i++){
                selectNodes.get(i).setSelect(false);
            }
            if(selectedLabels.contains(selectNodeText)){
                selectedLabels.remove(selectNodeText);
            }
        }else{
            // Only one label can be selected at a time
            for(int i=0;i<selectNodes.size();i++){
                selectNodes.get(i).setSelect(false);
            }
            selectNodes.get(position).setSelect(true);
            // selectedLabels is replaced by the clicked name only when it does not hold it
            // already; if it does, the list is left as it is, possibly with other names.
            if(!selectedLabels.contains(selectNodeText)){
                selectedLabels.clear();
                selectedLabels.add(selectNodeText);
            }
        }
        // The note is rebuilt before the rows are pushed, so both show the same selection.
        updateNoteText();
        this.view.updateLabel(selectNodes);
    }

    /**
     * Returns the row's name when it is selected, otherwise an empty string.
     */
    public String getClickLabel(int position) {
        if(selectNodes.get(position).isSelect()){
            return selectNodes.get(position).getName();
        }
        return "";
    }

    @Override
    public void initNoteLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            // An empty string clears the note but leaves selectedLabels as it was.
            view.updateNote("");
            return;
        }
        String[] array = label.split(",");
        selectedLabels.addAll(Arrays.asList(array));
        updateNoteText();
    }

    private void updateNoteText() {
        // Joins the selected names with commas and drops the trailing comma, so ["a","b"] gives
        // "a,b" and an empty list gives "".
        StringBuilder builder = new StringBuilder();
        for (String text : selectedLabels) {
            builder.append(text);
            builder.append(",");
        }
        String noteText = builder.toString();
        if (noteText.length() > 0) {
            noteText = noteText.substring(0, noteText.length() - 1);
        }
        view.updateNote(noteText);
    }

    @Override
    public void showInputLabelDialog() {
        // A list is created when none exists, so the input screen and the delete listener share
        // one list object.
        if(labelBeans==null){
            labelBeans = new ArrayList<>();
        }
        InputLableActivity.intoInputLable(activity, labelNode, labelBeans,selectedLabels);
        InputLableActivity.setDeletTagListener(new InputLableActivity.DeletTagListener() {
            @Override
            public void deled(List<LabelBean> labels) {
                // Removals on the input screen are copied into the same list object instead of
                // replacing it, so references held elsewhere stay valid.
                labelBeans.clear();
                labelBeans.addAll(labels);
            }
        });
    }

    /**
     * Applies the labels selected on the input screen and refreshes the label list.
     */
    public void resaveModel(List<String> selectLabels){
        // Takes the caller's list object as the selection, so later changes to that list also
        // change this presenter's selection.
        selectedLabels = selectLabels;
        updateNoteText();
        if(labelBeans!=null) {
            selectNodes = new ArrayList<>();
            // The first selected name is added at index 0 as a new label, and removed again if the
            // same name appears later in the list, so a name is never stored twice this way.
            if(selectLabels.size()>0){
                LabelBean labelBean0 = new LabelBean();
                labelBean0.setName(selectLabels.get(0));
                labelBean0.setType(0);
                labelBeans.add(0, labelBean0);
                for (int i = 1; i < labelBeans.size(); i++) {
                    if(TextUtils.equals(labelBean0.getName(), labelBeans.get(i).getName())){
                        labelBeans.remove(0);
                        break;
                    }
                }
            }
            // Rows are rebuilt with fresh indexes because the insert above moved every bean.
            for (int i = 0; i < labelBeans.size(); i++) {
                LabelBean bean = labelBeans.get(i);
                SelectNode selectNode = new SelectNode();
                selectNode.setName(bean.getName());
                selectNode.setPosition(i);
                if (selectLabels.contains(bean.getName())) {
                    selectNode.setSelect(true);
                }
                selectNodes.add(selectNode);
            }

            view.updateLabel(selectNodes);
        }
    }


    /**
     * When the entered amount matches a label's amount, animates and moves those labels to the front.
     */
    @Override
    public void inputMoneyLabelCheckAnimator(final View view, String money){
        // Expressions containing "+" or "-" are ignored, since only a plain amount can match a
        // stored label.
        if (TextUtils.isEmpty(money)) return;
        if (money.contains("+") || money.contains("-")) return;
        this.inputMoney = money;
        if(labelBeans==null || labelBeans.size()==0) return;
        try{
            // Amounts are compared as floats, so "12" and "12.00" match.
            float inputMoney = new BigDecimal(this.inputMoney).floatValue();
            if(inputMoney==0f) return;
            boolean isToPosition0 = false;

            for(LabelBean bean:labelBeans){
                String moneyStr = bean.getMoney();
                if(TextUtils.isEmpty(moneyStr)) continue;
                float lableMoney = new BigDecimal(moneyStr).floatValue();
                if(lableMoney==inputMoney){
                    isToPosition0 = true;
                    break;
                }
            }

            if(!isToPosition0) return;
            // The field value is still updated above while an animation is running, and the end
            // callback uses that newest value.
            if(animating==true) return;
            animating = true;
            AnimatorUtil.startCheckLabelAnimator(activity,view, new AnimatorUtil.AnimatorListener() {
                @Override
                public void onAnimationEnd() {
                    animating = false;

                    if (TextUtils.isEmpty(AddAccountPresenter.this.inputMoney)) return;
                    // Reads the amount again, since typing may have changed it during the
                    // animation; a zero amount leaves the order unchanged.
                    float tempMoney = new BigDecimal(AddAccountPresenter.this.inputMoney.trim()).floatValue();
                    if(tempMoney==0f) return;
                    List<LabelBean> tempList = new ArrayList<>();

                    if(labelBeans==null){
                        labelBeans = new ArrayList<>();
                    }
                    for(LabelBean bean:labelBeans){
                        if(bean==null) continue;
                        String moneyStr = bean.getMoney();
                        if(TextUtils.isEmpty(moneyStr)) continue;
                        float lableMoney = new BigDecimal(moneyStr).floatValue();
                        if(lableMoney==tempMoney){
                            tempList.add(bean);
                        }
                    }
                    // Moves matching beans to the front in their current order, so [a(5), b(12),
                    // c(12)] with input 12 becomes [b, c, a].
                    labelBeans.removeAll(tempList);
                    labelBeans.addAll(0,tempList);

                    // Rows are rebuilt so their indexes match the new order.
                    refreshLabelNodes();

                }
            });
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    @Override
    public void setKeyBoard(KeyBoardView keyBoard) {
        // Needed by validation and transferWallet when the amount text does not parse as a number.
        this.keyBoard = keyBoard;
    }

    /**
     * Stores the selected labels for the bill's type, keeping at most 50.
     */
    private void saveLabelsForBook(AccountBookNode node) {
        // Nothing is stored when no label is selected or the bill has no type.
        if (selectedLabels == null || selectedLabels.size() == 0) {
            return;
        }
        AccountTypeNode typeNode = node.getTypeNode();
        if (typeNode == null) {
            return;
        }
        if(labelBeans==null){
            labelBeans = new ArrayList<>();
        }

        LabelStorage storage = new LabelStorage(activity);

        String lableMoney = node.getMoney();

        // Beans behind the selected rows are removed first so they are not kept twice once the
        // selected names are added again.
        if(selectNodes!=null){
            List<LabelBean> checkedLabels = new ArrayList<>();
            if(selectNodes.size()>0){
                for(SelectNode selectNode:selectNodes){
                    if(selectNode.isSelect()){
                        int position = selectNode.getPosition();
                        checkedLabels.add(labelBeans.get(position));
                    }
                }
            }
            labelBeans.removeAll(checkedLabels);
        }

        // Walking backwards while inserting at index 0 keeps the selection order: ["a","b"] ends
        // up as [a, b, ...old labels].
        for(int i=selectedLabels.size()-1;i>=0;i--){
            String labelName = selectedLabels.get(i);
            // Each re-added label gets type 0 and this bill's amount, which
            // inputMoneyLabelCheckAnimator later matches against.
            LabelBean labelBean = new LabelBean(labelName,0,lableMoney);
            labelBeans.add(0,labelBean);
        }

        // Only the first 50 beans are kept; with 53, entries 50 to 52 are removed.
        if(labelBeans.size()>50){
            List<LabelBean> deleteList = new ArrayList<LabelBean>();
            for(int i=50;i<=labelBeans.size()-1;i++){
                deleteList.add(labelBeans.get(i));
            }
            labelBeans.removeAll(deleteList);
        }


        // With no loaded record a new one is created, keyed by the type's system id when it has
        // one and otherwise by its identifier.
        if (labelNode == null) {
            labelNode = new LabelNode();
            if (TextUtils.isEmpty(typeNode.getSystemId())) {
                labelNode.setIdentifier(typeNode.getIdentifier());
            } else {
                labelNode.setSystemId(typeNode.getSystemId());
            }
            labelNode.setLabel(PinkJSON.toJSON(labelBeans)+"");
            storage.create(labelNode);
        } else {
            labelNode.setLabel(PinkJSON.toJSON(labelBeans)+"");
            storage.update(labelNode);
        }

        // Only system types send the comma-joined selected names to the server; the response is
        // not used.
        String classifyId = typeNode.getSystemId();
        if (!TextUtils.isEmpty(classifyId)) {
            StringBuilder builder = new StringBuilder();
            for (String text : selectedLabels) {
                builder.append(text);
                builder.append(",");
            }
            String labels = builder.toString();
            if (labels.length() > 0) {
                labels = labels.substring(0, labels.length() - 1);
            }
            HttpMethods.getInstance().putTypeLabel(classifyId, labels, new ProgressSubscriber<>(activity, new SubscriberOnNextListener() {
                @Override
                public void onNext(Object apiResult) {
                }
            }));
        }
    }


    /**
     * Animator evaluator that moves a Point along a quadratic Bezier curve through controlPoint.
     */
    private class BezierPointEvaluator implements TypeEvaluator {
        private Point controlPoint;

        public BezierPointEvaluator(Point point) {
            controlPoint = point;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolatePoint(fraction, (Point) startValue, (Point) endValue);
        }

        // Quadratic Bezier curve through controlPoint
        public Point interpolatePoint(float t, Point p0, Point p2) {
            // With p0 = (0,0), control = (100,0), p2 = (100,100) and t = 0.5: x = 0 + 50 + 25 =
            // 75, y = 0 + 0 + 25 = 25, so the point is (75,25).
            float x = (1 - t) * (1 - t) * p0.x + 2 * t * (1 - t) * controlPoint.x + t * t * p2.x;
            float y = (1 - t) * (1 - t) * p0.y + 2 * t * (1 - t) * controlPoint.y + t * t * p2.y;
            // The int casts drop the fraction, so a value of 74.9 becomes 74.
            return new Point((int) x, (int) y);
        }
    }
}
