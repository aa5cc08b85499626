// Stand-in for the Eros framework (com.dranonex.framework): the activity hosting the JS bundle's
// main page. There is no Weex engine, so it shows nothing.
package com.dranonex.framework.activity;

import android.app.Activity;

public class ErosMainActivity extends Activity {
}
