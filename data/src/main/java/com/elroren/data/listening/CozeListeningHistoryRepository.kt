package com.elroren.data.listening

import com.elroren.api.claw_listening.ListenMeeting
import com.elroren.api.claw_listening.ListenMeetingPostStatus
import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningAgent
import com.elroren.domain.listening.ListeningHistoryRecord
import com.elroren.domain.listening.ListeningHistoryStatus
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

private const val UNKNOWN_AGENT_ID = "unknown-agent"
private const val MILLISECOND_TIMESTAMP_THRESHOLD = 1_000_000_000_000L
private const val MILLISECONDS_PER_SECOND = 1_000L

/**
 * For example, owner key "abc" with generation 3 gives "abc#3". A null identity gives null.
 */
internal fun ListeningAccountIdentity?.requestOwnerKey(): String? =
    this?.let { "${it.ownerAccountKey}#${it.generation}" }

internal fun ListenMeeting.toHistoryRecord(
    agentsById: Map<String, ListeningAgent>,
): ListeningHistoryRecord? {
    // A meeting without an id is dropped. The same id fills recordId, minuteId and meetingId.
    val id = meetingId.normalizedText() ?: return null
    val agentId = clawId.normalizedText() ?: UNKNOWN_AGENT_ID
    // Done takes priority. Otherwise any non-blank failure reason marks the record Failed,
    // whatever the post status.
    val status = when {
        postStatus == ListenMeetingPostStatus.Done -> ListeningHistoryStatus.Ready
        postStatus == ListenMeetingPostStatus.Failed ||
            postFailureReason.normalizedText() != null -> ListeningHistoryStatus.Failed
        else -> ListeningHistoryStatus.Generating
    }
    // endedAtMs is used only when the start time is missing or not positive. Both missing gives 0.
    val timestamp = toTimestampMillis(startedAtMs)
        .takeIf { it > 0L }
        ?: toTimestampMillis(endedAtMs)
    val agent = agentsById[agentId] ?: ListeningAgent(agentId, "Agent")
    return ListeningHistoryRecord(
        recordId = id,
        minuteId = id,
        meetingId = id,
        accountId = accountId.normalizedText().orEmpty(),
        title = meetingTitle.normalizedText()
            ?: if (status == ListeningHistoryStatus.Failed) "旁听纪要生成失败" else "会议纪要",
        displayTimeText = formatListeningHistoryTime(timestamp),
        startedAtMillis = timestamp,
        agent = agent,
        status = status,
        participantAvatarUrls = speakers.orEmpty()
            .mapNotNull { it.avatarUrl.normalizedText() },
    )
}

internal fun String?.normalizedText(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

private fun toTimestampMillis(text: String?): Long {
    val value = text.normalizedText()?.toLongOrNull()?.takeIf { it > 0L } ?: return 0L
    // Values below 10^12 are read as seconds, e.g. 1_700_000_000 becomes 1_700_000_000_000.
    return if (value < MILLISECOND_TIMESTAMP_THRESHOLD) value * MILLISECONDS_PER_SECOND else value
}

private fun formatListeningHistoryTime(timestampMillis: Long): String {
    if (timestampMillis <= 0L) return ""
    // Uses the device's current time zone, so the same timestamp can format differently on another
    // device.
    val value = Instant.fromEpochMilliseconds(timestampMillis)
        .toLocalDateTime(TimeZone.currentSystemDefault())
    return "${value.year}/${value.monthNumber.twoDigits()}/${value.dayOfMonth.twoDigits()} " +
        "${value.hour.twoDigits()}:${value.minute.twoDigits()}:${value.second.twoDigits()}"
}

private fun Int.twoDigits(): String = toString().padStart(2, '0')
