package com.elroren.ui.components.basicpanel

import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test

/** Snap point panels as the app's pages build them (the phone country picker, the template detail). */
class BasicPanelHeightTest {

    @Test
    fun fractionSnapPointsGiveTheirHeightsAndFixedOnesAreRejected() {
        val heights = BasicPanelHeight.SnapPoints(listOf(BasicPanelHeight.Fraction(0.5f), BasicPanelHeight.Fraction(0.92f)))
        assertEquals(listOf(1000f, 1840f), calculateBasicPanelHeightsPx(2000f, 100f, heights) { it.value })
        try {
            BasicPanelHeight.SnapPoints(listOf(BasicPanelHeight.Fixed(300.dp)))
            throw AssertionError("Fixed snap point accepted")
        } catch (expected: IllegalArgumentException) {
        }
    }
}
