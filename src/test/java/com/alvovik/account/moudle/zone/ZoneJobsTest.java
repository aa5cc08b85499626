package com.alvovik.account.moudle.zone;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The zone feed (opened from its intent, as nothing in the app starts it) with articles the test writes,
 * and the image viewer a picture of an article opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        File list = new File(folder.getRoot(), "v3.0/komoi/article/list.json");
        list.getParentFile().mkdirs();
        Files.write(list.toPath(), ("{\"list\":[" + article(1, "早餐", "a") + "," + article(2, "午餐", "b", "c", "d") + "]}")
                .getBytes(StandardCharsets.UTF_8));
        backend = LocalBackend.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String article(int id, String content, String... images) {
        StringBuilder pictures = new StringBuilder();
        for (String image : images) {
            pictures.append(pictures.length() == 0 ? "" : ",").append("{\"img_cover\":\"http://img.example/").append(image).append(".png\"}");
        }
        return "{\"id\":" + id + ",\"content\":\"" + content + "\",\"author\":{\"username\":\"小王\"},\"content_list\":[" + pictures + "]}";
    }

    private void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    @Test
    public void feedListsArticlesAndAPictureOpensTheViewerAtIt() throws Exception {
        ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class, new Intent(app, ZoneActivity.class)).setup().get();
        settle();
        ViewPager pager = zone.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView feed = zone.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        assertEquals(2, feed.getAdapter().getItemCount());

        // Lays the page out tall enough for both rows, as a phone's screen would show them.
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder second = feed.findViewHolderForAdapterPosition(1);
        assertEquals("午餐", ((TextView) second.itemView.findViewById(R.id.t_content)).getText().toString());
        PicturesLayout grid = second.itemView.findViewById(R.id.l_pictures);
        ((ViewGroup) grid).getChildAt(1).performClick();

        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("currentPosition", -1));
        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class, viewer).setup().get();
        assertEquals("2/3", ((TextView) photos.findViewById(R.id.tv_image_count)).getText().toString());
    }
}
