package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Response for resuming meeting recording.
 * 
 * The response includes only status fields, without `data`.
 * 
 * Main fields:
 * - code: Status code.
 * - msg: Status message.
 */
data class ListenResumeMeetingResponse(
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
     * Only the two status fields are written; there is no data object here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        // Null input returns null, not an empty response; an absent code or msg leaves just that
        // property null.
        fun fromJson(json: BamValue.ObjectValue?): ListenResumeMeetingResponse? {
            if (json == null) return null
            return ListenResumeMeetingResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
