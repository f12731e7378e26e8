/*
 * Parses server JSON with CJPayRequest.parse and checks the fields it fills. It also checks the
 * verify string built from trade_info and sdk_info.sign.
 */
package com.android.ttcjpaysdk.base.paymentbasis

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The third-party pay request read from the server's sdk_info/trade_info, and its string to verify. */
@RunWith(RobolectricTestRunner::class)
class CJPayRequestTest {
    @Test
    fun theVerifyStringPairsTheSignWithTheTradeInfoSortedByLowercasedKey() {
        val request = CJPayRequest.parse(
            """{"data":{"pay_way":2,
               "sdk_info":{"sign":"s","appid":"wx1","partnerid":"p","prepay_id":"pp","noncestr":"n","timestamp":"1"},
               "trade_info":{"B":"x","a":"z","tt_sign":"y","tt_sign_type":"RSA"}}}"""
        )
        // Keys are lowercased and sorted, tt_sign and tt_sign_type are left out, and sign comes
        // last. So B=x and a=z give a=z&b=x&sign=s.
        assertEquals("a=z&b=x&sign=s", request.validateStr)
        // tt_sign is kept apart as ttSign, not in the verify string.
        assertEquals("y", request.ttSign)
        // trade_info's way (absent: 1) wins over pay_way; the run-together keys fill the fields.
        assertEquals(1, request.type)
        assertEquals("wx1", request.appId)
        // appid, partnerid, prepay_id, noncestr and timestamp are all set, so the WeChat params
        // count as present and the Alipay ones do not.
        assertFalse(request.isWxParamsEmpty)
        assertTrue(request.isAliParamsEmpty)
    }

    @Test
    fun textThatIsNotARequestGivesAnEmptyRequest() {
        // Text that does not parse gives a request with null fields instead of an exception.
        val request = CJPayRequest.parse("not json")
        assertNull(request.sign)
        assertNull(request.validateStr)
        assertTrue(request.isWxParamsEmpty)
        // Without trade_info no verify string is built, even when a sign is present.
        assertNull(CJPayRequest.parse("""{"data":{"sdk_info":{"sign":"s"}}}""").validateStr)
    }
}
