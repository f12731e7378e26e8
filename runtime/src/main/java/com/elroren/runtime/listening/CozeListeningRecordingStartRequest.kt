/*
 * Carries the inputs for starting a recording; construction throws IllegalArgumentException when
 * the owner key or session id is blank or the generation is negative.
 */
package com.elroren.runtime.listening

data class CozeListeningRecordingStartRequest(
    val ownerAccountKey: String,
    val generation: Long,
    val sessionId: String,
    val meetingId: String? = null,
) {
    init {
        require(ownerAccountKey.isNotBlank()) { "ownerAccountKey 不能为空" }
        require(generation >= 0L) { "generation 不能为负数" }
        require(sessionId.isNotBlank()) { "sessionId 不能为空" }
    }
}
