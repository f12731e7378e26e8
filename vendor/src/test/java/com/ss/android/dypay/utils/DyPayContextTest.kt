/*
 * Checks `DyPayContext.toBundle` and the JSON helpers `safeInstance` and `toMap`.
 */
package com.ss.android.dypay.utils

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The pay context as a Bundle (event params nested, left out when absent) and the JSON helpers' fallbacks. */
@RunWith(RobolectricTestRunner::class)
class DyPayContextTest {
    @Test
    fun bundleCarriesTheContextAndJsonHelpersFallBack() {
        // The event-params map becomes a nested Bundle that keeps 3 as an Int. The session id and
        // baseline time come back under their own keys.
        val bundle = DyPayContext.create("src", "app", "m1", "s1", 42L, mapOf("scene" to "pay", "n" to 3)).toBundle()
        assertEquals("s1", bundle.getString(DyPayContext.KEY_CLIENT_SESSION_ID))
        assertEquals(42L, bundle.getLong(DyPayContext.KEY_BASELINE_TIME))
        assertEquals(3, bundle.getBundle(DyPayContext.KEY_EVENT_PARAMS)!!.getInt("n"))
        // Built without the map, the Bundle has no event-params key at all.
        assertFalse(DyPayContext.create("src", "app", "m1").toBundle().containsKey(DyPayContext.KEY_EVENT_PARAMS))

        // Text that is not JSON gives an empty object rather than a throw.
        assertEquals(0, "not json".safeInstance().length())
        // `toMap` turns each value into its string form: 1 becomes "1" and true becomes "true".
        assertEquals(mapOf("a" to "1", "b" to "true"), JSONObject().put("a", 1).put("b", true).toMap())
    }
}
