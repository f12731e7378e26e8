package com.elroren

import com.elroren.launcher.CozeRoutes
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The project, agent, task and share routes of MainActivity.DEBUG_START_DESTINATIONS open their screens; a sheet opened
 * from a page draws over it. The stand-in's empty answers give the plan document and the share their empty states, which
 * draw nothing under the title: their failed loads (and the channels') show that each route's load ends in its own state.
 */
@RunWith(RobolectricTestRunner::class)
class ProjectAgentRoutesTest {
    @Test
    fun projectAgentTaskAndShareRoutesOpenTheirScreens() {
        val answers = mapOf(
            "api/coze_space/list_task_file" to """{"code":1,"msg":"任务文件不存在"}""",
            "api/coze_claw/message/get_share" to """{"code":1,"msg":"分享不存在"}""",
            "api/coze_claw/channel/list" to """{"code":1,"msg":"渠道不存在"}""",
            "api/coze_claw/claw/info" to """{"code":1,"msg":"当前 Agent 不存在"}""",
            "api/coze_claw/agent/detail/agent_id=debug-claw" to
                """{"code":0,"data":{"agent":{"agent_id":"debug-claw","deploy_type":2,"status":1,"owner":{"owner_id":"1"}}}}""",
            "api/coze_claw/channel/wechat/bind_start" to """{"code":0,"data":{"qrcode_url":"https://cdn.example/qr.png"}}""",
            "api/coze_claw/channel/wechat/bind_wait" to """{"code":0,"data":{"connected":true}}""",
            "api/coze_claw/project/info" to """{"code":0,"data":{"session":{"id":"w1","name":"空间","owner_uid":"1"}}}""",
            "api/coze_claw/project_member/list" to """{"code":0,"data":{"members":[{"user_id":"1","nickname":"测试用户","user_level":1}]}}""",
            "api/coze_claw/project_invite/list_recent" to """{"code":0,"data":{"items":[{"user_id":"3","nickname":"王五"}]}}""",
            "api/coze_claw/agent/detail/agent_id=7100" to
                """{"code":0,"data":{"agent":{"agent_id":"7100","framework":"AgentFrameworkOpenClaw","status":1,"owner":{"owner_id":"1"}}}}""",
            "api/marketplace/product/skill/user_skill" to """{"code":0,"data":{"skills":[{"id":"501","show_name":"周报助手"}]}}""",
        )
        withConsentedStart(answers = answers) {
            // The project chat draws its header (the more-menu trigger) and, in the screen's lower half, its input area.
            val chat = assertOpensShowing("发送消息或长按说话开始任务", CozeRoutes.project("debug-project"))
            assertTrue("更多能力" in chat.texts())
            assertTrue(chat.top("发送消息或长按说话开始任务")!! > chat.activity.window.decorView.height / 2)
            assertOpensShowing("Agent 管理", CozeRoutes.projectAgents("debug-project"))
            // A workspace's own settings and member list load its members: the signed-in owner may delete it, and is its admin.
            assertOpensShowing("删除工作空间", "project/conversation-settings/w1?workspace_id=w1")
            val members = assertOpensShowing("1 管理者｜1 成员", CozeRoutes.projectMember("w1"))
            // Its 添加 sheet lists the recently invited users below its search field.
            assertTrue(members.tap("添加"))
            members.assertShows("王五", what = "添加 opens the member sheet:")
            assertOpensShowing("任务详情", CozeRoutes.taskDetail("debug-task"))
            assertOpensShowing("分享已关闭", CozeRoutes.shareSession("debug-share-session"))
            assertOpensShowing("任务文件不存在", CozeRoutes.planDoc("debug-task"))
            // A failed channel list falls back to the built-in channels, for a link's agent (claw_id) as for a route's; a
            // link without one resolves the current agent.
            assertOpensShowing("微信", CozeRoutes.channel("debug-claw"))
            // Its owner's auto-authorize of 微信 binds it, and the bind's connected wait shows as its success.
            val wechat = assertOpensShowing("微信", "channel?claw_id=debug-claw&mode=auto&channel=wechat")
            assertTrue(wechat.toasts.toString(), wechat.settleUntil { "微信授权成功" in wechat.toasts })
            assertOpensShowing("微信", link = "coze-space://channel?claw_id=c1")
            assertOpensShowing("当前 Agent 不存在", link = "coze-space://channel")
            // The stand-in's agent detail holds no agent: the skills page ends in its error state, not its skeleton.
            assertOpensShowing("Agent 不存在，点击重试", CozeRoutes.agentSkills("debug-agent", deployType = "managed", readOnly = false, isOwner = true))
            // A third-party agent's skills page lists its skills not yet synced under 未同步.
            assertOpensShowing("未同步", CozeRoutes.agentSkills("7100")).assertShows("周报助手")
            // A sheet opened from a page draws over the page and its tab bar: the schedule tab's filter panel comes after
            // the tab bar in the screen's tree (drawn in place, it came before it, beneath the bar).
            val schedule = assertOpensShowing("筛选日程", "home?root_tab=calendar")
            assertTrue(schedule.tap("筛选日程"))
            schedule.settle(1_000)
            val texts = schedule.texts()
            assertTrue(texts.toString(), texts.indexOf("全部") > texts.indexOf("更多，第 5 项，共 5 项"))
        }
    }
}
