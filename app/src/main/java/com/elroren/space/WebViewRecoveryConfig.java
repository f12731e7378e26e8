/*
 * Decides whether WebView recovery is enabled for this install by comparing a stored random bucket
 * against a rollout percent. The percent comes from the app_conf object in the JSON stored under
 * native_settings_json in CapacitorStorage, with 0 used when absent or unreadable. The bucket is
 * drawn once from 0 to 9999, kept in the WebViewRecovery preferences, and passed to ConditionUtils
 * with a scale of 10000.
 */
package com.elroren.space;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONException;
import org.json.JSONObject;

import app.launch.ConditionUtils;

public final class WebViewRecoveryConfig {
  public static final class RolloutState {
    public final boolean enabled;
    public final int rolloutPercent;
    public final int bucket;

    public RolloutState(boolean enabled, int rolloutPercent, int bucket) {
      this.enabled = enabled;
      this.rolloutPercent = rolloutPercent;
      this.bucket = bucket;
    }
  }

  public static RolloutState create(Context context) {
    Context applicationContext = context.getApplicationContext();
    int rolloutPercent = readRolloutPercent(applicationContext, 0);
    int bucket = loadOrCreateBucket(applicationContext);
    return new RolloutState(
        ConditionUtils.isWithinPercent(bucket, rolloutPercent, 10000),
        rolloutPercent,
        bucket);
  }

  public static int readRolloutPercent(Context context, int fallback) {
    try {
      SharedPreferences preferences =
          context.getSharedPreferences("CapacitorStorage", Context.MODE_PRIVATE);
      String settingsString = preferences.getString("native_settings_json", null);
      if (settingsString == null || settingsString.isEmpty()) {
        return fallback;
      }
      return parseRolloutPercent(settingsString, fallback);
    } catch (Exception exception) {
      Log.w("WebViewRecovery", "Invalid WebView recovery rollout config, using fallback", exception);
      return fallback;
    }
  }

  public static int parseRolloutPercent(String settingsString, int fallback) throws JSONException {
    JSONObject appConf = new JSONObject(settingsString).optJSONObject("app_conf");
    if (appConf == null
        || !appConf.has(
            "android_webview_recovery_rollout_percent")) {
      return fallback;
    }

    Object value = appConf.opt(
        "android_webview_recovery_rollout_percent");
    int rawPercent =
        value instanceof Number ? ((Number) value).intValue()
                                : Integer.parseInt(String.valueOf(value));
    return ConditionUtils.clampPercent(rawPercent, fallback);
  }

  public static int loadOrCreateBucket(Context context) {
    SharedPreferences preferences =
        context.getSharedPreferences("WebViewRecovery", Context.MODE_PRIVATE);
    // -1 marks a missing value; a stored value outside 0 to 9999 is treated the same way and
    // replaced.
    int storedBucket = preferences.getInt("rollout_bucket", -1);
    if (storedBucket >= 0 && storedBucket < 10000) {
      return storedBucket;
    }

    int generatedBucket =
        ThreadLocalRandom.current().nextInt(10000);
    // commit writes synchronously; if it fails, the new bucket is still used for this call but
    // another may be drawn next time.
    if (!preferences.edit().putInt("rollout_bucket", generatedBucket).commit()) {
      Log.w("WebViewRecovery", "Failed to persist WebView recovery rollout bucket");
    }
    return generatedBucket;
  }
}
