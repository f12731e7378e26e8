/*
 * Queues business and custom events and sends them to the monitor and event channels, adding
 * environment, context and error fields to each one. Report calls offer an EventData to
 * pendingReportQueue and then call flush, which drains the queue inside a CJPool.executeLogic
 * task. Events that do not ignore the action hash are chained per client session through
 * mLatestActionHashRecordMap. Exception reports skip the queue and run in their own CJTask.
 * Failures are logged, and they are rethrown only when CJEnv.isDebugOrLocalTest is set.
 */
package com.bytedance.caijing.sdk.infra.base.event

import android.os.Build
import android.util.Log

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil
import com.android.ttcjpaysdk.base.log.CJLogger
import com.android.ttcjpaysdk.base.service.bean.CJError
import com.bytedance.caijing.sdk.infra.base.core.CJContext
import com.bytedance.caijing.sdk.infra.base.env.CJEnv
import com.bytedance.caijing.sdk.infra.base.task.CJPool
import com.bytedance.caijing.sdk.infra.base.task.CJTask

import org.json.JSONObject

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingDeque

object CJReporter {
    private const val TAG = "CJReporter"
    /**
     * Thread-safe deque shared by the report calls and flush; poll hands each queued event to
     * exactly one draining task.
     */
    private val pendingReportQueue: LinkedBlockingDeque<EventData> by lazy {
        LinkedBlockingDeque()
    }
    /**
     * Keyed by clientSessionId, it holds the last hash so that each new event's hash chains onto
     * the previous event in the same session.
     */
    private val mLatestActionHashRecordMap: ConcurrentHashMap<String, ActionHashRecord> = ConcurrentHashMap()
    private val dynamicEventTracker: DynamicEventTracker by lazy {
        DynamicEventTracker()
    }

    /**
     * Biz events take part in the action-hash chain by default and are sent to submitToTea, the
     * tracker and the biz monitor.
     */
    fun reportBizEvent(cjContext: CJContext, eventName: String, evtParams: Map<String, Any>,
                       errInfo: CJError? = null, occurrenceTime: Long = -1, ignoreActionHash: Boolean = false) {
        // A negative occurrenceTime, the default -1, means "now"; any value of zero or more is
        // kept as given.
        val now = if (occurrenceTime < 0) {
            System.currentTimeMillis()
        } else {
            occurrenceTime
        }
        val e = EventData("biz", cjContext, eventName, evtParams, errInfo, now, ignoreActionHash)
        pendingReportQueue.offer(e)

        // Flushing after every offer means the event is normally sent right away; anything left in
        // the queue goes out with a later flush.
        flush()
    }

    /**
     * Custom events skip the action hash by default and are sent only to the monitor under their
     * own event name.
     */
    fun reportCustomEvent(cjContext: CJContext, eventName: String, evtParams: Map<String, Any>,
                          errInfo: CJError? = null, occurrenceTime: Long = -1, ignoreActionHash: Boolean = true) {
        val now = if (occurrenceTime < 0) {
            System.currentTimeMillis()
        } else {
            occurrenceTime
        }
        val e = EventData("custom", cjContext, eventName, evtParams, errInfo, now, ignoreActionHash)
        pendingReportQueue.offer(e)

        flush()
    }

    fun reportException(cjContext: CJContext?, exceptionEventName: String, priority: Int, exception: Throwable?) {
        reportException(cjContext, exceptionEventName, priority, "", exception)
    }

    fun reportException(cjContext: CJContext?, exceptionEventName: String, priority: Int, errInfo: String, exception: Throwable?) {
        // With an exception, the result is errInfo followed by the exception text, a colon and its
        // stack trace; with null, it is errInfo alone.
        val extra = exception?.let { errInfo + it.toString() + ":" + Log.getStackTraceString(it) } ?: errInfo
        reportException(cjContext, exceptionEventName, priority, extra)
    }

