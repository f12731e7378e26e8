/*
 * Converts a start-recording request to and from its JSON object, carrying only the claw ID under
 * the key claw_id.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * Request parameters for starting meeting recording.
 */
data class ListenStartMeetingRequest(
    /**
     * Claw ID.
     */
    val clawId: String? = null,
) : BamJsonSerializable {

    /**
     * The String ID is written with the int64 helper, and fromJson reads it back with readInt64,
     * so both directions stay matched.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to clawId.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListenStartMeetingRequest? {
            if (json == null) return null
            return ListenStartMeetingRequest(
                clawId = json.fields["claw_id"].readInt64(),
            )
        }
    }
}
