/*
 * Turns business events into timed chains and reports how long each stage took. The static
 * trackRule table maps an event name to its rules, and execute runs each rule whose parameter
 * constraints match as a START, PROCESS or END step. START opens a chain keyed by track name in
 * this instance's trackCache, PROCESS appends to an open chain, and END appends, computes stage
 * durations and closes the chain. Each duration is sent as a wallet_rd_time_tracker event through
 * submitToTea. The companion also has standalone helpers that map external event types to common
 * event names or forward events straight to CJPayCallBackCenter.
 */
package com.bytedance.caijing.sdk.infra.base.event

import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil
import com.android.ttcjpaysdk.base.ktextension.safeCreate
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.log.CJLogger
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.bytedance.caijing.sdk.infra.base.env.CJEnv
import org.json.JSONException
import org.json.JSONObject

// 根据埋点规则把事件串成链路，链路结束时上报各阶段的耗时
class DynamicEventTracker {

    companion object {
        /**
         * Maps an external type to a common event name; request_start, request_end and page_show
         * use desc as trace_name when it is non-empty and name otherwise, while pay_start and
         * pay_end always use name. The JSONException comes from json.put.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun externalBizReport(type: String, name: String, timestamp: Long, desc: String, exts: JSONObject?) {
            // custom_node leaves this as name, so the caller's own name is reported; if name is
            // empty, nothing is reported.
            var eventName = name
            val json = JSONObject()
            when (type) {
                "request_start" -> {
                    json.put(TRACE_NAME, if (TextUtils.isEmpty(desc)) name else desc)
                    eventName = WALLET_RD_COMMON_NETWORK_START
                }
                "request_end" -> {
                    json.put(TRACE_NAME, if (TextUtils.isEmpty(desc)) name else desc)
                    eventName = WALLET_RD_COMMON_NETWORK_END
                }
                "page_show" -> {
                    json.put(TRACE_NAME, if (TextUtils.isEmpty(desc)) name else desc)
                    eventName = WALLET_RD_COMMON_PAGE_SHOW
                }
                "pay_start" -> {
                    json.put(TRACE_NAME, name)
                    eventName = WALLET_RD_COMMON_PAY_START
                }
                "pay_end" -> {
                    json.put(TRACE_NAME, name)
                    eventName = WALLET_RD_COMMON_PAY_END
                }
                "custom_node" -> {
                    if (TextUtils.isEmpty(desc).not()) {
                        json.put(TRACE_NAME, desc)
                    }
                    // 自定义节点直接以 name 作为事件名上报
                }
                else -> {
                    // Unknown types clear the name, which makes the check below skip reporting
                    // entirely.
                    eventName = ""
                }
            }

            if (TextUtils.isEmpty(eventName).not()) {
                // exts are merged into the shared cjContext before reporting, so they also apply
                // to later events that use that context, not only to this one.
                exts?.apply {
                    CJPayCallBackCenter.getInstance().cjContext.addOrUpdateEventParams(CJPayBasicUtils.json2MapObject(this))
                }
                CJReporter.reportBizEvent(CJPayCallBackCenter.getInstance().cjContext, eventName, CJPayBasicUtils.Json2Map(json), null, timestamp, false)
            }
        }

        /**
         * With the default empty scene the call does nothing, so callers must pass a scene for
         * anything to be sent.
         */
        @JvmStatic
        @JvmOverloads
        fun reportCommonEventWithScene(event: String, scene: String = "") {
            if (TextUtils.isEmpty(scene)) {
                return
            }
            CJPayCallBackCenter.getInstance().onEvent(event, JSONObject().apply {
                safePut(TRACE_NAME, scene)
            })
        }

        fun reportCommonEventWithParams(event: String, params: Map<String?, Any?>) {
            CJPayCallBackCenter.getInstance().onEvent(event, params.safeCreate())
        }

        const val WALLET_RD_COMMON_NETWORK_START: String = "wallet_rd_common_network_start"
        const val WALLET_RD_COMMON_NETWORK_END: String = "wallet_rd_common_network_end"
        const val WALLET_RD_COMMON_PAGE_SHOW: String = "wallet_rd_common_page_show"
        const val WALLET_RD_COMMON_PAY_START: String = "wallet_rd_common_pay_start"
        const val WALLET_RD_COMMON_PAY_END: String = "wallet_rd_common_pay_end"
        const val TRACE_NAME: String = "trace_name"

        const val OUTER_PAY: String = "outer_pay"

        const val WALLET_RD_COMMON_SDK_START: String = "wallet_rd_common_sdk_start"
        const val WALLET_RD_COMMON_SDK_END: String = "wallet_rd_common_sdk_end"

        const val ECOMMERCE_PAY_DESK: String = "ecommerce_pay_desk"

        const val BALANCE_RECHARGE: String = "balance_recharge"
        const val BIND_CARD: String = "bind_card"
        const val PRE_STANDARD_PAY_DESK: String = "pre_standard_pay_desk"
        const val STANDARD_PAY_DESK: String = "standard_pay_desk"
        const val BALANCE_WITHDRAW: String = "balance_withdraw"

        /**
         * Shared by every tracker instance; nothing here fills it, so execute does nothing until
         * rules are added elsewhere.
         */
        @JvmStatic
        val trackRule = HashMap<String, ArrayList<EventRuleInfo>>()
    }

