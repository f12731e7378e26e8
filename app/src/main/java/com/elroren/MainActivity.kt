/*
 * Hosts the app's Compose UI and turns each launch intent into observable state. onCreate and
 * onNewIntent run the companion's Intent extensions (start route, share intent, external open URL,
 * home query) and write the results into mutableStateOf fields, which setContent passes to
 * CozeSpaceApp. Each destination, share or open URL also bumps externalLaunchRequestId.
 * cozeSpaceRoute turns a custom-scheme VIEW link's host, path segments and query parameters into
 * an internal route string. Alongside, observeKmpFirstContent races a one-shot pre-draw listener
 * against a five-second timeout. reportKmpFirstContent logs only the first outcome, and after that
 * draw an optional startup handoff token is completed.
 */
package com.elroren

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import app.launch.NativeTypewriter
import com.elroren.app.AndroidCozeIonicHost
import com.elroren.app.AppBootstrap
import com.elroren.app.CozeSpaceApp
import com.elroren.app.KmpStartupPresentationHandoff
import com.elroren.app.navigation.externalNotificationAppRoute
import com.elroren.app.requiresExternalLaunchAuth
import com.elroren.applog.AppLogHelper
import com.elroren.launcher.CozeApp
import com.elroren.launcher.CozeProductionRouteIntent
import com.elroren.launcher.CozeRoutes
import com.elroren.launcher.cozeProductionRouteIntent
import com.elroren.runtime.ionic.CozeIonicLaunchRequest
import com.elroren.runtime.ionic.CozeIonicLaunchResult
import com.elroren.runtime.ionic.CozeIonicSurface
import com.elroren.share.isAndroidInboundShareIntent
import com.elroren.space.R
import com.elroren.sso.LarkSSOManager
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.zlink.ZlinkSdkManager
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * onCreate and onNewIntent parse an intent with the same extension functions. They differ in two
 * ways: onNewIntent may return early when the link SDK takes the intent, and it keeps e2e tracking
 * once it has been set instead of overwriting it.
 */
