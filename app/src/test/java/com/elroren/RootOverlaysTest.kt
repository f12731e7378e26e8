package com.elroren

import com.elroren.start.AppScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files

/** The overlays the root draws over the routes: the points top-up panel, and onboarding as the status answers. */
@RunWith(RobolectricTestRunner::class)
class RootOverlaysTest {
    private fun status(show: Boolean) = """{"code":0,"data":{"show_onboarding_dialog":$show,"user_type":"new"}}"""

    @Test
    fun topUpOpensAndOnboardingFollowsTheStatus() {
        val responses = Files.createTempDirectory("answers")
        // A root user who may buy points (benefit 323); onboarding not to show.
        val answers = mapOf(
            "api/coze_claw/onboarding/onboarding_status" to status(false),
            "api/coze_space/get_user_info" to """{"code":0,"data":{"volcano_user_info":{"user_type":1}}}""",
            "api/marketplace/trade/subscription_v2" to """{"code":0,"data":{"benefit_type_infos":{"323":{"strategy":1}}}}""",
        )
        withConsentedStart(answers = answers, responses = responses) { backend ->
            val points = assertOpensShowing("增购", "points")
            assertTrue(points.settleUntil { backend.requests().any { "onboarding_status -> 200" in it } })
            assertTrue("跳过" !in points.texts() && points.tap("增购"))
            points.assertShows("暂无可增购积分商品")
            responses.answer("api/coze_claw/onboarding/onboarding_status", status(true))
            AppScreen.open(AppScreen.intent(), 500).assertShows("AI同事该怎么称呼你？").assertShows("跳过")
        }
    }
}
