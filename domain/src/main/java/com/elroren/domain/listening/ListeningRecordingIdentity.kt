/*
 * Identifies one recording by owner, session, recording id and generation; as a data class, two
 * identities are equal only when all four values match.
 */
package com.elroren.domain.listening

data class ListeningRecordingIdentity(
    val ownerAccountKey: String,
    val sessionId: String,
    val recordingId: String,
    val generation: Long,
) {
    /**
     * Blank ids or a negative generation throw IllegalArgumentException, so 0 is the lowest
     * accepted generation.
     */
    init {
        require(ownerAccountKey.isNotBlank()) { "ownerAccountKey 不能为空" }
        require(sessionId.isNotBlank()) { "sessionId 不能为空" }
        require(recordingId.isNotBlank()) { "recordingId 不能为空" }
        require(generation >= 0) { "generation 不能为负数" }
    }
}
