package com.elroren

import com.elroren.launcher.CozeRoutes
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The debug start routes of the account, settings and commerce pages, and the settings quick entries, each open their own screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsRoutesTest {
    private val restorableCredit = mapOf(
        "api/coze_space/get_user_info" to """{"code":0,"data":{"volcano_user_info":{"user_type":1}}}""",
        "api/marketplace/trade/credit/balance/detail" to
            """{"code":0,"data":{"items":[{"id":"c1","source":24,"total":"100","remaining":"100","display_status":6,"min_available_user_level":112}]}}""",
        "api/marketplace/trade/subscription_product_v2" to """{"code":0,"data":{"member_version_rights":[{"member_version":112,"version_name":"Plus"}]}}""",
        "api/marketplace/trade/subscription_product" to """{"code":0,"data":{"product_info":{"sku_list":[{"id":"7001","SubscriptionInfo":{"sku_level":112}}]}}}""",
        "api/marketplace/trade/subscription_preview_info" to """{"code":0,"data":{}}""",
    )

    @Test
    fun settingsRoutesOpenTheirScreens() {
        withConsentedStart(answers = restorableCredit) {
            // A root user's frozen credit: 恢复, 恢复订阅 open 订阅套餐 over 积分; its back arrow ends the restore for good.
            val points = assertOpensShowing("恢复", "points?active_tab=acquisition")
            listOf("恢复", "恢复订阅", "返回上一页").forEach { points.assertShows(it); assertTrue(it, points.tap(it)) }
            points.settle(2_000)
            assertTrue(points.texts().toString(), "订阅套餐" !in points.texts() && "获取明细" in points.texts())
            val again = assertOpensShowing("获取明细", "points?active_tab=acquisition").apply { settle(2_000) }
            assertTrue(again.texts().toString(), "订阅套餐" !in again.texts())
            mapOf(
                "login" to "手机号登录",
                "home?root_tab=extension" to "插件 页签 已选中",
                CozeRoutes.unsupportedConversation("debug-unsupported") to "暂未支持的会话",
                "settings" to "更多页偏好设置区",
                "settings/organization-manage" to "企业组织管理",
                "achievement" to "扣子养成计划",
                "settings/insite-notification" to "消息通知",
                "settings/subscription" to "订阅套餐",
                "settings/purchase-history" to "暂无购买记录",
                "points" to "暂无消耗记录",
                "settings/skill-order" to "技能购买记录",
                "settings/user-info" to "个人信息",
                CozeRoutes.userInfoEdit("name") to "编辑昵称",
                CozeRoutes.userInfoEdit("userName") to "编辑用户名",
                CozeRoutes.userInfoEdit("job") to "编辑职业",
                "settings/common" to "通用设置",
                "settings/private" to "隐私与政策",
                "settings/account-security" to "账号安全与管理",
                "settings/info-collection" to "个人信息收集清单",
                "settings/personal-profile" to "个人资料",
                "settings/app-info" to "应用信息",
                "settings/device-info" to "设备详情",
                "settings/about" to "关于扣子",
                "settings/about/icp" to "ICP 备案信息",
                "settings/account-select" to "切换账号",
                "settings/unregister" to "注销扣子账号",
                "settings/benefit-diff" to "https://www.app.example/benefits-diff",
                "settings/about/coze-access-note" to "https://cdn.app.example/obj/policy/open-source.html",
                "settings/about/data-processing-addendum" to "https://cdn.app.example/obj/policy/data-process.html",
                "settings/unregister-policy" to "https://cdn.app.example/obj/policy/delete-account.html",
            ).forEach { (route, title) ->
                assertOpensShowing(title, route)
            }
            // The settings root's quick entries open their pages (the history list, titled as its entry, by its load's end).
            mapOf("设备" to "添加设备", "旁听" to "声纹管理", "部署" to "部署管理", "历史对话" to "加载失败，点击重试").forEach { (entry, title) ->
                val settings = assertOpensShowing("更多页偏好设置区", "settings")
                assertTrue(settings.tap(entry))
                settings.assertShows(title, what = "$entry opens its page:")
            }
            // A web page opens with the legacy browser toolbar under it.
            val page = assertOpensShowing("关闭", "settings/benefit-diff")
            // Closing the page that the start opened leaves its empty settings route for home.
            page.tap("关闭")
            page.assertShows("对话首页页头", what = "close leads home:")
        }
    }
}
