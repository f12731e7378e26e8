/*
 * Tracks which audio clip in a chat card is playing and keys clips so that the same recording
 * matches across redraws. The provider and the remember helper both hand out one
 * ChatA2uiAudioPlaybackOwner through a composition local. The key helpers read the card's data
 * model, preferring a meeting id, then a minute id, then the audio URL with auth parameters
 * removed. Other helpers read an account id and a display title from that model.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

@Composable
fun ChatA2uiAudioPlaybackOwnerProvider(content: @Composable () -> Unit) {
    // An outer owner takes priority, so nested providers share one owner and still coordinate
    // pausing.
    val parentOwner = LocalChatA2uiAudioPlaybackOwner.current
    val owner = remember { ChatA2uiAudioPlaybackOwner() }
    CompositionLocalProvider(
        LocalChatA2uiAudioPlaybackOwner provides (parentOwner ?: owner),
        content = content,
    )
}

@Composable
fun rememberChatA2uiAudioPlaybackOwner(): ChatA2uiAudioPlaybackOwner = LocalChatA2uiAudioPlaybackOwner.current
    ?: remember { ChatA2uiAudioPlaybackOwner() }

fun chatA2uiAudioPlaybackKey(
    url: String,
    dataModel: SimpleJsonValue?,
): String {
    val data = dataModel as? SimpleJsonValue.ObjectValue
    // Keys are tried in order, and blank values are skipped. For example, meetingId "  " with
    // meeting_id "42" gives "meeting:42".
    val meetingId = sequenceOf("meetingId", "meeting_id")
        .mapNotNull { key -> data?.a2uiStrictStringValue(key) }
        .map { it.trim() }
        .firstOrNull { it.isNotEmpty() }
    if (meetingId != null) return "meeting:$meetingId"

    val minuteId = sequenceOf("minuteId", "minute_id")
        .mapNotNull { key -> data?.a2uiStrictStringValue(key) }
        .map { it.trim() }
        .firstOrNull { it.isNotEmpty() }
    if (minuteId != null) return "minute:$minuteId"

    // This is reached only when the data is not an object or has no usable id.
    return "a2ui:${normalizeChatA2uiAudioKeyUrl(url)}"
}

/**
 * This is true only for keys built from an id and false for URL-based "a2ui:" keys.
 */
fun isChatA2uiMeetingPlaybackKey(playbackKey: String): Boolean = playbackKey.startsWith("meeting:") ||
    playbackKey.startsWith("minute:")

fun chatA2uiAudioResourceAccountId(dataModel: SimpleJsonValue?): String? {
    val data = dataModel as? SimpleJsonValue.ObjectValue ?: return null
    return sequenceOf("accountId", "account_id", "resourceAccountId", "resource_account_id")
        .mapNotNull { key -> data.a2uiStrictStringValue(key) }
        .map { it.trim() }
        .firstOrNull { it.isNotEmpty() }
}

fun chatA2uiAudioTitle(dataModel: SimpleJsonValue?): String {
    val data = dataModel as? SimpleJsonValue.ObjectValue ?: return "会议纪要"
    return sequenceOf("title", "meetingTitle", "meeting_title", "minuteTitle", "minute_title")
        .mapNotNull { key -> data.a2uiStrictStringValue(key) }
        .map { it.trim() }
        .firstOrNull { it.isNotEmpty() }
        ?: "会议纪要"
}

/**
 * Null means no provider is present, so callers fall back to a remembered owner.
 */
private val LocalChatA2uiAudioPlaybackOwner = staticCompositionLocalOf<ChatA2uiAudioPlaybackOwner?> { null }

// Drops the fragment and signing/auth query parameters so the key stays stable across re-signed URLs.
private fun normalizeChatA2uiAudioKeyUrl(url: String): String {
    val noFragment = url.trim().substringBefore('#')
    val queryStart = noFragment.indexOf('?')
    if (queryStart < 0) return noFragment
    val base = noFragment.substring(0, queryStart)
    val query = noFragment.substring(queryStart + 1)
    val retainedQuery = query.split('&')
        .filterNot { parameter ->
            val key = parameter.substringBefore('=').lowercase()
            key in ChatA2uiAudioAuthQueryKeys ||
                key.startsWith("x-amz-") ||
                key.startsWith("x-oss-") ||
                key.startsWith("x-tos-")
        }
        .joinToString("&")
    // If every parameter was removed, the '?' is dropped too.
    return if (retainedQuery.isEmpty()) base else "$base?$retainedQuery"
}

private val ChatA2uiAudioAuthQueryKeys = setOf(
    "x-oss-signature",
    "signature",
    "expires",
    "token",
    "policy",
    "auth_key",
)
