/*
 * Builds and parses the launcher's string routes for an agent's extensions and skills, project
 * invites and a few single-value screens, and reads their query parameters. Route builders
 * URL-encode every dynamic segment with routeEncode, and the parsers cut off the query and
 * fragment before decoding values with routeDecode, so a value survives a build and parse round
 * trip. Each parser reads the query through toRouteQueryMap, which keeps raw values, and then
 * through decodedQueryValue, which decodes the first key that is present. Missing query values
 * become empty strings rather than null.
 */
package com.elroren.launcher

import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.PendingProjectInvite
import com.elroren.domain.device.policyFor
import com.elroren.domain.extension.ExtensionKind

/**
 * Builds "agent/extension/<kind in lowercase>/<encoded id>", for example Plugin with id "a1" gives
 * "agent/extension/plugin/a1", with an optional session_id query added by withSourceSessionId.
 */
internal fun cozeAgentExtensionRoute(
    agentId: String,
    kind: ExtensionKind,
    sourceSessionId: String = ""
): String =
    withSourceSessionId(
        "agent/extension/${kind.name.lowercase()}/${routeEncode(agentId)}",
        sourceSessionId
    )

internal fun cozeAgentReleaseExtensionRoute(
    agentId: String,
    kind: ExtensionKind,
    sourceSessionId: String = ""
): String =
    withSourceSessionId(
        buildString {
            append("agent/")
            append(routeEncode(agentId))
            append(
                when (kind) {
                    ExtensionKind.Plugin, ExtensionKind.Workflow -> "/profile/plugins"
                    ExtensionKind.Mcp, ExtensionKind.Tool -> "/profile/mcp"
                }
            )
        },
        sourceSessionId
    )

/**
 * Adds "?session_id=" unconditionally, so the route passed in must not already carry a query
 * string.
 */
private fun withSourceSessionId(route: String, sourceSessionId: String): String {
    val safeSessionId = sourceSessionId.trim()
    // A blank or whitespace-only session id leaves the route unchanged, while " s1 " is trimmed
    // and appended as "?session_id=" plus the encoded "s1".
    return if (safeSessionId.isEmpty()) {
        route
    } else {
        "$route?session_id=${routeEncode(safeSessionId)}"
    }
}

/**
 * Always writes all four query parameters, and the booleans are appended as the literal "true" or
 * "false" that the skills parsers compare against.
 */
internal fun cozeAgentReleaseSkillsRoute(
    agentId: String,
    projectId: String,
    deployType: String,
    readOnly: Boolean,
    isOwner: Boolean
): String =
    buildString {
        append("agent/")
        append(routeEncode(agentId))
        append("/profile/skills?project_id=")
        append(routeEncode(projectId))
        append("&deploy_type=")
        append(routeEncode(deployType))
        append("&readonly=")
        append(readOnly)
        append("&is_owner=")
        append(isOwner)
    }

/**
 * Grants management only when the requested id is non-blank, a profile is loaded and matches that
 * id, and that profile's policy for the current user allows profile editing; a null profile
 * short-circuits to false.
 */
internal fun cozeAgentExtensionRouteCanManage(
    requestedAgentId: String,
    profile: AgentProfile?,
    currentUserId: String
): Boolean =
    requestedAgentId.isNotBlank() &&
        profile != null &&
        profile.id == requestedAgentId &&
        profile.policyFor(currentUserId).canEditProfile

/**
 * Accepts either the "agent/extension/<kind>/<id>" form or a release alias form ending in a
 * profile path, and returns null when the kind is unknown or the agent id is blank.
 */
internal fun String.toAgentExtensionRouteArgs(): CozeAgentExtensionRouteArgs? {
    if (startsWith("agent/extension/")) {
        // The fragment is cut first so that a "#" inside the query is never read as part of
        // session_id.
        val payload = removePrefix("agent/extension/").substringBefore('#')
        val routePayload = payload.substringBefore('?')
        val query = payload.substringAfter('?', "").toRouteQueryMap()
        // Only the "plugin" and "mcp" segments are recognised, and any other segment returns null
        // from the whole function.
        val kind = when (routePayload.substringBefore('/')) {
            "plugin" -> ExtensionKind.Plugin
            "mcp" -> ExtensionKind.Mcp
            else -> return null
        }
        // With no "/" after the kind, the id becomes empty and the takeIf below yields null, so
        // "agent/extension/mcp/abc?session_id=s#x" gives Mcp, the decoded "abc" and "s".
        val agentId = routePayload.substringAfter('/', "").let(::routeDecode)
        return agentId.takeIf { it.isNotBlank() }?.let {
            CozeAgentExtensionRouteArgs(
                agentId = it,
                kind = kind,
                sourceSessionId = query.decodedQueryValue("session_id")
            )
        }
    }

    val kind = when {
        isAgentReleaseRouteAlias(this, "/profile/plugins") -> ExtensionKind.Plugin
        isAgentReleaseRouteAlias(this, "/profile/mcp") -> ExtensionKind.Mcp
        else -> null
    } ?: return null
    return CozeAgentExtensionRouteArgs(
        agentId = agentReleaseRouteAgentId(
            this,
            when (kind) {
                ExtensionKind.Plugin, ExtensionKind.Workflow -> "/profile/plugins"
                ExtensionKind.Mcp, ExtensionKind.Tool -> "/profile/mcp"
            }
        ),
        kind = kind,
        sourceSessionId = substringAfter("?", "")
            .substringBefore("#")
            .toRouteQueryMap()
            .decodedQueryValue("session_id")
    )
}

