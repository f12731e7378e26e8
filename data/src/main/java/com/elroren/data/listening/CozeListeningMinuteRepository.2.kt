package com.elroren.data.listening

import com.elroren.domain.listening.ListeningMarker
import com.elroren.domain.listening.ListeningMinuteTranscriptRow
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Markers outside every row range still attach to the nearest row if within 30 s of it; farther
 * markers are dropped.
 */
private const val LISTENING_MARKER_NEARBY_WINDOW_MILLIS: Long = 30_000

/**
 * Returns the first non-empty line that is not a list bullet, with markdown heading, bold, code
 * and quote marks removed; e.g. "## **Plan**" gives "Plan". Null if nothing is left.
 */
internal fun String.firstSummaryLine(): String? =
    lineSequence()
        .map { line -> line.trim() }
        .firstOrNull { line ->
            line.isNotEmpty() && !line.matches("^[-*+]\\s+.*".toRegex())
        }
        ?.replace(Regex("^#{1,6}\\s+"), "")
        ?.replace(Regex("\\*\\*([^*]+)\\*\\*"), "$1")
        ?.replace(Regex("[`*_>]"), "")
        ?.trim()
        ?.takeIf { line -> line.isNotEmpty() }

internal fun String.firstVisibleHtmlLine(): String? =
    stripHtml().lineSequence().map { line -> line.trim() }.firstOrNull { line -> line.isNotEmpty() }

/**
 * Every returned row gets its markerIds replaced, so rows without a start time end up with an
 * empty list.
 */
fun attachListeningMarkersToMinuteRows(
    rows: List<ListeningMinuteTranscriptRow>,
    markers: List<ListeningMarker>,
): List<ListeningMinuteTranscriptRow> {
    if (rows.isEmpty() || markers.isEmpty()) return rows
    val timedRows = rows.mapNotNull { row ->
        val startedAtMillis = row.startedAtMillis ?: return@mapNotNull null
        ListeningMinuteRowRange(
            row = row,
            startMillis = startedAtMillis,
            endMillis = (row.endedAtMillis ?: startedAtMillis).coerceAtLeast(startedAtMillis),
        )
    }
    if (timedRows.isEmpty()) return rows
    val markerIdsByRowId = linkedMapOf<String, MutableList<String>>()
    markers.forEach { marker ->
        val containing = timedRows.firstOrNull { marker.atMillis in it.startMillis..it.endMillis }
        val target = containing
            ?: timedRows
                .minByOrNull { it.distanceTo(marker.atMillis) }
                ?.takeIf { it.distanceTo(marker.atMillis) <= LISTENING_MARKER_NEARBY_WINDOW_MILLIS }
        if (target != null) {
            markerIdsByRowId.getOrPut(target.row.id) { mutableListOf() }.add(marker.id)
        }
    }
    return rows.map { row ->
        row.copy(markerIds = markerIdsByRowId[row.id].orEmpty().distinct())
    }
}



/** @description 从 HTML 中提取可解释标题。 */
internal fun String.htmlTitle(): String? {
    val candidates = listOf(
        Regex("<h1[^>]*>(.*?)</h1>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)),
        Regex("<title[^>]*>(.*?)</title>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)),
    )
    candidates.forEach { regex ->
        val value = regex.find(this)?.groupValues?.getOrNull(1)?.stripHtml()?.takeIf { it.isNotBlank() }
        if (value != null) return value
    }
    return null
}

/**
 * Script and style blocks go first so their content never survives as text; tags then become
 * newlines so blocks stay on separate lines.
 */
private fun String.stripHtml(): String =
    replace(Regex("<script[^>]*>.*?</script>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)), "")
        .replace(Regex("<style[^>]*>.*?</style>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)), "")
        .replace(Regex("<[^>]+>"), "\n")
        .replace("&nbsp;", " ")
        .replace("&amp;", "&")
        .replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace(Regex("[\\t ]+"), " ")
        .replace(Regex("\\n{2,}"), "\n")
        .trim()

/** @description 按本地时区格式化时间。 */
internal fun formatMinuteTime(timestampMillis: Long): String {
    // Zero or negative timestamps format as an empty string.
    if (timestampMillis <= 0) return ""
    val local = Instant.fromEpochMilliseconds(timestampMillis).toLocalDateTime(TimeZone.currentSystemDefault())
    // Hour, minute and second are zero-padded, e.g. 9:05:03 gives "09:05:03".
    return "${local.year} 年 ${local.monthNumber} 月 ${local.dayOfMonth} 日 ${local.hour.twoDigits()}:${local.minute.twoDigits()}:${local.second.twoDigits()}"
}

private fun Int.twoDigits(): String = toString().padStart(2, '0')
