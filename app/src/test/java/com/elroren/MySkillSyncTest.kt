package com.elroren

import androidx.compose.ui.semantics.SemanticsActions.OnClick
import androidx.compose.ui.semantics.SemanticsProperties.Text
import androidx.compose.ui.semantics.getOrNull
import com.elroren.launcher.CozeRoutes
import java.nio.file.Files
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The extension store's 技能 page's 我的, filtered to a third-party agent, shows that agent's skill sync card above the
 * list; syncing a skill from its panel reloads the list. A phone's height leaves the panel, drawn below the card, room
 * for its rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class MySkillSyncTest {
    @Test
    fun aThirdPartyAgentsSkillSyncReloadsTheList() {
        val responses = Files.createTempDirectory("answers")
        val skills = "api/marketplace/product/skill/user_skill"
        fun skill(name: String) = """{"code":0,"data":{"skills":[{"id":"501","show_name":"$name"}]}}"""
        withConsentedStart(responses = responses, answers = mapOf(
            "api/bff/conversation/list_v35/is_pin=true" to
                """{"code":0,"data":{"items":[{"object_type":2,"conversation":{"session_id":"9001","claw_id":"7100","name":"龙虾","kind":1,"is_pin":true}}]}}""",
            "api/coze_claw/agent/detail" to
                """{"code":0,"data":{"agent":{"agent_id":"7100","agent_name":"龙虾","framework":"AgentFrameworkOpenClaw","status":1}}}""",
            skills to skill("旧技能"),
        )) {
            val page = assertOpensShowing("技能", CozeRoutes.Skill)
            assertTrue(page.tap("技能") && page.assertShows("我的").tap("我的"))
            assertTrue(page.assertShows("全部Agent").tap("全部Agent"))
            assertTrue(page.assertShows("Agent：龙虾，Coze").tap("Agent：龙虾，Coze"))
            page.assertShows("当前三方 Agent 文件共有 2 个技能，已选择同步 1 个到我的技能。").assertShows("旧技能")
            // The card's 同步 opens the panel; its row is picked and the panel's own 同步 (the last one) sends it.
            assertTrue(page.tap("同步") && page.assertShows("暂无介绍").tap("暂无介绍"))
            responses.answer(skills, skill("新技能"))
            page.settle(500)
            page.windows().flatMap(page::semanticsNodes)
                .last { OnClick in it.config && it.config.getOrNull(Text)?.any { text -> text.text == "同步" } == true }
                .config[OnClick].action?.invoke()
            page.assertShows("新技能")
            assertTrue(page.dump(), page.settleUntil { "旧技能" !in page.texts() })
        }
    }
}