class MainActivity : AppCompatActivity() {
    /**
     * The parsing helpers are Intent extensions on the companion, so they read only the intent
     * they are called on and none of the activity's state.
     */
    companion object {
        const val TAG = "MainActivity"
        /**
         * Two extra names are read for the start destination: this prefixed one first, then the
         * shorter compat name, as startDestinationRoute shows.
         */
        const val EXTRA_START_DESTINATION = "coze.startDestination"
        const val EXTRA_START_DESTINATION_COMPAT = "startDestination"
        const val EXTRA_E2E_TRACKING_ENABLED = "coze.e2e.tracking"
        /**
         * Boolean extra, false when absent. When true, installStartupPresentationContinuation may
         * show the static startup view, still subject to shouldShowKmpStartupContinuation.
         */
        const val EXTRA_PRESERVE_STARTUP_PRESENTATION = "coze.preserveStartupPresentation"
        /**
         * Long extra holding the handoff token. Both an absent extra and an explicit 0 mean no
         * handoff, and completeStartupPresentationHandoffAfterDraw then does nothing.
         */
        const val EXTRA_STARTUP_PRESENTATION_HANDOFF_TOKEN =
            "coze.startupPresentationHandoffToken"
        /**
         * How long observeKmpFirstContent waits for a pre-draw before firstContentTimeout reports
         * kmp_first_content_failed with reason timeout.
         */
        private const val KMP_FIRST_CONTENT_TIMEOUT_MILLIS = 5_000L

        /**
         * Immutable set of debug start routes. It holds literal paths plus CozeRoutes builders
         * called with fixed placeholder ids such as debug-code, so each builder's output appears
         * here as one concrete route string.
         */
        val DEBUG_START_DESTINATIONS = setOf(
            "login",
            "phone-account",
            "home",
            "home?root_tab=extension",
            "conversation/list",
            CozeRoutes.unsupportedConversation("debug-unsupported"),
            "settings/organization-manage",
            "settings/benefit-diff",
            "settings",
            "achievement",
            "settings/insite-notification",
            "settings/subscription",
            "points",
            "settings/purchase-history",
            "settings/skill-order",
            "settings/user-info",
            CozeRoutes.userInfoEdit("name"),
            CozeRoutes.userInfoEdit("userName"),
            CozeRoutes.userInfoEdit("job"),
            "settings/common",
            "settings/private",
            "settings/account-security",
            CozeRoutes.bindPhone(),
            "settings/info-collection",
            "settings/personal-profile",
            "settings/app-info",
            "settings/device-info",
            "device/manage",
            "device/create",
            CozeRoutes.deviceDetail("mobile", "debug-device"),
            CozeRoutes.deviceExpansion("debug-device"),
            CozeRoutes.deviceMobilePlayer("debug-device"),
            CozeRoutes.deviceComputerPlayer("debug-device"),
            "settings/about",
            "settings/about/coze-access-note",
            "settings/about/icp",
            "settings/about/data-processing-addendum",
            "settings/account-select",
            "settings/unregister",
            "settings/unregister-policy",
            "extension",
            CozeRoutes.skillSearch("Store"),
            CozeRoutes.skillDetail(""),
            "skill/editor-choice",
            "settings/coding-default-space",
            CozeRoutes.codingWelcome("debug-temp"),
            CozeRoutes.codingProjectChat("debug-code"),
            CozeRoutes.codingProjectProfile("debug-code"),
            CozeRoutes.codingProjectEditDescription("debug-code"),
            CozeRoutes.codingProjectEditName("debug-code"),
            CozeRoutes.codingProjectMember("debug-code"),
            CozeRoutes.codingProjectCommitHistory("debug-code"),
            CozeRoutes.codingProjectDeploy("debug-code"),
            CozeRoutes.codingProjectDeployDetail("debug-code", "debug-deploy"),
            CozeRoutes.codingProjectPreview("debug-code"),
            CozeRoutes.builderChat("debug-code"),
            CozeRoutes.taskDetail("debug-task"),
            CozeRoutes.planDoc("debug-task"),
            CozeRoutes.shareSession("debug-share-session"),
            CozeRoutes.project("debug-project"),
            CozeRoutes.projectProfile("debug-project"),
            CozeRoutes.projectProfileEdit("debug-project", "name"),
            CozeRoutes.projectMember("debug-project"),
            CozeRoutes.projectAgents("debug-project"),
            CozeRoutes.projectAuthorizedFolders("debug-project"),
            CozeRoutes.channel("debug-claw"),
            "agent-world",
            "agent/new",
            CozeRoutes.agentProfile("debug-agent"),
            CozeRoutes.agentNameEdit("debug-agent", "", "cloud"),
            CozeRoutes.agentDescriptionEdit(
                "debug-agent",
                "负责处理日程、文件和消息协作的个人伙伴。",
                "cloud",
            ),
            CozeRoutes.agentSkills(
                "debug-agent",
                deployType = "managed",
                readOnly = false,
                isOwner = true,
            ),
            CozeRoutes.agentChannels("debug-agent"),
            CozeRoutes.agentAuthorizedFolders("debug-agent"),
            CozeRoutes.agentProjects("debug-agent"),
            CozeRoutes.imageDetail("https://media.example/debug/image.png"),
            CozeRoutes.podcastDetail(fileUrl = "https://media.example/debug/audio.mp3"),
            "search/main",
            "files",
            "files/transfers",
            "email",
            CozeRoutes.emailDetail(),
            "email/spam",
            CozeRoutes.emailContact(),
            CozeRoutes.assetDetail("image", "debug-image"),
            CozeRoutes.assetDetail("document", "debug-document"),
            CozeRoutes.process("debug-session"),
            CozeRoutes.browserTask("debug-browser-session"),
            CozeRoutes.sessionSearch("debug-session"),
            "schedule",
            CozeRoutes.scheduleDetail("debug-schedule"),
            CozeRoutes.deviceEditName("mobile", "debug-device"),
            CozeRoutes.videoProject("0"),
            CozeRoutes.videoProject("debug-video-project"),
            CozeRoutes.videoProfile("0"),
            CozeRoutes.videoProfile("debug-video-project"),
            CozeRoutes.videoProjectEditor("0"),
            CozeRoutes.videoProjectEditor("debug-video-project"),
            "video-project-onboarding",
            "video-project-onboarding/detail",
        )

        /**
         * Delegates to the shared inbound-share check. When it returns true, onCreate and
         * onNewIntent keep the whole Intent in externalShareIntent rather than any parsed part of
         * it.
         */
        fun Intent.isExternalShareIntent(): Boolean = isAndroidInboundShareIntent()

        /**
         * Returns null only when neither extra holds a non-blank value and cozeSpaceRoute also
         * yields nothing. A blank extra such as "  " falls through to the link route instead of
         * being used.
         */
        fun Intent.startDestinationRoute(): String? {
            // A route handed in the coze.startDestination extra (or its older name) wins over a link's route.
            return (getStringExtra(EXTRA_START_DESTINATION) ?: getStringExtra(EXTRA_START_DESTINATION_COMPAT))
                ?.takeIf { it.isNotBlank() }
                ?: cozeSpaceRoute()
        }

        /**
         * Wraps the route so the UI also learns whether sign-in is needed;
         * requiresExternalLaunchAuth decides that from the route string alone. A null route gives
         * a null intent.
         */
        internal fun Intent.startDestinationRouteIntent(): CozeProductionRouteIntent? {
            val route = startDestinationRoute() ?: return null
            return cozeProductionRouteIntent(route, requiresAuthentication = route.requiresExternalLaunchAuth())
        }

        /**
         * Returns the raw data string, not a route, and only when isCozeExternalOpenUrl accepts
         * this intent. An intent without data returns null before that check runs.
         */
        fun Intent.externalOpenUrl(): String? {
            val value = dataString ?: return null
            return value.takeIf { isCozeExternalOpenUrl() }
        }

        /**
         * Optional native message id carried in an extra. Whitespace is trimmed, and an empty or
         * all-blank value becomes null, so "  " and a missing extra behave the same.
         */
        fun Intent.externalOpenUrlNativeMessageId(): String? = getStringExtra("coze.push.rid64")
            ?.trim()
            ?.takeIf(String::isNotBlank)

        /**
         * Yields a query only for a VIEW intent on the custom scheme whose host (or, lacking a
         * host, encoded path) is home, and only when the query parameter is non-empty. onCreate
         * and onNewIntent drop it whenever an external open URL was found for the same intent.
         */
        fun Intent.externalHomeQuery(): String? {
            val uri = data ?: return null
            if (action != Intent.ACTION_VIEW || uri.scheme != "coze-space") return null
            val host = uri.host?.takeIf { it.isNotBlank() }
                ?: uri.encodedPath?.trimStart(*charArrayOf())?.takeIf { it.isNotBlank() }
            if (host != "home") return null
            return uri.getQueryParameter("query")?.takeIf { it.isNotEmpty() }
        }

        /**
         * Maps an external link to an internal route string. Unknown hosts return null, and so do
         * some known hosts whose required path ids are missing.
         */
        fun Intent.cozeSpaceRoute(): String? {
            // Checked before the action test, so a notification route is returned even for intents
            // that are not ACTION_VIEW.
            externalNotificationAppRoute()?.let { return it }
            // Past this point only ACTION_VIEW intents count. For example, a share intent with no
            // notification route returns null here.
            if (action != Intent.ACTION_VIEW) return null
            val uri = data ?: return null
            if (uri.scheme != "coze-space") return null
            // A link with no host falls back to its encoded path as the lookup key; if both are
            // blank there is no route.
            val host = uri.host?.takeIf { it.isNotBlank() }
                ?: uri.encodedPath?.trimStart(*charArrayOf())?.takeIf { it.isNotBlank() }
                ?: return null
            // Most branches read optional query parameters with orEmpty, so a missing parameter
            // becomes an empty string rather than null. Where two spellings are accepted, as with
            // claw_id and clawId, the first is used unless it is blank.
            return when (host) {
                "home" -> "home"
                "extensions" -> "home?root_tab=extension"
                "email" -> "email"
                "email-detail" -> CozeRoutes.emailDetail(
                    emailId = uri.getQueryParameter("email_id").orEmpty()
                        .ifBlank { uri.getQueryParameter("").orEmpty() },
                    clawId = uri.getQueryParameter("claw_id").orEmpty()
                        .ifBlank { uri.getQueryParameter("clawId").orEmpty() },
                )
                "email-spam" -> "email/spam"
                "email-contact" -> CozeRoutes.emailContact(
                    address = uri.getQueryParameter("address").orEmpty(),
                    name = uri.getQueryParameter("name").orEmpty(),
                    clawId = uri.getQueryParameter("claw_id").orEmpty()
                        .ifBlank { uri.getQueryParameter("clawId").orEmpty() },
                )
                "main-search" -> "search/main"
                "fav-search" -> "files/favorite-search"
                "user-info" -> "settings/user-info"
                "user-info-edit" -> CozeRoutes.userInfoEdit(
                    uri.getQueryParameter("filed").orEmpty()
                        .ifBlank { uri.getQueryParameter("field").orEmpty() }
                        .ifBlank { "name" },
                )
                "settings" -> "settings"
                "bind-phone" -> CozeRoutes.bindPhone()
                "device-info" -> "settings/device-info"
                "common-setting" -> "settings/common"
                "private-settings" -> "settings/private"
                "account-security" -> "settings/account-security"
                "personal-profile" -> "settings/personal-profile"
                "info-collection" -> "settings/info-collection"
                "benefit-diff" -> "settings/benefit-diff"
                "subscription-detail" -> externalSubscriptionDetailRoute(uri::getQueryParameter)
                "account-select" -> "settings/account-select"
                "organization-manage" -> CozeRoutes.organizationManage(
                    defaultTab = uri.getQueryParameter("defaultTab").orEmpty(),
                    showLogOut = uri.getQueryParameter("showLogOut") == "true",
                )
                "unregister" -> "settings/unregister"
                "purchase-history" -> "settings/purchase-history"
                "skill-order" -> "settings/skill-order"
                "points" -> CozeRoutes.pointsUsage(
                    activeTab = uri.getQueryParameter("active_tab"),
                    acquisitionStatus = uri.getQueryParameter("acquisition_status"),
                    openTopUp = uri.getQueryParameter("open_top_up") == "true",
                )
                "about" -> "settings/about"
                "coze-access-note" -> "settings/about/coze-access-note"
                "feedback" -> "feedback"
                "app-info" -> "settings/app-info"
                "session-list" -> "conversation/list"
                "session-detail" -> {
                    // The session id is the first path segment; for example, a path of /abc gives
                    // sessionId abc. A blank or missing segment makes cozeSpaceRoute itself return
                    // null rather than a partial chat route.
                    val sessionId = uri.pathSegments.firstOrNull()?.takeIf { it.isNotBlank() }
                        ?: return null
                    // A message_time that is missing or not a valid Long becomes 0. So "12x" and
                    // an absent parameter give the same route.
                    CozeRoutes.chat(
                        sessionId = sessionId,
                        targetMessageId = uri.getQueryParameter("message_id").orEmpty(),
                        targetMessageTimeMillis = uri.getQueryParameter("message_time")?.toLongOrNull() ?: 0L,
                        pushId = uri.getQueryParameter("push_id").orEmpty(),
                    )
                }
                "process" -> uri.pathSegments.firstOrNull()
                    ?.takeIf { it.isNotBlank() }
                    ?.let(CozeRoutes::process)
                "browser-task" -> uri.pathSegments.firstOrNull()
                    ?.takeIf { it.isNotBlank() }
                    ?.let(CozeRoutes::browserTask)
                "session-search" -> uri.pathSegments.firstOrNull()?.takeIf { it.isNotBlank() }?.let { conversationId ->
                    CozeRoutes.sessionSearch(
                        sessionId = conversationId,
                        clawId = uri.getQueryParameter("clawId").orEmpty(),
                        projectId = uri.getQueryParameter("projectId").orEmpty(),
                        sessionType = uri.getQueryParameter("sessionType").orEmpty(),
                        isVideo = uri.getQueryParameter("isVideo") == "1",
                    )
                }
                "task" -> {
                    // A first path segment of plan makes the task type default to 14 when taskType
                    // is blank or absent; a non-blank taskType wins. Each value in the built route
                    // is passed through Uri.encode, so an & or = inside a query value cannot split
                    // the route.
                    val planType = if (uri.pathSegments.firstOrNull() == "plan") "14" else ""
                    "task?id=${Uri.encode(uri.getQueryParameter("") ?: "")}&query=${Uri.encode(uri.getQueryParameter("query") ?: "")}&taskType=${Uri.encode(uri.getQueryParameter("taskType").orEmpty().ifBlank { planType })}"
                }
                "plan-doc" -> "plan-doc?task_id=${Uri.encode(uri.getQueryParameter("task_id") ?: "")}"
                "builder-chat" -> CozeRoutes.builderChat(uri.pathSegments.firstOrNull().orEmpty())
                "coding" -> {
                    // Up to three path segments are read: project id, section and leaf. Absent
                    // segments become empty strings, so the index lookups never throw.
                    val projectId = uri.pathSegments.getOrNull(0).orEmpty()
                    val section = uri.pathSegments.getOrNull(1).orEmpty()
                    val leaf = uri.pathSegments.getOrNull(2).orEmpty()
                    when {
                        // set-default-space in the first position is matched before the blank
                        // check, so this link needs no project id.
                        projectId == "set-default-space" -> "settings/coding-default-space"
                        // Any other coding link without a project id has no route.
                        projectId.isBlank() -> null
                        section == "welcome" -> CozeRoutes.codingWelcome(projectId)
                        section == "chat" -> CozeRoutes.codingProjectChat(projectId)
                        // The leaf checks come before the plain profile case; otherwise
                        // edit-description and edit-name would fall into the profile route.
                        section == "profile" && leaf == "edit-description" ->
                            CozeRoutes.codingProjectEditDescription(projectId)
                        section == "profile" && leaf == "edit-name" -> CozeRoutes.codingProjectEditName(projectId)
                        section == "profile" -> CozeRoutes.codingProjectProfile(projectId)
                        section == "member" -> CozeRoutes.codingProjectMember(projectId)
                        section == "commit-history" -> CozeRoutes.codingProjectCommitHistory(projectId)
                        section == "deploy" -> CozeRoutes.codingProjectDeploy(projectId)
                        // The deploy id tries query parameters first, deploy_id among them, and
                        // falls back to the third path segment (leaf).
                        section == "deploy-detail" -> CozeRoutes.codingProjectDeployDetail(
                            projectId,
                            uri.getQueryParameter("").orEmpty()
                                .ifBlank { uri.getQueryParameter("deploy_id").orEmpty() }
                                .ifBlank { leaf },
                        )
                        section == "preview" -> CozeRoutes.codingProjectPreview(projectId)
                        // Also reachable as a second segment. For example, a path of
                        // /p1/set-default-space opens the default-space setting and ignores p1.
                        section == "set-default-space" -> "settings/coding-default-space"
                        else -> null
                    }
                }
                "project" -> {
                    // The first segment is the project id and the second picks the sub-screen.
                    // drop(1).firstOrNull gives the second segment, or null when there is only
                    // one.
                    val projectId = uri.pathSegments.firstOrNull().orEmpty()
                    val segment = uri.pathSegments.drop(1).firstOrNull().orEmpty()
                    when {
                        projectId.isBlank() -> null
                        // A link with only a project id opens the project itself.
                        segment.isBlank() -> CozeRoutes.project(projectId)
                        segment == "profile" -> CozeRoutes.projectProfile(projectId)
                        // The project id is passed as sessionId. enable_edit is only tested for a
                        // non-blank value, not parsed as a boolean.
                        segment == "profile-edit" -> CozeRoutes.projectProfileEdit(
                            sessionId = projectId,
                            field = uri.getQueryParameter("field").orEmpty(),
                            enableEdit = uri.getQueryParameter("enable_edit").orEmpty().isNotBlank(),
                        )
                        segment == "member" -> CozeRoutes.projectMember(projectId)
                        segment == "agents" -> CozeRoutes.projectAgents(projectId)
                        segment == "authorized-folders" -> CozeRoutes.projectAuthorizedFolders(projectId)
                        else -> null
                    }
                }
                "share-session" -> {
                    // The share_id query parameter wins; the first path segment is used only when
                    // share_id is blank or absent.
                    CozeRoutes.shareSession(
                        shareId = uri.getQueryParameter("share_id").orEmpty().ifBlank {
                            uri.pathSegments.firstOrNull().orEmpty()
                        },
                    )
                }
                "share-product" -> CozeRoutes.shareProduct(
                    fileUri = uri.getQueryParameter("file_uri").orEmpty()
                        .ifBlank { uri.getQueryParameter("uri").orEmpty() },
                    fileName = uri.getQueryParameter("filename").orEmpty(),
                    isClaw = uri.getQueryParameter("is_claw") == "1",
                    shareId = uri.getQueryParameter("share_id").orEmpty(),
                    secret = uri.getQueryParameter("secret").orEmpty(),
                    taskId = uri.getQueryParameter("task_id").orEmpty()
                        .ifBlank { uri.getQueryParameter("claw_id").orEmpty() }
                        .ifBlank { uri.pathSegments.firstOrNull().orEmpty() }
                        .ifBlank {
                            // Last fallback for the task id, tried after task_id, claw_id and the
                            // first path segment. It takes the part of the file URI before
                            // -data_volume/ and keeps it only when non-blank and free of slashes.
                            // For example, abc-data_volume/x gives abc, a/b-data_volume/x gives an
                            // empty id, and a URI without the marker gives empty through
                            // missingDelimiterValue.
                            uri.getQueryParameter("file_uri")
                                .orEmpty()
                                .ifBlank { uri.getQueryParameter("uri").orEmpty() }
                                .substringBefore("-data_volume/", missingDelimiterValue = "")
                                .takeIf { candidate -> candidate.isNotBlank() && '/' !in candidate }
                                .orEmpty()
                        },
                    replayAttachment = uri.getQueryParameter("") == "1",
                    extraParams = uri.getQueryParameter("extra_params").orEmpty(),
                )
                "file-viewer" -> buildString {
                    // The file-viewer route is rebuilt from five query parameters, each one
                    // encoded. Missing ones become empty values rather than being dropped, so the
                    // route always carries the same keys.
                    append("file-viewer?fileUri=${Uri.encode(uri.getQueryParameter("fileUri").orEmpty())}")
                    append("&fileName=${Uri.encode(uri.getQueryParameter("fileName").orEmpty())}")
                    append("&from=${Uri.encode(uri.getQueryParameter("from").orEmpty())}")
                    append("&taskKey=${Uri.encode(uri.getQueryParameter("taskKey").orEmpty())}")
                    append("&taskId=${Uri.encode(uri.getQueryParameter("taskId").orEmpty())}")
                }
                "favorite-preview" -> buildString {
                    // favorite_id passes through as given, empty when absent.
                    append("favorite-preview?favorite_id=${Uri.encode(uri.getQueryParameter("favorite_id").orEmpty())}")
                    // from defaults to favorite when it is blank or absent.
                    append("&from=${Uri.encode(uri.getQueryParameter("from").orEmpty().ifBlank { "favorite" })}")
                    append("&sessionId=${Uri.encode(uri.getQueryParameter("sessionId").orEmpty())}")
                }
                "files" -> CozeRoutes.files(uri.getQueryParameter("tab").orEmpty())
                "files-transfer-list" -> "files/transfers"
                "schedule" -> "schedule"
                "schedule-detail" -> CozeRoutes.scheduleDetail(
                    scheduleId = uri.getQueryParameter("scheduleId").orEmpty()
                        .ifBlank { uri.pathSegments.getOrNull(1).orEmpty() }
                        .ifBlank { uri.pathSegments.getOrNull(0).orEmpty() },
                    fromType = uri.getQueryParameter("from_type").orEmpty().ifBlank { "calendar" },
                    instanceStart = uri.getQueryParameter("instance_start"),
                    instanceEnd = uri.getQueryParameter("instance_end"),
                    instanceRealStart = uri.getQueryParameter("instance_real_start"),
                    clawId = uri.getQueryParameter("claw_id") ?: uri.getQueryParameter("clawId"),
                )
                "channel" -> CozeRoutes.channel(
                    uri.getQueryParameter("claw_id").orEmpty(),
                    uri.getQueryParameter("mode").orEmpty(),
                    uri.getQueryParameter("channel").orEmpty(),
                )
                "agent-world" -> "agent-world"
                "agent" -> {
                    // Agent links read the agent id, section and leaf from the first three path
                    // segments.
                    val agentId = uri.pathSegments.firstOrNull().orEmpty()
                    val section = uri.pathSegments.drop(1).firstOrNull().orEmpty()
                    val leaf = uri.pathSegments.drop(2).firstOrNull().orEmpty()
                    when {
                        // Unlike the coding and project cases, a missing id or section falls back
                        // to the home route instead of null.
                        agentId.isBlank() || section.isBlank() -> "home"
                        // In each profile editor route, deploy_type defaults to unknown when it is
                        // blank.
                        section == "profile" && leaf == "name" -> CozeRoutes.agentNameEdit(
                            agentId = agentId,
                            name = uri.getQueryParameter("name").orEmpty(),
                            deployType = uri.getQueryParameter("deploy_type").orEmpty().ifBlank { "unknown" },
                        )
                        section == "profile" && leaf == "description" -> CozeRoutes.agentDescriptionEdit(
                            agentId = agentId,
                            description = uri.getQueryParameter("description").orEmpty(),
                            deployType = uri.getQueryParameter("deploy_type").orEmpty().ifBlank { "unknown" },
                        )
                        // readonly is true unless the parameter is exactly false, so an absent
                        // readonly gives read-only. is_owner is true only for the exact value
                        // true.
                        section == "profile" && leaf == "skills" -> CozeRoutes.agentSkills(
                            agentId = agentId,
                            projectId = uri.getQueryParameter("project_id").orEmpty(),
                            deployType = uri.getQueryParameter("deploy_type").orEmpty().ifBlank { "unknown" },
                            readOnly = uri.getQueryParameter("readonly") != "false",
                            isOwner = uri.getQueryParameter("is_owner") == "true",
                        )
                        section == "profile" && leaf == "channels" -> CozeRoutes.agentChannels(agentId)
                        section == "profile" && leaf == "authorized-folders" -> CozeRoutes.agentAuthorizedFolders(agentId)
                        section == "profile" && leaf == "projects" -> CozeRoutes.agentProjects(agentId)
                        // Any other leaf under profile, including none, opens the profile itself,
                        // because every leaf case is checked before this one.
                        section == "profile" -> CozeRoutes.agentProfile(agentId)
                        else -> "home"
                    }
                }
                "new-agent" -> "agent/new"
                "skill-search" -> CozeRoutes.skillSearch(uri.getQueryParameter("scope").orEmpty().ifBlank { "Store" })
                "skill-detail" -> CozeRoutes.skillDetail(
                    uri.getQueryParameter("").orEmpty()
                        .ifBlank { uri.getQueryParameter("product_id").orEmpty() },
                )
                "skill-editor-choice" -> "skill/editor-choice"
                "skill" -> "extension"
                "asset-detail" -> {
                    // Both the type segment and the id segment must be non-blank; otherwise there
                    // is no route.
                    val assetType = uri.pathSegments.getOrNull(0).orEmpty()
                    val assetId = uri.pathSegments.getOrNull(1).orEmpty()
                    if (assetType.isBlank() || assetId.isBlank()) null else CozeRoutes.assetDetail(
                        assetType,
                        assetId,
                        uri.getQueryParameter("source").orEmpty(),
                    )
                }
                "video-detail" -> CozeRoutes.videoDetail(
                    fileUrl = uri.getQueryParameter("fileUri").orEmpty(),
                    fileName = uri.getQueryParameter("fileName").orEmpty(),
                    shareId = uri.getQueryParameter("shareId").orEmpty(),
                )
                "video-profile" -> CozeRoutes.videoProfile(uri.pathSegments.firstOrNull().orEmpty())
                "video-project" -> CozeRoutes.videoProject(
                    uri.pathSegments.firstOrNull().orEmpty(),
                    uri.getQueryParameter("conversation_id").orEmpty()
                        .ifBlank { uri.getQueryParameter("conversationId").orEmpty() },
                )
                "video-project-editor" -> CozeRoutes.videoProjectEditor(
                    uri.pathSegments.firstOrNull().orEmpty(),
                    uri.getQueryParameter("").orEmpty()
                        .ifBlank { uri.getQueryParameter("").orEmpty() },
                    uri.getQueryParameter("task_id").orEmpty()
                        .ifBlank { uri.getQueryParameter("taskId").orEmpty() },
                    uri.getQueryParameter("session_id").orEmpty()
                        .ifBlank { uri.getQueryParameter("sessionId").orEmpty() },
                    uri.getQueryParameter("conversation_id").orEmpty()
                        .ifBlank { uri.getQueryParameter("conversationId").orEmpty() },
                )
                "image-detail" -> {
                    // The camelCase imageUrl is preferred and snake_case image_url is the
                    // fallback. The same order applies to taskId, fileName and answerId below.
                    val imageUrl = uri.getQueryParameter("imageUrl").orEmpty()
                        .ifBlank { uri.getQueryParameter("image_url").orEmpty() }
                    CozeRoutes.imageDetail(
                        imageUrl = imageUrl,
                        taskId = uri.getQueryParameter("taskId").orEmpty()
                            .ifBlank { uri.getQueryParameter("task_id").orEmpty() },
                        fileName = uri.getQueryParameter("fileName").orEmpty()
                            .ifBlank { uri.getQueryParameter("filename").orEmpty() },
                        from = uri.getQueryParameter("from").orEmpty(),
                        answerId = uri.getQueryParameter("answerId").orEmpty()
                            .ifBlank { uri.getQueryParameter("answer_id").orEmpty() },
                        operation = uri.getQueryParameter("operation").orEmpty(),
                    )
                }
                "claw-image-detail" -> externalClawImageDetailRoute(uri::getQueryParameter)
                "share" -> buildString {
                    // Each of the six parameters is always written, encoded, and gets an empty
                    // value when missing.
                    append("share?task_id=${Uri.encode(uri.getQueryParameter("task_id") ?: "")}")
                    append("&share_id=${Uri.encode(uri.getQueryParameter("share_id") ?: "")}")
                    append("&secret=${Uri.encode(uri.getQueryParameter("secret") ?: "")}")
                    append("&skill_product_id=${Uri.encode(uri.getQueryParameter("skill_product_id") ?: "")}")
                    append("&article_id=${Uri.encode(uri.getQueryParameter("article_id") ?: "")}")
                    append("&topic_tag=${Uri.encode(uri.getQueryParameter("topic_tag") ?: "")}")
                }
                "file-claw-viewer" -> externalFileClawViewerRoute(uri::getQueryParameter, Uri::encode)
                "device-manage" -> {
                    // Path segments are type, id and action. The local action shadows
                    // Intent.action only inside this branch.
                    val deviceType = uri.pathSegments.getOrNull(0).orEmpty()
                    val deviceId = uri.pathSegments.getOrNull(1).orEmpty()
                    val action = uri.pathSegments.getOrNull(2).orEmpty()
                    when {
                        // No segments at all opens the device list.
                        deviceType.isBlank() -> "device/manage"
                        deviceType == "create" -> "device/create"
                        // expansion reads its device id from the query, not the path, and deviceId
                        // stays null when absent.
                        deviceType == "expansion" -> CozeRoutes.deviceExpansion(
                            deviceId = uri.getQueryParameter("deviceId"),
                            hideMobile = uri.getQueryParameter("hideMobile") == "true",
                        )
                        // Only the three listed types get detail or edit routes. edit-name is
                        // checked first because the detail case would match the same inputs.
                        deviceType in setOf("mobile", "computer", "personal") && deviceId.isNotBlank() && action == "edit-name" ->
                            CozeRoutes.deviceEditName(deviceType, deviceId)
                        deviceType in setOf("mobile", "computer", "personal") && deviceId.isNotBlank() ->
                            CozeRoutes.deviceDetail(deviceType, deviceId)
                        else -> null
                    }
                }
                "device" -> {
                    // Here the action comes before the id, as type/player/id; for example,
                    // /mobile/player/d1 gives the mobile player for d1. This is the reverse of the
                    // device-manage order.
                    val deviceType = uri.pathSegments.getOrNull(0).orEmpty()
                    val action = uri.pathSegments.getOrNull(1).orEmpty()
                    val deviceId = uri.pathSegments.getOrNull(2).orEmpty()
                    when {
                        deviceType == "mobile" && action == "player" && deviceId.isNotBlank() ->
                            CozeRoutes.deviceMobilePlayer(deviceId)
                        deviceType == "computer" && action == "player" && deviceId.isNotBlank() ->
                            CozeRoutes.deviceComputerPlayer(deviceId)
                        else -> null
                    }
                }
                "login" -> "login"
                "phone-account" -> "phone-account"
                "article" -> CozeRoutes.articleDetail(
                    articleId = uri.pathSegments.firstOrNull().orEmpty(),
                    topicId = uri.getQueryParameter("topic_id").orEmpty(),
                    refererScene = uri.getQueryParameter("referer_scene").orEmpty(),
                    contentType = uri.getQueryParameter("content_type").orEmpty().ifBlank { "article_card" },
                    path = uri.getQueryParameter("path").orEmpty(),
                    from = uri.getQueryParameter("from").orEmpty(),
                    topicTag = uri.getQueryParameter("topic_tag").orEmpty(),
                    sessionId = uri.getQueryParameter("session_id").orEmpty(),
                    taskId = uri.getQueryParameter("task_id").orEmpty(),
                    displayedArticleIds = uri.getQueryParameter("displayed_article_ids").orEmpty().split(',').map { it.trim() },
                )
                "podcast-detail" -> CozeRoutes.podcastDetail(
                    fileUri = uri.getQueryParameter("fileUri").orEmpty(),
                    fileUrl = uri.getQueryParameter("fileUrl").orEmpty(),
                    taskId = uri.getQueryParameter("taskId").orEmpty(),
                    fileName = uri.getQueryParameter("fileName").orEmpty(),
                    from = uri.getQueryParameter("from").orEmpty(),
                    shareId = uri.getQueryParameter("share_id").orEmpty(),
                    isClaw = uri.getQueryParameter("isClaw") == "1",
                    isSessionShare = uri.getQueryParameter("isSessionShare") == "1",
                    autoPlay = uri.getQueryParameter("auto_play").orEmpty().isNotBlank(),
                )
                "listening" -> {
                    // A first path segment of voiceprints picks the voiceprint screen; any other
                    // path goes to the listening route built from the query.
                    if (uri.pathSegments.firstOrNull() == "voiceprints") {
                        "listening/voiceprints"
                    } else {
                        // The helper receives the query lookup and the encoder as function
                        // references rather than the Uri.
                        externalListeningRoute(uri::getQueryParameter, Uri::encode)
                    }
                }
                "listening/voiceprints" -> "listening/voiceprints"
                "debug-panel" -> null
                else -> null
            }
        }

        /**
         * Returns false for every intent. onCreate therefore sets e2eTrackingEnabled to false, and
         * onNewIntent leaves it unchanged.
         */
        fun Intent.isE2eTrackingEnabled(): Boolean = false
    }

