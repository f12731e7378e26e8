@file:JvmName("CozeProductionRouteContractsKt")

package com.elroren.launcher

import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.domain.schedule.normalizeScheduleQueryScope
import com.elroren.feature.chat.ChatSenderNavigationRequest
import com.elroren.feature.chat.isWorkspaceChildConversation

/**
 * minLevel is left out when null and position when blank, but benefit_code is always present.
 */
fun cozeSubscriptionDetailRoute(
    from: String,
    recommendLevel: Int,
    minLevel: Int?,
    benefitCode: String,
    position: String,
): String = "settings/subscription?from=${routeEncode(from)}" +
        "&recommend_level=$recommendLevel" +
        (minLevel?.let { "&min_level=$it" } ?: "") +
        "&benefit_code=${routeEncode(benefitCode)}" +
        (position.takeIf { it.isNotBlank() }?.let { "&position=${routeEncode(it)}" } ?: "")

fun cozeDeviceMobilePlayerRoute(deviceId: String): String =
    "device/mobile/player/${routeEncode(deviceId)}"

fun cozeDeviceComputerPlayerRoute(deviceId: String): String =
    "device/computer/player/${routeEncode(deviceId)}"

fun cozeBrowserTaskComputerPlayerRoute(
    computerId: String,
    sessionId: String,
    clawId: String,
    sessionKey: String,
    refreshKey: String,
): String = "device/computer/player/${routeEncode(computerId)}" +
        "?taskOrigin=browser" +
        "&browserSessionId=${routeEncode(sessionId)}" +
        "&browserClawId=${routeEncode(clawId)}" +
        "&browserSessionKey=${routeEncode(sessionKey)}" +
        "&browserRefreshKey=${routeEncode(refreshKey)}"

/**
 * A missing token counts as 0, so the first refresh yields 1.
 */
fun browserTaskRefreshTokenAfterUpdate(current: Int?): Int = (current ?: 0) + 1

/**
 * A workspace child conversation always opens its settings, whatever its kind. An agent
 * conversation with a null or blank agentId gives null.
 */
fun ConversationSummary.toChatMoreRoute(): String? =
    if (isWorkspaceChildConversation(this)) {
        cozeConversationSettingsRoute(id, workspaceId.orEmpty())
    } else {
        when (kind) {
            ConversationKind.Agent -> agentId
                ?.takeIf { it.isNotBlank() }
                ?.let { CozeRoutes.agentProfile(agentId = it, sessionId = id, previewConversation = this) }
            ConversationKind.Project -> "project/profile/${routeEncode(id)}"
            ConversationKind.Video -> "video/profile/${routeEncode(id)}"
            ConversationKind.Code -> "coding/project/profile/${routeEncode(id)}"
        }
    }

/**
 * The session id is taken in order: the explicit id, then the preview conversation's id, then the
 * fetched main session. A failed fetch is rethrown, and a result that is blank at every step
 * throws IllegalStateException.
 */
suspend fun CozeAgentProfileRouteArgs.resolveSessionId(
    getMainSessionId: suspend (String) -> Result<String>,
): String = sessionId.trim()
    .ifEmpty { previewConversation?.id?.trim().orEmpty() }
    .ifEmpty { getMainSessionId(agentId).getOrThrow().trim() }
    .ifEmpty { error("未找到当前 Agent 会话") }

fun cozeChatSenderRoute(request: ChatSenderNavigationRequest): String? {
    return when (request.senderType) {
        ChatMentionType.User -> "settings/user-info"
        ChatMentionType.Agent -> request.senderId
            .takeIf { it.isNotBlank() }
            ?.let {
                CozeRoutes.agentProfile(
                    agentId = it,
                    fromSource = request.fromSource,
                    projectId = request.projectId,
                    sessionId = request.sessionId,
                )
            }
    }
}

fun cozeProjectProfileEditRoute(
    projectId: String,
    field: String,
    enableEdit: Boolean,
): String = "project/profile-edit/${routeEncode(projectId)}" +
        "?field=${routeEncode(field)}" +
        "&enableEdit=${if (enableEdit) "true" else "false"}"

fun cozeEmailDetailRoute(emailId: String, clawId: String): String =
    "email/detail/${routeEncode(emailId)}?clawId=${routeEncode(clawId)}"

fun cozeEmailContactRoute(address: String, name: String, clawId: String): String =
    "email/contact/${routeEncode(address)}" +
        "?name=${routeEncode(name)}" +
        "&clawId=${routeEncode(clawId)}"

