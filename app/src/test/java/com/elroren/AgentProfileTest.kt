package com.elroren

import com.elroren.launcher.CozeRoutes
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An agent's profile opens the pages of its entries: its owner's 名称 opens the name edit (伙伴名称), which saves a
 * changed name (agent/update) on 返回; its 更多操作's 删除 Agent, confirmed with the name, deletes it and opens home.
 */
@RunWith(RobolectricTestRunner::class)
class AgentProfileTest {
    @Test
    fun theProfilesNameOpensTheNameEditThatSavesItAndDeleteOpensHome() {
        val answers = mapOf(
            "api/coze_claw/agent/detail" to
                """{"code":0,"data":{"agent":{"agent_id":"7100","agent_name":"小助手","deploy_type":2,"status":1,"owner":{"owner_id":"1"}}}}""",
            "api/coze_claw/session/get_main" to """{"code":0,"data":{"session":{"id":"9001"}}}""",
        )
        withConsentedStart(answers = answers) { backend ->
            val page = assertOpensShowing("名称，小助手，可编辑", CozeRoutes.agentProfile("7100"))
            assertTrue(page.tap("名称"))
            page.assertShows("伙伴名称")
            assertTrue(page.type("小助手", "新助手"))
            page.settle(500)
            assertTrue(page.tap("返回"))
            assertTrue(backend.requests().toString(), page.settleUntil { backend.requests().any { "POST /api/coze_claw/agent/update" in it } })
            val profile = assertOpensShowing("更多操作，1 个操作", CozeRoutes.agentProfile("7100"))
            assertTrue(profile.tap("更多操作，1 个操作"))
            assertTrue(profile.assertShows("删除 Agent").tap("删除 Agent"))
            assertTrue(profile.assertShows("请输入 Agent 名称").type("请输入 Agent 名称", "小助手"))
            profile.settle(500)
            assertTrue(profile.tap("删除"))
            profile.assertShows("对话首页页头")
        }
    }
}
