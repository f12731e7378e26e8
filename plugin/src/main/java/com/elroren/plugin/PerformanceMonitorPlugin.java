package com.elroren.plugin;

import android.os.SystemClock;
import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * 性能监控插件，用于监控应用启动时间和运行性能指标。
 * 该插件提供方法来获取性能指标和包含当前时间戳的详细诊断。
 */
@CapacitorPlugin(name = "PerformanceMonitor")
public class PerformanceMonitorPlugin extends Plugin {

    // Log tag for debugging
    private static final String TAG = "PerformanceMonitorPlugin";

    // Static reference to the plugin instance
    private static PerformanceMonitorPlugin instance;

    // Record when the splash was shown
    private static boolean appSplashTimeRecorded = false;
    private static long appSplashTime = 0;

    // Record when the app was actually launched (before plugin loading)
    private static boolean appLaunchTimeRecorded = false;
    private static long appLaunchTime = 0;

    // Record when the plugin was loaded (after app launch)
    private long appLaunchTimeFromPlugin = 0;

    // 调用次数统计
    private int performanceGetTimes = 0;

    /**
     * Static method to record app splash time, only the first call is recorded
     */
    public static void recordSplashTime() {
        if (!appSplashTimeRecorded) {
            appSplashTime = SystemClock.elapsedRealtime();
            appSplashTimeRecorded = true;
            Log.d(TAG, "recordSplashTime " + appSplashTime);
        }
    }

    /** Static method to record app launch time, only the first call is recorded */
    public static void recordLaunchTime() {
        if (!appLaunchTimeRecorded) {
            appLaunchTime = SystemClock.elapsedRealtime();
            appLaunchTimeRecorded = true;
            Log.d(TAG, "recordLaunchTime " + appLaunchTime);
        }
    }

    /** Get app launch time and performance metrics, including current timestamp for diagnostics */
    @PluginMethod
    public void getPerformanceMetrics(PluginCall call) {
        try {
            // 调用计数递增
            performanceGetTimes++;

            // 获取当前时间戳
            long currentDate = System.currentTimeMillis();
            long currentUptime = SystemClock.elapsedRealtime();

            // 计算从应用启动到当前的 uptime
            long fmp = currentUptime - appLaunchTime;
            // 计算从插件加载到当前的 uptime
            long fmpFromPlugin = currentUptime - appLaunchTimeFromPlugin;
            JSObject result = new JSObject();
            // 基本时间信息
            result.put("currentDate", currentDate);
            result.put("currentUptime", currentUptime);
            result.put("appLaunchTime", appLaunchTime);
            result.put("appSplashTime", appSplashTime);
            result.put("appLaunchTimeFromPlugin", appLaunchTimeFromPlugin);
            // 调用计数
            result.put("performanceGetTimes", performanceGetTimes);
            // 性能指标对象
            JSObject metrics = new JSObject();
            metrics.put("fmp", fmp);
            metrics.put("fmpFromPlugin", fmpFromPlugin);

            result.put("metrics", metrics);

            Log.d(TAG, "getAppLaunchTime" + metrics);
            call.resolve(result);
        } catch (Exception e) {
            Log.e(TAG, "Error getting app launch time from PerformanceMonitorPlugin", e);
            JSObject errorResult = new JSObject();
            errorResult.put("status", "error");
            errorResult.put("message", "Failed to get app launch time: " + e.getMessage());
            call.reject("GET_APP_LAUNCH_TIME_FAILED", errorResult);
        }
    }

    @Override
    public void load() {
        super.load();
        // Store reference to instance
        instance = this;
        // Record when the plugin was loaded
        appLaunchTimeFromPlugin = SystemClock.elapsedRealtime();
        Log.d(TAG, "load " + appLaunchTimeFromPlugin);
    }
}
