/*
 * Models the get-current-meeting request, which has no fields.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ListenGetCurrentMeetingRequest() : BamJsonSerializable {
    /**
     * Always serializes to an empty object, matching the empty bodyKeys of
     * listenGetCurrentMeeting.
     */
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListenGetCurrentMeetingRequest? {
            if (json == null) return null
            return ListenGetCurrentMeetingRequest()
        }
    }
}
