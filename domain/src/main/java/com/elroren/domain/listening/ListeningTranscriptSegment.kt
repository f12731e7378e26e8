/*
 * Immutable record of one transcript piece; utteranceIdentity defaults to id, revision and
 * sequence default to zero, and all speaker fields may be null.
 */
package com.elroren.domain.listening

data class ListeningTranscriptSegment(
    val id: String,
    val text: String,
    val gender: ListeningSpeakerGender? = null,
    val speakerId: String? = null,
    val speakerName: String? = null,
    val startedAtMillis: Long,
    val endedAtMillis: Long? = null,
    val isFinal: Boolean,
    val utteranceIdentity: String = id,
    val revision: Long = 0,
    val sequence: Long = 0
)