    /**
     * Set by the first call to reportKmpFirstContent. It stops the pre-draw, timeout and destroy
     * paths from reporting more than once.
     */
    private var firstContentReported = false
    /**
     * Main-looper handler that runs firstContentTimeout. reportKmpFirstContent and onDestroy
     * remove the callback, so a late timeout cannot report after them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Captured at construction, before onCreate, with elapsedRealtime. The reported duration_ms
     * therefore includes onCreate and is unaffected by wall-clock changes.
     */
    private val activityStartedAtMillis = SystemClock.elapsedRealtime()
    /**
     * Static startup view, present only when installStartupPresentationContinuation decides to
     * show it. onDestroy destroys and clears it.
     */
    internal var startupPresentationContinuation: NativeTypewriter? = null
    /**
     * Copied from the launch intent in onCreate and never changed by later intents. A value of 0
     * means no handoff is owed.
     */
    private var startupPresentationHandoffToken: Long = 0L

    /**
     * 以下外部启动字段均为 Compose 状态：[onNewIntent] 更新后由界面直接观察，无需重建 Activity。
     */
    internal var e2eTrackingEnabled by mutableStateOf(false)
        /**
         * Written only by onCreate and onNewIntent; once onNewIntent sets it to true it stays true
         * for this instance.
         */
        private set

