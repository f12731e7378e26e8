/*
 * Has the same shape as ListenGetCurrentMeetingData: it wraps the optional meeting in the data
 * field of a get-meeting response, with BamValue conversion in both directions.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ListenGetMeetingData(
    val meeting: ListenMeeting? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "meeting" to meeting.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListenGetMeetingData? {
            // A null input yields null rather than an empty wrapper.
            if (json == null) return null
            return ListenGetMeetingData(
                meeting = json.fields["meeting"].readObject { ListenMeeting.fromJson(it) },
            )
        }
    }
}