    fun reportException(cjContext: CJContext?, exceptionEventName: String, priority: Int, errInfo: String) {
        CJTask {
            try {
                CJLogger.e(TAG, "$exceptionEventName,$errInfo,$cjContext,$priority")
                val commonParams = getCommonParams(cjContext)
                var errMsg = errInfo
                // Caps the message at 1200 characters, so a 1500-character trace keeps only its
                // first 1200.
                if (errMsg.length > 1200) {
                    errMsg = errMsg.substring(0, 1200)
                }
                commonParams["priority"] = priority
                commonParams["exception_event_name"] = exceptionEventName
                commonParams["err_info"] = errMsg
                val params = map2JsonWithNullToBlank(commonParams)
                // Builds a key like "evt__aid-<hostAid>__v-<version>__p-1" for priority 1, so
                // monitor data can be grouped by event, host, version and priority.
                val monitorCateKey = exceptionEventName + "__aid-" + CJEnv.hostAid + "__v-" + CJEnv.sdkVersionName3Digit + "__p-" + priority
                val categoryParams = getCategoryCommonParams(cjContext)
                categoryParams["priority"] = priority
                categoryParams["exception_event_name"] = exceptionEventName
                categoryParams["monitor_cate_key"] = monitorCateKey
                val category = map2JsonWithNullToBlank(categoryParams)
                CJReporter.submitToMonitor("wallet_rd_exception", category, params, null)
                // Only priorities 0 and 1 are also sent to submitToTea; every priority goes to the
                // monitor.
                if (priority < 2) {
                    CJReporter.submitToTea("wallet_rd_exception", params)
                }
                // In debug or local test, a P0 report throws on the UI thread 3000 ms later, which
                // surfaces the problem loudly.
                if (CJEnv.isDebugOrLocalTest && priority == 0) {
                    CJPool.postUIDelay({
                        throw Exception("reported a P0 custom exception before ${3000L} ms,data:$errInfo")
                    }, 3000L)
                }
            } catch (ignore: Throwable) {
                CJLogger.e(TAG, ignore.toString())
                if (CJEnv.isDebugOrLocalTest) {
                    throw RuntimeException(ignore)
                }
            }
        }.executeLogic()
    }

    /**
     * Thin wrapper around the callback center; it swallows and logs any throwable except in debug
     * or local test, where it rethrows it wrapped.
     */
    internal fun submitToMonitor(eventName: String, category: JSONObject, metric: JSONObject, extraLog: JSONObject?) {
        try {
            CJPayCallBackCenter.getInstance().submitMonitorForCJReporter(eventName, category, metric, extraLog)
        } catch (ignore: Throwable) {
            CJLogger.e(TAG, ignore.toString())
            if (CJEnv.isDebugOrLocalTest) {
                throw RuntimeException(ignore)
            }
        }
    }

    internal fun submitToTea(event: String, params: JSONObject) {
        try {
            CJPayCallBackCenter.getInstance().submitEventForCJReporter(event, params)
        } catch (ignore: Throwable) {
            CJLogger.e(TAG, ignore.toString())
            if (CJEnv.isDebugOrLocalTest) {
                throw RuntimeException(ignore)
            }
        }
    }

