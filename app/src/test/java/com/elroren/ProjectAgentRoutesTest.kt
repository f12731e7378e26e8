package com.elroren

import com.elroren.launcher.CozeRoutes
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The project, agent, task and share routes of MainActivity.DEBUG_START_DESTINATIONS open their screens; a sheet opened
 * from a page draws over it.
 */
@RunWith(RobolectricTestRunner::class)
class ProjectAgentRoutesTest {
    @Test
    fun projectAgentTaskAndShareRoutesOpenTheirScreens() {
        withConsentedStart {
            // The project chat draws its header (the more-menu trigger) and, in the screen's lower half, its input area.
            val chat = assertOpensShowing("发送消息或长按说话开始任务", CozeRoutes.project("debug-project"))
            assertTrue("更多能力" in chat.texts())
            assertTrue(chat.top("发送消息或长按说话开始任务")!! > chat.activity.window.decorView.height / 2)
            assertOpensShowing("Agent 管理", CozeRoutes.projectAgents("debug-project"))
            assertOpensShowing("任务详情", CozeRoutes.taskDetail("debug-task"))
            assertOpensShowing("对话分享", CozeRoutes.shareSession("debug-share-session"))
            // The stand-in's agent detail holds no agent: the skills page ends in its error state, not its skeleton.
            assertOpensShowing("Agent 不存在，点击重试", CozeRoutes.agentSkills("debug-agent", deployType = "managed", readOnly = false, isOwner = true))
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
