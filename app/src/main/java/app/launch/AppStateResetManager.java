/*
 * Decides, when the app comes back to the foreground, whether it stayed in the background long
 * enough to be restarted, and if so relaunches the entry activity in a cleared task.
 * recordBackgroundTime persists a wall-clock timestamp in a private SharedPreferences file.
 * checkAndReset reads a threshold from the JSON stored under app-settings in CapacitorStorage,
 * measures the time since that timestamp, and calls resetAppState once the threshold is reached.
 * The stored timestamp is the shared state: a reset, an implausible duration or a failure removes
 * it, so the same timestamp cannot cause a second reset, while a below-threshold check leaves it
 * in place. Events are logged locally and, once privacy consent is given, sent to the monitoring
 * and app-log reporters.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.elroren.applog.AppLogHelper;
import com.elroren.plugin.Common;
import com.elroren.privacy.PrivacyManager;

import org.json.JSONObject;

/**
 * App 状态重置管理器
 *
 * 职责：
 * 1. 记录 App 进入后台的时间戳（使用 SharedPreferences 持久化）
 * 2. App 恢复前台时计算后台时长，判断是否需要重置 App 状态
 * 3. 支持通过 Capacitor Preferences（app-settings）中的 settings.app_state_reset_timeout_threshold 配置超时阈值（默认 3 小时）；缺失或非法时使用默认值
 * 4. 通过重启 EntryActivity 来重置 App 内部状态，实现类似杀掉 App 的效果
 */
public class AppStateResetManager {

    private static final String TAG = "AppStateResetManager";
    private static final String PREF_NAME = "AppStateReset";
    /**
     * Holds the epoch-millisecond time of the last recordBackgroundTime call; its mere presence is
     * what getBackgroundDuration and clearOnColdStart test.
     */
    private static final String KEY_BACKGROUND_TIMESTAMP = "app_background_timestamp";

    // 默认超时阈值：3小时（毫秒）
    private static final long DEFAULT_TIMEOUT_THRESHOLD = 3 * 60 * 60 * 1000L;

    // app-settings 的 Preferences 文件名
    private static final String CAPACITOR_PREFERENCES_NAME = "CapacitorStorage"; // Capacitor 版本
    private static final String APP_SETTINGS_KEY = "app-settings";
    /**
     * Read from the nested settings object with optLong, so a present value that is not a number
     * falls back to the default rather than failing.
     */
    private static final String TIMEOUT_THRESHOLD_KEY = "app_state_reset_timeout_threshold";

    // 用于识别重置启动的 Intent Extra
    public static final String EXTRA_IS_RESET_LAUNCH = "is_reset_launch";

    /**
     * Lazily created by getInstance with double-checked locking; volatile makes the fully
     * constructed object visible to other threads.
     */
    public static volatile AppStateResetManager instance;
    public final SharedPreferences prefs;
    /**
     * The application context is kept instead of the caller's so the singleton never holds an
     * activity; it serves preferences and the privacy check, while activity starts use the
     * caller's context.
     */
    public final Context appContext;

    public AppStateResetManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.prefs = this.appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取单例实例
     */
    public static AppStateResetManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppStateResetManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later calls return this same
                    // instance whatever context they pass.
                    instance = new AppStateResetManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 记录 App 进入后台的时间戳
     * 使用 SharedPreferences 持久化
     */
    public void recordBackgroundTime() {
        try {
            // Written with apply(), which persists asynchronously; each new background period
            // simply overwrites the previous value.
            long timestamp = System.currentTimeMillis();
            prefs.edit()
                    .putLong(KEY_BACKGROUND_TIMESTAMP, timestamp)
                    .apply();
            new StringBuilder().append("Background timestamp recorded: ").append(timestamp);
        } catch (Exception e) {
            Log.e(TAG, "Failed to record background time", e);
        }
    }

