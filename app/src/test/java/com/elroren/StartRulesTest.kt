/*
 * Checks how MainActivity's companion extensions turn a launch Intent into a start route.
 * cozeSpaceRoute reads a VIEW intent of the coze-space scheme and builds a route from its host,
 * path segments and query parameters. startDestinationRouteIntent checks a route carried in
 * EXTRA_START_DESTINATION against the route table and returns null when the table refuses it.
 * startDestinationRoute prefers a non-blank start extra over the link. Robolectric supplies
 * working Intent and Uri classes, so hosts, paths and query parameters parse as they would on a
 * device.
 */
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
    /**
     * Every link under test is an ACTION_VIEW intent, so only the URI decides which route comes
     * out.
     */
    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    @Test
    fun linksOpenTheRouteTheirHostAndPathName() {
        // A bare host maps straight to a route. The "extensions" host shows that a host can map to
        // a route with another name and a query.
        assertEquals("settings", link("coze-space://settings").cozeSpaceRoute())
        assertEquals("home?root_tab=extension", link("coze-space://extensions").cozeSpaceRoute())
        // Expected values come from the CozeRoutes builders, so the test checks which builder and
        // ids are used, not the exact route string.
        assertEquals(CozeRoutes.process("s1"), link("coze-space://process/s1").cozeSpaceRoute())
        // The project id comes from a path segment and the deploy id from the query, and both must
        // reach the deploy-detail route.
        assertEquals(
            CozeRoutes.codingProjectDeployDetail("p1", "d7"),
            link("coze-space://coding/p1/deploy-detail?deploy_id=d7").cozeSpaceRoute(),
        )
        // The query parameter tab=favorite becomes the argument of the files route.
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
        // A bare host opens the notice list under settings; adding /detail/<id> opens a single
        // notice.
        assertEquals("settings/insite-notification", link("coze-space://insite-notification").cozeSpaceRoute())
        assertEquals(
            CozeRoutes.insiteNotificationDetail("n1"),
            link("coze-space://insite-notification/detail/n1").cozeSpaceRoute(),
        )
    }

    /**
     * Each path must give a non-null route, and the route table must then accept that route when
     * it comes back as a start extra. This keeps link mapping and route table in step.
     */
    @Test
    fun everyLinkHostOpensARouteTheRouteTableAccepts() {
        // Each host cozeSpaceRoute maps, with the ids its route needs.
        val links = listOf(
            "home", "extensions", "email", "email-detail?email_id=e1", "email-spam", "email-contact?address=a@b.c",
            "main-search", "fav-search", "user-info", "user-info-edit", "settings", "bind-phone", "device-info",
            "common-setting", "private-settings", "account-security", "personal-profile", "info-collection",
            "benefit-diff", "subscription-detail", "account-select", "organization-manage", "unregister",
            "purchase-history", "skill-order", "points", "about", "coze-access-note", "feedback", "app-info",
            "session-list", "session-detail/s1", "process/p1", "browser-task/b1", "session-search/s1", "task?query=q",
            "plan-doc?task_id=t1", "builder-chat/b1", "coding/set-default-space", "coding/p1/welcome", "coding/p1/chat",
            "coding/p1/profile/edit-description", "coding/p1/profile/edit-name", "coding/p1/profile", "coding/p1/member",
            "coding/p1/commit-history", "coding/p1/deploy", "coding/p1/deploy-detail/d1", "coding/p1/preview",
            "project/p1", "project/p1/profile", "project/p1/profile-edit?field=name", "project/p1/member",
            "project/p1/agents", "project/p1/authorized-folders", "share-session/s1", "share-product?share_id=s1",
            "file-viewer?fileUri=f1", "favorite-preview?favorite_id=f1", "files", "files-transfer-list", "schedule",
            "schedule-detail?scheduleId=s1", "channel?claw_id=c1", "agent-world", "agent/a1/profile/name",
            "agent/a1/profile/description", "agent/a1/profile/skills", "agent/a1/profile/channels",
            "agent/a1/profile/authorized-folders", "agent/a1/profile/projects", "agent/a1/profile", "new-agent",
            "skill-search", "skill-detail?product_id=p1", "skill-editor-choice", "skill", "asset-detail/file/a1",
            "video-detail?fileUri=f1", "video-profile/v1", "video-project/v1", "video-project-editor/v1",
            "image-detail?imageUrl=i1", "claw-image-detail?imageUrl=i1", "share?task_id=t1", "file-claw-viewer?fileUri=f1",
            "device-manage", "device-manage/create", "device-manage/expansion", "device-manage/mobile/d1",
            "device-manage/mobile/d1/edit-name", "device/mobile/player/d1", "device/computer/player/d1", "login",
            "phone-account", "article/a1", "podcast-detail?fileUri=f1", "listening", "listening/voiceprints",
        )
        // Failing paths are collected, not asserted one by one, so a single run reports every
        // refused path.
        val refused = links.filter { path ->
            val route = link("coze-space://$path").cozeSpaceRoute()
            // A null route short-circuits, so the route table is checked only for routes that
            // exist.
            route == null || Intent().putExtra(MainActivity.EXTRA_START_DESTINATION, route).startDestinationRouteIntent() == null
        }
        // An empty expected list makes a failure print the refused paths themselves.
        assertEquals(emptyList<String>(), refused)
    }

    /**
     * Exactly one debug start destination may be refused, and it must be the skill detail with an
     * empty product id.
     */
    @Test
    fun theRouteTableAcceptsEveryDebugStartDestinationButABlankSkill() {
        // A skill detail without its product id is refused, so that start opens home.
        assertEquals(
            listOf(CozeRoutes.skillDetail("")),
            MainActivity.DEBUG_START_DESTINATIONS.filter {
                // The Intent carries no data URI, so only the start extra is judged.
                Intent().putExtra(MainActivity.EXTRA_START_DESTINATION, it).startDestinationRouteIntent() == null
            },
        )
    }

    @Test
    fun theStartDestinationExtraWinsOverALink() {
        // This intent carries both a settings link and an "email" start extra.
        val intent = link("coze-space://settings").putExtra(MainActivity.EXTRA_START_DESTINATION, "email")
        assertEquals("email", intent.startDestinationRoute())
        // The compat extra key is read as well when the main key is absent.
        assertEquals("schedule", Intent().putExtra(MainActivity.EXTRA_START_DESTINATION_COMPAT, "schedule").startDestinationRoute())
        // A blank extra such as " " is ignored, and the route falls back to the link.
        assertEquals("settings", link("coze-space://settings").putExtra(MainActivity.EXTRA_START_DESTINATION, " ").startDestinationRoute())
    }
}
