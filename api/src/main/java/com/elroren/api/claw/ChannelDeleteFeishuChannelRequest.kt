/*
 * Builds the delete-channel request body, a single claw_id, and reads it back from a BamValue
 * object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ChannelDeleteFeishuChannelRequest(
    val clawId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // clawId is a String, yet it is written by the int64 helper and read by readInt64, so both
        // directions must keep that pairing.
        return bamObject(
            "claw_id" to bamInt64NumberOrNull(clawId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChannelDeleteFeishuChannelRequest? {
            if (json == null) return null
            return ChannelDeleteFeishuChannelRequest(
                clawId = readInt64(json.fields["claw_id"])
            )
        }
    }
}
