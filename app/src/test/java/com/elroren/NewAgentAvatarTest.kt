package com.elroren

import com.elroren.launcher.CozeRoutes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An agent created on the new-agent page (a cloud agent, on a computer the quota has room on) gets a generated icon
 * (generate_icon), whose image, fetched from where the answer points, is uploaded as its avatar (the agent update).
 */
@RunWith(RobolectricTestRunner::class)
class NewAgentAvatarTest {
    @Test
    fun aCreatedAgentGetsItsGeneratedIconAsItsAvatar() = startBackendStandIn().use { images ->
        val answers = mapOf(
            "api/coze_claw/device/agent_computer/quota" to
                """{"code":0,"data":{"cloud_total_capacity":1,"cloud_available":1,"cloud_deployable_available":1,"computer_count":1,"max_create":1}}""",
            "api/coze_claw/agent/validate_name" to """{"code":0,"data":{"valid":true}}""",
            "api/marketplace/trade/credit/balance/check" to """{"code":0,"data":{"pass":true}}""",
            "api/coze_claw/agent/create" to """{"code":0,"data":{"agents":[{"agent_id":"7001","agent_name":"小助手"}]}}""",
            "api/coze_claw/agent/get_status" to """{"code":0,"data":{"agents":[{"agent_id":"7001","status":1}]}}""",
            "api/coze_claw/agent/generate_icon" to """{"code":0,"data":{"icon_url":"${images.baseUrl()}/icon.png"}}""",
        )
        withConsentedStart(answers = answers) { backend ->
            val page = assertOpensShowing("新建三方精选 Agent", CozeRoutes.NewAgent)
            page.tap("新建三方精选 Agent").also { page.settle(1_000) }
            // Claude Code's form comes with a name, which the name check finds valid.
            page.tap("Claude Code").also { page.settle(2_000) }
            page.assertShows("创建 Agent").tap("创建 Agent")
            // The creation confirms the agent, looks for its main session (none here) and then sets its avatar.
            fun calls() = backend.requests().map { it.substringBefore(" ->") }.filter { "/agent/generate_icon" in it || "/agent/update" in it }
            val end = System.currentTimeMillis() + 30_000
            while (calls().size < 2 && System.currentTimeMillis() < end) page.settle(500)
            assertEquals(listOf("POST /api/coze_claw/agent/generate_icon", "POST /api/coze_claw/agent/update"), calls())
            assertEquals(listOf("GET /icon.png -> 200 code=0"), images.requests())
        }
    }
}
