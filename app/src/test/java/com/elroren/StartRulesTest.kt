package com.elroren

import android.content.Intent
import android.net.Uri
import com.elroren.MainActivity.Companion.cozeSpaceRoute
import com.elroren.MainActivity.Companion.startDestinationRoute
import com.elroren.MainActivity.Companion.startDestinationRouteIntent
import com.elroren.launcher.CozeRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start's own rules: which screen a launch intent opens. */
@RunWith(RobolectricTestRunner::class)
class StartRulesTest {
    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    @Test
    fun linksOpenTheRouteTheirHostAndPathName() {
        assertEquals("settings", link("coze-space://settings").cozeSpaceRoute())
        assertEquals("home?root_tab=extension", link("coze-space://extensions").cozeSpaceRoute())
        assertEquals(CozeRoutes.process("s1"), link("coze-space://process/s1").cozeSpaceRoute())
        assertEquals(
            CozeRoutes.codingProjectDeployDetail("p1", "d7"),
            link("coze-space://coding/p1/deploy-detail?deploy_id=d7").cozeSpaceRoute(),
        )
        assertEquals(CozeRoutes.files("favorite"), link("coze-space://files?tab=favorite").cozeSpaceRoute())
        // An agent link without a section falls back to home; a process link without its id opens nothing.
        assertEquals("home", link("coze-space://agent/a1").cozeSpaceRoute())
        assertNull(link("coze-space://process").cozeSpaceRoute())
        // Only VIEW intents of the app's own scheme are routed.
        assertNull(link("https://www.example.org/settings").cozeSpaceRoute())
        assertNull(Intent(Intent.ACTION_SEND, Uri.parse("coze-space://settings")).cozeSpaceRoute())
    }

    @Test
    fun notificationLinksOpenTheNoticeListOrOneNotice() {
        assertEquals("settings/insite-notification", link("coze-space://insite-notification").cozeSpaceRoute())
        assertEquals(
            CozeRoutes.insiteNotificationDetail("n1"),
            link("coze-space://insite-notification/detail/n1").cozeSpaceRoute(),
        )
    }

    @Test
    fun theRouteTableAcceptsEveryDebugStartDestinationButABlankSkill() {
        // A skill detail without its product id is refused, so that start opens home.
        assertEquals(
            listOf(CozeRoutes.skillDetail("")),
            MainActivity.DEBUG_START_DESTINATIONS.filter {
                Intent().putExtra(MainActivity.EXTRA_START_DESTINATION, it).startDestinationRouteIntent() == null
            },
        )
    }

    @Test
    fun theStartDestinationExtraWinsOverALink() {
        val intent = link("coze-space://settings").putExtra(MainActivity.EXTRA_START_DESTINATION, "email")
        assertEquals("email", intent.startDestinationRoute())
        assertEquals("schedule", Intent().putExtra(MainActivity.EXTRA_START_DESTINATION_COMPAT, "schedule").startDestinationRoute())
        assertEquals("settings", link("coze-space://settings").putExtra(MainActivity.EXTRA_START_DESTINATION, " ").startDestinationRoute())
    }
}