    /**
     * One open chain per track name; a new START for the same name replaces it, so at most one
     * chain per name is in progress.
     */
    private val trackCache: HashMap<String?, CacheTrackInfo?> = HashMap<String?, CacheTrackInfo?>()

    /**
     * time of -1 means "now"; addEvent turns it into the current clock time. Rules for one event
     * run in list order, so a single event can end one chain and start another.
     */
    fun execute(eventName: String?, eventParams: java.util.HashMap<String?, Any?>?, time: Long = -1L) {
        if (!trackRule.containsKey(eventName)) {
            return
        }

        // execute
        trackRule[eventName]?.forEach {
            // 参数值匹配成功才触发对应埋点
            if (checkParamsRules(it.paramsRules, eventParams)) {
                // A rule's eventTyp decides whether this event opens, extends or closes its chain.
                when (it.eventTyp) {
                    EventTyp.START -> {
                        doStart(it, eventParams, time)
                    }

                    EventTyp.PROCESS -> {
                        doProcess(it, eventParams, time)
                    }

                    EventTyp.END -> {
                        doEnd(it, eventParams, time)
                    }
                }
            }
        }
    }

    /**
     * Matching compares string forms, so a rule value of "1" matches an Int 1 param. A missing key
     * or null params yields null, which never equals a rule value, so the rule fails.
     */
    private fun checkParamsRules(
        paramsRules: HashMap<String, String>?,
        eventParams: HashMap<String?, Any?>?,
    ): Boolean {
        // 没有定义埋点规则中的参数，直接判定成功，执行埋点，用于无参数下的常规布防
        if (paramsRules == null || paramsRules.size == 0) {
            return true
        }
        paramsRules.forEach {
            // 只要参数值有一个不匹配的，就不执行埋点流程，即必须所有参数都匹配成功，才进行埋点流程
            if (it.value.equals(eventParams?.get(it.key)?.toString()).not()) {
                return false
            }
        }
        return true
    }

    /**
     * Any partial chain with the same track name is dropped without being reported before the new
     * chain starts.
     */
    private fun doStart(ruleInfo: EventRuleInfo, eventParams: java.util.HashMap<String?, Any?>?, time: Long) {
        // cache trackInfo
        trackCache.remove(ruleInfo.trackName)

        // add event
        val cacheTrackInfo = CacheTrackInfo()
        cacheTrackInfo.sceneName = ruleInfo.sceneName
        cacheTrackInfo.trackName = ruleInfo.trackName
        cacheTrackInfo.trackVersion = ruleInfo.trackVersion
        cacheTrackInfo.eventList.add(addEvent(ruleInfo, eventParams, time))

        // put cache
        trackCache[ruleInfo.trackName] = cacheTrackInfo
    }

