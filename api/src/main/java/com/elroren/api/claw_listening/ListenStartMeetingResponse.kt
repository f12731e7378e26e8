/*
 * Converts the start-recording response to and from JSON, nesting a ListenStartMeetingData object
 * whose meeting ID later pause and resume requests carry; parsing hands that inner object to its
 * own class.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Response for starting meeting recording.
 * 
 * Main fields:
 * - code: Status code.
 * - msg: Status message.
 * - data: Returned meeting data.
 */
data class ListenStartMeetingResponse(
    /**
     * Status code.
     */
    val code: Double? = null,
    /**
     * Status message.
     */
    val msg: String? = null,
    /**
     * Returned data object.
     */
    val data: ListenStartMeetingData? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListenStartMeetingResponse? {
            // A null object yields a null response.
            if (json == null) return null
            // The nested data is passed to ListenStartMeetingData.fromJson through readObject, so
            // the meeting_id key is handled only in that class.
            return ListenStartMeetingResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { ListenStartMeetingData.fromJson(it) },
            )
        }
    }
}
