/*
 * Runs CJPayBaseExecute with its session replaced by a CJAliPaySessionOpt. It records what reaches
 * the pay result callback (events) and what reaches the result callback (results). pay builds
 * server params in which only data.sdk_info.sign is set, then calls executePay. The test covers a
 * cancelled Alipay answer and the two inputs that end as a params error.
 */
package com.android.ttcjpaysdk.base.paymentbasis

import android.app.Activity
import android.content.Context
import com.android.ttcjpaysdk.base.alipay.CJAliPayManager
import com.android.ttcjpaysdk.base.alipay.CJAliPaySessionOpt
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A third-party payment through the Alipay session: the channel's answer reaches both callbacks (here always a
 *  cancel, as nothing can be paid), and a payment without an activity or without a sign ends as a params error. */
@RunWith(RobolectricTestRunner::class)
class CJPayBaseExecuteTest {
    /**
     * Each entry names the payResult method that was called, followed by its argument.
     */
    private val events = mutableListOf<String>()
    private val results = mutableListOf<String>()

    private val payResult = object : ICJPayBasisPaymentService.OnPayResultCallback {
        override fun onSuccess(code: Int) { events += "success $code" }
        override fun onEvent(event: String, params: String) {}
        override fun onFailure(code: Int) { events += "failure $code" }
        override fun onCancel(code: Int) { events += "cancel $code" }
        override fun onShowErrorInfo(context: Context, errorMsg: String) { events += "error $errorMsg" }
        override fun onDisplayCMBEnterToast(context: Context, msg: String) {}
    }

    /**
     * The context is used as given. Passing the application context, which is not an Activity, is
     * how the test produces a params error.
     */
    private fun pay(context: Context, sign: String) {
        val params = JSONObject().put("data", JSONObject().put("sdk_info", JSONObject().put("sign", sign)))
        val execute = object : CJPayBaseExecute(context, "", params, payResult,
            object : ICJPayBasisPaymentService.OnResultCallback {
                override fun onResult(result: JSONObject) { results += result.toString() }
            }, 2) {
            // The session gets the params text parsed by CJPayRequest, and the execute's own
            // mOnPayResultCallback.
            override fun getSession(currentActivity: Activity, params: String, payCallback: CJPayCallback): CJPaySession =
                CJAliPaySessionOpt(currentActivity, CJPayRequest.parse(params), payCallback, CJAliPayManager(), mOnPayResultCallback)
        }
        execute.executePay()
    }

    @Test
    fun aliPayEndsCancelledAndBadRequestsAsParamsErrors() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        pay(activity, "signed")
        // The cancel reaches the pay callback with code 104.
        assertEquals(listOf("cancel 104"), events)
        // The result callback gets code 2 plus the channel's raw code "6001" as text.
        assertEquals(listOf("""{"code":2,"raw_code":"6001"}"""), results)

        events.clear(); results.clear()
        pay(activity, "")
        // First an empty sign with an activity, then a valid sign with the application context;
        // each must fail the checks.
        pay(RuntimeEnvironment.getApplication(), "signed")
        // Each failure shows 参数错误 through onShowErrorInfo and is not reported as a failure or a
        // cancel.
        assertEquals(listOf("error 参数错误", "error 参数错误"), events)
        // Counted rather than compared as a list, so the order of the two results does not matter.
        assertEquals(2, results.count { it == """{"code":1,"msg":"参数错误"}""" })
    }
}
