/*
 * Pins formatNumber's text at unit boundaries, where rounding decides the unit.
 */
package com.elroren.ui.components

import com.elroren.ui.components.animatednumber.formatNumber
import org.junit.Assert.assertEquals
import org.junit.Test

/** The k/m/b text CozeAnimatedNumber shows for a count. */
class AnimatedNumberFormatTest {

    @Test
    fun countThatRoundsUpToAThousandShowsInTheNextUnit() {
        assertEquals("999", formatNumber(999))
        assertEquals("123.5k", formatNumber(123_456))
        // 999,960 would round to 1000.0k, so the expected text moves up to 1.00m.
        assertEquals("1.00m", formatNumber(999_960))
        assertEquals("1.00b", formatNumber(999_960_000))
    }
}
