/*
 * Turns raw realtime events into project invite add or remove events, and handles two services.
 * The builder chat service sends a server message that wraps a nested JSON notify payload, and the
 * Claw service sends a flat JSON object. Both paths drop events whose account or organization does
 * not match the caller's scope token. Both also need a project id that is neither blank nor "0",
 * and they return null for anything they do not recognise. The realtimeKey helpers give invites
 * and removals one shared key, which the reducer uses to match them.
 */
package com.elroren.data.conversation

import com.elroren.api.BamValue
import com.elroren.api.build_agent_api.ServerServerMessage
import com.elroren.api.claw.CommonSessionSubType
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ProjectInvite
import com.elroren.runtime.realtime.RealtimeEvent

/**
 * Dispatches on service id first and on event name second, so a matching event name alone never
 * produces a result. currentTimeMillis is used only by the builder path, as a fallback invite
 * time.
 */
fun RealtimeEvent.toProjectInviteRealtimeEvent(
    scopeToken: ProjectInviteScopeToken,
    currentTimeMillis: Long,
): ProjectInviteRealtimeEvent? {
    return when (serviceId) {
        FRONTIER_BUILDER_CHAT_SERVICE_ID -> if (event == FRONTIER_EVENT_MESSAGE) {
            toBuilderProjectInviteEvent(this, scopeToken, currentTimeMillis)
        } else {
            null
        }

        // Claw realtime service
        33555657 -> when (event) {
            "project",
            "message",
            "workspace",
            "session" -> toClawProjectInviteEvent(this, scopeToken)

            else -> null
        }

        else -> null
    }
}

private fun toClawProjectInviteEvent(
    realtimeEvent: RealtimeEvent,
    scopeToken: ProjectInviteScopeToken,
): ProjectInviteRealtimeEvent? {
    val value = parseDataJsonObjectOrNull(realtimeEvent.payload) ?: return null
    val messageType = value.stringValue("message_type")
    // Only the invite and cancel message types are handled; any other type on the listed events
    // yields null.
    if (messageType !in setOf(CLAW_MESSAGE_PROJECT_INVITE, CLAW_MESSAGE_PROJECT_INVITE_CANCEL)) {
        return null
    }
    val payloadAccountId = value.stringValue("_account_id")
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?: return null
    // The broadcast id "-1" is accepted for every scope. Otherwise both ids are normalized, so a
    // blank or "0" id on either side never matches.
    val belongsToCurrentAccount = payloadAccountId == BROADCAST_ACCOUNT_ID ||
        run {
            val expected = normalizeOrganizationId(scopeToken.scope.organizationId)
            val participant = normalizeOrganizationId(payloadAccountId)
            participant.isNotEmpty() && participant == expected
        }
    if (!belongsToCurrentAccount) {
        return null
    }
    // workspace_id wins when it is non-blank, otherwise session_id is used. The "0" check runs
    // after that choice, so workspace_id "0" with session_id "77" returns null rather than falling
    // back.
    val projectId = (value.stringValue("workspace_id")
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?: value.stringValue("session_id")
            ?.trim()
            ?.takeIf { it.isNotEmpty() })
        ?.takeIf { it != "0" }
        ?: return null
    return if (messageType == CLAW_MESSAGE_PROJECT_INVITE_CANCEL) {
        ProjectInviteRealtimeEvent.Remove(
            scopeToken = scopeToken,
            projectId = projectId,
        )
    } else {
        // A cancel needs only the project id, but an invite without an inviter_info object is
        // dropped entirely.
        val inviterInfo = value.objectValue("inviter_info") ?: return null
        ProjectInviteRealtimeEvent.Upsert(
            scopeToken = scopeToken,
            invite = ProjectInvite(
                projectId = projectId,
                projectName = inviterInfo.stringValue("project_name") ?: "未命名项目",
                inviterName = inviterInfo.stringValue("inviter_name") ?: "邀请人",
                inviterAvatarUrl = inviterInfo.stringValue("inviter_avatar").orEmpty(),
                projectKind = if (CommonSessionSubType.fromJson(inviterInfo.longValue("sub_type")?.let { BamValue.NumberValue(it.toDouble()) }) == CommonSessionSubType.Video) {
                    ConversationKind.Video
                } else {
                    ConversationKind.Project
                },
                inviteTimeMillis = inviterInfo.longValue("time") ?: 0L,
            ),
        )
    }
}

