/*
 * Turns realtime claw payloads into domain values: conversation stream frames, first-action and
 * first-character latency signals, and browser task changes. A latency signal is built from the
 * payload alone. withLocalQuery then matches it to a locally sent user message and fills in that
 * message's id and local send time. Browser task changes feed reduceBrowserTaskChanged, which
 * keeps at most one task per root session. Each mapper returns null on an unmatched event name or
 * a missing required field.
 */
package com.elroren.data.conversation

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.stringValue
import com.elroren.domain.conversation.BrowserTaskChanged
import com.elroren.domain.conversation.ChatExecutionEventPhase
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationFrontierLatencyKind
import com.elroren.domain.conversation.ConversationFrontierLatencySignal
import com.elroren.domain.conversation.ConversationId
import com.elroren.domain.conversation.ConversationStreamFrameWire
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.SessionId

internal fun ClawRealtimePayload.toConversationStreamFrameWire(): ConversationStreamFrameWire? {
  if (event != EVENT_STREAM && event != EVENT_MESSAGE) return null
  val contentV2 = data.stringValue("content_v2")?.takeIf(String::isNotBlank) ?: return null
  // If content_v2 does not parse into an execution frame, the whole payload is rejected. Only the
  // raw string is forwarded, not the parsed frame.
  contentV2.parseChatExecutionFrame().frame ?: return null
  val sessionId = data.stringValue("session_id")?.takeIf(String::isNotBlank)?.let(::SessionId) ?: return null
  return ConversationStreamFrameWire(rootSessionId = sessionId, contentV2 = contentV2)
}

internal fun ClawRealtimePayload.toConversationFrontierLatencySignal(
  receivedAtMillis: Long,
): ConversationFrontierLatencySignal? {
  // A session id is required for every event. The conversation id is optional, and a missing claw
  // id becomes an empty agent id.
  val sessionId = data.stringValue("session_id")?.takeIf(String::isNotBlank)?.let(::SessionId) ?: return null
  val conversationId = data.stringValue("conversation_id")?.takeIf(String::isNotBlank)?.let(::ConversationId)
  val clawId = data.stringValue("claw_id").orEmpty()
  return when (event) {
    "action" -> ConversationFrontierLatencySignal(
      kind = ConversationFrontierLatencyKind.FirstAction,
      rootSessionId = sessionId,
      conversationId = conversationId,
      agentId = clawId,
      receivedAtMillis = receivedAtMillis,
    )

    EVENT_STREAM -> {
      val messageId = data.stringValue("id")?.takeIf(String::isNotBlank) ?: return null
      val contentV2 = data.stringValue("content_v2")?.takeIf(String::isNotBlank)
      val frame = contentV2?.let { it.parseChatExecutionFrame().frame }
      // The user message being answered comes from the start frame, or from the first packet of a legacy payload.
      val turnMessageId = when {
        // If content_v2 is present but not a start frame, the else branch returns null. So only
        // the start frame of a new-format stream yields a FirstChar signal.
        frame?.event?.phase == ChatExecutionEventPhase.Start -> frame.clientMessageId
        contentV2 == null -> data.stringValue("content")
          ?.toJsonObjectOrNull()
          ?.objectValue("message_data")
          ?.objectValue("reply")
          ?.takeIf { it.booleanValue("is_first_packet") == true }
          ?.stringValue("reply_to_message_id")
        else -> null
      }?.takeIf(String::isNotBlank) ?: return null
      ConversationFrontierLatencySignal(
        ConversationFrontierLatencyKind.FirstChar,
        sessionId,
        conversationId,
        messageId,
        turnMessageId,
        agentId = clawId,
        receivedAtMillis = receivedAtMillis,
      )
    }

    else -> null
  }
}

