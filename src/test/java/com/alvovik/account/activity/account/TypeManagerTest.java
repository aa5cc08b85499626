/*
 * Robolectric tests of the expense-type manager and of type labels. `setUp` opens
 * `TypeManagerActivity` for money type 0, keeps its controller so tests can re-lay out, pause and
 * destroy it, and logs in user 7. `addType` taps the list's last row, the add entry, to open
 * `AddAccountTypeActivity`, types a name and saves. Results are checked through
 * `AccountTypeStorage`. The label tests write a `label.json` under the temporary folder that
 * `LocalBackend` serves from, or stop the backend at once, then poll until the labels arrive.
 */
package com.alvovik.account.activity.account;

import com.alvovik.account.Singletons;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.db.storage.RecordStorage;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.SelectNode;
import com.alvovik.account.node.TypeIconNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.db.storage.LabelStorage;
import com.alvovik.account.node.db.LabelBean;
import com.alvovik.account.node.db.LabelNode;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.TypeLabelUtil;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.Backend;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * TYPES: adding an expense type from the manager, then sorting and deleting types.
 */
@RunWith(RobolectricTestRunner.class)
public class TypeManagerTest {
    /**
     * Each test gets a new empty folder; its root is handed to `LocalBackend.start`, so files
     * written under it become the server's responses.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Context context;
    /**
     * Kept as a controller rather than an activity so tests can `pause` it (which saves the sort
     * order) and `tearDown` can `destroy` it.
     */
    private ActivityController<TypeManagerActivity> manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        FApplication.appContext = context;
        UserNode.UserModel user = new UserNode.UserModel();
        user.setId(7);
        PeopleNodeManager.getInstance().loginUserNode(user);
        // Money type 0 is the one the assertions query with `queryTypeNodeNotHide(0, ...)` and
        // `getMoneyType()`.
        Intent intent = new Intent(context, TypeManagerActivity.class).putExtra(AccountTypeNode.MONEYTYPE, 0).putExtra("object", "book");
        manager = Robolectric.buildActivity(TypeManagerActivity.class, intent).setup();
    }

    @After
    public void tearDown() throws Exception {
        manager.destroy();
        Singletons.forgetScreens(context);
    }

    @Test
    public void addedTypeShowsInTheManagerAndATooLongOrTakenNameIsNotSaved() {
        addType("宠物");
        RecyclerView list = layout();
        // A newly added type is expected in the first row, ahead of the built-in types.
        assertEquals("宠物", ((TextView) list.getChildAt(0).findViewById(R.id.type_text)).getText().toString());
        assertEquals(0, new AccountTypeStorage(context).queryTypeNodeNotHide(0, "宠物").getMoneyType());

        // A name this long must be refused: the editor stays open instead of finishing.
        AddAccountTypeActivity again = addType("宠物狗粮和猫粮零食");
        assertFalse(again.isFinishing());
        AddAccountTypeActivity taken = addType("宠物");
        // Adding a name that already exists also keeps the editor open and shows the
        // `add_type_error` toast.
        assertFalse(taken.isFinishing());
        assertEquals(context.getString(R.string.add_type_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sortModeDropsTheAddEntrySavesTheOrderAndDeletesATypeAfterConfirming() {
        addType("宠物");
        addType("花草");
        RecyclerView list = layout();
        // The item count in normal mode includes the trailing add entry.
        int withAdd = list.getAdapter().getItemCount();
        // `title_right` switches the manager into sort mode, which drops the add entry and shows
        // each row's delete button.
        manager.get().findViewById(R.id.title_right).performClick();
        list = layout();
        assertEquals(withAdd - 1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.type_delete).getVisibility());

        String first = ((TextView) list.getChildAt(0).findViewById(R.id.type_text)).getText().toString();
        list.getChildAt(0).findViewById(R.id.type_delete).performClick();
        // Deletion happens only after the confirm dialog's `dialog_ok2`; the type then no longer
        // appears in storage.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok2).performClick();
        AccountTypeStorage storage = new AccountTypeStorage(context);
        assertNull(storage.queryTypeNodeNotHide(0, first));
        // The type that moved into the first row after the deletion is the one whose saved sort is
        // checked.
        String next = ((TextView) layout().getChildAt(0).findViewById(R.id.type_text)).getText().toString();
        manager.get().findViewById(R.id.title_right).performClick();
        // The sort is read only after `pause`, the point at which the new order is expected to be
        // written.
        manager.pause();
        // Sort values start at 0 for the first row.
        assertEquals(0, storage.queryTypeNodeNotHide(0, next).getSort());
    }

    @Test
    public void tappedTypeOpensItsEditorAndIsSavedWithTheNewNameAndIcon() {
        addType("宠物");
        RecyclerView list = layout();
        // Tapping an existing type, not the add entry, opens its editor filled with the type's
        // name.
        tap(list, list.getChildAt(0));
        Intent intent = shadowOf(manager.get()).getNextStartedActivity();
        AddAccountTypeActivity edit = Robolectric.buildActivity(AddAccountTypeActivity.class, intent).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.new_account_type);
        assertEquals("宠物", name.getText().toString());
        name.setText("萌宠");
        GridView icons = (GridView) edit.findViewById(R.id.gridview);
        // Selects the second icon in the grid (position 1, id 1); no row view is needed for the
        // click listener.
        icons.performItemClick(null, 1, 1);
        edit.findViewById(R.id.title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.isFinishing());
        AccountTypeStorage storage = new AccountTypeStorage(context);
        assertNull(storage.queryTypeNodeNotHide(0, "宠物"));
        // The editor's intent carries the icon choices under `"object"`, so the expected icon is
        // read from choice 1's `TypeIconNode`.
        List<?> choices = (List<?>) intent.getSerializableExtra("object");
        assertEquals(((TypeIconNode) choices.get(1)).getPosition(), storage.queryTypeNodeNotHide(0, "萌宠").getTypeIcon());
    }

    @Test
    public void addBillScreenShowsTheServersLabelsForItsTypeOnceEach() throws Exception {
        File labels = new File(folder.getRoot(), "v3.0/service/label.json");
        labels.getParentFile().mkdirs();
        // The server's list holds one name twice, so the screen must show each name once and keep
        // the server's order.
        Files.write(labels.toPath(), "{\"labels\":[{\"label_name\":\"早餐\"},{\"label_name\":\"午餐\"},{\"label_name\":\"早餐\"}]}".getBytes(StandardCharsets.UTF_8));
        Backend backend = LocalBackend.start(folder.getRoot());
        try {
            // As a login does: the built-in types get their server ids. No book is chosen yet.
            new RecordStorage(context).updateUserId();
            FApplication.childAccountId = null;
            AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
            RecyclerView list = (RecyclerView) add.findViewById(R.id.labelRecyclerView);
            // Labels load asynchronously; this polls for about five seconds, idling the looper,
            // until the adapter has items.
            for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<?> shown = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            // Three labels on the server become two shown items because the duplicate is dropped.
            assertEquals(2, shown.size());
            assertEquals("早餐", ((SelectNode) shown.get(0)).getName());
            assertEquals("午餐", ((SelectNode) shown.get(1)).getName());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void ownLabelsOfATypeArriveWhenTheServerHasNone() throws Exception {
        Backend backend = LocalBackend.start(folder.getRoot());
        try {
            // The temporary folder holds no `label.json` in this test, so the server returns no
            // labels and the own label stored locally is delivered.
            assertEquals("早餐", firstLabelDelivered("e001", "早餐"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void ownLabelsOfATypeArriveWhenTheServerCannotBeReached() throws Exception {
        // Starting then stopping the backend at once leaves nothing listening, so the label
        // request fails and the own label is still delivered.
        LocalBackend.start(folder.getRoot()).stop();
        assertEquals("午餐", firstLabelDelivered("e002", "午餐"));
    }

    /** Stores one own label for the type, then asks TypeLabelUtil for the type's labels. */
    private String firstLabelDelivered(String systemId, String ownLabel) throws InterruptedException {
        // The type and its own label share the system id, which is how the stored label is matched
        // to the type.
        AccountTypeNode type = new AccountTypeNode();
        type.setSystemId(systemId);
        LabelNode own = new LabelNode();
        own.setSystemId(systemId);
        own.setLabels(java.util.Collections.singletonList(new LabelBean(ownLabel, 0)));
        // The labels are also stored as their JSON text; the `""` concatenation turns the result
        // into a `String`.
        own.setLabel("" + PinkJSON.toJSON(own.getLabels()));
        new LabelStorage(context).create(own);
        // A one-element array lets the callback lambda hand back its node, since a lambda cannot
        // assign a local variable.
        LabelNode[] got = new LabelNode[1];
        TypeLabelUtil.getLabel(context, type, node -> got[0] = node);
        for (int i = 0; i < 100 && got[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no callback arrives within the polls, `got[0]` stays null and this line throws.
        return got[0].getLabels().get(0).getName();
    }

    /**
     * Lays out the list, taps its last row (the add entry), fills the name and saves. The editor
     * is returned so callers can check whether it finished.
     */
    private AddAccountTypeActivity addType(String name) {
        RecyclerView list = layout();
        tap(list, list.getChildAt(list.getChildCount() - 1));
        Intent intent = shadowOf(manager.get()).getNextStartedActivity();
        AddAccountTypeActivity add = Robolectric.buildActivity(AddAccountTypeActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.new_account_type)).setText(name);
        add.findViewById(R.id.title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    private RecyclerView layout() {
        // Reads the list from the live activity each time, since the manager rebuilds its rows
        // after adds, deletes and mode changes.
        RecyclerView list = (RecyclerView) manager.get().findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 720 by 4000 measure gives rows real bounds for tapping and keeps all of them as
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /**
     * Sends down and up events at the row's centre 50 ms apart so `RecyclerView`'s own click
     * handling fires, then idles to run the click.
     */
    private static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
