/*
 * Turns the listening recovery snapshot and the pending upload task list into JSON strings for the
 * key-value store, and parses them back. Each domain type has a private writer built with
 * buildJsonObject and a private reader built from the small accessors below, and nested types are
 * written and read through each other's helpers. The four internal functions at the end are the
 * only entry points: toStoredJson and toRecoverySnapshot for a snapshot, and toStoredJson and
 * toPendingUploadTasks for the task list. Readers throw on missing or mistyped fields instead of
 * substituting defaults. The recovery repository then drops the stored value, and the pending
 * upload repository returns the exception as a failed Result.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningLocalRecordingReason
import com.elroren.domain.listening.ListeningMarker
import com.elroren.domain.listening.ListeningMeetingPostStatus
import com.elroren.domain.listening.ListeningMeeting
import com.elroren.domain.listening.ListeningPendingUploadBlockedReason
import com.elroren.domain.listening.ListeningPendingUploadTask
import com.elroren.domain.listening.ListeningRecordingSnapshot
import com.elroren.domain.listening.ListeningRecoverySnapshot
import com.elroren.domain.listening.ListeningSession
import com.elroren.domain.listening.ListeningSpeaker
import com.elroren.domain.listening.ListeningSpeakerGender
import com.elroren.domain.listening.ListeningTodo
import com.elroren.domain.listening.ListeningTranscriptSegment
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

// The listening state the local store keeps, as JSON: every field is written under its own
// name, and reading goes through the domain constructors, so their checks still apply.

private fun JsonObject.field(name: String): JsonElement? = get(name)?.takeUnless { it is JsonNull }

/**
 * Required string: a missing key makes getValue throw NoSuchElementException, and an array or
 * object value makes jsonPrimitive throw.
 */
private fun JsonObject.text(name: String): String = getValue(name).jsonPrimitive.content

/**
 * Optional string: an absent key and an explicit JSON null both give null through field.
 */
private fun JsonObject.textOrNull(name: String): String? = field(name)?.jsonPrimitive?.content

/**
 * Required whole number: a missing key throws, and so does content that does not parse as a Long.
 */
private fun JsonObject.number(name: String): Long = getValue(name).jsonPrimitive.long

private fun JsonObject.numberOrNull(name: String): Long? = field(name)?.jsonPrimitive?.long

/**
 * Required boolean: content other than a boolean literal throws.
 */
private fun JsonObject.flag(name: String): Boolean = getValue(name).jsonPrimitive.boolean

/**
 * Matches the exact constant name that the writers store with .name, so renaming an enum constant
 * makes older stored values throw IllegalArgumentException here.
 */
private inline fun <reified E : Enum<E>> JsonObject.choice(name: String): E = enumValueOf(text(name))

/**
 * Null or absent gives null, but a present name that matches no constant still throws.
 */
private inline fun <reified E : Enum<E>> JsonObject.choiceOrNull(name: String): E? = textOrNull(name)?.let { enumValueOf<E>(it) }

/**
 * Required array in which every element must be an object; an empty array gives an empty list,
 * while a missing key or a non-object element throws.
 */
private fun <T> JsonObject.objects(name: String, read: (JsonObject) -> T): List<T> =
    getValue(name).jsonArray.map { read(it.jsonObject) }

private fun JsonObjectBuilder.putObjects(name: String, values: List<JsonObject>) {
    put(name, JsonArray(values))
}

/**
 * A null note goes through put with a nullable String and is stored as JSON null, so textOrNull
 * reads it back as null.
 */
private fun ListeningMarker.toJson(): JsonObject = buildJsonObject {
    put("id", id)
    put("atMillis", atMillis)
    put("note", note)
}

/**
 * Arguments are positional, so their order must stay id, atMillis, note to match the
 * ListeningMarker constructor.
 */
private fun JsonObject.toMarker() = ListeningMarker(text("id"), number("atMillis"), textOrNull("note"))

