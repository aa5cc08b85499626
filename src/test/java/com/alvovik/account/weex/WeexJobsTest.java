package com.alvovik.account.weex;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.alvovik.account.R;
import com.alvovik.account.weex.activity.PinkWXActivity;
import com.alvovik.account.weex.model.PinkWXModule;
import com.alvovik.account.zero.ui.activity.ErosActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Weex pages with no engine to render them: a page's openWindow opens another page, which stays empty
 * and leaves on back; getAppInfo is answered by the app; the Eros page leaves on back.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexJobsTest {

    @Test
    public void openWindowOpensAnEmptyPageThatAnswersAppInfoAndLeavesOnBack() {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), PinkWXActivity.class).putExtra("url", "http://applet.ledger.example/a.weex.js");
        PinkWXActivity page = Robolectric.buildActivity(PinkWXActivity.class, first).setup().get();
        PinkWXModule module = new PinkWXModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
        Map<String, Object> data = new HashMap<>();
        data.put("url", "http://applet.ledger.example/b.weex.js");
        module.openWindow(data, null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("http://applet.ledger.example/b.weex.js", next.getStringExtra("url"));

        PinkWXActivity second = Robolectric.buildActivity(PinkWXActivity.class, next).setup().get();
        assertEquals(0, ((ViewGroup) second.findViewById(R.id.mContainer)).getChildCount());
        final List<Object> answers = new ArrayList<>();
        module.getAppInfo(new HashMap(), new JSCallback() {
            @Override
            public void invoke(Object answer) {
                answers.add(answer);
            }
        });
        assertTrue(answers.get(0).toString().contains("android"));
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());
    }

    @Test
    public void erosPageLeavesOnBack() {
        ErosActivity eros = Robolectric.buildActivity(ErosActivity.class).setup().get();
        eros.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(eros.isFinishing());
    }
}