    /**
     * 获取后台时长
     * @return 后台时长（毫秒），如果没有记录时间戳则返回 null
     */
    public final Long getBackgroundDuration() {
        try {
            // No timestamp means nothing has been recorded since the last clear, so there is no
            // background period to measure.
            if (!prefs.contains(KEY_BACKGROUND_TIMESTAMP)) {
                return null;
            }

            // The 0 default cannot be hit after contains() passed, so a non-positive value here
            // can only be a bad stored value and is discarded.
            long backgroundTimestamp = prefs.getLong(KEY_BACKGROUND_TIMESTAMP, 0);
            if (backgroundTimestamp <= 0) {
                Log.w(TAG, "Invalid background timestamp: " + backgroundTimestamp);
                clearBackgroundTime();
                return null;
            }

            long currentTimestamp = System.currentTimeMillis();
            // Example: stored 1,000,000 and now 1,600,000 give 600,000 ms, which is 10 minutes.
            long duration = currentTimestamp - backgroundTimestamp;

            // 边界保护：处理系统时间被手动调整的情况（如修改为未来时间）
            // 这种情况下 duration 可能为负数，或者远大于合理值
            if (duration < 0) {
                Log.w(TAG, "Negative duration detected (system time adjusted): " + duration);
                // 系统时间被调回更早的时间，清除时间戳，避免误判
                clearBackgroundTime();
                return null;
            }

            // 边界保护：如果时长超过 24 小时，可能是系统时间被大幅调整
            // 这种情况下不应该触发重置，清除时间戳
            long maxReasonableDuration = 24 * 60 * 60 * 1000L; // 24 小时
            // Exactly 24 h is still returned and one millisecond more is rejected, so with the 3 h
            // default only durations from 3 h up to 24 h can trigger a reset.
            if (duration > maxReasonableDuration) {
                Log.w(TAG, "Duration too large (> 24 hours): " + duration);
                // 系统时间被大幅调整，清除时间戳
                clearBackgroundTime();
                return null;
            }

            new StringBuilder().append("Background duration calculated: ").append(duration).append("ms");
            return duration;
        } catch (Exception e) {
            Log.e(TAG, "Failed to calculate background duration", e);
            // 出错时清除时间戳，避免影响后续判断
            clearBackgroundTime();
            return null;
        }
    }

    /**
     * 获取超时阈值（从 app-settings 的 settings.app_state_reset_timeout_threshold 读取，单位：毫秒）
     *
     * 读取规则：
     * - Key 不存在或读取失败：使用默认值（3小时），不写入 Preferences
     * - Key 存在但值非法（非数字或为负数）：使用默认值
     * - 超过上限：不做处理，直接用于当前判断
     *
     * 说明：
     * - app-settings 是 JSON 字符串，结构：{ "settings": { "app_state_reset_timeout_threshold": number, ... } }
     * - 该配置缺失时回落到默认阈值；仅当解析后阈值等于 0 时才会禁用重置
     */
    public final long getTimeoutThreshold() {
        try {

            // 从 Preferences 读取
            SharedPreferences capacitorPrefs = appContext.getSharedPreferences(
                    CAPACITOR_PREFERENCES_NAME, Context.MODE_PRIVATE);
            // Looked up on every call, so a new value written to app-settings takes effect at the
            // next check without a restart.
            String appSettingsJson = capacitorPrefs.getString(APP_SETTINGS_KEY, null);

            // 规则1：不存在或读取失败 -> 使用默认值，不写入
            if (appSettingsJson == null || appSettingsJson.isEmpty()) {
                return DEFAULT_TIMEOUT_THRESHOLD;
            }

            // Malformed JSON throws here and ends in the catch below, which returns the default.
            JSONObject appSettings = new JSONObject(appSettingsJson);
            JSONObject settings = appSettings.optJSONObject("settings");
            if (settings == null) {
                Log.w(TAG, "settings object not found in app-settings, using default threshold");
                return DEFAULT_TIMEOUT_THRESHOLD;
            }

            // Key 不存在：使用默认值，不写入
            if (!settings.has(TIMEOUT_THRESHOLD_KEY)) {
                return DEFAULT_TIMEOUT_THRESHOLD;
            }

            // The fallback is only reached for a present but non-numeric value such as "abc",
            // which is how that case yields the default; 0 passes through and disables reset in
            // checkAndReset.
            long threshold = settings.optLong(TIMEOUT_THRESHOLD_KEY, DEFAULT_TIMEOUT_THRESHOLD);

            // 规则2：非负整数 -> 使用该值
            if (threshold < 0) {
                // A negative value such as -1 falls back to 3 h instead of disabling the feature.
                Log.w(TAG, "Invalid threshold value: " + threshold + ", using default threshold");
                return DEFAULT_TIMEOUT_THRESHOLD;
            }

            // 规则3：超过上限不处理，直接使用
            new StringBuilder().append("Timeout threshold read from app-settings: ").append(threshold).append("ms");
            return threshold;

        } catch (Exception e) {
            Log.w(TAG, "Failed to read timeout threshold from app-settings, using default: " + e.getMessage());
            // 读取失败，使用默认值，不写入
            return DEFAULT_TIMEOUT_THRESHOLD;
        }
    }

