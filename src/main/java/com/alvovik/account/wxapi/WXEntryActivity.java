/*
 * Subclasses WXCallbackActivity, adding nothing; all behaviour is inherited.
 */
package com.alvovik.account.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
