/*
 * Runs the app's start, main shell and bill screens end to end under Robolectric, with HTTP
 * requests answered by a local backend that serves the JSON files a test writes under the
 * temporary folder, at paths such as v3.0/service/label.json. Each test builds activities from
 * intents, clicks or taps views, and moves the main looper with idle or idleFor. It then checks
 * the next started activity or service, the latest dialog or toast, and the bills read back
 * through AccountBookStorage. The helpers startWithDefaultBook, record and startMain are called in
 * that order to get a signed-in user, some saved bills and a settled main screen. setUp starts the
 * backend, and tearDown stops it and drops the shared database and singletons, so no test sees
 * another's state.
 */
package com.alvovik.account.moudle.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.Finger;
import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.Singletons;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.LabelStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.external.multiimageselector.bean.SelectedImages;
import com.alvovik.account.activity.account.AddAccountActivity;
import com.alvovik.account.activity.account.BillDetailActivity;
import com.alvovik.account.activity.account.BillShareActivity;
import com.alvovik.account.activity.account.CalendarActivity;
import com.alvovik.account.activity.account.InputLableActivity;
import com.alvovik.account.activity.account.LbsActivity;
import com.alvovik.account.activity.account.MonthDetailActivity;
import com.alvovik.account.activity.account.PhotoActivity;
import com.alvovik.account.activity.account.PieChartActivity;
import com.alvovik.account.activity.account.TypeManagerActivity;
import com.alvovik.account.activity.user.AboutActivity;
import com.alvovik.account.activity.user.SetAccountActivity;
import com.alvovik.account.base.receiver.NetChangeReceiver;
import com.alvovik.account.moudle.ads.SplashAdWrapper;
import com.alvovik.account.moudle.ads.splash.LogoActivity;
import com.alvovik.account.moudle.home.ui.AccountListActivity;
import com.alvovik.account.moudle.home.ui.FinishRecordActivity;
import com.alvovik.account.moudle.home.ui.HomeFragment;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.moudle.mine.ui.MineFragment;
import com.alvovik.account.moudle.store.ui.HomeStoreFragment;
import com.alvovik.account.moudle.userinfo.login.pink.LoginActivity;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.moudle.sync.SyncService;
import com.alvovik.account.moudle.userinfo.Accounts;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.LabelBean;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.view.HomeDeskTopView;
import com.alvovik.account.view.flow.TagFlowLayout;
import com.alvovik.account.view.wheel.aige.WheelPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, main shell, record tab and add-bill jobs as the program joins them: cold and hot
 * splash, the shell's tabs, drawer, deep link and Back, the record tab's list and promo, a bill with
 * its note, label, photos, place, date and wallet, its detail, edit, delete and share card, and the
 * checks these rest on (no amount, offline, a short absence).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so JSON written by
     * one test is never served to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept so that tearDown can stop it and the sign-in and profile helpers can address the same
     * server.
     */
    private Backend backend;

    /** Every test's requests reach the backend stand-in, which serves what a test puts in the folder. */
    @Before
    public void setUp() throws Exception {
        // JUnit rules wrap @Before methods, so the folder already exists when the backend is
        // pointed at its root.
        backend = LocalBackend.start(folder.getRoot());
    }

    /**
     * With no flag stored for this version name, LogoActivity shows the version guide pager
     * instead of the splash.
     */
    @Test
    public void firstStartShowsTheGuideAndItsTapOpensTheMainScreen() {
        Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        ViewPager guide = logo.findViewById(R.id.upgrade_version_viewpager);
        assertNotNull(guide);
        // The guide page's image is the control that leaves the guide; child 0 is the page the
        // pager lays out first.
        guide.getChildAt(0).findViewById(R.id.upgrade_version_item_image).performClick();
        // The click only posts the activity start, and draining the looper lets it run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The guide stores true under the current version name, which is the flag a later start
        // checks to skip the guide, as the next test sets by hand.
        assertTrue(SPUtils.getBoolean(logo, AppUtils.getVersionName(logo)));
    }

    @Test
    public void laterStartWithoutLaunchConfigLeavesTheSplashForTheMainScreen() {
        // Marks this version's guide as seen, so LogoActivity takes the splash path instead.
        SPUtils.put(RuntimeEnvironment.getApplication(), AppUtils.getVersionName(RuntimeEnvironment.getApplication()), true);
        Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // No launch config file is written here, so the splash leaves on its own timer; seven
        // seconds of looper time passes the six-second limit given further down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainShellOpensTheRecordTabThenMineAndTheCentreButtonAddsABill() {
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the record tab's endless animations would keep idle() busy
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The shell adds each tab's fragment under its class name as the tag, which is how every
        // lookup in this class finds HomeFragment, MineFragment or HomeStoreFragment.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()));
        // Only the started intent is checked here; the add screen itself is not built.
        main.findViewById(R.id.center).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddAccountActivity.class.getName(), add.getComponent().getClassName());
        main.findViewById(R.id.rl_mine).performClick();
        // Switching tabs goes through a fragment transaction, which is committed only when the
        // looper runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()));
    }

    /**
     * A signed-in user's start makes the default book with its types; the centre button's screen then
     * records a bill with a note, and the record tab lists it once the sync the save starts is done.
     */
    @Test
    public void billRecordedFromTheCentreButtonShowsInTheRecordTab() throws Exception {
        // Creates the user on the backend and signs the app in as that user; the returned token is
        // not needed in this test.
        Accounts.signIn(backend, "13800000040");
        // The splash start is what creates the default book and its types for the signed-in user,
        // and the add screen below depends on them.
        Robolectric.buildActivity(LogoActivity.class).setup();
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.center).performClick();
        // Built from the intent the centre button started, so the add screen gets the same extras
        // as in the app.
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // frames run only as the clock moves
        Finger.tap(add.findViewById(R.id.keyboard_num_2));
        // Two keys in a row build the amount digit by digit: 2 then 5 gives "25", as checked
        // below.
        Finger.tap(add.findViewById(R.id.keyboard_num_5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        add.findViewById(R.id.note_rela).performClick();
        // The note row opens a dialog; this is the most recent one ShadowDialog has seen.
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.etmark)).setText("午饭");
        note.findViewById(R.id.ok).performClick();
        // Saving finishes the add screen and starts the sync service, which runSync then executes
        // in place.
        Finger.tap(add.findViewById(R.id.tvSave));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(add.isFinishing());
        // The record tab reads its list only after the sync, so the service has to run before the
        // list can be checked.
        runSync();
        // Every bill check in this class queries storage with this same key and takes all saved
        // bills.
        List<AccountBookNode> bills = new AccountBookStorage(main).queryAll("no_choose_account");
        assertEquals("25", bills.get(0).getMoney());
        assertEquals("午饭", bills.get(0).getNote());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = main.findViewById(R.id.home_recycler);
        // RecyclerView binds views only for visible positions, so it scrolls to the last row
        // before searching the children for the note text.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(hasText(list, "午饭"));
    }

    /**
     * Two bills in the record tab: a tap opens one's detail; editing it to "8+4" on the keyboard saves
     * the sum and the detail shows it; deleting it after the confirm leaves only the other bill.
     */
    @Test
    public void billDetailShowsEditsAndDeletesTheTappedBill() {
        startWithDefaultBook();
        // Two cost bills of 8 and 3 give a list with at least two bill rows to pick from.
        record(R.id.add_type_cost_btn, "8");
        record(R.id.add_type_cost_btn, "3");
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.home_recycler);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Noted before the delete so the adapter count can be checked to fall by exactly one.
        int rows = list.getAdapter().getItemCount();
        // The last attached child is the last laid-out row after the scroll, which is one of the
        // two bills.
        View row = list.getChildAt(list.getChildCount() - 1);
        String shown = ((TextView) row.findViewById(R.id.item_money)).getText().toString();
        row.performClick();
        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView money = detail.findViewById(R.id.detail_money);
        // The row's amount carries a sign that the detail does not, so the check uses endsWith:
        // for example a row "-3.00" ends with a detail "3.00".
        assertTrue(shown.endsWith(money.getText().toString()));

        detail.findViewById(R.id.detail_edit).performClick();
        // The edit button starts AddAccountActivity with the bill, and the editor's amount field
        // starts with that bill's money.
        AddAccountActivity edit = Robolectric.buildActivity(AddAccountActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        String before = ((TextView) edit.findViewById(R.id.account_money)).getText().toString();
        // Plus, then 4, makes the keyboard add 4 to the shown amount on save; for a bill of 3 that
        // gives 7.
        edit.findViewById(R.id.keyboard_num_add_img).performClick();
        edit.findViewById(R.id.keyboard_num_4).performClick();
        edit.findViewById(R.id.tvSave).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float sum = Float.parseFloat(before) + 4;
        // The detail's money view is the same object read earlier; it is refreshed in place after
        // the edit, and the comparison allows 0.001 for the float parse.
        assertEquals(sum, Float.parseFloat(money.getText().toString()), 0.001);

        // On this screen the title's right view asks to delete, and dialog_ok2 is the confirm
        // button in that dialog.
        detail.findViewById(R.id.title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(detail.isFinishing());
        List<AccountBookNode> left = new AccountBookStorage(main).queryAll("no_choose_account");
        assertEquals(1, left.size());
        // The bill that is left is the one that was not edited, so its amount cannot equal the
        // edited sum.
        assertTrue(Float.parseFloat(left.get(0).getMoney()) != sum);
        // The record tab's adapter is updated while it is still open, without the test rebuilding
        // MainActivity.
        assertEquals(rows - 1, list.getAdapter().getItemCount());
    }

    /** A bill without a category (its type was deleted) still opens in the editor with its amount. */
    @Test
    public void billWithoutACategoryOpensInTheEditor() {
        startWithDefaultBook();
        // Only the money is set, so the bill carries no type, which is the case under test.
        AccountBookNode bill = new AccountBookNode();
        bill.setMoney("5");
        // "object" carries the bill to edit, and a true "start_type" makes AddAccountActivity open
        // it for editing rather than as a new bill.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAccountActivity.class).putExtra("object", bill).putExtra("start_type", true);
        AddAccountActivity edit = Robolectric.buildActivity(AddAccountActivity.class, intent).setup().get();
        // Compared as a float so that "5" and "5.00" both pass.
        assertEquals(5, Float.parseFloat(((TextView) edit.findViewById(R.id.account_money)).getText().toString()), 0.001);
    }

    /** A credit card due today is reminded in the record tab, and the reminder stays after a bill is deleted. */
    @Test
    public void repayReminderStaysAfterABillIsDeleted() {
        startWithDefaultBook();
        WalletAccountNode card = new WalletAccountNode();
        card.setName("信用卡");
        // Type 3 with a repayment day equal to today's day of the month makes the card due today,
        // which is what the record tab reminds about.
        card.setWalletAccountType(3);
        card.setRepaymentDate(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        card.setRoles("0");
        // create reports success as a boolean, and a false here would make the reminder count
        // meaningless.
        assertTrue(new WalletAccountStorage(RuntimeEnvironment.getApplication()).create(card));
        record(R.id.add_type_cost_btn, "8");
        record(R.id.add_type_cost_btn, "3");
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.home_recycler);
        // Exactly one reminder row, counted over the whole adapter by repayRows.
        assertEquals(1, repayRows(list));

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.getChildAt(list.getChildCount() - 1).performClick();
        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One of the two bills is gone, and the count below shows that rebuilding the list after
        // the delete kept the reminder row.
        assertEquals(1, new AccountBookStorage(main).queryAll("no_choose_account").size());
        assertEquals(1, repayRows(list));
    }

    /**
     * Counts adapter positions whose view type is -1, the type the record tab gives its repayment
     * reminder rows. It asks the adapter rather than the child views, so rows scrolled off screen
     * are counted too.
     */
    private static int repayRows(RecyclerView list) {
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == -1) rows++;
        }
        return rows;
    }

    /**
     * The server's labels for the type (one twice) are offered on the label screen; one deleted there
     * stays deleted, and the one picked is kept with the bill.
     */
    @Test
    public void labelPickedOnTheLabelScreenIsSavedWithTheBillAndADeletedOneIsGone() throws Exception {
        // The backend serves this file for the label request; its three entries repeat one name,
        // and the assertion below expects two offered.
        File labels = new File(folder.getRoot(), "v3.0/service/label.json");
        labels.getParentFile().mkdirs();
        Files.write(labels.toPath(), "{\"labels\":[{\"label_name\":\"地铁\"},{\"label_name\":\"公交\"},{\"label_name\":\"地铁\"}]}".getBytes(StandardCharsets.UTF_8));
        // The book and its types must exist before the add screen opens, since the labels are
        // fetched for the selected type.
        startWithDefaultBook();
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        RecyclerView offered = add.findViewById(R.id.labelRecyclerView);
        // The labels arrive from a background request, so the loop sleeps for real to let that
        // thread run and then drains the looper for its posted result, giving up after 100 × 50 ms
        // = 5 s.
        for (int i = 0; i < 100 && offered.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two, not three: the duplicated name is offered only once.
        assertEquals(2, offered.getAdapter().getItemCount());
        add.findViewById(R.id.llbz).performClick();
        // The label screen is started for a result, so the request is kept in order to deliver its
        // answer back to the add screen later.
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        InputLableActivity input = Robolectric.buildActivity(InputLableActivity.class, request.intent).setup().get();
        TagFlowLayout tags = input.findViewById(R.id.flowLayout);
        // A long press on a tag opens a popup whose content view deletes that tag when clicked,
        // which is what the next line does.
        tags.getChildAt(1).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        tags.getChildAt(0).performClick();
        // The title's right button confirms the pick and sets the result that receiveResult hands
        // to the add screen below.
        input.findViewById(R.id.title_right).performClick();
        // Robolectric does not route results between activities by itself, so the label screen's
        // result code and intent are passed to onActivityResult here.
        shadowOf(add).receiveResult(request.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        add.findViewById(R.id.keyboard_num_7).performClick();
        // Keying 7 gives a positive amount; the save is not refused for an empty amount, as
        // billWithNoAmountIsRefused shows it would be.
        add.findViewById(R.id.tvSave).performClick();

        AccountBookNode bill = new AccountBookStorage(add).queryAll("no_choose_account").get(0);
        assertEquals("地铁", bill.getTagname());
        // Only one label is stored for the bill's type afterwards: the deleted one was not saved
        // back, and the picked one is.
        List<LabelBean> kept = new LabelStorage(add).queryTypeLabel(bill.getTypeNode()).getLabels();
        assertEquals(1, kept.size());
        assertEquals("地铁", kept.get(0).getName());
    }

    /**
     * Two photos picked for a bill show as tiles; the photo page deletes one after its confirm, and
     * the bill is saved with the other, copied into the app's photo folder.
     */
    @Test
    public void photoDeletedOnThePhotoPageLeavesTheBillWithTheOther() throws Exception {
        startWithDefaultBook();
        // Granted up front so the photo picker and the copy into the app's folder do not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        List<String> photos = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File photo = folder.newFile(name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Each file is a real 8 × 8 JPEG, so code that decodes the picked photos gets
                // valid images.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(photo.getPath());
        }
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        add.findViewById(R.id.addPhotoDefaultRela).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        // The picker is never built: the test answers its request directly with the two paths
        // inside SelectedImages under "select_result".
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("select_result", new SelectedImages(photos)));
        LinearLayout tiles = add.findViewById(R.id.llphototcontain);
        // Three children for two photos: each photo gets a tile, and the container holds one more
        // child besides them.
        assertEquals(3, tiles.getChildCount());

        add.findViewById(R.id.addPhotoSelectRela).performClick();
        ShadowActivity.IntentForResult view = shadowOf(add).getNextStartedActivityForResult();
        // The photo page is built from the intent the tile row started for a result, so its result
        // can be handed back the same way.
        PhotoActivity page = Robolectric.buildActivity(PhotoActivity.class, view.intent).setup().get();
        page.findViewById(R.id.title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok2).performClick();
        // Leaving by the title's left button sets the result that tells the add screen which
        // photos remain.
        page.findViewById(R.id.title_left).performClick();
        shadowOf(add).receiveResult(view.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // One tile fewer than before: the deleted photo's tile is removed and the other child
        // stays.
        assertEquals(2, tiles.getChildCount());

        add.findViewById(R.id.keyboard_num_9).performClick();
        add.findViewById(R.id.tvSave).performClick();
        // The save does work that the loop has to wait for, sleeping for real and draining the
        // looper until the screen is finishing, for at most 5 s.
        for (int i = 0; i < 100 && !add.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AccountBookNode bill = new AccountBookStorage(add).queryAll("no_choose_account").get(0);
        assertEquals(1, bill.getAttachments().getImages().size());
        // The path stored with the bill points to an existing file, which is the copy in the app's
        // photo folder and not the temporary source.
        assertTrue(new File(bill.getAttachments().getImages().get(0).photoPath()).isFile());
    }

    /**
     * With no location fix (the map SDK has none here) the place page offers no nearby places; closing
     * location there shows it off on the bill and keeps it off for the next one.
     */
    @Test
    public void placePageClosedWithoutAPlaceTurnsLocationOff() {
        startWithDefaultBook();
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        add.findViewById(R.id.lbs_tv).performClick();
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        LbsActivity place = Robolectric.buildActivity(LbsActivity.class, request.intent).setup().get();
        // Zero items, because with no fix there are no nearby places to list.
        assertEquals(0, ((RecyclerView) place.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Closing the place page without picking a place is the action that turns location off;
        // the page finishes at once and sets its result.
        place.findViewById(R.id.lbs_close).performClick();
        assertTrue(place.isFinishing());
        shadowOf(add).receiveResult(request.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("关闭定位", ((TextView) add.findViewById(R.id.lbs_tv)).getText().toString());
        // The default of true means the check passes only if false was written; that stored false
        // is what the next bill's screen starts from.
        assertFalse(SPUtils.getBoolean(add, "boolean_location", true));
    }

    /** On a bill's detail the back arrow goes back without asking to delete the bill; the bin asks. */
    @Test
    public void billDetailBackArrowGoesBackAndTheBinAsksToDelete() {
        startWithDefaultBook();
        record(R.id.add_type_cost_btn, "6");
        Application app = RuntimeEnvironment.getApplication();
        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, new Intent(app, BillDetailActivity.class)
                .putExtra("object", new AccountBookStorage(app).queryAll("no_choose_account").get(0))).setup().get();
        Finger.tap(detail.findViewById(R.id.title_left));
        assertTrue(detail.isFinishing());
        // Robolectric clears the latest dialog between tests, so null means no dialog was shown at
        // any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
        // The bin is the title's right image; its tap shows the delete confirm without acting on
        // it.
        Finger.tap(detail.findViewById(R.id.title_right_image));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A bill's detail shares it as a card: WeChat is refused while its app is missing (the share SDK
     * has none here), and saving the card image succeeds.
     */
    @Test
    public void billCardSharingAsksForTheMissingAppAndSavesTheImage() {
        startWithDefaultBook();
        record(R.id.add_type_cost_btn, "6");
        Application app = RuntimeEnvironment.getApplication();
        AccountBookNode bill = new AccountBookStorage(app).queryAll("no_choose_account").get(0);
        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class,
                new Intent(app, BillDetailActivity.class).putExtra("object", bill)).setup().get();
        detail.findViewById(R.id.detail_share).performClick();
        // The share button starts BillShareActivity with the bill; it is built from that intent so
        // that the card shows this bill.
        Activity share = Robolectric.buildActivity(BillShareActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Opens the share choices that the WeChat and save buttons below belong to.
        share.findViewById(R.id.shareTv).performClick();
        share.findViewById(R.id.shareWxTv).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The save path checks the external storage state, so it is mounted here before the save
        // button is pressed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(Looper.getMainLooper()).idle();
        share.findViewById(R.id.shareSaveTv).performClick();
        // The success message comes from a string resource and is read through the activity, so
        // the check follows whatever text the resource holds.
        assertEquals(share.getString(R.string.photo_save_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The record tab's book button opens the books drawer; Back closes it, which starts a
     * full sync; a link with ?index=0 selects the store tab; Back twice sends the app to the background.
     */
    @Test
    public void shellDrawerDeepLinkTabAndDoubleBack() throws Exception {
        startWithDefaultBook();
        ShadowChoreographer.setPaused(true);
        // The controller is kept so that a new intent can be delivered to the same MainActivity
        // later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Running the start's sync takes its intent off the started-services list, so the check
        // after the drawer closes sees only the sync the drawer starts.
        runSync(); // the record tab's own sync at start
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView().findViewById(R.id.home_book).performClick();
        // The drawer animates open, and it is only drawing frames while the clock moves that
        // completes it; until then isDrawerOpen would be false.
        drawFrames(drawer.getRootView());
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // While the drawer is open, Back closes it instead of counting toward the double-Back
        // exit.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        drawFrames(drawer.getRootView());
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(SyncService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        // Delivered to the running activity as a new intent; the index=0 query parameter is what
        // selects the store tab.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://main?index=0")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeStoreFragment.class.getName()).isVisible());

        // The first Back only shows the hint toast, whose text includes the app name, and the task
        // stays in front.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出" + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        // A second Back right after the first, with no clock movement in between, sends the task
        // to the background.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    /**
     * Back from the background after half a minute the app goes on as it was; after six minutes the
     * splash shows again, and leaves without opening a second main screen.
     */
    @Test
    public void returnAfterALongAbsenceShowsTheSplashAgain() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // The tracker is one per process and stays with the first test's application; this test's
        // application start registers its own, as a fresh process would.
        Field tracker = SplashAdWrapper.class.getDeclaredField("instanceRef");
        tracker.setAccessible(true);
        tracker.set(null, null);
        // Registers the tracker with this test's application before MainActivity starts, so
        // background and foreground moves are seen.
        SplashAdWrapper.getInstance(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        Field leftAt = SplashAdWrapper.class.getDeclaredField("backgroundTime");
        leftAt.setAccessible(true);
        for (Duration away : new Duration[]{Duration.ofSeconds(30), Duration.ofMinutes(6)}) {
            // This memory trim level is the signal for the UI being hidden, and the tracker
            // records the time the app left here.
            app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
            controller.pause().stop();
            // The tracker reads the wall clock, which Robolectric does not move: the time it noted
            // for leaving is moved back by the absence instead.
            leftAt.set(null, (long) leftAt.get(null) - away.toMillis());
            // Coming back is what makes the tracker compare the time away with its limit and maybe
            // start the splash.
            controller.restart().resume();
            Intent next = shadowOf(main).getNextStartedActivity();
            // Thirty seconds gives toMinutes() 0 and six minutes gives 6, so this picks the short
            // pass, which must start nothing, from the long one, which must start the splash.
            if (away.toMinutes() < 1) {
                assertNull(next);
                continue;
            }
            assertEquals(LogoActivity.class.getName(), next.getComponent().getClassName());
            Activity splash = Robolectric.buildActivity(LogoActivity.class, next).setup().get();
            // it leaves a second after the launch config comes, or by itself after six
            for (int i = 0; i < 50 && !splash.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(20);
            }
            assertTrue(splash.isFinishing());
            // Every activity the splash started is drained, and none may be MainActivity, since
            // one is already running under it.
            for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
                assertFalse(String.valueOf(started.getComponent()).contains(MainActivity.class.getName()));
            }
        }
    }

    /** The main screen's network receiver starts a sync on its broadcast, but not while offline. */
    @Test
    public void networkBroadcastStartsASyncOnlyWhileOnline() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        runSync(); // the record tab's own sync at start
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The broadcast uses the action constant declared on NetChangeReceiver, which is the
        // action the main screen's receiver listens for.
        app.sendBroadcast(new Intent(NetChangeReceiver.ACTION_VIDEO_CANCEL));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No service after the offline broadcast; any earlier sync was consumed by runSync above,
        // so a non-null value here would come from this broadcast.
        assertNull(shadowOf(main).getNextStartedService());
        // A connected Wi-Fi network makes the same broadcast count as online.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(NetChangeReceiver.ACTION_VIDEO_CANCEL));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SyncService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    /** A newer version in the launch config the splash caches is offered from the about page. */
    @Test
    public void aboutPageOffersTheNewerVersionFromTheLaunchConfig() throws Exception {
        File launch = new File(folder.getRoot(), "v3.0/launch/launchs.json");
        launch.getParentFile().mkdirs();
        // The backend serves this as the launch config; its version block offers 2.1 with a
        // download address on the local machine.
        Files.write(launch.toPath(), "{\"version\":{\"zeus\":\"0\",\"version\":\"2.1\",\"down_url\":\"http://127.0.0.1/app.apk\"}}".getBytes(StandardCharsets.UTF_8));
        Application app = RuntimeEnvironment.getApplication();
        // Skips the guide so that LogoActivity takes the splash path, which fetches and caches the
        // launch config.
        SPUtils.put(app, AppUtils.getVersionName(app), true);
        Robolectric.buildActivity(LogoActivity.class).setup();
        // The splash stores the config in preferences under "launch"; the loop waits until that
        // value is not empty, at most 100 × 50 ms = 5 s of real sleep with the looper drained each
        // time.
        for (int i = 0; i < 100 && SPUtils.getString(app, "launch", "launch", "").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_version).performClick();
        // The dialog title joins a fixed prefix with the version from the cached config, so "2.1"
        // here can only come from that file.
        assertEquals("发现新版本 2.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** The "all details" screen, opened from its intent, lists the bills by day. */
    @Test
    public void allDetailsListShowsTheBills() {
        startWithDefaultBook();
        record(R.id.add_type_cost_btn, "4");
        record(R.id.add_type_cost_btn, "5");
        ShadowChoreographer.setPaused(true);
        AccountListActivity list = Robolectric.buildActivity(AccountListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView bills = list.findViewById(R.id.home_recycler);
        // Scrolling to the end binds the rows that hold both bills before the text search.
        bills.scrollToPosition(bills.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Cost bills show negative with two decimals, so 4 appears as "-4.00".
        assertTrue(hasText(bills, "-4.00"));
        assertTrue(hasText(bills, "-5.00"));
    }

    /** The "all details" top bar, hidden back at the first row, shows again when the list is scrolled down. */
    @Test
    public void allDetailsTopBarShowsWhileScrolledDown() {
        startWithDefaultBook();
        // Nine bills of 1 to 9 make the list tall enough for a 300-pixel scroll.
        for (int i = 1; i <= 9; i++) record(R.id.add_type_cost_btn, "" + i);
        AccountListActivity list = Robolectric.buildActivity(AccountListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView bills = list.findViewById(R.id.home_recycler);
        bills.scrollBy(0, 300);
        // Back at the first row, the top bar hides again, which is the first state checked.
        bills.scrollBy(0, -300);
        assertEquals(View.GONE, list.findViewById(R.id.home_top_lay).getVisibility());
        bills.scrollBy(0, 300);
        assertEquals(View.VISIBLE, list.findViewById(R.id.home_top_lay).getVisibility());
    }

    /** A bill dated back a day at nine on the date wheels is kept with that time. */
    @Test
    public void billDatedOnTheWheelsKeepsThatDayAndHour() {
        startWithDefaultBook();
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        add.findViewById(R.id.add_account_time).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        WheelPicker day = date.findViewById(R.id.wheel_d);
        // One position up on the day wheel is the day before the one it opened on.
        day.setSelectedItemPosition(day.getCurrentItemPosition() - 1, false);
        ((WheelPicker) date.findViewById(R.id.wheel_h)).setSelectedItemPosition(9, false);
        ((WheelPicker) date.findViewById(R.id.wheel_m)).setSelectedItemPosition(30, false);
        date.findViewById(R.id.dialog_ok).performClick();
        add.findViewById(R.id.keyboard_num_3).performClick();
        add.findViewById(R.id.tvSave).performClick();

        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, -1);
        expected.set(Calendar.HOUR_OF_DAY, 9);
        expected.set(Calendar.MINUTE, 30);
        // Seconds and milliseconds are zeroed because the wheels set neither, and the saved time
        // has none.
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        AccountBookNode bill = new AccountBookStorage(add).queryAll("no_choose_account").get(0);
        // Compared in epoch milliseconds, so the whole date and time must match exactly.
        assertEquals(expected.getTimeInMillis(), bill.getRecordNode().getYmd_hms());
    }

    /** The wallet picked for a bill is kept with it and becomes the next bill's wallet. */
    @Test
    public void walletPickedForABillIsTheNextBillsWalletToo() {
        startWithDefaultBook();
        Application app = RuntimeEnvironment.getApplication();
        WalletAccountStorage wallets = new WalletAccountStorage(app);
        // Keeps the last wallet created, which is the one the test picks and expects on the bill.
        WalletAccountNode card = null;
        for (String name : new String[]{"现金", "招行卡"}) {
            card = new WalletAccountNode();
            card.setName(name);
            // The type is the name's length: two characters gives type 2 and three characters
            // gives type 3, so the two wallets get different types.
            card.setWalletAccountType(name.length());
            card.setRoles("0");
            assertTrue(wallets.create(card));
        }
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        add.findViewById(R.id.add_account_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The wallet row opens a dialog listing the wallets; after the idle its rows are laid out
        // as children.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.book_type_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are tapped with touch events sent to the list, not performClick, and only the
            // row holding the matching name is tapped.
            if (hasText(list.getChildAt(i), "招行卡")) tap(list, list.getChildAt(i));
        }
        assertEquals("招行卡", ((TextView) add.findViewById(R.id.add_account_tv)).getText().toString());
        add.findViewById(R.id.keyboard_num_2).performClick();
        add.findViewById(R.id.tvSave).performClick();
        // The saved bill's record holds the wallet's UUID, which create filled in on the node.
        assertEquals(card.getWalletAccountUUID(), new AccountBookStorage(app).queryAll("no_choose_account").get(0).getRecordNode().getWalletAccountUUID());

        AddAccountActivity next = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        // A new add screen opens with the wallet last used already selected.
        assertEquals("招行卡", ((TextView) next.findViewById(R.id.add_account_tv)).getText().toString());
    }

    /** The launch config's timeline promo shows on the record tab, and every tap opens its link. */
    @Test
    public void recordTabShowsTheLaunchPromoAndEachTapOpensTheLink() {
        // The cached launch config lists a promo slot and two promos; only the timeline one
        // carries a link, which is the one expected to open.
        SPUtils.put(RuntimeEnvironment.getApplication(), "launch", "launch", "{\"version\":{},\"ads\":[{\"position\":\"promo_ads\",\"source\":\"pink\"}],"
                + "\"promo_ads\":[{\"id\":\"ad_home\"},{\"id\":\"ad_timeline\",\"type\":\"safari\",\"link\":\"http://127.0.0.1/promo\"}]}");
        MainActivity main = startMain();
        View promo = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView().findViewById(R.id.promosImg);
        // Two taps check that the link opens on every tap, not only the first.
        for (int tap = 0; tap < 2; tap++) {
            Finger.tap(promo);
            assertEquals("http://127.0.0.1/promo", shadowOf(main).getNextStartedActivity().getDataString());
        }
    }

    /**
     * The header's add button asks a signed-out user to sign in; once signed in, the pie, calendar
     * and book-settings shortcuts open their screens.
     */
    @Test
    public void headerShortcutsAskForSignInThenOpenTheirScreens() {
        MainActivity main = startMain();
        View home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
        // With no user signed in, this button starts LoginActivity instead of the add screen.
        home.findViewById(R.id.recordBtn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        UserNode.UserModel user = new UserNode.UserModel();
        user.setId(42);
        // Signs in locally through the people manager, with no backend call, which is enough to
        // unlock the shortcuts.
        PeopleNodeManager.getInstance().loginUserNode(user);
        // The two arrays run in step: each button at index i must start the screen at the same
        // index.
        int[] shortcuts = {R.id.recordBtn, R.id.scene_pie, R.id.scene_calendar, R.id.settings};
        Class<?>[] screens = {AddAccountActivity.class, PieChartActivity.class, CalendarActivity.class, SetAccountActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            home.findViewById(shortcuts[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A VIP right with an end time an hour ahead shows its countdown, which ticks and hides on a tap. */
    @Test
    public void vipRightCountdownTicksAndHidesOnTap() throws Exception {
        File rights = new File(folder.getRoot(), "v3.0/komoi/user/rights.json");
        rights.getParentFile().mkdirs();
        // The backend serves end_time in seconds, so the current millisecond time is divided by
        // 1000 before the hour is added.
        long end = System.currentTimeMillis() / 1000 + 3600;
        Files.write(rights.toPath(), ("{\"id\":1,\"status\":1,\"end_time\":" + end + "}").getBytes(StandardCharsets.UTF_8));
        // The launch config's rights_count_down flag lets the record tab show the countdown at
        // all.
        SPUtils.put(RuntimeEnvironment.getApplication(), "launch", "launch", "{\"version\":{\"rights_count_down\":1}}");
        Accounts.signIn(backend, "13800000042");
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View countdown = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView().findViewById(R.id.llcount);
        // The rights request runs off the main thread, so the loop sleeps and moves the clock 100
        // ms at a time until the countdown is visible, for at most 100 rounds.
        for (int i = 0; i < 100 && countdown.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, countdown.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An hour of 3600 s less at least one second leaves 59 minutes and 59 seconds, so this
        // field reads 59 whichever of the two it shows.
        assertEquals("59", ((TextView) countdown.findViewById(R.id.tvtime2)).getText().toString());
        countdown.performClick();
        assertEquals(View.GONE, countdown.getVisibility());
    }

    /**
     * The record tab's desk shows this month's totals and opens their detail; its shaking gift opens the day's sign-in
     * with the beans won, which the account gains; closing it keeps the day as signed, so the gift is
     * not offered again that day.
     */
    @Test
    public void signInGiftShowsTheDaysBeansAndIsNotOfferedAgainThatDay() throws Exception {
        File checkin = new File(folder.getRoot(), "v3.0/service/checkin.json");
        checkin.getParentFile().mkdirs();
        // The backend answers the check-in with 10 beans and a message, both of which the dialog
        // is expected to show.
        Files.write(checkin.toPath(), "{\"is_check\":1,\"checkin_day\":4,\"beans\":10,\"message\":\"签到成功\"}".getBytes(StandardCharsets.UTF_8));
        // The token is kept so that the profile can be fetched from the backend after the
        // check-in.
        String token = Accounts.signIn(backend, "13800000041");
        Robolectric.buildActivity(LogoActivity.class).setup();
        // One cost bill of 8 makes the desk's month cost read "8.00" below.
        record(R.id.add_type_cost_btn, "8");
        ShadowChoreographer.setPaused(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HomeDeskTopView desk = ((HomeFragment) controller.get().getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName())).getHead();
        assertTrue(desk.getMoneyCost().isShown());
        assertEquals("8.00", desk.getMoneyCost().getText().toString());
        while (shadowOf(controller.get()).getNextStartedActivity() != null) ;
        Finger.tap(desk.findViewById(R.id.scene_cost));
        assertEquals(MonthDetailActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        View gift = desk.findViewById(R.id.gift);
        Finger.tap(gift);
        Dialog sign = null;
        // The gift's dialog fills in after the check-in request returns; the loop waits until the
        // latest dialog has the beans view, at most 100 rounds.
        for (int i = 0; i < 100 && (sign == null || sign.findViewById(R.id.dailyBeansTv) == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sign = ShadowDialog.getLatestDialog();
        }
        assertEquals("签到成功", ((TextView) sign.findViewById(R.id.signTv)).getText().toString());
        assertEquals("+10", ((TextView) sign.findViewById(R.id.dailyBeansTv)).getText().toString());
        // The backend's profile shows the beans added to the account, not just shown in the
        // dialog.
        assertEquals("10", Accounts.profile(backend, token).getString("beans"));
        sign.findViewById(R.id.closeImg).performClick();
        // Three seconds lets the close finish and the signed day be stored before the screen is
        // resumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The gift is hidden by hand; after resuming it stays gone only if the record tab does not
        // offer it again for a day already signed.
        gift.setVisibility(View.GONE);
        controller.pause().resume();
        assertEquals(View.GONE, gift.getVisibility());
    }

    @Test
    public void finishPageShowsTheRecordedIncome() {
        // A bare Activity serves only as the context that starts the finish page, so its next
        // started intent can be read.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // into builds the finish page's intent from the amount and the kind; with "income" the
        // page labels the amount as income.
        FinishRecordActivity.into(home, "12.5", "income");
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity finish = Robolectric.buildActivity(FinishRecordActivity.class, intent).setup().get();
        assertEquals("12.5", ((TextView) finish.findViewById(R.id.tvcosemonet)).getText().toString());
        assertEquals("本次收入", ((TextView) finish.findViewById(R.id.tvcosename)).getText().toString());
    }

    /** A month's whole totals, 12345.67 spent on 餐饮 and 98765.43 earned as 工资, read in the scrolled top bar beside its date and four buttons. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as drawn
    public void topBarShowsWholeMonthTotalsBesideTheDateAndButtons() {
        startWithDefaultBook();
        record(R.id.add_type_cost_btn, "12345.67");
        record(R.id.add_type_income_btn, "98765.43");
        MainActivity main = startMain();
        View home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
        ((RecyclerView) home.findViewById(R.id.home_recycler)).scrollBy(0, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the top bar shows at the next frame
        TextView cost = home.findViewById(R.id.home_top_cost);
        TextView income = home.findViewById(R.id.home_top_income);
        assertEquals("12345.67", cost.getText().toString());
        assertEquals("98765.43", income.getText().toString());
        for (TextView total : new TextView[]{cost, income}) {
            // The first line's end equal to the text's length means no part wrapped to a second
            // line or was cut off.
            assertEquals(total.getText().length(), total.getLayout().getLineEnd(0)); // one line holds it all
        }
        for (int id : new int[]{R.id.home_date, R.id.home_book, R.id.home_top_calendar, R.id.home_top_pie, R.id.home_wallet}) {
            View view = home.findViewById(id);
            // The view must be shown, have a width, and have some part on screen; a view pushed
            // out by the totals would fail the last test.
            assertTrue(view.isShown() && view.getWidth() > 0 && view.getGlobalVisibleRect(new Rect()));
        }
    }

    /** Starts MainActivity with frames paused (the record tab's endless animations), settled, and forgets what its start opened. */
    private static MainActivity startMain() {
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /** A signed-in user's start, which makes the default book with its types. */
    private static void startWithDefaultBook() {
        UserNode.UserModel user = new UserNode.UserModel();
        // The id only has to name some user; signing in locally through the people manager lets
        // the splash build the default book for that user.
        user.setId(41);
        PeopleNodeManager.getInstance().loginUserNode(user);
        Robolectric.buildActivity(LogoActivity.class).setup();
    }

    /** Records a bill of the first type behind the type button, keying the amount in. */
    private static void record(int typeButton, String amount) {
        // A new add screen for each bill, which is finishing after the save as asserted.
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        add.findViewById(typeButton).performClick();
        int[] digits = {R.id.keyboard_num_0, R.id.keyboard_num_1, R.id.keyboard_num_2, R.id.keyboard_num_3, R.id.keyboard_num_4,
                R.id.keyboard_num_5, R.id.keyboard_num_6, R.id.keyboard_num_7, R.id.keyboard_num_8, R.id.keyboard_num_9};
        // Digits index the array by their char offset from '0', and '.' uses the decimal key, so
        // "12.5" presses 1, 2, the decimal key and 5. Any other character, such as '-', is an
        // index out of range.
        for (char key : amount.toCharArray()) add.findViewById(key == '.' ? R.id.keyboard_num_dian : digits[key - '0']).performClick();
        add.findViewById(R.id.tvSave).performClick();
        // A refused amount leaves the screen open, so this fails on such input instead of going on
        // without a bill.
        assertTrue(add.isFinishing());
    }

    @After
    public void tearDown() throws Exception {
        // The backend stops first; then the database is closed and the sync client and people
        // manager singletons are dropped, so the next test builds them again against its own
        // application.
        backend.stop();
        Singletons.closeDatabase(RuntimeEnvironment.getApplication());
        Singletons.forget(SyncClient.class);
        Singletons.forget(PeopleNodeManager.class);
    }

    /** Runs the sync service the app started, on this thread as its worker would. */
    private static void runSync() throws Exception {
        // Takes the most recent started service intent off the application's list; it is the sync
        // the app asked for.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // onHandleIntent is not public, so it is reached by reflection and run on the test thread
        // with the service created from the same intent.
        Method work = SyncService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.buildIntentService(SyncService.class, intent).create().get(), intent);
        // The sync's results are posted to the main thread, and this idle delivers them before the
        // caller checks the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Robolectric draws nothing by itself; the drawer slides only as frames are drawn. */
    private static void drawFrames(View view) {
        // The bitmap has the root view's size, so the view must already be laid out with a nonzero
        // width and height, or createBitmap throws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty steps of 20 ms move the clock 800 ms, and each step draws the tree so the drawer's
        // slide moves on.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            view.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(RecyclerView list, View row) {
        // Row bounds are in the list's own coordinates, so the row's centre computed here is where
        // the list itself receives the touch.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart make a short tap rather than a long press or a
        // scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click the list's touch handling posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the tree depth-first for a TextView whose whole text equals the given string,
     * returning true at the first match.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void billWithNoAmountIsRefused() {
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        // Saving with nothing keyed in leaves the amount at zero, which the screen refuses with a
        // toast.
        add.findViewById(R.id.tvSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("输入金额不能小于或等于零", ShadowToast.getTextOfLatestToast());
        // No screen is started after a refused save.
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    /** 添加, the type grid's last cell, opens type management. */
    @Test
    public void typeGridsAddCellOpensTypeManagement() {
        startWithDefaultBook();
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        ViewPager pages = add.findViewById(R.id.viewpager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false); // as a swipe to the last page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View cell = null;
        for (int p = 0; p < pages.getChildCount(); p++) {
            // The pager keeps the pages next to the current one attached, so each attached page's
            // grid is searched; if more than one cell matches, the last one found is used.
            ViewGroup grid = pages.getChildAt(p).findViewById(R.id.gridview);
            for (int c = 0; c < grid.getChildCount(); c++) if (hasText(grid.getChildAt(c), "添加")) cell = grid.getChildAt(c);
        }
        // With no matching cell, cell stays null and the tap fails the test.
        Finger.tap(cell);
        assertEquals(TypeManagerActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }

    /** The record tab's header and, once scrolled, its top bar show a picture on each button, and a tap opens its screen. */
    @Test
    public void headerAndTopBarButtonsShowAndOpenTheirScreens() {
        MainActivity main = startMain();
        View home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
        Finger.tap(home.findViewById(R.id.settings));
        // The settings button sits in a list row, so its tap arrives only after the clock moves
        // past the pressed state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a list row's view takes its tap after the pressed state
        assertEquals(SetAccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((RecyclerView) home.findViewById(R.id.home_recycler)).scrollBy(0, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the top bar shows at the next frame
        Finger.tap(home.findViewById(R.id.home_top_calendar));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(CalendarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        for (int id : new int[]{R.id.settings, R.id.scene_pie, R.id.recordBtn, R.id.scene_calendar, R.id.home_book, R.id.home_top_calendar, R.id.home_top_pie, R.id.home_wallet}) {
            // Each id must be an ImageView, so a view of any other kind fails the test at this
            // cast.
            ImageView button = home.findViewById(id);
            // A width above zero shows the button was laid out, and a drawable shows it has a
            // picture.
            assertTrue(button.getWidth() > 0 && button.getDrawable() != null);
        }
    }
}
