// Stand-in for the Umeng U-Share WeChat module's callback activity, which WeChat opens with a
// sign-in or share answer. The stand-in sends nothing to WeChat, so there is no answer to take:
// the activity closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
