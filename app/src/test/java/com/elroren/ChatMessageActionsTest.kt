package com.elroren

import com.elroren.start.AppScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A sent message's long press opens its actions menu, whose 引用 puts it above the input as a quote (its card's 取消引用). */
@RunWith(RobolectricTestRunner::class)
class ChatMessageActionsTest {
    @Test
    fun aSentMessageIsQuotedFromItsMenu() = withConsentedStart {
        val screen = AppScreen.open(AppScreen.intent(route = "chat/9001"), 500)
        listOf("发送消息或长按说话开始任务", "发送消息开始任务=明天的会议纪要", "发送", "好的", "longpress:明天的会议纪要", "引用").forEach {
            val done = screen.enter(it)
            assertTrue(done, !done.startsWith("no "))
            screen.settle(500)
        }
        screen.assertShows("取消引用")
    }
}
