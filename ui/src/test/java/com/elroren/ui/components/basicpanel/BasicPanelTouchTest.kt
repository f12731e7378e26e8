/*
 * Composes CozeBasicPanel shown from the start and lets 500 ms of clock pass. One test checks that
 * a negative bottom padding still draws the content. The other sends a raw tap to the window above
 * a short non-modal panel and counts taps on a full-screen clickable page behind it.
 */
package com.elroren.ui.components.basicpanel

import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.ComposeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A shown CozeBasicPanel: what it draws and which taps it lets through. */
@RunWith(RobolectricTestRunner::class)
class BasicPanelTouchTest {

    @Test
    fun negativeBottomAvoidancePaddingStillShowsThePanel() {
        val screen = ComposeScreen {
            CozeBasicPanel(visible = true, onDismiss = {}, bottomAvoidancePadding = (-8).dp) { Text("面板内容") }
        }
        screen.idle(500)
        assertTrue(screen.texts().contains("面板内容"))
    }

    @Test
    fun nonModalPanelLetsATapAboveItReachThePageBehind() {
        var pageTaps = 0
        val screen = ComposeScreen {
            Box(Modifier.fillMaxSize()) {
                // Covers the whole window under the panel, so any tap that gets through lands
                // here.
                Box(Modifier.fillMaxSize().clickable { pageTaps++ })
                CozeBasicPanel(visible = true, onDismiss = {}, modal = false, panelHeight = BasicPanelHeight.Fixed(120.dp)) {
                    Text("面板内容")
                }
            }
        }
        screen.idle(500)
        val view = screen.activity.window.decorView
        val x = view.width / 2f
        // The point is half way across and a quarter of the way down the window, far from its
        // bottom edge.
        val y = view.height / 4f
        val time = SystemClock.uptimeMillis()
        // DOWN then UP at the same point and time makes one click for clickable.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            val event = MotionEvent.obtain(time, time, action, x, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        screen.idle()
        assertEquals(1, pageTaps)
    }
}
