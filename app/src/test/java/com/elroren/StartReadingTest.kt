package com.elroren

import com.elroren.start.AppScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start's reading: an entry waits for its label to show, types into the input beside the text that names it, and
 * each toast is read as it shows (in native graphics, as the start runs).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartReadingTest {
    @Test
    fun entriesWaitForTheirLabelTypeBesideItAndReadToasts() {
        withConsentedStart(answers = mapOf("api/coze_claw/claw/info" to """{"code":0,"data":{"user_claw_info":{"claw_id":"7100"}}}""")) {
            val mailbox = AppScreen.open(AppScreen.intent(route = "email"), 0)
            assertEquals("typed \"alice\" into \"邮箱名称\"", mailbox.enter("邮箱名称=alice"))
            assertTrue(mailbox.dump(), mailbox.settleUntil(5_000) { "input=\"alice\"" in mailbox.dump() })
            val settings = AppScreen.open(AppScreen.intent(route = "settings"), 0)
            assertEquals("tapped \"帮助中心\"", settings.enter("帮助中心"))
            assertTrue(settings.toasts.toString(), settings.settleUntil(5_000) { "帮助与反馈加载失败" in settings.toasts })
        }
    }
}
