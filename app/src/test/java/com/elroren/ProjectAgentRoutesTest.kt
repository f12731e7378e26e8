package com.elroren

import com.elroren.launcher.CozeRoutes
import com.elroren.start.AppScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendStandIn

/** The project, agent, task and share routes of MainActivity.DEBUG_START_DESTINATIONS open their screens. */
@RunWith(RobolectricTestRunner::class)
class ProjectAgentRoutesTest {
    @Test
    fun projectAgentTaskAndShareRoutesOpenTheirScreens() {
        val backend = BackendStandIn.start(null, emptyList())
        System.setProperty("coze.backend.baseUrl", backend.baseUrl())
        try {
            AppScreen.open(AppScreen.intent()).also { screen -> if (screen.tap("同意")) screen.settle(3_000) }
            fun texts(route: String) = AppScreen.open(AppScreen.intent(route = route), 1_500).texts()
            // The project chat draws its header (the more-menu trigger) and input area.
            assertTrue("更多能力" in texts(CozeRoutes.project("debug-project")))
            assertTrue("Agent 管理" in texts(CozeRoutes.projectAgents("debug-project")))
            assertTrue("任务详情" in texts(CozeRoutes.taskDetail("debug-task")))
            assertTrue("对话分享" in texts(CozeRoutes.shareSession("debug-share-session")))
            // The stand-in's agent detail holds no agent: the skills page ends in its error state, not its skeleton.
            assertTrue("Agent 不存在，点击重试" in texts(CozeRoutes.agentSkills("debug-agent", deployType = "managed", readOnly = false, isOwner = true)))
        } finally {
            backend.close()
        }
    }
}
