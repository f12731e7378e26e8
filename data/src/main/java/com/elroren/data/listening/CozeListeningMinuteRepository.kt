/*
 * Builds a meeting minute for display by combining meeting data with text resources fetched over
 * HTTP. loadMinute gets the meeting from the meeting repository and falls back to a seed meeting
 * carried in the request. loadResources then fetches the summary HTML, summary markdown and
 * transcript, and resolves local audio, all in parallel. A failed text fetch leaves empty content
 * and an error message instead of failing the whole load. The transcript is parsed from several
 * JSON shapes into rows and server markers are attached to rows by time. Title, summary, duration,
 * status and the file list are then built from whatever content arrived.
 */
package com.elroren.data.listening

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.parseDataJsonValueOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningMeeting
import com.elroren.domain.listening.ListeningMeetingPostStatus
import com.elroren.domain.listening.ListeningMeetingRepository
import com.elroren.domain.listening.ListeningMinute
import com.elroren.domain.listening.ListeningMinuteFile
import com.elroren.domain.listening.ListeningMinuteFileKind
import com.elroren.domain.listening.ListeningMinuteLoadRequest
import com.elroren.domain.listening.ListeningMinuteRepository
import com.elroren.domain.listening.ListeningMinuteStatus
import com.elroren.domain.listening.ListeningMinuteTranscriptRow
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import com.elroren.domain.listening.ListeningMarker
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * baseUrl is the prefix for relative resource URLs, and defaultHeaders is called again on each
 * fetch. With no local audio repository or no current account identity, no local audio source is
 * resolved.
 */
