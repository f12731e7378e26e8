/*
 * Serves two backend endpoints from fixed JSON through withConsentedStart, opens video project
 * 9101 and walks from the conversation list sheet to a file card. The message list answer holds
 * one file, 报告.pdf, and its card must open a file page.
 */
package com.elroren

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A video project's 对话列表 opens the sheet listing its conversations; an attachment card opens its file page. */
@RunWith(RobolectricTestRunner::class)
class VideoProjectChatTest {
    /**
     * Each key is an API path, and its JSON string is the body returned for that request.
     */
    @Test
    fun conversationsSheetAndAttachment() = withConsentedStart(answers = mapOf(
        "api/coze_claw/session_conversation/list" to
            """{"code":0,"data":{"session_conversation_list":[{"id":"701","session_id":"9101","name":"分镜讨论"},{"id":"702","name":"配乐草稿"}]}}""",
        "api/coze_claw/message/list" to
            """{"code":0,"data":{"messages":[{"id":"m1","source":2,"content":"报告好了","files":[{"file_name":"报告.pdf","file_uri":"tos/r.pdf"}]}]}}""",
    )) {
        val screen = assertOpensShowing("报告.pdf", "video/project/9101")
        assertTrue(screen.tap("对话列表"))
        screen.assertShows("配乐草稿").assertShows("新建会话")
        assertTrue(screen.tap("配乐草稿"))
        assertTrue(screen.assertShows("报告.pdf").tap("报告.pdf"))
        // The file page is expected to show its preview-failed text.
        screen.assertShows("文件预览失败")
    }
}
