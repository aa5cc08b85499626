/*
 * Sends each answer for one request id to TBJsBridge.queueMessage as {"responseId": id,
 * "responseData": data}. apply(Object) turns null into an empty object and a String s into {"msg":
 * s}.
 */
package com.alvovik.account.widget.tbs;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TBJsResponseCallback {
  private final String TAG = "TBJsResponseCallback";
  private String responseId;
  private TBJsBridge bridge;

  public TBJsResponseCallback(TBJsBridge bridge, String responseId) {
    super();
    this.responseId = responseId;
    this.bridge = bridge;
  }


  public void apply(Object data) {
    if(data == null) {
      apply(new JSONObject());
      return;
    }

    Log.i(TAG, "apply:" + data.toString());
    // Only the exact String and JSONObject classes match, so any other type, such as a JSONArray,
    // is logged but never sent.
    if(data.getClass() == String.class) {
      JSONObject json = new JSONObject();
      try {
        json.put("msg", data);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      apply(json);
    }
    if(data.getClass() == JSONObject.class) {
      apply((JSONObject) data);
    }
  }

  public void apply(JSONObject data) {
    JSONObject message = new JSONObject();
    try {
      message.put("responseId", responseId);
      message.put("responseData", data);
      bridge.queueMessage(message);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
