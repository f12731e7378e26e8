package com.elroren

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Home's 新建, 新建项目 opens the project-create panel: a cleared name shows 请输入项目名称, and 确认 sends the project
 * creation with the listed agent's id (the backend answers it only for claw_ids ["8001"]) and opens the new project's
 * conversation.
 */
@RunWith(RobolectricTestRunner::class)
class HomeProjectCreateTest {
    @Test
    fun newProjectIsCreatedWithTheAgentAndOpens() {
        val answers = mapOf(
            "api/bff/conversation/list_v35/is_pin=true" to """{"code":0,"data":{"items":[{"object_type":2,"conversation":{"session_id":"9001","claw_id":"8001","name":"小助","kind":1,"is_pin":true}}]}}""",
            """api/coze_claw/project/create/claw_ids=["8001"]""" to """{"code":0,"data":{"session":{"id":"7001","name":"周报项目"}}}""",
        )
        withConsentedStart(answers = answers) { backend ->
            val home = assertOpensShowing("小助", "home")
            assertTrue(home.tap("新建"))
            assertTrue(home.assertShows("新建项目").tap("新建项目"))
            assertTrue(home.assertShows("创建项目").type("项目名称", ""))
            assertTrue(home.assertShows("请输入项目名称").type("项目名称", "周报项目"))
            home.settle()
            assertTrue(home.tap("确认"))
            home.assertShows("发送消息或长按说话开始任务")
            assertTrue(backend.requests().toString(), backend.requests().any { "POST /api/coze_claw/project/create -> 200 code=0" in it })
        }
    }
}
