/*
 * Measures elapsed time across named stages of a scenario and reports each measurement as an
 * analytics event. A scenario is opened by start, which records a baseline timestamp. Each later
 * doTrackReport call reports the milliseconds since the previous recorded point and appends a new
 * point. end removes the scenario and reports the sum of all stage gaps. Reports are put on a
 * concurrent queue and sent by flush, which is scheduled on a worker thread, while the nested enum
 * drives one fixed front-counter scenario stage by stage.
 */
package com.android.ttcjpaysdk.base

import android.util.Log
import com.android.ttcjpaysdk.base.log.CJLogger
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPaySettingService
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.base.utils.CJPayThreadUtils
import java.util.concurrent.LinkedBlockingDeque
import org.json.JSONException
import org.json.JSONObject

class CJPayTrackReport private constructor() {

    // <场景名, 子节点>
    private val scenesMap = hashMapOf<String?, ArrayList<Section>>()

    /**
     * A recorded point: currentTime is its timestamp in milliseconds and deltaTime is the gap from
     * the previous point, which is 0 for the start point.
     */
    class Section(var name: String?, var currentTime: Long, var deltaTime: Long)

    class TrackerReportData(val scenes: String?, val section: String?, val type: String?, val time: Long, val p: HashMap<String, String>?) {
        @Throws(JSONException::class)
        fun toParams(): JSONObject {
            // The scenario fields are added over the common log parameters, then every extra entry
            // from p, so an entry in p with the same key overwrites them.
            return CJPayParamsUtils.getCommonLogParams("", "").apply {
                put("scenes_name", scenes)
                put("sub_section", section)
                put("type", type)
                put("time", time)
                p?.forEach { put(it.key, it.value) }
            }
        }
    }

