/*
 * Carries the inputs for starting a recording, where meetingId may be null. A blank owner or
 * session id, or a negative generation, throws IllegalArgumentException.
 */
package com.elroren.domain.listening

data class ListeningRecordingStartRequest(
    val ownerAccountKey: String,
    val generation: Long,
    val sessionId: String,
    val meetingId: String?,
    val networkMode: ListeningNetworkMode
) {
    init {
        require(ownerAccountKey.isNotBlank()) { "ownerAccountKey 不能为空" }
        require(generation >= 0L) { "generation 不能为负数" }
        require(sessionId.isNotBlank()) { "sessionId 不能为空" }
    }
}