    /**
     * A PROCESS event with no open chain for its track is ignored, which keeps stray events from
     * creating chains.
     */
    private fun doProcess(ruleInfo: EventRuleInfo, eventParams: java.util.HashMap<String?, Any?>?, time: Long) {
        if (trackCache.containsKey(ruleInfo.trackName)) {
            trackCache[ruleInfo.trackName]?.eventList?.add(addEvent(ruleInfo, eventParams, time))
        }
    }

    /**
     * An END event with no open chain is ignored; otherwise it is appended so the final stage is
     * measured, and the chain is then reported and removed.
     */
    private fun doEnd(ruleInfo: EventRuleInfo, eventParams: java.util.HashMap<String?, Any?>?, time: Long) {
        if (trackCache.containsKey(ruleInfo.trackName)) {
            val cacheTrackInfo = trackCache[ruleInfo.trackName]
            val cacheTrackSeries = cacheTrackInfo?.eventList

            // cache contain series
            if (cacheTrackSeries != null) {
                cacheTrackSeries.add(addEvent(ruleInfo, eventParams, time))
                // calculate
                calculateTrack(cacheTrackInfo, eventParams)
            }
            // Removing after reporting means a second END for the same track does nothing until a
            // new START arrives.
            trackCache.remove(ruleInfo.trackName)
        }
    }

    /**
     * Copies the rule's fields into a cache entry; the stage label comes from
     * DynamicEventDescMap.getEventDesc, given the event params and the rule's desc.
     */
    private fun addEvent(ruleInfo: EventRuleInfo, eventParams: HashMap<String?, Any?>?, time: Long): CacheEvent {
        val cacheEvent = CacheEvent()
        cacheEvent.eventName = ruleInfo.eventName
        cacheEvent.isCollection = ruleInfo.isCollection
        cacheEvent.desc = DynamicEventDescMap.getEventDesc(ruleInfo.eventName, eventParams, ruleInfo.desc)
        cacheEvent.eventTyp = ruleInfo.eventTyp
        // -1 表示未指定时间，取当前时间
        cacheEvent.time = if (time == -1L) System.currentTimeMillis() else time
        return cacheEvent
    }

    /**
     * calculate
     */
    private fun calculateTrack(cacheTrackInfo: CacheTrackInfo, eventParams: HashMap<String?, Any?>?) {
        val indexStart = 0
        var indexProcess = 0
        val cacheEvents = cacheTrackInfo.eventList
        var lastTime: Long = -1
        var lastStage: String? = null

        // Sorting by time first means the series and durations follow event time, not arrival
        // order, when explicit timestamps were passed out of order.
        cacheEvents.sortBy { it.time }
        val eventInfo = getEventInfo(cacheTrackInfo.eventList)
        val eventsCount = eventInfo[0] as Int
        val eventSeries = eventInfo[1] as String
        val pagesCount = eventInfo[2] as Int
        val pageSeries = eventInfo[3] as String
        // A fixed 16-character digest of the event series, so chains with the same sequence of
        // stages share the same value.
        val eventsHash: String = CJPayEncryptUtil.md5Encrypt(eventSeries).substring(0, 16)

        cacheTrackInfo.eventList.forEach {
            // Only the first event sets the baseline, so every duration is measured from the
            // chain's start, not from the previous event.
            if (indexProcess++ == indexStart) {
                lastTime = it.time
                lastStage = it.desc
            }

            // filter and submit to tea
            if (it.isCollection && indexProcess > 1) {
                // Example: A at 100, B at 250 and C at 400, with B and C marked as collection
                // events, report "A->B" with 150 ms and "A->C" with 300 ms; the first event itself
                // is never reported.
                val time = it.time - lastTime
                val stage = lastStage + "->" + it.desc
                val json = map2JsonWithNullToBlank(eventParams)
                json.safePut("tracker_scene_name", cacheTrackInfo.sceneName)
                json.safePut("tracker_trace_name", cacheTrackInfo.trackName)
                json.safePut("tracker_trace_version", cacheTrackInfo.trackVersion)
                json.safePut("tracker_process_stage", stage)
                json.safePut("tracker_time_ms", time)
                json.safePut("tracker_events", eventSeries)
                json.safePut("tracker_events_hash", eventsHash)
                json.safePut("tracker_events_count", eventsCount)
                json.safePut("tracker_pages", pageSeries)
                json.safePut("tracker_pages_count", pagesCount)
                // wallet_rd_time_tracker
                submitToTea("wallet_rd_time_tracker", parameters = json)
            }
        }
    }

