package com.elroren

import com.elroren.launcher.CozeRoutes
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The extension store's 技能 page's 我的, filtered to a third-party agent, shows that agent's skill sync card above the list. */
@RunWith(RobolectricTestRunner::class)
class MySkillSyncTest {
    @Test
    fun aThirdPartyAgentShowsItsSkillSync() = withConsentedStart(answers = mapOf(
        "api/bff/conversation/list_v35/is_pin=true" to
            """{"code":0,"data":{"items":[{"object_type":2,"conversation":{"session_id":"9001","claw_id":"7100","name":"龙虾","kind":1,"is_pin":true}}]}}""",
        "api/coze_claw/agent/detail" to
            """{"code":0,"data":{"agent":{"agent_id":"7100","agent_name":"龙虾","framework":"AgentFrameworkOpenClaw","status":1}}}""",
    )) {
        val page = assertOpensShowing("技能", CozeRoutes.Skill)
        assertTrue(page.tap("技能") && page.assertShows("我的").tap("我的"))
        assertTrue(page.assertShows("全部Agent").tap("全部Agent"))
        assertTrue(page.assertShows("Agent：龙虾，Coze").tap("Agent：龙虾，Coze"))
        page.assertShows("当前三方 Agent 文件共有 0 个技能，已选择同步 0 个到我的技能。").assertShows("同步")
    }
}