/**
 * Without the "agent/skills/" prefix the whole string is treated as the id-plus-query payload.
 * Snake-case keys win over their camelCase aliases because they are listed first, readOnly is true
 * unless the raw value is exactly "false", and isOwner is false unless it is exactly "true".
 */
internal fun String.toAgentSkillsRouteArgs(): CozeAgentSkillsRouteArgs {
    val skillsRoute = removePrefix("agent/skills/")
    val agentId = skillsRoute.substringBefore('#').substringBefore("?")
    val query = skillsRoute.substringBefore('#').substringAfter("?", "").toRouteQueryMap()
    return CozeAgentSkillsRouteArgs(
        agentId = routeDecode(agentId),
        projectId = query.decodedQueryValue("project_id", "projectId"),
        deployType = query.decodedQueryValue("deploy_type", "deployType"),
        readOnly = query.firstQueryValue("readonly", "readOnly") != "false",
        isOwner = query.firstQueryValue("is_owner", "isOwner") == "true"
    )
}

/**
 * Reads the same query keys with the same defaults as toAgentSkillsRouteArgs, but takes the agent
 * id from the release-style path ending in "/profile/skills".
 */
internal fun String.toAgentReleaseSkillsRouteArgs(): CozeAgentSkillsRouteArgs {
    val query = substringAfter("?", "").substringBefore("#").toRouteQueryMap()
    return CozeAgentSkillsRouteArgs(
        agentId = agentReleaseRouteAgentId(this, "/profile/skills"),
        projectId = query.decodedQueryValue("project_id", "projectId"),
        deployType = query.decodedQueryValue("deploy_type", "deployType"),
        readOnly = query.firstQueryValue("readonly", "readOnly") != "false",
        isOwner = query.firstQueryValue("is_owner", "isOwner") == "true"
    )
}

/**
 * The plain function and the String extension would compile to the same static JVM signature,
 * toRouteQueryMap(String), so this one needs a different JVM name.
 */
@JvmName("toRouteQueryMapOf")
internal fun toRouteQueryMap(query: String): Map<String, String> = query.toRouteQueryMap()

/**
 * Values stay raw and undecoded, and with a duplicate key the last one wins. For example,
 * "a=1&b&a=2&=x" gives {a=2}, and "t=a=b" keeps "a=b" because only the first "=" splits.
 */
internal fun String.toRouteQueryMap(): Map<String, String> {
    if (isBlank()) return emptyMap()
    return split("&")
        .mapNotNull { raw ->
            val key = raw.substringBefore("=", "")
            // A part with no "=" or with an empty key, such as "b" or "=x", is dropped.
            if (key.isBlank()) {
                null
            } else {
                key to raw.substringAfter("=", "")
            }
        }
        .toMap()
}

internal fun String.toBackgroundTaskId(): String =
    substringAfter("?", "")
        .substringBefore("#")
        .toRouteQueryMap()
        .decodedQueryValue("task_id")

/**
 * A missing or blank field parameter falls back to "name".
 */
internal fun String.toUserInfoEditField(): String =
    substringAfter("?", "")
        .toRouteQueryMap()
        .decodedQueryValue("field")
        .ifBlank { "name" }

internal fun String.toProjectInviteToken(): String =
    substringAfter("?", "")
        .toRouteQueryMap()
        .decodedQueryValue("token")

internal fun String.toProjectInviteProjectType(): String =
    substringAfter("?", "")
        .toRouteQueryMap()
        .decodedQueryValue("project_type")

internal fun cozeProjectInviteRoute(token: String, projectType: String): String =
    "project-invite?token=${routeEncode(token)}&project_type=${routeEncode(projectType)}"

/**
 * An invite is kept for later only when the user is not logged in and the route parses strictly as
 * a project invite. A null project type is stored as an empty string.
 */
internal fun pendingProjectInviteForLogin(
    route: String,
    hasValidLoginState: Boolean
): PendingProjectInvite? {
    if (hasValidLoginState) return null
    val parsed = parseCozeProductionRouteStrict(route) as? CozeProductionRouteParseResult.Valid ?: return null
    val invite = parsed.route as? CozeParsedProductionRoute.ProjectInvite ?: return null
    return PendingProjectInvite(token = invite.token, projectType = invite.projectType.orEmpty())
}

/**
 * Returns "" both when no key is present and when the first present key has an empty value.
 */
internal fun Map<String, String>.decodedQueryValue(vararg keys: String): String =
    firstQueryValue(*keys)?.let(::routeDecode).orEmpty()

/**
 * The order of the keys sets precedence. The map holds no null values, so null here means none of
 * the keys is present.
 */
private fun Map<String, String>.firstQueryValue(vararg keys: String): String? =
    keys.firstNotNullOfOrNull { key -> get(key) }