private fun ListeningRecordingSnapshot.toJson(): JsonObject = buildJsonObject {
    put("ownerAccountKey", ownerAccountKey)
    put("sessionId", sessionId)
    put("nativeRecordingId", nativeRecordingId)
    put("generation", generation)
    put("meetingId", meetingId)
    put("localAudioPath", localAudioPath)
    put("localAudioBytes", localAudioBytes)
    put("localAudioDurationMillis", localAudioDurationMillis)
    put("isRecording", isRecording)
    put("isFinalized", isFinalized)
}

/**
 * Only the duration and the two flags are required; every other field may be absent or null and
 * becomes null.
 */
private fun JsonObject.toRecordingSnapshot() = ListeningRecordingSnapshot(
    ownerAccountKey = textOrNull("ownerAccountKey"),
    sessionId = textOrNull("sessionId"),
    nativeRecordingId = textOrNull("nativeRecordingId"),
    generation = numberOrNull("generation"),
    meetingId = textOrNull("meetingId"),
    localAudioPath = textOrNull("localAudioPath"),
    localAudioBytes = numberOrNull("localAudioBytes"),
    localAudioDurationMillis = number("localAudioDurationMillis"),
    isRecording = flag("isRecording"),
    isFinalized = flag("isFinalized"),
)

private fun ListeningSession.toJson(): JsonObject = buildJsonObject {
    put("ownerAccountKey", ownerAccountKey)
    put("generation", generation)
    put("sessionId", sessionId)
    put("meetingId", meetingId)
    put("carrierSessionId", carrierSessionId)
    put("projectId", projectId)
    put("clawId", clawId)
    put("clawName", clawName)
    put("clawAvatarUrl", clawAvatarUrl)
    put("source", source.name)
    put("startedAtMillis", startedAtMillis)
    put("endedAtMillis", endedAtMillis)
    put("elapsedMillis", elapsedMillis)
    put("networkMode", networkMode.name)
    put("localRecordingReason", localRecordingReason?.name)
    // put with a JsonElement takes no null, so a missing recording is written as an explicit
    // JsonNull, which field treats as absent on read.
    put("recording", recording?.toJson() ?: JsonNull)
}

/**
 * Owner, generation, session id, claw id, claw name, the start and elapsed times, source and
 * network mode are required, so a snapshot missing any of them fails to load.
 */
private fun JsonObject.toSession() = ListeningSession(
    ownerAccountKey = text("ownerAccountKey"),
    generation = number("generation"),
    sessionId = text("sessionId"),
    meetingId = textOrNull("meetingId"),
    carrierSessionId = textOrNull("carrierSessionId"),
    projectId = textOrNull("projectId"),
    clawId = text("clawId"),
    clawName = text("clawName"),
    clawAvatarUrl = textOrNull("clawAvatarUrl"),
    source = choice("source"),
    startedAtMillis = number("startedAtMillis"),
    endedAtMillis = numberOrNull("endedAtMillis"),
    elapsedMillis = number("elapsedMillis"),
    networkMode = choice("networkMode"),
    localRecordingReason = choiceOrNull<ListeningLocalRecordingReason>("localRecordingReason"),
    recording = field("recording")?.jsonObject?.toRecordingSnapshot(),
)

private fun ListeningMeeting.toJson(): JsonObject = buildJsonObject {
    put("meetingId", meetingId)
    put("accountId", accountId)
    put("clawId", clawId)
    put("status", status.name)
    put("postStatus", postStatus?.name)
    put("startedAtMillis", startedAtMillis)
    put("endedAtMillis", endedAtMillis)
    put("transcriptUrl", transcriptUrl)
    put("audioUrl", audioUrl)
    put("summaryUrl", summaryUrl)
    put("summaryCoverUrl", summaryCoverUrl)
    put("title", title)
    put("postFailureReason", postFailureReason)
    // Speakers are written inline instead of through a toJson helper; the field names must stay in
    // step with the speakers reader in toMeeting.
    putObjects(
        "speakers",
        speakers.map { speaker ->
            buildJsonObject {
                put("speakerId", speaker.speakerId)
                put("name", speaker.name)
                put("avatarUrl", speaker.avatarUrl)
            }
        },
    )
    putObjects(
        "todos",
        todos.map { todo ->
            buildJsonObject {
                put("id", todo.id)
                put("content", todo.content)
                put("ownerNames", JsonArray(todo.ownerNames.map(::JsonPrimitive)))
                put("dueAtMillis", todo.dueAtMillis)
                put("completed", todo.completed)
            }
        },
    )
    putObjects("serverMarkers", serverMarkers.map { it.toJson() })
}

