/*
 * Robolectric tests of the wish list for user 7. They add wishes through AddWantPurchaseActivity
 * and check that saving without a name stores nothing. The second test serves a goods search from
 * LocalBackend, opens the recommended goods for a wish, and swipes the wish into
 * AddAccountActivity. Saving that bill marks the wish bought, and the test then deletes it.
 * Storage is read directly through WantPurchaseStorage and AccountBookStorage to confirm what each
 * screen saved. After each test the database is closed through Singletons.closeDatabase.
 */
package com.alvovik.account.activity.user;

import com.alvovik.account.Singletons;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.PurchSuccessActivity;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.db.storage.RecordStorage;
import com.alvovik.account.db.storage.WantPurchaseStorage;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.WantPurchaseNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wish list: adding a wish from the empty list, its goods, and recording it as a bill.
 */
@RunWith(RobolectricTestRunner.class)
public class WantPurchaseTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        FApplication.appContext = context;
        UserNode.UserModel user = new UserNode.UserModel();
        user.setId(7);
        PeopleNodeManager.getInstance().loginUserNode(user);
        // The default book is created before any screen opens.
        RecordStorage.createDefaultBook(context);
    }

    @After
    public void tearDown() throws Exception {
        // Closing the database after every test keeps one test's wishes and bills from reaching
        // the next.
        Singletons.closeDatabase(context);
    }

    @Test
    public void addAWishFromTheEmptyListAndSeeItListed() {
        WantPurchaseListActivity list = Robolectric.buildActivity(WantPurchaseListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // The empty list still has one item, the empty placeholder, which the last test finds by
        // R.id.empty.
        assertEquals(1, recycler.getAdapter().getItemCount());
        list.findViewById(R.id.add).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddWantPurchaseActivity.class.getName(), intent.getComponent().getClassName());

        // Saving without a name just closes the screen.
        AddWantPurchaseActivity empty = Robolectric.buildActivity(AddWantPurchaseActivity.class, intent).setup().get();
        empty.findViewById(R.id.save).performClick();
        assertTrue(empty.isFinishing());
        List<WantPurchaseNode> none = new WantPurchaseStorage(context).queryNotCompleteNode();
        // Storage may answer null or an empty list when there are no wishes, so both count as
        // none.
        assertTrue(none == null || none.isEmpty());

        // A second screen is built from the same intent, this time with a name and an amount
        // filled in.
        AddWantPurchaseActivity add = Robolectric.buildActivity(AddWantPurchaseActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.name)).setText("耳机");
        ((EditText) add.findViewById(R.id.money)).setText("199");
        add.findViewById(R.id.save).performClick();
        assertTrue(add.isFinishing());
        // After saving, the screen starts PurchSuccessActivity with the wish's name as its title.
        Intent success = shadowOf(add).getNextStartedActivity();
        assertEquals(PurchSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("耳机", success.getStringExtra("title"));

        List<WantPurchaseNode> wishes = new WantPurchaseStorage(context).queryNotCompleteNode();
        assertEquals(1, wishes.size());
        // The amount is stored as the text "199", not as a number.
        assertEquals("199", wishes.get(0).getMoney());

        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out by hand makes the RecyclerView create its rows, with the list
        // taking the full 480×800 box.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        // The count stays 1 because the saved wish takes the placeholder's place.
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("耳机", ((TextView) recycler.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    /** The first view under root showing the text, or null. */
    private static android.view.View withText(android.view.View root, String text) {
        // The search is depth-first in child order and needs an exact text match, so the first
        // matching TextView in that order is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aWishShowsMatchingGoodsSwipesIntoABillAndIsDeletedOnceBought() throws Exception {
        // The folder is created by hand because this class declares no rule for it.
        org.junit.rules.TemporaryFolder folder = new org.junit.rules.TemporaryFolder();
        folder.create();
        java.io.File search = new java.io.File(folder.getRoot(), "v3.0/komoi/eb/search.json");
        search.getParentFile().mkdirs();
        // The search answer holds two goods, so the goods screen should list exactly two items.
        java.nio.file.Files.write(search.toPath(), ("{\"list\":[{\"goods_id\":\"g1\",\"title\":\"耳机A\",\"shop_type\":1,\"goods_price\":19900},"
                + "{\"goods_id\":\"g2\",\"title\":\"耳机B\",\"shop_type\":1,\"goods_price\":9900}]}").getBytes("UTF-8"));
        server.Backend backend = com.alvovik.account.LocalBackend.start(folder.getRoot());
        try {
            AddWantPurchaseActivity add = Robolectric.buildActivity(AddWantPurchaseActivity.class).setup().get();
            ((EditText) add.findViewById(R.id.name)).setText("耳机");
            ((EditText) add.findViewById(R.id.money)).setText("199");
            add.findViewById(R.id.save).performClick();
            // This clears the PurchSuccessActivity start left by the save, so the list screen's
            // next started activity is the one its own clicks cause.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

            WantPurchaseListActivity list = Robolectric.buildActivity(WantPurchaseListActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView recycler = list.findViewById(R.id.recyclerView);
            recycler.measure(0, 0);
            recycler.layout(0, 0, 480, 800);
            // The first row is the saved wish, wrapped in a swipe layout that holds its side
            // menus.
            com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout row = (com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout) recycler.getChildAt(0);

            row.findViewById(R.id.link).performClick();
            Intent goods = shadowOf(list).getNextStartedActivity();
            PurchSuccessActivity success = Robolectric.buildActivity(PurchSuccessActivity.class, goods).setup().get();
            // The poll runs up to 20 times at 50 ms, about one second, until both goods from the
            // search answer are listed.
            for (int i = 0; i < 20 && ((RecyclerView) success.findViewById(R.id.recycler)).getAdapter().getItemCount() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("好物推荐", ((TextView) success.findViewById(R.id.tvnotice)).getText().toString());
            assertEquals(2, ((RecyclerView) success.findViewById(R.id.recycler)).getAdapter().getItemCount());

            // Swipe right and tap "加入": the wish goes to the bill editor with its amount.
            row.smoothOpenLeftMenu(0);
            row.computeScroll();
            ((android.view.View) withText(row, list.getString(R.string.want_add)).getParent()).performClick();
            Intent bill = shadowOf(list).getNextStartedActivity();
            assertEquals("com.alvovik.account.activity.account.AddAccountActivity", bill.getComponent().getClassName());
            // The wish's amount reaches the bill editor inside the AccountBookNode passed as
            // "object".
            assertEquals("199", ((com.alvovik.account.node.db.AccountBookNode) bill.getSerializableExtra("object")).getMoney());

            // Saving the bill marks the wish bought: it stays listed, faded.
            com.alvovik.account.activity.account.AddAccountActivity add2 = Robolectric.buildActivity(
                    com.alvovik.account.activity.account.AddAccountActivity.class, bill).setup().get();
            add2.findViewById(R.id.tvSave).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(add2.isFinishing());
            // The one unsynced bill is the one just saved, carrying the wish's amount of 199.
            List<com.alvovik.account.node.db.AccountBookNode> bills = new com.alvovik.account.db.storage.AccountBookStorage(context).queryNotSync();
            assertEquals(1, bills.size());
            assertEquals("199", bills.get(0).getMoney());
            // The wish is now stored as complete rather than removed.
            assertEquals(1, new WantPurchaseStorage(context).queryCompleteNode().size());
            recycler.measure(0, 0);
            recycler.layout(0, 0, 480, 800);
            TextView name = recycler.getChildAt(0).findViewById(R.id.name);
            assertEquals("耳机", name.getText().toString());
            // The bought wish is drawn in color5_tv.
            assertEquals(context.getResources().getColor(R.color.color5_tv), name.getCurrentTextColor());

            // A bought wish keeps only the delete menu: swipe left and tap it, and the list is empty again.
            row = (com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout) recycler.getChildAt(0);
            row.smoothOpenRightMenu(0);
            row.computeScroll();
            ((android.view.ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right)).getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            List<WantPurchaseNode> left = new WantPurchaseStorage(context).queryCompleteNode();
            assertTrue(left == null || left.isEmpty());
            recycler.measure(0, 0);
            recycler.layout(0, 0, 480, 800);
            // With the wish deleted, the single item is the empty placeholder again.
            assertEquals(1, recycler.getAdapter().getItemCount());
            assertTrue(recycler.getChildAt(0).findViewById(R.id.empty) != null);
        } finally {
            // The backend is stopped in finally, so a failing assertion does not leave it serving.
            backend.stop();
        }
    }
}