    /**
     * Returns count and series of all events plus count and series of page-show events only.
     * Example: A, page P, B gives 3, "A->P->B", 1, "P".
     */
    private fun getEventInfo(cacheEventList: java.util.ArrayList<CacheEvent>): Array<Any> {
        var eventCount = 0
        var eventSeries = ""
        var pagesCount = 0
        var pageSeries = ""
        cacheEventList.forEach {
            if ((eventCount++) == 0) {
                eventSeries = it.desc
            } else {
                eventSeries += "->" + it.desc
            }

            // Only events whose name is the common page-show name count as pages, so pages
            // reported through externalBizReport's page_show type appear here.
            if (it.eventName.equals(WALLET_RD_COMMON_PAGE_SHOW)) {
                if ((pagesCount++) == 0) {
                    pageSeries += it.desc
                } else {
                    pageSeries += "->" + it.desc
                }
            }
        }
        return arrayOf(eventCount, eventSeries, pagesCount, pageSeries)
    }

    /**
     * Reporting failures are logged and swallowed in release, so a bad report does not break the
     * calling flow.
     */
    private fun submitToTea(event: String?, parameters: JSONObject?) {
        try {
            CJPayCallBackCenter.getInstance().submitEventForCJReporter(event, parameters)
        } catch (t: Throwable) {
            CJLogger.e("DynamicEventTracker", t.toString())
            // In debug or local test builds the failure is rethrown so it surfaces during
            // development.
            if (CJEnv.isDebugOrLocalTest) {
                throw RuntimeException(t)
            }
        }
    }

    /**
     * Null values become empty strings so each param key still appears in the report; any failure
     * while building the object yields an empty object, which still gets the tracker fields.
     */
    private fun map2JsonWithNullToBlank(inputParam: HashMap<String?, Any?>?): JSONObject {
        try {
            return JSONObject(inputParam?.mapValues { it.value ?: "" })
        } catch (e: Exception) {
            return JSONObject()
        }
    }

    /**
     * 埋点规则描述相关类
     */
    enum class EventTyp(val type: Int) {
        START(1), END(2), PROCESS(3)
    }

    // 埋点事件规则信息
    class EventRuleInfo {
        // 场景标识
        var sceneName = ""

        // 链路标识
        var trackName = ""

        // 事件标识
        var eventName = ""

        // 事件匹配所需的参数及期望的对应值，Key 为参数名，Value 为参数值
        var paramsRules: HashMap<String, String>? = null

        // 这段链路版本号
        var trackVersion = ""

        // 是否聚合事件
        var isCollection = false
        var eventTyp = EventTyp.PROCESS
        var desc = ""
    }

    // 埋点缓存信息
    class CacheTrackInfo {
        var sceneName = ""
        var trackName = ""
        var trackVersion = ""
        var eventList = ArrayList<CacheEvent>()
    }

    // 缓存的事件信息
    class CacheEvent {
        // 事件标识
        var eventName = ""
        var time: Long = 0
        var eventTyp = EventTyp.PROCESS
        var desc = ""
        var isCollection = false
    }
}
