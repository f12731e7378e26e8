/*
 * Picks a splash-screen delay from a device performance score. getSplashDuration first reads a
 * cached score through loadCachedScore and queries the SDK only when that yields zero or less,
 * then maps the score through delayForScore. Failures in either lookup are logged and leave the
 * score at or below zero, which gives the longest delay.
 */
package app.launch;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elroren.bytebench.DeviceFeatures;

public final class DeviceScorePolicy {

    public static long getSplashDuration(Context context) {
        float score = loadCachedScore(context);
        // Fall back to the SDK when no cached score is available.
        if (score <= 0f) {
            try {
                score = DeviceFeatures.queryDeviceScores(context).overallScore;
                new StringBuilder().append("Resolved device score from SDK: ").append(score);
            } catch (Exception exception) {
                Log.e("StartupSplashPolicy", "Failed to query device score", exception);
            }
        }

        return delayForScore(score);
    }

    public static float loadCachedScore(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("CapacitorStorage", Context.MODE_PRIVATE);
            String cachedScore = preferences.getString("device_overall_score", null);
            // A missing key returns 0, the same value that means "no score" to the caller.
            if (cachedScore == null) {
                return 0f;
            }

            // A malformed string throws here and is caught below, also returning 0.
            float parsedScore = Float.parseFloat(cachedScore);
            new StringBuilder().append("Loaded cached device score: ").append(parsedScore);
            return parsedScore;
        } catch (Exception exception) {
            Log.w("StartupSplashPolicy", "Failed to load cached device score", exception);
            return 0f;
        }
    }

    public static long delayForScore(float score) {
        // Comparisons are strict, so 12 gives 0 ms, 10 gives 1500 ms, and exactly 9.5 or 11 falls
        // to the slower tier.
        if (score > 11f) {
            return 0L;
        }

        return score > 9.5 ? 1500L : 2000L;
    }
}
