// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.CJPayCallBackCenter: hands the cashier's events,
// monitors and pay result to the host's TTCJPayObserver. A billing stand-in: the result stays unpaid (104,
// cancelled) unless the cashier code sets another, and it goes back to unpaid once notified.
package com.android.ttcjpaysdk.base

import com.android.ttcjpaysdk.base.adapter.ICJExternalEventCenterAdapter
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayResultInterceptor
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.bytedance.caijing.sdk.infra.base.core.CJContext
import org.json.JSONObject

class CJPayCallBackCenter private constructor() {
    @Volatile
    private var observer: TTCJPayObserver? = null
    private var resultCode = TTCJPayResult.CODE_CANCELED
    private var callBackInfo: Map<String, String> = emptyMap()

    /** Tracking params the host adds to every payment event; null until it sets them. */
    @JvmField
    var trackInfo: JSONObject? = null

    /** The host's event center that carries containers' events; null until the host sets one. */
    @JvmField
    var externalEventCenterAdapter: ICJExternalEventCenterAdapter? = null

    /** The current payment session's context; a fresh one until the cashier starts a session. */
    var cjContext: CJContext = CJContext.create("", "", "")

    /** The outer app's pay callback; its type is in no file, so this one does nothing with a result. None is set. */
    var outerPayCallback: OuterPayCallback? = null

    interface OuterPayCallback {
        fun onPayResult(result: String?) {}
    }

    /** The host's general pay entry; null until the host sets one. */
    @JvmField
    var generalPay: com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay? = null

    /** The outer app's id the cashier runs for: no file reads it back, so it is not kept. */
    fun setOuterAid(aid: String?) {}

    /** The host's dialog shown before the counter closes; none is set here. */
    fun getBlockDialog(): com.android.ttcjpaysdk.ttcjpayapi.IBlockDialog? = null

    /** The H5 page's pay callback; no H5 page is set here. */
    fun getH5PayCallback(): Any? = null

    /** The result the next notify would send (unpaid unless the cashier code set another). */
    val payResult: TTCJPayResult?
        @Synchronized get() = TTCJPayResult(resultCode, callBackInfo)

    fun setTrackInfo(trackInfo: JSONObject?) {
        this.trackInfo = trackInfo
    }

    /** The session's trace id: no file reads it back, so it is not kept. */
    fun setTraceId(traceId: String?) {}

    /** Not kept: this center sends no pay result through it (there is no cashier to pay). */
    fun setPayResultNotifyInterceptor(interceptor: ITTCJPayResultInterceptor?) {}

    fun setObserver(observer: TTCJPayObserver?): CJPayCallBackCenter {
        this.observer = observer
        return this
    }

    @Synchronized
    fun setResultCode(code: Int): CJPayCallBackCenter {
        resultCode = code
        return this
    }

    @Synchronized
    fun setCallBackInfo(info: Map<String, String>?): CJPayCallBackCenter {
        callBackInfo = info?.toMap() ?: emptyMap()
        return this
    }

    /** Sends the pending result to the observer once, then the center is unpaid again. */
    fun notifyPayResult() {
        val result = synchronized(this) {
            TTCJPayResult(resultCode, callBackInfo).also {
                resultCode = TTCJPayResult.CODE_CANCELED
                callBackInfo = emptyMap()
            }
        }
        observer?.onPayCallback(result)
    }

    fun onEvent(event: String?, params: JSONObject? = null) {
        observer?.onEvent(event ?: return, toStringMap(params))
    }

    fun onMonitor(event: String?, params: JSONObject?) {
        observer?.onMonitor(event ?: return, 0, params ?: JSONObject())
    }

    fun submitEventForCJReporter(event: String?, params: JSONObject?) {
        onEvent(event, params)
    }

    fun submitMonitorForCJReporter(eventName: String?, category: JSONObject?, metric: JSONObject?, extraLog: JSONObject?) {
        val merged = JSONObject()
        listOf(category, metric, extraLog).forEach { part ->
            part?.keys()?.forEach { key -> merged.put(key, part.opt(key)) }
        }
        onMonitor(eventName, merged)
    }

    /** Nothing is uploaded: no crash upload service is here. */
    fun uploadExceptionLog(className: String?, methodName: String?, message: String?, extra: String? = null, stack: String? = null) {}

    private fun toStringMap(params: JSONObject?): Map<String, String> {
        val map = HashMap<String, String>()
        params?.keys()?.forEach { key -> map[key] = params.optString(key) }
        return map
    }

    companion object {
        private val instance = CJPayCallBackCenter()

        @JvmStatic
        fun getInstance(): CJPayCallBackCenter = instance
    }
}