private fun toBuilderProjectInviteEvent(
    realtimeEvent: RealtimeEvent,
    scopeToken: ProjectInviteScopeToken,
    currentTimeMillis: Long,
): ProjectInviteRealtimeEvent? {
    // The message type chooses which content field holds the inner JSON string; any other type
    // yields null.
    val serverMessage = toBuilderServerMessage(realtimeEvent.payload) ?: return null
    val payloadJson = when (serverMessage.type) {
        SERVER_MESSAGE_PROJECT_INVITATION -> serverMessage.content?.projectInvitation?.payload
        SERVER_MESSAGE_COLLABORATOR_CHANGED -> serverMessage.content?.collaboratorChanged?.payload
        else -> null
    } ?: return null
    val payload = parseProjectInviteNotifyPayload(payloadJson) ?: return null
    val projectMeta = serverMessage.projectMeta
    // The organization id from project meta takes precedence over the one inside the payload.
    val organizationId = projectMeta?.organizationId ?: payload.organizationId
    val normalizedOrganizationId = normalizeOrganizationId(organizationId)
    // Only the payload side is normalized here; it is compared with the scope's organization id as
    // stored.
    if (normalizedOrganizationId.isEmpty() || normalizedOrganizationId != scopeToken.scope.organizationId) {
        return null
    }
    // The first candidate that is non-blank and not "0" wins, checked in payload, meta, message
    // order; values are not trimmed.
    val projectId = listOf(payload.projectId, projectMeta?.projectId, serverMessage.projectId)
        .firstOrNull { it?.isNotBlank() == true && it != "0" }
        ?: return null
    // The message type and invite type must agree. A new invite counts only from a project
    // invitation, and revoke or remove only from a collaborator change; any other pairing gives
    // null.
    return when {
        serverMessage.type == SERVER_MESSAGE_PROJECT_INVITATION &&
            payload.inviteType == INVITE_TYPE_NEW -> {
            // Builder invites carry no inviter details, so the name and avatar use fixed
            // placeholders and the kind is always Code. invite_time falls back to the caller's
            // current time.
            ProjectInviteRealtimeEvent.Upsert(
                scopeToken = scopeToken,
                invite = ProjectInvite(
                    projectId = projectId,
                    projectName = payload.projectName ?: serverMessage.projectMeta?.projectName ?: "未命名项目",
                    inviterName = "邀请人",
                    inviterAvatarUrl = "",
                    projectKind = ConversationKind.Code,
                    inviteTimeMillis = payload.inviteTimeMillis ?: currentTimeMillis,
                ),
            )
        }

        serverMessage.type == SERVER_MESSAGE_COLLABORATOR_CHANGED &&
            payload.inviteType in setOf(INVITE_TYPE_REVOKE, INVITE_TYPE_REMOVE) -> {
            ProjectInviteRealtimeEvent.Remove(
                scopeToken = scopeToken,
                projectId = projectId,
            )
        }

        else -> null
    }
}

/**
 * A non-blank workspace id gives "workspace:<id>", otherwise the key is "project:<projectId>".
 */
internal fun ProjectInvite.realtimeKey(): String = workspaceId
    ?.takeIf { it.isNotBlank() }
    ?.let { "workspace:$it" }
    ?: "project:$projectId"

/**
 * Must build the same key as the invite version above, or removals would stop matching. Removals
 * created in this file never set workspaceId, so they key by project id.
 */
internal fun ProjectInviteRealtimeEvent.Remove.realtimeKey(): String = workspaceId
    ?.takeIf { it.isNotBlank() }
    ?.let { "workspace:$it" }
    ?: "project:$projectId"

/**
 * Missing fields stay null, and invite_type is narrowed from long to int.
 */
private fun parseProjectInviteNotifyPayload(payload: String): ProjectInviteNotifyPayload? {
    val value = parseDataJsonObjectOrNull(payload) ?: return null
    return ProjectInviteNotifyPayload(
        organizationId = value.stringValue("org_id"),
        inviteType = value.longValue("invite_type")?.toInt(),
        inviteTimeMillis = value.longValue("invite_time"),
        projectId = value.stringValue("project_id"),
        projectName = value.stringValue("project_name"),
    )
}

private fun toBuilderServerMessage(payload: String): ServerServerMessage? {
    val value = parseDataJsonObjectOrNull(payload) ?: return null
    // Converts the JSON object to the BAM value form that ServerServerMessage.fromJson reads; a
    // failed conversion yields null.
    val bamValue = value.toRealtimeBamObject() ?: return null
    return ServerServerMessage.fromJson(bamValue)
}

/**
 * Trims the value and maps "0" to empty, so " 42 " becomes "42" while " 0 " or null become "".
 * Callers treat an empty result as no organization.
 */
internal fun normalizeOrganizationId(value: String?): String {
    val normalized = value.orEmpty().trim()
    return normalized.takeUnless { it == "0" }.orEmpty()
}

const val FRONTIER_BUILDER_CHAT_SERVICE_ID = 33_555_726
private const val FRONTIER_EVENT_MESSAGE = "message"
private const val CLAW_MESSAGE_PROJECT_INVITE = "project_invite"
private const val CLAW_MESSAGE_PROJECT_INVITE_CANCEL = "project_invite_cancel"
/**
 * An account id accepted for every scope on the Claw path.
 */
private const val BROADCAST_ACCOUNT_ID = "-1"
private const val SERVER_MESSAGE_PROJECT_INVITATION = "project_invitation"
private const val SERVER_MESSAGE_COLLABORATOR_CHANGED = "collaborator_changed"
/**
 * invite_type codes read from the builder notify payload.
 */
private const val INVITE_TYPE_NEW = 1
private const val INVITE_TYPE_REVOKE = 2
private const val INVITE_TYPE_REMOVE = 3
