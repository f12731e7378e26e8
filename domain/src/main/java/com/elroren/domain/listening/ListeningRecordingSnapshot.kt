/*
 * Holds a recording's state and checks it on construction. Either there is no owner and no
 * generation, or there is a non-blank owner with a non-blank session id, a non-blank native
 * recording id and a non-negative generation. Byte counts and durations must never be negative.
 */
package com.elroren.domain.listening

/**
 * 当前录音快照。
 */
data class ListeningRecordingSnapshot(
    val ownerAccountKey: String?,
    val sessionId: String? = null,
    val nativeRecordingId: String? = null,
    val generation: Long?,
    val meetingId: String? = null,
    val localAudioPath: String? = null,
    val localAudioBytes: Long? = null,
    val localAudioDurationMillis: Long = 0L,
    val isRecording: Boolean = false,
    val isFinalized: Boolean = false
) {
    init {
        // Without an owner, the session and recording ids are not checked at all.
        if (ownerAccountKey == null) {
            require(generation == null) { "没有 ownerAccountKey 时不能单独提供 generation" }
        } else {
            require(ownerAccountKey.isNotBlank()) { "ownerAccountKey 不能为空" }
            require(!sessionId.isNullOrBlank()) { "旁听录音快照必须提供 sessionId" }
            require(!nativeRecordingId.isNullOrBlank()) { "旁听录音快照必须提供 nativeRecordingId" }
            require(generation != null && generation >= 0L) { "旁听录音快照必须提供非负 generation" }
        }
        localAudioBytes?.let { require(it >= 0L) }
        require(localAudioDurationMillis >= 0L)
    }

    /**
     * Null when there is no owner. Otherwise the init checks make every checkNotNull succeed, so
     * owner "a", session "s", recording "r" and generation 0 yield an identity with those values.
     */
    val identity: ListeningRecordingIdentity?
        get() = ownerAccountKey?.let {
            ListeningRecordingIdentity(
                ownerAccountKey = it,
                sessionId = checkNotNull(sessionId),
                recordingId = checkNotNull(nativeRecordingId),
                generation = checkNotNull(generation)
            )
        }
}
