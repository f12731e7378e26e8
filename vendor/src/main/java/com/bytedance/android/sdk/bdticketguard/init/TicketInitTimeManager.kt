/*
 * Records the wall-clock times of the ticket SDK's startup stages and turns them into a telemetry
 * map of elapsed milliseconds. Each synchronized record method is write-once: it swaps the
 * volatile, immutable TimePoints snapshot for a copy only while that stage is still unset, so the
 * first call wins. getAllTimeMetrics chooses an app start time (the host-provided one if set, else
 * the provider onCreate time) and subtracts pairs of points, giving -1 where either point is
 * unset. recordInitFinishTime logs these metrics once. Per-task durations go into a concurrent
 * map, and task states are read from TicketInitTaskManager.taskStates.
 */
package com.bytedance.android.sdk.bdticketguard.init

import com.bytedance.android.sdk.bdticketguard.TGLog
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max

/**
 * 票据初始化时间管理器
 *
 * 统一管理票据 SDK 各个阶段的时间点，包括：
 * 1. providedAppStartTime：可选的宿主提供的 App 启动时间
 * 2. providerOnCreateTime：ContentProvider.onCreate 执行时间
 * 3. tokenManagerInitTime：TicketTokenManager 初始化时间
 * 4. initFinishTime：票据 SDK 初始化完成时间
 */
object TicketInitTimeManager {

    /**
     * Snapshot of stage times in which every field starts at ZERO, meaning unset. copy() keeps the
     * same taskDurations map, so recorded durations survive each snapshot replacement.
     */
    data class TimePoints(
        val providedAppStartTime: TimePoint = TimePoint.ZERO,
        val providerOnCreateTime: TimePoint = TimePoint.ZERO,
        val tokenManagerInitTime: TimePoint = TimePoint.ZERO,
        val initFinishTime: TimePoint = TimePoint.ZERO,
        val preInitTime: TimePoint = TimePoint.ZERO,
        val ticketSdkInitTime: TimePoint = TimePoint.ZERO,
        val taskDurations: MutableMap<String, Long> = ConcurrentHashMap()
    )

    /**
     * 使用 @Volatile 确保可见性。
     */
    @Volatile
    private var timePoints = TimePoints()

    /**
     * 获取 App 启动时间和来源。
     * 优先使用宿主提供的启动时间，否则使用 ContentProvider.onCreate 时间。
     */
    private fun getAppStartTimeAndSource(): Pair<TimePoint, String> {
        /**
         * The host time wins only when it is above zero. Otherwise the provider time is returned
         * even if it is still unset, and every app-start metric then comes out as -1.
         */
        return if (timePoints.providedAppStartTime.isValid()) {
            timePoints.providedAppStartTime to "provided"
        } else {
            timePoints.providerOnCreateTime to "provider"
        }
    }

    /**
     * 获取 App 启动时间点（例如 Application.onCreate）
     */
    val appStartTime: Long
        get() = getAppStartTimeAndSource().first.value

    /**
     * 设置宿主提供的 App 启动时间点。
     */
    @JvmStatic
    @Synchronized
    fun setProvidedAppStartTime(time: Long) {
        // A second valid call is ignored. A zero or negative time is stored but stays invalid, so
        // a later call can still replace it.
        if (!timePoints.providedAppStartTime.isValid()) {
            timePoints = timePoints.copy(providedAppStartTime = TimePoint.from(time))
        }
    }

    @JvmStatic
    fun recordTaskDuration(task: String, duration: Long, result: String) {
        // Not synchronized; it writes straight into the concurrent map of the current snapshot.
        // Values below -1 are clamped, e.g. -7 becomes -1. A repeated task name overwrites the
        // earlier duration.
        timePoints.taskDurations[task] = max(duration, -1L)
    }

