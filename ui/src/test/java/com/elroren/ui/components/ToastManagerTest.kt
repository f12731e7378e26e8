/*
 * Shows toasts through the CozeToastManager object while a CozeToastHost is composed. It reads the
 * screen's text to see them appear and disappear.
 */
package com.elroren.ui.components

import com.elroren.ui.ComposeScreen
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Toasts sent through CozeToastManager, shown by a CozeToastHost. */
@RunWith(RobolectricTestRunner::class)
class ToastManagerTest {

    @Test
    fun textToastShowsThenLeavesAfterItsDuration() {
        val screen = ComposeScreen { CozeToastHost() }
        CozeToastManager.showText("已保存", 300)
        screen.idle()
        assertTrue(screen.texts().contains("已保存"))

        // 400 ms passes the 300 ms duration, so the toast must be gone.
        screen.idle(400)
        assertFalse(screen.texts().contains("已保存"))
    }

    @Test
    fun newerToastReplacesTheCurrentAndKeyedDismissOnlyClosesItsOwn() {
        val screen = ComposeScreen { CozeToastHost() }
        // 60 s durations keep timeouts out of this test, so only replacement and dismiss remove
        // these toasts.
        CozeToastManager.show("上传中", duration = 60_000, key = "upload")
        screen.idle()
        // Filtering counts copies, so the toast must appear exactly once.
        assertEquals(listOf("上传中"), screen.texts().filter { it == "上传中" })

        CozeToastManager.show("同步中", duration = 60_000, key = "sync")
        screen.idle()
        assertFalse(screen.texts().contains("上传中"))
        assertTrue(screen.texts().contains("同步中"))

        // The replaced toast's key no longer closes anything.
        CozeToastManager.dismiss("upload")
        screen.idle()
        assertTrue(screen.texts().contains("同步中"))

        // Dismissing by the current toast's own key removes it.
        CozeToastManager.dismiss("sync")
        screen.idle()
        assertFalse(screen.texts().contains("同步中"))
    }
}
