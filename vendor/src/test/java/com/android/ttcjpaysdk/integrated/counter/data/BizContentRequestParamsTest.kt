/*
 * Fills BizContentRequestParams, serialises it with toJsonString and parses the text back with
 * JSONObject, so the checks see the real JSON shape.
 */
package com.android.ttcjpaysdk.integrated.counter.data

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A counter request's biz content: the params as an object (an empty string without them), null fields left out. */
@RunWith(RobolectricTestRunner::class)
class BizContentRequestParamsTest {
    @Test
    fun writesTheParamsAsAnObjectAndLeavesOutWhatIsUnset() {
        val request = BizContentRequestParams().apply {
            // params is a map and must come out as a nested object, not as a string.
            params = mapOf("trade_no" to "T1")
            service = "pay"
            refer = "page"
        }
        val json = JSONObject(request.toJsonString())
        assertEquals("T1", json.getJSONObject("params").getString("trade_no"))
        assertEquals("pay", json.getString("service"))
        // refer is expected absent even though it was assigned, along with the never-set
        // cd_raw_url and risk_info.
        assertFalse(json.has("refer") || json.has("cd_raw_url") || json.has("risk_info"))

        // With no params, the "params" key still appears, holding an empty string.
        assertEquals("", JSONObject(BizContentRequestParams().toJsonString()).get("params"))
    }
}
