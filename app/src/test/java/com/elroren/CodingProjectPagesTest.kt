package com.elroren

import androidx.compose.ui.semantics.SemanticsActions.OnClick
import androidx.compose.ui.semantics.SemanticsProperties.ContentDescription
import androidx.compose.ui.semantics.SemanticsProperties.Text
import com.elroren.launcher.CozeRoutes
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A coding project's pages (the signed-in user its owner) open the pages their header and entries lead to. */
@RunWith(RobolectricTestRunner::class)
class CodingProjectPagesTest {
    @Test
    fun chatPreviewDeployResourcesAndMemberRemoval() {
        val answers = mapOf(
            "api/ideserver_api/project/get_vibe_project" to """{"code":0,"data":{"role":0,"project_info":{"project_id":"p1","name":"演示项目","project_type":3}}}""",
            "api/ideserver_api/project/get_members" to """{"code":0,"data":{"members":[{"role":1,"invite_status":2,"user_info":{"user_id":"u2","nickname":"小王"}}]}}""",
        )
        withConsentedStart(answers = answers) {
            // The chat header's ⋯ (its top row's rightmost unlabelled button) offers 预览, which opens the preview page.
            val chat = assertOpensShowing("演示项目", CozeRoutes.codingProjectChat("p1"))
            chat.windows().flatMap(chat::semanticsNodes).filter { OnClick in it.config && Text !in it.config && ContentDescription !in it.config }
                .minWith(compareBy({ it.boundsInWindow.top }, { -it.boundsInWindow.right })).config[OnClick].action?.invoke()
            assertTrue(chat.assertShows("预览").tap("预览"))
            assertTrue(chat.assertShows("无法显示预览").texts().toString(), "页面不存在" !in chat.texts())
            // The deploy sheet's 服务器资源 opens its configuration sheet.
            val deploy = assertOpensShowing("开始部署", CozeRoutes.codingProjectDeploy("p1"))
            val resources = "1核 2G  |  实例数 1  |  单实例并发 100"
            assertTrue(deploy.settleUntil { deploy.tap("开始部署") } && deploy.assertShows(resources).tap(resources))
            deploy.assertShows("服务器资源配置")
            // A member's 移除, confirmed, shows the store's 操作成功.
            val members = assertOpensShowing("成员操作，小王", CozeRoutes.codingProjectMember("p1"))
            assertTrue(members.tap("成员操作，小王") && members.assertShows("移除").tap("移除"))
            assertTrue(members.assertShows("移除成员？").tap("移除"))
            assertTrue(members.toasts.toString(), members.settleUntil { "操作成功" in members.toasts })
        }
    }
}
