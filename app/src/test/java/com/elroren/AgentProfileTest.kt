/*
 * Drives one signed-in session through an agent's profile, an organisation switch and the store's
 * plug-in screens, checking both what each screen shows and which requests reach the backend.
 * Canned JSON answers, keyed by request path, go to withConsentedStart together with a temporary
 * responses directory. The block then gets a backend whose request log the asserts poll. The steps
 * must run in this order: the organisation is chosen before the store opens, and the plug-in list
 * answer is rewritten before the removal is confirmed.
 */
package com.elroren

import com.elroren.launcher.CozeRoutes
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files

/**
 * An agent's profile opens the pages of its entries: its owner's 名称 opens the name edit (伙伴名称), which saves a
 * changed name (agent/update) on 返回; its 更多操作's 删除 Agent, confirmed with the name, deletes it and opens home.
 * In an organisation, the store's 我的 cloud-phone plug-in's 管理 Agent asks before 移除 of its last agent; 继续 uninstalls it.
 */
@RunWith(RobolectricTestRunner::class)
class AgentProfileTest {
    @Test
    fun theProfilesEditAndDeleteAndTheStoresLastAgentRemovalWork() {
        // The agent's owner_id and the personal account's user_id are both 1, the owner case that
        // the editable 名称 needs. The bindings answer marks agent 71 bound and agent 72 not, which
        // matches bound_agent_count 1 in PLUGIN, so 71 is the plug-in's last agent.
        val answers = mapOf(
            "api/coze_claw/agent/detail" to
                """{"code":0,"data":{"agent":{"agent_id":"7100","agent_name":"小助手","deploy_type":2,"status":1,"owner":{"owner_id":"1"}}}}""",
            "api/coze_claw/session/get_main" to """{"code":0,"data":{"session":{"id":"9001"}}}""",
            "api/permission_api/enterprise/list_enterprises" to """{"code":0,"data":{"personal_account_info":{"user_id":"1","available":true},
                "enterprise_info_list":[{"enterprise_id":"e1","enterprise_role_type_list":["Member"],"organization_info_list":[$ORGANIZATION]}]}}""",
            "api/permission_api/enterprise/search_organization" to """{"code":0,"data":{"organization_list":[$ORGANIZATION]}}""",
            PLUGINS to """{"code":0,"data":{"items":[$PLUGIN]}}""",
            "$PLUGINS/11" to """{"code":0,"data":{"summary":$PLUGIN}}""",
            "api/coze_claw/agent/list" to """{"code":0,"data":{"agents":[{"agent_id":"71","agent_name":"甲"},{"agent_id":"72"}]}}""",
            "base-agent/api/plugins/11/agent-bindings/mget" to
                """{"code":0,"data":{"plugin_id":11,"results":[{"agent_id":71,"is_bound":true},{"agent_id":72}]}}""",
            "api/coze_claw/mobile/list" to """{"code":0,"data":{"mobiles":[{"mobile_id":"m1"}]}}""",
        )
        // Answers written into this directory during the test replace the canned ones, as the
        // plug-in list does further down.
        val responses = Files.createTempDirectory("answers")
        withConsentedStart(answers = answers, responses = responses) { backend ->
            val page = assertOpensShowing("名称，小助手，可编辑", CozeRoutes.agentProfile("7100"))
            assertTrue(page.tap("名称"))
            page.assertShows("伙伴名称")
            assertTrue(page.type("小助手", "新助手"))
            // Lets the typed name settle before 返回 leaves the page.
            page.settle(500)
            assertTrue(page.tap("返回"))
            // The request log is the failure message, so a miss shows what was sent instead of
            // agent/update.
            assertTrue(backend.requests().toString(), page.settleUntil { backend.requests().any { "POST /api/coze_claw/agent/update" in it } })
            // Reopens the profile from its route rather than relying on where 返回 landed.
            val profile = assertOpensShowing("更多操作，1 个操作", CozeRoutes.agentProfile("7100"))
            assertTrue(profile.tap("更多操作，1 个操作"))
            assertTrue(profile.assertShows("删除 Agent").tap("删除 Agent"))
            // The typed confirmation equals the agent_name 小助手 from agent/detail.
            assertTrue(profile.assertShows("请输入 Agent 名称").type("请输入 Agent 名称", "小助手"))
            profile.settle(500)
            assertTrue(profile.tap("删除"))
            // A successful delete lands on the chat home, recognised by its header label.
            profile.assertShows("对话首页页头")
            val organizations = assertOpensShowing("研发组织", CozeRoutes.OrganizationManage)
            assertTrue(organizations.tap("研发组织"))
            // Waits until the organisation page has closed after 研发组织 was chosen.
            assertTrue(organizations.settleUntil { "企业组织管理" !in organizations.texts() })
            val store = assertOpensShowing("我的", CozeRoutes.Extensions)
            assertTrue(store.tap("我的") && store.assertShows("手机助理").tap("手机助理"))
            // The 1 after 添加 comes from bound_agent_count in PLUGIN.
            assertTrue(store.assertShows("添加·1").tap("添加·1"))
            assertTrue(store.assertShows("管理 Agent").tap("移除"))
            store.assertShows("删除插件并删除云手机？")
            // From here the plug-in list answers with no items, so any later fetch finds the
            // plug-in gone.
            responses.answer(PLUGINS, """{"code":0,"data":{"items":[]}}""")
            assertTrue(store.tap("继续"))
            // Plug-in 11 is the plugin_id shared by the list, detail and bindings answers.
            assertTrue(backend.requests().toString(), store.settleUntil { backend.requests().any { "DELETE /$PLUGINS/11" in it } })
        }
    }
}

/**
 * Used by both list_enterprises and search_organization, so the picker and the search show the
 * same 研发组织.
 */
private const val ORGANIZATION = """{"organization_id":"o1","organization_name":"研发组织","organization_role_type":"Member"}"""
/**
 * Serves as the list key and, with /11 appended, as the detail key and the DELETE path.
 */
private const val PLUGINS = "base-agent/api/my-plugins"
private const val PLUGIN = """{"plugin_id":11,"display_name":"手机助理","plugin_type":2,"viewer_state":{"bound_agent_count":1}}"""