    /**
     * Route plus auth flag for the UI. It is null when the intent has neither a usable start extra
     * nor a mappable link.
     */
    internal var startDestination by mutableStateOf<CozeProductionRouteIntent?>(null)
        private set
    /**
     * Reset to null by the onExternalShareIntentConsumed callback, and replaced on each new
     * intent.
     */
    internal var externalShareIntent by mutableStateOf<Intent?>(null)
    /**
     * Raw data string of an accepted external open URL. When it is set, externalHomeQuery is left
     * null for the same intent.
     */
    internal var externalOpenUrl by mutableStateOf<String?>(null)
        private set
    /**
     * Parsed from the same intent as externalOpenUrl each time, independently of it.
     */
    internal var externalOpenUrlNativeMessageId by mutableStateOf<String?>(null)
        private set
    /**
     * Reset by onExternalHomeQueryConsumed. It is always null whenever externalOpenUrl is set by
     * the same intent.
     */
    internal var externalHomeQuery by mutableStateOf<String?>(null)

    /**
     * 每收到一次带目的地、分享或外链的外部启动请求自增一次。
     */
    internal var externalLaunchRequestId by mutableStateOf(0)
        /**
         * A repeated identical route would leave the other state fields unchanged, so this counter
         * gives each request a distinct value. For example, a link in onCreate and the same link
         * again in onNewIntent yield 1, then 2.
         */
        private set