private fun JsonObject.toMeeting() = ListeningMeeting(
    meetingId = text("meetingId"),
    accountId = text("accountId"),
    clawId = text("clawId"),
    status = choice("status"),
    postStatus = choiceOrNull<ListeningMeetingPostStatus>("postStatus"),
    startedAtMillis = number("startedAtMillis"),
    endedAtMillis = numberOrNull("endedAtMillis"),
    transcriptUrl = textOrNull("transcriptUrl"),
    audioUrl = textOrNull("audioUrl"),
    summaryUrl = textOrNull("summaryUrl"),
    summaryCoverUrl = textOrNull("summaryCoverUrl"),
    title = textOrNull("title"),
    postFailureReason = textOrNull("postFailureReason"),
    speakers = objects("speakers") { ListeningSpeaker(it.text("speakerId"), it.text("name"), it.textOrNull("avatarUrl")) },
    todos = objects("todos") {
        ListeningTodo(
            id = it.text("id"),
            content = it.text("content"),
            ownerNames = it.getValue("ownerNames").jsonArray.map { name -> name.jsonPrimitive.content },
            dueAtMillis = it.numberOrNull("dueAtMillis"),
            completed = it.flag("completed"),
        )
    },
    serverMarkers = objects("serverMarkers") { it.toMarker() },
)

/**
 * The gender enum is written by name or as null, and revision and sequence are stored as plain
 * numbers.
 */
private fun ListeningTranscriptSegment.toJson(): JsonObject = buildJsonObject {
    put("id", id)
    put("text", text)
    put("gender", gender?.name)
    put("speakerId", speakerId)
    put("speakerName", speakerName)
    put("startedAtMillis", startedAtMillis)
    put("endedAtMillis", endedAtMillis)
    put("isFinal", isFinal)
    put("utteranceIdentity", utteranceIdentity)
    put("revision", revision)
    put("sequence", sequence)
}

private fun JsonObject.toSegment() = ListeningTranscriptSegment(
    id = text("id"),
    text = text("text"),
    gender = choiceOrNull<ListeningSpeakerGender>("gender"),
    speakerId = textOrNull("speakerId"),
    speakerName = textOrNull("speakerName"),
    startedAtMillis = number("startedAtMillis"),
    endedAtMillis = numberOrNull("endedAtMillis"),
    isFinal = flag("isFinal"),
    utteranceIdentity = text("utteranceIdentity"),
    revision = number("revision"),
    sequence = number("sequence"),
)

/**
 * The output has the shape {"session":{...},"savedAtMillis":...,"phase":"...","postMeeting":{...}
 * or null,"markers":[...]}.
 */
internal fun ListeningRecoverySnapshot.toStoredJson(): String = buildJsonObject {
    put("session", session.toJson())
    put("savedAtMillis", savedAtMillis)
    put("phase", phase.name)
    put("postMeeting", postMeeting?.toJson() ?: JsonNull)
    putObjects("markers", markers.map { it.toJson() })
}.toString()

/**
 * Malformed JSON throws from parseToJsonElement, and a non-object root throws from jsonObject, so
 * the caller gets an exception and never a partial snapshot.
 */
internal fun String.toRecoverySnapshot(): ListeningRecoverySnapshot = Json.parseToJsonElement(this).jsonObject.run {
    ListeningRecoverySnapshot(
        session = getValue("session").jsonObject.toSession(),
        savedAtMillis = number("savedAtMillis"),
        phase = choice("phase"),
        postMeeting = field("postMeeting")?.jsonObject?.toMeeting(),
        markers = objects("markers") { it.toMarker() },
    )
}

/**
 * Every field is written, including the claim token and lease expiry, so a claim held at write
 * time is still in effect after the task list is read back.
 */
