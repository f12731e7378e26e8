/*
 * Builds analytics events and forwards them to DyPayCallbackCenter.dyPayEventCallback after adding
 * business params, the current DyPayContext fields and common SDK fields. While no callback is
 * registered, events are kept as strings in a bounded eventList. That list exists only after
 * initEventList and is read back as one JSON object through getEventListString.
 */
package com.ss.android.dypay.utils

import com.ss.android.dypay.api.DyPay
import com.ss.android.dypay.core.DyPayCallbackCenter
import org.json.JSONObject

object DyPayEventUtil {
    private var eventList: MutableList<String>? = null
    private var bizParams:Map<String, String> ? = null

    /**
     * The buffered copy is taken before enrichment, so stored entries hold only the caller's
     * fields plus "event". The same params object is then changed in place and handed to the
     * callback.
     */
    fun reportEvent(event: String, params: JSONObject, occurrenceTime: Long = -1) {
        // A negative occurrenceTime, the default, means the current time.
        val timestamp = if(occurrenceTime >= 0) occurrenceTime else System.currentTimeMillis()
        if (DyPayCallbackCenter.dyPayEventCallback  == null){
            eventList?.run{
                // The size is checked before adding, so the list tops out at 21 entries. At size
                // 21 one entry is removed and one added, leaving 21; at size 20 nothing is
                // removed, giving 21.
                if (size > 20){ //超过20个时移除最早的埋点
                    removeAt(0)
                }
                safePut(params, "event", event)
                add(params.toString())
            }
        }
        this.appendBizParams(params)
        this.appendCommonParams(params, timestamp)
        DyPayCallbackCenter.dyPayEventCallback?.onEvent(event, params)
    }

    // 埋点转发事件，统一使用 WALLET_CASHIER_OUTERPAY_TRACK_EVENT 事件名上报。
    fun reportTrackEvent(params: JSONObject, occurrenceTime: Long = -1) {
        val timestamp = if(occurrenceTime >= 0) occurrenceTime else System.currentTimeMillis()
        reportEvent(WALLET_CASHIER_OUTERPAY_TRACK_EVENT, params, timestamp)
    }

    /**
     * Creates the list on the first call and empties it on later ones. Until this runs,
     * reportEvent buffers nothing.
     */
    fun initEventList(){
        eventList ?: run{ eventList = mutableListOf() }
        eventList?.run { clear() }
    }

    /**
     * Keys are the list indices "0", "1" and so on. A missing or empty list gives "{}".
     */
    fun getEventListString(): String{
        val jsonObject = JSONObject()
        eventList?.forEachIndexed { index, item ->
            safePut(jsonObject, index.toString(), item)
        }
        return jsonObject.toString()
    }

    fun setBizParams(params: Map<String, String>?) {
        bizParams = params
    }

    private fun appendBizParams(params: JSONObject) {
        bizParams?.let{
            for ((bizKey, bizValue) in it) {
                safePut(params, bizKey, bizValue)
            }
        }
    }

    /**
     * Any exception stops the remaining fields without error. An appId of "1234" gives aid 1234, a
     * blank appId gives null, and a non-numeric one throws and skips only aid, since it is set
     * last.
     */
    private fun appendCommonParams(params: JSONObject, occurrenceTime: Long) = params.apply {
        try {
            appendDyPayContext(this, occurrenceTime)
            safePut(this, "outer_aid", DyPayCallbackCenter.appId)
            safePut(this, "os_name", "android") //设备种类
            safePut(this, "app_platform", "native")
            safePut(this, "sdk_verison", DyPay.sdkVersion)
            safePut(this, "params_for_special", "tppp")
            safePut(this, "is_chaselight", 1)
            safePut(this, "aid", DyPayCallbackCenter.appId?.takeUnless{it.isBlank()}?.toInt())
        } catch (e: Exception) {
        }
    }

    /**
     * Skipped entirely when DyPayContext.instances is null. client_duration is the time since
     * baseline, e.g. 5000 - 2000 = 3000. These put calls run after appendBizParams, so they
     * replace business params with the same key, and eventParams are applied last.
     */
    private fun appendDyPayContext(params: JSONObject, occurrenceTime: Long) {
        try {
            val context = DyPayContext.instances ?: return
            params.put("merchant_id", context.merchantId)
            params.put("app_id", context.cjAppId)
            params.put("cj_source", context.cjSource)
            params.put("client_session_id", context.clientSessionId)
            params.put("client_base_time", context.baselineTime)
            params.put("client_duration", occurrenceTime - context.baselineTime)

            context.eventParams?.forEach { entry ->
                params.put(entry.key, entry.value)
            }
        } catch (_: Exception) {
        }
    }

    const val CODE_OPEN_TO_PAY = 0 //打开抖音，直接支付
    const val CODE_SELECT_ANOTHER_STYLE = 1 //选其他支付方式
    const val CODE_FINISH_PAY = 2 //完成支付
    const val CODE_CLICK_DOWNLOAD = 3 //点击下载
    const val CODE_CLOSE = 4 //close

    const val WALLET_CASHIER_OUTERPAY_TRACK_EVENT = "wallet_cashier_outerpay_track_event"
    const val OUT_WALLET_CASHIER_CLIENT_ENTRANCE_IN = "out_wallet_cashier_client_entrance_in"
    const val OUT_WALLET_CASHIER_POP_CANCEL = "out_wallet_cashier_pop_cancel"
    const val OUT_WALLET_CASHIER_OUT_TO_IN = "out_wallet_cashier_out_to_in"
    const val OUT_WALLET_CASHIER_FETCH_DEEPLINK_RESULT = "out_wallet_cashier_fetch_deeplink_result"
    const val EVENT_WALLET_CASHIER_USEDOUYIN_IMP = "wallet_cashier_usedouyin_imp"
    const val EVENT_WALLET_CASHIER_USEDOUYIN_CLICK = "wallet_cashier_usedouyin_click"
}