    /**
     * Created on first use, so an activity that never opens history never constructs the host.
     */
    private val ionicHost by lazy { AndroidCozeIonicHost(this) }

    /**
     * Order matters here. The theme and edge-to-edge go before super.onCreate, the startup view is
     * installed before content is set, and the link SDK may rewrite the intent before any parser
     * reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_KotlinAndroidUI)
        // Transparent bars in both light and dark modes; SystemBarStyle.auto picks icon contrast
        // from the system night mode.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
        )
        super.onCreate(savedInstanceState)

        // Read once here. Later new intents never change it, so the handoff belongs to the launch
        // that created this instance.
        startupPresentationHandoffToken = intent.getLongExtra(
            EXTRA_STARTUP_PRESENTATION_HANDOFF_TOKEN,
            0L,
        )
        // Whether a saved state exists is passed on, so shouldShowKmpStartupContinuation can treat
        // recreation differently from a fresh launch.
        installStartupPresentationContinuation(savedInstanceState)

        // A non-null result is a resolved link. The current intent is copied and turned into a
        // VIEW intent for it, so the link parsers below treat it like a direct link.
        val zlinkLegacyUrl = ZlinkSdkManager.attachKmpActivity(this)
        if (zlinkLegacyUrl != null) {
            intent = Intent(intent).apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(zlinkLegacyUrl)
                // Marks the copied intent as already resolved by the SDK.
                putExtra("coze.zlink.resolved", true)
            }
        }

        // The callback's action is moveTaskToBack(true), which sends the whole task to the
        // background instead of finishing this activity.
        onBackPressedDispatcher.addCallback(
            owner = this,
            onBackPressedCallback = MinimizeTaskOnBackPressedCallback { moveTaskToBack(true) },
        )
        // Runs before any parsing and before setContent, so app-wide setup has happened by the
        // time the UI is composed.
        AppBootstrap.initialize(this)
        // Open event for the launch intent. onNewIntent sends another one for each later intent
        // the link SDK does not take.
        reportKmpPageOpen(intent)

        // The external open URL is parsed first because the home query below depends on it.
        externalOpenUrl = intent.externalOpenUrl()
        externalOpenUrlNativeMessageId = intent.externalOpenUrlNativeMessageId()
        startDestination = intent.startDestinationRouteIntent()
        // The whole intent is kept as it is when it is an inbound share; parsing it is left to the
        // UI.
        externalShareIntent = intent.takeIf { it.isExternalShareIntent() }
        // For example, a home link with query=x yields x only when no external open URL was found.
        externalHomeQuery = intent.externalHomeQuery()?.takeIf { externalOpenUrl == null }
        e2eTrackingEnabled = intent.isE2eTrackingEnabled()
        // A home query on its own does not bump the request id.
        if (startDestination != null || externalShareIntent != null || externalOpenUrl != null) {
            externalLaunchRequestId += 1
        }

        // The state fields are read inside the composition, so later writes from onNewIntent
        // recompose CozeSpaceApp without a new setContent.
        setContent {
            CozeApp {
                CozeSpaceApp(
                    startDestination = startDestination,
                    externalShareIntent = externalShareIntent,
                    externalOpenUrl = externalOpenUrl,
                    externalOpenUrlNativeMessageId = externalOpenUrlNativeMessageId,
                    externalHomeQuery = externalHomeQuery,
                    e2eTrackingEnabled = e2eTrackingEnabled,
                    externalLaunchRequestId = externalLaunchRequestId,
                    onExternalShareIntentConsumed = { externalShareIntent = null },
                    onExternalHomeQueryConsumed = { externalHomeQuery = null },
                    onOpenIonicHistory = ::openIonicHistory,
                )
            }
        }

        // Started after setContent, so the pre-draw listener catches the first frame of the
        // composed content.
        observeKmpFirstContent()
    }

    /**
     * Opens the embedded history surface on the lifecycle scope, so the coroutine is cancelled if
     * the activity is destroyed first. Each call gets a fresh random request id.
     */
    internal fun openIonicHistory(startRoute: String) {
        lifecycleScope.launch {
            val result = ionicHost.open(
                CozeIonicLaunchRequest(
                    surface = CozeIonicSurface.EMBEDDED_HISTORY,
                    startRoute = startRoute,
                    requestId = UUID.randomUUID().toString(),
                ),
            )
            // Any result other than Opened shows an error toast saying the device cannot open
            // history topics.
            if (result !is CozeIonicLaunchResult.Opened) {
                CozeToastManager.showError("当前设备无法打开历史话题")
            }
        }
    }