private fun ListeningPendingUploadTask.toJson(): JsonObject = buildJsonObject {
    put("schemaVersion", schemaVersion)
    put("taskId", taskId)
    put("ownerAccountKey", ownerAccountKey)
    put("generation", generation)
    put("sessionId", sessionId)
    put("recordingId", recordingId)
    put("meetingId", meetingId)
    put("clawId", clawId)
    put("clawName", clawName)
    put("clawAvatarUrl", clawAvatarUrl)
    put("carrierSessionId", carrierSessionId)
    put("projectId", projectId)
    put("source", source.name)
    put("networkMode", networkMode.name)
    put("localRecordingReason", localRecordingReason?.name)
    put("createdAtMillis", createdAtMillis)
    put("sessionStartedAtMillis", sessionStartedAtMillis)
    put("localAudioPath", localAudioPath)
    put("localAudioBytes", localAudioBytes)
    put("localAudioDurationMillis", localAudioDurationMillis)
    putObjects("segments", segments.map { it.toJson() })
    putObjects("markers", markers.map { it.toJson() })
    put("commerceAccountKey", commerceAccountKey)
    put("commerceSnapshotVersion", commerceSnapshotVersion)
    put("state", state.name)
    put("retryCount", retryCount)
    put("nextAttemptAtMillis", nextAttemptAtMillis)
    put("claimToken", claimToken)
    put("claimExpiresAtMillis", claimExpiresAtMillis)
    put("blockedReason", blockedReason?.name)
    put("lastErrorCode", lastErrorCode)
}

/**
 * schemaVersion and retryCount are read as Int with jsonPrimitive.int, while the other numbers are
 * Longs; the claim and blocked fields are optional because only Claimed or Blocked tasks carry
 * them.
 */
private fun JsonObject.toPendingUploadTask() = ListeningPendingUploadTask(
    schemaVersion = getValue("schemaVersion").jsonPrimitive.int,
    taskId = text("taskId"),
    ownerAccountKey = text("ownerAccountKey"),
    generation = number("generation"),
    sessionId = text("sessionId"),
    recordingId = text("recordingId"),
    meetingId = textOrNull("meetingId"),
    clawId = text("clawId"),
    clawName = text("clawName"),
    clawAvatarUrl = textOrNull("clawAvatarUrl"),
    carrierSessionId = textOrNull("carrierSessionId"),
    projectId = textOrNull("projectId"),
    source = choice("source"),
    networkMode = choice("networkMode"),
    localRecordingReason = choiceOrNull<ListeningLocalRecordingReason>("localRecordingReason"),
    createdAtMillis = number("createdAtMillis"),
    sessionStartedAtMillis = number("sessionStartedAtMillis"),
    localAudioPath = text("localAudioPath"),
    localAudioBytes = number("localAudioBytes"),
    localAudioDurationMillis = number("localAudioDurationMillis"),
    segments = objects("segments") { it.toSegment() },
    markers = objects("markers") { it.toMarker() },
    commerceAccountKey = textOrNull("commerceAccountKey"),
    commerceSnapshotVersion = textOrNull("commerceSnapshotVersion"),
    state = choice("state"),
    retryCount = getValue("retryCount").jsonPrimitive.int,
    nextAttemptAtMillis = number("nextAttemptAtMillis"),
    claimToken = textOrNull("claimToken"),
    claimExpiresAtMillis = numberOrNull("claimExpiresAtMillis"),
    blockedReason = choiceOrNull<ListeningPendingUploadBlockedReason>("blockedReason"),
    lastErrorCode = textOrNull("lastErrorCode"),
)

/**
 * An empty list is written as "[]", which toPendingUploadTasks reads back as an empty list.
 */
internal fun List<ListeningPendingUploadTask>.toStoredJson(): String = JsonArray(map { it.toJson() }).toString()

/**
 * A single unreadable task makes the whole call throw, so the list is returned either complete or
 * not at all.
 */
internal fun String.toPendingUploadTasks(): List<ListeningPendingUploadTask> =
    Json.parseToJsonElement(this).jsonArray.map { it.jsonObject.toPendingUploadTask() }
