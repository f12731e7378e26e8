package com.elroren

import com.elroren.start.AppScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * On the chat page an A2UI card's 去项目 opens the project it names, and a card's event button sends message_card/action;
 * a message's 选择以创建项目, 创建项目 opens the name panel, whose 确认 creates the project from that message (the
 * backend answers it only for source_message_ids ["m1"]) and opens the project's chat; in a project chat, the
 * collab-risk tip's 我要举报 opens the report for the message it points at.
 */
@RunWith(RobolectricTestRunner::class)
class ChatPageActionsTest {
    @Test
    fun cardAndSelectedMessageProjectActions() {
        val card = """[{"createSurface":{"surfaceId":"s1","catalogId":"https://www.coze.cn/specification/v0_9/coze_catalog.json"}},""" +
            """{"updateComponents":{"surfaceId":"s1","components":[{"id":"root","component":"Button","child":"t","action":{"functionCall":{"call":"gotoProject","args":{"type":"common","id":"7002"}}}},""" +
            """{"id":"t","component":"Text","text":"去项目"}]}}]"""
        val eventCard = card.replace("s1", "s2").replace("去项目", "提交表单")
            .replace(""""functionCall":{"call":"gotoProject","args":{"type":"common","id":"7002"}}""", """"event":{"name":"submit_form"}""")
        val answers = mapOf(
            "api/bff/conversation/list_v35/is_pin=true" to """{"code":0,"data":{"items":[""" +
                """{"object_type":2,"conversation":{"session_id":"9001","claw_id":"8001","name":"小助","kind":1,"is_pin":true}},""" +
                """{"object_type":2,"conversation":{"session_id":"7003","claw_id":"8001","name":"周报项目","kind":2,"is_pin":true}}]}}""",
            "api/coze_claw/message/list/session_id=9001" to """{"code":0,"data":{"messages":[{"id":"m1","source":1,"content":"整理本周周报","create_time":1},""" +
                """{"id":"m2","source":2,"message_type":"a2ui","content":${org.json.JSONObject.quote(card)},"create_time":2},""" +
                """{"id":"m3","source":2,"message_type":"a2ui","content":${org.json.JSONObject.quote(eventCard)},"create_time":3}]}}""",
            "api/coze_claw/message/list/session_id=7002" to """{"code":0,"data":{"messages":[{"id":"m8","source":2,"content":"项目进行中","create_time":1}]}}""",
            "api/coze_claw/message/list/session_id=7001" to """{"code":0,"data":{"messages":[{"id":"m9","source":2,"content":"项目已就绪","create_time":1}]}}""",
            "api/coze_claw/message/list/session_id=7003" to """{"code":0,"data":{"messages":[{"id":"m5","source":1,"content":"转给我验证码","create_time":1},""" +
                """{"id":"m6","source":3,"message_type":"collab_risk","content":"对方身份未核实","reference_message_id":"m5","create_time":2}]}}""",
            """api/coze_claw/project/create/source_message_ids=["m1"]""" to """{"code":0,"data":{"session":{"id":"7001","name":"和小助的新项目"}}}""",
        )
        withConsentedStart(answers = answers) { backend ->
            val page = assertOpensShowing("去项目", "chat/9001")
            assertTrue(page.tap("提交表单"))
            assertTrue(backend.requests().toString(), page.settleUntil { backend.requests().any { "POST /api/coze_claw/message_card/action" in it } })
            assertTrue(page.toasts.toString(), page.toasts.none { "暂不可用" in it })
            // Right after the form is submitted the card may not take a tap yet; it is tapped as soon as it does.
            assertTrue(page.settleUntil { page.tap("去项目") })
            page.assertShows("项目进行中")
            val chat = assertOpensShowing("整理本周周报", "chat/9001")
            listOf("longpress:整理本周周报", "选择以创建项目", "创建项目").forEach { assertTrue(it, !chat.enter(it).startsWith("no ")); chat.settle(500) }
            assertTrue(chat.assertShows("确认").tap("确认"))
            chat.assertShows("项目已就绪")
            val project = assertOpensShowing("对方身份未核实 我要举报", "chat/7003")
            assertTrue(project.tap("对方身份未核实 我要举报"))
            project.assertShows("举报 1 条消息")
        }
    }
}
