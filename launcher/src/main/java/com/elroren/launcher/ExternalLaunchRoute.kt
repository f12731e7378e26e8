/*
 * Turns an external open URL into an in-app launcher route. The URL is parsed into a command, and
 * the command's path is matched against known external paths. Each path is rewritten to an
 * internal path plus query, with path segments encoded and some parameters renamed. Every internal
 * route must then pass resolveInternalRoute, where a bad message_time or a failed strict parse
 * gives Unsupported, so no rewrite can yield an unchecked route. Callers read the result through
 * toLauncherRoute and requiresAuthentication.
 */
package com.elroren.launcher

import com.elroren.data.externallaunch.CozeExternalLaunchParser
import com.elroren.domain.externallaunch.ExternalLaunchCommand
import com.elroren.domain.externallaunch.ExternalLaunchParseResult

/**
 * A null URL is parsed as the empty string. Any parse result other than Resolved becomes
 * Unsupported, with no error detail kept.
 */
internal fun parseExternalLaunchRoute(openUrl: String?): ExternalLaunchRouteResolution =
    (CozeExternalLaunchParser().parse(openUrl.orEmpty()) as? ExternalLaunchParseResult.Resolved)
        ?.command
        ?.toExternalLaunchRouteResolution()
        ?: ExternalLaunchRouteResolution.Unsupported

/**
 * True for UnavailableFeature results as well as for Route, so a link can be recognized and still
 * have no launcher route.
 */
internal fun isRecognizedExternalLaunchProtocol(openUrl: String?): Boolean =
    parseExternalLaunchRoute(openUrl) !is ExternalLaunchRouteResolution.Unsupported

/**
 * Gives null for every resolution that is not a Route, including UnavailableFeature.
 */
internal fun ExternalLaunchRouteResolution.toLauncherRoute(): String? =
    (this as? ExternalLaunchRouteResolution.Route)?.route

/**
 * False unless the resolution is a Route whose flag is set, so an unsupported link never asks for
 * sign-in.
 */
internal fun ExternalLaunchRouteResolution.requiresAuthentication(): Boolean =
    (this as? ExternalLaunchRouteResolution.Route)?.requiresAuthentication == true

private fun ExternalLaunchCommand.toExternalLaunchRouteResolution(): ExternalLaunchRouteResolution = when (this) {
    is ExternalLaunchCommand.Route -> toExternalLaunchRouteResolution()
}

/**
 * Branches are tried in order, and the first match wins. A path that matches none falls to the
 * last branch and is passed through as an internal path, so it opens only if the strict parser
 * accepts it.
 */
