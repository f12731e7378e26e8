/*
 * Holds the meeting to stop and converts it to and from a one-key JSON object through toJson and
 * fromJson.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ListenStopMeetingRequest(
    val meetingId: String? = null,
) : BamJsonSerializable {

    /**
     * The String id goes out through the int64 writer, and fromJson reads it back with readInt64,
     * so the two calls stay paired.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "meeting_id" to meetingId.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListenStopMeetingRequest? {
            if (json == null) return null
            return ListenStopMeetingRequest(
                meetingId = json.fields["meeting_id"].readInt64(),
            )
        }

    }
}
