/*
 * Registers an observer with the global TTCJPayUtils instance to collect pay result codes, then
 * calls DYPayInvokeProvider.invoke three times on one Robolectric activity. The first two calls
 * each lack one input, the sub pay type info and then the invoke data. The third supplies both.
 * The main looper is idled after each batch, so any posted result reaches the observer before the
 * codes are checked.
 */
package com.android.ttcjpaysdk.integrated.counter.component.invoke

import android.app.Activity
import android.webkit.WebView
import com.android.ttcjpaysdk.integrated.counter.data.PayComponentBean
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.ref.WeakReference

/** The pay app's payment of a chosen sub pay type: nothing starts without the pay data, and a payment ends unpaid. */
@RunWith(RobolectricTestRunner::class)
class DYPayInvokeProviderTest {
    @Test
    fun startsOnlyWithItsDataAndEndsUnpaid() {
        val codes = mutableListOf<Int>()
        TTCJPayUtils.getInstance().setAppId("app").setMerchantId("merchant")
            .setObserver(object : TTCJPayObserver {
                // Codes are appended in delivery order; the observer assumes a non-null result.
                override fun onPayCallback(result: TTCJPayResult?) { codes += result!!.code }
                override fun onEvent(event: String?, params: MutableMap<String, String>?) {}
                override fun onMonitor(event: String?, status: Int, params: JSONObject?) {}
                override fun onWebViewInit(webViewRef: WeakReference<WebView>?) {}
            })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val provider = DYPayInvokeProvider()
        // The invoke payload is the same for the first and third calls, so only the sub pay type
        // info differs between them.
        val data = JSONObject().put("data", "zg")
        provider.invoke(activity, data, PayComponentBean(), null)
        provider.invoke(activity, null, PayComponentBean(), SubPayTypeInfo())
        // Without idling, a result posted to the main looper could arrive after the assertion and
        // the empty check would prove nothing.
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<Int>(), codes)

        provider.invoke(activity, data, PayComponentBean(), SubPayTypeInfo().apply { sub_pay_type = "new_bank_card" })
        ShadowLooper.idleMainLooper()
        // codes accumulates across both phases, so a single entry also shows that the first two
        // calls never delivered a code later.
        assertEquals(listOf(TTCJPayResult.CODE_CANCELED), codes)
    }
}
