/*
 * Capacitor plugin registered as DeviceScore that gives the web layer device scores from a
 * strategy object. initStrategy configures the strategy for app id 8705 with keys passed from
 * JavaScript. getDeviceScores fetches the strategy for the same id from BTCStrategyManagement,
 * asks it for nine device features and returns them as flat numbers. Each method catches its own
 * failures and rejects the call with a method-specific code.
 */
package com.elroren.plugin;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.evnoza.port.BTCFeature;
import com.evnoza.port.IByteBenchStrategy;
import com.evnoza.runtime.BTCStrategyManagement;
import com.evnoza.settings.StrategySettings;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "DeviceScore")
public class DeviceScorePlugin extends Plugin {

    private static final String TAG = "DeviceScorePlugin";
    /**
     * Set in load to the plugin instance the bridge creates, replacing any earlier one.
     */
    private static DeviceScorePlugin instance;
    /**
     * Parsed once at class load; the value is used both as the strategy key and as the second app
     * id in the settings.
     */
    private static final int appId = Integer.parseInt("8705");

    @Override
    public void load() {
        super.load();
        instance = this;
    }

    @PluginMethod
    public void initStrategy(PluginCall call) {
        try {
            // getString returns null for a missing key, and those nulls go to the builder as they
            // are.
            String accessKey = call.getString("accessKey");
            String secretKey = call.getString("secretKey");
            // The settings carry a 30-minute interval and reuse appId as the second app id.
            StrategySettings settings = new StrategySettings.Builder()
                    .setAccessKey(accessKey)
                    .setSecretKey(secretKey)
                    .withIntervalInMinutes(30)
                    .setSecondAppId(appId)
                    .build();
            // A null strategy, or any failure in init, lands in the catch and rejects with
            // INIT_STRATEGY_FAILED and an object holding status and message.
            IByteBenchStrategy strategy = BTCStrategyManagement.getInstance().getByteBenchStrategy(appId);
            strategy.init(settings);
            call.resolve();
        } catch (Exception e) {
            JSObject response = new JSObject();
            response.put("status", "error");
            response.put("message", "Error initStrategy: " + e.getMessage());
            call.reject("INIT_STRATEGY_FAILED", response);
        }
    }


    /**
     * 直接调用 DeviceFeature 获取设备分数
     */
    @PluginMethod
    public void getDeviceScores(PluginCall call) {
        try {
            // 1. 获取 IByteBenchStrategy 实例
            IByteBenchStrategy strategy = BTCStrategyManagement.
                    getInstance().
                    getByteBenchStrategy(appId == 0 ? 8705 : appId);
            // 2. 定义需要获取的特征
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
            // 3. 创建用于存储结果的 Bundle
            Bundle resultBundle = new Bundle();
            // 4. 调用 getDeviceFeature 获取特征值
            Boolean success = strategy.getDeviceFeature(features, resultBundle);
            if (success == null || success == false) {
                // 继续处理，即使返回 false，也可能部分获取成功
            }
            // 5. 从 Bundle 中提取具体的分数值
            float overallScore = resultBundle.getFloat(BTCFeature.DEVICE_OVERALL_SCORE.mKey, 0.0f);
            float cpuScore = resultBundle.getFloat(BTCFeature.DEVICE_CPU_SCORE.mKey, 0.0f);
            float gpuScore = resultBundle.getFloat(BTCFeature.DEVICE_GPU_SCORE.mKey, 0.0f);
            float memoryScore = resultBundle.getFloat(BTCFeature.DEVICE_MEMORY_SCORE.mKey, 0.0f);
            float ioScore = resultBundle.getFloat(BTCFeature.DEVICE_IO_SCORE.mKey, 0.0f);
            float videoScore = resultBundle.getFloat(BTCFeature.DEVICE_VIDEO_SCORE.mKey, 0.0f);
            // The scene scores are boxed as Float but hold the same defaulted values and go out as
            // numbers like the rest.
            Float videoPlaySceneScore = resultBundle.getFloat(BTCFeature.DEVICE_VIDEO_PLAY_SCENE_SCORE.mKey, 0.0f);
            Float appLaunchSceneScore = resultBundle.getFloat(BTCFeature.DEVICE_APP_LAUNCH_SCENE_SCORE.mKey, 0.0f);
            Float videoRecordSceneScore = resultBundle.getFloat(BTCFeature.DEVICE_VIDEO_RECORD_SCENE_SCORE.mKey, 0.0f);

            new StringBuilder().append("DeviceScorePlugin getDeviceScores: ").append(resultBundle);

            // 6. 构建返回信息
            JSObject response = new JSObject();
            // The response is flat, with nine scores and the model from Build.MODEL but no success
            // flag, so callers see only the numbers.
            response.put("overallScore", overallScore);
            response.put("cpuScore", cpuScore);
            response.put("gpuScore", gpuScore);
            response.put("memoryScore", memoryScore);
            response.put("videoScore", videoScore);
            response.put("ioScore", ioScore);
            response.put("videoPlaySceneScore", videoPlaySceneScore);
            response.put("appLaunchSceneScore", appLaunchSceneScore);
            response.put("videoRecordSceneScore", videoRecordSceneScore);
            response.put("model", Build.MODEL);

            call.resolve(response);
        } catch (Exception e) {
            // Any exception, such as one from a null strategy, is logged and rejects the call with
            // GET_DEVICE_SCORES_FAILED, using the same status and message shape as initStrategy.
            Log.e(TAG, "Error getting device scores from DeviceFeatures", e);
            JSObject response = new JSObject();
            response.put("status", "error");
            response.put("message", "Error getting device scores from DeviceFeatures: " + e.getMessage());
            call.reject("GET_DEVICE_SCORES_FAILED", response);
        }
    }
}