    override fun onResume() {
        super.onResume()

        AppLogHelper.onResume(this)
        // Passes getIntent(), so after onNewIntent the SSO manager sees the latest intent stored
        // by setIntent.
        LarkSSOManager.handleResume(this, getIntent())
    }

    /**
     * Each time the window gains focus, the link SDK is asked to schedule its clipboard fallback;
     * losing focus does nothing.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            ZlinkSdkManager.scheduleHostClipboardFallback(this)
        }
    }

    override fun onPause() {
        // Pause is logged before super.onPause, the reverse of onResume, which logs after
        // super.onResume.
        AppLogHelper.onPause(this)
        super.onPause()
    }

    /**
     * Tear-down order: the startup view, the link SDK attachment and the pending timeout are
     * released first. Then a failed first-content report is sent if none was sent yet, and the
     * close event goes last.
     */
    override fun onDestroy() {
        startupPresentationContinuation?.destroy()
        startupPresentationContinuation = null
        // Pairs with attachKmpActivity in onCreate.
        ZlinkSdkManager.detachKmpActivity(this)
        // Removing the timeout keeps it from firing after destroy; the explicit report below takes
        // its place.
        mainHandler.removeCallbacks(firstContentTimeout)
        // reportKmpFirstContent has the same guard, so this check only avoids calling it
        // needlessly.
        if (!firstContentReported) {
            reportKmpFirstContent(success = false, reason = "destroyed_before_first_content")
        }

        val params = Bundle().apply {
            putString("app_engine", "")
            putString("page_engine", "")
            // Reads the activity's current intent, which after onNewIntent is the latest one, not
            // the launch intent.
            putString("request_id", intent.getStringExtra("coze.launch_request_id").orEmpty())
            putString(
                "close_reason",
                when {
                    // Configuration change is checked before isFinishing, so a rotation reports
                    // configuration_change.
                    isChangingConfigurations -> "configuration_change"
                    isFinishing -> "finish"
                    else -> "system_destroy"
                },
            )
        }
        AppLogHelper.reportEvent("app_page_close", params)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent comes first, so getIntent() in onResume and the request_id reads see this
        // intent.
        setIntent(intent)
        // When the link SDK takes the intent, only its launch log is sent, and every state field
        // keeps its earlier value.
        if (ZlinkSdkManager.parseNewIntent(intent)) {
            reportZlinkLaunch(intent)
            return
        }
        reportZlinkLaunch(intent)
        reportKmpPageOpen(intent)
        // SSO callback intents are forwarded but still go through the parsing below.
        if (LarkSSOManager.isLarkCallbackIntent(intent)) {
            LarkSSOManager.handleNewIntent(this, intent)
        }
        // Uses the same parsing as onCreate and replaces each field. A value from an earlier
        // intent is cleared when this one lacks it; for example, a pending share becomes null.
        externalOpenUrl = intent.externalOpenUrl()
        externalOpenUrlNativeMessageId = intent.externalOpenUrlNativeMessageId()
        startDestination = intent.startDestinationRouteIntent()
        externalShareIntent = intent.takeIf { it.isExternalShareIntent() }
        externalHomeQuery = intent.externalHomeQuery()?.takeIf { externalOpenUrl == null }
        // OR keeps tracking on once any intent has turned it on.
        e2eTrackingEnabled = e2eTrackingEnabled || intent.isE2eTrackingEnabled()
        // Same rule as onCreate: a share, route or open URL bumps the id, and a home query alone
        // does not.
        if (startDestination != null || externalShareIntent != null || externalOpenUrl != null) {
            externalLaunchRequestId += 1
        }
    }

