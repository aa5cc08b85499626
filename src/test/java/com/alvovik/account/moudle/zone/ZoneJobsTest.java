/*
 * Checks the zone feed, a channel's notes, a note's detail page and the picture viewer against a
 * backend started on a temporary folder. setUp writes JSON files under v3.0/komoi/article/ in that
 * folder before starting the backend, and the screens show those articles. A test may rewrite a
 * file later, and the next request returns the new body. Answers arrive off the main thread, so
 * waitUntil and settle alternate between moving the main looper clock and sleeping for real.
 * tearDown stops the backend and turns clicks back on.
 */
package com.alvovik.account.moudle.zone;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.Finger;
import com.alvovik.account.LocalBackend;
import com.alvovik.account.Singletons;
import com.alvovik.account.Finger;
import com.alvovik.account.R;
import com.alvovik.account.activity.user.CollectActivity;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.moudle.userinfo.Accounts;
import com.alvovik.account.moudle.zone.node.ArticleNode;
import com.alvovik.account.moudle.zone.view.PicturesLayout;
import com.alvovik.account.widget.imgpages.PhotoViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The zone feed (opened from the main screen's zone tab) with articles the test writes, and the image
 * viewer a picture of an article opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneJobsTest {
    /**
     * A new folder for each test, so files written by one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Two articles: the first with picture a, the second with pictures b, c and d, which give
        // the viewer its count of three.
        write("list", "{\"list\":[" + article(1, "早餐", "a") + "," + article(2, "午餐", "b", "c", "d") + "]}");
        // Channel 3 holds two notes, and only note 11 lists the channel back.
        write("channel_detail", "{\"id\":3,\"title\":\"好物\",\"list\":[{\"id\":11,\"content\":\"杯子\",\"like_total\":5,"
                + "\"channel_list\":[{\"id\":3,\"title\":\"好物\"}]},{\"id\":12,\"content\":\"台灯\",\"like_total\":1}]}");
        // Note 11's detail: share count 2 and like count 5 are the values tests wait on, and
        // goods_price 990 is shown as 9.9.
        write("detail", "{\"id\":11,\"content\":\"杯子\",\"content_link\":\"http://zone.example/11\",\"share_total\":2,\"like_total\":5,"
                + "\"content_list\":[{\"goods_id\":\"g1\",\"title\":\"杯子\",\"goods_price\":990},{\"goods_id\":\"g2\",\"title\":\"杯垫\"}]}");
        // The files are written before the backend starts, so the first requests already find
        // them.
        backend = LocalBackend.start(folder.getRoot());
        // A user is signed in on the backend and in the app before each test.
        Accounts.signIn(backend, "13800000243");
    }

    private void write(String name, String body) throws Exception {
        // A name such as list becomes <root>/v3.0/komoi/article/list.json, and mkdirs creates the
        // directories on the first write.
        File file = new File(folder.getRoot(), "v3.0/komoi/article/" + name + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        // Tests after this one that start no backend get clicks on too.
        Singletons.enableClicks();
    }

    private static String article(int id, String content, String... images) {
        // A comma is added only before the second and later entries.
        StringBuilder pictures = new StringBuilder();
        for (String image : images) {
            // Images a and b give two img_cover entries, .../a.png then .../b.png, joined by a
            // single comma.
            pictures.append(pictures.length() == 0 ? "" : ",").append("{\"img_cover\":\"http://img.example/").append(image).append(".png\"}");
        }
        // content goes in without escaping, so callers pass text with no quotes or backslashes.
        return "{\"id\":" + id + ",\"content\":\"" + content + "\",\"author\":{\"username\":\"小王\"},\"content_list\":[" + pictures + "]}";
    }

    /** Runs posted work until the condition holds, for at most about 10 s. */
    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round; there are at most 100 rounds, each moving
        // the looper 200 ms and sleeping 100 ms for real.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        // Fails with an AssertionError if the condition never held.
        assertTrue(condition.getAsBoolean());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The note page as a note's row opens it, once its detail came. */
    private static NodeDetailActivity openNote(Intent intent) throws InterruptedException {
        NodeDetailActivity note = Robolectric.buildActivity(NodeDetailActivity.class, intent).setup().get();
        // The detail's share_total is 2, so "2" in tvsharenum means the detail answer has been
        // applied.
        waitUntil(() -> "2".equals(text(note, R.id.tvsharenum)));
        return note;
    }

    private void settle() throws InterruptedException {
        // 30 rounds give 6 s of looper clock and 1.5 s of real sleep, with no condition to stop
        // early.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    @Test
    public void zoneTabOpensTheFeedWhichListsArticlesAndAPictureOpensTheViewerAtIt() throws Exception {
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the record tab animates endlessly
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The loop above drains activities started during setup, so the next read is the one this
        // tap starts.
        main.findViewById(R.id.zone).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ZoneActivity.class.getName(), opened.getComponent().getClassName());
        ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class, opened).setup().get();
        // settle gives the feed's request time to come back and fill the pages.
        settle();
        ViewPager pager = zone.findViewById(R.id.viewpager);
        // Two pages in the pager and two articles on the first page, matching the list file.
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView feed = zone.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        assertEquals(2, feed.getAdapter().getItemCount());
        // The tabs show above the feed: a tap on the second turns the pager to it, a tap on the first back.
        ArrayList<View> tabs = new ArrayList<>();
        // Tabs are found by their text inside magicIndicator, and the first match is tapped.
        zone.findViewById(R.id.magicIndicator).findViewsWithText(tabs, zone.getString(R.string.zone_yqfriend), View.FIND_VIEWS_WITH_TEXT);
        Finger.tap(tabs.get(0));
        // The zone_yqfriend tab is page 1 and the zone_sharestore tab is page 0.
        assertEquals(1, pager.getCurrentItem());
        tabs.clear();
        zone.findViewById(R.id.magicIndicator).findViewsWithText(tabs, zone.getString(R.string.zone_sharestore), View.FIND_VIEWS_WITH_TEXT);
        Finger.tap(tabs.get(0));
        assertEquals(0, pager.getCurrentItem());
        // Back on page 0, the first row is laid out, with a height, and shown.
        assertTrue(feed.getChildAt(0).isShown() && feed.getChildAt(0).getHeight() > 0);

        RecyclerView.ViewHolder second = feed.findViewHolderForAdapterPosition(1);
        assertEquals("午餐", ((TextView) second.itemView.findViewById(R.id.t_content)).getText().toString());
        PicturesLayout grid = second.itemView.findViewById(R.id.l_pictures);
        // Child 1 of the grid is the second of the three pictures b, c and d.
        Finger.tap(((ViewGroup) grid).getChildAt(1));

        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the 0-based index 1 and shows it 1-based: the second of three pictures
        // reads "2/3".
        assertEquals(1, viewer.getIntExtra("currentPosition", -1));
        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class, viewer).setup().get();
        assertEquals("2/3", ((TextView) photos.findViewById(R.id.tv_image_count)).getText().toString());
    }

    @Test
    public void articleRowsBoundAgainKeepOnePictureViewEach() throws Exception {
        ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class, new Intent(app, ZoneActivity.class)).setup().get();
        RecyclerView feed = zone.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        // Waits for both articles before letting the feed settle.
        waitUntil(() -> feed.getAdapter().getItemCount() == 2);
        // The feed binds its rows again each time a scroll stops.
        settle();
        PicturesLayout grid = feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.l_pictures);
        // After the rebinds the grid still has exactly MAX_DISPLAY_COUNT children, though its
        // article has three pictures.
        assertEquals(PicturesLayout.MAX_DISPLAY_COUNT, grid.getChildCount());
    }

    @Test
    public void picturesSetBeforeTheGridIsLaidOutShowOnceItIs() {
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PicturesLayout grid = new PicturesLayout(screen, null);
        // The grid is attached but not yet laid out when set is called.
        screen.setContentView(grid);
        ArticleNode.ResultBean.ListBean.ContentListBean picture = new ArticleNode.ResultBean.ListBean.ContentListBean();
        picture.img_cover = "http://img.example/a.png";
        java.util.List<String> urls = java.util.Arrays.asList(picture.img_cover, picture.img_cover);
        // Two identical URLs and items are enough to fill two cells.
        grid.set(urls, urls, java.util.Arrays.asList(picture, picture));
        // Idling runs the pending layout, after which the pictures that were set must have sizes.
        shadowOf(Looper.getMainLooper()).idle();
        // Two pictures sit side by side in the first row.
        assertTrue(grid.getChildAt(0).getWidth() > 0 && grid.getChildAt(1).getLeft() > grid.getChildAt(0).getRight());
    }

    @Test
    public void viewerSavesThePictureOnceStorageIsGranted() throws Exception {
        // A 20×20 RGB PNG named a.png is written into the backend's folder.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(20, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", new File(folder.getRoot(), "a.png"));
        Intent viewer = new Intent(app, PhotoViewActivity.class).putStringArrayListExtra("urls", new ArrayList<>(java.util.Arrays.asList("http://img.example/a.png")));
        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class, viewer).setup().get();
        // The first tap asks for storage permission instead of saving.
        Finger.tap(photos.findViewById(R.id.save));
        settle();
        // Nothing is saved while the storage prompt is open.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Grants both permissions to the app, then hands the activity the result of its last
        // request with both entries 0, which is PackageManager.PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        photos.onRequestPermissionsResult(104, shadowOf(photos).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        // Once permission is granted the save goes ahead and reports itself with this toast.
        waitUntil(() -> "已保存到本地相册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedScrolledToItsEndAddsTheNextPage() throws Exception {
        StringBuilder page = new StringBuilder();
        // 15 articles with ids 1 to 15, one picture each.
        for (int id = 1; id <= 15; id++) {
            page.append(id == 1 ? "" : ",").append(article(id, "第" + id + "篇", "p" + id));
        }
        write("list", "{\"list\":[" + page + "]}");
        ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class, new Intent(app, ZoneActivity.class)).setup().get();
        RecyclerView feed = zone.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        // Waits for all 15 rows before the file is changed.
        waitUntil(() -> feed.getAdapter().getItemCount() == 15);
        settle();
        // The server's next page, after the last id the feed holds.
        write("list", "{\"list\":[" + article(16, "第16篇", "p16") + "," + article(17, "第17篇", "p17") + "]}");
        // The user drags the feed up to its end.
        long now = SystemClock.uptimeMillis();
        // The finger goes down at y 400 and each of the 20 moves lifts it 300 px further, to 400 -
        // 6000 = -5600, a drag far past the end of the list.
        feed.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int step = 1; step <= 20; step++) {
            feed.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, 100, 400 - step * 300, 0));
        }
        // The up event, 1 s after the down, ends the drag.
        feed.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 100, 400 - 20 * 300, 0));
        // It adds the next page below the first instead of replacing it.
        waitUntil(() -> feed.getAdapter().getItemCount() == 17);
    }

    @Test
    public void channelListsItsNotesAndANoteTakesLikesBothWaysListsItsGoodsAndShares() throws Exception {
        NotesSpecDetailActivity channel = Robolectric.buildActivity(NotesSpecDetailActivity.class,
                new Intent(app, NotesSpecDetailActivity.class).putExtra("id", 3)).setup().get();
        RecyclerView notes = channel.findViewById(R.id.recyclerView);
        // Three items: the first note is at position 1, so position 0 holds a row that comes
        // before the notes.
        waitUntil(() -> notes.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        View first = notes.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("杯子", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // Tapping lltop in the row opens the note page.
        Finger.tap(first.findViewById(R.id.lltop));

        NodeDetailActivity note = openNote(shadowOf(channel).getNextStartedActivity());
        note.findViewById(R.id.ivlike).performClick();
        // One like raises the count from 5 to 6 on the note page.
        waitUntil(() -> "6".equals(text(note, R.id.tvsubcrip)));
        shadowOf(Looper.getMainLooper()).idle();
        // Lays the list out again so the rebound row for the note can be read back.
        notes.layout(0, 0, 1080, 4000);
        ImageView likeIcon = notes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivapply);
        // The row now shows the icon made from icon_smile_result and the same count of 6 as the
        // note page.
        assertEquals(R.drawable.icon_smile_result, shadowOf(likeIcon.getDrawable()).getCreatedFromResId());
        assertEquals("6", ((TextView) notes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvnum)).getText().toString());
        // A second tap takes the like back.
        note.findViewById(R.id.ivlike).performClick();
        waitUntil(() -> "5".equals(text(note, R.id.tvsubcrip)));

        // The note's goods: a row opens the goods page.
        Finger.tap(note.findViewById(R.id.tvlisting));
        // tvlisting opens a dialog whose recycler holds the note's two goods.
        RecyclerView goods = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        assertEquals(2, goods.getAdapter().getItemCount());
        // Measured and laid out by hand so that the dialog's rows exist as children.
        goods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 1080, 4000);
        // goods_price 990 is shown divided by 100, as "9.9".
        assertEquals("9.9", ((TextView) goods.getChildAt(0).findViewById(R.id.tvcoupprice)).getText().toString());
        goods.getChildAt(1).findViewById(R.id.root).performClick();
        // The second row's goods id, g2, travels in the bundle under "bun".
        assertEquals("g2", shadowOf(note).getNextStartedActivity().getBundleExtra("bun").getString("taobaogoodid"));

        // Sharing to WeChat needs its app, which this phone lacks: the count stays.
        shadowOf(Looper.getMainLooper()).idle(); // a later frame: ButterKnife takes one tap a frame
        note.findViewById(R.id.ivshare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareWxTv).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Nothing was shared, so the share count stays 2.
        assertEquals("2", text(note, R.id.tvsharenum));
    }

    @Test
    public void noteOpenedWhileTheServerIsUnreachableKeepsThePageOnShare() throws Exception {
        // Stopping the backend first makes the detail request fail.
        backend.stop();
        NodeDetailActivity note = Robolectric.buildActivity(NodeDetailActivity.class,
                new Intent(app, NodeDetailActivity.class).putExtra("id", 11)).setup().get();
        waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        // No note came, so there is nothing to share yet.
        note.findViewById(R.id.ivshare).performClick();
        // With no note loaded, the share button opens no sheet, or one without the WeChat option.
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.shareWxTv) == null);
    }

    @Test
    public void myLikesListTheNotesILikedAndOpenThem() throws Exception {
        NodeDetailActivity liked = openNote(new Intent(app, NodeDetailActivity.class).putExtra("id", 11));
        // Liking note 11 puts it into the user's liked list.
        liked.findViewById(R.id.ivlike).performClick();
        waitUntil(() -> "6".equals(text(liked, R.id.tvsubcrip)));

        CollectActivity likes = Robolectric.buildActivity(CollectActivity.class, new Intent(app, CollectActivity.class)).setup().get();
        RecyclerView list = likes.findViewById(R.id.recyclerView);
        // Exactly one liked note is expected: the one liked above.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Measured and laid out by hand so that the row has bounds to touch.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart, 5 px inside the row, make a tap that the list's own touch
        // handling receives.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The page that opens gets the liked note's id, 11.
        assertEquals(11, shadowOf(likes).getNextStartedActivity().getIntExtra("id", 0));
    }
}
