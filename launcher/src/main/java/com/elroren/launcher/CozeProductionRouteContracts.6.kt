package com.elroren.launcher

import com.elroren.domain.extension.ExtensionSummary
import com.elroren.feature.search.SessionSearchFile
import com.elroren.inputarea.CozeClawPluginSegmentData
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.UsageTipsAction
import com.elroren.inputarea.createCozeClawPluginSegment
import com.elroren.runtime.file.CozeFileRef
import kotlinx.datetime.Clock

fun String.toVideoProjectRouteArgs(prefix: String = "video/project/"): CozeVideoProjectRouteArgs {
    val route = removePrefix(prefix)
    val projectId = route.substringBefore("?", route)
    val query = toRouteQueryMap(route.substringAfter("?", ""))
    // messageTime is 0 when it is absent or not a number.
    return CozeVideoProjectRouteArgs(
        projectId = projectId.routeDecode(),
        conversationId = query.decodedQueryValue("conversationId", "conversation_id"),
        targetMessageId = query.decodedQueryValue("targetMessageId", "target_message_id", "message_id"),
        messageTime = query.decodedQueryValue("message_time").toLongOrNull() ?: 0L,
        pushId = query.decodedQueryValue("push_id"),
        draftHandoffId = query.decodedQueryValue("draft_handoff"),
        workspaceId = query.decodedQueryValue("workspace_id"),
    )
}

/**
 * A blank deviceId becomes null. hideMobile is true only when the raw value is exactly "true".
 */
fun String.toDeviceExpansionRouteArgs(): CozeDeviceExpansionRouteArgs {
    val query = toRouteQueryMap(substringAfter("?", ""))
    return CozeDeviceExpansionRouteArgs(
        deviceId = query["deviceId"]?.routeDecode()?.takeIf { it.isNotBlank() },
        hideMobile = query["hideMobile"] == "true",
        fromEntrance = query.decodedQueryValue("from_entrance"),
        position = query.decodedQueryValue("position"),
    )
}

/**
 * Each part is encoded, so toAgentTextEditRouteArgs can split on '?' and '&' and decode the parts
 * back.
 */
internal fun cozeAgentTextEditRoute(
    prefix: String,
    agentId: String,
    value: String,
    deployType: String,
): String = "$prefix${agentId.routeEncode()}?value=${value.routeEncode()}&deployType=${deployType.routeEncode()}"

internal fun String.toAgentTextEditRouteArgs(prefix: String): CozeAgentTextEditRouteArgs {
    val route = removePrefix(prefix)
    val agentId = route.substringBefore("?")
    val query = toRouteQueryMap(route.substringAfter("?", ""))
    return CozeAgentTextEditRouteArgs(
        agentId = agentId.routeDecode(),
        value = query["value"].orEmpty().routeDecode(),
        deployType = query["deployType"].orEmpty().routeDecode(),
    )
}

internal fun String.toAgentProfileRouteArgs(): CozeAgentProfileRouteArgs {
    val route = removePrefix("agent/profile/")
    val rawAgentId = route.substringBefore("?")
    val query = toRouteQueryMap(route.substringAfter("?", ""))
    return CozeAgentProfileRouteArgs(
        agentId = rawAgentId.routeDecode(),
        fromSource = query["from_source"].orEmpty().routeDecode(),
        projectId = query["project_id"].orEmpty().routeDecode(),
        sessionId = query["session_id"].orEmpty().routeDecode(),
        autoReconnect = query["auto_reconnect"].orEmpty().routeDecode() == "true",
        preview = query.toAgentProfilePreview(rawAgentId.routeDecode()),
    )
}

/**
 * Accepts only "agent/<id><profilePath>" with the query and fragment ignored. The id must be
 * non-blank, a single path segment with well-formed '%' escapes, and must not decode to blank.
 * Example: "agent/a%20b/profile?x=1" with "/profile" gives id "a%20b".
 */
internal fun String.isAgentReleaseRouteAlias(profilePath: String): Boolean {
    val route = substringBefore("?", this).substringBefore("#")
    if (!route.startsWith("agent/")) return false
    val rest = route.removePrefix("agent/")
    if (!rest.endsWith(profilePath)) return false
    val rawAgentId = rest.removeSuffix(profilePath)
    return rawAgentId.isNotBlank() &&
        !rawAgentId.contains('/') &&
        rawAgentId.hasValidPercentEncoding() &&
        rawAgentId.routeDecode().isNotBlank()
}

// Every '%' must be followed by two hexadecimal digits.
private fun String.hasValidPercentEncoding(): Boolean {
    var index = 0
    while (index < length) {
        if (this[index] == '%') {
            // Fewer than two characters follow the '%', so "ab%4" fails here.
            if (index + 2 >= length) return false
            if (this[index + 1].digitToIntOrNull(16) == null ||
                this[index + 2].digitToIntOrNull(16) == null
            ) {
                return false
            }
            // Skip the two hex digits so they are not rescanned as ordinary characters.
            index += 3
        } else {
            index++
        }
    }
    return true
}

/**
 * No checks are made here. A route without the "agent/" prefix or the suffix still returns its
 * decoded remainder.
 */
fun String.agentReleaseRouteAgentId(profilePath: String): String =
    substringBefore("?", this)
        .substringBefore("#")
        .removePrefix("agent/")
        .removeSuffix(profilePath)
        .routeDecode()

