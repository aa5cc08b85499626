/*
 * Dispatches JSON messages from a page to Java handlers and sends messages back as JavaScript. The
 * constructor indexes the public static methods of TBJsCallHandlers by name. TBChromeClient passes
 * each prompt's default value to promptOnJsPrompt; a setresult URL carries a Base64 JSON array
 * whose objects go one by one through call, which invokes the matching handler, while a
 * dispatch_message URL makes the page fetch its queue. Replies leave through dispatchMessage as a
 * call to PinkJSBridge._handleMessageFromPink.
 */
package com.alvovik.account.widget.tbs;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alvovik.account.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TBJsBridge {
    public static final int RESULT_CODE_JSDATA = 0x64;
    public static final String RESULT_CODE_JSDATA_INTENT = "result";

    /**
     * The message JSON is substituted for %s, so the page receives it as an object literal
     * argument.
     */
    private static final String MESSAGE_FORMAT = "javascript:PinkJSBridge._handleMessageFromPink(%s);";

    private HashMap<String, Method> handlers;
    private X5WebView webView;
    /**
     * Never assigned anything but null in this class, so queueMessage dispatches every message at
     * once.
     */
    private List<JSONObject> messageQueue = null;
    private String TAG = "TBJsBridge";

    /**
     * Handler lookup depends on this map; if reflection throws, the error is logged and the map
     * holds only the entries added so far.
     */
    public TBJsBridge(X5WebView webView, Class<TBJsCallHandlers> jscallHandlers) {
        this.webView = webView;
        try {
            this.handlers = new HashMap<String, Method>();
            Method[] methods = jscallHandlers.getDeclaredMethods();
            for (Method method : methods) {
                // Equality means exactly public and static (1 + 8 = 9); a method with any further
                // modifier, such as final or synchronized, is not registered.
                if (method.getModifiers() == Modifier.PUBLIC + Modifier.STATIC) {
                    String name = this.handlerNameOf(method);
                    if (name != null) {
                        this.handlers.put(name, method);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(this.TAG, "init js error:" + ex.getMessage());
        }
    }

    public String promptOnJsPrompt(String origin, String message, String defaultValue) {
        String result = "";

        if (defaultValue == null || defaultValue.length() <= 4) {
            return result;
        }

        String scheme = defaultValue;

        if (scheme.startsWith("pink://private/setresult/")) {
            String[] parms = null;
            String url = scheme;
            scheme = scheme.replace("pink://private/setresult/", "");
            Log.d(TAG, "shouldOverrideUrlLoading2222:url=" + url);
            parms = scheme.split("&");
            if (parms.length == 2) {
                String messageQueueString = "";
                String name = parms[0];
                byte[] data = Base64.decode(parms[1], Base64.DEFAULT);
                messageQueueString = new String(data);
                Log.d(TAG, "messageQueueString,name=" + name);
                Log.d(TAG, "messageQueueString=" + messageQueueString);

                try {
                    // Each array element is handled in order; an element that is not a JSON
                    // object, or invalid JSON, ends the loop and the error is logged.
                    JSONArray array = new JSONArray(messageQueueString);
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject message2 = (JSONObject) array.get(i);
                            Log.d(TAG, "mPinkJSBridge.call:" + message2.toString());
                            call(this.webView, message2);
                        }
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.toString());
                }
            }

        } else if (scheme.startsWith("pink://dispatch_message/")) {
            flushMessageQueue();
        }

        return result;
    }

    /**
     * Builds the handler arguments as webView, data and callback in that order, matching the
     * parameter list the invoked static method must declare.
     */
    public void call(X5WebView webView, JSONObject message) {
        if (message == null)
            return;
        Method method = null;
        Object[] args = new Object[3];

        try {
            JSONObject data = null;
            TBJsResponseCallback callback = null;
            // A message carrying responseId gets no callback; only a non-empty callbackId creates
            // a TBJsResponseCallback.
            if (message.has("responseId")) {
                String responseId = message.getString("responseId");
                if (!TextUtils.isEmpty(responseId)) {
                    callback = null;
                }
            } else if (message.has("callbackId")) {
                String callbackId = message.getString("callbackId");
                if (!TextUtils.isEmpty(callbackId)) {
                    callback = new TBJsResponseCallback(this, callbackId);
                }
            }

            // A missing handlerName throws JSONException, leaving method null so the call returns
            // below without invoking anything.
            String handlerName = message.getString("handlerName");
            method = this.handlers.get(handlerName);
            args[0] = webView;
            args[2] = callback;
            try {
                data = message.getJSONObject("data");
                LogUtil.d(TAG, "data--" + data.toString());
                args[1] = data;
                LogUtil.d(TAG, "call->callback=" + callback);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // When data is absent or not an object, the handler still receives an empty
                // JSONObject.
                if (args[1] == null)
                    args[1] = new JSONObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (method == null) {
            return;
        }

        Object data2 = null;
        try {
            // Invoked with a null receiver since only static methods are registered; reflection
            // failures are printed and swallowed, and a return value is only logged.
            data2 = method.invoke(null, args);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        if (data2 != null) {
            Log.d(TAG, "callback:data=" + data2.toString());
        }
    }

    /**
     * A message {"a":1} becomes javascript:PinkJSBridge._handleMessageFromPink({"a":1}); and is
     * run by loading it as a URL.
     */
    public void dispatchMessage(JSONObject message) {
        String messageJSON = message.toString();
        String javascriptCommand = String.format(MESSAGE_FORMAT, messageJSON);
        Log.d("dispatchMessage", javascriptCommand);
        this.webView.loadUrl(javascriptCommand);
    }

    public void queueMessage(JSONObject message) {
        if (this.messageQueue != null) {
            this.messageQueue.add(message);
        } else {
            this.dispatchMessage(message);
        }
    }

    public void flushMessageQueue() {
        Log.d(TAG, "flushMessageQueue");
        // An error thrown in the page is caught there and written to the console.
        this.webView.loadUrl("javascript:try{PinkJSBridge._fetchQueue();}catch(e){console.log('exception _fetchQueue from native');}");
    }

    /**
     * The map key is the bare method name, so overloads share one key and whichever
     * getDeclaredMethods lists last replaces the others.
     */
    private String handlerNameOf(Method method) {
        return method.getName();
    }

}
