/*
 * Represents one pending listening upload task as an immutable value whose constructor throws
 * IllegalArgumentException on any invalid field, so every instance has passed all checks. The init
 * block checks required identifiers, non-negative times and counters, each segment and marker, and
 * then the rules for each state. Because a data class copy() runs init again, a change of state
 * must set or clear claimToken, claimExpiresAtMillis and blockedReason in the same copy call, or
 * the copy throws.
 */
package com.elroren.domain.listening

/**
 * 待补传的旁听任务；构造时校验字段取值以及 Pending / Claimed / Blocked 各状态下的 claim 与 blockedReason 约束。
 */
data class ListeningPendingUploadTask(
    val schemaVersion: Int = CURRENT_SCHEMA_VERSION,
    val taskId: String,
    val ownerAccountKey: String,
    val generation: Long,
    val sessionId: String,
    val recordingId: String,
    val meetingId: String? = null,
    val clawId: String,
    val clawName: String,
    val clawAvatarUrl: String? = null,
    val carrierSessionId: String? = null,
    val projectId: String? = null,
    val source: ListeningEntrySource,
    val networkMode: ListeningNetworkMode,
    val localRecordingReason: ListeningLocalRecordingReason? = null,
    val createdAtMillis: Long,
    val sessionStartedAtMillis: Long,
    val localAudioPath: String,
    val localAudioBytes: Long,
    val localAudioDurationMillis: Long,
    val segments: List<ListeningTranscriptSegment>,
    val markers: List<ListeningMarker>,
    val commerceAccountKey: String? = null,
    val commerceSnapshotVersion: String? = null,
    val state: ListeningPendingUploadState = ListeningPendingUploadState.Pending,
    val retryCount: Int = 0,
    val nextAttemptAtMillis: Long = createdAtMillis,
    val claimToken: String? = null,
    val claimExpiresAtMillis: Long? = null,
    val blockedReason: ListeningPendingUploadBlockedReason? = null,
    val lastErrorCode: String? = null
) {
    init {
        // Only CURRENT_SCHEMA_VERSION is accepted, so raising that constant makes any task built
        // with the old number, such as 1, throw here.
        require(schemaVersion == CURRENT_SCHEMA_VERSION) { "不支持的旁听补传任务 schemaVersion=$schemaVersion" }
        require(taskId.isNotBlank()) { "taskId 不能为空" }
        require(ownerAccountKey.isNotBlank()) { "ownerAccountKey 不能为空" }
        require(generation >= 0L) { "generation 不能为负数" }
        require(sessionId.isNotBlank()) { "sessionId 不能为空" }
        require(recordingId.isNotBlank()) { "recordingId 不能为空" }
        // Optional strings may be null but never blank: null passes, while "" or "  " throws; the
        // same rule holds for the other nullable ids below.
        require(meetingId == null || meetingId.isNotBlank()) { "meetingId 不能为空字符串" }
        require(clawId.isNotBlank()) { "clawId 不能为空" }
        require(clawName.isNotBlank()) { "clawName 不能为空" }
        require(carrierSessionId == null || carrierSessionId.isNotBlank()) { "carrierSessionId 不能为空字符串" }
        require(projectId == null || projectId.isNotBlank()) { "projectId 不能为空字符串" }
        require(createdAtMillis >= 0L) { "createdAtMillis 不能为负数" }
        require(sessionStartedAtMillis >= 0L) { "sessionStartedAtMillis 不能为负数" }
        require(localAudioPath.isNotBlank()) { "localAudioPath 不能为空" }
        // Size must be strictly positive while duration may be zero, so a 0-byte file fails but a
        // 0 ms recording of 1024 bytes passes.
        require(localAudioBytes > 0L) { "localAudioBytes 必须大于 0" }
        require(localAudioDurationMillis >= 0L) { "localAudioDurationMillis 不能为负数" }
        require(retryCount >= 0) { "retryCount 不能为负数" }
        // Only the sign is checked, so nextAttemptAtMillis may be earlier than createdAtMillis; it
        // defaults to createdAtMillis when omitted.
        require(nextAttemptAtMillis >= 0L) { "nextAttemptAtMillis 不能为负数" }
        require(commerceAccountKey == null || commerceAccountKey.isNotBlank()) { "commerceAccountKey 不能为空字符串" }
        require(commerceSnapshotVersion == null || commerceSnapshotVersion.isNotBlank()) {
            "commerceSnapshotVersion 不能为空字符串"
        }
        require(lastErrorCode == null || lastErrorCode.isNotBlank()) { "lastErrorCode 不能为空字符串" }
        segments.forEach { segment ->
            require(segment.id.isNotBlank()) { "segment.id 不能为空" }
            require(segment.startedAtMillis >= 0L) { "segment.startedAtMillis 不能为负数" }
            // A null end means the segment has no end time; with start 500, an end of 400 throws
            // while an end of 500 passes.
            require(segment.endedAtMillis == null || segment.endedAtMillis >= segment.startedAtMillis) {
                "segment.endedAtMillis 不能早于 startedAtMillis"
            }
        }
        markers.forEach { marker ->
            require(marker.id.isNotBlank()) { "marker.id 不能为空" }
            require(marker.atMillis >= 0L) { "marker.atMillis 不能为负数" }
        }
        // Pending and Blocked forbid both claim fields, Claimed needs both, and only Blocked may
        // carry a blockedReason.
        when (state) {
            ListeningPendingUploadState.Pending -> {
                require(claimToken == null && claimExpiresAtMillis == null) { "Pending 任务不能持有 claim" }
                require(blockedReason == null) { "Pending 任务不能包含 blockedReason" }
            }

            ListeningPendingUploadState.Claimed -> {
                require(!claimToken.isNullOrBlank()) { "Claimed 任务必须包含 claimToken" }
                // The expiry is not compared with any clock here, so a Claimed task whose expiry
                // has already passed, or equals 0, still constructs.
                require(claimExpiresAtMillis != null && claimExpiresAtMillis >= 0L) {
                    "Claimed 任务必须包含有效 claimExpiresAtMillis"
                }
                require(blockedReason == null) { "Claimed 任务不能包含 blockedReason" }
            }

            ListeningPendingUploadState.Blocked -> {
                require(claimToken == null && claimExpiresAtMillis == null) { "Blocked 任务不能持有 claim" }
                require(blockedReason != null) { "Blocked 任务必须包含 blockedReason" }
            }
        }
    }

    companion object {
        const val CURRENT_SCHEMA_VERSION = 2
    }
}