/**
 * The status parameter is always present and is empty when there is no override. Command
 * parameters are added only when the target's uid equals scheduleId and its commandClawId is not
 * blank; otherwise they are dropped.
 */
fun cozeScheduleDetailRoute(
    scheduleId: String,
    fromType: String,
    instanceStart: String,
    instanceEnd: String,
    instanceRealStart: String,
    statusOverride: ScheduleStatus? = null,
    clawId: String? = null,
    commandTarget: ScheduleCommandTarget? = null,
): String = "schedule/detail/${routeEncode(scheduleId)}" +
        "?from=${routeEncode(fromType)}" +
        "&instanceStart=${routeEncode(instanceStart)}" +
        "&instanceEnd=${routeEncode(instanceEnd)}" +
        "&instanceRealStart=${routeEncode(instanceRealStart)}" +
        "&status=${routeEncode(statusOverride?.name.orEmpty())}" +
        (clawId?.takeIf { it.isNotBlank() }?.let { "&clawId=${routeEncode(it)}" }.orEmpty()) +
        commandTarget
            ?.takeIf { it.uid == scheduleId && it.commandClawId.isNotBlank() }
            ?.let { target ->
                buildString {
                    append("&commandClawId=${routeEncode(target.commandClawId)}")
                    target.instanceStartMillis?.let {
                        append("&commandInstanceStartMillis=$it")
                    }
                    target.queryScope?.toScheduleRouteQuery()?.let { (type, ids) ->
                        append("&commandQueryScopeType=$type")
                        // The "all" scope has no ids, so the ids parameter is left out, and the
                        // reader then treats the ids as an empty string.
                        if (ids.isNotEmpty()) append("&commandQueryScopeIds=$ids")
                    }
                }
            }
            .orEmpty()

/**
 * The scope is normalized before encoding, so equivalent scopes produce the same query. Each id is
 * encoded on its own before joining, so a ',' or ';' inside an id cannot be mistaken for a
 * separator.
 */
private fun ScheduleQueryScope.toScheduleRouteQuery(): Pair<String, String> {
    return when (val scope = normalizeScheduleQueryScope(this)) {
        ScheduleQueryScope.All -> "all" to ""
        is ScheduleQueryScope.SingleClaw -> "single_claw" to routeEncode(scope.clawId)
        is ScheduleQueryScope.Claws -> "claws" to scope.clawIds.joinToString(",") { routeEncode(it) }
        is ScheduleQueryScope.Projects -> {
            "projects" to scope.projectIds.joinToString(",") { routeEncode(it) }
        }
        is ScheduleQueryScope.Combined -> {
            // Claw ids and project ids are separated by ';', ids within each list by ','.
            "combined" to listOf(scope.clawIds, scope.projectIds).joinToString(";") { ids ->
                ids.joinToString(",") { routeEncode(it) }
            }
        }
    }
}

/**
 * Returns null when the type is missing or unknown, when "single_claw" does not carry exactly one
 * id, or when a list is empty. A parsed scope is normalized the same way the writer side
 * normalizes it.
 */
private fun Map<String, String>.scheduleRouteQueryScope(): ScheduleQueryScope? {
    val type = this["commandQueryScopeType"]?.let(::routeDecode) ?: return null
    val encodedIds = this["commandQueryScopeIds"].orEmpty()
    return when (type) {
        "all" -> ScheduleQueryScope.All
        "single_claw" -> scheduleRouteQueryScopeDecodeIds(encodedIds)
            .singleOrNull()
            ?.let(ScheduleQueryScope::SingleClaw)
        "claws" -> scheduleRouteQueryScopeDecodeIds(encodedIds)
            .takeIf { it.isNotEmpty() }
            ?.let(ScheduleQueryScope::Claws)
        "projects" -> scheduleRouteQueryScopeDecodeIds(encodedIds)
            .takeIf { it.isNotEmpty() }
            ?.let(ScheduleQueryScope::Projects)
        "combined" -> {
            // A combined scope must split into exactly two sections, claws then projects; for
            // example claws [a, b] and project [p] travel as "a,b;p". Any other section count, or
            // an empty side, yields null.
            val sections = encodedIds.split(';')
            if (sections.size != 2) return null
            val clawIds = scheduleRouteQueryScopeDecodeIds(sections[0])
            val projectIds = scheduleRouteQueryScopeDecodeIds(sections[1])
            if (clawIds.isEmpty() || projectIds.isEmpty()) {
                return null
            }
            ScheduleQueryScope.Combined(clawIds, projectIds)
        }
        else -> null
    }?.let(::normalizeScheduleQueryScope)
}
