/*
 * Turns transcript rows into display text. Speakers get numbered labels in the order they first
 * appear, each row's label prefers the row's own name, and offsets are formatted as mm:ss or
 * hh:mm:ss.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinuteTranscriptRow

internal fun buildListeningMinuteTranscriptSpeakerLabels(
    rows: List<ListeningMinuteTranscriptRow>,
): Map<String, String> {
    // Insertion order is kept, so the first distinct trimmed id gets number 1 and the next gets 2;
    // null or blank ids get no entry.
    val labels = linkedMapOf<String, String>()
    rows.forEach { row ->
        val speakerId = row.speakerId?.trim().orEmpty()
        if (speakerId.isNotEmpty() && labels.containsKey(speakerId).not()) {
            labels[speakerId] = "说话人${labels.size + 1}"
        }
    }
    return labels
}

internal fun resolveListeningMinuteTranscriptSpeakerLabel(
    row: ListeningMinuteTranscriptRow,
    speakerLabels: Map<String, String>,
): String {
    row.speakerName?.trim()
        ?.takeIf { name -> name.isNotEmpty() }
        ?.let { name -> return name }
    val speakerId = row.speakerId?.trim().orEmpty()
    // A row with no name and an unknown or blank id falls back to the first numbered label.
    return speakerLabels[speakerId] ?: "说话人1"
}

internal fun formatListeningMinuteTranscriptOffset(offsetMillis: Long?): String? {
    val millis = offsetMillis ?: return null
    // Null, negative and above-24-hour offsets yield null; exactly 24 hours gives 24:00:00.
    if (millis < 0L || millis > MAX_LISTENING_MINUTE_TRANSCRIPT_OFFSET_MILLIS) {
        return null
    }
    val totalSeconds = millis / 1000L
    val hours = totalSeconds / 3600L
    val minutes = (totalSeconds % 3600L) / 60L
    val seconds = totalSeconds % 60L
    // Example: 3,725,000 ms is 3725 s, giving 01:02:05, while 65,000 ms gives 01:05.
    return if (hours > 0L) {
        "${hours.twoDigits()}:${minutes.twoDigits()}:${seconds.twoDigits()}"
    } else {
        "${minutes.twoDigits()}:${seconds.twoDigits()}"
    }
}

private const val MAX_LISTENING_MINUTE_TRANSCRIPT_OFFSET_MILLIS: Long = 24L * 60L * 60L * 1000L

private fun Long.twoDigits(): String = toString().padStart(2, '0')
