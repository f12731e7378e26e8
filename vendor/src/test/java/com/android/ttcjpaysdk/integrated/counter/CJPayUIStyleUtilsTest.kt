/*
 * checkout parses a response holding only a cashdesk_show_conf into
 * ShareData.checkoutResponseBean, which the style utils read; the @After hook clears it and the
 * selected method so this shared state doesn't reach other tests. The single test walks configs in
 * order, changing ShareData.selectMethod between reads.
 */
package com.android.ttcjpaysdk.integrated.counter

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The counter's style from the checkout response's show config, and when a payment's result is only queried, with
 * no result page: WeChat, Alipay and the pay app with result style 2 or 3 or no time left; QR codes with style 2.
 */
@RunWith(RobolectricTestRunner::class)
class CJPayUIStyleUtilsTest {
    private fun checkout(conf: String) {
        ShareData.checkoutResponseBean = CJPayJsonParser.fromJson(
            JSONObject("""{"data":{"cashdesk_show_conf":$conf}}"""), CounterResponseBean::class.java)
    }

    @After
    fun clear() {
        ShareData.checkoutResponseBean = null
        ShareData.selectMethod = null
    }

    @Test
    fun readsTheStyleAndTheQueryOnlyRuleFromTheCheckout() {
        // With no checkout response set, neither style flag is on.
        assertFalse(CJPayUIStyleUtils.isNormalStyle || CJPayUIStyleUtils.isNewDyPayStyle)
        checkout("""{"show_style":7,"result_page_show_style":3}""")
        assertTrue(CJPayUIStyleUtils.isNewDyPayStyle)
        assertFalse(CJPayUIStyleUtils.isQueryOnlyWithoutUI)

        // With result style 3, every method but qrcode is query-only.
        val answers = listOf("wx", "alipay", "dypay", "qrcode").map { method ->
            ShareData.selectMethod = method
            CJPayUIStyleUtils.isQueryOnlyWithoutUI
        }
        assertEquals(listOf(true, true, true, false), answers)

        checkout("""{"show_style":1,"result_page_show_style":1}""")
        ShareData.selectMethod = "wx"
        assertTrue(CJPayUIStyleUtils.isFullScreenStyle)
        assertFalse(CJPayUIStyleUtils.isQueryOnlyWithoutUI)
        // remain_time_s of 0 makes wx query-only even with result style 1.
        checkout("""{"result_page_show_style":1,"remain_time_s":0}""")
        assertTrue(CJPayUIStyleUtils.isQueryOnlyWithoutUI)
        // Result style 2, unlike 3, makes qrcode query-only too.
        checkout("""{"result_page_show_style":2}""")
        ShareData.selectMethod = "qrcode"
        assertTrue(CJPayUIStyleUtils.isQueryOnlyWithoutUI)
    }
}