    companion object {
        private const val TAG = "CJPayTrackReport" // Log的Tag
        private const val START_SECTION = "TIME_TRACK_START_SECTION" // 启动节点
        @JvmStatic
        val SINGLE_INSTANCE: CJPayTrackReport by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CJPayTrackReport()
        }
        @JvmStatic
        fun getInstance(): CJPayTrackReport {
            return SINGLE_INSTANCE
        }
    }

    @Synchronized
    fun start(scenes: String?, startTime: Long = 0) {
        // Recording happens only when the setting service is present and reports event upload as
        // enabled; otherwise the scenario is never opened, and later track and end calls for it do
        // nothing.
        val isEventUpload = (CJPayServiceManager.getInstance().getIService(ICJPaySettingService::class.java) as? ICJPaySettingService)?.isEventUpload() ?: false
        if (isEventUpload) {
            try {
                scenesMap.remove(scenes)
                // Replaces any earlier run of the same scenario; a startTime of 0 or less means
                // the current time.
                scenesMap[scenes] = arrayListOf(Section(START_SECTION, if (startTime > 0) startTime else System.currentTimeMillis(), 0))
            } catch (e: Exception) {
                CJLogger.e(TAG, e.toString())
            }
        }
    }

    @Synchronized
    fun remove(scenes: String?) {
        val isEventUpload = (CJPayServiceManager.getInstance().getIService(ICJPaySettingService::class.java) as? ICJPaySettingService)?.isEventUpload() ?: false
        if (isEventUpload) {
            scenesMap.remove(scenes)
        }
    }

    @Synchronized
    private fun doTrackReport(scenes: String?, section: String?, type: String? = "", p: HashMap<String, String>? = null, curTime: Long = 0) {
        try {
            // Calls for a scenario that was never started, or was already ended or removed, are
            // ignored.
            if (!scenesMap.containsKey(scenes)) {
                return
            }
            val l = scenesMap[scenes] ?: return
            val tm = if (curTime > 0) curTime else System.currentTimeMillis()
            val lastSection = l.last()
            // Example: start at 1000 and a call at 1300 give a deltaTime of 300, which is
            // reported, and the new point at 1300 becomes the baseline for the next call.
            val deltaTime = tm - lastSection.currentTime
            doReport(scenes, section, type, deltaTime, p)
            l.add(Section(scenes, tm, deltaTime))
        } catch (e: Exception) {

        }
    }

    fun doTrackReport(scenes: String?, section: String?, type: String? = "") {
        doTrackReport(scenes, section, type, null, 0)
    }

    @Synchronized
    fun end(scenes: String?, type: String? = "", p: HashMap<String, String>? = null) {
        try {
            if (!scenesMap.containsKey(scenes)) {
                return
            }
            // Removing the scenario first means a second end for the same scenario returns early
            // and reports nothing.
            val l = scenesMap.remove(scenes)
            // Sums the gaps of all points after the start point; with points at 1000, 1300 and
            // 1450 the sum is 300 + 150 = 450.
            val sum = l?.fold(0L) { t: Long, s: Section ->
                if (s.name == START_SECTION) {
                    return@fold t
                }
                return@fold t + s.deltaTime
            } ?: 0L
            // A scenario with no tracked stages, or with only zero gaps, sends no total.
            if (sum > 0) {
                doReport(scenes, "总和", type, sum, p)
            }
        } catch (e: Exception) {

        }
    }

    @Synchronized
    fun end(scenes: String?, type: String? = "") {
        end(scenes, type, null)
    }

    fun doReport(scenes: String?, section: String?, type: String?, time: Long, p: HashMap<String, String>?) {
        val data = TrackerReportData(scenes, section, type, time, p)
        // The queue is a thread-safe deque, so offers from synchronized callers and polls in flush
        // can overlap.
        pendingReportQueue.offer(data)
        CJPayThreadUtils.getInstance().runOnWorkThread { flush() }
    }

    fun flush() {
        try {
            while (true) {
                val data = pendingReportQueue.poll() ?: break
                // An exception from conversion or sending stops the loop; entries still queued
                // stay there until the next flush.
                CJPayCallBackCenter.getInstance().onEvent("wallet_rd_custom_scenes_time", data.toParams())
            }
        } catch (e: Exception) {
            CJLogger.e(TAG, Log.getStackTraceString(e))
        }
    }

    private val pendingReportQueue: LinkedBlockingDeque<TrackerReportData> by lazy {
        LinkedBlockingDeque<TrackerReportData>()
    }

    enum class Scenes(var value: String) {
        START_INTEGRATED_COUNTER("聚合支付收银台启动耗时"),
        START_FRONT_COUNTER("前置收银台启动耗时"),
        START_RECHARGE_COUNTER("充值收银启动耗时"),
        START_WITHDRAW_COUNTER("提现收银启动耗时"),
        START_MY_CARD("我的银行卡启动耗时"),
        START_CARD_BIN("绑卡首页启动耗时"),
        START_PAY_PROCESS("支付流程"),
        FRONT_COUNTER("电商"),
        INTEGRATED_COUNTER_NO_PWD_MERGE_API("聚合支付收银台免密接口合并")
    }

    /**
     * isReported is mutable state held in each enum constant, so it persists across runs until
     * releaseSubSection resets it.
     */
    enum class FrontCounterSubSectionEnum(@JvmField val desc: String, @JvmField var isReported: Boolean){
        PrepareCreateOrder("解析提交订单接口数据", false),
        SubmitOrder("提交订单", false),
        OrderDataAnalysis("解析提交订单接口数据", false),
        TTPayTrigger("ttpay 调用耗时", false),
        TradeConfirmPre("发起确认支付前耗时", false),
        TradeQueryPre("确认支付耗时", false),
        ArrivalResult("财经查询结果耗时", false),
        Overall("总和", false)
        ;
        companion object{
            @JvmStatic
            fun releaseSubSection() {
                PrepareCreateOrder.isReported = false
                SubmitOrder.isReported = false
                OrderDataAnalysis.isReported = false
                TTPayTrigger.isReported = false
                TradeConfirmPre.isReported = false
                TradeQueryPre.isReported = false
                ArrivalResult.isReported = false
                Overall.isReported = false
                // Also drops the scenario's recorded points, so a new run must call start again
                // before stages are timed.
                CJPayTrackReport.getInstance().remove(Scenes.FRONT_COUNTER.value)
            }
            @JvmStatic
            fun doSubSectionTrackReport(section: FrontCounterSubSectionEnum, checkType: String?, curTime: Long = 0){
                val fcsse = Overall
                // Each stage reports at most once, and Overall is refused until every stage from
                // SubmitOrder through ArrivalResult has reported; PrepareCreateOrder is not
                // required.
                if ((section == fcsse && (!SubmitOrder.isReported ||
                                !OrderDataAnalysis.isReported ||
                                !TTPayTrigger.isReported ||
                                !TradeConfirmPre.isReported ||
                                !TradeQueryPre.isReported ||
                                !ArrivalResult.isReported)) || section.isReported) {
                    return
                }
                // The flag is set even when the scenario was never started and nothing is sent, so
                // a later call for this stage is skipped as well.
                section.isReported = true
                val trackData = LinkedHashMap<String, String>()
                trackData["check_type"] = checkType ?: ""
                if (section == fcsse) {
                    // Overall ends the scenario and sends the summed total with check_type
                    // attached.
                    getInstance().end(Scenes.FRONT_COUNTER.value, "", trackData)
                } else {
                    getInstance().doTrackReport(Scenes.FRONT_COUNTER.value, section.desc, "", trackData, curTime)
                }
            }
        }
    }
}
