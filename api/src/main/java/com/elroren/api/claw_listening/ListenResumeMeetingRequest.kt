/*
 * Converts a resume-recording request to and from its JSON object; the meeting ID stays a String
 * in Kotlin but passes through the int64 helpers under the key meeting_id in both directions.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * Request parameters for resuming meeting recording.
 */
data class ListenResumeMeetingRequest(
    /**
     * Meeting ID, as returned when the meeting was started.
     */
    val meetingId: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "meeting_id" to meetingId.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListenResumeMeetingRequest? {
            // A null object gives a null request, not an empty one.
            if (json == null) return null
            return ListenResumeMeetingRequest(
                meetingId = json.fields["meeting_id"].readInt64(),
            )
        }
    }
}
