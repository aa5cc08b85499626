/*
 * Drives the store screens with Robolectric against a local backend that serves JSON files written
 * into a temporary folder: the store tab, goods details, coupon search, topics, collections,
 * brands, articles, the JD and PDD homes and the bill a purchase leaves. setUp writes the default
 * goods files, starts the backend on the folder root, caches the launch settings and signs in
 * until the mall profile is stored. A test that rewrites a file before opening a screen changes
 * what that screen receives. After each action the tests call settle so posted work on the main
 * looper and background answers both get time to finish. tearDown stops the backend, drops the
 * sync client and closes the database so the next test starts empty.
 */
package com.alvovik.account.moudle.store;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import com.alvovik.account.base.ui.BaseActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.Finger;
import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.moudle.collect.CollectActivity;
import com.alvovik.account.moudle.collect.node.CollectModel;
import com.alvovik.account.moudle.jingdong.JdMainActivity;
import com.alvovik.account.moudle.pdd.PddMainActivity;
import com.alvovik.account.moudle.store.ui.HomeStoreFragment;
import com.alvovik.account.moudle.userinfo.Accounts;
import com.alvovik.account.Singletons;
import com.alvovik.account.activity.account.DownDataActivity;
import com.alvovik.account.moudle.home.brand.BrandDetailActivity;
import com.alvovik.account.moudle.home.ui.MoreArticalActivity;
import com.alvovik.account.moudle.home.home.StickHomeFragment;
import com.alvovik.account.moudle.home.home.UIStoreFragment;
import com.alvovik.account.moudle.home.home.UIHomeFragment;
import com.alvovik.account.weex.activity.KomoiStoreDetailActivity;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.node.db.AccountBookNode;
import org.robolectric.android.controller.ActivityController;
import java.util.List;
import com.alvovik.account.moudle.home.ui.TUpAcyivity;
import com.alvovik.account.moudle.store.ui.NorVipNoticeDialog;
import com.alvovik.account.moudle.vip.profit.ShareProfitActivity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.moudle.store.ui.SmartSearchActivity;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.moudle.store.ui.SpecialStoreActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.moudle.store.ui.StoreDetailActivity;
import com.alvovik.account.moudle.store.ui.StoreQueryActivity;
import com.alvovik.account.widget.tbs.AuthWebviewActivity;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store jobs as a user reaches them, against the backend stand-in with goods the test writes.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
    /**
     * A fresh folder for each test; its root is the backend's file root, so each path given to
     * goods is the request path the backend answers from.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Robolectric's application, the context for preferences, intents, system services and the
     * shadow that records started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started in setUp once the default files exist, stopped in tearDown.
     */
    private Backend backend;

    /**
     * Files are written before the backend starts and sign-in comes last, because sign-in already
     * fetches the mall profile from the backend.
     */
    @Before
    public void setUp() throws Exception {
        // Two topic goods; the special-goods test expects the first of them to head its list.
        goods("v3.0/komoi/eb/special.json", "{\"list\":[" + item("g1", "保温杯") + "," + item("g2", "帆布包") + "]}");
        // Three goods, which the topic test needs for its check of at least three rows.
        goods("v3.0/komoi/eb/list.json", "{\"list\":[" + item("g5", "雨伞") + "," + item("g6", "雨衣") + "," + item("g7", "雨靴") + "]}");
        // Two search matches, enough for the coupon search's check of at least two rows.
        goods("v3.0/komoi/eb/search.json", "{\"list\":[" + item("g3", "保温杯大号") + "," + item("g4", "保温杯小号") + "]}");
        // original_price 3900 is where the detail tests find "39" in the price text.
        goods("v3.0/komoi/eb/detail.json", "{\"goods_id\":\"g1\",\"title\":\"保温杯\",\"is_valid\":1,\"shop_type\":1,"
                + "\"goods_url\":\"https://item.example/g1\",\"original_price\":3900,\"goods_price\":2900}");
        // Two category types: the JD and PDD homes expect two pages, and the store tab test reads
        // the second title from here.
        goods("v3.0/komoi/eb/category.json", "{\"types\":[{\"id\":1,\"title\":\"精选\"},{\"id\":2,\"title\":\"家电\"}]}");
        // Two JD goods, so the JD home's first page can show at least two.
        goods("v3.0/komoi/eb/jd_list.json", "{\"list\":[" + item("j1", "京东耳机") + "," + item("j2", "京东鼠标") + "]}");
        // Two PDD goods for the same check on the PDD home.
        goods("v3.0/komoi/eb/pdd_list.json", "{\"list\":[" + item("p1", "拼多多纸巾") + "," + item("p2", "拼多多水杯") + "]}");
        // Two brands, the second with two goods; the brand page test reads that second brand's
        // first goods and its id.
        goods("v3.0/komoi/eb/brand.json", "{\"brand\":[{\"id\":1,\"title\":\"甲牌\",\"list\":[" + item("b1", "毛巾") + "]},"
                + "{\"id\":2,\"title\":\"乙牌\",\"list\":[" + item("b2", "台灯") + "," + item("b3", "灯泡") + "]}]}");
        // Two articles, each built with three covers and goods_num 3.
        goods("v3.0/komoi/eb/special_article.json", "{\"list\":[" + article("春游清单") + "," + article("开学清单") + "]}");
        // Serves whatever is under the folder root, including files rewritten later by a test.
        backend = LocalBackend.start(folder.getRoot());
        // What the splash caches: the launch settings.
        SPUtils.put(app, "launch", "launch", "{\"kemengjie\":[]}");
        // Last step, so every test starts signed in with a stored mall profile.
        signInToTheStore();
    }

    @After
    public void tearDown() throws Exception {
        // Stopped before the singletons are dropped.
        backend.stop();
        // The sync that sign-in starts never reports back here, so the next test gets a client that is not syncing.
        Singletons.forget(SyncClient.class);
        // Closed so the next test's bills and records begin empty.
        Singletons.closeDatabase(app);
    }

    /** Signs in and opens what a finished login opens; its start fetches the mall profile the store screens read. */
    private void signInToTheStore() throws Exception {
        // The phone number here is the mobile the assertion below expects back in the mall
        // profile.
        Accounts.signIn(backend, "13800000012");
        // setup runs create, start and resume, which starts the profile fetch.
        Robolectric.buildActivity(DownDataActivity.class).setup();
        // The profile is stored per user, so the key carries the signed-in uid.
        String key = "store_userinfo" + PeopleNodeManager.getInstance().getUid();
        // Polls at most 100 times, each round giving 20 ms of looper time and 20 ms of real time,
        // about 2 s of real waiting in all; it stops as soon as the profile string is no longer
        // empty.
        for (int i = 0; i < 100 && SPUtils.getString(app, key).isEmpty(); i++) {
            // Idling runs callbacks posted to the main looper; the sleep lets real background
            // threads deliver their answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Fails here if the profile never arrived within the polling rounds.
        assertEquals("13800000012", MallUserNode.getMallUserLocalInfo(app).result.mobile);
    }

    /**
     * Builds one goods object with fixed shop_type 1, goods_price 1990 and original_price 2990;
     * the id and title go in unescaped, so neither may hold a quote. The object ends with its only
     * "}", which is why tests can append a field with replace("}", ",\"coupon_price\":300}").
     */
    private static String item(String id, String title) {
        return "{\"goods_id\":\"" + id + "\",\"title\":\"" + title + "\",\"shop_type\":1,\"goods_price\":1990,\"original_price\":2990}";
    }

    private static String article(String content) {
        return "{\"url\":\"pinkwalletsns://app/H5?link=http%3A%2F%2Fpage.example%2Fa&title=" + content + "\",\"content\":\"" + content
                + "\",\"page_num\":5,\"goods_num\":3,\"list\":[{\"img_cover\":\"c1\"},{\"img_cover\":\"c2\"},{\"img_cover\":\"c3\"}]}";
    }

    /**
     * Creates missing parent folders and overwrites any earlier file at the path; UTF-8 keeps the
     * Chinese titles intact.
     */
    private void goods(String path, String json) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Opens goods 1 the way its deep link does, and lets its answers arrive. */
    private StoreDetailActivity openGoodsLink() {
        // The deep link asks for goods id 1 on type 1; setClass routes the view intent straight to
        // the detail screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pinkwalletsns://store/detail?taobaogoodsid=1&type=1"))
                .setClass(app, StoreDetailActivity.class);
        // setup takes the screen through create, start and resume before the detail answer
        // arrives.
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, link).setup().get();
        settle();
        return detail;
    }

    /**
     * Always runs all 20 rounds with no early exit: 20 × 200 ms gives 4 s of looper time and 20 ×
     * 50 ms about 1 s of real time for background answers.
     */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Rewrapped as unchecked so callers that declare no exceptions can still call
                // this.
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void storeTabShowsChannelsAndTheGoodsOfTheFirstChannel() throws Exception {
        // Two banners for the first channel's header, counted at the end of this test.
        goods("v3.0/komoi/eb/channel.json", "{\"banner\":[{\"id\":1,\"img_cover\":\"c1\"},{\"id\":2,\"img_cover\":\"c2\"}]}");
        // The store tab as MainActivity hosts it: the fragment in the content frame of an activity.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A new fragment is added to a plain host, and commitNow gives it a view before settle.
        HomeStoreFragment store = new HomeStoreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        settle();

        ViewPager pager = store.getView().findViewById(R.id.viewpager);
        // The pager holds 11 channels here, the first titled 今日特卖.
        assertEquals(11, pager.getAdapter().getCount());
        assertEquals("今日特卖", pager.getAdapter().getPageTitle(0));
        // The first child fragment is the first channel's goods page.
        RecyclerView goods = store.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        // At least two rows, not an exact count.
        assertTrue(goods.getAdapter().getItemCount() >= 2);
        // The channel's banners head the goods: the header's first view pages the two images.
        android.view.ViewGroup banner = (android.view.ViewGroup) ((android.view.ViewGroup) goods.getChildAt(0)).getChildAt(0);
        // The banner pager has one page per banner in channel.json.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void goodsDetailLinkShowsTheGoodsAndBuyingFallsBackToTheWebWhenTaobaoIsUnavailable() {
        StoreDetailActivity detail = openGoodsLink();
        // The price text holds "39", from original_price 3900 in detail.json.
        assertTrue(((TextView) detail.findViewById(R.id.tvtaobaoprice)).getText().toString().contains("39"));

        // Buying must leave for the authorization web page, the next activity started.
        detail.findViewById(R.id.tvBuy).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthWebviewActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A shop with only two ratings: the goods page opens and shows the shop with both. */
    @Test
    public void goodsPageShowsAShopWithTwoRatings() throws Exception {
        // The seller block has a shop title and exactly two ratings, the case where the shop area
        // has only two entries to show.
        goods("v3.0/komoi/eb/detail.json", "{\"goods_id\":\"g1\",\"title\":\"保温杯\",\"is_valid\":1,\"shop_type\":1,\"original_price\":3900,"
                + "\"goods_price\":2900,\"seller\":{\"shop_title\":\"杯子店\",\"evaluate_info_list\":[{\"name\":\"描述\",\"score\":\"4.8\",\"tag\":\"高\"},"
                + "{\"name\":\"服务\",\"score\":\"4.6\",\"tag\":\"中\"}]}}");
        StoreDetailActivity detail = openGoodsLink();
        // The shop name comes from seller.shop_title.
        assertEquals("杯子店", ((TextView) detail.findViewById(R.id.shopname)).getText().toString());
        // One child view per rating in evaluate_info_list.
        assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.llshoptag)).getChildCount());
    }

    /** Without a mall profile stored, the goods page still shows the goods and offers the upgrade. */
    @Test
    public void goodsPageOpensWithoutAMallProfile() {
        // The profile that sign-in stored is removed before the page opens.
        SPUtils.remove(app, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        StoreDetailActivity detail = openGoodsLink();
        assertTrue(((TextView) detail.findViewById(R.id.tvtaobaoprice)).getText().toString().contains("39"));
        // The upgrade entry is visible even with no profile.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.levelup).getVisibility());
    }

    @Test
    public void couponSearchListsMatchesAndKeepsTheTwelveNewestKeywords() {
        // Search history is kept per user as one comma-separated string, newest first.
        String key = "key_store_records" + PeopleNodeManager.getInstance().getUid();
        // Starts the history at its full length of 12 keywords.
        SPUtils.put(app, key, "k1,k2,k3,k4,k5,k6,k7,k8,k9,k10,k11,k12");
        StoreQueryActivity query = Robolectric.buildActivity(StoreQueryActivity.class).setup().get();
        settle();
        EditText box = query.findViewById(R.id.editText);

        // Searching with an empty box must leave the history unchanged.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("k1,k2,k3,k4,k5,k6,k7,k8,k9,k10,k11,k12", SPUtils.getString(app, key));

        box.setText("保温杯");
        // Searching a new keyword puts it first and drops the oldest, so k12 falls off and the
        // list stays at 12.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("保温杯,k1,k2,k3,k4,k5,k6,k7,k8,k9,k10,k11", SPUtils.getString(app, key));
        int shown = 0;
        // Pages that have no view yet are skipped, and the largest row count among the rest is
        // kept.
        for (Fragment page : query.getSupportFragmentManager().getFragments()) {
            if (page.getView() == null) continue;
            RecyclerView list = page.getView().findViewById(R.id.recyclerView);
            shown = Math.max(shown, list.getAdapter().getItemCount());
        }
        assertTrue(shown >= 2);
    }

    @Test
    public void topicLinkShowsItsTitleAndGoods() {
        // The title parameter is percent-encoded UTF-8 and must show decoded as the screen's
        // title.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pinkwalletsns://store/special?id=5&title=%E9%9B%A8%E5%A4%A9&from=cate"))
                .setClass(app, SpecialStoreActivity.class);
        SpecialStoreActivity topic = Robolectric.buildActivity(SpecialStoreActivity.class, link).setup().get();
        settle();
        assertEquals("雨天", ((TextView) topic.findViewById(R.id.title)).getText().toString());
        RecyclerView goods = topic.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, goods.getVisibility());
        // The topic's goods come from list.json, which holds three.
        assertTrue(goods.getAdapter().getItemCount() >= 3);
    }

    /** Collects goods g1 and g2, then opens the collection screen. */
    private CollectActivity openTwoCollectedGoods() {
        // A callback that ignores both outcomes; collecting only needs the call to go out.
        BNode.Transit<CollectModel> none = new BNode.Transit<CollectModel>(app) {
            @Override
            public void onSucccess(CollectModel node, int code, String msg) {
            }

            @Override
            public void onBorn(CollectModel node, int code, String msg) {
            }
        };
        // Collects two goods, then settles so both are stored before the collection screen loads
        // its list.
        CollectModel.collect("g1", app, none);
        CollectModel.collect("g2", app, none);
        settle();
        // Opened after the collects, so its first load already sees both goods.
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        settle();
        return collect;
    }

    @Test
    public void collectionListGivesTheAskedCount() {
        openTwoCollectedGoods();
        final List<CollectModel> pages = new java.util.ArrayList<>();
        // Asks for page 0 with a count of 1 while two goods are collected, so the answer must hold
        // just one.
        CollectModel.getData(0, 1, app, new BNode.Transit<CollectModel>(app) {
            @Override
            public void onSucccess(CollectModel node, int code, String msg) {
                pages.add(node);
            }

            @Override
            public void onBorn(CollectModel node, int code, String msg) {
            }
        });
        settle();
        // Exactly one entry, the count that was asked for.
        assertEquals(1, pages.get(0).result.list.size());
    }

    /** The goods list of the first category page of a channel home (JD or PDD). */
    private int channelGoods(BaseActivity home) {
        // The channel home puts its category fragment in rlreplce, and that fragment holds the
        // pager.
        ViewPager pager = home.getSupportFragmentManager().findFragmentById(R.id.rlreplce).getView().findViewById(R.id.viewpager);
        // Two pages, one per type in category.json.
        assertEquals(2, pager.getAdapter().getCount());
        // Gets the page 0 fragment from the pager's adapter so its view can be read.
        Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        return ((RecyclerView) first.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void jdAndPddHomesShowTheirCategoriesAndChannelGoods() {
        JdMainActivity jd = Robolectric.buildActivity(JdMainActivity.class).setup().get();
        settle();
        // JD and PDD read their own list files, each with two goods.
        assertTrue(channelGoods(jd) >= 2);
        PddMainActivity pdd = Robolectric.buildActivity(PddMainActivity.class).setup().get();
        settle();
        assertTrue(channelGoods(pdd) >= 2);
    }

    @Test
    public void collectedGoodsAreListedAndABatchDeleteEmptiesTheList() throws Exception {
        CollectActivity collect = openTwoCollectedGoods();
        // The count text shows the two collected goods.
        assertEquals("共 2 件", ((TextView) collect.findViewById(R.id.storenum)).getText().toString());

        // Deleting with nothing selected does nothing; select all, delete, confirm.
        collect.findViewById(R.id.title_right_text).performClick();
        collect.findViewById(R.id.tvclear).performClick();
        // The delete with nothing selected left both rows in place.
        assertEquals(2, ((RecyclerView) collect.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        collect.findViewById(R.id.selectall).performClick();
        collect.findViewById(R.id.tvclear).performClick();
        // Deleting everything asks for confirmation first; the newest dialog is that prompt.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_sure).performClick();
        settle();
        // Both goods are gone and the empty view shows.
        assertEquals(View.VISIBLE, collect.findViewById(R.id.emptyview).getVisibility());
        // A fresh screen is opened and also finds the collection empty, so the delete was stored,
        // not only hidden on screen.
        CollectActivity again = Robolectric.buildActivity(CollectActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.emptyview).getVisibility());
    }

    @Test
    public void selectAllAfterPickingOneGoodsDeletesEachGoodsOnce() throws Exception {
        CollectActivity collect = openTwoCollectedGoods();
        // Enters edit mode the way a finger would.
        Finger.tap(collect.findViewById(R.id.title_right));
        RecyclerView list = collect.findViewById(R.id.recyclerView);
        // Measure and layout bind the rows, so findViewHolderForAdapterPosition finds a holder for
        // position 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Picks the first row on its own before select all, the order this test covers.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.elc).performClick();
        collect.findViewById(R.id.selectall).performClick();
        collect.findViewById(R.id.tvclear).performClick();
        // Confirms the delete in the newest dialog.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        settle();
        assertEquals(View.VISIBLE, collect.findViewById(R.id.emptyview).getVisibility());
        // With both goods deleted once, the total reads 0.0 after the currency sign.
        assertEquals("合计: " + collect.getString(R.string.renminbi) + " 0.0", ((TextView) collect.findViewById(R.id.tvcoupmonet)).getText().toString());
    }

    @Test
    public void collectedGoodsOpenBeforeTheMallProfileIsCached() {
        // The mall profile is removed before the collection screen opens.
        SPUtils.remove(app, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        settle();
        // The screen stays open without a cached profile.
        assertTrue(!collect.isFinishing());
    }

    @Test
    public void specialGoodsShowWithoutACachedMallProfile() {
        SPUtils.remove(app, "store_userinfo" + PeopleNodeManager.getInstance().getUid());
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Channel 5's goods page, hosted the way the store tab hosts it.
        UIStoreFragment special = UIStoreFragment.newInstance(5);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, special).commitNow();
        settle();
        RecyclerView goods = special.getView().findViewById(R.id.recyclerView);
        // Laid out so the first row has a holder to read.
        goods.measure(0, 0);
        goods.layout(0, 0, 480, 800);
        // The first row is the first goods in special.json.
        assertEquals("保温杯", ((TextView) goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvname)).getText().toString());
    }

    @Test
    public void clipboardPromptSearchesTheCopiedTextOnTheChosenPlatform() {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Puts text on the clipboard, which the prompt must clear once a platform is chosen.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("text", "保温杯"));
        Intent prompt = new Intent(app, SmartSearchActivity.class).putExtra("key", "保温杯");
        SmartSearchActivity smart = Robolectric.buildActivity(SmartSearchActivity.class, prompt).setup().get();
        assertEquals("保温杯", ((TextView) smart.findViewById(R.id.tvcontent)).getText().toString());

        // Choosing PDD finishes the prompt, clears the clipboard to empty text and stores
        // query_type 2.
        Finger.tap(smart.findViewById(R.id.tvpdd));
        assertTrue(smart.isFinishing());
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(2, SPUtils.getInt(app, "query_type", 0));
        // Then opens the coupon search with the copied text as its key.
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreQueryActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("保温杯", search.getStringExtra("key"));
    }

    @Test
    public void brandPageListsEachBrandWithItsGoodsAndOpensAGoods() {
        // Opens the brand page for brand id 2.
        Intent open = new Intent(app, BrandDetailActivity.class).putExtra("id", 2);
        BrandDetailActivity brands = Robolectric.buildActivity(BrandDetailActivity.class, open).setup().get();
        settle();
        RecyclerView list = brands.findViewById(R.id.recycleview);
        // The head list and the main list each have one row per brand in brand.json.
        assertEquals(2, ((RecyclerView) brands.findViewById(R.id.headrecy)).getAdapter().getItemCount());
        assertEquals(2, list.getAdapter().getItemCount());

        // The second row's nested list holds that brand's two goods.
        RecyclerView second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recy);
        assertEquals(2, second.getAdapter().getItemCount());
        View lamp = second.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("台灯", ((TextView) lamp.findViewById(R.id.nick)).getText().toString());
        // Tapping the goods opens its detail with id b2 under key taobaogoodid in the bundle named
        // bun.
        lamp.findViewById(R.id.root).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("b2", detail.getBundleExtra("bun").getString("taobaogoodid"));
    }

    @Test
    public void moreArticlesAsksToRetryOfflineThenListsTopicsThatOpenTheirPage() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back after the offline step.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(network).setActiveNetworkInfo(null);
        MoreArticalActivity articles = Robolectric.buildActivity(MoreArticalActivity.class).setup().get();
        // Offline, the screen shows its error view instead of the list.
        assertEquals(View.VISIBLE, articles.findViewById(R.id.error).getVisibility());

        // Back online, tapping retry loads the articles.
        shadowOf(network).setActiveNetworkInfo(online);
        articles.findViewById(R.id.tv).performClick();
        settle();
        RecyclerView list = articles.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, articles.findViewById(R.id.error).getVisibility());
        // One row per article in special_article.json.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("春游清单", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // The count text comes from goods_num 3.
        assertEquals("3个单品", ((TextView) first.findViewById(R.id.storenum)).getText().toString());
        // Tapping the cover opens the in-app web view with the link decoded from the article's
        // url.
        first.findViewById(R.id.iv2).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(TBSWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://page.example/a", page.getStringExtra("url"));
    }

    @Test
    public void goodsDetailCollectsTheGoodsAndSharingToEarnShowsTheOrdinaryMemberNotice() throws Exception {
        // A goods id of 101 with shop_type 3 and its own goods_url.
        goods("v3.0/komoi/eb/detail.json", "{\"goods_id\":\"101\",\"title\":\"京东耳机\",\"is_valid\":1,\"shop_type\":3,"
                + "\"goods_url\":\"https://item.example/j1\",\"original_price\":9900,\"goods_price\":7900}");
        // The link asks for type 3 to match the goods.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pinkwalletsns://store/detail?taobaogoodsid=101&type=3"))
                .setClass(app, StoreDetailActivity.class);
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, link).setup().get();
        settle();
        // Collects the goods from its detail page, and settle lets the collect finish.
        detail.findViewById(R.id.collect).performClick();
        settle();
        CollectActivity collected = Robolectric.buildActivity(CollectActivity.class).setup().get();
        settle();
        // The collection screen shows exactly the one goods just collected.
        assertEquals("共 1 件", ((TextView) collected.findViewById(R.id.storenum)).getText().toString());
        // Clears earlier started intents so the next one read is the buy's.
        shadowOf(app).clearNextStartedActivities();

        // Buying JD goods: the JD app does not open here, so the goods page opens in the browser.
        detail.findViewById(R.id.tvBuy).performClick();
        settle();
        // The started intent carries the goods_url as its data.
        assertEquals("https://item.example/j1", shadowOf(app).getNextStartedActivity().getDataString());

        // Share-to-earn opens the profit screen, which is then built from that same intent.
        detail.findViewById(R.id.shareorign).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareProfitActivity.class.getName(), share.getComponent().getClassName());
        ShareProfitActivity profit = Robolectric.buildActivity(ShareProfitActivity.class, share).setup().get();
        settle();
        // Sharing as the signed-in user shows the ordinary-member notice.
        profit.findViewById(R.id.share).performClick();
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof NorVipNoticeDialog);
        // The notice's button leads on to the upgrade screen.
        notice.findViewById(R.id.tvknow).performClick();
        assertEquals(TUpAcyivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storeArticlePurchaseIsRecordedAsABillWhenTheUserComesBack() throws Exception {
        // The article field is itself a JSON string holding the title and shop_price, hence the
        // doubled escapes.
        goods("v2.0/comm/detail.json", "{\"result\":true,\"data\":{\"article\":\"{\\\"title\\\":\\\"台灯\\\",\\\"shop_price\\\":\\\"89.00\\\"}\"}}");
        ActivityController<KomoiStoreDetailActivity> page = Robolectric.buildActivity(KomoiStoreDetailActivity.class,
                new Intent(app, KomoiStoreDetailActivity.class).putExtra("article_id", "7")).setup();
        settle();
        // The page's buy button reports 1076 before it leaves for the shop.
        RxBus.getDefault().send(new RxBusEvent(1076));
        settle();
        // Pausing, stopping and restarting the page is the user coming back from the shop.
        page.pause().stop().restart().start().resume();
        android.app.Dialog bill = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The bill prompt shows the shop price as spending, -89.00.
        assertEquals("-89.00", ((TextView) bill.findViewById(R.id.moneyTv)).getText().toString());
        // Confirming writes the bill.
        bill.findViewById(R.id.dialog_ok).performClick();
        // Reads all bills stored under no_choose_account.
        List<AccountBookNode> bills = new AccountBookStorage(app).queryAll("no_choose_account");
        assertEquals(1, bills.size());
        // One bill with the shop price as its money and the article title as its note.
        assertEquals("89.00", bills.get(0).getMoney());
        assertEquals("台灯", bills.get(0).getNote());
    }

    /** The list store home gives each section its own header row, the brands in the fourth. */
    @Test
    public void listStoreHomeShowsEachSectionInItsHeaderRow() throws Exception {
        // One brand and one topic, so the brand row should hold exactly one entry.
        goods("v3.0/komoi/eb/channel.json", "{\"brand\":[{\"id\":2,\"img_cover\":\"b\"}],\"sift_special\":[{\"id\":5,\"title\":\"雨天\"}]}");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        UIHomeFragment home = new UIHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        settle();
        RecyclerView rows = home.getView().findViewById(R.id.recy);
        // Laid out so the rows have holders to read.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        // Position 0 is the list's web header, so the fourth section row is position 4.
        RecyclerView brands = rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.recycler);
        assertEquals(1, brands.getAdapter().getItemCount());
    }

    @Test
    public void collapsingStoreHomeShowsSearchBrandsAndChannelPagesThatLeadOn() throws Exception {
        // One search word, two brands and two topics for the collapsing home.
        goods("v3.0/komoi/eb/channel.json", "{\"searchs\":[\"保温杯\"],\"brand\":[{\"id\":2,\"img_cover\":\"b\"},{\"id\":1,\"img_cover\":\"a\"}],"
                + "\"sift_special\":[{\"id\":5,\"title\":\"雨天\"},{\"id\":6,\"title\":\"晴天\"}]}");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        StickHomeFragment home = new StickHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        settle();

        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        // Two pages, with two rows on the first page's list.
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView goods = home.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        assertEquals(2, goods.getAdapter().getItemCount());

        RecyclerView brands = home.getView().findViewById(R.id.head_brand).findViewById(R.id.recycler);
        assertEquals(2, brands.getAdapter().getItemCount());
        // Tapping the first brand opens the brand page with that brand's id, 2.
        brands.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent brand = shadowOf(app).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(2, brand.getIntExtra("id", 0));

        TextView search = home.getView().findViewById(R.id.main_input_edittext);
        // The search hint wraps the first entry of searchs.
        assertEquals("搜\"保温杯\"有惊喜", search.getText().toString());
        // Tapping the hint opens the search with that word as its key.
        search.performClick();
        assertEquals("保温杯", shadowOf(app).getNextStartedActivity().getStringExtra("key"));
    }

    /** The coupon texts of the shown rows, top first. */
    private static String coupons(RecyclerView list) {
        // Reads the catsTv text of each position in adapter order, joined by single spaces; every
        // position needs a bound holder.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.catsTv)).getText()).append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void couponSearchOnAnotherPlatformSortsByCouponAndBackToTheFirstOrder() throws Exception {
        // Three goods with coupon_price 300, 100 and 200, shown as 券减3元, 券减1元 and 券减2元 in that
        // order.
        goods("v3.0/komoi/eb/search.json", "{\"list\":[" + item("g3", "耳机甲").replace("}", ",\"coupon_price\":300}") + ","
                + item("g4", "耳机乙").replace("}", ",\"coupon_price\":100}") + "," + item("g5", "耳机丙").replace("}", ",\"coupon_price\":200}") + "]}");
        StoreQueryActivity query = Robolectric.buildActivity(StoreQueryActivity.class).setup().get();
        // Switches the search platform to JD before searching.
        query.findViewById(R.id.tvsel).performClick();
        query.findViewById(R.id.jdsel).performClick();
        EditText box = query.findViewById(R.id.editText);
        box.setText("耳机");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        ViewPager pager = query.findViewById(R.id.viewpager);
        // The page 0 fragment's list, kept across the re-sorts below.
        RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.recyclerView);
        // First comes the server's own order: 3, 1, 2.
        assertEquals("券减3元 券减1元 券减2元", coupons(list));

        // Open the sort menu and choose sort by coupon: ascending, 1, 2, 3.
        Finger.tap(query.findViewById(R.id.ll1));
        Finger.tap(query.findViewById(R.id.zhll3));
        settle();
        assertEquals("券减1元 券减2元 券减3元", coupons(list));
        // Choosing the first sort option puts back the server's order, 3, 1, 2.
        Finger.tap(query.findViewById(R.id.ll1));
        Finger.tap(query.findViewById(R.id.zhll1));
        settle();
        assertEquals("券减3元 券减1元 券减2元", coupons(list));
    }

    /** The goods page's first-visit guide shows its picture and goes at a tap; the tabs leave the title readable, and 详情 can be picked. */
    @Test
    public void goodsPageGuideGoesAtATapAndItsTabsLeaveTheTitleReadable() {
        StoreDetailActivity detail = openGoodsLink();
        android.view.ViewGroup content = detail.findViewById(android.R.id.content);
        // The first-visit guide is the last view added to the content frame.
        View guide = content.getChildAt(content.getChildCount() - 1);
        Finger.tap(guide.findViewById(R.id.iv));
        // Tapping the guide's picture takes it off the screen.
        assertEquals(null, guide.getParent());

        android.graphics.Rect title = new android.graphics.Rect(), tabs = new android.graphics.Rect();
        detail.findViewById(R.id.title).getGlobalVisibleRect(title);
        detail.findViewById(R.id.rlmag).getGlobalVisibleRect(tabs);
        // The title and the tab bar may not overlap on screen.
        assertTrue(title + " under " + tabs, !android.graphics.Rect.intersects(title, tabs));
        java.util.ArrayList<View> tab = new java.util.ArrayList<>();
        // Finds the tab whose text is 详情 inside the indicator.
        detail.findViewById(R.id.magic_indicator).findViewsWithText(tab, "详情", View.FIND_VIEWS_WITH_TEXT);
        Finger.tap(tab.get(0));
        // Tapping that tab moves the pager to page 1.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void goodsNoLongerOnSaleShowsRecommendationsThatOpenTheirOwnDetail() throws Exception {
        // is_valid 0 means no longer on sale; the recommendations are goods 8 and 9.
        goods("v3.0/komoi/eb/detail.json", "{\"goods_id\":\"7\",\"title\":\"旧款\",\"is_valid\":0,\"shop_type\":1,"
                + "\"recommend_list\":[" + item("8", "新款") + "," + item("9", "新新款") + "]}");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pinkwalletsns://store/detail?taobaogoodsid=7&type=1"))
                .setClass(app, StoreDetailActivity.class);
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, link).setup().get();
        settle();
        // The not-on-sale block is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llnull).getVisibility());
        RecyclerView recommended = detail.findViewById(R.id.nullrecy);
        // Position 3 holds goods 9, the second recommendation, and tapping it opens that goods'
        // detail.
        recommended.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("9", next.getBundleExtra("bun").getString("taobaogoodid"));
    }

    @Test
    public void twoKeywordsFindTheirOwnGoods() throws Exception {
        // Three goods, two of them holding the second keyword, with coupons 300, 100 and 200.
        goods("v3.0/komoi/eb/search.json", "{\"list\":[" + item("g3", "保温杯大号").replace("}", ",\"coupon_price\":300}") + ","
                + item("g5", "雨伞").replace("}", ",\"coupon_price\":100}") + "," + item("g4", "保温杯小号").replace("}", ",\"coupon_price\":200}") + "]}");
        StoreQueryActivity query = Robolectric.buildActivity(StoreQueryActivity.class).setup().get();
        // The tabs' grey and pink read on the window's placeholder: at least 2:1 in luminance contrast.
        float back = android.graphics.Color.luminance(((android.graphics.drawable.BitmapDrawable) query.getWindow().getDecorView().getBackground()).getBitmap().getPixel(0, 0));
        for (int color : new int[]{R.color.color_commonnavigator, R.color.color6}) {
            float text = android.graphics.Color.luminance(query.getColor(color));
            // The luminance contrast ratio, (lighter + 0.05) / (darker + 0.05), must reach 2 for
            // each tab color.
            assertTrue((Math.max(text, back) + .05f) / (Math.min(text, back) + .05f) >= 2);
        }
        EditText box = query.findViewById(R.id.editText);
        ViewPager pager = query.findViewById(R.id.viewpager);
        RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.recyclerView);
        box.setText("雨伞");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // Only the umbrella row matches the first keyword, with coupon 100 shown as 1元.
        assertEquals("券减1元", coupons(list));
        box.setText("保温杯");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // The second search replaces the list with the two cups, in server order: 3 then 2.
        assertEquals("券减3元 券减2元", coupons(list));
    }

    @Test
    public void searchListsGoodsWhenTheHotLabelsFailToLoad() throws Exception {
        // A topics file the server can't read: the hot labels the search page asks for end in a server error.
        goods("v3.0/komoi/eb/special.json", "[");
        // One umbrella goods, so a working search shows exactly one row.
        goods("v3.0/komoi/eb/search.json", "{\"list\":[" + item("g5", "雨伞").replace("}", ",\"coupon_price\":100}") + "]}");
        StoreQueryActivity query = Robolectric.buildActivity(StoreQueryActivity.class).setup().get();
        settle();
        ViewPager pager = query.findViewById(R.id.viewpager);
        RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.recyclerView);
        EditText box = query.findViewById(R.id.editText);
        box.setText("雨伞");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // The goods still show even though the hot labels failed.
        assertEquals("券减1元", coupons(list));
    }

    @Test
    public void twoGoodsIdsOpenTheirOwnDetails() throws Exception {
        // detail.json now holds two goods, 11 and 12, with original prices 3900 and 5900.
        goods("v3.0/komoi/eb/detail.json", "[{\"goods_id\":\"11\",\"title\":\"保温杯\",\"is_valid\":1,\"shop_type\":1,\"original_price\":3900},"
                + "{\"goods_id\":\"12\",\"title\":\"帆布包\",\"is_valid\":1,\"shop_type\":1,\"original_price\":5900}]");
        // Asks for 12 first, so a page that showed the first entry whatever the id would fail on
        // 59.
        for (String[] asked : new String[][]{{"12", "59"}, {"11", "39"}}) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pinkwalletsns://store/detail?taobaogoodsid=" + asked[0] + "&type=1"))
                    .setClass(app, StoreDetailActivity.class);
            StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, link).setup().get();
            settle();
            assertTrue(((TextView) detail.findViewById(R.id.tvtaobaoprice)).getText().toString().contains(asked[1]));
        }
    }

    @Test
    public void storeTabOpensNextOnTheServersChannelsEachWithItsOwnGoods() throws Exception {
        // special.json as a list of channels: id 1 with one goods, id 2 with two.
        goods("v3.0/komoi/eb/special.json", "[{\"id\":1,\"list\":[" + item("g1", "保温杯") + "]},"
                + "{\"id\":2,\"list\":[" + item("g8", "电扇") + "," + item("g9", "电饭煲") + "]}]");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A first store tab is opened and settled, then replaced by a second, so the assertions
        // are about opening the tab again.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeStoreFragment()).commitNow();
        settle();
        HomeStoreFragment store = new HomeStoreFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, store).commitNow();
        settle();

        ViewPager pager = store.getView().findViewById(R.id.viewpager);
        // Two pages, titled from category.json's two types.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("家电", pager.getAdapter().getPageTitle(1));
        // Moving to page 1 makes its goods load.
        pager.setCurrentItem(1);
        settle();
        for (int i = 0; i < 2; i++) {
            RecyclerView goods = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView().findViewById(R.id.recyclerView);
            // Page 0 shows one row and page 1 two, each from its own channel's list.
            assertEquals(i + 1, goods.getAdapter().getItemCount());
        }
    }
}
