/*
 * Tests the global KRouterRegistry and KPlatformRouteConfig parameter lookup. A page is registered
 * as a nav page only. Lookups then show that each one builds a new page through the factory, and
 * that the page is absent from the platform table. Parameter reads fall back from a value of
 * another type, to precompose text, and then to the caller's default.
 */
package com.bytedance.kmp.krouter

import androidx.compose.runtime.Composable
import com.bytedance.kmp.krouter.nav.KNavPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class KRouterRulesTest {
    /**
     * A minimal nav page with empty content, only to be built by the registry.
     */
    class DetailPage : KNavPage() {
        @Composable
        override fun content() {}
    }

    @Test
    fun navRouteGivesAFreshPageCarryingItsUriAndStaysOffThePlatformTable() {
        // The factory lambda runs on each lookup, which is why two lookups return different
        // instances.
        KRouterRegistry.register("coze://detail", { DetailPage() }, DetailPage::class, isPlatformPage = false)

        val first = KRouterRegistry.getNavPage("coze://detail")
        val second = KRouterRegistry.getNavPage("coze://detail")

        assertEquals("coze://detail", first!!.getUri())
        assertNotSame(first, second)
        assertTrue(KRouterRegistry.hasNavPage("coze://detail"))
        assertFalse(KRouterRegistry.hasPlatformPage("coze://detail"))
        assertNull(KRouterRegistry.getNavPage("coze://missing"))
    }

    @Test
    fun numberParamsFallBackAcrossTypesThenToPrecomposeTextThenDefault() {
        val config = KPlatformRouteConfig()
        // A Long value is read back through getIntParam as 7.
        config.setParam("count", 7L)
        // Precompose values are text; "3" parses as an int and "x" falls to the default.
        config.precomposeParams = mapOf("page" to "3", "name" to "from-link", "bad" to "x")
        // An explicit parameter takes precedence over the precompose value of the same name.
        config.setParam("name", "explicit")

        assertEquals(7, config.getIntParam("count", -1))
        assertEquals(3, config.getIntParam("page", -1))
        assertEquals(-1, config.getIntParam("bad", -1))
        assertEquals("explicit", config.getStringParam("name", ""))
        assertEquals("fallback", config.getStringParam("absent", "fallback"))
    }
}
