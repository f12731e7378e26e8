/*
 * Checks that toSafeListeningSummaryHtml strips event-handler attributes even when a slash or a
 * quote, not a space, comes right before them.
 */
package com.elroren.feature.listening

import org.junit.Assert.assertFalse
import org.junit.Test

class ListeningSummaryHtmlTest {
    @Test
    fun eventHandlersSetOffBySlashOrQuoteAreStripped() {
        val safe = """<svg/onload=alert(1)><img src="x"onerror="alert(2)">""".toSafeListeningSummaryHtml()
        assertFalse(safe, safe.contains("alert"))
    }
}