    /**
     * Only results that carry data are forwarded to the SSO manager; requestCode and resultCode
     * are not checked here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            LarkSSOManager.handleActivityResult(this, data)
        }
    }

    /**
     * Logs the intent passed in. The route is the link host, else its path, else home; for
     * example, an intent without data logs home.
     */
    private fun reportKmpPageOpen(intent: Intent) {
        val params = Bundle().apply {
            putString("app_engine", "")
            putString("page_engine", "")
            putString("request_id", intent.getStringExtra("coze.launch_request_id").orEmpty())
            putString("route", intent.data?.host ?: intent.data?.path ?: "home")
        }
        AppLogHelper.reportEvent("app_page_open", params)
    }

    /**
     * Logs only intents the SDK wants reported. One with data sends its URI, one without data
     * sends enter_launch only for ACTION_MAIN, and any other sends nothing.
     */
    private fun reportZlinkLaunch(intent: Intent) {
        if (!ZlinkSdkManager.shouldReportHostLaunchLog(intent)) return
        val uri = intent.data
        if (uri != null) {
            ZlinkSdkManager.reportLaunchLog(null, uri, "KmpMainActivity")
        } else if (intent.action == Intent.ACTION_MAIN) {
            ZlinkSdkManager.reportLaunchLog("enter_launch", null, "KmpMainActivity")
        }
    }

