/*
 * Drives PinkWXInputView inside a Robolectric activity, attached to a WXSDKInstance whose global
 * event callback is overridden to record every event it receives. A blank send must record nothing
 * and show the send_empty toast. A padded text must reach the page once, trimmed, with action
 * "send", and leave the box empty. The pause between the two taps keeps the second from being
 * taken as part of the first.
 */
package com.alvovik.account.view;

import android.app.Activity;
import android.widget.EditText;

import com.alvovik.account.R;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The weex page's bottom input box: a blank entry is refused with a toast, a text goes to the page
 * as "notifyInputBox" and the box is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class PinkWXInputViewTest {

    @Test
    public void sendsTypedTextToThePageAndRefusesBlankText() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Map<String, Object>> sent = new ArrayList<>();
        // Anonymous subclass that captures what the view sends instead of delivering it to a page;
        // the assertion inside fails the test if any other event name is fired.
        WXSDKInstance page = new WXSDKInstance(activity) {
            @Override
            public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
                assertEquals("notifyInputBox", eventName);
                sent.add(params);
            }
        };
        PinkWXInputView inputView = new PinkWXInputView(activity);
        // The instance must be set before any send, because the view hands its events to it.
        inputView.setmWXSDKInstance(page);
        EditText editText = (EditText) inputView.findViewById(R.id.editText);

        // Three spaces only: the view treats this as blank, so the tap fires no event and only the
        // toast appears.
        editText.setText("   ");
        inputView.findViewById(R.id.sendTv).performClick();
        assertTrue(sent.isEmpty());
        assertEquals(activity.getString(R.string.send_empty), ShadowToast.getTextOfLatestToast());

        // Taps within half a second count as one.
        Thread.sleep(600);
        // Leading and trailing spaces test the trimming: the event's content_list must carry the
        // two characters without them.
        editText.setText(" 好看 ");
        inputView.findViewById(R.id.sendTv).performClick();
        assertEquals(1, sent.size());
        assertEquals("好看", sent.get(0).get("content_list"));
        assertEquals("send", sent.get(0).get("action"));
        // After a successful send the box is emptied, so the next entry starts blank.
        assertEquals("", editText.getText().toString());
    }
}
