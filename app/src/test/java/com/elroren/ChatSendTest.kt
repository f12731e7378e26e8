package com.elroren

import com.elroren.start.AppScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sends 明天的会议纪要 from the shared-text conversation, the backend answering message/chat with [answer]. */
private fun send(answer: String, checks: (AppScreen) -> Unit) =
    withSharedTextConversation("明天的会议纪要", mapOf("api/coze_claw/message/chat" to answer)) { screen ->
        assertTrue(screen.tap("发送"))
        assertTrue(screen.assertShows("好的").tap("好的"))
        checks(screen)
    }

/** A sent message shows in the conversation at once and stays once the backend takes it. */
@RunWith(RobolectricTestRunner::class)
class ChatSendTest {
    @Test
    fun aSentMessageShowsInTheConversation() = send("""{"code":0,"msg":"","data":{"message_id":"m1"}}""") { screen ->
        screen.settle(3_000)
        screen.assertShows("明天的会议纪要")
    }
}

/** An answer without a message id marks the message failed, and the page says the send failed. */
@RunWith(RobolectricTestRunner::class)
class ChatSendFailureTest {
    @Test
    fun aSendWithoutAMessageIdIsMarkedFailed() = send("""{"code":0,"msg":"","data":{}}""") { screen ->
        screen.assertShows("消息发送失败").assertShows("发送失败")
    }
}
