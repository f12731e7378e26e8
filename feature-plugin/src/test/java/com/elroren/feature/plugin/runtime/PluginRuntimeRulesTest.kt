/*
 * Checks the pure rules behind the plugin runtime: where a page layer sits relative to the history
 * cursor, when a back swipe completes, how the floating card settles, and when the composer hides.
 * Each test builds its own inputs, so they share no state and need no order.
 */
package com.elroren.feature.plugin.runtime

import com.elroren.plugin.runtime.contract.PluginPageHistoryEntrySnapshot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PluginRuntimeRulesTest {
    /**
     * Entries for the same surface are equal, e.g. both entry("b") get id "e-b-1".
     */
    private fun entry(surfaceId: String) = PluginPageHistoryEntrySnapshot("e-$surfaceId-${surfaceId.length}", surfaceId, "plugin", "panel")

    @Test
    fun pageLayersSitAroundTheCursorSkippingRepeatsOfTheActiveSurface() {
        val entries = listOf(entry("a"), entry("b"), entry("b"), entry("c"), entry("d"))
        assertEquals(PluginRuntimePageLayerPosition.ACTIVE, resolvePluginRuntimePageLayerPosition(entries, 2, "b"))
        // With the cursor on the second "b", "a" counts as PREVIOUS because the repeated "b"
        // before the cursor is skipped.
        assertEquals(PluginRuntimePageLayerPosition.PREVIOUS, resolvePluginRuntimePageLayerPosition(entries, 2, "a"))
        assertEquals(PluginRuntimePageLayerPosition.NEXT, resolvePluginRuntimePageLayerPosition(entries, 2, "c"))
        assertEquals(PluginRuntimePageLayerPosition.AFTER, resolvePluginRuntimePageLayerPosition(entries, 2, "d"))
        assertEquals(PluginRuntimePageLayerPosition.BEFORE, resolvePluginRuntimePageLayerPosition(entries, 4, "a"))
    }

    @Test
    fun backGestureCompletesOnDistanceOrSpeedButNeverUnderTenPixels() {
        // 9px fails even at 5000 speed.
        assertFalse(shouldCompletePluginRuntimeBackGesture(9f, 5000f, 1000f))
        assertTrue(shouldCompletePluginRuntimeBackGesture(300f, 0f, 1000f))
        assertTrue(shouldCompletePluginRuntimeBackGesture(50f, 400f, 1000f))
        // 299 and 399 fail while 300 with no speed and 400 at 50px pass.
        assertFalse(shouldCompletePluginRuntimeBackGesture(299f, 399f, 1000f))
    }

    @Test
    fun floatingCardSnapsToTheNearerEdgeAndStaysInBounds() {
        val bounds = PluginRuntimeFloatingBounds(minX = 0f, maxX = 300f, minY = 72f, maxY = 800f)
        val placement = PluginRuntimeFloatingPlacement(verticalOffsetPx = 200f)
        // 149 is under half of 300, so it settles LEFT, and y 900 clamps to maxY 800.
        val left = placement.settle(PluginRuntimeFloatingOffset(x = 149f, y = 900f), bounds)
        assertEquals(PluginRuntimeFloatingEdge.LEFT, left.edge)
        assertEquals(PluginRuntimeFloatingOffset(0f, 800f), left.restingOffset(bounds))
        // Exactly 150 settles RIGHT.
        assertEquals(PluginRuntimeFloatingEdge.RIGHT, placement.settle(PluginRuntimeFloatingOffset(150f, 10f), bounds).edge)
        assertFalse(shouldHidePluginRuntimeComposer(hasActivePage = true, keyboardHeight = 300, composerFocused = true))
        assertTrue(shouldHidePluginRuntimeComposer(hasActivePage = true, keyboardHeight = 300, composerFocused = false))
    }
}