    /**
     * 记录 ContentProvider.onCreate 执行时间
     */
    @JvmStatic
    @Synchronized
    fun recordProviderOnCreateTime() {
        if (!timePoints.providerOnCreateTime.isValid()) {
            timePoints = timePoints.copy(providerOnCreateTime = TimePoint.now())
        }
    }

    /**
     * 记录 TicketTokenManager 初始化时间
     */
    @JvmStatic
    @Synchronized
    fun recordTokenManagerInitTime() {
        if (!timePoints.tokenManagerInitTime.isValid()) {
            timePoints = timePoints.copy(tokenManagerInitTime = TimePoint.now())
        }
    }

    /**
     * 记录票据 SDK 初始化完成时间
     */
    @JvmStatic
    @Synchronized
    fun recordInitFinishTime() {
        if (!timePoints.initFinishTime.isValid()) {
            timePoints = timePoints.copy(initFinishTime = TimePoint.now())
            // Inside the guard, so the summary is logged only on the first call that sets the
            // finish time.
            TGLog.i("TicketInitTimeManager", "recordInitFinishTime: $timePoints}\n${getAllTimeMetrics()}")
        }
    }

    @JvmStatic
    @Synchronized
    fun recordPreInitTime() {
        if (!timePoints.preInitTime.isValid()) {
            timePoints = timePoints.copy(preInitTime = TimePoint.now())
        }
    }

    @JvmStatic
    @Synchronized
    fun recordTicketSdkInitTime() {
        if (!timePoints.ticketSdkInitTime.isValid()) {
            timePoints = timePoints.copy(ticketSdkInitTime = TimePoint.now())
        }
    }

    /**
     * Returns only the state entries, under the same "<task>_init_state" keys that
     * getAllTimeMetrics uses.
     */
    @JvmStatic
    fun getInitStatus(): Map<String, String> {
        val result = mutableMapOf<String, String>()
        TicketInitTaskManager.taskStates.forEach { (task, state) ->
            result["${task}_init_state"] = state.toString()
        }
        return result
    }

    /**
     * 获取所有时间指标
     */
    @JvmStatic
    fun getAllTimeMetrics(): Map<String, Any> {
        // Each metric is the later point minus the earlier one in ms. For example, token init at
        // 1000 and finish at 1250 gives sdk_init_time 250.
        val (appStart, source) = getAppStartTimeAndSource()
        // 统一由管理器计算并生产最终的遥测指标。
        val metrics = mutableMapOf<String, Any>(
            "sdk_init_time" to timePoints.tokenManagerInitTime.rangeTo(timePoints.initFinishTime), //从TokenManager初始化到票据Sdk完全初始化完成时间
            "app_start_init_time" to appStart.rangeTo(timePoints.initFinishTime),//从选择来源的启动时间到票据Sdk完全初始化完成时间
            "ticket_init_time" to timePoints.ticketSdkInitTime.rangeTo(timePoints.initFinishTime),//从票据Sdk初始化到票据Sdk完全初始化完成时间
            "app_create_time_source" to source,
            "app_create_to_ticket_init_time" to appStart.rangeTo(timePoints.ticketSdkInitTime),//从选择来源的启动时间到票据Sdk初始化时间
            "app_create_to_token_init_time" to appStart.rangeTo(timePoints.tokenManagerInitTime),//从选择来源的启动时间到TokenManager初始化时间
            "app_create_to_token_preinit_time" to appStart.rangeTo(timePoints.preInitTime),//从选择来源的启动时间到初始化前处理时间
            "token_init_to_ticket_sdk_init_time" to timePoints.tokenManagerInitTime.rangeTo(timePoints.ticketSdkInitTime)//从TokenManager初始化到票据Sdk初始化时间
        )

        // Durations and states are read as they are at call time and appended after the fixed
        // metrics.
        timePoints.taskDurations.forEach { (task, duration) ->
            metrics["${task}_init_duration"] = duration
        }

        TicketInitTaskManager.taskStates.forEach { (task, state) ->
            metrics["${task}_init_state"] = state.toString()
        }

        return metrics
    }


}
