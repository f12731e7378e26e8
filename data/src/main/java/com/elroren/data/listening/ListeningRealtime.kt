/*
 * Turns realtime gateway events into listening events for one meeting.
 * observeListeningMeetingEvents registers a listener, starts and connects the gateway, and passes
 * each incoming RealtimeEvent through toListeningEvents. toListeningEvents cuts the first JSON
 * object out of the payload, unwraps any nested payload and checks the meeting id. It then emits
 * either a QuotaExhausted event or one TranscriptUpdated built from the utterances. The private
 * helpers read loosely shaped JSON by trying several key spellings in order and coercing values to
 * text, numbers or booleans.
 */
package com.elroren.data.listening

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.domain.listening.ListeningRealtimeEvent
import com.elroren.domain.listening.ListeningSpeakerGender
import com.elroren.domain.listening.ListeningTranscriptSegment
import com.elroren.runtime.realtime.RealtimeEvent
import com.elroren.runtime.realtime.RealtimeEventListener
import com.elroren.runtime.realtime.RealtimeGateway
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import java.util.Locale

fun observeListeningMeetingEvents(
    meetingId: String,
    realtimeGateway: RealtimeGateway,
): Flow<ListeningRealtimeEvent> = callbackFlow {
    // trySend does not suspend inside the callback; if the channel is full or already closed, the
    // event is dropped.
    val listener = RealtimeEventListener { event ->
        event.toListeningEvents(meetingId).forEach { trySend(it) }
    }
    try {
        // The listener is registered before start(), so any event the gateway delivers during
        // start or connection already reaches the flow.
        realtimeGateway.addListener(33555743, listener)
    } catch (error: Throwable) {
        // The listener was never registered, so there is nothing to remove.
        close(error)
        return@callbackFlow
    }
    // If start or ensureConnected fails, the registration is undone and the flow ends with that
    // error. On success the flow stays open until the collector cancels, and only then is the
    // listener removed.
    runCatching {
        realtimeGateway.start()
        realtimeGateway.ensureConnected()
    }.fold(
        onSuccess = {
            awaitClose { realtimeGateway.removeListener(33555743, listener) }
        },
        onFailure = { error ->
            runCatching { realtimeGateway.removeListener(33555743, listener) }
            close(error)
        },
    )
}

fun RealtimeEvent.toListeningEvents(expectedMeetingId: String): List<ListeningRealtimeEvent> {
    // Only events of the listening service are relevant here.
    if (serviceId != 33555743) return emptyList()
    // A payload without a parseable JSON object yields no events rather than an error.
    val root = parseFrontierPayload(payload) ?: return emptyList()
    val payload = payloadObject(root)
    // A non-blank event name on the RealtimeEvent takes precedence over any type field inside the
    // payload.
    val payloadType = event?.takeIf { it.isNotBlank() }
        ?: payload.firstText("payload_type", "payloadType", "event", "type")
    // The id is looked up in the unwrapped payload first and then in the outer object. Events
    // without an id, or for another meeting, are dropped.
    val meetingId = payload.findMeetingId() ?: root.findMeetingId() ?: return emptyList()
    if (meetingId != expectedMeetingId) return emptyList()
    // The quota check runs before the type check, so a quota code anywhere in either object yields
    // QuotaExhausted whatever the payload type is.
    if (root.containsQuotaExhaustedCode() || payload.containsQuotaExhaustedCode()) {
        return listOf(ListeningRealtimeEvent.QuotaExhausted(meetingId))
    }
    if (normalizePayloadType(payloadType) != ASR_RESULT_PAYLOAD_TYPE) return emptyList()
    // Start is clamped to zero and end to at least start. For example, start -40 becomes 0, and
    // end 900 with start 1200 becomes 1200. A missing end stays null.
    val segments = payload.utterances().map { utterance ->
        val start = utterance.firstLong("start_ms", "startMs", "start_time", "startTime")?.coerceAtLeast(0L) ?: 0L
        val end = utterance.firstLong("end_ms", "endMs", "end_time", "endTime")?.coerceAtLeast(start)
        val speakerId = utterance.firstText("speaker_id", "speakerId", "speakerID", "speader_id", "spk_id", "spk")
        val originalText = utterance.firstText("text", "recognition_text", "RecognitionText").orEmpty()
        val stableKey = stableUtteranceIdentity(
            utterance = utterance,
            meetingId = meetingId,
            speakerId = speakerId,
            start = start,
        )
        // Negative or missing revision and sequence become 0. isFinal is true only when a flag
        // reads as true, so a missing or unreadable flag means not final.
        ListeningTranscriptSegment(
            id = stableKey,
            utteranceIdentity = stableKey,
            speakerId = speakerId,
            gender = utterance.firstText("gender", "speaker_gender", "speakerGender").toSpeakerGender(),
            revision = utterance.firstLong("revision", "revision_id", "revisionId", "rev", "version")
                ?.coerceAtLeast(0L)
                ?: 0L,
            sequence = utterance.firstLong("sequence", "sequence_id", "sequenceId", "seq", "index", "utterance_index", "utteranceIndex")
                ?.coerceAtLeast(0L)
                ?: 0L,
            text = originalText,
            startedAtMillis = start,
            endedAtMillis = end,
            isFinal = utterance.firstBoolean("definite", "is_final", "isFinal") == true,
        )
    }
    // All segments of one event travel together, and the list is empty when no utterance had text.
    return listOf(ListeningRealtimeEvent.TranscriptUpdated(meetingId = meetingId, segments = segments))
}