internal fun ConversationFrontierLatencySignal.withLocalQuery(
  messages: List<ChatMessage>,
): ConversationFrontierLatencySignal? {
  val queryMessage = when (kind) {
    // Latest locally sent user message after the last assistant message.
    ConversationFrontierLatencyKind.FirstAction -> messages
      .asReversed()
      .takeWhile { it.sender != MessageSender.Assistant }
      .firstOrNull { it.sender == MessageSender.User && it.localCreatedAtMillis != null }

    // Searches the whole list, newest first, for a user message whose server id or local id equals
    // replyMessageId. Messages without a local creation time are skipped, since they have no start
    // time.
    ConversationFrontierLatencyKind.FirstChar -> messages
      .asReversed()
      .firstOrNull {
        it.sender == MessageSender.User &&
          it.localCreatedAtMillis != null &&
          (it.id.value == replyMessageId || it.localId == replyMessageId)
      }
  } ?: return null
  // When no local message matches, the result is null rather than a signal without a query time.
  return copy(
    queryMessageId = queryMessage.id.value,
    queryLocalCreatedAtMillis = queryMessage.localCreatedAtMillis,
  )
}

internal fun ClawRealtimePayload.toBrowserTaskChanged(
  currentUserId: String?,
  currentOrganizationId: String?,
): BrowserTaskChanged? {
  if (event != EVENT_BROWSER_USE) return null
  val rootSessionId = data.stringValue("root_session_id")?.takeIf(String::isNotBlank)?.let(::SessionId)
    ?: return null
  // session_key, claw_id and title must be JSON strings but may be blank. device_id is trimmed,
  // and an empty value becomes null. A status outside 1..4 drops the event. canOperate needs a
  // non-blank current user equal to user_id and equal normalized accounts, so two absent accounts
  // count as a match.
  return BrowserTaskChanged(
    rootSessionId = rootSessionId,
    deviceId = data.stringValue("device_id")?.trim()?.takeIf(String::isNotEmpty),
    sessionId = data.stringValue("session_id") ?: return null,
    sessionKey = data.rawString("session_key") ?: return null,
    clawId = data.rawString("claw_id") ?: return null,
    title = data.rawString("title") ?: return null,
    description = data.rawString("description"),
    status = data.longValue("status")?.toInt()?.takeIf { it in BROWSER_TASK_RUNNING..BROWSER_TASK_FINISHED } ?: return null,
    canOperate = currentUserId?.takeIf(String::isNotBlank)?.let { it == data.stringValue("user_id") } == true &&
      normalizeBrowserAccount(data.stringValue("account_id")) == normalizeBrowserAccount(currentOrganizationId),
  )
}

internal fun Map<SessionId, BrowserTaskChanged>.reduceBrowserTaskChanged(event: BrowserTaskChanged): Map<SessionId, BrowserTaskChanged> {
  return when (event.status) {
    BROWSER_TASK_RUNNING, BROWSER_TASK_WAITING -> this + (event.rootSessionId to event)
    BROWSER_TASK_TERMINATED, BROWSER_TASK_FINISHED -> {
      // An end event removes the entry only if it belongs to the same session. Example: the map
      // holds root R with session B, and a finished event for R with session A leaves the map
      // unchanged.
      if (this[event.rootSessionId]?.sessionId == event.sessionId) this - event.rootSessionId else this
    }
    else -> this
  }
}

private const val EVENT_STREAM = "stream"

private const val EVENT_MESSAGE = "message"

private const val EVENT_BROWSER_USE = "browser_use"

const val BROWSER_TASK_RUNNING = 1

const val BROWSER_TASK_WAITING = 2

private const val BROWSER_TASK_TERMINATED = 3

private const val BROWSER_TASK_FINISHED = 4

private fun DataJsonValue.ObjectValue.rawString(name: String): String? {
  return (fields[name] as? DataJsonValue.StringValue)?.value
}

// Empty and "0" accounts are treated as no account.
private fun normalizeBrowserAccount(value: String?): String? {
  // Whitespace is trimmed first, so " 0 " also becomes null.
  return value?.trim()?.takeIf { it.isNotEmpty() && it != "0" }
}