private fun ExternalLaunchCommand.Route.toExternalLaunchRouteResolution(): ExternalLaunchRouteResolution = when {
    // A blank path counts as a file share only with is_claw=1 and a non-blank file_uri or uri. Any
    // other blank path reaches the last branch with an empty path.
    path.isBlank() && parameters.isClawFileShare() -> {
        resolveInternalRoute("share-product", parameters, requiresAuthentication = false)
    }

    path == SESSION_PATH -> {
        resolveSessionRoute(parameters)
    }

    path == ARTICLE_PATH -> {
        resolveArticleRoute(parameters)
    }

    path == TASK_PATH -> {
        resolveTaskRoute(parameters)
    }

    // Only the path with a trailing slash matches here; a bare "video-project" path falls to the
    // last branch.
    path.startsWith("$LEGACY_VIDEO_PROJECT_PATH_PREFIX/") -> {
        resolveLegacyVideoProjectRoute(path, parameters)
    }

    path.startsWith("$CODING_PATH_PREFIX/") -> {
        resolveCodingRoute(path, parameters)
    }

    path == SUBSCRIPTION_DETAIL_PATH -> {
        resolveInternalRoute("settings/subscription", parameters)
    }

    path == PURCHASE_HISTORY_PATH -> {
        resolveInternalRoute("settings/purchase-history", parameters)
    }

    path == ORGANIZATION_MANAGE_PATH -> {
        resolveInternalRoute("settings/organization-manage", parameters)
    }

    path == USER_INFO_PATH -> {
        resolveInternalRoute("settings/user-info", parameters)
    }

    path == NEW_AGENT_PATH -> {
        resolveInternalRoute("agent/new", parameters)
    }

    path == DEVICE_MANAGE_PATH -> {
        resolveInternalRoute("device/manage", parameters)
    }

    path == "coze-access-note" -> {
        resolveInternalRoute("settings/about/coze-access-note", parameters, requiresAuthentication = false)
    }

    path == CONVERSATION_PATH -> {
        resolveRootTabAlias(CozeRootTab.Conversation, parameters)
    }

    path == CALENDAR_PATH -> {
        resolveRootTabAlias(CozeRootTab.Calendar, parameters)
    }

    path == EXTENSIONS_PATH -> {
        resolveRootTabAlias(CozeRootTab.Extensions, parameters)
    }

    path == LEGACY_SKILL_PATH -> {
        resolveInternalRoute("extension", parameters)
    }

    // The current and legacy names both open the Drive tab.
    path == DRIVE_PATH || path == LEGACY_FILES_PATH -> {
        resolveRootTabAlias(CozeRootTab.Drive, parameters)
    }

    path == MORE_PATH -> {
        resolveRootTabAlias(CozeRootTab.More, parameters)
    }

    // Join and invite links both resolve to the invite path, and neither asks for sign-in.
    path == PROJECT_INVITE_PATH || path == PROJECT_JOIN_PATH -> {
        resolveProjectInviteRoute(parameters)
    }

    // Known paths with no screen here get UnavailableFeature instead of Unsupported, so callers
    // can tell "known but off" from "unknown".
    path == FEED_PATH -> {
        ExternalLaunchRouteResolution.UnavailableFeature(ExternalLaunchUnavailableFeature.Feed)
    }

    path == DAILY_PATH -> {
        ExternalLaunchRouteResolution.UnavailableFeature(ExternalLaunchUnavailableFeature.Daily)
    }

    else -> {
        // Sign-in is skipped only for paths in EXTERNAL_ROUTE_PATHS_WITHOUT_AUTH_GATE.
        resolveInternalRoute(path, parameters, requiresAuthentication = path !in EXTERNAL_ROUTE_PATHS_WITHOUT_AUTH_GATE)
    }
}

private fun Map<String, String>.isClawFileShare(): Boolean {
    return this["is_claw"] == "1" && ((this["file_uri"] ?: "").isNotBlank() || (this["uri"] ?: "").isNotBlank())
}

/**
 * The session id is the value under the empty key, and a missing or blank id gives Unsupported. A
 * missing or blank type means a claw session, so type=project with id 9 maps to project/<encoded
 * 9>. Any other type is used as the first path segment, not encoded.
 */
private fun resolveSessionRoute(parameters: Map<String, String>): ExternalLaunchRouteResolution {
    val sessionId = parameters[""]?.takeIf(String::isNotBlank) ?: return ExternalLaunchRouteResolution.Unsupported
    val route = when ((parameters["type"] ?: "").ifBlank { CLAW_SESSION_TYPE }) {
        CLAW_SESSION_TYPE -> "chat/${routeEncode(sessionId)}"
        PROJECT_SESSION_TYPE -> "project/${routeEncode(sessionId)}"
        VIDEO_PROJECT_SESSION_TYPE -> "video/project/${routeEncode(sessionId)}"
        else -> "${parameters["type"]}/${routeEncode(sessionId)}"
    }
    // The full original parameters, including the empty key and type, are kept as the query.
    return resolveInternalRoute(route, parameters)
}

