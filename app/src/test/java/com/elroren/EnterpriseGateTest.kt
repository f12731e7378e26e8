/*
 * Answers the enterprise list with the user as a plain Member of one organisation and the
 * subscription with instance_status 4, then opens a plain start and expects the
 * expired-subscription gate.
 */
package com.elroren

import com.elroren.start.AppScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member of an organisation whose enterprise plan has expired (closed) sees the enterprise gate instead of home. */
@RunWith(RobolectricTestRunner::class)
class EnterpriseGateTest {
    @Test
    fun anExpiredOrganizationPlanShowsTheGateOverHome() {
        val answers = mapOf(
            "api/permission_api/enterprise/list_enterprises" to """{"code":0,"data":{"enterprise_info_list":[{"enterprise_id":"e1",
                "name":"示例企业","enterprise_role_type_list":["Member"],"organization_info_list":[{"organization_id":"o1",
                "organization_name":"研发组织","organization_role_type":"Member"}]}]}}""",
            "api/marketplace/trade/subscription_v2" to """{"code":0,"data":{"user_basic_info":{"volc_account_info":{"instance_status":4}}}}""",
        )
        withConsentedStart(answers = answers) {
            // AppScreen.intent() is given no route here, unlike the assertOpensShowing calls
            // elsewhere, so the gate text must appear where the default landing page would.
            AppScreen.open(AppScreen.intent(), 500).assertShows("当前企业订阅已过期", what = "home")
        }
    }
}
