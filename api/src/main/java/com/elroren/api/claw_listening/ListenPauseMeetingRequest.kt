/*
 * Converts a pause-recording request to and from its JSON object, whose only field is the meeting
 * ID under the key meeting_id, so toJson and fromJson must keep that key in step.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * Request parameters for pausing meeting recording.
 */
data class ListenPauseMeetingRequest(
    /**
     * Meeting ID, as returned when the meeting was started.
     */
    val meetingId: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "meeting_id" to meetingId.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListenPauseMeetingRequest? {
            // A null object yields no request at all, rather than a request with a null ID.
            if (json == null) return null
            return ListenPauseMeetingRequest(
                meetingId = json.fields["meeting_id"].readInt64(),
            )
        }
    }
}
