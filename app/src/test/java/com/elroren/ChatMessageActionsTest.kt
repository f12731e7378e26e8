package com.elroren

import com.elroren.start.AppScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A sent message's long press opens its actions menu, whose 引用 puts it above the input as a quote (its card's 取消引用);
 * a tap on a listed message's reaction sends the reaction update (已表态).
 */
@RunWith(RobolectricTestRunner::class)
class ChatMessageActionsTest {
    @Test
    fun aMessageIsQuotedAndReactedTo() = withConsentedStart(answers = mapOf("api/coze_claw/message/list/session_id=9002" to
        """{"code":0,"data":{"messages":[{"id":"m1","source":2,"content":"你好","create_time":1,"reactions":[{"name":"like","text":"👍","users":[{"user_id":2}]}]}]}}""")) { backend ->
        val screen = AppScreen.open(AppScreen.intent(route = "chat/9001"), 500)
        listOf("发送消息或长按说话开始任务", "发送消息开始任务=明天的会议纪要", "发送", "好的", "longpress:明天的会议纪要", "引用").forEach {
            val done = screen.enter(it)
            assertTrue(done, !done.startsWith("no "))
            screen.settle(500)
        }
        screen.assertShows("取消引用")
        val chat = AppScreen.open(AppScreen.intent(route = "chat/9002"), 500)
        assertTrue(chat.enter("👍").startsWith("tapped") && chat.settleUntil { "已表态" in chat.toasts })
        assertTrue(backend.requests().toString(), backend.requests().any { "POST /api/coze_claw/message/reaction/update -> 200" in it })
    }
}
