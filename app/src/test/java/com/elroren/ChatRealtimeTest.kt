package com.elroren

import com.elroren.start.AppScreen
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Over the push channel the open conversation shows the message sent from it once (its local copy matched to the
 * server's) and a message sent from elsewhere, with no message/list poll while the channel is connected.
 */
@RunWith(RobolectricTestRunner::class)
class ChatRealtimeTest {
    @Test
    fun pushedMessagesShowInTheConversation() {
        withConsentedStart { backend ->
            val screen = AppScreen.open(AppScreen.intent(route = "chat/9001"), 500)
            listOf("发送消息或长按说话开始任务", "发送消息开始任务=明天的会议纪要", "发送", "好的").forEach { screen.enter(it); screen.settle(500) }
            screen.assertShows("明天的会议纪要")
            fun polls() = backend.requests().count { "message/list" in it }
            var polls: Int
            var rounds = 0
            do { polls = polls(); screen.settle(2_500) } while (polls != polls() && ++rounds < 8)
            (URL(backend.baseUrl() + "/api/coze_claw/message/chat").openConnection() as HttpURLConnection).run {
                doOutput = true
                outputStream.use { it.write("""{"session_id":"9001","content":"另一台设备发来的"}""".toByteArray()) }
                assertEquals(200, responseCode)
            }
            screen.assertShows("另一台设备发来的")
            assertEquals(1, screen.texts().count { it == "明天的会议纪要" })
            assertEquals(polls, polls())
        }
    }
}
