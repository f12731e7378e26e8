/*
 * Carries the meeting id of a hide-meeting request to and from a BamValue object under the
 * meeting_id key.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ListenHideMeetingRequest(
    val meetingId: String? = null
) : BamJsonSerializable {
    /**
     * The id is held as a String but written with the int64 number helper and read back with
     * readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "meeting_id" to bamInt64NumberOrNull(meetingId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListenHideMeetingRequest? = json?.let {
            ListenHideMeetingRequest(
                meetingId = readInt64(json.fields["meeting_id"])
            )
        }
    }
}
