/*
 * Walks a member through settings from the personal space to the organisation 研发组织 and back, with
 * the backend answering both the enterprise list and the organisation search. Each step taps a
 * label and then waits for the next screen's text. The private helper taps inside the switch
 * popup, whose button carries the same label as the settings row under it.
 */
package com.elroren

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.elroren.start.AppScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member of an enterprise's organisation switches to it from settings and back to personal. */
@RunWith(RobolectricTestRunner::class)
class OrganizationSwitchTest {
    @Test
    fun memberSwitchesToOrganizationAndBack() {
        // Used in both answers, so the enterprise list and the organisation search each name o1 as
        // 研发组织, the row tapped below.
        val organization = """{"organization_id":"o1","organization_name":"研发组织","organization_role_type":"Member"}"""
        val answers = mapOf(
            "api/permission_api/enterprise/list_enterprises" to """{"code":0,"data":{"personal_account_info":{"user_id":"1",
                "available":true},"enterprise_info_list":[{"enterprise_id":"e1","name":"示例企业","enterprise_role_type_list":
                ["Member"],"organization_info_list":[$organization]}]}}""",
            "api/permission_api/enterprise/search_organization" to """{"code":0,"data":{"organization_list":[$organization]}}""",
        )
        withConsentedStart(answers = answers) {
            val settings = assertOpensShowing("切换到企业版", "settings")
            assertTrue(settings.tap("切换到企业版"))
            settings.assertShows("留在个人空间").tapInPopup("切换到企业版")
            settings.assertShows("研发组织", what = "the switch opens the organisation list:")
            assertTrue(settings.tap("研发组织"))
            // The switch leaves the list for home; its 更多 tab's points entry opens the organisation's points.
            assertTrue(settings.settleUntil { "企业组织管理" !in settings.texts() })
            // The tap sits inside the condition, so 更多 is tapped again on each settle until its
            // tab shows 切换到个人.
            assertTrue(settings.settleUntil { settings.tap("更多") && "切换到个人" in settings.texts() })
            assertTrue(settings.tap("积分已耗尽"))
            settings.assertShows("企业可用积分", what = "the organisation's points:").activity.onBackPressed()
            assertTrue(settings.assertShows("切换到个人").tap("切换到个人"))
            settings.assertShows("切换其他组织").tapInPopup("切换到个人")
            assertTrue(settings.settleUntil { settings.tap("更多") && "切换到企业版" in settings.texts() })
        }
    }
}

/** Taps [label] in the settings switch popup, over the settings row of the same text. */
private fun AppScreen.tapInPopup(label: String) {
    // Depth-first, with each node listed before its children.
    fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    // Searches every window's semantics tree for the node tagged settings_org_switch_modal, then
    // its subtree for the first clickable node whose texts include label, and runs that click;
    // first throws if either is missing.
    windows().flatMap(::semanticsNodes).first { it.config.getOrNull(SemanticsProperties.TestTag) == "settings_org_switch_modal" }.all()
        .first { node -> SemanticsActions.OnClick in node.config && node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true }
        .config[SemanticsActions.OnClick].action?.invoke()
}