private fun resolveArticleRoute(parameters: Map<String, String>): ExternalLaunchRouteResolution {
    // present_type is copied to content_type only when content_type is absent, and the
    // present_type entry itself is kept.
    val eventId = parameters["event_id"]?.takeIf(String::isNotBlank) ?: return ExternalLaunchRouteResolution.Unsupported
    return resolveInternalRoute(
        path = "article/detail/${routeEncode(eventId)}",
        parameters = parameters.toMutableMap().also { next ->
            parameters["present_type"]?.takeIf { "content_type" !in next }?.let { next["content_type"] = it }
        }
    )
}

/**
 * The path stays "task". type is copied to taskType only when taskType is absent, and the id stays
 * under the empty key.
 */
private fun resolveTaskRoute(parameters: Map<String, String>): ExternalLaunchRouteResolution {
    val taskId = parameters[""]?.takeIf(String::isNotBlank) ?: return ExternalLaunchRouteResolution.Unsupported
    return resolveInternalRoute(
        path = TASK_PATH,
        parameters = parameters.toMutableMap().also { next ->
            parameters["type"]?.takeIf { "taskType" !in next }?.let { next["taskType"] = it }
            next[""] = taskId
        }
    )
}

private fun resolveProjectInviteRoute(parameters: Map<String, String>): ExternalLaunchRouteResolution {
    return resolveInternalRoute(PROJECT_INVITE_PATH, parameters, requiresAuthentication = false)
}

private fun resolveRootTabAlias(
    tab: CozeRootTab,
    parameters: Map<String, String>
): ExternalLaunchRouteResolution {
    // A link that already carries root_tab is refused, so it cannot pick a tab other than the one
    // its path names.
    if (parameters.containsKey("root_tab")) {
        return ExternalLaunchRouteResolution.Unsupported
    }
    // A tab with no query value opens plain "home" with the link's own parameters.
    val queryValue = tab.queryValue ?: return resolveInternalRoute("home", parameters)
    // root_tab is put first and cannot be overwritten by putAll, because the check above ruled it
    // out.
    return resolveInternalRoute(
        path = "home",
        parameters = linkedMapOf("root_tab" to queryValue).apply { putAll(parameters) }
    )
}

private fun resolveCodingRoute(
    path: String,
    parameters: Map<String, String>
): ExternalLaunchRouteResolution {
    val segments = path.split('/')
    // Only three-segment paths are accepted: "coding/42/chat" passes, while "coding/42" and
    // "coding/42/chat/x" give Unsupported.
    if (segments.size != 3 || segments.first() != CODING_PATH_PREFIX) {
        return ExternalLaunchRouteResolution.Unsupported
    }
    val projectId = segments[1].takeIf(String::isNotBlank) ?: return ExternalLaunchRouteResolution.Unsupported
    val encodedProjectId = routeEncode(projectId)
    // An action other than these three gives Unsupported before any parameters are built.
    val route = when (segments[2]) {
        "chat" -> "coding/project/chat/$encodedProjectId"
        "deploy" -> "coding/project/deploy/$encodedProjectId"
        "deploy-detail" -> "coding/project/deploy-detail/$encodedProjectId"
        else -> return ExternalLaunchRouteResolution.Unsupported
    }
    val nextParameters = parameters.toMutableMap()
    if (segments[2] == "deploy-detail") {
        // For deploy-detail, deployId comes from an explicit deployId, then from deploy_id, and
        // last from the empty-key value. The value under the empty key is copied only when neither
        // named key is present.
        parameters[""]?.takeIf { "deployId" !in nextParameters && "deploy_id" !in nextParameters }
            ?.let { nextParameters["deployId"] = it }
        parameters["deploy_id"]?.takeIf { "deployId" !in nextParameters }?.let { nextParameters["deployId"] = it }
    }
    return resolveInternalRoute(route, nextParameters)
}