    /**
     * Two paths race to report first content: a one-shot pre-draw listener and the delayed
     * timeout. Whichever runs first wins through firstContentReported.
     */
    private fun observeKmpFirstContent() {
        val content = requireViewById<View>(android.R.id.content)
        content.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removed on its first call, so only the first pre-draw counts.
                    content.viewTreeObserver.removeOnPreDrawListener(this)
                    reportKmpFirstContent(success = true, reason = "pre_draw")
                    completeStartupPresentationHandoffAfterDraw(content)
                    // Returning true lets the frame go on to draw.
                    return true
                }
            },
        )
        // If no pre-draw happens within five seconds, the timeout reports failure.
        mainHandler.postDelayed(firstContentTimeout, KMP_FIRST_CONTENT_TIMEOUT_MILLIS)
    }

    /**
     * 在本次 draw 完成后的主线程消息中完成启动画面交接。
     */
    internal fun completeStartupPresentationHandoffAfterDraw(content: View) {
        // A token of 0 means no handoff was requested for this launch.
        val token = startupPresentationHandoffToken
        if (token == 0L) return
        // content.post queues the call behind the draw that triggered it, rather than completing
        // it inside onPreDraw.
        content.post { KmpStartupPresentationHandoff.complete(token) }
    }

    /**
     * Runs once in onCreate. It shows nothing unless shouldShowKmpStartupContinuation accepts the
     * preserve flag together with whether state was restored.
     */
    private fun installStartupPresentationContinuation(savedInstanceState: Bundle?) {
        val shouldPreserve = intent.getBooleanExtra(EXTRA_PRESERVE_STARTUP_PRESENTATION, false)
        if (!shouldShowKmpStartupContinuation(shouldPreserve, savedInstanceState != null)) return

        // Created with the activity as context and shown in its static form. The reference is kept
        // so onDestroy can destroy it.
        val continuation = NativeTypewriter(this)
        continuation.showStatic()
        startupPresentationContinuation = continuation
    }

    /**
     * Held as a property so the same Runnable instance can be posted and later removed by
     * removeCallbacks.
     */
    private val firstContentTimeout = Runnable {
        reportKmpFirstContent(success = false, reason = "timeout")
    }

    /**
     * The flag is set before anything else, so a second call from the timeout, the pre-draw or
     * onDestroy returns at once. The success flag picks the event name.
     */
    internal fun reportKmpFirstContent(success: Boolean, reason: String) {
        if (firstContentReported) return
        firstContentReported = true
        // Cancels the pending timeout when the pre-draw or destroy path reports first.
        mainHandler.removeCallbacks(firstContentTimeout)
        val params = Bundle().apply {
            putString("app_engine", "")
            putString("page_engine", "")
            // Uses the activity's current intent, unlike reportKmpPageOpen, which logs the intent
            // passed to it.
            putString("request_id", intent.getStringExtra("coze.launch_request_id").orEmpty())
            putString("reason", reason)
            // Measured from construction; for example, a pre-draw 850 ms after construction
            // reports 850.
            putLong("duration_ms", SystemClock.elapsedRealtime() - activityStartedAtMillis)
        }
        AppLogHelper.reportEvent(
            if (success) "kmp_first_content" else "kmp_first_content_failed",
            params,
        )
    }
}
