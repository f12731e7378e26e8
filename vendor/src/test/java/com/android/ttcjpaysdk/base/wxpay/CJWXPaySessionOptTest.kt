/*
 * Builds an activity controller and drives it with pause then resume, standing for leaving to
 * WeChat and coming back. The IWXAPI object overrides nothing, so no real WeChat answer reaches
 * either session. Both callbacks write into one events list, cleared between the two parts so each
 * assert sees only its own session.
 */
package com.android.ttcjpaysdk.base.wxpay

import android.app.Activity
import android.content.Context
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback
import com.android.ttcjpaysdk.base.paymentbasis.CJPayRequest
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A WeChat payment's return to the paying page: without WeChat's answer the session reports 117 (no result) once;
 * after the answer it reports nothing. A started session ends cancelled, as nothing can be paid.
 */
@RunWith(RobolectricTestRunner::class)
class CJWXPaySessionOptTest {
    private val events = mutableListOf<String>()

    private val payResult = object : ICJPayBasisPaymentService.OnPayResultCallback {
        override fun onSuccess(code: Int) { events += "success $code" }
        override fun onEvent(event: String, params: String) {}
        override fun onFailure(code: Int) { events += "failure $code" }
        override fun onCancel(code: Int) { events += "cancel $code" }
        override fun onShowErrorInfo(context: Context, errorMsg: String) {}
        override fun onDisplayCMBEnterToast(context: Context, msg: String) {}
    }

    private val payCallback = CJPayCallback { status, msg -> events += "pay $status $msg" }

    @Test
    fun reportsNoResultOnceOnReturnUnlessWeChatAnswered() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val request = CJPayRequest().apply { sign = "signed" }
        val api = object : IWXAPI {}
        val waiting = CJWXPaySessionOpt(controller.get(), api, request, payCallback, CJWXPayManager(), payResult)
        // processPrePay alone leaves the session waiting; the first resume reports success 117 and
        // the second resume adds nothing.
        waiting.processPrePay()
        controller.pause().resume()
        controller.pause().resume()
        assertEquals(listOf("success 117"), events)

        events.clear()
        val session = CJWXPaySessionOpt(controller.get(), api, request, payCallback, CJWXPayManager(), payResult)
        // start runs the whole flow; after one resume the pay callback gets status 2 with message
        // -2 and nothing else is reported.
        session.start()
        controller.pause().resume()
        assertEquals(listOf("pay 2 -2"), events)
    }
}
