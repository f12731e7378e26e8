/*
 * Reads device benchmark scores from the SDK's strategy for this app and packs them into a
 * DeviceScoreResult. queryDeviceScores looks up the strategy for appId and asks it to fill a
 * Bundle with the requested features. It then reads six float scores back out by each feature's
 * mKey. When no strategy is returned, it gives an unsuccessful, all-zero result instead of
 * querying.
 */
package com.elroren.bytebench;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.evnoza.port.BTCFeature;
import com.evnoza.port.IByteBenchStrategy;
import com.evnoza.runtime.BTCStrategyManagement;

public final class DeviceFeatures {

    private static final String TAG = "DeviceFeatures";
    /**
     * Evaluates to 0; this is the id used for the strategy lookup.
     */
    private static final int appId = Integer.parseInt("0");

    /**
     * Immutable snapshot of the scores; success only reflects whether the query returned TRUE, so
     * individual scores can still be 0 when it is true.
     */
    public static final class DeviceScoreResult {
        public final boolean success;
        public final float overallScore;
        public final float cpuScore;
        public final float gpuScore;
        public final float memoryScore;
        public final float ioScore;
        public final float videoScore;

        public DeviceScoreResult(boolean success, float overallScore, float cpuScore,
                                 float gpuScore, float memoryScore, float ioScore, float videoScore) {
            this.success = success;
            this.overallScore = overallScore;
            this.cpuScore = cpuScore;
            this.gpuScore = gpuScore;
            this.memoryScore = memoryScore;
            this.ioScore = ioScore;
            this.videoScore = videoScore;
        }
    }

    public static DeviceScoreResult queryDeviceScores(Context context) {
        IByteBenchStrategy byteBenchStrategy = BTCStrategyManagement.getInstance().getByteBenchStrategy(appId);
        // A null strategy short-circuits to success=false with every score 0f, so callers never
        // see an exception here.
        if (byteBenchStrategy == null) {
            Log.w(TAG, "ByteBench strategy is null (SDK not initialized yet?), returning default scores");
            return new DeviceScoreResult(false, 0f, 0f, 0f, 0f, 0f, 0f);
        }

        // Array order does not matter for the result, because each score is read back from the
        // Bundle by key rather than by position.
        BTCFeature[] features = new BTCFeature[]{
            BTCFeature.DEVICE_OVERALL_SCORE,
            BTCFeature.DEVICE_CPU_SCORE,
            BTCFeature.DEVICE_GPU_SCORE,
            BTCFeature.DEVICE_MEMORY_SCORE,
            BTCFeature.DEVICE_VIDEO_SCORE,
            BTCFeature.DEVICE_IO_SCORE,
            BTCFeature.DEVICE_APP_LAUNCH_SCENE_SCORE,
            BTCFeature.DEVICE_VIDEO_PLAY_SCENE_SCORE,
            BTCFeature.DEVICE_VIDEO_RECORD_SCENE_SCORE,
        };
        Bundle bundle = new Bundle();
        // The result is a boxed Boolean, so both null and FALSE count as failure.
        Boolean success = byteBenchStrategy.getDeviceFeature(features, bundle);
        boolean isSuccess = success != null && success;

        // Any key the strategy did not write reads as 0f, so a 0 score cannot be told apart from a
        // missing one; these reads run even when isSuccess is false.
        float overallScore = bundle.getFloat(BTCFeature.DEVICE_OVERALL_SCORE.mKey, 0f);
        float cpuScore = bundle.getFloat(BTCFeature.DEVICE_CPU_SCORE.mKey, 0f);
        float gpuScore = bundle.getFloat(BTCFeature.DEVICE_GPU_SCORE.mKey, 0f);
        float memoryScore = bundle.getFloat(BTCFeature.DEVICE_MEMORY_SCORE.mKey, 0f);
        float ioScore = bundle.getFloat(BTCFeature.DEVICE_IO_SCORE.mKey, 0f);
        float videoScore = bundle.getFloat(BTCFeature.DEVICE_VIDEO_SCORE.mKey, 0f);

        new StringBuilder().append("DeviceFeatures queryDeviceScores: ").append(bundle);
        // Arguments follow the constructor's order, where ioScore comes before videoScore.
        return new DeviceScoreResult(isSuccess, overallScore, cpuScore, gpuScore,
            memoryScore, ioScore, videoScore);
    }
}
