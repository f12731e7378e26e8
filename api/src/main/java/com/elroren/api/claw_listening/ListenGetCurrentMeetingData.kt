/*
 * Wraps the optional meeting held in the data field of a get-current-meeting response, and
 * converts it to and from BamValue objects.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ListenGetCurrentMeetingData(
    val meeting: ListenMeeting? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "meeting" to meeting.bamValueOrNull(),
    )

    companion object {
        // A null input gives null; otherwise the meeting is parsed by ListenMeeting.fromJson
        // through readObject.
        fun fromJson(json: BamValue.ObjectValue?): ListenGetCurrentMeetingData? {
            if (json == null) return null
            return ListenGetCurrentMeetingData(
                meeting = json.fields["meeting"].readObject { ListenMeeting.fromJson(it) },
            )
        }
    }
}
