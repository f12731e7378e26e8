/*
 * Describes one listening session: its owning account, generation, ids, claw, source, timing,
 * network mode and recording state. The constructor rejects invalid values.
 */
package com.elroren.domain.listening

data class ListeningSession(
    val ownerAccountKey: String,
    val generation: Long,
    val sessionId: String,
    val meetingId: String? = null,
    val carrierSessionId: String? = null,
    val projectId: String? = null,
    val clawId: String,
    val clawName: String,
    val clawAvatarUrl: String? = null,
    val source: ListeningEntrySource,
    val startedAtMillis: Long,
    val endedAtMillis: Long? = null,
    val elapsedMillis: Long = 0L,
    val networkMode: ListeningNetworkMode = ListeningNetworkMode.Realtime,
    val localRecordingReason: ListeningLocalRecordingReason? = null,
    val recording: ListeningRecordingSnapshot? = null,
) {
    /**
     * Each require throws IllegalArgumentException when it fails, so a blank required id, a
     * negative generation or a negative elapsed time stops the object from being built.
     */
    init {
        require(ownerAccountKey.isNotBlank())
        require(generation >= 0L)
        require(sessionId.isNotBlank())
        require(carrierSessionId == null || carrierSessionId.isNotBlank())
        require(projectId == null || projectId.isNotBlank())
        require(clawId.isNotBlank())
        require(elapsedMillis >= 0L)
        // An end time equal to the start passes; for example, a start of 1000 with an end of 999
        // is rejected.
        require(endedAtMillis == null || endedAtMillis >= startedAtMillis)
    }
}
