/*
 * Builds the get-meeting request body, which holds the meeting id.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readInt64

/**
 * meetingId is a String in Kotlin, yet toJson writes it with bamInt64NumberOrNull and fromJson
 * reads it with readInt64, both under the key meeting_id.
 */
data class ListenGetMeetingRequest(
    val meetingId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "meeting_id" to meetingId.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListenGetMeetingRequest? {
            if (json == null) return null
            return ListenGetMeetingRequest(
                meetingId = json.fields["meeting_id"].readInt64(),
            )
        }
    }
}
