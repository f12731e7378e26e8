/*
 * Checks CJPayRetainUtils' stored trade number and its retain type names. It then checks
 * CJPayDiscountTextUtils' rule for showing the struck-through standard price, and how "~" marks
 * become a StrikethroughSpan. The trade checks depend on their order, because each non-empty
 * update changes the stored number.
 */
package com.android.ttcjpaysdk.base.ui.data

import android.text.style.StrikethroughSpan
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ui.Utils.CJPayDiscountTextUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What the counter shows: the retain dialog once per trade, and the struck-through standard price. */
@RunWith(RobolectricTestRunner::class)
class CJPayRetainUtilsTest {
    @Test
    fun theRetainDialogCountsEachTradeOnceAndIgnoresEmptyTradeNumbers() {
        // Must be set first, since the trade number is stored through this context.
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication()
        assertTrue(CJPayRetainUtils.isDiffTradeNo("t1"))
        CJPayRetainUtils.updateTradeNoInSp("t1")
        // The same number is now stored, so it is no longer a different trade and the dialog is
        // not counted again.
        assertFalse(CJPayRetainUtils.isDiffTradeNo("t1"))
        CJPayRetainUtils.updateTradeNoInSp("")
        // An empty number is not stored, so t1 stays.
        assertFalse(CJPayRetainUtils.isDiffTradeNo("t1"))
        assertTrue(CJPayRetainUtils.isDiffTradeNo("t2"))
        // An empty trade number never counts as different.
        assertFalse(CJPayRetainUtils.isDiffTradeNo(""))

        // Type 2 maps to retain_type_bonus, while 3 and -1 both map to "".
        assertEquals("retain_type_bonus", CJPayRetainUtils.getRetainType(2))
        assertEquals("", CJPayRetainUtils.getRetainType(3))
        assertEquals("", CJPayRetainUtils.getRetainType(-1))
    }

    @Test
    fun theStandardPriceIsStruckOnlyInTheLineStyleWithBothTexts() {
        val info = CJPayPayInfo().apply {
            price_zone_show_style = "LINE"
            standard_rec_desc = "原价"
            standard_show_amount = "¥10"
        }
        // The new style needs style LINE with both the description and the amount non-empty.
        assertTrue(CJPayDiscountTextUtils.shouldShowNewStyle(info))
        assertFalse(CJPayDiscountTextUtils.shouldShowNewStyle(info.apply { standard_show_amount = "" }))
        assertFalse(CJPayDiscountTextUtils.shouldShowNewStyle(null))

        val text = CJPayDiscountTextUtils.strikeThroughTextProcess("A~ 10 ~B")!!
        // Both "~" marks are removed and only the text between them, without its spaces, is
        // struck. Here that is "10" at 2..4 of "A 10 B".
        assertEquals("A 10 B", text.toString())
        val span = text.getSpans(0, text.length, StrikethroughSpan::class.java).single()
        assertEquals("10", text.substring(text.getSpanStart(span), text.getSpanEnd(span)))
        // Text without marks gives null.
        assertNull(CJPayDiscountTextUtils.strikeThroughTextProcess("no marks"))
    }

    @Test
    fun theMarkedPriceIsStruckWhenTheSameAmountAppearsBeforeIt() {
        val text = CJPayDiscountTextUtils.strikeThroughTextProcess("10 A~ 10 ~B")!!
        assertEquals("10 A 10 B", text.toString())
        val span = text.getSpans(0, text.length, StrikethroughSpan::class.java).single()
        // "10" first appears at 0, but the span is at 5..7. So the position comes from the marks,
        // not from searching for the first match.
        assertEquals(5, text.getSpanStart(span))
        assertEquals(7, text.getSpanEnd(span))
    }
}