private fun stableUtteranceIdentity(
    utterance: DataJsonValue.ObjectValue,
    meetingId: String,
    speakerId: String?,
    start: Long,
): String {
    val utteranceId = utterance.firstText("utterance_id", "utteranceId", "id", "segment_id", "segmentId")
    // Length prefixes keep the parts unambiguous even when ids contain colons. For example,
    // meeting "m1" and utterance "u:7" give "utterance:2:m1:3:u:7".
    if (utteranceId != null) return "utterance:${meetingId.length}:$meetingId:${utteranceId.length}:$utteranceId"
    val fallbackSpeaker = speakerId.orEmpty()
    // Without an utterance id, speaker and start time identify the segment. For example, a null
    // speaker at start 1500 in "m1" gives "fallback:2:m1:0::1500".
    return "fallback:${meetingId.length}:$meetingId:${fallbackSpeaker.length}:$fallbackSpeaker:$start"
}

/**
 * Text around the JSON, such as a prefix before the first brace, is ignored.
 */
private fun parseFrontierPayload(rawPayload: String): DataJsonValue.ObjectValue? =
    parseDataJsonObjectOrNull(extractFirstJsonObject(rawPayload))

/**
 * Matches a quota key whose scalar value equals QUOTA_EXHAUSTED_CODE, so the number 1012001 and
 * the string "1012001" both count. Nested values are searched one level deeper, up to
 * MAX_QUOTA_SEARCH_DEPTH.
 */
private fun DataJsonValue.ObjectValue.containsQuotaExhaustedCode(depth: Int = 0): Boolean {
    if (depth > MAX_QUOTA_SEARCH_DEPTH) return false
    return fields.any { (key, value) ->
        (key in QUOTA_CODE_KEYS && value.asText() == QUOTA_EXHAUSTED_CODE) ||
            value.containsQuotaExhaustedCode(depth + 1)
    }
}

// Cuts the first balanced JSON object out of the raw text, skipping braces inside string literals.
private fun extractFirstJsonObject(rawPayload: String): String {
    // With no brace the trimmed text is returned as is and left for the parser to reject.
    val start = rawPayload.indexOf('{')
    if (start < 0) return rawPayload.trim()
    var escaped = false
    var inString = false
    var depth = 0
    for (index in start until rawPayload.length) {
        val char = rawPayload[index]
        when {
            // The character after a backslash inside a string is skipped, so an escaped quote does
            // not end the string.
            escaped -> escaped = false
            char == '\\' && inString -> escaped = true
            char == '"' -> inString = !inString
            !inString -> when (char) {
                '{' -> depth++
                '}' -> if (--depth == 0) return rawPayload.substring(start, index + 1)
            }
        }
    }
    // An unbalanced object returns everything from the first brace to the end.
    return rawPayload.substring(start)
}

/**
 * The payload field may hold an object or a JSON string; a string that does not parse falls back
 * to the outer object.
 */
private fun payloadObject(value: DataJsonValue.ObjectValue): DataJsonValue.ObjectValue =
    when (val payload = value.fields["payload"]) {
        is DataJsonValue.ObjectValue -> payload
        is DataJsonValue.StringValue -> parseFrontierPayload(payload.value) ?: value
        else -> value
    }

private fun DataJsonValue.ObjectValue.findMeetingId(): String? =
    firstText("meeting_id", "meetingId")
        ?: objectValue("meeting")?.firstText("meeting_id", "meetingId")

