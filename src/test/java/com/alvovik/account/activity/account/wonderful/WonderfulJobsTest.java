/*
 * Robolectric tests drive the photo gallery, type-photo and photo-detail screens, the diary home
 * with its template, camera and album tabs, the photo editor's label and bill steps, and the home
 * list's photo row. Bills, types and wallets are saved through the storage classes before a screen
 * opens. Each test runs after setUp logs in one user, opens screens through open so tearDown can
 * destroy them and close the database, and drives the main looper by hand with idle, idleFor or
 * waitUntil, since posted work runs only when the looper is advanced. The template list comes from
 * a local backend reading a JSON file in a temporary folder, and the album tab's picture query is
 * answered by the Pictures provider.
 */
package com.alvovik.account.activity.account.wonderful;

import com.alvovik.account.Singletons;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.Finger;
import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.db.storage.RecordStorage;
import com.alvovik.account.external.multiimageselector.utils.SystemUtil;
import com.alvovik.account.fragment.PhotoFragment;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.Attachment;
import com.alvovik.account.node.Attachments;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.util.PinkJSON;

import com.google.android.cameraview.CameraView;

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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Backend;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo records gallery (opened from its intent, as nothing in the app starts it) over bills the test
 * saves: photo bills grouped by type, and the empty state before any photo is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class WonderfulJobsTest {
    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards; it holds the backend's
     * files and the photo files the editor tests open.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each one starts with the same logged-in user, id 9, in
     * PeopleNodeManager's singleton.
     */
    @Before
    public void setUp() {
        UserNode.UserModel user = new UserNode.UserModel();
        user.setId(9);
        PeopleNodeManager.getInstance().loginUserNode(user);
    }

    @After
    public void tearDown() throws Exception {
        // Screens left open would still hear the app's events in later tests.
        for (ActivityController<?> screen : opened) {
            // Destroying runs each screen through its remaining lifecycle steps before the
            // database below is closed.
            screen.destroy();
        }
        // The opened list is not cleared here, but JUnit builds a new test instance, and so a new
        // empty list, for each test.
        Singletons.closeDatabase(app);
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible in one call; keeping
        // the controller lets tearDown destroy the screen.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Saves a type with money type 0 under FApplication.childAccountId and returns it, so a bill
     * can point at it through its identifier.
     */
    private AccountTypeNode type(String name) {
        AccountTypeNode type = new AccountTypeNode();
        type.setTypeName(name);
        type.setMoneyType(0);
        type.getRecordNode().setAccount_id(FApplication.childAccountId);
        new AccountTypeStorage(app).create(type);
        return type;
    }

    /**
     * Saves one bill of the given type and money with one Attachment per path, e.g. two paths give
     * one bill holding two photos; with no paths the attachment string is empty.
     */
    private void photoBill(AccountTypeNode type, String money, String... photos) {
        AccountBookNode bill = new AccountBookNode();
        bill.setMoney(money);
        bill.setIdentifier(type.getIdentifier());
        bill.getRecordNode().setAccount_id(FApplication.childAccountId);
        // The bill is stamped with the current time.
        bill.getRecordNode().setYmd_hms(System.currentTimeMillis());
        Attachments attachments = new Attachments();
        for (String photo : photos) {
            Attachment attachment = new Attachment();
            attachment.setPath(photo);
            attachments.addAttachment(attachment);
        }
        bill.setAttachments(attachments);
        // The attachments are kept both as objects and as their JSON text; appending "" makes a
        // String of whatever toJSON returns.
        bill.setAttachment(photos.length == 0 ? "" : PinkJSON.toJSON(attachments) + "");
        new AccountBookStorage(app).create(bill);
    }

    /** Lays a list out tall enough for all its rows, as a phone's screen would show them. */
    private static void layOut(View list) {
        // In a test nothing lays views out on its own, so a RecyclerView has no child rows until
        // it is measured and laid out; 4000 px keeps these short lists on screen, so a child index
        // matches its adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** A finger's tap on a view at its middle. */
    private static void tap(View view, float x, float y) {
        // A down and an up at the same point 50 ms apart, which the view's touch handling reads as
        // a tap; idle() then runs the click work it posts.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the middle of the row at that child index, in the list's own coordinates: a row at left
     * 0 and 1080 wide gives x = 540.
     */
    private static void tap(RecyclerView list, int position) {
        layOut(list);
        View row = list.getChildAt(position);
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** Runs posted work until the condition holds, for at most about 10 s. */
    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds, each moving the looper clock 200 ms and sleeping 100 ms of real time
        // so background threads can finish; the closing assert fails the test if the condition
        // never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void galleryGroupsPhotoBillsByTypeAndOpensAPhotoOfAType() {
        // Four bills: food holds three photos over two bills, trip one photo, and trip's 5.00 bill
        // none.
        AccountTypeNode food = type("餐饮");
        AccountTypeNode trip = type("旅行");
        photoBill(food, "12.00", "/sdcard/a.jpg", "/sdcard/b.jpg");
        photoBill(food, "8.00", "/sdcard/c.jpg");
        photoBill(trip, "300.00", "/sdcard/d.jpg");
        photoBill(trip, "5.00");

        WonderfulPhotoActivity gallery = open(WonderfulPhotoActivity.class, new Intent(app, WonderfulPhotoActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, gallery.findViewById(R.id.emptyRela).getVisibility());
        RecyclerView tiles = gallery.findViewById(R.id.recyclerView);
        // One tile per type that has photos, so the photo-less bill adds no third tile.
        assertEquals(2, tiles.getAdapter().getItemCount());
        layOut(tiles);
        // The test does not rely on tile order, so it finds the food tile by its title.
        int foodTile = "餐饮".equals(((TextView) tiles.getChildAt(0).findViewById(R.id.typeNameTv)).getText().toString()) ? 0 : 1;
        // 2 + 1 photos from food's two bills.
        assertEquals("3", ((TextView) tiles.getChildAt(foodTile).findViewById(R.id.sizeTv)).getText().toString());

        tap(tiles, foodTile);
        // Reads the intent the tile's tap started, then opens that screen with it.
        Intent typeIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(WonderfulTypePhotoActivity.class.getName(), typeIntent.getComponent().getClassName());

        // One cell a photo; the second opens its bill's detail at that photo.
        WonderfulTypePhotoActivity typePhotos = open(WonderfulTypePhotoActivity.class, typeIntent);
        RecyclerView cells = typePhotos.findViewById(R.id.recyclerView);
        // One cell for each of food's three photos, across both bills.
        assertEquals(3, cells.getAdapter().getItemCount());
        tap(cells, 1);
        WonderfulPhotoDetailActivity detail = open(WonderfulPhotoDetailActivity.class, shadowOf(typePhotos).getNextStartedActivity());
        // The title is expected as the photo's place over its bill's photo count: the second of a
        // two-photo bill.
        assertEquals("2/2", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("餐饮", ((TextView) detail.findViewById(R.id.typeNameTv)).getText().toString());
    }

    @Test
    public void galleryShowsTheEmptyStateWithoutPhotoBills() {
        // A bill without photos, so the gallery has nothing to show.
        photoBill(type("餐饮"), "12.00");
        WonderfulPhotoActivity gallery = open(WonderfulPhotoActivity.class, new Intent(app, WonderfulPhotoActivity.class));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.emptyRela).getVisibility());
        gallery.findViewById(R.id.emptyImg).performClick();
        // The empty image leads on to WonderfulActivity.
        assertEquals(WonderfulActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void diaryHomeOpensATemplateKeptOnDiskAndReportsOneThatCannotBeFetched() throws Exception {
        // Two templates, each with a cover image and a zip address, written into the folder the
        // local backend is started on.
        File list = new File(folder.getRoot(), "v2.0/theme/get_wonderful_list.json");
        list.getParentFile().mkdirs();
        Files.write(list.toPath(), ("{\"result\":true,\"list\":[{\"id\":1,\"title\":\"生日\",\"img_s\":\"http://img.example/a.png\","
                + "\"zip_url\":\"http://img.example/tpl/birthday.zip\"},{\"id\":2,\"title\":\"旅行\",\"img_s\":\"http://img.example/b.png\","
                + "\"zip_url\":\"http://img.example/tpl/trip.zip\"}]}").getBytes(StandardCharsets.UTF_8));
        // Stopped in the finally block, so a failing assert does not leave the backend running.
        Backend backend = LocalBackend.start(folder.getRoot());
        try {
            // Only birthday.zip is placed in the template folder, so the first template is already
            // on disk and the second must be fetched from its zip address.
            Files.write(new File(SystemUtil.getTemplateFolder() + "birthday.zip").toPath(), new byte[]{1});
            WonderfulActivity home = open(WonderfulActivity.class, new Intent(app, WonderfulActivity.class).putExtra("object", 2));
            RecyclerView templates = home.findViewById(R.id.recyclerView);
            // The template list loads off the main thread, so the test polls until both rows are
            // bound.
            waitUntil(() -> templates.getAdapter().getItemCount() == 2);

            tap(templates, 0);
            Intent edit = shadowOf(home).getNextStartedActivity();
            assertEquals(PhotoFilterActivity.class.getName(), edit.getComponent().getClassName());
            // The editor receives a bill carrying the tapped template's cover address.
            assertEquals("http://img.example/a.png", ((AccountBookNode) edit.getSerializableExtra("object")).getVideoAtt().getCoverUrl());
            tap(templates, 1);
            waitUntil(() -> home.getString(R.string.template_down_fail).equals(ShadowToast.getTextOfLatestToast()));
            // A failed fetch shows the toast and starts no screen.
            assertEquals(null, shadowOf(home).getNextStartedActivity());

            home.findViewById(R.id.photoItem).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (android.support.v4.app.Fragment tab : home.getSupportFragmentManager().getFragments()) {
                // After photoItem is clicked, PhotoFragment is the only fragment left shown.
                assertEquals(tab instanceof PhotoFragment, !tab.isHidden());
            }
        } finally {
            backend.stop();
        }
    }

    @Test
    public void closedLabelDialogLetsGoOfTheLocationService() throws Exception {
        // A bare Activity only serves as the caller, so the intent
        // PhotoFilterActivity.startActivity builds can be read from its shadow.
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoFilterActivity.startActivity(album, folder.newFile("cake.png").getPath());
        PhotoFilterActivity edit = open(PhotoFilterActivity.class, shadowOf(album).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on the photo area opens the label dialog.
        tap(edit.findViewById(R.id.labelRoot), 20, 20);
        Dialog label = ShadowDialog.getLatestDialog();
        // At least one service connection is bound while the dialog is up.
        assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());
        label.findViewById(R.id.cancleimg).performClick();
        // One second of looper time lets the dismissal finish before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(label.isShowing());
        // The location client lets go of its service on its own thread.
        waitUntil(() -> shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void photoWithALabelAmountAndThoughtsIsSavedAsABill() throws Exception {
        // A default book exists before the bill is saved.
        RecordStorage.createDefaultBook(app);
        File photo = folder.newFile("cake.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 PNG, so the editor has an image it can decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoFilterActivity.startActivity(album, photo.getPath());
        PhotoFilterActivity edit = open(PhotoFilterActivity.class, shadowOf(album).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        // A tap on the photo places a label there; a label with no title is refused.
        tap(edit.findViewById(R.id.labelRoot), 20, 20);
        Dialog label = ShadowDialog.getLatestDialog();
        ((EditText) label.findViewById(R.id.moneyTv)).setText("25");
        label.findViewById(R.id.successTv).performClick();
        // With an amount but no title the dialog stays open.
        assertTrue(label.isShowing());
        ((EditText) label.findViewById(R.id.labelEdit)).setText(" 蛋糕 ");
        label.findViewById(R.id.successTv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(label.isShowing());
        // Once a label is placed the tap area is hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.labelRoot).getVisibility());

        // On to the bill step, and the thoughts note from there.
        edit.findViewById(R.id.labelFilterView).findViewById(R.id.nextImg).performClick();
        View bill = edit.findViewById(R.id.labelBillView);
        assertEquals(View.VISIBLE, bill.getVisibility());
        bill.findViewById(R.id.noteRela).performClick();
        WonderfulNoteActivity note = open(WonderfulNoteActivity.class, shadowOf(edit).getNextStartedActivity());
        ((EditText) note.findViewById(R.id.note_edit)).setText(" 生日快乐 ");
        note.findViewById(R.id.successBtn).performClick();
        assertTrue(note.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // The note comes back trimmed of the spaces typed around it.
        assertEquals("生日快乐", ((TextView) bill.findViewById(R.id.noteTv)).getText().toString());

        bill.findViewById(R.id.nextImg).performClick();
        // The save finishes the editor after work off the main thread, hence the polling.
        waitUntil(edit::isFinishing);
        // Every saved bill, read back with the query key as it stands.
        List<AccountBookNode> bills = new AccountBookStorage(app).queryAll("no_choose_account");
        assertEquals(1, bills.size());
        assertEquals("25", bills.get(0).getMoney());
        assertEquals("生日快乐", bills.get(0).getNote());
        assertTrue(bills.get(0).getLabel().contains("蛋糕"));
    }

    @Test
    public void billStepRowsBelowItsFoldSaveANoteTypeAndWallet() throws Exception {
        RecordStorage.createDefaultBook(app);
        // A wallet named 招行卡 with roles "0", which the wallet dialog is expected to list first.
        WalletAccountNode card = new WalletAccountNode();
        card.setName("招行卡");
        card.setRoles("0");
        new WalletAccountStorage(app).create(card);
        AccountBookNode photoBill = new AccountBookNode();
        // A saved bill with a label title, handed to the editor through the bill form of
        // startActivity.
        photoBill.setLabelNode(new com.alvovik.account.node.LabelNode());
        photoBill.getLabelNode().setLabelTitle("蛋糕");
        new AccountBookStorage(app).create(photoBill);
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoFilterActivity.startActivity(detail, photoBill);
        PhotoFilterActivity edit = open(PhotoFilterActivity.class, shadowOf(detail).getNextStartedActivity());
        Finger.tap(edit.findViewById(R.id.labelFilterView).findViewById(R.id.nextImg));
        View bill = edit.findViewById(R.id.labelBillView);

        Finger.tap(bill.findViewById(R.id.noteRela));
        WonderfulNoteActivity note = open(WonderfulNoteActivity.class, shadowOf(edit).getNextStartedActivity());
        ((EditText) note.findViewById(R.id.note_edit)).setText("生日");
        Finger.tap(note.findViewById(R.id.successBtn));
        Finger.tap(bill.findViewById(R.id.typeRela));
        // The second row of the type dialog; its name is read before the tap, so the assert
        // compares whichever type is listed there.
        View type = ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.typeRecycler)).getChildAt(1);
        String typeName = ((TextView) type.findViewById(R.id.nameTv)).getText().toString();
        Finger.tap(type);
        Finger.tap(bill.findViewById(R.id.walletRela));
        // The first row of the wallet dialog, expected to be the card saved above.
        Finger.tap(((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.book_type_listview)).getChildAt(0));
        Finger.tap(bill.findViewById(R.id.nextImg));
        waitUntil(edit::isFinishing);
        AccountBookNode saved = new AccountBookStorage(app).queryAll("no_choose_account").get(0);
        assertEquals("生日", saved.getNote());
        assertEquals(typeName, saved.getTypeNode().getTypeName());
        // The bill's record points at the card's UUID.
        assertEquals(card.getWalletAccountUUID(), saved.getRecordNode().getWalletAccountUUID());
    }

    @Test
    public void homeListShowsABillsPhotosAndATapOpensThemLarge() throws Exception {
        photoBill(type("餐饮"), "12.00", "/sdcard/a.jpg", "/sdcard/b.jpg");
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the record tab's endless animations would keep idle() busy
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // With the choreographer paused, moving the clock one second lets the screen draw and load
        // its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView home = main.findViewById(R.id.home_recycler);
        layOut(home);
        RecyclerView photos = null;
        // Rows without a photo list return null from findViewById, so the loop stops at the first
        // row that has one.
        for (int i = 0; i < home.getChildCount() && photos == null; i++) {
            photos = home.getChildAt(i).findViewById(R.id.photoRecycler);
        }
        // One cell for each of the bill's two photos.
        assertEquals(2, photos.getAdapter().getItemCount());
        tap(photos, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Tapping a photo adds the fragment tagged PhotoFragment.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("PhotoFragment") != null);
    }

    @Test
    public void cameraTabTogglesTheFlashAndOpensAPictureTheCameraGivesForEditing() throws Exception {
        // Granted up front, so the camera tab opens without asking for permissions.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        WonderfulActivity home = open(WonderfulActivity.class, new Intent(app, WonderfulActivity.class).putExtra("object", 1));
        ImageView flash = home.findViewById(R.id.flashImg);
        // The drawable's resource id shows which flash icon is set.
        assertEquals(R.drawable.camera_flash_close, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.drawable.camera_flash_open, shadowOf(flash.getDrawable()).getCreatedFromResId());

        // This host has no camera: the shutter gives nothing, so the picture comes as the camera would hand it over.
        home.findViewById(R.id.takenPictureImg).performClick();
        // A click on the shutter alone starts no screen.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        CameraView camera = home.findViewById(R.id.cameraView);
        // CameraView keeps its callbacks in a private list; reflection hands the first one three
        // bytes as a taken picture.
        Field callbacks = CameraView.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        ((List<CameraView.Callback>) callbacks.get(camera)).get(0).onPictureTaken(camera, new byte[]{1, 2, 3});
        // A one-element array lets the lambda keep the intent once found, so later polls do not
        // pull another intent off the queue.
        Intent[] edit = new Intent[1];
        waitUntil(() -> edit[0] != null || (edit[0] = shadowOf(home).getNextStartedActivity()) != null);
        String picture = ((AccountBookNode) edit[0].getSerializableExtra("object")).getPhotoPaths().get(0);
        // The picture written to disk has exactly the three bytes handed over.
        assertEquals(3, new File(picture).length());
    }

    /** The phone's picture store, as the album tab queries it: the rows the test lists. */
    public static class Pictures extends android.content.ContentProvider {
        /**
         * Static, so the test fills the list and the provider instance Robolectric creates reads
         * it; the album test clears it first.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] arguments, String order) {
            android.database.MatrixCursor rows = new android.database.MatrixCursor(columns);
            for (String path : paths) {
                // Values go in by position: path, file name, a fixed number, and the row's index
                // as a long, since getCount() before each add gives 0, 1, 2 and so on.
                rows.addRow(new Object[]{path, new File(path).getName(), 1700000000L, (long) rows.getCount()});
            }
            return rows;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // The store is read-only here: no type, inserts return null, deletes and updates
            // change no rows.
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] arguments) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] arguments) {
            return 0;
        }
    }

    @Test
    public void albumTabListsThePhonesPicturesThatAreThereAndOpensOneForEditing() throws Exception {
        File cake = folder.newFile("cake.jpg");
        Files.write(cake.toPath(), new byte[]{1, 2});
        Pictures.paths.clear();
        // Four rows: a two-byte file, an empty file, a missing path and an empty string; only the
        // first is expected to be listed.
        Pictures.paths.addAll(java.util.Arrays.asList(cake.getPath(), folder.newFile("empty.jpg").getPath(), "/sdcard/gone.jpg", ""));
        Robolectric.setupContentProvider(Pictures.class, android.provider.MediaStore.AUTHORITY);
        WonderfulActivity home = open(WonderfulActivity.class, new Intent(app, WonderfulActivity.class));
        RecyclerView pictures = home.findViewById(R.id.recyclerView);
        // The album list fills off the main thread, so the test polls until exactly one picture is
        // bound.
        waitUntil(() -> pictures.getAdapter().getItemCount() == 1);
        tap(pictures, 0);
        Intent edit = shadowOf(home).getNextStartedActivity();
        // The editor is given a bill whose first photo path is the tapped picture.
        assertEquals(cake.getPath(), ((AccountBookNode) edit.getSerializableExtra("object")).getPhotoPaths().get(0));
    }
}
