/*
 * Holds a meeting id and a millisecond time, both as strings, and converts them to and from an
 * object keyed meeting_id and time_ms. fromJson reads them back from that object.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberLiteralOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ListenMarkMeetingRequest(
    val meetingId: String? = null,
    val timeMs: String? = null,
) : BamJsonSerializable {
    /**
     * The two fields are written through different helpers: meeting_id with bamInt64NumberOrNull
     * and time_ms with bamInt64NumberLiteralOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "meeting_id" to bamInt64NumberOrNull(meetingId),
        "time_ms" to bamInt64NumberLiteralOrNull(timeMs),
    )

    companion object {
        // A null json gives a null request. Both keys are read with readInt64 into the String
        // fields.
        fun fromJson(json: BamValue.ObjectValue?): ListenMarkMeetingRequest? = json?.let {
            ListenMarkMeetingRequest(
                meetingId = readInt64(it.fields["meeting_id"]),
                timeMs = readInt64(it.fields["time_ms"]),
            )
        }
    }
}
