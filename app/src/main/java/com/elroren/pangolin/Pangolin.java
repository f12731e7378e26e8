/*
 * Looks up the app's distribution channel through PangolinSDK using the application context, and
 * falls back to "release" when there is no context, when the SDK returns null or empty, or when
 * any exception is thrown and logged.
 */
package com.elroren.pangolin;

import android.content.Context;
import android.util.Log;

import com.bytedance.ug.sdk.pangolin.PangolinSDK;
import com.elroren.CozeApplication;

public class Pangolin {

  public static String getChannel() {
    try {
      Context activity = CozeApplication.getContext();
      if (null != activity) {
        String channel = PangolinSDK.getChannel(activity);
        if (channel != null && !channel.isEmpty()) {
          return channel;
        }
        return "release";
      }
    } catch (Exception e) {
      Log.e("Pangolin", "Error getting channel: " + e.getMessage());
    }
    return "release";
  }
}
