package com.alvovik.account.activity.account.wonderful;

import com.alvovik.account.Singletons;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.Attachment;
import com.alvovik.account.node.Attachments;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.util.PinkJSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo records gallery (opened from its intent, as nothing in the app starts it) over bills the test
 * saves: photo bills grouped by type, and the empty state before any photo is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class WonderfulJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        UserNode.UserModel user = new UserNode.UserModel();
        user.setId(9);
        PeopleNodeManager.getInstance().loginUserNode(user);
    }

    @After
    public void tearDown() throws Exception {
        Singletons.closeDatabase(app);
    }

    private AccountTypeNode type(String name) {
        AccountTypeNode type = new AccountTypeNode();
        type.setTypeName(name);
        type.setMoneyType(0);
        type.getRecordNode().setAccount_id(FApplication.childAccountId);
        new AccountTypeStorage(app).create(type);
        return type;
    }

    private void photoBill(AccountTypeNode type, String money, String... photos) {
        AccountBookNode bill = new AccountBookNode();
        bill.setMoney(money);
        bill.setIdentifier(type.getIdentifier());
        bill.getRecordNode().setYmd_hms(System.currentTimeMillis());
        Attachments attachments = new Attachments();
        for (String photo : photos) {
            Attachment attachment = new Attachment();
            attachment.setPath(photo);
            attachments.addAttachment(attachment);
        }
        bill.setAttachments(attachments);
        bill.setAttachment(photos.length == 0 ? "" : PinkJSON.toJSON(attachments) + "");
        new AccountBookStorage(app).create(bill);
    }

    @Test
    public void galleryGroupsPhotoBillsByTypeAndOpensATypesPhotos() {
        AccountTypeNode food = type("餐饮");
        AccountTypeNode trip = type("旅行");
        photoBill(food, "12.00", "/sdcard/a.jpg", "/sdcard/b.jpg");
        photoBill(food, "8.00", "/sdcard/c.jpg");
        photoBill(trip, "300.00", "/sdcard/d.jpg");
        photoBill(trip, "5.00");

        WonderfulPhotoActivity gallery = Robolectric.buildActivity(WonderfulPhotoActivity.class,
                new Intent(app, WonderfulPhotoActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, gallery.findViewById(R.id.emptyRela).getVisibility());
        RecyclerView tiles = gallery.findViewById(R.id.recyclerView);
        assertEquals(2, tiles.getAdapter().getItemCount());
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 4000);
        int foodTile = "餐饮".equals(((TextView) tiles.getChildAt(0).findViewById(R.id.typeNameTv)).getText().toString()) ? 0 : 1;
        assertEquals("3", ((TextView) tiles.getChildAt(foodTile).findViewById(R.id.sizeTv)).getText().toString());

        View tile = tiles.getChildAt(foodTile);
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        tiles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        tiles.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WonderfulTypePhotoActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void galleryShowsTheEmptyStateWithoutPhotoBills() {
        photoBill(type("餐饮"), "12.00");
        WonderfulPhotoActivity gallery = Robolectric.buildActivity(WonderfulPhotoActivity.class,
                new Intent(app, WonderfulPhotoActivity.class)).setup().get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.emptyRela).getVisibility());
        gallery.findViewById(R.id.emptyImg).performClick();
        assertEquals(WonderfulActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
