/*
 * Handles an incoming link URI: it may copy a text to the clipboard, then either calls a named
 * static method on MethodCalls or opens a link in another app. The query parameters link, method,
 * clip and package drive the choice. Links that start with SchemeType.NATIVE_TYPE and carry a
 * method go to invokeMethod; all others pass a package install check before the link is opened.
 */
package com.alvovik.account.external.alipay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.SystemCopy;
import com.alvovik.account.util.SystemShareUtil;
import com.alvovik.account.widget.scheme.MethodCalls;
import com.alvovik.account.widget.scheme.SchemeType;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class NativeMethorActivity extends BaseActivity {

    private String method;
    private String clip;
    private String link;
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        link = uri.getQueryParameter("link"); // 链接地址
        method = uri.getQueryParameter("method"); // 原生方法
        clip = uri.getQueryParameter("clip"); // 复制内容
        packageName = uri.getQueryParameter("package"); // 包名

        // The clip is copied only when a link is present too, and before either branch runs.
        if(!TextUtils.isEmpty(link) && !TextUtils.isEmpty(clip)){
            SystemCopy.copy(this, clip, "复制成功");
        }

        String uriStr = uri.toString();
        if(uriStr.startsWith(SchemeType.NATIVE_TYPE) && !TextUtils.isEmpty(method)) {
            invokeMethod(method , link, MethodCalls.class);
        }else{
            // When the named package is not installed, the activity closes without opening the
            // link.
            final boolean isInstall = SystemShareUtil.checkInstall(this, packageName);
            if (!isInstall) {
                finish();
                return;
            }
            AppUtils.startOpenThird(this, link);
            finish();
        }

    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.FULLSCREEN;
    }


    private void invokeMethod(String methodName, String value, Class<MethodCalls> methodCallsClass) {
        try{
            Method[] methods = methodCallsClass.getDeclaredMethods();
            for (Method method : methods) {
                // Only methods whose modifiers are exactly PUBLIC and STATIC pass the equality
                // test below, so one that also carries final or synchronized is skipped.
                int methodMod = method.getModifiers();
                //仅仅匹配public static方法
                if (methodMod == (Modifier.STATIC | Modifier.PUBLIC)) {
                    String jsMethodName = getMethodName(method);
                    if (jsMethodName != null) {
                        // Method.invoke ignores the receiver for a static method; the call passes
                        // this activity and the link value as the two arguments.
                        Object object = methodCallsClass.newInstance();
                        if(jsMethodName.equals(methodName)){
                            method.invoke(object, NativeMethorActivity.this, value);
                        }
                        finish();
                    }
                }
            }
        } catch ( Exception e){
            // Any reflection failure, including a method whose parameters do not fit those two
            // arguments, closes the activity and logs the message.
            finish();
            Log.e(TAG, "init js error:"+e.getMessage());
        }
    }

    private String getMethodName(Method method) {
        String jsMethodName = method.getName();
        return jsMethodName;
    }

}