internal fun String.toAgentReleaseProfileRouteArgs(): CozeAgentProfileRouteArgs {
    // The fragment is cut off so it does not stick to the last query value.
    val query = toRouteQueryMap(substringAfter("?", "").substringBefore("#"))
    return CozeAgentProfileRouteArgs(
        agentId = agentReleaseRouteAgentId("/profile"),
        fromSource = query["from_source"].orEmpty().routeDecode(),
        projectId = query["project_id"].orEmpty().routeDecode(),
        sessionId = query["session_id"].orEmpty().routeDecode(),
        autoReconnect = query["auto_reconnect"].orEmpty().routeDecode() == "true",
    )
}

internal fun String.toAgentReleaseTextEditRouteArgs(profilePath: String): CozeAgentTextEditRouteArgs {
    val query = toRouteQueryMap(substringAfter("?", "").substringBefore("#"))
    return CozeAgentTextEditRouteArgs(
        agentId = agentReleaseRouteAgentId(profilePath),
        value = query["value"].orEmpty().routeDecode(),
        deployType = query["deployType"].orEmpty().routeDecode(),
    )
}

/**
 * The booleans are written as "true" or "false" without encoding.
 */
fun cozeAgentSkillsRoute(
    agentId: String,
    projectId: String,
    deployType: String,
    readOnly: Boolean,
    isOwner: Boolean,
): String =
    "agent/skills/${agentId.routeEncode()}?projectId=${projectId.routeEncode()}&deployType=${deployType.routeEncode()}&readOnly=$readOnly&isOwner=$isOwner"

fun SessionSearchFile.toCozeFileRef(): CozeFileRef = CozeFileRef(uri = uri, name = name)

val TaskImageFileExtensions = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif")

fun sessionSearchHistoryKey(sessionId: String): String = "coze_session_search_history_$sessionId"

/**
 * Keeps the first occurrence of each trimmed, non-blank line, up to six entries.
 */
internal fun String.toSessionSearchHistory(): List<String> = lineSequence()
    .map { it.trim() }
    .filter { it.isNotBlank() }
    .distinct()
    .take(6)
    .toList()

/**
 * Newlines become spaces because entries are stored one per line. An embedded newline would
 * otherwise split into two entries when read back.
 */
internal fun List<String>.toSessionSearchHistoryText(): String = asSequence()
    .map { it.trim().replace("\n", " ") }
    .filter { it.isNotBlank() }
    .distinct()
    .take(6)
    .joinToString("\n")

internal fun handleUsageTipsAction(
    action: UsageTipsAction,
    navigate: (String) -> Unit,
    openInviteReward: () -> Unit,
) {
    when (action) {
        UsageTipsAction.Upgrade -> navigate("settings/subscription")
        UsageTipsAction.BuyPoints -> navigate("points")
        UsageTipsAction.Invite -> openInviteReward()
    }
}

internal fun createExtensionUsePrompt(
    extensionName: String,
    isMcp: Boolean = false,
    prompt: String? = null,
): String {
    // A non-blank prompt replaces the generated text. A blank name with no prompt yields "".
    prompt?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
    val name = extensionName.trim().takeIf { it.isNotEmpty() } ?: return ""
    return if (isMcp) "使用 $name MCP，" else "使用【$name】"
}

internal fun createExtensionUseDraft(
    item: ExtensionSummary,
    isMcp: Boolean = false,
    prompt: String? = null,
): InputDraft {
    val cleanPrompt = prompt?.trim()?.takeIf { it.isNotEmpty() }
    // MCP extensions only ever get a plain text segment, never a plugin segment.
    if (isMcp) {
        val text = createExtensionUsePrompt(item.name, isMcp = true, prompt = cleanPrompt)
        return InputDraft(
            segments = listOfNotNull(
                text.takeIf { it.isNotEmpty() }?.let { InputSegment.Text(id = "extension-use-prompt", text = it) },
            ),
        )
    }
    // The entity id is preferred, and the plain id is used when it is blank.
    val pluginId = item.entityId.trim().ifEmpty { item.id.trim() }
    // Without an id or a visible name no plugin segment can be built, so the draft falls back to
    // text.
    if (pluginId.isEmpty() || item.name.isBlank()) {
        val text = createExtensionUsePrompt(item.name, isMcp = false, prompt = cleanPrompt)
        return InputDraft(
            segments = listOfNotNull(
                text.takeIf { it.isNotEmpty() }?.let { InputSegment.Text(id = "extension-use-prompt", text = it) },
            ),
        )
    }
    return InputDraft(
        segments = buildList {
            add(
                createCozeClawPluginSegment(
                    CozeClawPluginSegmentData(
                        icon = item.iconUrl.trim().takeIf { it.isNotEmpty() },
                        id = pluginId,
                        name = item.name,
                    ),
                ),
            )
            // The prompt follows the plugin segment as a separate text segment.
            cleanPrompt?.let {
                add(InputSegment.Text(id = "extension-use-recommendation", text = it))
            }
        },
    )
}

fun formatRelativeTime(timestampMillis: Long): String {
    // A zero or negative timestamp is treated as unknown and shows nothing.
    if (timestampMillis <= 0L) return ""
    val diff = Clock.System.now().toEpochMilliseconds() - timestampMillis
    return when {
        // Anything under a minute shows at least 1 minute, including a timestamp ahead of the
        // clock. Example: a diff of 90_000 ms gives "1分钟前", and 7_200_000 ms gives "2小时前".
        diff < 3_600_000L -> "${maxOf(1L, diff / 60_000L)}分钟前"
        diff < 86_400_000L -> "${diff / 3_600_000L}小时前"
        else -> "${diff / 86_400_000L}天前"
    }
}

fun cozeBindPhoneRoute(): String = "bind-phone"
