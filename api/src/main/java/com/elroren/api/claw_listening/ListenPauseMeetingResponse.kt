package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Response for pausing meeting recording.
 * 
 * The response includes only status fields, without `data`.
 * 
 * Main fields:
 * - code: Status code.
 * - msg: Status message.
 */
data class ListenPauseMeetingResponse(
    /**
     * Status code.
     */
    val code: Double? = null,
    /**
     * Status message.
     */
    val msg: String? = null,
) : BamJsonSerializable {

    /**
     * Only code and msg are written; this response has no data field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        // A null object gives null rather than an empty response; a missing code or msg leaves
        // only that field null.
        fun fromJson(json: BamValue.ObjectValue?): ListenPauseMeetingResponse? {
            if (json == null) return null
            return ListenPauseMeetingResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
