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

/**
 * An agent conversation's onboarding task sends its query with the policy that removes the message on failure: an
 * answer without a message id leaves no message, neither kept nor marked failed, and the page says the send failed.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingSendFailureTest {
    @Test
    fun aFailedOnboardingSendIsRemoved() = withConsentedStart(answers = mapOf(
        "api/bff/conversation/list_v35/is_pin=true" to """{"code":0,"data":{"items":[{"object_type":2,"conversation":{"session_id":"9001","claw_id":"8001","name":"小助","kind":1,"is_pin":true}}]}}""",
        "api/coze_claw/list_new_tasks" to """{"code":0,"data":{"new_task_list":[{"uuid":"t1","title":"整理周报","query":"帮我整理本周周报"}]}}""",
        "api/coze_claw/message/chat" to """{"code":0,"msg":"","data":{}}""",
    )) {
        val screen = assertOpensShowing("整理周报", "chat/9001")
        assertTrue(screen.tap("整理周报"))
        assertTrue(screen.assertShows("好的").tap("好的"))
        screen.assertShows("消息发送失败").settle(1_000)
        assertTrue(screen.texts().toString(), screen.texts().none { it == "帮我整理本周周报" || it == "发送失败" })
    }
}

/**
 * A video project made from the onboarding sends what its chat's input area submits to the project's session (the
 * backend answers message/chat for session 9101 alone; the video input area asks no AI notice), and the sent text
 * shows in the project's conversation.
 */
@RunWith(RobolectricTestRunner::class)
class VideoProjectChatSendTest {
    @Test
    fun aVideoProjectChatSendsToItsSession() = withConsentedStart(answers = mapOf(
        "api/coze_claw/project/create" to """{"code":0,"data":{"session":{"id":"9101"}}}""",
        "api/coze_claw/message/chat" to """{"code":1,"msg":"another session"}""",
        "api/coze_claw/message/chat/session_id=9101" to """{"code":0,"data":{"message_id":"m1"}}""",
    )) { backend ->
        val screen = assertOpensShowing("跳过，直接开始创作", "video-project-onboarding")
        listOf("跳过，直接开始创作", "发消息或按住说话", "发消息或按住说话=做一个30秒的新品宣传视频", "发送").forEach {
            val done = screen.enter(it)
            assertTrue(done, !done.startsWith("no "))
            screen.settle(1_000)
        }
        fun sent() = backend.requests().any { "POST /api/coze_claw/message/chat -> 200 code=0" in it }
        assertTrue(backend.requests().toString(), screen.settleUntil { sent() })
        screen.assertShows("做一个30秒的新品宣传视频")
    }
}