    /**
     * Each call posts one draining task; the task loops until poll finds the queue empty.
     */
    fun flush() {
        CJPool.executeLogic({
            try {
                while (true) {
                    // A null poll means the queue is empty, and the task returns.
                    val data = pendingReportQueue.poll() ?: return@executeLogic
                    val allMap = HashMap<String, Any?>()
                    val commonParams = getCommonParams(data.cjContext)
                    // Time since the context baseline, for example 5000 - 3000 = 2000 ms.
                    commonParams["client_duration"] = data.occurrenceTime - data.cjContext.baselineTime
                    val clientSessionId = data.cjContext.clientSessionId
                    if (!data.ignoreActionHash) {
                        val lastActionHash = mLatestActionHashRecordMap[clientSessionId]?.actionHash ?: ""
                        // Hashes the previous hash plus the event name and keeps the first 16 hex
                        // characters. A session's first event hashes "" + name, and the next one
                        // hashes those 16 characters + its own name.
                        val currActionHash = CJPayEncryptUtil.md5Encrypt(lastActionHash + data.eventName).substring(0, 16)
                        commonParams["client_ac_hash"] = currActionHash
                        commonParams["client_ac_pre"] = lastActionHash
                        mLatestActionHashRecordMap[data.cjContext.clientSessionId] = ActionHashRecord(data.eventName, currActionHash)
                    }
                    // Later putAll calls override earlier keys: common params, then context
                    // params, then error fields, and finally evtParams, which win over all of
                    // them.
                    allMap.putAll(commonParams)
                    allMap.putAll(data.cjContext.getEventParams())


                    val errInfo = data.errInfo
                    // Without a CJError, sdk_err_code is 0 and biz_err_code is empty; sdk_err_msg
                    // becomes "" during JSON conversion.
                    allMap["sdk_err_code"] = errInfo?.sdkErrCode?:0
                    allMap["sdk_err_msg"] = errInfo?.msg
                    allMap["biz_err_code"] = errInfo?.bizFailCode?:""

                    allMap.putAll(data.evtParams)
                    val params = map2JsonWithNullToBlank(allMap)
                    if (data.type == "biz") {
                        submitToTea(data.eventName, params)
                        // The tracker receives a separate copy of allMap rather than allMap
                        // itself.
                        dynamicEventTracker.execute(data.eventName, HashMap<String?, Any?>(allMap), data.occurrenceTime)

                        val categoryParams = getCategoryCommonParams(data.cjContext)
                        categoryParams["biz_evt_name"] = data.eventName
                        categoryParams["sdk_err_code"] = errInfo?.sdkErrCode?:0
                        // Spaces are removed from the key, and the key includes source and
                        // merchant, unlike the exception key.
                        categoryParams["monitor_cate_key"] = genMonitorCateKey(data.eventName, data.cjContext)
                        val category = map2JsonWithNullToBlank(categoryParams)
                        CJReporter.submitToMonitor("wallet_rd_biz_monitor", category, params, null)
                    } else {
                        val categoryParams = getCategoryCommonParams(data.cjContext)
                        val category = map2JsonWithNullToBlank(categoryParams)
                        CJReporter.submitToMonitor(data.eventName, category, params, null)
                    }
                    CJLogger.i(TAG, "${data.type}_event ${data.eventName}:${params}")
                }
            } catch (ignore: Exception) {
                CJLogger.e(TAG, "report event fail:${Log.getStackTraceString(ignore)}")
            }
        })
    }

    /**
     * Category fields shared by every monitor submission; the context fields are null when
     * cjContext is null.
     */
    internal fun getCategoryCommonParams(cjContext: CJContext?): HashMap<String, Any?> {
        return hashMapOf(
            "aid" to CJEnv.hostAid,
            "os_name" to ("Android" + Build.VERSION.RELEASE),
            "host_app_chanel" to CJEnv.channel,
            "app_platform" to "native",
            "params_for_special" to "tppp",
            "is_chaselight" to 1,
            "cjpay_sdk_version" to CJEnv.sdkVersionName3Digit,
            "cjpay_sdk_version_code" to CJEnv.sdkVersionCode,
            "host_version_code" to CJEnv.hostVersionCode,
            "host_update_version_code" to CJEnv.hostUpdateVersionCode,
            "app_id" to cjContext?.cjAppId,
            "merchant_id" to cjContext?.merchantId,
            "cj_source" to cjContext?.cjSource,
        )
    }

    private fun genMonitorCateKey(evtName: String, cjContext: CJContext): String {
        return (evtName + "__s-" + cjContext.cjSource + "__mchid-" + cjContext.merchantId +
                "__aid-" + CJEnv.hostAid + "__v-" + CJEnv.sdkVersionName3Digit).replace(" ", "")
    }

    /**
     * Adds session id and baseline time on top of the category fields; these go into metrics, not
     * categories.
     */
    internal fun getCommonParams(cjContext: CJContext?): HashMap<String, Any?> {
        return getCategoryCommonParams(cjContext).apply {
            this["client_session_id"] = cjContext?.clientSessionId
            this["client_base_time"] = cjContext?.baselineTime
        }
    }

    /**
     * Null values become "" before conversion; if the JSONObject constructor throws, an empty
     * object is returned and the map is logged.
     */
    private fun map2JsonWithNullToBlank(map: Map<String, Any?>): JSONObject {
        var jsonObj: JSONObject
        try {
            jsonObj = JSONObject(map.mapValues { it.value ?: "" })
        } catch (e: Exception) {
            jsonObj = JSONObject()
            CJLogger.e(TAG, map.toString() + "_" + e)
        }
        return jsonObj
    }
}
