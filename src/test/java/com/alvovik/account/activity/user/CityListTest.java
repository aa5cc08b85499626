/*
 * One test runs against a LocalBackend started with no folder. It registers an account and makes
 * its token the active session. It then drives CityListActivity's province and city ListViews with
 * item clicks and Back. After a city is picked it polls until the activity finishes, then reads
 * the profile back from the backend and turns the saved codes into names with LocationUtils. The
 * backend is stopped in finally so a failing assertion does not leave it running.
 */
package com.alvovik.account.activity.user;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.oauth.SessionTokenManager;
import com.alvovik.account.moudle.userinfo.Accounts;
import com.alvovik.account.util.location.LocationUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile's province and city picker: provinces, then the picked province's cities; back returns
 * to provinces; a city is saved to the profile and shown by name.
 */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {

    @Test
    public void pickedCityIsSavedToTheProfile() throws Exception {
        Backend backend = LocalBackend.start(null);
        try {
            String token = Accounts.register(backend, "13800000007", "secret1");
            // Makes the activity's requests go out under the newly registered account.
            SessionTokenManager.getSessionTokenManager().setActiveSession(token);
            CityListActivity activity = Robolectric.buildActivity(CityListActivity.class).setup().get();
            ListView provinces = activity.findViewById(R.id.provice_listview);
            ListView cities = activity.findViewById(R.id.city_listview);
            // Row text is read by asking the adapter for a fresh view (null convertView), so no
            // layout pass is needed.
            assertEquals("北京", ((TextView) provinces.getAdapter().getView(0, null, provinces)).getText().toString());

            // Clicks position 1 with id 1 and a null view, which shows that province's cities.
            provinces.performItemClick(null, 1, 1);
            assertEquals(View.VISIBLE, cities.getVisibility());
            assertEquals("河西区", ((TextView) cities.getAdapter().getView(1, null, cities)).getText().toString());
            // Back while cities are shown returns to the province list instead of closing the
            // activity.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(View.VISIBLE, provinces.getVisibility());
            assertEquals(View.GONE, cities.getVisibility());

            // Picks the first province, then its second city. Saving that city finishes the
            // activity.
            provinces.performItemClick(null, 0, 0);
            cities.performItemClick(null, 1, 1);
            // Polls at most 100 times, 50 ms apart (about 5 seconds), idling the main looper so
            // the save's callback can run. It stops early once the activity is finishing.
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            JSONObject profile = Accounts.profile(backend, token);
            // getAddress joins the province and city names with a space.
            assertEquals("北京 西城区", new LocationUtils(activity).getAddress(profile.getInt("province"), profile.getInt("city")));
            // A city code not found (9999) yields the province name alone.
            assertEquals("北京", new LocationUtils(activity).getAddress(11, 9999));
        } finally {
            backend.stop();
        }
    }
}
