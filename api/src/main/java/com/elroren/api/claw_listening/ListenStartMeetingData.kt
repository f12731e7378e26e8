package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * Returned meeting data.
 * 
 * Main fields:
 * - meeting_id: Meeting ID used by subsequent pause and resume requests.
 */
data class ListenStartMeetingData(
    /**
     * Meeting ID.
     */
    val meetingId: String? = null,
) : BamJsonSerializable {

    /**
     * meeting_id is written as an int64 number though it is held as a String; pause and resume
     * requests send this same value back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "meeting_id" to meetingId.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListenStartMeetingData? {
            if (json == null) return null
            return ListenStartMeetingData(
                meetingId = json.fields["meeting_id"].readInt64(),
            )
        }
    }
}