    /**
     * 检查是否需要重置 App 状态，如果需要则触发重启
     *
     * @param context 调用时使用caller自己的context，避免使用appContext
     * @return true 如果触发了重置，false 如果不需要重置
     */
    public boolean checkAndReset(Context context) {
        try {
            // The threshold is read first so a disabled feature returns before the timestamp is
            // touched; with 0 the stored timestamp is left as it is.
            long timeoutThreshold = getTimeoutThreshold();

            // 如果超时阈值为 0，说明功能已禁用
            if (timeoutThreshold == 0) {
                return false;
            }

            Long backgroundDuration = getBackgroundDuration();
            // Null covers a missing timestamp, a clock jump and a read error;
            // getBackgroundDuration has already cleared the timestamp in the last two cases.
            if (backgroundDuration == null) {
                return false;
            }

            // The boundary is inclusive: with the 3 h default, 10,800,000 ms triggers a reset and
            // 10,799,999 does not; below the threshold the timestamp stays until the next
            // recordBackgroundTime overwrites it.
            if (backgroundDuration >= timeoutThreshold) {
                Log.i(TAG, "Background timeout detected (" + backgroundDuration + "ms >= " + timeoutThreshold + "ms), triggering reset");
                // Reported before the restart so the trigger is recorded even if starting the
                // activity then fails.
                reportResetEvent("reset_triggered", backgroundDuration, timeoutThreshold, -1, -1, -1L, 0);
                resetAppState(context, backgroundDuration, timeoutThreshold);
                return true;
            } else {
                new StringBuilder().append("Background duration (").append(backgroundDuration).append("ms) below threshold (").append(timeoutThreshold)
                        .append("ms), no reset");
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to check and reset", e);
            // 出错时清除时间戳，避免影响后续判断
            clearBackgroundTime();
            return false;
        }
    }

    /**
     * 重置 App 状态，通过重启 EntryActivity 来实现类似杀掉 App 的效果
     *
     * @param context 调用时使用caller自己的context，避免使用appContext
     * @param backgroundDuration 后台时长（毫秒）
     * @param timeoutThreshold 超时阈值（毫秒）
     */
    public final void resetAppState(Context context, long backgroundDuration, long timeoutThreshold) {
        try {
            // Order matters: the intent is built, the timestamp cleared and only then the activity
            // started, so any check made after the relaunch finds no timestamp and cannot reset a
            // second time.
            Log.i(TAG, "Resetting app state using Intent Flags");

            // 创建重启 Intent
            Intent intent = createResetIntent(context);

            // 清除时间戳，避免重复触发
            clearBackgroundTime();

            // 启动 EntryActivity
            context.startActivity(intent);

            // Reached only when startActivity did not throw; on failure the catch clears the
            // timestamp instead.
            Log.i(TAG, "App reset initiated successfully");

            // 记录 app 状态重置事件监控
            reportResetEvent("reset_activity_started", backgroundDuration, timeoutThreshold, -1, -1, -1L, intent.getFlags());

        } catch (Exception e) {
            Log.e(TAG, "Failed to reset app state", e);
            // 出错时清除时间戳，避免影响后续判断
            clearBackgroundTime();
        }
    }

    /**
     * 创建用于重置 App 状态的 Intent
     *
     * Intent Flags 说明：
     * - FLAG_ACTIVITY_NEW_TASK：在新任务中启动
     * - FLAG_ACTIVITY_CLEAR_TASK：清除该任务中已有的 Activity
     * - Extra is_reset_launch：用于识别重置启动
     *
     * @param context Context 对象
     * @return 配置好的重置 Intent
     */
    public static Intent createResetIntent(Context context) {
        Intent intent = new Intent();
        // The target is named by string, and setClassName with a context uses that context's own
        // package name.
        intent.setClassName(context, "com.elroren.EntryActivity");
        // CLEAR_TASK only takes effect together with NEW_TASK; the pair finishes every activity in
        // the target task before the entry activity starts, which makes the restart look like a
        // fresh launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The extra lets isResetLaunch recognise the launch even when the flags have been altered.
        intent.putExtra(EXTRA_IS_RESET_LAUNCH, true);
        return intent;
    }

    /**
     * 清除后台时间戳
     */
    public final void clearBackgroundTime() {
        try {
            prefs.edit().remove(KEY_BACKGROUND_TIMESTAMP).apply();
        } catch (Exception e) {
            Log.e(TAG, "Failed to clear background time", e);
        }
    }

    /**
     * 清除后台时间戳（公共方法，供冷启动时调用）
     */
    public void clearOnColdStart() {
        try {
            // 冷启动时，如果时间戳存在，说明 App 在后台被杀掉，清除时间戳
            if (prefs.contains(KEY_BACKGROUND_TIMESTAMP)) {
                // A timestamp left by a killed process would otherwise be measured against this
                // new launch and could trigger a reset right after a cold start.
                Log.i(TAG, "Background timestamp found on cold start - app was killed, clearing timestamp");
                prefs.edit().remove(KEY_BACKGROUND_TIMESTAMP).apply();
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to clear background time on cold start", e);
        }
    }

    /**
     * 判断 Intent 是否是用于重置启动
     */
    public static boolean isResetLaunch(Intent intent) {
        if (intent == null) {
            return false;
        }
        // 检查是否包含 FLAG_ACTIVITY_CLEAR_TASK 或重置标识
        boolean hasClearTaskFlag = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        boolean hasResetFlag = intent.getBooleanExtra(EXTRA_IS_RESET_LAUNCH, false);
        // Either signal is enough, so any intent carrying CLEAR_TASK counts as a reset launch,
        // even one not built by createResetIntent.
        return hasClearTaskFlag || hasResetFlag;
    }

    /**
     * 清除重置标识（在应用启动完成后调用）
     */
    public static void clearResetFlag(Intent intent) {
        if (intent == null) {
            return;
        }
        intent.removeExtra(EXTRA_IS_RESET_LAUNCH);
        // The mask keeps every other flag; with both signals removed, a later isResetLaunch on the
        // same intent returns false.
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * 上报事件
     *
     * @param action 事件动作
     * @param taskId 当前 task id（可选，-1 表示未传）
     * @param activityHash 当前 activity hash（可选，-1 表示未传）
     */
    public void reportEvent(String action, int taskId, int activityHash, long timeMillis) {
        // Duration and threshold are -1 and intent flags 0, marking them as unset for events that
        // do not come from a reset check.
        reportResetEvent(action, -1L, -1L, taskId, activityHash, timeMillis, 0);
    }

    /**
     * 上报 app 状态重置事件
     *
     * @param action 事件动作，如 reset_triggered、reset_activity_started
     * @param backgroundDuration 后台时长（毫秒），-1 表示未计算
     * @param timeoutThreshold 超时阈值（毫秒），-1 表示未读取
     * @param taskId 当前 task id（可选，-1 表示未传）
     * @param activityHash 当前 activity hash（可选，-1 表示未传）
     */
    public final void reportResetEvent(String action, long backgroundDuration, long timeoutThreshold, int taskId, int activityHash, long timeMillis, int intentFlags) {
        try {
            JSONObject extras = new JSONObject();
            extras.put("action", action);
            extras.put("background_duration_ms", backgroundDuration);
            extras.put("timeout_threshold_ms", timeoutThreshold);
            extras.put("launch_duration_ms", timeMillis);
            extras.put("intent_flags", intentFlags);
            extras.put("pid", android.os.Process.myPid());
            extras.put("task_id", taskId);
            extras.put("activity_hash", activityHash);
            // The full payload is logged locally regardless of consent; only the upload below
            // depends on it.
            Log.i(TAG, "Reset event: " + extras);

            // 通过隐私检查后才上报
            if (PrivacyManager.isPrivacyAgreed(appContext)) {

                // dimension carries the grouping keys and metric the numeric values, while the
                // same extras object goes to both reporters.
                JSONObject dimension = new JSONObject();
                dimension.put("module", "app_lifecycle");
                dimension.put("scene", "background_timeout_reset");
                dimension.put("event_version", "1");
                dimension.put("action", action);

                JSONObject metric = new JSONObject();
                metric.put("event_count", 1);
                metric.put("background_duration_ms", backgroundDuration);
                metric.put("timeout_threshold_ms", timeoutThreshold);
                metric.put("launch_duration_ms", timeMillis);

                Common.monitorEvent("app_state_reset_action", dimension, metric, extras);
                AppLogHelper.reportEvent("app_state_reset_action", extras);
            }

        } catch (Exception e) {
            // 上报失败不影响正常使用，只记录日志
            Log.w(TAG, "Failed to report app state reset event", e);
        }
    }
}
