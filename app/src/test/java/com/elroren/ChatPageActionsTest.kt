package com.elroren

import com.elroren.start.AppScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * On the chat page an A2UI card's 去项目 opens the project it names; a message's 选择以创建项目, 创建项目
 * opens the name panel, whose 确认 creates the project from that message (the backend answers it only for
 * source_message_ids ["m1"]) and opens the project's chat.
 */
@RunWith(RobolectricTestRunner::class)
class ChatPageActionsTest {
    @Test
    fun cardAndSelectedMessageProjectActions() {
        val card = """[{"createSurface":{"surfaceId":"s1","catalogId":"https://www.coze.cn/specification/v0_9/coze_catalog.json"}},""" +
            """{"updateComponents":{"surfaceId":"s1","components":[{"id":"root","component":"Button","child":"t","action":{"functionCall":{"call":"gotoProject","args":{"type":"common","id":"7002"}}}},""" +
            """{"id":"t","component":"Text","text":"去项目"}]}}]"""
        val answers = mapOf(
            "api/bff/conversation/list_v35/is_pin=true" to """{"code":0,"data":{"items":[""" +
                """{"object_type":2,"conversation":{"session_id":"9001","claw_id":"8001","name":"小助","kind":1,"is_pin":true}}]}}""",
            "api/coze_claw/message/list/session_id=9001" to """{"code":0,"data":{"messages":[{"id":"m1","source":1,"content":"整理本周周报","create_time":1},""" +
                """{"id":"m2","source":2,"message_type":"a2ui","content":${org.json.JSONObject.quote(card)},"create_time":2}]}}""",
            "api/coze_claw/message/list/session_id=7002" to """{"code":0,"data":{"messages":[{"id":"m8","source":2,"content":"项目进行中","create_time":1}]}}""",
            "api/coze_claw/message/list/session_id=7001" to """{"code":0,"data":{"messages":[{"id":"m9","source":2,"content":"项目已就绪","create_time":1}]}}""",
            """api/coze_claw/project/create/source_message_ids=["m1"]""" to """{"code":0,"data":{"session":{"id":"7001","name":"和小助的新项目"}}}""",
        )
        withConsentedStart(answers = answers) {
            val page = assertOpensShowing("去项目", "chat/9001")
            assertTrue(page.tap("去项目"))
            page.assertShows("项目进行中")
            val chat = assertOpensShowing("整理本周周报", "chat/9001")
            listOf("longpress:整理本周周报", "选择以创建项目", "创建项目").forEach { assertTrue(it, !chat.enter(it).startsWith("no ")); chat.settle(500) }
            assertTrue(chat.assertShows("确认").tap("确认"))
            chat.assertShows("项目已就绪")
        }
    }
}
