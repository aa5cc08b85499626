/*
 * Drives Weex-hosting activities under Robolectric with no JavaScript engine, calling the page
 * module's bridge methods directly and checking started intents, callback answers and finishing
 * state. Each module test builds a PinkWXActivity from an intent with a "url" extra, then ties a
 * fresh PinkWXModule to it by assigning mWXSDKInstance by hand, because the module reaches its
 * page only through that instance. Tests that need the network write JSON files into a temporary
 * folder, start the local backend on that folder and stop it in a finally block. Asynchronous
 * answers are awaited by draining the main looper repeatedly until they arrive or a round limit
 * runs out.
 */
package com.alvovik.account.weex;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.moudle.userinfo.Accounts;
import com.alvovik.account.weex.activity.KomoiStoreDetailActivity;
import com.alvovik.account.weex.activity.PinkWXBaseActivity;
import com.alvovik.account.weex.activity.PinkWXActivity;
import com.alvovik.account.weex.model.PinkWXModule;
import com.alvovik.account.widget.imgpages.PhotoViewActivity;
import com.alvovik.account.zero.ui.activity.ErosActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Weex pages with no engine to render them: a page's openWindow opens another page, which stays empty
 * and leaves on back; getAppInfo is answered by the app; the Eros page leaves on back.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexJobsTest {
    /**
     * Each test gets a fresh root, and backend() writes its data files beneath it, so files
     * written for one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Starts the backend stand-in with the given data files (path, then body). */
    private Backend backend(String... files) throws Exception {
        // Arguments come in pairs, path then body, so the loop steps by two; an odd count would
        // read past the end at files[i + 1]. Example: backend("v2.0/comm/list.json", "{...}")
        // makes one pass and writes the single file folder/v2.0/comm/list.json.
        for (int i = 0; i < files.length; i += 2) {
            File file = new File(folder.getRoot(), files[i]);
            // Creates intermediate directories such as v2.0/comm, without which Files.write would
            // fail on a missing parent.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        // The backend starts only after every file is written, so its first request already finds
        // them.
        return LocalBackend.start(folder.getRoot());
    }

    /**
     * Gives background work about a second in all: each of five rounds advances the paused main
     * looper's clock by 200 ms, running what is due, then sleeps 50 ms of real time so threads off
     * the main looper can post their results.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    /**
     * Appends every answer to the list in arrival order, so a test can count and inspect the
     * answers once it has settled.
     */
    private static JSCallback into(final List<Object> answers) {
        return new JSCallback() {
            @Override
            public void invoke(Object answer) {
                answers.add(answer);
            }
        };
    }

    @Test
    public void openWindowOpensAnEmptyPageThatAnswersAppInfoAndLeavesOnBack() {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), PinkWXActivity.class).putExtra("url", "http://applet.ledger.example/a.weex.js");
        PinkWXActivity page = Robolectric.buildActivity(PinkWXActivity.class, first).setup().get();
        PinkWXModule module = new PinkWXModule();
        // Without this assignment the module has no activity to start the next page from.
        module.mWXSDKInstance = new WXSDKInstance(page);
        Map<String, Object> data = new HashMap<>();
        data.put("url", "http://applet.ledger.example/b.weex.js");
        // A null callback is passed because only the intent that openWindow starts is checked.
        module.openWindow(data, null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("http://applet.ledger.example/b.weex.js", next.getStringExtra("url"));

        PinkWXActivity second = Robolectric.buildActivity(PinkWXActivity.class, next).setup().get();
        // Nothing renders without an engine, so the page's container has zero children.
        assertEquals(0, ((ViewGroup) second.findViewById(R.id.mContainer)).getChildCount());
        final List<Object> answers = new ArrayList<>();
        // The answer is read immediately with no settling, so this test relies on getAppInfo
        // calling back before it returns.
        module.getAppInfo(new HashMap(), new JSCallback() {
            @Override
            public void invoke(Object answer) {
                answers.add(answer);
            }
        });
        assertTrue(answers.get(0).toString().contains("android"));
        // A back key press alone must finish the page.
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());
    }

    @Test
    public void erosPageLeavesOnBack() {
        ErosActivity eros = Robolectric.buildActivity(ErosActivity.class).setup().get();
        eros.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(eros.isFinishing());
    }

    @Test
    public void pageRequestsGoThroughTheAppToTheBackendAndItsResultReturnsOnGoBack() throws Exception {
        // The test expects a request whose "do" is "comm/list" to be answered with this file's
        // body, so the title in it shows up in each successful response.
        Backend backend = backend("v2.0/comm/list.json", "{\"result\":true,\"list\":[{\"id\":7,\"title\":\"杯子\"}]}");
        try {
            // Signs in before any request, so the module sends its requests for a signed-in
            // account.
            Accounts.signIn(backend, "13800000241");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinkWXActivity.class).putExtra("url", "http://applet.ledger.example/a.weex.js");
            PinkWXActivity page = Robolectric.buildActivity(PinkWXActivity.class, intent).setup().get();
            PinkWXModule module = new PinkWXModule();
            module.mWXSDKInstance = new WXSDKInstance(page);
            List<Object> answers = new ArrayList<>();
            Map<String, Object> request = new HashMap<>();
            request.put("do", "comm/list");
            request.put("params", "{\"page\":1}");
            module.getRequestPath(request, into(answers));
            Map<String, Object> noPath = new HashMap<>();
            noPath.put("params", "{}");
            // This request has no "do" value and the next has no "params"; only the first of these
            // two is expected to fail.
            module.getRequestPath(noPath, into(answers));
            Map<String, Object> noParams = new HashMap<>();
            noParams.put("do", "comm/list");
            module.getRequestPath(noParams, into(answers));
            // Up to 60 rounds of settle, roughly a minute, ending early once all three answers are
            // in.
            for (int i = 0; i < 60 && answers.size() < 3; i++) {
                settle();
            }
            assertEquals(3, answers.size());
            // The request without a path fails at once, so its answer comes first even though it
            // was sent second; the two backend answers arrive later.
            assertEquals("参数错误", ((Map) answers.get(0)).get("errormsg"));
            for (Object answer : answers.subList(1, 3)) {
                assertEquals(0, ((Map) answer).get("errorno"));
                assertTrue(((Map) answer).get("response").toString().contains("杯子"));
            }

            Map<String, Object> result = new HashMap<>();
            result.put("liked", 1);
            // goBack must finish the page with result code 100 and the result map serialised as
            // JSON text in the "result" extra.
            module.goBack(result, into(answers));
            assertTrue(page.isFinishing());
            assertEquals(100, shadowOf(page).getResultCode());
            assertEquals("{\"liked\":1}", shadowOf(page).getResultIntent().getStringExtra("result"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void storeArticlePageHandsTheArticleToTheRenderedPage() throws Exception {
        // The article is itself JSON text inside data.article, so its quotes are escaped twice:
        // once for Java and once for the outer JSON.
        Backend backend = backend("v2.0/comm/detail.json", "{\"result\":true,\"data\":{\"article\":\"{\\\"title\\\":\\\"杯子\\\",\\\"shop_price\\\":\\\"9.9\\\"}\"}}");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), KomoiStoreDetailActivity.class).putExtra("article_id", "7");
            KomoiStoreDetailActivity page = Robolectric.buildActivity(KomoiStoreDetailActivity.class, intent).setup().get();
            final List<Map<String, Object>> injected = new ArrayList<>();
            // The subclass catches global events instead of passing them to a script, and fails
            // the test on any event other than injectArticle.
            WXSDKInstance rendered = new WXSDKInstance(page) {
                @Override
                public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
                    assertEquals("injectArticle", eventName);
                    injected.add(params);
                }
            };
            // The instance field is declared on PinkWXBaseActivity, so it is reached there by
            // reflection to make the page fire its events on the capturing instance.
            Field instance = PinkWXBaseActivity.class.getDeclaredField("mWXSDKInstance");
            instance.setAccessible(true);
            instance.set(page, rendered);
            // The engine reports the page rendered (the stand-in has none to do it); the article follows when it comes.
            page.onRenderSuccess(rendered, 1080, 1920);
            for (int i = 0; i < 60 && injected.isEmpty(); i++) {
                settle();
            }
            assertEquals(1, injected.size());
            // The title comes out as a map entry, so the page has parsed the article text before
            // handing it over.
            assertEquals("杯子", injected.get(0).get("title"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void previewImageOpensTheViewerAtTheCurrentPictureSkippingOnesThatAreNoAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinkWXActivity.class).putExtra("url", "http://applet.ledger.example/a.weex.js");
        PinkWXActivity page = Robolectric.buildActivity(PinkWXActivity.class, intent).setup().get();
        PinkWXModule module = new PinkWXModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
        Map<String, Object> data = new HashMap<>();
        // The middle entry is an empty string, which is not an address.
        data.put("urls", new com.alibaba.fastjson.JSONArray(java.util.Arrays.<Object>asList("http://img.example/a.png", "", "http://img.example/b.png")));
        data.put("current", "http://img.example/b.png");
        module.previewImage(data, null);
        Intent viewer = shadowOf(page).getNextStartedActivity();
        // The empty entry is dropped, leaving two addresses.
        assertEquals(2, viewer.getStringArrayListExtra("urls").size());
        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class, viewer).setup().get();
        // After filtering, the current picture b.png is second of two, hence "2/2"; without
        // filtering it would be third of three.
        assertEquals("2/2", ((android.widget.TextView) photos.findViewById(R.id.tv_image_count)).getText().toString());

        // Neither entry is an address, so no viewer is started.
        data.put("urls", new com.alibaba.fastjson.JSONArray(java.util.Arrays.<Object>asList("", "相册")));
        module.previewImage(data, null);
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
