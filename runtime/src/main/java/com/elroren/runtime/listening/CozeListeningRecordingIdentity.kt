/*
 * Names one recording owner by account, session, recording and generation, and two identities are
 * equal when all four fields match.
 */
package com.elroren.runtime.listening

/** 识别一次录音 owner 的完整身份。 */
data class CozeListeningRecordingIdentity(
    val ownerAccountKey: String,
    val sessionId: String,
    val recordingId: String,
    val generation: Long,
) {
    /**
     * Each require throws IllegalArgumentException, so a blank key or a generation of -1 cannot be
     * constructed.
     */
    init {
        require(ownerAccountKey.isNotBlank()) { "ownerAccountKey 不能为空" }
        require(sessionId.isNotBlank()) { "sessionId 不能为空" }
        require(recordingId.isNotBlank()) { "recordingId 不能为空" }
        require(generation >= 0L) { "generation 不能为负数" }
    }
}
