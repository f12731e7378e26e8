/*
 * Pairs each route, literal or built by CozeRoutes from fixed ids, with a text its screen must
 * show, and opens them one after another inside a single withConsentedStart block, so all twenty
 * share one start and its backend.
 */
package com.elroren

import com.elroren.launcher.CozeRoutes
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The debug start list's device, skill, extension and coding routes open their screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceCodingRoutesTest {
    @Test
    fun deviceSkillAndCodingRoutesOpenTheirScreens() {
        withConsentedStart {
            // No answers are passed to withConsentedStart, so several expected texts are empty or
            // not-found states, such as 项目不存在或已无权访问 for this code.
            val code = "debug-code"
            val device = "debug-device"
            // mapOf keeps insertion order, so the routes open in the listed order; a repeated
            // route key would replace the earlier entry and silently drop its check.
            mapOf(
                "device/manage" to "设备",
                "device/create" to "创建云设备",
                CozeRoutes.deviceDetail("mobile", device) to "设备详情",
                CozeRoutes.deviceExpansion(device) to "扩容云手机",
                CozeRoutes.deviceMobilePlayer(device) to "画面暂不可用",
                CozeRoutes.deviceComputerPlayer(device) to "当前没有可播放的电脑任务",
                CozeRoutes.deviceEditName("mobile", device) to "编辑云手机名称",
                "extension" to "MCP",
                CozeRoutes.skillSearch("Store") to "搜索技能",
                "skill/editor-choice" to "暂无编辑精选",
                "settings/coding-default-space" to "编程项目默认空间",
                CozeRoutes.codingProjectChat(code) to "项目不存在或已无权访问",
                CozeRoutes.codingProjectProfile(code) to "项目详情",
                CozeRoutes.codingProjectEditDescription(code) to "项目描述",
                CozeRoutes.codingProjectEditName(code) to "项目名称",
                CozeRoutes.codingProjectMember(code) to "成员管理",
                CozeRoutes.codingProjectCommitHistory(code) to "历史版本",
                CozeRoutes.codingProjectDeploy(code) to "部署",
                CozeRoutes.codingProjectDeployDetail(code, "debug-deploy") to "部署详情",
                CozeRoutes.codingProjectPreview(code) to "无法显示预览",
            ).forEach { (route, title) ->
                assertOpensShowing(title, route)
            }
        }
    }
}