private fun DataJsonValue.ObjectValue.utterances(): List<DataJsonValue.ObjectValue> {
    // The result field, if present, is unwrapped like the payload; otherwise the receiver itself
    // is searched.
    val result = valueObject(fields["result"]) ?: this
    val nestedResult = result.objectValue("result")
    listOf(
        result.arrayValue("utterances"),
        nestedResult?.arrayValue("utterances"),
        arrayValue("utterances"),
    ).forEach { array ->
        val candidates = array?.objectValues()
            ?.filter { !it.firstText("text", "recognition_text", "RecognitionText").isNullOrBlank() }
            .orEmpty()
        // Lists are tried in order, and the first one with at least one non-blank text wins.
        // Entries without text are dropped.
        if (candidates.isNotEmpty()) return candidates
    }
    // Without an utterance list the result object itself is treated as a single utterance.
    return listOf(result).filter { !it.firstText("text", "recognition_text", "RecognitionText").isNullOrBlank() }
}

private fun valueObject(value: DataJsonValue?): DataJsonValue.ObjectValue? = when (value) {
    is DataJsonValue.ObjectValue -> payloadObject(value)
    is DataJsonValue.StringValue -> parseFrontierPayload(value.value)?.let { payloadObject(it) }
    else -> null
}

/**
 * The object branch keeps the same depth because the object overload then descends one level
 * itself.
 */
private fun DataJsonValue.containsQuotaExhaustedCode(depth: Int): Boolean {
    if (depth > MAX_QUOTA_SEARCH_DEPTH) return false
    // Strings are parsed as JSON objects, so a quota code nested in a serialized body is still
    // found.
    return when (this) {
        is DataJsonValue.ObjectValue -> containsQuotaExhaustedCode(depth)
        is DataJsonValue.ArrayValue -> values.any { it.containsQuotaExhaustedCode(depth + 1) }
        is DataJsonValue.StringValue -> parseDataJsonObjectOrNull(value)?.containsQuotaExhaustedCode(depth + 1) == true
        else -> false
    }
}

/**
 * Values are trimmed, and an empty or non-scalar value moves on to the next name.
 */
private fun DataJsonValue.ObjectValue.firstText(vararg names: String): String? {
    names.forEach { name ->
        fields[name]?.asText()?.trim()?.takeIf(String::isNotEmpty)?.let { return it }
    }
    return null
}

private fun DataJsonValue.ObjectValue.firstLong(vararg names: String): Long? {
    val text = firstText(*names) ?: return null
    text.toLongOrNull()?.let { return it }
    // Decimal or exponent text is truncated, for example "1500.9" gives 1500 and "1e3" gives 1000;
    // NaN and infinity give null.
    val number = text.toDoubleOrNull() ?: return null
    if (number.isInfinite() || number.isNaN()) return null
    return number.toLong()
}

private fun DataJsonValue.ObjectValue.firstBoolean(vararg names: String): Boolean? {
    // Strings must be exactly "true" or "false". Numbers count as true when non-zero, for example
    // "0" gives false and "2" gives true. Unreadable values fall through to the next name.
    names.forEach { name ->
        when (val value = fields[name]) {
            is DataJsonValue.BooleanValue -> return value.value
            is DataJsonValue.StringValue -> value.value.toBooleanStrictOrNull()?.let { return it }
            is DataJsonValue.NumberValue -> value.value.toDoubleOrNull()?.let { return it != 0.0 }
            else -> Unit
        }
    }
    return null
}

/**
 * Numbers keep their original text, which lets firstLong parse both integer and decimal forms.
 */
private fun DataJsonValue?.asText(): String? = when (this) {
    is DataJsonValue.StringValue -> value
    is DataJsonValue.NumberValue -> value
    is DataJsonValue.BooleanValue -> value.toString()
    else -> null
}

/**
 * A null type becomes an empty string, which never matches the ASR type; other values are compared
 * exactly.
 */
private fun normalizePayloadType(type: String?): String =
    when (type) {
        LEGACY_ASR_RESULT_PAYLOAD_TYPE -> ASR_RESULT_PAYLOAD_TYPE
        null -> ""
        else -> type
    }

/**
 * Lowercasing uses Locale.ROOT so that the comparison does not depend on the device locale.
 * Unknown values give null.
 */
private fun String?.toSpeakerGender(): ListeningSpeakerGender? =
    when (this?.trim()?.lowercase(Locale.ROOT)) {
        "male", "m", "man" -> ListeningSpeakerGender.Male
        "female", "f", "woman" -> ListeningSpeakerGender.Female
        else -> null
    }

private const val ASR_RESULT_PAYLOAD_TYPE = "meeting_asr_result"
private const val LEGACY_ASR_RESULT_PAYLOAD_TYPE = "asr_result"
private const val QUOTA_EXHAUSTED_CODE = "1012001"
private const val MAX_QUOTA_SEARCH_DEPTH = 6
private val QUOTA_CODE_KEYS = setOf("code", "error_code", "errorCode", "status_code", "statusCode")
