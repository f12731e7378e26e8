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

class CozeListeningMinuteRepository(
    private val meetingRepository: ListeningMeetingRepository,
    private val httpClient: CozeNetworkService,
    private val baseUrl: String,
    private val defaultHeaders: () -> Map<String, String> = { emptyMap() },
    private val localAudioRepository: CozeListeningLocalAudioRepository? = null,
    private val currentAccountIdentity: () -> ListeningAccountIdentity? = { null },
) : ListeningMinuteRepository {
    override suspend fun loadMinute(request: ListeningMinuteLoadRequest): Result<ListeningMinute?> {
        return try {
            val meetingResult = meetingRepository.getMeeting(request.meetingId, request.accountId)
            val meeting = meetingResult.getOrNull() ?: request.seedMeeting
            if (meeting == null) {
                meetingResult.exceptionOrNull()?.let { throw it }
                return Result.success(null)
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
        return coroutineScope {
            val summaryHtmlResourceDeferred = async {
                fetchOptionalText(meeting.summaryCoverUrl, "会议总结加载失败")
            }
            val summaryResourceDeferred = async {
                fetchOptionalText(meeting.summaryUrl, "会议总结加载失败")
            }
            val transcriptResourceDeferred = async {
                fetchOptionalText(meeting.transcriptUrl, "")
            }
            val localAudioPlaybackSourceDeferred = async {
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
            val title = meeting.title?.trim()?.takeIf { it.isNotEmpty() }
                ?: htmlTitle(summaryHtml)
                ?: firstSummaryLine(summaryMarkdown)
                ?: ""
            val startedAtMillis = meeting.startedAtMillis
            val endedAtMillis = meeting.endedAtMillis
            val audioUrl = meeting.audioUrl?.trim()?.takeIf { it.isNotEmpty() }
                ?: request.audioUrl?.trim()?.takeIf { it.isNotEmpty() }
            val resolvedAudioUrl = audioUrl?.let(::resolveResourceUrl)
            val audioDurationMillis = request.audioDurationMillis?.takeIf { it > 0L }
            val durationMillis = audioDurationMillis
                ?: (endedAtMillis ?: startedAtMillis).let { it - startedAtMillis }.coerceAtLeast(0L)

            ListeningMinute(
                id = request.minuteId,
                meetingId = meeting.meetingId,
                accountId = request.accountId?.takeIf { it.isNotBlank() } ?: meeting.accountId,
                clawId = meeting.clawId,
                carrierSessionId = request.carrierSessionId,
                sourceMessageId = request.sourceMessageId,
                status = when (meeting.postStatus) {
                    ListeningMeetingPostStatus.Done -> ListeningMinuteStatus.Ready
                    ListeningMeetingPostStatus.Failed -> ListeningMinuteStatus.Failed
                    else -> ListeningMinuteStatus.Generating
                },
                title = title,
                timeLabel = formatMinuteTime(endedAtMillis ?: startedAtMillis),
                startedAtMillis = startedAtMillis,
                endedAtMillis = endedAtMillis,
                audioDurationMillis = audioDurationMillis,
                durationMillis = durationMillis,
                summary = firstSummaryLine(summaryMarkdown)
                    ?: firstVisibleHtmlLine(summaryHtml)
                    ?: title,
                summaryHtml = summaryHtml,
                summaryMarkdown = summaryMarkdown,
                summaryError = if (summaryHtml.isBlank() && summaryMarkdown.isBlank()) {
                    summaryHtmlResource.errorMessage ?: summaryResource.errorMessage
                } else null,
                speakers = meeting.speakers,
                todos = meeting.todos,
                transcriptRows = transcriptRows,
                transcriptError = if (transcriptRows.isEmpty()) {
                    transcriptResource.errorMessage ?: "".takeIf { transcriptResource.content.isNotBlank() }
                } else null,
                markers = meeting.serverMarkers,
                files = buildMinuteFiles(meeting, summaryMarkdown, transcriptRows, resolvedAudioUrl),
                audioUrl = resolvedAudioUrl,
                localAudioPlaybackSource = localAudioPlaybackSource,
                postFailureReason = meeting.postFailureReason,
            )
        }
    }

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

    private fun parseTranscript(
        minuteId: String,
        source: String,
        meeting: ListeningMeeting,
    ): List<ListeningMinuteTranscriptRow> {
        val speakers = meeting.speakers.associateBy { it.speakerId }
        return transcriptRecords(source).mapIndexedNotNull { index, value ->
            val text = firstText(value, "text", "content") ?: return@mapIndexedNotNull null
            val speakerId = firstText(value, "speaker_id", "speakerId")
            val speaker = speakerId?.let { speakers[it] }
            val startMs = firstLong(value, "start_ms", "startMs", "started_at", "startedAt")
            val endMs = firstLong(value, "end_ms", "endMs", "ended_at", "endedAt")
            ListeningMinuteTranscriptRow(
                id = "$minuteId-transcript-$index-${startMs ?: 0L}",
                text = text,
                speakerId = speakerId,
                speakerName = speaker?.name,
                speakerAvatarUrl = speaker?.avatarUrl,
                startMs = startMs,
                endMs = endMs,
            )
        }
    }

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
                return if (root.firstText("text", "content") != null) listOf(root) else emptyList()
            }
            else -> Unit
        }
        // Fall back to newline-delimited JSON objects.
        return text.lineSequence()
            .mapNotNull { line ->
                val value = parseDataJsonValueOrNull(line.trim())
                value as? DataJsonValue.ObjectValue
            }
            .toList()
    }

    private fun DataJsonValue.ObjectValue.firstText(vararg names: String): String? {
        return names.firstNotNullOfOrNull { stringValue(it) }
    }

    private fun DataJsonValue.ObjectValue.firstLong(vararg names: String): Long? {
        return firstText(*names)?.toDoubleOrNull()?.toLong()
    }

    private fun resolveResourceUrl(url: String): String {
        return if (url.startsWith("http://") || url.startsWith("https://")) {
            url
        } else {
            "${baseUrl.trimEnd(*charArrayOf())}/${url.trimStart(*charArrayOf())}"
        }
    }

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
                        text = summaryMarkdown.takeIf { it.isNotBlank() },
                        localPath = summaryUrl,
                        sourceUrl = summaryUrl,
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
                        text = transcriptRows.joinToString("\n") { it.text }.takeIf { it.isNotBlank() },
                        localPath = transcriptUrl,
                        sourceUrl = transcriptUrl,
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
                        localPath = audioUrl,
                        sourceUrl = audioUrl,
                    ),
                )
            }
        }
    }
}
