package com.elroren

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The chat's first send asks the signed-in account to confirm the AI privacy notice, which the root's host shows in a
 * dialog window over the chat; its 好的 confirms the notice.
 */
@RunWith(RobolectricTestRunner::class)
class AiPrivacyNoticeTest {
    @Test
    fun aFirstSendShowsTheAiPrivacyNotice() {
        withSharedTextConversation("明天的会议纪要") { screen ->
            assertTrue(screen.texts().toString(), screen.tap("发送"))
            screen.assertShows("隐私与 AI 数据通知")
            assertTrue(screen.tap("好的"))
            screen.settle(1_000)
            assertFalse(screen.texts().toString(), "隐私与 AI 数据通知" in screen.texts())
        }
    }
}
