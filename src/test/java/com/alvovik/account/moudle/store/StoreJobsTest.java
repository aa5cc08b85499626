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

import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.moudle.store.ui.HomeStoreFragment;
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
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        goods("v3.0/komoi/eb/special.json", "{\"list\":[" + item("g1", "保温杯") + "," + item("g2", "帆布包") + "]}");
        goods("v3.0/komoi/eb/list.json", "{\"list\":[" + item("g5", "雨伞") + "," + item("g6", "雨衣") + "," + item("g7", "雨靴") + "]}");
        goods("v3.0/komoi/eb/search.json", "{\"list\":[" + item("g3", "保温杯大号") + "," + item("g4", "保温杯小号") + "]}");
        goods("v3.0/komoi/eb/detail.json", "{\"goods_id\":\"g1\",\"title\":\"保温杯\",\"is_valid\":1,\"shop_type\":1,"
                + "\"goods_url\":\"https://item.example/g1\",\"original_price\":3900,\"goods_price\":2900}");
        backend = LocalBackend.start(folder.getRoot());
        // What the splash and sign-in cache: the launch settings and the mall profile of an ordinary member.
        SPUtils.put(app, "launch", "launch", "{\"kemengjie\":[]}");
        SPUtils.put(app, "store_userinfo" + PeopleNodeManager.getInstance().getUid(), "{\"code\":0,\"result\":{\"agent_level\":0}}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String item(String id, String title) {
        return "{\"goods_id\":\"" + id + "\",\"title\":\"" + title + "\",\"shop_type\":1,\"goods_price\":1990,\"original_price\":2990}";
    }

    private void goods(String path, String json) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void storeTabShowsChannelsAndTheGoodsOfTheFirstChannel() {
        // The store tab as MainActivity hosts it: the fragment in the content frame of an activity.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        HomeStoreFragment store = new HomeStoreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        settle();

        ViewPager pager = store.getView().findViewById(R.id.viewpager);
        assertEquals(11, pager.getAdapter().getCount());
        assertEquals("今日特卖", pager.getAdapter().getPageTitle(0));
        RecyclerView goods = store.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        assertTrue(goods.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void goodsDetailLinkShowsTheGoodsAndBuyingFallsBackToTheWebWhenTaobaoIsUnavailable() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pinkwalletsns://store/detail?taobaogoodsid=1&type=1"))
                .setClass(app, StoreDetailActivity.class);
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, link).setup().get();
        settle();
        assertTrue(((TextView) detail.findViewById(R.id.tvtaobaoprice)).getText().toString().contains("39"));

        detail.findViewById(R.id.tvBuy).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthWebviewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void couponSearchListsMatchesAndKeepsTheTwelveNewestKeywords() {
        String key = "key_store_records" + PeopleNodeManager.getInstance().getUid();
        SPUtils.put(app, key, "k1,k2,k3,k4,k5,k6,k7,k8,k9,k10,k11,k12");
        StoreQueryActivity query = Robolectric.buildActivity(StoreQueryActivity.class).setup().get();
        EditText box = query.findViewById(R.id.editText);

        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("k1,k2,k3,k4,k5,k6,k7,k8,k9,k10,k11,k12", SPUtils.getString(app, key));

        box.setText("保温杯");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("保温杯,k1,k2,k3,k4,k5,k6,k7,k8,k9,k10,k11", SPUtils.getString(app, key));
        int shown = 0;
        for (Fragment page : query.getSupportFragmentManager().getFragments()) {
            RecyclerView list = page.getView().findViewById(R.id.recyclerView);
            shown = Math.max(shown, list.getAdapter().getItemCount());
        }
        assertTrue(shown >= 2);
    }

    @Test
    public void topicLinkShowsItsTitleAndGoods() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pinkwalletsns://store/special?id=5&title=%E9%9B%A8%E5%A4%A9&from=cate"))
                .setClass(app, SpecialStoreActivity.class);
        SpecialStoreActivity topic = Robolectric.buildActivity(SpecialStoreActivity.class, link).setup().get();
        settle();
        assertEquals("雨天", ((TextView) topic.findViewById(R.id.title)).getText().toString());
        RecyclerView goods = topic.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, goods.getVisibility());
        assertTrue(goods.getAdapter().getItemCount() >= 3);
    }
}