private fun resolveLegacyVideoProjectRoute(
    path: String,
    parameters: Map<String, String>
): ExternalLaunchRouteResolution {
    // Exactly one non-blank segment must follow the prefix: "video-project/7" becomes
    // video/project/<encoded 7>, while "video-project/7/x" gives Unsupported.
    val projectId = path.removePrefix("$LEGACY_VIDEO_PROJECT_PATH_PREFIX/")
        .takeIf { it.isNotBlank() && '/' !in it }
        ?: return ExternalLaunchRouteResolution.Unsupported
    return resolveInternalRoute("video/project/${routeEncode(projectId)}", parameters)
}

// Only routes that pass the strict production route parser are accepted.
private fun resolveInternalRoute(
    path: String,
    parameters: Map<String, String>,
    requiresAuthentication: Boolean = true
): ExternalLaunchRouteResolution {
    // The route is normalized before both checks, so the string that passes the strict parser is
    // the same one returned.
    val route = normalizeCozeRootRoute(buildExternalLaunchInternalRoute(path, parameters))
    if (hasMalformedExternalMessageLocationTime(route)) return ExternalLaunchRouteResolution.Unsupported
    return when (parseCozeProductionRouteStrict(route)) {
        is CozeProductionRouteParseResult.Valid -> {
            ExternalLaunchRouteResolution.Route(route, requiresAuthentication)
        }
        else -> ExternalLaunchRouteResolution.Unsupported
    }
}

private fun buildExternalLaunchInternalRoute(
    path: String,
    parameters: Map<String, String>
): String = buildString {
    append(path.trim(*charArrayOf()))
    // No '?' is added for empty parameters. Keys and values are each encoded, in the map's
    // iteration order.
    if (parameters.isNotEmpty()) {
        append('?')
        append(parameters.entries.joinToString("&") { (key, value) ->
            "${routeEncode(key)}=${routeEncode(value)}"
        })
    }
}

/**
 * Used only by the last branch in the path matcher. Named branches set the sign-in flag
 * themselves.
 */
private val EXTERNAL_ROUTE_PATHS_WITHOUT_AUTH_GATE = setOf(
    "share",
    "share-session",
    "share-product",
    "login",
    "phone-account"
)

/**
 * External path names are matched as whole strings; only the coding and video-project prefixes are
 * matched with a trailing slash.
 */
private const val SESSION_PATH = "session"
private const val ARTICLE_PATH = "article"
private const val TASK_PATH = "task"
private const val CONVERSATION_PATH = "conversation"
private const val DRIVE_PATH = "drive"
private const val LEGACY_FILES_PATH = "files"
private const val CALENDAR_PATH = "calendar"
private const val MORE_PATH = "more"
private const val EXTENSIONS_PATH = "extensions"
private const val LEGACY_SKILL_PATH = "skill"
private const val FEED_PATH = "topic-list"
private const val DAILY_PATH = "daily-list"
private const val USER_INFO_PATH = "user-info"
private const val NEW_AGENT_PATH = "new-agent"
private const val ORGANIZATION_MANAGE_PATH = "organization-manage"
private const val DEVICE_MANAGE_PATH = "device-manage"
private const val PROJECT_INVITE_PATH = "project-invite"
private const val PROJECT_JOIN_PATH = "project-join"
private const val PURCHASE_HISTORY_PATH = "purchase-history"
private const val SUBSCRIPTION_DETAIL_PATH = "subscription-detail"
private const val CODING_PATH_PREFIX = "coding"
private const val LEGACY_VIDEO_PROJECT_PATH_PREFIX = "video-project"
/**
 * Values of the session "type" parameter; a missing or blank type counts as the claw type.
 */
private const val CLAW_SESSION_TYPE = "claw"
private const val PROJECT_SESSION_TYPE = "project"
private const val VIDEO_PROJECT_SESSION_TYPE = "video-project"

/**
 * A message location time ("message_time") that is present but no whole number makes an external
 * link unusable, whatever route it opens.
 */
private fun hasMalformedExternalMessageLocationTime(route: String): Boolean =
    route.substringBefore('#').substringAfter('?', "").split('&')
        .filter { it.substringBefore('=') == "message_time" }
        .any { it.substringAfter('=', "").toLongOrNull() == null }