class CozeListeningMinuteRepository(
    private val meetingRepository: ListeningMeetingRepository,
    private val httpClient: CozeNetworkService,
    private val baseUrl: String,
    private val defaultHeaders: () -> Map<String, String> = { emptyMap() },
    private val localAudioRepository: CozeListeningLocalAudioRepository? = null,
    private val currentAccountIdentity: () -> ListeningAccountIdentity? = { null },
) : ListeningMinuteRepository {
    override suspend fun loadMinute(request: ListeningMinuteLoadRequest): Result<ListeningMinute> {
        return try {
            val meetingResult = meetingRepository.getMeeting(request.meetingId, request.accountId)
            // If neither the lookup nor the seed gives a meeting, the lookup's own exception is
            // rethrown when there is one; otherwise a generic IllegalStateException is raised.
            val meeting = meetingResult.getOrNull() ?: request.seedMeeting
            if (meeting == null) {
                meetingResult.exceptionOrNull()?.let { throw it }
                error("旁听会议不存在")
            }
            Result.success(loadResources(meeting, request))
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    private suspend fun loadResources(
        meeting: ListeningMeeting,
        request: ListeningMinuteLoadRequest,
    ): ListeningMinute {
        // coroutineScope waits for all async children. A throw in any child cancels the others and
        // reaches loadMinute, which turns it into a failure.
        return coroutineScope {
            val summaryHtmlResourceDeferred = async {
                fetchOptionalText(meeting.summaryCoverUrl, "会议总结加载失败")
            }
            val summaryResourceDeferred = async {
                fetchOptionalText(meeting.summaryUrl, "会议总结加载失败")
            }
            val transcriptResourceDeferred = async {
                // The transcript fetch passes an empty error message, so a failed download reports
                // "" rather than a text.
                fetchOptionalText(meeting.transcriptUrl, "")
            }
            val localAudioPlaybackSourceDeferred = async {
                // Local audio is not looked up when there is no current account, and a failed
                // resolve also gives null.
                val ownerAccountKey = currentAccountIdentity()?.ownerAccountKey ?: return@async null
                localAudioRepository?.resolve(
                    ownerAccountKey = ownerAccountKey,
                    meetingId = meeting.meetingId,
                )?.getOrNull()
            }
            val summaryHtmlResource = summaryHtmlResourceDeferred.await()
            val summaryResource = summaryResourceDeferred.await()
            val transcriptResource = transcriptResourceDeferred.await()
            val localAudioPlaybackSource = localAudioPlaybackSourceDeferred.await()
            val summaryHtml = summaryHtmlResource.content
            val summaryMarkdown = summaryResource.content
            val transcriptRows = attachListeningMarkersToMinuteRows(
                parseTranscript(request.minuteId, transcriptResource.content, meeting),
                meeting.serverMarkers,
            )
            // The title comes from the first of these that has text: the trimmed meeting title,
            // then the h1 or title text of the summary cover HTML, then the first markdown summary
            // line, and finally an empty string.
            val title = meeting.title?.trim()?.takeIf { it.isNotEmpty() }
                ?: summaryHtml.htmlTitle()
                ?: summaryMarkdown.firstSummaryLine()
                ?: ""
            val startedAtMillis = meeting.startedAtMillis
            val endedAtMillis = meeting.endedAtMillis
            // The meeting's audio URL takes priority over the one in the request, and relative
            // paths are then joined to baseUrl.
            val audioUrl = meeting.audioUrl?.trim()?.takeIf { it.isNotEmpty() }
                ?: request.audioUrl?.trim()?.takeIf { it.isNotEmpty() }
            val resolvedAudioUrl = audioUrl?.let(::resolveResourceUrl)
            val audioDurationMillis = request.audioDurationMillis?.takeIf { it > 0L }
            // A positive duration from the request is used as is. Otherwise the duration is end
            // minus start, or 0 when there is no end yet or the end comes before the start; for
            // example, start 1_000_000 and end 1_600_000 give 600_000.
            val durationMillis = audioDurationMillis
                ?: (endedAtMillis ?: startedAtMillis).let { it - startedAtMillis }.coerceAtLeast(0L)

            // The account ID prefers a non-blank value from the request over the meeting's own.
            // The display time uses the end time when it is known, and the start time otherwise.
            ListeningMinute(
                minuteId = request.minuteId,
                meetingId = meeting.meetingId,
                accountId = request.accountId?.takeIf { it.isNotBlank() } ?: meeting.accountId,
                agentId = meeting.clawId,
                carrierSessionId = request.carrierSessionId,
                sourceMessageId = request.sourceMessageId,
                status = when (meeting.postStatus) {
                    // Any other post status, including null, counts as still generating.
                    ListeningMeetingPostStatus.Done -> ListeningMinuteStatus.Ready
                    ListeningMeetingPostStatus.Failed -> ListeningMinuteStatus.Failed
                    else -> ListeningMinuteStatus.Generating
                },
                title = title,
                displayTimeText = formatMinuteTime(endedAtMillis ?: startedAtMillis),
                startedAtMillis = startedAtMillis,
                endedAtMillis = endedAtMillis,
                audioDurationMillis = audioDurationMillis,
                durationMillis = durationMillis,
                summary = summaryMarkdown.firstSummaryLine()
                    ?: summaryHtml.firstVisibleHtmlLine()
                    ?: title,
                summaryHtml = summaryHtml,
                summaryMarkdown = summaryMarkdown,
                summaryErrorMessage = if (summaryHtml.isBlank() && summaryMarkdown.isBlank()) {
                    // A summary error is reported only when both summary texts are blank, and the
                    // HTML fetch's error takes priority.
                    summaryHtmlResource.errorMessage ?: summaryResource.errorMessage
                } else null,
                participants = meeting.speakers,
                todos = meeting.todos,
                transcriptRows = transcriptRows,
                transcriptErrorMessage = if (transcriptRows.isEmpty()) {
                    // When there are no rows, a failed fetch gives its empty error message and
                    // unparsable non-blank content gives an empty string. Only blank content with
                    // no fetch error gives null.
                    transcriptResource.errorMessage ?: "".takeIf { transcriptResource.content.isNotBlank() }
                } else null,
                markers = meeting.serverMarkers,
                files = buildMinuteFiles(meeting, summaryMarkdown, transcriptRows, resolvedAudioUrl),
                audioUrl = resolvedAudioUrl,
                localAudioSource = localAudioPlaybackSource,
                failureReason = meeting.postFailureReason,
            )
        }
    }

    // A null or blank URL returns an empty resource with no error, so a missing resource is not
    // reported as a failure. A non-2xx status or any other exception gives empty content with the
    // given message, while cancellation is rethrown. The body is decoded as UTF-8.
    private suspend fun fetchOptionalText(
        url: String?,
        errorMessage: String,
    ): OptionalTextResource {
        val normalized = url?.trim()?.takeIf { it.isNotEmpty() } ?: return OptionalTextResource()
        val resolved = resolveResourceUrl(normalized)
        return try {
            val response = httpClient.execute(
                CozeHttpRequest(
                    url = resolved,
                    headers = defaultHeaders(),
                ),
            )
            if (response.statusCode !in 200..299) {
                throw IllegalStateException("${response.statusCode}")
            }
            OptionalTextResource(content = response.body.decodeToString())
        } catch (throwable: Throwable) {
            if (throwable is kotlinx.coroutines.CancellationException) throw throwable
            OptionalTextResource(errorMessage = errorMessage)
        }
    }

    // Each record needs a text or content string; records without one are dropped, but row IDs
    // keep the record's original index. Speaker name and avatar come from the meeting speaker with
    // the same speakerId, and an unknown ID keeps the ID with no name. Times are read as decimal
    // strings and cut to a whole Long, so "1500.7" gives 1500.
    private fun parseTranscript(
        minuteId: String,
        source: String,
        meeting: ListeningMeeting,
    ): List<ListeningMinuteTranscriptRow> {
        val speakers = meeting.speakers.associateBy { it.speakerId }
        return transcriptRecords(source).mapIndexedNotNull { index, value ->
            val text = value.firstText("text", "content") ?: return@mapIndexedNotNull null
            val speakerId = value.firstText("speaker_id", "speakerId")
            val speaker = speakerId?.let { speakers[it] }
            val startMs = value.firstLong("start_ms", "startMs", "started_at", "startedAt")
            val endMs = value.firstLong("end_ms", "endMs", "ended_at", "endedAt")
            // For example, record 3 starting at 12000 in minute m1 gets "m1-transcript-3-12000". A
            // missing start puts 0 in the ID.
            ListeningMinuteTranscriptRow(
                id = "$minuteId-transcript-$index-${startMs ?: 0L}",
                text = text,
                speakerId = speakerId,
                speakerName = speaker?.name,
                speakerAvatarUrl = speaker?.avatarUrl,
                startedAtMillis = startMs,
                endedAtMillis = endMs,
            )
        }
    }

    // Accepts, in order, a top-level JSON array of objects, an object holding the first present
    // array among utterances, segments, records and items, or a single object with text. Text that
    // does not parse as an array or object is read line by line.
    private fun transcriptRecords(source: String): List<DataJsonValue.ObjectValue> {
        val text = source.trim()
        if (text.isEmpty()) return emptyList()
        when (val root = parseDataJsonValueOrNull(text)) {
            is DataJsonValue.ArrayValue -> return root.objectValues()
            is DataJsonValue.ObjectValue -> {
                val embeddedArray = root.arrayValue("utterances")
                    ?: root.arrayValue("segments")
                    ?: root.arrayValue("records")
                    ?: root.arrayValue("items")
                embeddedArray?.let { return it.objectValues() }
                // An object with none of these arrays is either one record or nothing; it never
                // falls through to line parsing.
                return if (root.firstText("text", "content") != null) listOf(root) else emptyList()
            }
            else -> Unit
        }
        // Fall back to newline-delimited JSON objects.
        return text.lineSequence()
            .mapNotNull { line ->
                val value = parseDataJsonValueOrNull(line.trim())
                // Lines that fail to parse, or that parse to something other than an object, are
                // skipped.
                value as? DataJsonValue.ObjectValue
            }
            .toList()
    }

    private fun DataJsonValue.ObjectValue.firstText(vararg names: String): String? {
        // The first name whose stringValue is non-null wins, even when later names are also
        // present.
        return names.firstNotNullOfOrNull { stringValue(it) }
    }

    private fun DataJsonValue.ObjectValue.firstLong(vararg names: String): Long? {
        return firstText(*names)?.toDoubleOrNull()?.toLong()
    }

    private fun resolveResourceUrl(url: String): String {
        return if (url.startsWith("http://") || url.startsWith("https://")) {
            url
        } else {
            "${baseUrl.trimEnd('/')}/${url.trimStart('/')}"
        }
    }

    // Adds a Minute file only when the meeting has a summary URL, a Transcript file only when it
    // has a transcript URL, and an Audio file only when an audio URL was resolved, in that order.
    // The audio URL may come from the request. Each preview, the markdown or the row texts joined
    // by newlines, is left out when blank.
    private fun buildMinuteFiles(
        meeting: ListeningMeeting,
        summaryMarkdown: String,
        transcriptRows: List<ListeningMinuteTranscriptRow>,
        audioUrl: String?,
    ): List<ListeningMinuteFile> {
        return buildList {
            meeting.summaryUrl?.trim()?.takeIf { it.isNotEmpty() }?.let { url ->
                val summaryUrl = resolveResourceUrl(url)
                add(
                    ListeningMinuteFile(
                        "${meeting.meetingId}-minute",
                        "",
                        ListeningMinuteFileKind.Minute,
                        "text/markdown",
                        "",
                        contentPreview = summaryMarkdown.takeIf { it.isNotBlank() },
                        url = summaryUrl,
                        downloadUrl = summaryUrl,
                    ),
                )
            }
            meeting.transcriptUrl?.trim()?.takeIf { it.isNotEmpty() }?.let { url ->
                val transcriptUrl = resolveResourceUrl(url)
                add(
                    ListeningMinuteFile(
                        "${meeting.meetingId}-transcript",
                        "",
                        ListeningMinuteFileKind.Transcript,
                        "application/x-ndjson",
                        "",
                        contentPreview = transcriptRows.joinToString("\n") { it.text }.takeIf { it.isNotBlank() },
                        url = transcriptUrl,
                        downloadUrl = transcriptUrl,
                    ),
                )
            }
            if (audioUrl != null) {
                add(
                    ListeningMinuteFile(
                        "${meeting.meetingId}-audio",
                        "",
                        ListeningMinuteFileKind.Audio,
                        "audio/wav",
                        "",
                        url = audioUrl,
                        downloadUrl = audioUrl,
                    ),
                )
            }
        }
    }
}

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

/**
 * Each tag boundary becomes a line break after stripHtml, so this returns the text of the first
 * element with visible text, or null when there is none.
 */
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
    // Rows come back unchanged, keeping any existing markerIds, when there are no rows or no
    // markers, and likewise below when no row has a start time. Only in the remaining case are the
    // markerIds replaced.
    if (rows.isEmpty() || markers.isEmpty()) return rows
    // Rows without a start time take no part in matching. A missing end, or an end before the
    // start, shrinks the range to the start instant.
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
    // A marker goes to the first row whose range contains it. Otherwise it goes to the row with
    // the smallest distanceTo value, where minByOrNull keeps the earlier row on ties, but only if
    // that distance is within the window.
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
    // Only the first h1 is examined; if its text is blank, the title element is tried next. The
    // lazy match stops at the first closing tag.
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
        .replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&amp;", "&")
        .replace(Regex("[\\t ]+"), " ")
        .replace(Regex("\\n{2,}"), "\n")
        .trim()

/** @description 按本地时区格式化时间。 */
internal fun formatMinuteTime(timestampMillis: Long): String {
    // Zero or negative timestamps format as an empty string.
    if (timestampMillis <= 0) return ""
    // Uses the device's current time zone, so the same timestamp can display differently
    // elsewhere. Month and day are not padded.
    val local = Instant.fromEpochMilliseconds(timestampMillis).toLocalDateTime(TimeZone.currentSystemDefault())
    // Hour, minute and second are zero-padded, e.g. 9:05:03 gives "09:05:03".
    return "${local.year} 年 ${local.monthNumber} 月 ${local.dayOfMonth} 日 ${local.hour.twoDigits()}:${local.minute.twoDigits()}:${local.second.twoDigits()}"
}

private fun Int.twoDigits(): String = toString().padStart(2, '0')
